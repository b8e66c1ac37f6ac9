/*
 * Shows one online batch, read as a BatchBaseModel from the fragment arguments, as a thumbnail and
 * a name, and opens OnlineBatchDetailActivity for it when tapped. onCreateView inflates the layout
 * and passes it to initViews. setUp then fills the views through requireView, so it must run only
 * after the view exists.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.valmera.app.AppIds
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

class OnlineBatchFragment : BaseFragment() {

    companion object {
        /**
         * This is the argument key under which the parcelable batch is read.
         */
        private const val PARAM_BATCH_MODEL = "PARAM_BATCH"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_online_batch, container, false).also { initViews(it as ViewGroup) }
    }

    override fun setUp(view: View) {
        val batchModel = arguments?.getParcelable<BatchBaseModel>(PARAM_BATCH_MODEL)

        ViewUtils.loadImage(requireView().findViewById<ImageView>(AppIds.ViewIds.iv_thumbnail), batchModel?.imageUrl, R.drawable.course_placeholder)
        requireView().findViewById<TextView>(AppIds.ViewIds.tv_batch_name).text = batchModel?.name

        // Tapping the root view opens the detail screen with the batch code and name, and passes
        // fixed values of -1, 0 and -1 as the folder id, amount and course id. A missing argument
        // leaves the code and name extras null.
        view?.setOnClickListener {
            startActivity(Intent(context, OnlineBatchDetailActivity::class.java).putExtra("PARAM_FOLDER_ID", -1)
                .putExtra("PARAM_BATCH_CODE", batchModel?.batchCode)
                .putExtra("PARAM_BATCH_NAME", batchModel?.name)
                .putExtra("PARAM_AMOUNT", 0)
                .putExtra("PARAM_COURSE_ID", -1))
        }
    }
}
