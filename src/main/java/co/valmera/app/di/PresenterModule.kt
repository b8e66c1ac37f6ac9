package co.valmera.app.di

import dagger.Module

/** Binds each screen's presenter interface to its implementation (one line per presenter). */
@Module
abstract class PresenterModule {
    // region cards
    @dagger.Binds
    abstract fun bindDynamicCardsPresenter(
        p: co.valmera.app.ui.common.dynamiccards.DynamicCardsPresenterImpl<co.valmera.app.ui.common.dynamiccards.DynamicCardsView>
    ): co.valmera.app.ui.common.dynamiccards.DynamicCardsPresenter<co.valmera.app.ui.common.dynamiccards.DynamicCardsView>

    @dagger.Binds
    abstract fun bindDynamicStorePresenter(
        p: co.valmera.app.ui.common.dynamicstore.DynamicStorePresenterImpl<co.valmera.app.ui.common.dynamicstore.DynamicStoreView>
    ): co.valmera.app.ui.common.dynamicstore.DynamicStorePresenter<co.valmera.app.ui.common.dynamicstore.DynamicStoreView>
    // endregion cards

    // region store
    @dagger.Binds
    abstract fun bindVideoStorePresenter(
        p: co.valmera.app.ui.common.videostore.VideoStorePresenterImpl<co.valmera.app.ui.common.videostore.VideoStoreView>
    ): co.valmera.app.ui.common.videostore.VideoStorePresenter<co.valmera.app.ui.common.videostore.VideoStoreView>

    @dagger.Binds
    abstract fun bindCourseTabPresenter(
        p: co.valmera.app.ui.common.videostore.course.CourseTabPresenterImpl<co.valmera.app.ui.common.videostore.course.CourseTabView>
    ): co.valmera.app.ui.common.videostore.course.CourseTabPresenter<co.valmera.app.ui.common.videostore.course.CourseTabView>

    @dagger.Binds
    abstract fun bindRecommendBundlePresenter(
        p: co.valmera.app.ui.common.recommendcourse.RecommendBundlePresenterImpl<co.valmera.app.ui.common.recommendcourse.RecommendBundleView>
    ): co.valmera.app.ui.common.recommendcourse.RecommendBundlePresenter<co.valmera.app.ui.common.recommendcourse.RecommendBundleView>
    // endregion store

    // region detail
    @dagger.Binds
    abstract fun bindOverviewPresenter(
        p: co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewPresenterImpl<co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewView>
    ): co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewPresenter<co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewView>

    @dagger.Binds
    abstract fun bindContentPresenter(
        p: co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenterImpl<co.valmera.app.ui.common.videostore.batchdetail.content.ContentView>
    ): co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenter<co.valmera.app.ui.common.videostore.batchdetail.content.ContentView>

    @dagger.Binds
    abstract fun bindCourseUpdatesPresenter(
        p: co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesPresenterImpl<co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesView>
    ): co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesPresenter<co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesView>

    @dagger.Binds
    abstract fun bindLiveStreamPresenter(
        p: co.valmera.app.ui.common.livestream.LiveStreamPresenterImpl<co.valmera.app.ui.common.livestream.LiveStreamView>
    ): co.valmera.app.ui.common.livestream.LiveStreamPresenter<co.valmera.app.ui.common.livestream.LiveStreamView>

    @dagger.Binds
    abstract fun bindPaymentsPresenter(
        p: co.valmera.app.ui.common.userprofile.paymentsfragment.OverviewPresenterImpl<co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsView>
    ): co.valmera.app.ui.common.userprofile.paymentsfragment.OverviewPresenter<co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsView>
    // endregion detail

    // region profile
    @dagger.Binds
    abstract fun bindStudentInfoPresenter(p: co.valmera.app.ui.common.userprofile.info.StudentInfoPresenterImpl<co.valmera.app.ui.common.userprofile.info.InfoItemListener>): co.valmera.app.ui.common.userprofile.info.StudentInfoPresenter<co.valmera.app.ui.common.userprofile.info.InfoItemListener>

