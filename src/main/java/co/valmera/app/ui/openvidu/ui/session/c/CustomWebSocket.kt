/*
 * Runs the session's signalling: connect registers this listener with the session manager and
 * opens the socket, onOpen sends joinRoom, and the joinRoom result publishes this device and
 * answers everyone already publishing. Every request goes through call, which numbers it and
 * records its method in pending so that the response can be matched back by id. Later
 * notifications add participants, answer their offers, apply answers to this device's offer, route
 * candidates to the local or a remote connection, and drop those who leave. Remote connections are
 * counted in streams, and candidates that arrive too early wait in the participant's pending list.
 */
package co.valmera.app.ui.openvidu.ui.session.c

import android.util.Log
import co.valmera.app.ui.openvidu.ui.session.c.a.SdpObserverAdapter
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The media signalling connection: JSON-RPC 2.0 over a WebSocket to the media server ([url], the
 * media_server_url setting). Joins the session, publishes the local offer, answers the offers of
 * others, and carries ICE candidates both ways. Messages arrive on OkHttp's reader thread.
 */
class CustomWebSocket(
    private val sessionManager: SessionManager,
    private val localParticipant: LocalParticipant,
    private val url: String
) : WebSocketListener() {

    /**
     * Each instance has its own client, and close shuts down that client's dispatcher, so connect
     * on the same instance cannot open a new socket after close.
     */
    private val client = OkHttpClient()
    /**
     * Null until connect; before then, call records a request in pending but sends nothing.
     */
    private var socket: WebSocket? = null
    /**
     * Starts at zero and incrementAndGet hands out 1, 2, 3 and so on, so the first request sent
     * gets id 1.
     */
    private val nextId = AtomicInteger()
    /**
     * Maps request id to method name, since a response carries only the id; an entry is removed
     * when its response arrives, and an entry whose request gets no response stays.
     */
    private val pending = ConcurrentHashMap<Int, String>()
    private var streams = 0

    /**
     * The manager gets this instance before the socket exists, so it is in place before any
     * message can arrive.
     */
    fun connect() {
        sessionManager.setWebSocket(this)
        socket = client.newWebSocket(Request.Builder().url(url).build(), this)
    }

    /** Leaves the session and closes the connection. */
    fun close() {
        // The leaveRoom request is enqueued before the close frame, and OkHttp sends already
        // enqueued messages before closing, so it still goes out.
        call("leaveRoom", JsonObject())
        // 1000 is the WebSocket code for a normal closure.
        socket?.close(1000, "bye")
        client.dispatcher().executorService().shutdown()
    }

    fun sendSessionDescription(sessionDescription: SessionDescription) {
        val params = JsonObject()
        // Sent as publishVideo; its response is not read here, and the answer comes back as an
        // answerReceived notification that answered handles.
        params.addProperty("sdpOffer", sessionDescription.description)
        call("publishVideo", params)
    }

    /** endpointName: the connection the candidate belongs to (this device's own, or a remote one). */
    fun sendIceCandidate(iceCandidate: IceCandidate, endpointName: String?) {
        // Gson writes a null endpointName as JSON null.
        val params = JsonObject()
        params.addProperty("endpointName", endpointName)
        params.addProperty("candidate", iceCandidate.sdp)
        params.addProperty("sdpMid", iceCandidate.sdpMid)
        params.addProperty("sdpMLineIndex", iceCandidate.sdpMLineIndex)
        call("onIceCandidate", params)
    }

    /**
     * Builds a JSON-RPC 2.0 request, for example joinRoom as
     * {"jsonrpc":"2.0","id":1,"method":"joinRoom","params":{...}}; the id goes into pending before
     * sending, so even a fast response finds its method.
     */
    private fun call(method: String, params: JsonObject) {
        val id = nextId.incrementAndGet()
        pending[id] = method
        val request = JsonObject()
        request.addProperty("jsonrpc", "2.0")
        request.addProperty("id", id)
        request.addProperty("method", method)
        request.add("params", params)
        // With no socket yet, the request is dropped while its id stays in pending.
        socket?.send(request.toString())
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val params = JsonObject()
        // Joins with the session id and this participant's name as metadata, which other devices
        // read back through text(params, "metadata").
        params.addProperty("session", sessionManager.requireSessionId())
        params.addProperty("metadata", localParticipant.participantName)
        call("joinRoom", params)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Every frame is expected to be a JSON object; a response has a non-null id, and anything
        // else is a notification with method and params.
        val message = JsonParser.parseString(text).asJsonObject
        if (message.has("id") && !message.get("id").isJsonNull) {
            // An id that is not in pending gives a null method, which is logged as null on error
            // and otherwise ignored.
            val method = pending.remove(message.get("id").asInt)
            // An error response for any method, including onIceCandidate and sendAnswer, raises
            // the same event as onFailure; of the successful responses, only joinRoom's result is
            // read.
            if (message.has("error")) {
                Log.e(TAG, "$method failed: ${message.get("error")}")
                LiveSessionViewModel.onEventReceived?.invoke(0, -2, "204", true)
            } else if (method == "joinRoom") {
                joined(message.getAsJsonObject("result"))
            }
            return
        }
        // A notification without params gets an empty object, so text lookups give empty strings
        // instead of throwing.
        val params = message.getAsJsonObject("params") ?: JsonObject()
        // For participantLeft, an unknown connection id removes nothing and the null result skips
        // dispose; unknown methods fall through silently.
        when (message.get("method")?.asString) {
            "participantJoined" -> remote(params.get("id").asString, text(params, "metadata"))
            "participantPublished" -> offered(params)
            "answerReceived" -> answered(params)
            "iceCandidate" -> candidate(params)
            "participantLeft" -> sessionManager.removeRemoteParticipant(text(params, "connectionId"))?.dispose()
        }
    }

    /**
     * Raises the same event as an error response and marks the session disconnected; onClosed only
     * marks it disconnected.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e(TAG, "media connection failed", t)
        sessionManager.setConnected(false)
        LiveSessionViewModel.onEventReceived?.invoke(0, -2, "204", true)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        sessionManager.setConnected(false)
    }

    /** In the session: publish (onSessionStart), then receive those who already publish. */
    private fun joined(result: JsonObject) {
        // The id is set first because candidate compares endpointName with it to find the
        // candidates meant for the publishing connection.
        localParticipant.setConnectionId(result.get("id").asString)
        sessionManager.setConnected(true)
        LiveSessionViewModel.onSessionStart?.invoke()
        // value lists those already in the session; each entry is added even without an offer, and
        // those with an sdpOffer are answered through the same path as a participantPublished
        // notification.
        for (element in result.getAsJsonArray("value")) {
            val other = element.asJsonObject
            remote(other.get("id").asString, text(other, "metadata"))
            if (other.has("sdpOffer")) {
                offered(other)
            }
        }
    }

    /**
     * Get-or-create keyed by connection id, so a participant seen several times (joinRoom list,
     * participantJoined, participantPublished, a candidate) stays one object; the name counts only
     * on creation, so a participant first created by candidate keeps an empty name.
     */
    private fun remote(connectionId: String, name: String): RemoteParticipant {
        return sessionManager.getRemoteParticipant(connectionId)
            ?: RemoteParticipant(connectionId, name).also { sessionManager.addRemoteParticipant(it) }
    }

    /** Another participant's offer: a receiving connection answers it. */
    private fun offered(params: JsonObject) {
        val connectionId = params.get("id").asString
        val participant = remote(connectionId, text(params, "metadata"))
        // With no factory, or with a connection already present for this participant, a repeated
        // offer is ignored rather than answered twice.
        if (sessionManager.getPeerConnectionFactory() == null || participant.peerConnection != null) {
            return
        }
        // streams++ gives each receiving connection its own index, so the first remote gets 0 and
        // the next gets 1; it advances only when a connection is created.
        sessionManager.createRemotePeerConnection(connectionId, streams++)
        val connection = participant.peerConnection
        val offer = SessionDescription(SessionDescription.Type.OFFER, text(params, "sdpOffer"))
        // The steps are chained: the answer is created only after the offer is set, and it is set
        // locally and sent as sendAnswer to the offering connection only after it is created, so a
        // failure at any step stops the chain.
        connection.setRemoteDescription(object : SdpObserverAdapter("remote set offer") {
            override fun onSetSuccess() {
                super.onSetSuccess()
                connection.createAnswer(object : SdpObserverAdapter("remote answer") {
                    override fun onCreateSuccess(sessionDescription: SessionDescription) {
                        super.onCreateSuccess(sessionDescription)
                        // The answer is sent without waiting for this set to succeed.
                        connection.setLocalDescription(SdpObserverAdapter("remote set answer"), sessionDescription)
                        val answer = JsonObject()
                        answer.addProperty("to", connectionId)
                        answer.addProperty("sdpAnswer", sessionDescription.description)
                        call("sendAnswer", answer)
                    }
                }, null)
            }
        }, offer)
    }

    /** A receiver's answer to this device's offer. */
    private fun answered(params: JsonObject) {
        // Without a publishing connection, the answer is dropped.
        val connection = localParticipant.peerConnection ?: return
        // The answer is applied only while this device's offer is outstanding, so a repeated
        // answer after the connection is stable is ignored.
        if (connection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            val answer = SessionDescription(SessionDescription.Type.ANSWER, text(params, "sdpAnswer"))
            connection.setRemoteDescription(SdpObserverAdapter("local set answer"), answer)
        }
    }

    private fun candidate(params: JsonObject) {
        // sdpMLineIndex is read with asInt and so must be present; the other fields default to
        // empty strings.
        val candidate = IceCandidate(text(params, "sdpMid"), params.get("sdpMLineIndex").asInt, text(params, "candidate"))
        val endpoint = text(params, "endpointName")
        // Candidates addressed to this device's own endpoint belong to the publishing connection,
        // and they are dropped if that connection does not exist yet.
        if (endpoint == localParticipant.getConnectionId()) {
            localParticipant.peerConnection?.addIceCandidate(candidate)
            return
        }
        // Otherwise from names the remote sender, and a participant not yet known is created with
        // an empty name.
        val participant = remote(text(params, "from"), "")
        val connection = participant.peerConnection
        // A candidate can be added only once the remote description is set, so until then it waits
        // in the participant's list, locked on the participant, which is the same monitor as its
        // synchronized getter; whatever drains the list must hold that lock too.
        if (connection == null || connection.remoteDescription == null) {
            synchronized(participant) { participant.pendingCandidates.add(candidate) }
        } else {
            connection.addIceCandidate(candidate)
        }
    }

    /**
     * Missing keys and JSON nulls become empty strings instead of exceptions; any other value is
     * read with asString.
     */
    private fun text(o: JsonObject, key: String): String {
        val e = o.get(key)
        return if (e == null || e.isJsonNull) "" else e.asString
    }

    companion object {
        private const val TAG = "CustomWebSocket"
    }
}
