/*
 * Root singleton Dagger graph built from AppModule: it opens the activity and fragment
 * subcomponents, hands out the data manager and injects the application, the home screen and the
 * student info screen.
 */
package co.valmera.app.di;

import javax.inject.Singleton;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.DataManager;
import co.valmera.app.ui.common.userprofile.info.StudentInfoFragment;
import co.valmera.app.ui.home.HomeActivity;
import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    ActivityComponent newActivityComponent();

    FragmentComponent newFragmentComponent();

    DataManager dataManager();

    void inject(ValmeraApplication application);

    void inject(HomeActivity activity);

    void inject(StudentInfoFragment fragment);
}
