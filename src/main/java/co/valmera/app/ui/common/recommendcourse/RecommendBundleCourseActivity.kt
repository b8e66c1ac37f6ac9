/*
 * Runs the bundle offer in three steps. onCreate wires both lists and asks for the bundle.
 * showBundle fills the picker and asks for the prices of its initial selection. Each later change
 * of selection from the picker asks for prices again. The presenter is attached in onCreate and
 * detached in onDestroy, and every answer lands in one of the show methods.
 */
package co.valmera.app.ui.common.recommendcourse

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.recommendcourse.price.BundleCourseAdapter
import co.valmera.app.ui.common.recommendcourse.price.PriceDetailAdapter
import javax.inject.Inject

/**
 * The bundle recommended with a course (extra PARAM_COURSE_ID): the bundle picker and, under it, the
 * price rows of the course with the picked courses. Buying answers RESULT_OK, so the course page
 * goes on to its payment.
 */
class RecommendBundleCourseActivity : BaseActivity(), RecommendBundleView, BundleCourseAdapter.SelectionListener {

    @Inject
    lateinit var presenter: RecommendBundlePresenter<RecommendBundleView>

    private var courseId = -1
    private var bundleAdapter: BundleCourseAdapter? = null
    private val priceAdapter = PriceDetailAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_bundle_course)
        // Injection must happen before the presenter is attached.
        activityComponent.inject(this)
        presenter.onAttach(this)
        // Without the extra, the course id is -1 and is sent as such.
        courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)

        // The picker reports selection changes back to this activity. It starts with no data until
        // showBundle.
        bundleAdapter = BundleCourseAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_bundle_courses).apply {
            layoutManager = LinearLayoutManager(this@RecommendBundleCourseActivity)
            adapter = bundleAdapter
        }
        findViewById<RecyclerView>(R.id.rv_bundle_price_details).apply {
            layoutManager = LinearLayoutManager(this@RecommendBundleCourseActivity)
            adapter = priceAdapter
        }
        findViewById<Button>(R.id.btn_bundle_buy).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Asked last, once both lists exist, because showBundle writes into the picker's adapter.
        presenter.fetchBundle(courseId)
    }

    override fun showBundle(bundle: BaseBundleModel) {
        findViewById<View>(R.id.tv_bundle_message).visibility = View.GONE
        bundleAdapter?.setBundleData(bundle)
        // Prices follow the picker's initial selection. With no adapter, an empty set is sent.
        presenter.fetchPriceDetails(courseId, bundleAdapter?.getSelectedIds() ?: HashSet())
    }

    override fun showPriceDetails(priceDetails: ArrayList<CouponPriceDetail>?) {
        priceAdapter.setPriceDetails(priceDetails)
    }

    override fun showNoBundle(message: String) {
        findViewById<TextView>(R.id.tv_bundle_message).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    override fun onSelectionChanged(selectedIds: HashSet<Int>) {
        // Each change asks again. The presenter drops the older request, so the prices match the
        // latest selection.
        presenter.fetchPriceDetails(courseId, selectedIds)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }
}
