package co.valmera.app.di;

import dagger.Subcomponent;

/** Injects the screens that ask their host for {@code getActivityComponent()}. */
@Subcomponent
public interface ActivityComponent {
    // region cards
    void inject(co.valmera.app.ui.common.dynamiccards.DynamicCardsFragment fragment);

    void inject(co.valmera.app.ui.common.dynamicstore.DynamicStoreFragment fragment);
    // endregion cards

    // region store
    void inject(co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity activity);

    void inject(co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity activity);

    // endregion store

    // region detail
    void inject(co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewFragment fragment);

    void inject(co.valmera.app.ui.common.videostore.batchdetail.content.BatchContentFragment fragment);

    void inject(co.valmera.app.ui.common.videostore.batchdetail.updates.CourseUpdatesFragment fragment);

    void inject(co.valmera.app.ui.common.livestream.LiveStreamFragment fragment);
    // endregion detail

    // region profile
    void inject(co.valmera.app.ui.common.userprofile.batchfilter.PerformanceFragment fragment);
    void inject(co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment fragment);
    // endregion profile

    // region tutor
    void inject(co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity activity);

    void inject(co.valmera.app.ui.tutor.batchdetails.timings.TutorAttendanceFragment fragment);

    void inject(co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectActivity activity);
    // endregion tutor

    // region live
    void inject(co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity activity);

    void inject(co.valmera.app.ui.live.ui.room.RoomFragment fragment);
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
