package co.valmera.app.ui.openvidu.ui.session.activities;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import co.lynde.uknip.R;
import co.valmera.app.data.DataManager;
import co.valmera.app.data.model.openvidu.models.OVLiveSession;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.openvidu.ui.session.c.CustomWebSocket;
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager;
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel;
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModelFactory;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The live class screen. A tutor creates (or reopens) the session and goes live with a new stream key;
 * a student checks that the class is live and joins it. Both then join the media session and, once in,
 * the chat room (LiveSessionViewModel.onSessionStart). The session menu (chat, room, settings) opens in
 * the fragment container. The statics describe the signed-in user for the session's classes.
 */
public class LiveSessionActivity extends BaseActivity {

    public static final String EXTRA_LIVE_SESSION_ID = "EXTRA_LIVE_SESSION_ID";
    public static final String EXTRA_CREATE_NEW = "EXTRA_CREATE_NEW";
    public static final String EXTRA_IS_EXISTING_SESSION = "EXTRA_IS_EXISTING_SESSION";
    public static final String EXTRA_ENTITY_ID = "EXTRA_ENTITY_ID";
    public static final String EXTRA_ENTITY_TYPE = "EXTRA_ENTITY_TYPE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_BATCH_NAME = "EXTRA_BATCH_NAME";
    private static final int REQUEST_SCREEN_CAPTURE = 71;

    /** The signed-in user teaches this class. */
    public static boolean isTutor;
    /** Watching only: no own connection id, no participant events. */
    public static boolean isObserver;
    /** 0 tutor, 1 student. */
    public static int userType = 1;
    public static String userName = "";
    public static int userId;
    public static String batchName = "";
    private static boolean host;
    private static boolean screenShareEnabled;
    private static Intent screenCaptureData;
    private static Function2<Integer, String, Unit> eventCallback;

    public static boolean isTutor() {
        return isTutor;
    }

    public static int getUserType() {
        return userType;
    }

    public static boolean isHost() {
        return host;
    }

    public static boolean isScreenShareEnabled() {
        return screenShareEnabled;
    }

    /** The user's grant to capture the screen (the screen-capture request's result), while sharing. */
    public static Intent getScreenCaptureData() {
        return screenCaptureData;
    }

    /** Where the session's classes report to this screen: (event code, value). */
    public static Function2<Integer, String, Unit> getEventCallback() {
        return eventCallback;
    }

