/*
 * Runs LiveSessionActivity under Robolectric against the servers StubServerRule provides. Sign-in
 * values are written straight into DataManager and the screen is launched from an intent. Tests
 * then wait with idleUntil on records in the server's store, on the activity's view model, and on
 * text found in the view tree. ChatPeer objects join the same chat room as other users; they send
 * lines and events and report what they heard, while mediaSession opens its own WebSocket to list
 * who is in the media room. The session controller in LiveSessionViewModel.Companion is static, so
 * it is cleared before each test and between the two launches of the live-card test. close
 * finishes and destroys each screen before the next test starts.
 */
package co.valmera.app.ui.openvidu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.ScreenCapturerAndroid;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.DataManager;
import co.valmera.app.data.model.openvidu.models.Messages;
import co.valmera.app.data.model.openvidu.models.RoomParticipants;
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity;
import co.valmera.app.ui.openvidu.ui.session.c.LocalParticipant;
import co.valmera.app.ui.openvidu.ui.session.c.SessionManager;
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager;
import co.valmera.app.ui.openvidu.ui.session.screen.ScreenParticipant;
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class screen against the stub server's REST API, chat room and media endpoint. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void noSessionYet() {
        // The controller outlives any one activity, so a value left by an earlier test would
        // satisfy the waits that check it for non-null.
        LiveSessionViewModel.Companion.setSessionController(null);
    }

    @Test
    public void tutorGoesLiveChatsListsParticipantsLetsOneSpeakAndEndsTheClass() throws Exception {
        signIn(StubServerRule.TUTOR_TOKEN, 101, "Asha Rao", "TUTOR");
        ActivityController<LiveSessionActivity> controller = launch(
                LiveSessionActivity.createIntent(RuntimeEnvironment.getApplication(), 0, true, "0", 11, 1, "Live algebra", "Batch A"));
        LiveSessionActivity activity = controller.get();
        try {
            // The server holds the new session, live with the tutor's stream key; the media join opened the chat.
            StubServerRule.idleUntil(() -> inChatRoom() && "LIVE".equals(session("Live algebra").get("status").getAsString()));
            JsonObject session = session("Live algebra");
            assertEquals(activity.getViewModel().getStreamKey(), session.get("streamKey").getAsString());
            String sessionId = session.get("id").getAsString();

            // The peer joins only after inChatRoom holds, so the tutor's screen lists it.
            // try-with-resources closes the peer before the finally block closes the screen.
            try (ChatPeer ravi = new ChatPeer(sessionId, 102, "Ravi Kumar", false)) {
                StubServerRule.idleUntil(() -> activity.getViewModel().getParticipants().size() == 1);
                ravi.say("Hello tutor");
                // Page 0 is the chat; other tests use 1 for the room list and 2 for settings.
                activity.openSessionMenu(0);
                StubServerRule.idleUntil(() -> shows(activity, "Hello tutor"));

                // A message typed by the tutor reaches the room; blank input sends nothing.
                EditText input = activity.findViewById(R.id.etInputMessage);
                // The blank send goes first. The count of two messages below, the peer's line and
                // the tutor's line, shows the blank input added nothing.
                input.setText("   ");
                activity.findViewById(R.id.ibSend).performClick();
                input.setText("Welcome Ravi");
                activity.findViewById(R.id.ibSend).performClick();
                StubServerRule.idleUntil(() -> ravi.heard("Welcome Ravi") && shows(activity, "Welcome Ravi"));
                assertEquals(2, activity.getViewModel().getMessages().size());

                // The room tab lists Ravi.
                ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
                StubServerRule.idleUntil(() -> shows(activity, "Ravi Kumar"));

                // Ravi raises a hand: his row asks to speak; allowing unmutes him, stopping mutes him again.
                listedWithConnection(activity, ravi);
                // Event 93 is the code the student screen sends on a hand raise in a later test.
                ravi.event(93, true);
                StubServerRule.idleUntil(() -> shows(activity, "is requesting to speak"));
                activity.findViewById(R.id.ivMicAllow).performClick();
                StubServerRule.idleUntil(() -> shows(activity, "is speaking") && ravi.heard("\"isAllowed\":false"));
                activity.findViewById(R.id.ivMicDeny).performClick();
                // The stop tap reaches the peer as event 97, and the row no longer reads "is
                // speaking".
                StubServerRule.idleUntil(() -> ravi.heard("\"event\":\"97\""));
                assertFalse(shows(activity, "is speaking"));

                // Ravi leaves: the row goes.
                ravi.event(155, false);
                StubServerRule.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvParticipants)).getAdapter().getItemCount() == 0);

                // The tutor ends the class: the server holds it ended and the screen closes.
                activity.findViewById(R.id.ivEndCall).performClick();
                StubServerRule.idleUntil(activity::isFinishing);
                assertEquals("ENDED", session("Live algebra").get("status").getAsString());
            }
        } finally {
            // Runs even when an assertion fails, so the chat socket does not outlive the test.
            close(controller);
        }
    }

    @Test
    public void settingsKeepEachSoundFlagAndChatOffSilencesStudents() throws Exception {
        signIn(StubServerRule.TUTOR_TOKEN, 101, "Asha Rao", "TUTOR");
        ActivityController<LiveSessionActivity> controller = launch(
                LiveSessionActivity.createIntent(RuntimeEnvironment.getApplication(), 501, true, "1", 0, 1, "Algebra revision", ""));
        LiveSessionActivity activity = controller.get();
        try {
            StubServerRule.idleUntil(LiveSessionActivityTest::inChatRoom);
            try (ChatPeer ravi = new ChatPeer("501", 102, "Ravi Kumar", false)) {
                StubServerRule.idleUntil(() -> activity.getViewModel().getParticipants().size() == 1);
                activity.openSessionMenu(2);
                StubServerRule.idleUntil(() -> activity.findViewById(R.id.switchHandRaise) != null);
                // Only the hand-raise sound switch is turned off, so the reply-chat switch must
                // stay on.
                activity.findViewById(R.id.switchHandRaise).performClick(); // hand-raise sound off

                // Opened again, each switch shows its own flag.
                TabLayout tabs = activity.findViewById(R.id.tabLayout);
                // Going to page 0 and back to page 2 opens settings again, and the wait picks up
                // the switch once it is shown.
                tabs.getTabAt(0).select();
                tabs.getTabAt(2).select();
                StubServerRule.idleUntil(() -> activity.findViewById(R.id.switchHandRaise) != null);
                assertFalse(((SwitchMaterial) activity.findViewById(R.id.switchHandRaise)).isChecked());
                assertTrue(((SwitchMaterial) activity.findViewById(R.id.switchRepliesChat)).isChecked());

                // Chat off: the students hear it, the tutor's chat says so, and the room drops a student's line.
                activity.findViewById(R.id.switchRepliesChat).performClick();
                // Turning replies off reaches the peer as eventType 98, the same code that
                // disables chat on the student screen later.
                StubServerRule.idleUntil(() -> ravi.heard("\"eventType\":98"));
                // A real line and a blank one are both sent after chat off; the assertion checks
                // that the real line is not shown.
                ravi.say("Can I still write?");
                ravi.say(" ");
                tabs.getTabAt(0).select();
                StubServerRule.idleUntil(() -> shows(activity, "You disabled chat"));
                assertFalse(shows(activity, "Can I still write?"));
            }
        } finally {
            close(controller);
        }
    }

    @Test
    public void studentJoinsSeesClassVideoStatusAndMessagesRaisesAHandIsSilencedThenLeftWhenTheClassEnds() throws Exception {
        // The tutor peer is in the room before the student screen starts, so it can hear
        // student_joined.
        try (ChatPeer asha = new ChatPeer("501", 101, "Asha Rao", true)) {
            signIn(StubServerRule.STUDENT_TOKEN, 102, "Ravi Kumar", "STUDENT");
            ActivityController<LiveSessionActivity> controller = launch(
                    LiveSessionActivity.createIntent(RuntimeEnvironment.getApplication(), 501, false, "0", 0, 0, "", ""));
            LiveSessionActivity activity = controller.get();
            try {
                StubServerRule.idleUntil(() -> LiveSessionViewModel.Companion.getSessionController() != null);
                // Joining puts the student's id, 102, first in session 501's attendees in the
                // server store.
                JsonArray attendees = server.server().store().find("liveSessions", "501").getAsJsonArray("attendees");
                assertEquals(102, attendees.get(0).getAsInt());
                // The title comes from the server's session 501, and the tutor peer must have
                // heard the join.
                StubServerRule.idleUntil(() -> "Algebra revision".equals(text(activity, R.id.tvLiveClassName)) && asha.heard("student_joined"));
                asha.say("Good morning");
                // The unread counter shows 1 for the tutor's single line while the chat page is
                // closed.
                StubServerRule.idleUntil(() -> "1".equals(text(activity, R.id.tvNewMessageCount)));
                // The tutor's allow and stop reach the student as event 102; videoEnabled gets the tutor's flag.
                String connection = LiveSessionViewModel.Companion.getSessionController().getConnectionID();
                asha.letSpeak(connection, true);
                // Sent true, the flag turns the status to "Video off"; sent false, it turns the
                // status back to "Video on".
                StubServerRule.idleUntil(() -> "Video off".equals(text(activity, R.id.tvVideoStatus)));
                asha.letSpeak(connection, false);
                StubServerRule.idleUntil(() -> "Video on".equals(text(activity, R.id.tvVideoStatus)));

                activity.openSessionMenu(0);
                StubServerRule.idleUntil(() -> activity.findViewById(R.id.ibSend) != null);
                activity.findViewById(R.id.ivHandRaise).performClick();
                // The hand-raise tap reaches the tutor peer as eventType 93.
                StubServerRule.idleUntil(() -> asha.heard("\"eventType\":93"));

                asha.event(98, false);
                StubServerRule.idleUntil(() -> shows(activity, "Tutor disabled chat"));
                // Event 98 from the tutor both shows the notice and disables the send button.
                assertFalse(activity.findViewById(R.id.ibSend).isEnabled());

                // end_class names session 501, and the student screen finishes on it.
                asha.emit("end_class", ChatPeer.json("sessionId", "501", "streamKey", "k"));
                StubServerRule.idleUntil(activity::isFinishing);
            } finally {
                close(controller);
            }
        }
    }

    @Test
    public void tutorGoesLiveFromTheCoursesLiveCardAndAStudentJoinsThatClass() {
        signIn(StubServerRule.TUTOR_TOKEN, 101, "Asha Rao", "TUTOR");
        // The tutor taps go-live on the course page's second live card.
        ActivityController<LiveSessionActivity> tutor = launch(fromLiveCard(R.id.tv_upcoming_go_live));
        try {
            StubServerRule.idleUntil(() -> "LIVE".equals(session("Live: Inequalities").get("status").getAsString()));
            // The class card's session becomes LIVE on the server with the stream key the tutor's
            // view model holds.
            assertEquals(tutor.get().getViewModel().getStreamKey(), session("Live: Inequalities").get("streamKey").getAsString());
        } finally {
            close(tutor);
        }
        // Cleared between launches, so the student's screen does not find the tutor's controller.
        LiveSessionViewModel.Companion.setSessionController(null);
        signIn(StubServerRule.STUDENT_TOKEN, 102, "Ravi Kumar", "STUDENT");
        // The student taps join-now on the same card and must see that class's title.
        ActivityController<LiveSessionActivity> student = launch(fromLiveCard(R.id.tv_upcoming_join_now));
        try {
            StubServerRule.idleUntil(() -> "Live: Inequalities".equals(text(student.get(), R.id.tvLiveClassName)));
        } finally {
            close(student);
        }
    }

    @Test
    public void tutorSwitchesTheCameraSharesTheScreenUntilTappedAgainAndStaysInTheClassWhenTurned() throws Exception {
        signIn(StubServerRule.TUTOR_TOKEN, 101, "Asha Rao", "TUTOR");
        ActivityController<LiveSessionActivity> controller = launch(
                LiveSessionActivity.createIntent(RuntimeEnvironment.getApplication(), 501, true, "1", 0, 1, "Algebra revision", ""));
        LiveSessionActivity activity = controller.get();
        try {
            // Waits for the chat room and for a camera capturer on the local participant.
            StubServerRule.idleUntil(() -> inChatRoom() && activity.getViewModel().getLocalParticipant().getVideoCapturer() != null);
            Camera2Capturer camera = (Camera2Capturer) activity.getViewModel().getLocalParticipant().getVideoCapturer();
            Camera2Enumerator cameras = new Camera2Enumerator(activity);
            // Capture starts on the front camera; the rotate tap switches to a camera that is not
            // front-facing, and capture keeps running.
            assertTrue(camera.isCapturing() && cameras.isFrontFacing(camera.getCameraName()));
            activity.findViewById(R.id.ivRotateCamera).performClick();
            assertTrue(camera.isCapturing() && !cameras.isFrontFacing(camera.getCameraName()));

            // Screen sharing starts once the user grants the screen capture; a second tap stops it.
            activity.findViewById(R.id.ivScreenShare).performClick();
            ShadowActivity shadow = shadowOf(activity);
            // The share tap starts an activity for a result; answering RESULT_OK stands for the
            // user granting screen capture.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            ScreenParticipant screen = activity.getViewModel().getScreenParticipant();
            ScreenCapturerAndroid capture = (ScreenCapturerAndroid) screen.getVideoCapturer();
            assertTrue(capture.isCapturing() && screen.getPeerConnection() != null);
            // The screen is published in the class beside the camera (the tutor's own connection answers it too)...
            StubServerRule.idleUntil(() -> screen.getPeerConnection().getRemoteDescription() != null);
            // Two published entries, both under the tutor's name: the camera and the screen.
            assertEquals(Arrays.asList("Asha Rao+offer", "Asha Rao+offer"), mediaSession("501"));
            activity.findViewById(R.id.ivScreenShare).performClick();
            // The second tap drops the screen participant at once and stops its capturer.
            assertNull(activity.getViewModel().getScreenParticipant());
            assertFalse(capture.isCapturing());
            // ...until sharing stops: then the screen and the one who looked have left.
            StubServerRule.idleUntil(() -> activity.getViewModel().getSessionManager().getRemoteParticipants().isEmpty());
            assertEquals(Collections.singletonList("Asha Rao+offer"), mediaSession("501"));

            // Turned sideways, the screen is made again and joins anew; it stays one participant of the class.
            LocalParticipant before = controller.get().getViewModel().getLocalParticipant();
            SessionManager media = controller.get().getViewModel().getSessionManager();
            ChatManager chat = LiveSessionViewModel.Companion.getSessionController();
            Configuration sideways = new Configuration(controller.get().getResources().getConfiguration());
            sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // The wait below needs a new local participant with a connection id, the old session
            // manager disconnected, and a new chat controller in the chat room.
            controller.configurationChange(sideways);
            StubServerRule.idleUntil(() -> controller.get().getViewModel().getLocalParticipant() != before
                    && controller.get().getViewModel().getLocalParticipant().getConnectionId() != null && !media.getConnected()
                    && LiveSessionViewModel.Companion.getSessionController() != chat && inChatRoom());
            // Still one entry in the media room: the new camera joined and the old one is gone.
            assertEquals(1, mediaSession("501").size());
            try (ChatPeer ravi = new ChatPeer("501", 102, "Ravi Kumar", false)) {
                ravi.say("Still there?");
                // A peer's line reaches only the new chat controller, not the one held from before
                // the rotation.
                StubServerRule.idleUntil(() -> said(LiveSessionViewModel.Companion.getSessionController(), "Still there?"));
                assertFalse(said(chat, "Still there?"));
            }
        } finally {
            close(controller);
        }
    }

    /** The intent that a tap on a view of the course page's second live class (Live: Inequalities) starts. */
    private static Intent fromLiveCard(int view) {
        ActivityController<OnlineBatchDetailActivity> course = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                        .putExtra("PARAM_COURSE_NAME", "Algebra Foundations").putExtra("PARAM_COURSE_ID", 1)).setup();
        try {
            RecyclerView lives = course.get().findViewById(R.id.rv_upcoming_live);
            // Waits for at least two cards, then measures and lays out the list by hand, so child
            // 1 exists to be tapped.
            StubServerRule.idleUntil(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() > 1);
            lives.measure(0, 0);
            lives.layout(0, 0, 1000, 2000);
            lives.getChildAt(1).findViewById(view).performClick();
            // Returns the intent the tap started; finally tears the course screen down whether or
            // not the tap worked.
            return shadowOf(course.get()).getNextStartedActivity();
        } finally {
            course.pause().stop().destroy();
        }
    }

    private static boolean said(ChatManager chat, String text) {
        // Scans an array snapshot taken with toArray rather than the list itself. Null entries are
        // skipped and the match is by substring.
        for (Messages message : chat.getMessages().toArray(new Messages[0])) {
            if (message != null && message.getMessage().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Who is in the media session, as one more participant joining it is told: each name, with "+offer" once published. */
    private static List<String> mediaSession(String sessionId) throws Exception {
        // Completed by the first message that carries a result, which is the reply to joinRoom.
        CompletableFuture<JsonObject> joined = new CompletableFuture<>();
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.media_server_url)).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // A JSON-RPC joinRoom with id 1 for the given session, with "observer" as this
                // socket's own metadata.
                webSocket.send("{\"jsonrpc\": \"2.0\", \"id\": 1, \"method\": \"joinRoom\", \"params\": {\"session\": \""
                        + sessionId + "\", \"metadata\": \"observer\"}}");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                if (message.has("result")) {
                    joined.complete(message.getAsJsonObject("result"));
                }
            }
        });
        try {
            List<String> names = new ArrayList<>();
            // Waits at most 10 seconds for the reply. Each entry in value becomes its metadata
            // name, with +offer added when it has an sdpOffer.
            for (JsonElement p : joined.get(10, TimeUnit.SECONDS).getAsJsonArray("value")) {
                names.add(p.getAsJsonObject().get("metadata").getAsString() + (p.getAsJsonObject().has("sdpOffer") ? "+offer" : ""));
            }
            return names;
        } finally {
            // Close code 1000 is a normal closure; the socket is closed even when the wait timed
            // out.
            socket.close(1000, "seen");
        }
    }

    /** A geocoder that finds a city for any place (the device's own finds none). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Locale.US is only the Address constructor's locale; the city name is the one field
            // set.
            Address address = new Address(Locale.US);
            address.setLocality("Pune");
            return Collections.singletonList(address);
        }
    }

    /** A geocoder whose service cannot be reached. */
    @Implements(Geocoder.class)
    public static class UnreachableGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            throw new IOException("The geocoder service is not available");
        }
    }

    /**
     * Both rating tests share one body and differ only in the geocoder shadow, so a rating must
     * appear whether or not the city lookup succeeds.
     */
    @Test
    @Config(shadows = CityGeocoder.class)
    public void theTutorsConnectionIsRatedByASpeedTestOnceTheClassKnowsWhereItIs() throws Exception {
        ratesTheTutorsConnection();
    }

    @Test
    @Config(shadows = UnreachableGeocoder.class)
    public void theTutorsConnectionIsRatedAlsoWhenItsCityCannotBeLookedUp() throws Exception {
        ratesTheTutorsConnection();
    }

    private static void ratesTheTutorsConnection() throws Exception {
        // A GPS fix with the current time, a granted coarse-location permission and an enabled
        // provider give the screen a last known location to read.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Saves the default SSL factory and installs one that trusts the speed-test server. The
        // finally block puts the saved one back, so later tests use the platform default.
        SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingTheSpeedTestServer());
        signIn(StubServerRule.TUTOR_TOKEN, 101, "Asha Rao", "TUTOR");
        ActivityController<LiveSessionActivity> controller = launch(
                LiveSessionActivity.createIntent(RuntimeEnvironment.getApplication(), 501, true, "1", 0, 1, "Algebra revision", ""));
        LiveSessionActivity activity = controller.get();
        try {
            TextView strength = activity.findViewById(R.id.tvNetworkStrength);
            StubServerRule.idleUntil(() -> strength.getText().length() > 0);
            // The label must be one of the four ratings and equal the view model's upload quality.
            assertTrue(Arrays.asList("Poor", "Average", "Good", "Excellent").contains(strength.getText().toString()));
            assertEquals(activity.getViewModel().getUploadQuality(), strength.getText().toString());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platform);
            close(controller);
        }
    }

    /**
     * Loads the PKCS12 keystore stored as a resource beside SpeedTestServer and builds trust
     * managers from it. It returns a TLS factory with no key managers and the default random
     * source.
     */
    private static SSLSocketFactory trustingTheSpeedTestServer() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = SpeedTestServer.class.getResourceAsStream(SpeedTestServer.KEYSTORE)) {
            trusted.load(in, SpeedTestServer.KEYSTORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /**
     * Waits until the tutor lists the peer with its connection. The tutor's first student list carries
     * no connections, so when it crosses the peer's join the peer joins again (at most twice a second).
     */
    private static void listedWithConnection(LiveSessionActivity activity, ChatPeer peer) {
        // A one-element array, so the lambda can update the last join time.
        long[] joined = {System.currentTimeMillis()};
        StubServerRule.idleUntil(() -> {
            for (RoomParticipants listed : activity.getViewModel().getParticipants().toArray(new RoomParticipants[0])) {
                if (listed != null && peer.connectionId.equals(listed.getConnectionID())) {
                    return true;
                }
            }
            // No match yet: the peer joins again once more than 500 ms have passed since its last
            // join.
            if (System.currentTimeMillis() - joined[0] > 500) {
                joined[0] = System.currentTimeMillis();
                peer.join();
            }
            return false;
        });
    }

    /** The tutor's chat socket is connected (and has asked to join), so students who join later show with their connection. */
    private static boolean inChatRoom() {
        return LiveSessionViewModel.Companion.getSessionController() != null
                && LiveSessionViewModel.Companion.getSessionController().getHandler() != null;
    }

    private JsonObject session(String title) {
        JsonArray found = server.server().store().where("liveSessions", "title", title);
        // Returns the first stored session with that title, or an empty JsonObject when none
        // matches.
        return found.size() == 0 ? new JsonObject() : found.get(0).getAsJsonObject();
    }

    private static void signIn(String token, int id, String name, String type) {
        DataManager dataManager = ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().dataManager();
        dataManager.setAccessToken(token);
        dataManager.setUserId(id);
        dataManager.setUserName(name);
        dataManager.setUserType(type);
        // The phone number is "98000001" followed by id - 100; for example, 101 gives 980000011.
        dataManager.setPhoneNumber("98000001" + (id - 100));
    }

    private static ActivityController<LiveSessionActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LiveSessionActivity.class, intent).setup();
    }

    /** Closes the screen as leaving it does, so its chat socket does not reach the next test's server. */
    private static void close(ActivityController<LiveSessionActivity> controller) {
        // finish comes before the lifecycle calls, so isFinishing is true while pause, stop and
        // destroy run.
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    private static String text(LiveSessionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView of the screen holds the text. */
    private static boolean shows(LiveSessionActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // Depth-first search: a view that is not VISIBLE hides its whole subtree, so text under a
        // GONE or INVISIBLE parent never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is by substring, so "is speaking" also matches a longer row label.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
