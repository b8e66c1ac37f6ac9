/*
 * Shows the EzCredit schemes in a list that its presenter fills through showSchemes, with an empty
 * message when there are none.
 */
package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.payments.ezcredit.EzCreditScheme
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.schemeadapters.EzCreditSchemeAdapter
import javax.inject.Inject

/** The EzCredit instalment schemes, one expandable row each (the first one open). */
class EzCreditSchemesActivity : BaseActivity(), EzCreditSchemesView {

    @Inject
    lateinit var presenter: EzCreditSchemesPresenter<EzCreditSchemesView>

    private val adapter = EzCreditSchemeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ezcredit_schemes)
        // Injection must come before onAttach and loadSchemes, which use the presenter.
        activityComponent.inject(this)
        presenter.onAttach(this)
        val list = findViewById<RecyclerView>(R.id.rv_schemes)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Runs after the adapter is set, so the answer has a list to fill.
        presenter.loadSchemes()
    }

    override fun showSchemes(schemes: ArrayList<EzCreditScheme>) {
        adapter.setData(schemes)
        // An empty answer, including one that came without data, shows the empty text instead of
        // the list.
        findViewById<View>(R.id.tv_empty_schemes).visibility = if (schemes.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Detaching first keeps late answers from reaching a destroyed screen.
        presenter.onDetach()
        super.onDestroy()
    }
}
