/*
 * Maps every screen's presenter interface, together with its view type, to the implementation
 * Dagger builds. It also gathers the view models into a class-keyed map that feeds
 * ViewModelFactory, which is bound as the ViewModelProvider.Factory that BaseFragment receives.
 * Dagger keys each binding on the full generic type, so a screen must ask for exactly the
 * interface and view type written here.
 */
package co.valmera.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.common.dynamiccards.DynamicCardsPresenter
import co.valmera.app.ui.common.dynamiccards.DynamicCardsPresenterImpl
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView
import co.valmera.app.ui.common.dynamicstore.DynamicStorePresenter
import co.valmera.app.ui.common.dynamicstore.DynamicStorePresenterImpl
import co.valmera.app.ui.common.dynamicstore.DynamicStoreView
import co.valmera.app.ui.common.livestream.LiveStreamPresenter
import co.valmera.app.ui.common.livestream.LiveStreamPresenterImpl
import co.valmera.app.ui.common.livestream.LiveStreamView
import co.valmera.app.ui.common.recommendcourse.RecommendBundlePresenter
import co.valmera.app.ui.common.recommendcourse.RecommendBundlePresenterImpl
import co.valmera.app.ui.common.recommendcourse.RecommendBundleView
import co.valmera.app.ui.common.userprofile.assignment.AssignmentPresenter
import co.valmera.app.ui.common.userprofile.assignment.AssignmentPresenterImpl
import co.valmera.app.ui.common.userprofile.assignment.AssignmentView
import co.valmera.app.ui.common.userprofile.batch.BatchProgressPresenter
import co.valmera.app.ui.common.userprofile.batch.BatchProgressPresenterImpl
import co.valmera.app.ui.common.userprofile.batch.BatchProgressView
import co.valmera.app.ui.common.userprofile.course.BasePresenter2
import co.valmera.app.ui.common.userprofile.course.BasePresenter2Impl
import co.valmera.app.ui.common.userprofile.course.CoursesView
import co.valmera.app.ui.common.userprofile.info.InfoItemListener
import co.valmera.app.ui.common.userprofile.info.StudentInfoPresenter
import co.valmera.app.ui.common.userprofile.info.StudentInfoPresenterImpl
import co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsView
import co.valmera.app.ui.common.videostore.VideoStorePresenter
import co.valmera.app.ui.common.videostore.VideoStorePresenterImpl
import co.valmera.app.ui.common.videostore.VideoStoreView
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenter
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenterImpl
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentView
import co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesPresenter
import co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesPresenterImpl
import co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesView
import co.valmera.app.ui.common.videostore.course.CourseTabPresenter
import co.valmera.app.ui.common.videostore.course.CourseTabPresenterImpl
import co.valmera.app.ui.common.videostore.course.CourseTabView
import co.valmera.app.ui.live.ui.room.RoomPresenter
import co.valmera.app.ui.live.ui.room.RoomPresenterImpl
import co.valmera.app.ui.live.ui.room.RoomView
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsPresenter
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsPresenterImpl
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsView
import co.valmera.app.ui.tutor.batchdetails.timings.AttendancePresenter
import co.valmera.app.ui.tutor.batchdetails.timings.AttendanceView
import co.valmera.app.ui.tutor.batchdetails.timings.BatchTimingsPresenter
import co.valmera.app.ui.tutor.createtest.paper.PracticeTestViewModel
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesPresenter
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesPresenterImpl
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesView
import co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectPresenter
import co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectPresenterImpl
import co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectView
import co.valmera.app.ui.tutor.home.batcheslist.BatchesListViewModel
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestPresenter
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestPresenterImpl
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestView
import dagger.Binds
import dagger.Module
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds

/** Binds each screen's presenter interface to its implementation (one line per presenter). */
@Module
abstract class PresenterModule {
    @Binds
    abstract fun bindDynamicCardsPresenter(
        p: DynamicCardsPresenterImpl<DynamicCardsView>
    ): DynamicCardsPresenter<DynamicCardsView>

    @Binds
    abstract fun bindDynamicStorePresenter(
        p: DynamicStorePresenterImpl<DynamicStoreView>
    ): DynamicStorePresenter<DynamicStoreView>

    @Binds
    abstract fun bindVideoStorePresenter(
        p: VideoStorePresenterImpl<VideoStoreView>
    ): VideoStorePresenter<VideoStoreView>

    @Binds
    abstract fun bindCourseTabPresenter(
        p: CourseTabPresenterImpl<CourseTabView>
    ): CourseTabPresenter<CourseTabView>

    @Binds
    abstract fun bindRecommendBundlePresenter(
        p: RecommendBundlePresenterImpl<RecommendBundleView>
    ): RecommendBundlePresenter<RecommendBundleView>

    /**
     * Package names are written out in full because three unrelated OverviewPresenter types (batch
     * detail, payments and batch filter) are bound in this module. A plain import of one would
     * clash with the other two.
     */
    @Binds
    abstract fun bindOverviewPresenter(
        p: co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewPresenterImpl<co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewView>
    ): co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewPresenter<co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewView>

    @Binds
    abstract fun bindContentPresenter(
        p: ContentPresenterImpl<ContentView>
    ): ContentPresenter<ContentView>

