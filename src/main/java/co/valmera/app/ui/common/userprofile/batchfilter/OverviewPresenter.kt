/*
 * Besides the performance data, it loads the courses and batches used as filters and turns loaded
 * batches into rows for the filter sheet.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.base.MvpPresenter

/** The performance page's presenter. */
interface OverviewPresenter<V : OverviewView> : MvpPresenter<V> {
    fun isTutor(): Boolean
    fun isParent(): Boolean
    fun fetchCourses(userId: Int, tabCategory: Int)
    fun fetchBatches(userId: Int, tabCategory: Int)
    fun fetchPerformance(userId: Int, tabCategory: Int, subTabId: Int)
    /**
     * The filtered form sends batch, course, date and test-type filters; fetchPerformance sends
     * none.
     */
    fun fetchFilteredPerformance(userId: Int, tabCategory: Int, subTabId: Int, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
                                 startDate: String?, endDate: String?, testTypes: HashSet<Int>)
    /**
     * A pure conversion that makes no request.
     */
    fun loadBatchProgress(batches: ArrayList<BatchProgressModel>)
}