    @dagger.Binds
    abstract fun bindBatchProgressPresenter(p: co.valmera.app.ui.common.userprofile.batch.BatchProgressPresenterImpl<co.valmera.app.ui.common.userprofile.batch.BatchProgressView>): co.valmera.app.ui.common.userprofile.batch.BatchProgressPresenter<co.valmera.app.ui.common.userprofile.batch.BatchProgressView>

    @dagger.Binds
    abstract fun bindCoursesPresenter(p: co.valmera.app.ui.common.userprofile.course.BasePresenter2Impl<co.valmera.app.ui.common.userprofile.course.CoursesView>): co.valmera.app.ui.common.userprofile.course.BasePresenter2<co.valmera.app.ui.common.userprofile.course.CoursesView>

    @dagger.Binds
    abstract fun bindAssignmentPresenter(p: co.valmera.app.ui.common.userprofile.assignment.AssignmentPresenterImpl<co.valmera.app.ui.common.userprofile.assignment.AssignmentView>): co.valmera.app.ui.common.userprofile.assignment.AssignmentPresenter<co.valmera.app.ui.common.userprofile.assignment.AssignmentView>

    @dagger.Binds
    abstract fun bindPerformancePresenter(p: co.valmera.app.ui.common.userprofile.batchfilter.OverviewPresenterImpl<co.valmera.app.ui.common.userprofile.batchfilter.OverviewView>): co.valmera.app.ui.common.userprofile.batchfilter.OverviewPresenter<co.valmera.app.ui.common.userprofile.batchfilter.OverviewView>
    // endregion profile

    // region tutor
    @dagger.Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): androidx.lifecycle.ViewModelProvider.Factory

    /** The view models ViewModelFactory creates (bound below with @IntoMap @ClassKey). */
    @dagger.multibindings.Multibinds
    abstract fun viewModels(): Map<Class<*>, @JvmSuppressWildcards androidx.lifecycle.ViewModel>

    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.ClassKey(co.valmera.app.ui.tutor.home.batcheslist.BatchesListViewModel::class)
    abstract fun bindBatchesListViewModel(viewModel: co.valmera.app.ui.tutor.home.batcheslist.BatchesListViewModel): androidx.lifecycle.ViewModel

    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.ClassKey(co.valmera.app.ui.tutor.createtest.paper.PracticeTestViewModel::class)
    abstract fun bindPracticeTestViewModel(viewModel: co.valmera.app.ui.tutor.createtest.paper.PracticeTestViewModel): androidx.lifecycle.ViewModel

    @dagger.Binds
    abstract fun bindAttendancePresenter(
        presenter: co.valmera.app.ui.tutor.batchdetails.timings.BatchTimingsPresenter<co.valmera.app.ui.tutor.batchdetails.timings.AttendanceView>
    ): co.valmera.app.ui.tutor.batchdetails.timings.AttendancePresenter<co.valmera.app.ui.tutor.batchdetails.timings.AttendanceView>

    @dagger.Binds
    abstract fun bindBatchDetailsPresenter(
        presenter: co.valmera.app.ui.tutor.batchdetails.BatchDetailsPresenterImpl<co.valmera.app.ui.tutor.batchdetails.BatchDetailsView>
    ): co.valmera.app.ui.tutor.batchdetails.BatchDetailsPresenter<co.valmera.app.ui.tutor.batchdetails.BatchDetailsView>

    @dagger.Binds
    abstract fun bindUpdateTestPresenter(
        presenter: co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestPresenterImpl<co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestView>
    ): co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestPresenter<co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestView>

    @dagger.Binds
    abstract fun bindEzCreditSchemesPresenter(
        presenter: co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesPresenterImpl<co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesView>
    ): co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesPresenter<co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesView>

    @dagger.Binds
    abstract fun bindBatchSelectPresenter(
        presenter: co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectPresenterImpl<co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectView>
    ): co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectPresenter<co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectView>
    // endregion tutor

    // region live
    @dagger.Binds
    abstract fun bindRoomPresenter(p: co.valmera.app.ui.live.ui.room.RoomPresenterImpl<co.valmera.app.ui.live.ui.room.RoomView>): co.valmera.app.ui.live.ui.room.RoomPresenter<co.valmera.app.ui.live.ui.room.RoomView>
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