    @Binds
    abstract fun bindCourseUpdatesPresenter(
        p: CourseUpdatesPresenterImpl<CourseUpdatesView>
    ): CourseUpdatesPresenter<CourseUpdatesView>

    @Binds
    abstract fun bindLiveStreamPresenter(
        p: LiveStreamPresenterImpl<LiveStreamView>
    ): LiveStreamPresenter<LiveStreamView>

    /**
     * The payments screen's presenter is the paymentsfragment package's OverviewPresenter, typed
     * on PaymentsView. A screen injecting it must use that package's type, not the batch-detail
     * one.
     */
    @Binds
    abstract fun bindPaymentsPresenter(
        p: co.valmera.app.ui.common.userprofile.paymentsfragment.OverviewPresenterImpl<PaymentsView>
    ): co.valmera.app.ui.common.userprofile.paymentsfragment.OverviewPresenter<PaymentsView>

    /**
     * The view type here is InfoItemListener rather than a View interface. A screen using this
     * presenter, such as StudentInfoFragment (injected through AppComponent), must ask for
     * StudentInfoPresenter<InfoItemListener>.
     */
    @Binds
    abstract fun bindStudentInfoPresenter(p: StudentInfoPresenterImpl<InfoItemListener>): StudentInfoPresenter<InfoItemListener>

    @Binds
    abstract fun bindBatchProgressPresenter(p: BatchProgressPresenterImpl<BatchProgressView>): BatchProgressPresenter<BatchProgressView>

    /**
     * The courses screen's presenter is BasePresenter2 typed on CoursesView, so that generic type
     * is what a courses screen injects.
     */
    @Binds
    abstract fun bindCoursesPresenter(p: BasePresenter2Impl<CoursesView>): BasePresenter2<CoursesView>

    @Binds
    abstract fun bindAssignmentPresenter(p: AssignmentPresenterImpl<AssignmentView>): AssignmentPresenter<AssignmentView>

    /**
     * This binds the batchfilter package's OverviewPresenter, again fully qualified to keep it
     * apart from the other two. Dagger ignores method names, so only the types decide what this
     * binding serves.
     */
    @Binds
    abstract fun bindPerformancePresenter(p: co.valmera.app.ui.common.userprofile.batchfilter.OverviewPresenterImpl<co.valmera.app.ui.common.userprofile.batchfilter.OverviewView>): co.valmera.app.ui.common.userprofile.batchfilter.OverviewPresenter<co.valmera.app.ui.common.userprofile.batchfilter.OverviewView>

    /**
     * Lets fragments accept a plain ViewModelProvider.Factory, as BaseFragment's setter does,
     * while actually receiving ViewModelFactory with its map of view-model providers.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /** The view models ViewModelFactory creates (bound below with @IntoMap @ClassKey). */
    @Multibinds
    abstract fun viewModels(): Map<Class<*>, @JvmSuppressWildcards ViewModel>

    /**
     * Adds BatchesListViewModel to the map under its own class. ViewModelFactory looks up the
     * exact class passed to ViewModelProvider, so asking for a supertype or an unlisted class ends
     * in IllegalArgumentException.
     */
    @Binds
    @IntoMap
    @ClassKey(BatchesListViewModel::class)
    abstract fun bindBatchesListViewModel(viewModel: BatchesListViewModel): ViewModel

    /**
     * Same for the practice-test view model. ViewModelProvider calls the factory only when its
     * store holds no instance yet, and each call builds a fresh view model through the provider.
     */
    @Binds
    @IntoMap
    @ClassKey(PracticeTestViewModel::class)
    abstract fun bindPracticeTestViewModel(viewModel: PracticeTestViewModel): ViewModel

    /**
     * A class named BatchTimingsPresenter, not an Impl class, serves as
     * AttendancePresenter<AttendanceView>, so attendance screens run BatchTimingsPresenter's code.
     */
    @Binds
    abstract fun bindAttendancePresenter(
        presenter: BatchTimingsPresenter<AttendanceView>
    ): AttendancePresenter<AttendanceView>

    /**
     * The tutor batch-details screen resolves only through
     * BatchDetailsPresenter<BatchDetailsView>; another view type finds no binding.
     */
    @Binds
    abstract fun bindBatchDetailsPresenter(
        presenter: BatchDetailsPresenterImpl<BatchDetailsView>
    ): BatchDetailsPresenter<BatchDetailsView>

    @Binds
    abstract fun bindUpdateTestPresenter(
        presenter: UpdateTestPresenterImpl<UpdateTestView>
    ): UpdateTestPresenter<UpdateTestView>

    @Binds
    abstract fun bindEzCreditSchemesPresenter(
        presenter: EzCreditSchemesPresenterImpl<EzCreditSchemesView>
    ): EzCreditSchemesPresenter<EzCreditSchemesView>

    @Binds
    abstract fun bindBatchSelectPresenter(
        presenter: BatchSelectPresenterImpl<BatchSelectView>
    ): BatchSelectPresenter<BatchSelectView>

    /**
     * The live room presenter resolves only as RoomPresenter<RoomView>, with exactly that view
     * type.
     */
    @Binds
    abstract fun bindRoomPresenter(p: RoomPresenterImpl<RoomView>): RoomPresenter<RoomView>
}
