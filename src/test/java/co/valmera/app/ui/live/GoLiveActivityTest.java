/*
 * Drives the tutor's room list against the stub server and an RTM client that plays a student. The
 * test seeds class 501 with attendee 102 and logs that client in on the same app id the intent
 * passes. It then signs in as tutor 101 and opens the screen. From there it walks one session
 * through the listing, an incoming call invitation accepted from the row, and a pull to refresh
 * after the student logs out. The peerHeard list is shared state: the RTM callbacks append to it
 * from their own threads and the test polls it.
 */
package co.valmera.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.DataManager;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The class's room list over RTM: who is online, call invitations answered from the rows. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveActivityTest {

    /**
     * Starts the stub server for each test and stops it after, so the seeded store is fresh per
     * test.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Copy-on-write because RTM callbacks add to it on their threads while the main thread polls
     * contains().
     */
    private final List<String> peerHeard = new CopyOnWriteArrayList<>();

    @Test
    public void listsOnlineClassmatesAndAnswersInvitations() throws Exception {
        // Ravi (102) attends class 501 and is online on the class's RTM app.
        JsonObject attendees = new JsonObject();
        // Attendee ids of the live session; 102 is the student whose row the test expects after
        // the tutor.
        JsonArray ids = new JsonArray();
        ids.add(102);
        attendees.add("attendees", ids);
        // Replaces the attendees of the stored live session with id 501 before the screen reads
        // it; the intent below passes the same 501.
        server.server().store().update("liveSessions", "id", "501", attendees);
        // Uses the app id "class-app", the same value the intent hands the activity, so both
        // clients share one RTM app and see each other's presence and invitations.
        RtmClient ravi = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "class-app", peerListener());
        ravi.getRtmCallManager().setEventListener(callListener());
        // Logs in as user id "102", matching the seeded attendee, so the tutor's presence query
        // reports this peer online.
        ravi.login(null, "102", null);

        // Must run before the activity is built, since the screen reads the signed-in user as it
        // starts.
        signInAsTutor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoLiveActivity.class)
                .putExtra("EXTRA_APP_ID", "class-app").putExtra("EXTRA_LIVE_SESSION_ID", 501)
                .putExtra("EXTRA_TITLE", "Algebra revision");
        // setup() runs create, start, resume and the first layout, so the list exists when it is
        // looked up below.
        ActivityController<GoLiveActivity> controller = Robolectric.buildActivity(GoLiveActivity.class, intent).setup();
        try {
            GoLiveActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.room_list);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
            // Waits for two rows (tutor and Ravi) and for the first load's spinner to stop, so the
            // later refresh starts from an idle state.
            StubServerRule.idleUntil(() -> rowCount(list) == 2 && !swipe.isRefreshing());
            assertEquals("Asha Rao", name(list, 0));
            assertEquals("Ravi Kumar", name(list, 1));
            // Only the first row (the tutor, per the names above) shows the tvAdmin label.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvAdmin).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvAdmin).getVisibility());
            // Online with no invitation: only the call button shows.
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ivAccept).getVisibility());

            // Ravi calls; the row offers accept and reject; accepting reaches Ravi.
            LocalInvitation call = ravi.getRtmCallManager().createLocalInvitation("101");
            // The invitation targets "101", the id signInAsTutor stores, so it reaches the
            // activity's RTM client.
            ravi.getRtmCallManager().sendLocalInvitation(call, null);
            // The row is rebound when the invitation arrives, so the child is looked up again on
            // each poll rather than held.
            StubServerRule.idleUntil(() -> list.getChildAt(1) != null
                    && list.getChildAt(1).findViewById(R.id.ivAccept).getVisibility() == View.VISIBLE);
            list.getChildAt(1).findViewById(R.id.ivAccept).performClick();
            // Accepting on the row must come back to the caller's onLocalInvitationAccepted, which
            // records "accepted".
            StubServerRule.idleUntil(() -> peerHeard.contains("accepted"));

            // Once accepted the row keeps reject only (a call button to the caller).
            StubServerRule.idleUntil(() -> list.getChildAt(1).findViewById(R.id.ivAccept).getVisibility() == View.GONE);

            // Ravi goes offline: after a pull to refresh only the tutor is listed.
            ravi.logout(null);
            // setRefreshing alone never calls the listener, so the spinner is set as a gesture
            // would set it and the listener is then called directly.
            swipe.setRefreshing(true);
            // SwipeRefreshLayout keeps its OnRefreshListener in a private field; reflection reads
            // the listener the activity registered.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // Checked right after onRefresh returns, so the refresh handler must clear the spinner
            // synchronously.
            assertFalse(swipe.isRefreshing());
            StubServerRule.idleUntil(() -> rowCount(list) == 1);
            // Dropping Ravi's row must not refuse the call that was already accepted.
            assertFalse(peerHeard.contains("refused"));
        } finally {
            // Ends the activity's lifecycle and frees the peer client even on failure, so neither
            // stays logged in for the next test.
            controller.pause().stop().destroy();
            ravi.release();
        }
    }

    /**
     * Writes the tutor's session straight into the application's DataManager, which the activity
     * reads when it starts; id 101 is the invitation target above.
     */
    private static void signInAsTutor() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dataManager =
                ((ValmeraApplication) context).getAppComponent().dataManager();
        dataManager.setAccessToken(StubServerRule.TUTOR_TOKEN);
        dataManager.setUserId(101);
        dataManager.setUserName("Asha Rao");
        dataManager.setUserType("TUTOR");
    }

    private static int rowCount(RecyclerView list) {
        // Counts the adapter's items, not the laid-out children, and reads 0 while no adapter is
        // attached yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String name(RecyclerView list, int row) {
        // Indexes laid-out children, so it matches adapter positions only while every row is on
        // screen from the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvName)).getText().toString();
    }

    private RtmClientListener peerListener() {
        // Listener for the peer client's connection; only text messages are recorded, as "message
        // " plus their text.
        return new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
                peerHeard.add("message " + message.getText());
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
            }
        };
    }

    private RtmCallEventListener callListener() {
        // Listener for the peer's outgoing invitation; only its accept and refuse are recorded,
        // since those are the answers the tutor's row can give.
        return new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
                peerHeard.add("accepted");
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
                peerHeard.add("refused");
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
            }
        };
    }
}
