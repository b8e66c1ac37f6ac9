package co.valmera.app.di;

import dagger.Subcomponent;

/** Injects the screens that ask for {@code getFragmentComponent()}. */
@Subcomponent
public interface FragmentComponent {
    // region cards
    // endregion cards

    // region store
    void inject(co.valmera.app.ui.common.videostore.VideoStoreFragment fragment);

    void inject(co.valmera.app.ui.common.videostore.course.CourseTabFragment fragment);
    // endregion store

    // region detail
    // endregion detail

    // region profile
    void inject(co.valmera.app.ui.common.userprofile.course.StudentCoursesFragment fragment);
    void inject(co.valmera.app.ui.common.userprofile.assignment.StudentAssignmentFragment fragment);
    // endregion profile

    // region tutor
    void inject(co.valmera.app.ui.tutor.home.batcheslist.BatchListFragment fragment);

    void inject(co.valmera.app.ui.tutor.createtest.paper.PracticeTestQuestionFragment fragment);
    // endregion tutor

    // region live
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
