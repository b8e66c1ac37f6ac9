/*
 * Connects to a Socket.IO chat server for one live session and turns its events into chat
 * messages, participant counts and class or media state for the UI. initSocket picks a connection
 * ID, builds the socket, registers tutor or student listeners according to the LiveSessionActivity
 * flags, and then connects. On connect the client joins the session, starts a 15-second ping loop
 * on the main looper, and asks for either the student list or the session details. Incoming
 * handlers drop payloads for other sessions and report results through
 * LiveSessionViewModel.onEventReceived as (count, code, text, flag) calls, while chat lines pile
 * up in a list whose changes are signalled through a LiveData. The send methods turn model objects
 * into JSONObjects with Gson and emit them, and disconnectSocket stops the ping loop and detaches
 * listeners.
 */
package co.valmera.app.ui.openvidu.ui.session.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.models.ClassEnded
import co.valmera.app.data.model.models.ClassStarted
import co.valmera.app.data.model.models.EndClass
import co.valmera.app.data.model.models.Events
import co.valmera.app.data.model.models.GetSessionDetails
import co.valmera.app.data.model.models.JoinSession
import co.valmera.app.data.model.models.SendNewMessage
import co.valmera.app.data.model.models.SessionDetails
import co.valmera.app.data.model.models.SessionID
import co.valmera.app.data.model.models.StartClass
import co.valmera.app.data.model.models.User
import co.valmera.app.data.model.openvidu.models.Messages
import co.valmera.app.data.model.openvidu.models.RoomParticipants
import co.valmera.app.ui.openvidu.sound.TimeFormatter
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.c.SessionManager
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import co.lynde.uknip.R
import com.google.gson.Gson
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ThreadLocalRandom

/**
 * Each instance serves a single session: every incoming handler compares the payload's sessionId
 * with sessionId, so events for other sessions that arrive on the same socket are ignored.
 */
