package co.valmera.app.ui.openvidu.ui.session.screen;

import android.view.View;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import java.util.Collections;

import co.valmera.app.ui.openvidu.ui.session.c.a.SdpObserverAdapter;
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager;

/**
 * Publishes the screen track of the screen-sharing session on its own connection. Java, as callers use
 * both the renderer property and setRenderer.
 */
public class ScreenPublisher {
    private final ScreenParticipant participant;
    private final ScreenSessionManager sessionManager;
    private final ChatManager chatManager;
    private final int userRole;
    private final int userId;
    private SurfaceViewRenderer renderer;
    private boolean stopped;

    public ScreenPublisher(ScreenParticipant participant, ScreenSessionManager sessionManager, ChatManager chatManager,
                           int userRole, int userId) {
        this.participant = participant;
        this.sessionManager = sessionManager;
        this.chatManager = chatManager;
        this.userRole = userRole;
        this.userId = userId;
    }

    public void publish() {
        if (stopped || participant == null || sessionManager == null || participant.getVideoTrack() == null) {
            return;
        }
        PeerConnection connection = sessionManager.createPeerConnection();
        if (connection == null) {
            return;
        }
        participant.setPeerConnection(connection);
        connection.addTrack(participant.getVideoTrack(), Collections.singletonList("screen-" + userId));
        // The screen joins the session as a participant of its own; once in, its offer is set and sent.
        sessionManager.connect(() -> connection.createOffer(new SdpObserverAdapter("screen offer") {
            @Override
            public void onCreateSuccess(SessionDescription offer) {
                super.onCreateSuccess(offer);
                connection.setLocalDescription(new SdpObserverAdapter("screen set offer"), offer);
                sessionManager.publish(offer);
            }
        }, new MediaConstraints()));
    }

    public SurfaceViewRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SurfaceViewRenderer renderer) {
        this.renderer = renderer;
    }

    /** Stops showing the shared screen locally. */
    public void stopRenderer() {
        if (renderer != null) {
            renderer.setVisibility(View.GONE);
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void unpublish() {
        if (participant != null && participant.getPeerConnection() != null) {
            participant.getPeerConnection().close();
        }
    }

    /** Closes the screen's connection and leaves the media session. */
    public void disconnect() {
        unpublish();
        if (sessionManager != null) {
            sessionManager.disconnect();
        }
    }

    public void cancel() {
        stopped = true;
    }
}
