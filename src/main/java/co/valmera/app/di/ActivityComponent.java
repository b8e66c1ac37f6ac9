/*
 * Lists the screens this Dagger subcomponent can fill. Each inject method takes one activity or
 * fragment and sets its @Inject fields from the bindings this subcomponent and its parent provide.
 * Because it is a @Subcomponent, a parent component creates it, and a screen has to call its
 * matching inject before it reads any injected field. Dagger picks the overload by the argument's
 * static type, so each screen needs its own method here.
 */
package co.valmera.app.di;

import co.valmera.app.ui.common.dynamiccards.DynamicCardsFragment;
import co.valmera.app.ui.common.dynamicstore.DynamicStoreFragment;
import co.valmera.app.ui.common.livestream.LiveStreamFragment;
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.ui.common.userprofile.batchfilter.PerformanceFragment;
import co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment;
import co.valmera.app.ui.common.videostore.batchdetail.content.BatchContentFragment;
import co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewFragment;
import co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesFragment;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.live.ui.room.RoomFragment;
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.timings.TutorAttendanceFragment;
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity;
import co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectActivity;
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity;
import dagger.Subcomponent;

/** Injects the screens that ask their host for {@code getActivityComponent()}. */
@Subcomponent
public interface ActivityComponent {
    /**
     * Passing an instance of a subclass of a listed type injects only the fields the listed type
     * declares.
     */
    void inject(DynamicCardsFragment fragment);

    void inject(DynamicStoreFragment fragment);

    void inject(AllFiltersActivity activity);

    void inject(RecommendBundleCourseActivity activity);

    void inject(OverviewFragment fragment);

    void inject(BatchContentFragment fragment);

    void inject(CourseUpdatesFragment fragment);

    void inject(LiveStreamFragment fragment);

    /**
     * A screen with no overload here cannot be injected by this component, so adding a screen
     * means adding its own inject method.
     */
    void inject(PerformanceFragment fragment);
    void inject(PaymentsFragment fragment);
    void inject(UserProfileActivity activity);

    void inject(BatchDetailsActivity activity);

    void inject(TutorAttendanceFragment fragment);

    void inject(UpdateTestActivity activity);

    void inject(EzCreditSchemesActivity activity);

    void inject(BatchSelectActivity activity);

    void inject(LiveSessionActivity activity);

    void inject(RoomFragment fragment);
}
