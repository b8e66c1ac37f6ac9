package co.valmera.app.ui.openvidu.ui.session.screen

import android.util.Log
import co.valmera.app.ui.openvidu.ui.session.c.a.SdpObserverAdapter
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

/**
 * The shared screen's own signalling connection to the media server ([url], the media_server_url
 * setting; JSON-RPC 2.0 over a WebSocket, as CustomWebSocket speaks it): the screen joins the session
 * as one more participant named [name], [onJoined] then makes its offer, which [publish] sends. Those
 * who receive the screen answer it and send their candidates here.
 */
class ScreenWebSocket(
    private val sessionId: String,
    private val name: String,
    private val url: String,
    private val connection: () -> PeerConnection?,
    private val onJoined: Runnable
) : WebSocketListener() {

    private val client = OkHttpClient()
    private var socket: WebSocket? = null
    private var requests = 0

    /** The screen's id in the session, once joined. */
    @Volatile
    var connectionId: String? = null
        private set

    fun connect() {
        socket = client.newWebSocket(Request.Builder().url(url).build(), this)
    }

    fun publish(offer: SessionDescription) {
        send("publishVideo", JsonObject().apply { addProperty("sdpOffer", offer.description) })
    }

    /** A candidate of the screen's own connection, for those who receive it. */
    fun sendIceCandidate(candidate: IceCandidate) {
        send("onIceCandidate", JsonObject().apply {
            addProperty("endpointName", connectionId)
            addProperty("candidate", candidate.sdp)
            addProperty("sdpMid", candidate.sdpMid)
            addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        })
    }

    /** Leaves the session and closes the connection. */
    fun close() {
        send("leaveRoom", JsonObject())
        socket?.close(1000, "bye")
        client.dispatcher().executorService().shutdown()
    }

    @Synchronized
    private fun send(method: String, params: JsonObject) {
        val request = JsonObject()
        request.addProperty("jsonrpc", "2.0")
        request.addProperty("id", ++requests)
        request.addProperty("method", method)
        request.add("params", params)
        socket?.send(request.toString())
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        send("joinRoom", JsonObject().apply {
            addProperty("session", sessionId)
            addProperty("metadata", name)
        })
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        val result = message.get("result")
        if (connectionId == null && result != null && result.isJsonObject && result.asJsonObject.has("value")) {
            connectionId = result.asJsonObject.get("id").asString
            onJoined.run()
            return
        }
        val params = message.getAsJsonObject("params") ?: return
        val screen = connection() ?: return
        when (message.get("method")?.asString) {
            "answerReceived" -> if (screen.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                val answer = SessionDescription(SessionDescription.Type.ANSWER, params.get("sdpAnswer").asString)
                screen.setRemoteDescription(SdpObserverAdapter("screen set answer"), answer)
            }
            "iceCandidate" -> if (params.get("endpointName")?.asString == connectionId) {
                screen.addIceCandidate(
                    IceCandidate(params.get("sdpMid").asString, params.get("sdpMLineIndex").asInt, params.get("candidate").asString)
                )
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e("ScreenWebSocket", "screen connection failed", t)
    }
}
