package co.valmera.app;

import android.app.Application;
import android.content.Context;

import javax.inject.Inject;

import co.lynde.uknip.R;
import co.valmera.app.data.DataManager;
import co.valmera.app.di.AppComponent;
import co.valmera.app.di.AppModule;
import co.valmera.app.di.DaggerAppComponent;
import co.valmera.app.utils.rx.RxBus;

/**
 * The Application: builds the Dagger graph and the app-wide pieces. Sign-in is a service this project
 * does not rebuild: until the preferences hold a token, the app takes the one the
 * {@code signed_in_user_token} setting names.
 */
public class ValmeraApplication extends Application {

    public static Context context;

    @Inject
    DataManager dataManager;

    private AppComponent appComponent;
    private final RxBus rxBus = new RxBus();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
        if (dataManager.getAccessToken() == null) {
            dataManager.setAccessToken(getString(R.string.signed_in_user_token));
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public RxBus getRxBus() {
        return rxBus;
    }

    // region cards
    private final RxBus eventBus = new RxBus();

    /** The bus of screen lifecycle events (LifecycleEvent) that inline players follow. */
    public RxBus getEventBus() {
        return eventBus;
    }
    // endregion cards

    // region store
    /** The survey page the course store fetched, for SMSurveyActivity to show; null when none. */
    public static com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment smFeedbackFragment;
    // endregion store

    // region detail
    private final co.valmera.app.utils.rx.SocketEventBus socketEventBus = new co.valmera.app.utils.rx.SocketEventBus();
    private co.valmera.app.ui.common.offline.manager.OfflineManager offlineManager;

    /** Socket and offline-download events. */
    public co.valmera.app.utils.rx.SocketEventBus getSocketEventBus() {
        return socketEventBus;
    }

    public co.valmera.app.ui.common.offline.manager.OfflineManager getOfflineManager() {
        if (offlineManager == null) {
            offlineManager = new co.valmera.app.ui.common.offline.manager.OfflineManager(this, socketEventBus);
        }
        return offlineManager;
    }

    /** How the player renders a video, handed to offline downloads. */
    public co.valmera.app.ui.common.offline.manager.OfflineManager.PlayerConfig buildPlayerConfig(boolean preferExtensionDecoders) {
        return new co.valmera.app.ui.common.offline.manager.OfflineManager.PlayerConfig(preferExtensionDecoders);
    }
    // endregion detail

    // region profile
    // endregion profile

    // region tutor
    // endregion tutor

    // region live
    // endregion live

    // region shared
    // endregion shared
}