    /**
     * createNew: a tutor going live (entityId the batch or course; 0 or -1 reopens liveSessionId);
     * otherwise the signed-in user joins liveSessionId. isExistingSession "1": an earlier session goes on.
     */
    public static Intent createIntent(Context context, int liveSessionId, boolean createNew, String isExistingSession,
                                      int entityId, int entityType, String title, String batchName) {
        Intent intent = new Intent(context, LiveSessionActivity.class);
        intent.putExtra(EXTRA_LIVE_SESSION_ID, liveSessionId);
        intent.putExtra(EXTRA_CREATE_NEW, createNew);
        intent.putExtra(EXTRA_IS_EXISTING_SESSION, isExistingSession);
        intent.putExtra(EXTRA_ENTITY_ID, entityId);
        intent.putExtra(EXTRA_ENTITY_TYPE, entityType);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BATCH_NAME, batchName);
        return intent;
    }

    @Inject
    DataManager dataManager;
    @Inject
    SchedulerProvider schedulerProvider;

    private LiveSessionViewModel viewModel;
    private CustomWebSocket webSocket;
    private int liveSessionId;
    private boolean joined;
    private boolean leaving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_live_session);

        Intent intent = getIntent();
        liveSessionId = intent.getIntExtra(EXTRA_LIVE_SESSION_ID, 0);
        userId = dataManager.getUserId();
        userName = dataManager.getUserName() == null ? "" : dataManager.getUserName();
        userType = "TUTOR".equals(dataManager.getUserType()) ? 0 : 1;
        isTutor = userType == 0;
        host = isTutor;
        isObserver = false;
        screenShareEnabled = false;
        screenCaptureData = null;
        batchName = intent.getStringExtra(EXTRA_BATCH_NAME) == null ? "" : intent.getStringExtra(EXTRA_BATCH_NAME);
        eventCallback = (code, value) -> {
            runOnUiThread(() -> onSessionEvent(code, value));
            return Unit.INSTANCE;
        };

        viewModel = new ViewModelProvider(this, new LiveSessionViewModelFactory(getApplication(), dataManager,
                new CompositeDisposable(), schedulerProvider)).get(LiveSessionViewModel.class);
        viewModel.setName(userName);
        viewModel.setUserRole(userType);
        viewModel.initAudio();

        viewModel.getCreateSessionResult().observe(this, result -> {
            OVLiveSession session = result.getData();
            joinSession(session != null && session.getLiveSessionId() != null ? session.getLiveSessionId() : liveSessionId);
        });
        viewModel.getExistingSessionResult().observe(this, result -> joinSession(liveSessionId));
        viewModel.getLiveSessionResult().observe(this, result -> {
            ((TextView) findViewById(R.id.tvLiveClassName)).setText(viewModel.getSessionTitle());
            joinSession(liveSessionId);
        });
        viewModel.getErrorMessage().observe(this, message -> {
            showToast(message);
            ((TextView) findViewById(R.id.tvVideoMessage)).setText(message);
        });
        viewModel.getEndClassResult().observe(this, result -> viewModel.endSession());
        viewModel.getVideoEnabled().observe(this, this::showVideoStatus);
        viewModel.getCameraOff().observe(this, off -> showVideoStatus(!off));
        viewModel.getAudioMuted().observe(this, this::showMuteStatus);
        viewModel.getMicMuted().observe(this, this::showMuteStatus);
        // The chat's message count (event 101), 0 once the chat is opened.
        viewModel.getCurrentTab().observe(this, count ->
                ((TextView) findViewById(R.id.tvNewMessageCount)).setText(String.valueOf(count)));
        viewModel.getStatusMessage().observe(this, ((TextView) findViewById(R.id.tvVideoMessage))::setText);
        viewModel.getCaptureMessage().observe(this, ((TextView) findViewById(R.id.tvVideoMessage))::setText);
        viewModel.getParticipantsCounter().observe(this, count ->
                ((TextView) findViewById(R.id.tvTotalParticipantCount)).setText(String.valueOf(count)));

        String title = intent.getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.tvLiveClassName)).setText(title);
        findViewById(R.id.ivChat).setOnClickListener(v -> openSessionMenu(0));
        findViewById(R.id.ivHandRaise).setOnClickListener(v -> raiseHand(v));
        findViewById(R.id.ivEndCall).setOnClickListener(v -> leaveClass());
        findViewById(R.id.ivRotateCamera).setOnClickListener(v -> switchCamera());
        findViewById(R.id.ivScreenShare).setOnClickListener(v -> shareScreen());
        findViewById(R.id.groupTutorView).setVisibility(isTutor ? View.VISIBLE : View.GONE);

        viewModel.startLiveSession(liveSessionId, intent.getBooleanExtra(EXTRA_CREATE_NEW, false),
                intent.getStringExtra(EXTRA_IS_EXISTING_SESSION), intent.getIntExtra(EXTRA_ENTITY_ID, 0),
                intent.getIntExtra(EXTRA_ENTITY_TYPE, 0), title == null ? "" : title);
    }

    public LiveSessionViewModel getViewModel() {
        return viewModel;
    }

    /** The server holds the session: set up the media session and join it. */
    private void joinSession(int sessionId) {
        if (joined) {
            return;
        }
        joined = true;
        liveSessionId = sessionId;
        viewModel.setSessionId(String.valueOf(sessionId));
        viewModel.initSessionManager();
        viewModel.setupListeners();
        if (isTutor) {
            String existing = getIntent().getStringExtra(EXTRA_IS_EXISTING_SESSION);
            viewModel.checkSessionStatus(sessionId, existing == null ? "0" : existing);
        }
        webSocket = new CustomWebSocket(viewModel.getSessionManager(), viewModel.getLocalParticipant(),
                getString(R.string.media_server_url));
        webSocket.connect();
        viewModel.startTimer();
        viewModel.initSpeechRecognizer();
        // The location picks the speed-test address; the test's rating comes back as event 133.
        viewModel.fetchLocation();
    }

    private void switchCamera() {
        try {
            viewModel.switchCamera2();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Asks the user to let the screen be captured, or, while sharing, stops sharing the screen. */
    private void shareScreen() {
        if (viewModel.getScreenSharing()) {
            viewModel.stopLocalStreams();
            viewModel.setScreenSharing(false);
            screenShareEnabled = false;
            screenCaptureData = null;
            findViewById(R.id.ivScreenShare).setSelected(false);
        } else if (inSession()) {
            MediaProjectionManager projection = getSystemService(MediaProjectionManager.class);
            startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        }
    }

    /**
     * With the user's grant the screen is shared through the session: event 102 (false) sets up the
     * screen session, event 112 "publishVideo" publishes the screen's track.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        screenCaptureData = data;
        screenShareEnabled = true;
        viewModel.setScreenSharing(true);
        findViewById(R.id.ivScreenShare).setSelected(true);
        LiveSessionViewModel.Companion.getOnEventReceived().invoke(0, 102, String.valueOf(viewModel.getLastControlValue()), false);
        LiveSessionViewModel.Companion.getOnEventReceived().invoke(0, 112, "publishVideo", true);
    }

    private void showVideoStatus(boolean videoEnabled) {
        findViewById(R.id.ivVideoStatus).setSelected(videoEnabled);
        ((TextView) findViewById(R.id.tvVideoStatus)).setText(videoEnabled ? R.string.live_video_on : R.string.live_video_off);
    }

    private void showMuteStatus(boolean muted) {
        findViewById(R.id.ivMuteStatus).setSelected(muted);
        ((TextView) findViewById(R.id.tvMuteStatus)).setText(muted ? R.string.live_muted : R.string.live_unmuted);
    }

    /** Opens the session menu on a tab (0 chat, 1 room, 2 settings) once the chat room is joined. */
    public void openSessionMenu(int tab) {
        if (inSession()) {
            viewModel.showFragment(getSupportFragmentManager(), R.id.fragmentContainer, 11, tab);
        }
    }

    /** Whether the chat room is joined; until then the user is asked to wait. */
    private boolean inSession() {
        if (LiveSessionViewModel.Companion.getSessionController() == null) {
            showToast(getString(R.string.live_not_connected));
            return false;
        }
        return true;
    }

    private void raiseHand(View button) {
        button.setSelected(!button.isSelected());
        viewModel.sendHandRaise(button.isSelected());
    }

    /** A tutor ends the class for everyone; a student leaves it. */
    public void leaveClass() {
        if (leaving) {
            return;
        }
        leaving = true;
        ChatManager chat = LiveSessionViewModel.Companion.getSessionController();
        if (isTutor) {
            if (chat != null) {
                chat.endClass();
            }
            viewModel.endLiveClass(liveSessionId, 1);
        } else {
            if (chat != null) {
                chat.sendDisconnected();
            }
            viewModel.endSession();
        }
    }

    /** The session's events (see LiveSessionViewModel.onEventReceived), on the main thread. */
    private void onSessionEvent(int code, String value) {
        switch (code) {
            case -4:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case -3:
                showToast(getString(R.string.live_class_ended));
                viewModel.endSession();
                break;
            case 108:
                // The class's audio is disabled ("true") or enabled (ClassStarted.isAudioDisabled).
                showMuteStatus(Boolean.parseBoolean(value));
                break;
            case 109:
                // The tutor let this participant speak.
                ((TextView) findViewById(R.id.tvVideoMessage)).setText(value + " " + getString(R.string.is_speaking));
                break;
            case 113:
                ((TextView) findViewById(R.id.tvTimeElapsed)).setText(value);
                break;
            case 114:
                ((TextView) findViewById(R.id.tvTotalParticipantCount)).setText(value);
                break;
            case 133:
                ((TextView) findViewById(R.id.tvNetworkStrength)).setText(
                        isTutor ? viewModel.getUploadQuality() : viewModel.getDownloadQuality());
                break;
            case 181:
                ((TextView) findViewById(R.id.tvVideoMessage)).setText(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            leaveClass();
        }
    }

    /**
     * The media connection is this screen's own, so it is closed whenever the screen goes: a screen
     * made again (turned sideways) joins anew.
     */
    @Override
    protected void onDestroy() {
        if (webSocket != null) {
            webSocket.close();
        }
        if (isFinishing()) {
            viewModel.stopLocalStreams();
            viewModel.endSession();
            eventCallback = null;
        }
        super.onDestroy();
    }
}
