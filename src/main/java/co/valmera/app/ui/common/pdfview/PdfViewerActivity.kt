/*
 * Opens the document screen and fills the name and description from their extras. The
 * PARAM_DOC_URL extra is not read here.
 */
package co.valmera.app.ui.common.pdfview

import android.os.Bundle
import co.lynde.uknip.R
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pdf_viewer.*

/**
 * The document screen (an intent target). Extras: PARAM_DOC_URL, PARAM_DOC_NAME,
 * PARAM_DOC_DESCRIPTION. It shows the document's name and description; no PDF renderer is part of
 * this app.
 */
class PdfViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the synthetic view references are used.
        setContentView(R.layout.activity_pdf_viewer)
        pdf_viewer_name.text = intent.getStringExtra("PARAM_DOC_NAME")
        // Missing extras leave the views empty.
        pdf_viewer_description.text = intent.getStringExtra("PARAM_DOC_DESCRIPTION")
    }
}