class ChatManager(
    sessionID: String,
    uniqueID: String,
    streamKey: String,
    sessionManager: SessionManager,
    orgId: String
) {
    private val sessionId: String = sessionID
    private val uniqueID: String = uniqueID
    private val streamKey: String = streamKey

    private val sessionManager: SessionManager = sessionManager
    private val orgId: String = orgId

    private var name = "Tutor"

    companion object {
        /**
         * Shared by all instances through the companion object. It maps a connection ID to the
         * size of the message list at the moment its raise-hand event was handled, and a repeat
         * event for the same ID overwrites the earlier entry.
         */
        val raisedHands = LinkedHashMap<String, Int>()
    }

    /**
     * Assigned only in initSocket; disconnectSocket checks isInitialized, so it can run before
     * initSocket.
     */
    private lateinit var mSocket: Socket

    /**
     * Non-observers replace this default in initSocket with a random 13-digit value, while
     * observers keep it. It is sent with join, chat and event payloads, and onStudentEvents
     * compares it with incoming connection IDs to tell this client's own events apart from
     * others'.
     */
    var connectionID = "-412312412312"

    /**
     * Never reassigned here. It starts equal to connectionID's default, so the third branch of
     * onStudentEvents matches only events whose connection ID still carries that default.
     */
    var connectionIdOverride = "-412312412312"

    val gson = Gson()
    private val messages = ArrayList<Messages>()
    /**
     * Only the signal matters, not the value: it is posted true after every addMessage, and
     * observers then reread getChatMessages.
     */
    private val messageNotifier = MutableLiveData<Boolean>()
    /**
     * Both LiveData fields are updated with postValue because socket listeners run off the main
     * thread.
     */
    val chatDisabled = MutableLiveData<Boolean>()
    val classStarted = MutableLiveData<Boolean>()
    var cdnUrl = ""
    var classStreamKey = ""
    private var participantCount = 2
    /**
     * A running total that is bumped for each chat line and each raise-hand event and then passed
     * as the count with code 101.
     */
    var messageCount = 0
    var unreadCount = 0
    /**
     * This is the same SessionManager object as sessionManager, so both names read and change one
     * participant list.
     */
    private var roomParticipants: SessionManager = sessionManager
    var handler: Handler? = null

    /**
     * Holds user IDs parsed to Int, so a duplicate join or list entry does not change the reported
     * count.
     */
    private val studentIds = HashSet<Int>()

    /**
     * Returns the live list, the same one getChatMessages returns, rather than a copy.
     */
    fun getMessages(): ArrayList<Messages> {
        return messages
    }

    /**
     * The order of steps matters: connectionID must be set before onConnect sends it, and the
     * listeners must be registered before connect() so the connect event is not missed.
     */
    fun initSocket() {
        if (!LiveSessionActivity.isObserver)
            // The bounds 1000000000000 (inclusive) and 10000000000000 (exclusive) always give a
            // 13-digit ID.
            connectionID = ThreadLocalRandom.current()
                .nextLong(1000000000000L, 10000000000000L).toString()


        try {
            val opts: IO.Options = IO.Options()
            // The client is forced onto a secure WebSocket-only transport, with no polling
            // fallback.
            opts.secure = true
            opts.transports = arrayOf("websocket")
            val SOCKET_URL = ValmeraApplication.context.getString(R.string.chat_socket_url)
            mSocket = IO.socket(SOCKET_URL, opts)

        } catch (e: Exception) {
            e.printStackTrace()
            // The failure is reported to the view model under the tag "try_catch" with a bundle of
            // session, method, user type and error text; the URL entry holds the media server
            // string resource.
            val bundle = Bundle()
            bundle.putString("liveSessionID", sessionId)
            bundle.putString("methodName", "initSocketConnection()")
            bundle.putString("URL", ValmeraApplication.context.getString(R.string.media_server_url))
            bundle.putString("userType", LiveSessionActivity.userType.toString())
            e.printStackTrace()
            bundle.putString("error", e.toString())
            LiveSessionViewModel.onMessage
                ?.invoke("try_catch", bundle)
            Log.d("fail", "Failed to connect")
        }
        // Tutors and students listen to different event sets; the observer flag further trims both
        // sets.
        if (LiveSessionActivity.isTutor)
            subscribeTutorEvents()
        else
            subscribeStudentEvents()

        mSocket.connect()
    }

    /**
     * Tutors do not listen for class_started or class_ended. Non-observer tutors also receive the
     * student list, the session details and the chat history.
     */
    private fun subscribeTutorEvents() {

        mSocket.on(Socket.EVENT_CONNECT, onConnect)
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError)

        mSocket.on("update_chat", onUpdateChat)
        mSocket.on("student_events", onStudentEvents)

        if (!LiveSessionActivity.isObserver) {
            mSocket.on("student_joined", onStudentJoined)
            mSocket.on("session_students", onSessionStudents)
            mSocket.on("session_details", onSessionDetails)
            mSocket.on("chat_msgs", onChatMessages)
        }
    }

    /**
     * Students additionally listen for class start and end, but never for session_details.
     */
    private fun subscribeStudentEvents() {

        mSocket.on(Socket.EVENT_CONNECT, onConnect)
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError)

        mSocket.on("update_chat", onUpdateChat)
        mSocket.on("class_started", onClassStarted)
        mSocket.on("class_ended", onClassEnded)
        mSocket.on("student_events", onStudentEvents)

        if (!LiveSessionActivity.isObserver) {
            mSocket.on("student_joined", onStudentJoined)
            mSocket.on("session_students", onSessionStudents)
            mSocket.on("chat_msgs", onChatMessages)
        }
    }

    /**
     * Runs on every connect event the socket fires, and each run creates a new Handler and a new
     * ping loop.
     */
    private val onConnect = Emitter.Listener {
        handler = Handler(Looper.getMainLooper())
        // Keep-alive ping every 15 seconds
        handler?.postDelayed(object : Runnable {
            override fun run() {
                mSocket.emit("ping", "Pong")
                handler?.postDelayed(this, 15000L)
            }
        }, 15000L)

        // The join payload carries the current epoch milliseconds as a string, the platform label
        // "mobile" and this client's connectionID.
        val data =
            JoinSession(
                sessionId, LiveSessionActivity.isTutor,
                uniqueID, LiveSessionActivity.userName, "",
                "" + System.currentTimeMillis(), "mobile", connectionID
            )

        val s = gson.toJson(data)
        val jsonSession = JSONObject(s)
        mSocket.emit("join_session", jsonSession, Ack { })

        // After joining, students ask for the current students in the session, and tutors ask for
        // the session details that onSessionDetails handles.
        if (!LiveSessionActivity.isTutor) {
            val emitData = SessionID(sessionId)
            val s = gson.toJson(emitData)
            val jsonDetails = JSONObject(s)
            mSocket.emit("get_students", jsonDetails, Ack { })

            // The set is seeded with the fixed ID 221112 and with this user's own ID, so the first
            // count reported is 2, or 1 if uniqueID parses to 221112. uniqueID must be a decimal
            // Int string, or toInt throws.
            studentIds.add(221112)
            studentIds.add(uniqueID.toInt())
            LiveSessionViewModel.onEventReceived
                ?.invoke(studentIds.size, 114, "", false)
        } else {
            val getSessionEmitData =
                GetSessionDetails(
                    LiveSessionActivity.userName, orgId,
                    sessionId, LiveSessionActivity.batchName, "android"
                )
            val s = gson.toJson(getSessionEmitData)
            val jsonDetails = JSONObject(s)
            mSocket.emit("get_session_details", jsonDetails, Ack { })
        }
    }

    /**
     * The payload is a JSON array of objects with userId, name and sessionId. The tutor branch
     * rebuilds the participant entries, while the student branch only counts IDs.
     */
    private val onSessionStudents = Emitter.Listener {
        val data = it[0].toString()
        val jsonArray = JSONArray(data)
        if (LiveSessionActivity.isTutor) {
            for (i in 0 until jsonArray.length()) {
                val jsonEvent = jsonArray.getJSONObject(i)
                val userID = jsonEvent.getString("userId")
                val name = jsonEvent.getString("name")
                val sessionId = jsonEvent.getString("sessionId")

                // Entries for other sessions and for this session's own user are skipped, so they
                // reach neither studentIds nor the participants list below.
                if (this.sessionId == sessionId && userID != uniqueID) {
                    studentIds.add(userID.toInt())
                } else {
                    continue
                }

                // Entries built from this list have an empty connection ID and the fixed value 1
                // in the slot where onStudentJoined puts its tutor flag.
                val user =
                    RoomParticipants(
                        name, "", R.drawable.fake_user_icon,
                        true, false, 153, 1, userID.toInt(), false
                    )

                // Any existing entry with the same ID is removed before the new one is appended,
                // so the list holds one entry per user and a repeated user moves to the end. For
                // example, [A, B] followed by A becomes [B, A].
                val index = sessionManager.getParticipants().indexOfFirst { key ->
                    key.uniqueID.toString() == userID
                }

                if (index != -1)
                    sessionManager.getParticipants().removeAt(index)

                sessionManager.getParticipants().add(user)

                // The count is reported inside the loop, once for each accepted entry, so
                // observers see it rise step by step.
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        sessionManager.getParticipants().size,
                        114, "", false
                    )

                roomParticipants.setParticipantCount(roomParticipants.getParticipants().size)
            }
        } else {
            // Here the report and setParticipantCount run for every array entry, including entries
            // for other sessions and for this user. An array of three entries yields three calls,
            // each with the current set size.
            for (i in 0 until jsonArray.length()) {
                val jsonEvent = jsonArray.getJSONObject(i)
                val userID = jsonEvent.getString("userId")
                val sessionId = jsonEvent.getString("sessionId")
                if (this.sessionId == sessionId && userID != uniqueID) {
                    studentIds.add(userID.toInt())
                }

                LiveSessionViewModel.onEventReceived
                    ?.invoke(studentIds.size, 114, "", false)

                roomParticipants.setParticipantCount(studentIds.size)
            }
        }

    }

    /**
     * The three fields are joined with commas under code 184. For example, streamKey "abc",
     * serverUrl "srv" and bitrate 2500 become "abc,srv,2500", and a comma inside any field would
     * shift the parts the receiver splits.
     */
    private val onSessionDetails = Emitter.Listener {
        val data = gson.fromJson(it[0].toString(),
            SessionDetails::class.java)

        LiveSessionViewModel.onEventReceived
            ?.invoke(
                0, 184,
                "${data.streamKey},${data.serverUrl},${data.bitrate}", false
            )
    }

    /**
     * Handles the chat history. Each entry for this session is stored as type 91 if someone else
     * sent it or 92 if this user sent it, and entries for other sessions are skipped without
     * touching messageCount.
     */
    private val onChatMessages = Emitter.Listener {
        val data = it[0].toString()
        val jsonArray = JSONArray(data)

        for (i in 0 until jsonArray.length()) {
            val jObject = jsonArray.getJSONObject(i)
            val event = gson.fromJson(jObject.toString(),
                SendNewMessage::class.java)
            if (event.sessionId == sessionId && event.user.id != LiveSessionActivity.userId) {
                // Both message kinds store LiveSessionActivity.userId as the id field, not the
                // sender's ID.
                addMessage(
                    Messages(
                        event.user.name,
                        event.message, event.sent_at,
                        91, LiveSessionActivity.userId.toString(),
                        false
                    )
                )
                messageCount += 1
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        messageCount,
                        101,
                        "91", false
                    )
            } else if (event.sessionId == sessionId
                && event.user.id == LiveSessionActivity.userId
            ) {
                addMessage(
                    Messages(
                        event.user.name,
                        event.message, event.sent_at,
                        92, LiveSessionActivity.userId.toString(),
                        false
                    )
                )
                // The text of the 101 call tells observers which kind was added: "91" for others,
                // "92" for this user.
                messageCount += 1
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        messageCount,
                        101, "92",
                        false
                    )
            }
        }
    }

    /**
     * A join whose uid equals this client's uniqueID is the server echoing this client's own join
     * and is ignored.
     */
    private val onStudentJoined = Emitter.Listener {
        Log.e("onParticipantJoin", it.size.toString())
        val joinSession = gson.fromJson(it[0].toString(),
            JoinSession::class.java)
        if (joinSession.sessionId == sessionId && joinSession.uid != uniqueID) {
            if (LiveSessionActivity.isTutor) {
                // The flag maps to 0 when the joiner is a tutor and 1 otherwise.
                val isTutor = if (joinSession.isTutor) 0 else 1
                val user =
                    RoomParticipants(
                        joinSession.name, joinSession.connectionID,
                        R.drawable.fake_user_icon, true, false,
                        153, isTutor, joinSession.uid.toInt(), false
                    )

                val index = sessionManager.getParticipants().indexOfFirst { key ->
                    key.uniqueID.toString() == joinSession.uid
                }

                if (index != -1)
                    sessionManager.getParticipants().removeAt(index)

                sessionManager.getParticipants().add(user)
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        sessionManager.getParticipants().size,
                        114, "", false
                    )

                roomParticipants.setParticipantCount(roomParticipants.getParticipants().size)
            } else {
                // Because studentIds is a set, a repeated join leaves the reported size unchanged,
                // even though participantCount still grows.
                studentIds.add(joinSession.uid.toInt())
                participantCount += 1
                LiveSessionViewModel.onEventReceived
                    ?.invoke(studentIds.size, 114, "", false)
                roomParticipants.setParticipantCount(studentIds.size)
            }
        }
    }

    /**
     * Applies the class settings the tutor chose, for this session only.
     */
    private val onClassStarted = Emitter.Listener {
        val data = gson.fromJson(it[0].toString(),
            ClassStarted::class.java)
        classStreamKey = data.streamKey
        if (data.sessionId == sessionId) {
            // Only true flags are forwarded, so a false flag leaves the current video, audio or
            // chat state as it is.
            if (data.isVideoDisabled)
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0, 106,
                        "", data.isVideoDisabled
                    )

            if (data.isAudioDisabled)
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0, 108,
                        "", data.isAudioDisabled
                    )

            if (data.isChatDisabled)
                chatDisabled.postValue(data.isChatDisabled)

            cdnUrl = data.cdnUrl
            // cdnUrl is assigned before classStarted is posted, so observers that read it when
            // notified see the new value.
            classStarted.postValue(true)
        }
    }

    /**
     * Students in this session get code -3 with the text "tutor_exit" and the flag true.
     */
    private val onClassEnded = Emitter.Listener {
        val data = gson.fromJson(it[0].toString(),
            ClassEnded::class.java)
        if (data.sessionId == sessionId) {
            LiveSessionViewModel.onEventReceived
                ?.invoke(
                    0,
                    -3,
                    "tutor_exit",
                    true
                )
        }
    }

    /**
     * Branches are tested in order and the first match wins, so an event matching an earlier
     * branch never reaches the later checks.
     */
    private val onStudentEvents = Emitter.Listener {
        // The time is the text after the first space of the formatted timestamp; the format must
        // contain a space, or the index [1] throws.
        val time = TimeFormatter.getTimestampStringFormat().toString().split(" ")[1]
        val data = gson.fromJson(it[0].toString(),
            Events::class.java)
        // An event of type 154 from another connection reaches only non-observer tutors and is
        // forwarded as code 181 with its text and flag.
        if (data.sessionId == sessionId && data.connectionID != connectionID && data.eventType == 154 && LiveSessionActivity.isTutor && !LiveSessionActivity.isObserver
        ) {
            LiveSessionViewModel.onEventReceived
                ?.invoke(
                    0, 181,
                    data.event, data.isAllowed
                )
        } else if (data.sessionId == sessionId && data.connectionID != connectionID
            && data.eventType == 155 && !LiveSessionActivity.isObserver
        ) {

            // Type 155, the type sendDisconnected emits, marks another participant as gone. Tutors
            // remove that user's entry and report the departing connection ID, while students drop
            // the ID from the set.
            if (LiveSessionActivity.isTutor) {
                val index = roomParticipants.getParticipants().indexOfFirst { key ->
                    key.uniqueID == data.userId.toInt()
                }

                if (index != -1)
                    roomParticipants.getParticipants().removeAt(index)

                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        roomParticipants.getParticipants().size,
                        114,
                        data.connectionID, false
                    )

                roomParticipants.setParticipantCount(roomParticipants.getParticipants().size)
            } else {
                participantCount -= 1
                studentIds.remove(data.userId.toInt())
                LiveSessionViewModel.onEventReceived
                    ?.invoke(studentIds.size, 114, "", false)
                roomParticipants.setParticipantCount(studentIds.size)

            }
        } else if (data.sessionId == sessionId && data.connectionID == connectionIdOverride
        ) {
            // This fires only while the sender's connection ID equals both the override default
            // and this client's connectionID, which holds only for a client that kept the default.
            if (data.eventType == 102 && data.connectionID == connectionID
                && data.userType == 0
            ) {
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0,
                        115, data.event, data.isAllowed
                    )
            }
        } else if (data.sessionId == sessionId) {
            // All other events for this session are dispatched by eventType. Some checks use the
            // sender's userType (data.userType), and others use this device's
            // LiveSessionActivity.userType.
            if (data.eventType == 108 && LiveSessionActivity.userType == 1) {
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0, 108,
                        "", data.isAllowed
                    )
            } else if (data.eventType == 106 && data.userType == 0) {
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0,
                        106, "", data.isAllowed
                    )
            } else if (data.eventType == 93 && LiveSessionActivity.userType == 0) {
                // A raise-hand event appends a message only when isAllowed is true, but
                // raisedHands and messageCount update either way. With 4 messages, a raise appends
                // one and stores 5 for the connection, while a lower appends nothing and stores 4.
                val message =
                    Messages(
                        data.name, " raised hand", "", 93,
                        data.connectionID, false
                    )

                if (data.isAllowed)
                    addMessage(message)

                raisedHands[data.connectionID] = messages.size
                messageCount += 1

                // The text packs the type and the sender's connection as "93,<connectionID>".
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        messageCount,
                        101, "93,${data.connectionID}", data.isAllowed
                    )
            } else if (data.eventType == 102 && data.connectionID == connectionID
                && data.userType == 0
            ) {
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0,
                        102, data.event, data.isAllowed
                    )
            } else if (data.eventType == 102 && data.connectionID != connectionID
                && data.userType == 0
            ) {
                LiveSessionViewModel.onEventReceived
                    ?.invoke(
                        0,
                        109, data.connectionID, !data.isAllowed
                    )
            } else if (data.eventType == 98 && LiveSessionActivity.userType == 1) {
                // A chat toggle posts the inverse of isAllowed to chatDisabled and adds a system
                // line stamped with the local time.
                chatDisabled.postValue(!data.isAllowed)
                val event = if (!data.isAllowed) "Tutor disabled chat" else "Tutor enabled chat"
                addMessage(
                    Messages(
                        "", event,
                        time, 98, "", data.isAllowed
                    )
                )
            }
        }
    }

    /**
     * Connection errors are reported under the tag "ChatManager_socket", with the first listener
     * argument as the error text.
     */
    private val onConnectError = Emitter.Listener {
        val bundle = Bundle()
        bundle.putString("liveSessionID", sessionId)
        bundle.putString("methodName", "onError()")
        bundle.putString("URL", ValmeraApplication.context.getString(R.string.media_server_url))
        bundle.putString("userType", LiveSessionActivity.userType.toString())
        bundle.putString("error", it[0].toString())
        LiveSessionViewModel.onMessage
            ?.invoke("ChatManager_socket", bundle)
        Log.e("log", it[0].toString())
    }

    /**
     * Live messages sent by this user are skipped, because sendChatMessage already added them
     * locally as type 92.
     */
    private val onUpdateChat = Emitter.Listener {
        val event = gson.fromJson(it[0].toString(),
            SendNewMessage::class.java)
        if (event.sessionId == sessionId && event.user.id != LiveSessionActivity.userId) {
            addMessage(
                Messages(
                    event.user.name,
                    event.message, event.sent_at,
                    91, LiveSessionActivity.userId.toString(),
                    false
                )
            )

            messageCount += 1
            LiveSessionViewModel.onEventReceived
                ?.invoke(
                    messageCount,
                    101,
                    "91", false
                )
        }
    }

    /**
     * postValue lets socket threads call this. Several posts before the main thread runs can merge
     * into one notification, so observers should reread the whole list.
     */
    fun addMessage(message: Messages) {
        messages.add(message)
        messageNotifier.postValue(true)
    }

    fun getChatMessages(): ArrayList<Messages> {
        return messages
    }

    fun getNewMessageSignal(): MutableLiveData<Boolean> {
        return messageNotifier
    }

    /**
     * The message is added locally as type 92 right after the emit, without waiting for the empty
     * acknowledgement, and it is stamped with the same time format as received events.
     */
    fun sendChatMessage(message: String) {
        val time = TimeFormatter.getTimestampStringFormat().toString().split(" ")[1]
        val newMessage =
            SendNewMessage(
                uniqueID, sessionId, message,
                User(LiveSessionActivity.userId, LiveSessionActivity.userName, ""), time,
                connectionID
            )
        val s = gson.toJson(newMessage)
        val jsonNewMsg = JSONObject(s)
        mSocket.emit("send_msg", jsonNewMsg, Ack { })
        addMessage(
            Messages(
                LiveSessionActivity.userName,
                message, time, 92, connectionID, false
            )
        )
    }

    /**
     * The connectionID parameter, not the field, goes into the payload, so the caller picks the
     * target connection. The 102 branches of onStudentEvents on each receiver compare it with
     * their own connectionID.
     */
    fun sendMediaEvent(connectionID: String, isEnabled: Boolean, event: Int) {
        val time = TimeFormatter.getTimestampStringFormat().toString().split(" ")[1]

        val mediaEvent =
            Events(
                uniqueID, sessionId, event.toString(), 102,
                isEnabled, LiveSessionActivity.userType, LiveSessionActivity.userName,
                connectionID
            )
        val s = gson.toJson(mediaEvent)
        val jsonMediaEvent = JSONObject(s)
        mSocket.emit("student_events", jsonMediaEvent)
    }

    /**
     * Sends type 93, which onStudentEvents on each receiver records as a raised or lowered hand
     * according to isRaised.
     */
    fun sendRaiseHand(connectionID: String, isRaised: Boolean) {
        val mediaEvent =
            Events(
                uniqueID, sessionId, "", 93,
                isRaised, LiveSessionActivity.userType, LiveSessionActivity.userName,
                connectionID
            )
        val s = gson.toJson(mediaEvent)
        val jsonMediaEvent = JSONObject(s)
        mSocket.emit("student_events", jsonMediaEvent)
    }

    /**
     * Unlike sendMediaEvent, this always sends this client's own connectionID together with the
     * caller's type, flag and text.
     */
    fun sendEvent(event: Boolean, type: Int, participantMessage: String) {
        val mediaEvent =
            Events(
                uniqueID, sessionId, participantMessage, type, event,
                LiveSessionActivity.userType, LiveSessionActivity.userName, connectionID
            )

        val s = gson.toJson(mediaEvent)
        val jsonMediaEvent = JSONObject(s)
        mSocket.emit("student_events", jsonMediaEvent)
    }

    /**
     * Both startClass and endClass send the streamKey given to the constructor, not
     * classStreamKey.
     */
    fun startClass() {
        val data =
            StartClass(sessionId, streamKey)
        val s = gson.toJson(data)
        val jsonData = JSONObject(s)
        mSocket.emit("start_class", jsonData)
    }

    fun endClass() {
        val data = EndClass(sessionId, streamKey)
        val s = gson.toJson(data)
        val jsonData = JSONObject(s)
        mSocket.emit("end_class", jsonData)
    }

    /**
     * Announces this client's departure with type 155 and the text "DISCONNECTED", which other
     * clients handle in the leave branch of onStudentEvents.
     */
    fun sendDisconnected() {
        val mediaEvent =
            Events(
                uniqueID, sessionId, "DISCONNECTED", 155,
                false, LiveSessionActivity.userType,
                LiveSessionActivity.userName, connectionID
            )

        val s = gson.toJson(mediaEvent)
        val jsonMediaEvent = JSONObject(s)
        mSocket.emit("student_events", jsonMediaEvent)

    }

    /**
     * The ping callbacks are cleared first, even when the socket was never created, and the socket
     * is disconnected before its listeners are detached.
     */
    fun disconnectSocket() {
        handler?.removeCallbacksAndMessages(null)
        if (::mSocket.isInitialized) {
            mSocket.disconnect()

            mSocket.off(Socket.EVENT_CONNECT, onConnect)
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError)

            mSocket.off("update_chat", onUpdateChat)

            // The class start and end listeners are detached only for students, since only
            // subscribeStudentEvents registers them.
            if (!LiveSessionActivity.isTutor) {
                mSocket.off("class_started", onClassStarted)
                mSocket.off("class_ended", onClassEnded)
            }

            mSocket.off("student_events", onStudentEvents)
        }
    }
}
