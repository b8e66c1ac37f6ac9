package co.valmera.app.di;

import javax.inject.Singleton;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.DataManager;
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

    // region cards
    // endregion cards

    // region store
    // endregion store

    // region detail
    // endregion detail

    // region profile
    void inject(co.valmera.app.ui.common.userprofile.info.StudentInfoFragment fragment);
    // endregion profile

    // region tutor
    // endregion tutor

    // region live
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
