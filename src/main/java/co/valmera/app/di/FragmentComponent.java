/*
 * Dagger subcomponent of AppComponent that injects a fixed set of fragments. It carries no scope
 * annotation of its own and draws on the parent's bindings, including PresenterModule's presenters
 * and the view-model factory.
 */
package co.valmera.app.di;

import co.valmera.app.ui.common.userprofile.assignment.StudentAssignmentFragment;
import co.valmera.app.ui.common.userprofile.batch.BatchProgressFragment;
import co.valmera.app.ui.common.userprofile.course.StudentCoursesFragment;
import co.valmera.app.ui.common.videostore.VideoStoreFragment;
import co.valmera.app.ui.common.videostore.course.CourseTabFragment;
import co.valmera.app.ui.tutor.createtest.paper.PracticeTestQuestionFragment;
import co.valmera.app.ui.tutor.home.batcheslist.BatchListFragment;
import dagger.Subcomponent;

/** Injects the screens that ask for {@code getFragmentComponent()}. */
@Subcomponent
public interface FragmentComponent {
    /**
     * Dagger picks the inject overload by the argument's static type. A fragment passed as one of
     * these parent types therefore gets only that type's fields, and a fragment not listed here
     * cannot be injected through this component.
     */
    void inject(VideoStoreFragment fragment);

    void inject(CourseTabFragment fragment);

    void inject(StudentCoursesFragment fragment);
    void inject(StudentAssignmentFragment fragment);
    void inject(BatchProgressFragment fragment);

    void inject(BatchListFragment fragment);

    void inject(PracticeTestQuestionFragment fragment);
}
