/*
 * The methods OverviewPresenterImpl calls after its requests: the refresh indicator around the
 * performance load, the performance response, the raw batches and courses, and batch rows built
 * for the filter sheet.
 */
package co.valmera.app.ui.common.userprofile.batchfilter

import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.base.MvpView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** A performance page as its presenter sees it. */
interface OverviewView : MvpView {
    fun showEmptyState()
    fun showRefreshing()
    fun hideRefreshing()
    fun showBatchItems(itemlist: List<MyBottomSheetDTO>)
    fun showPerformance(performanceResponseModel: PerformanceResponseModel)
    fun showBatchProgress(batches: ArrayList<BatchProgressModel>)
    fun showCourseItems(coursesData: ArrayList<CourseModel>)
}
