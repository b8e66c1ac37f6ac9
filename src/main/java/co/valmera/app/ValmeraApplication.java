/*
 * Holds the app-wide objects that screens reach through the Application: the Dagger component,
 * three event buses and the offline manager. onCreate fixes the start-up order: the graph is built
 * and the injected fields are filled before anything uses them, then analytics start, then the
 * stored access token is checked. The buses exist from construction, while the offline manager is
 * created on first request.
 */
package co.valmera.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;

import javax.inject.Inject;

import co.lynde.uknip.R;
import co.valmera.app.data.DataManager;
import co.valmera.app.data.analytics.uxcam.UxCamTracker;
import co.valmera.app.di.AppComponent;
import co.valmera.app.di.AppModule;
import co.valmera.app.di.DaggerAppComponent;
import co.valmera.app.ui.common.offline.manager.OfflineManager;
import co.valmera.app.utils.rx.RxBus;
import co.valmera.app.utils.rx.SocketEventBus;

/**
 * The Application: builds the Dagger graph and the app-wide pieces, and starts the analytics (UXCam, the
 * Facebook SDK with the {@code facebook_app_id} setting). Sign-in is a service this project
 * does not rebuild: until the preferences hold a token, the app takes the one the
 * {@code signed_in_user_token} setting names.
 */
public class ValmeraApplication extends Application {

    /**
     * Set at the start of onCreate and null before it.
     */
    public static Context context;

    @Inject
    DataManager dataManager;

    @Inject
    UxCamTracker uxCamTracker;

    private AppComponent appComponent;
    private final RxBus rxBus = new RxBus();

    @Override
    @SuppressWarnings("deprecation") // sdkInitialize: what the SDK's own start-up provider calls
    public void onCreate() {
        super.onCreate();
        context = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Fills dataManager and uxCamTracker, which are null until this call, so it must come
        // before their first use below.
        appComponent.inject(this);
        uxCamTracker.start();
        // The app id must be set before sdkInitialize reads it.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        // Only a null token is replaced; an empty string is kept as it is.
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

    /**
     * A separate instance from rxBus, so lifecycle events and the other bus's events do not mix.
     */
    private final RxBus eventBus = new RxBus();

    /** The bus of screen lifecycle events (LifecycleEvent) that inline players follow. */
    public RxBus getEventBus() {
        return eventBus;
    }

    /** The survey page the course store fetched, for SMSurveyActivity to show; null when none. */
    public static SMFeedbackFragment smFeedbackFragment;

    private final SocketEventBus socketEventBus = new SocketEventBus();
    private OfflineManager offlineManager;

    /** Socket and offline-download events. */
    public SocketEventBus getSocketEventBus() {
        return socketEventBus;
    }

    public OfflineManager getOfflineManager() {
        // Built on the first call and reused after that. It shares socketEventBus, so download
        // events arrive on the same bus getSocketEventBus returns.
        if (offlineManager == null) {
            offlineManager = new OfflineManager(this, socketEventBus);
        }
        return offlineManager;
    }

    /** How the player renders a video, handed to offline downloads. */
    public OfflineManager.PlayerConfig buildPlayerConfig(boolean preferExtensionDecoders) {
        // Returns a new config on every call.
        return new OfflineManager.PlayerConfig(preferExtensionDecoders);
    }
}
