/*
 * Runs one live audio/video class session on the device. It builds the chat controller, the WebRTC
 * session manager, the local participant with its publisher, and an optional second session for
 * screen sharing, and endSession tears the main session down. Callers set the order of setup:
 * setSessionId and setName first, then startSession or initSessionManager, then setupListeners,
 * which fills the companion-object callback slots that route numeric event codes either to state
 * held here or to LiveSessionActivity's event callback. Separately, DataManager REST calls create,
 * look up, join, check and end a live session and post their results to LiveData. Network speed
 * tests and location lookups report back through the on…Received and on…Measured methods.
 */
package co.valmera.app.ui.openvidu.ui.session.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.models.URLInfo
import co.valmera.app.data.model.openvidu.models.Messages
import co.valmera.app.data.model.openvidu.models.RoomParticipants
import co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.openvidu.sound.AudioManager
import co.valmera.app.ui.openvidu.sound.SoundPlayer
import co.valmera.app.ui.openvidu.sound.SpeechListener
import co.valmera.app.ui.openvidu.sound.TimeFormatter
import co.valmera.app.ui.openvidu.tasks.DownloadSpeedTest
import co.valmera.app.ui.openvidu.tasks.LocationTask
import co.valmera.app.ui.openvidu.tasks.UploadSpeedTest
import co.valmera.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.openvidu.ui.session.c.LocalParticipant
import co.valmera.app.ui.openvidu.ui.session.c.Publisher
import co.valmera.app.ui.openvidu.ui.session.c.RemoteParticipant
import co.valmera.app.ui.openvidu.ui.session.c.SessionManager
import co.valmera.app.ui.openvidu.ui.session.chat.ChatManager
import co.valmera.app.ui.openvidu.ui.session.fragment.ChatFragment
import co.valmera.app.ui.openvidu.ui.session.fragment.RoomFragment
import co.valmera.app.ui.openvidu.ui.session.fragment.SessionMenuFragment
import co.valmera.app.ui.openvidu.ui.session.fragment.SettingsFragment
import co.valmera.app.ui.openvidu.ui.session.screen.ScreenParticipant
import co.valmera.app.ui.openvidu.ui.session.screen.ScreenPublisher
import co.valmera.app.ui.openvidu.ui.session.screen.ScreenSessionManager
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.rx.SchedulerProvider
import co.lynde.uknip.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.security.SecureRandom
import java.text.DecimalFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaStream
import org.webrtc.VideoTrack
import org.webrtc.audio.AudioDeviceModule
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Session objects are nullable fields that stay null until their init method runs. Calls made with
 * ?. do nothing before then, while the calls made with !! throw NullPointerException.
 */
class LiveSessionViewModel(application: Application, val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider) : AndroidViewModel(application) {

    /**
     * The application context lives as long as the process, so the sound player, audio module and
     * session managers built from it do not hold on to an activity.
     */
    private var appContext: Context = getApplication<Application>().applicationContext
    /**
     * Built at construction and handed to SessionManager by initSessionManager. initScreenSharing
     * overwrites this field with a fresh module, so an initSessionManager call made after it
     * receives the newer module.
     */
    private var audioDeviceModule: AudioDeviceModule = createAudioDeviceModule()
    var audioManager: AudioManager? = null
        private set
    var sessionManager: SessionManager? = null
        private set
    private var screenSessionManager: ScreenSessionManager? = null
    var screenParticipant: ScreenParticipant? = null
        private set
    var localParticipant: LocalParticipant? = null
        private set
    private var remoteParticipant: RemoteParticipant? = null
    var publisher: Publisher? = null
        private set
    private var screenPublisher: ScreenPublisher? = null
    /**
     * Only ever posted true, by muteMic when onSessionStop fires. Nothing in this class posts
     * false.
     */
    var micMuted = MutableLiveData<Boolean>()
        private set
    /**
     * Only ever posted true, by muteCamera when onStreamReady delivers a remote stream.
     */
    var cameraOff = MutableLiveData<Boolean>()
        private set
    /**
     * Mirrors the last value passed to onMuteChanged, posted after the local audio has been muted
     * or unmuted through sessionManager.
     */
    var audioMuted = MutableLiveData<Boolean>()
        private set
    private var videoTrack: VideoTrack? = null
    var mediaStream: MediaStream? = null
    private var userName = ""
    /**
     * Passed unchanged to Publisher and ScreenPublisher when they are built.
     */
    private var userRole = 1
    var screenSharing = false
    /**
     * Event 101 uses this as a counter. A raised hand posts the incoming value and a lowered hand
     * posts the current value minus one; opening the chat fragment resets it to 0. The decrement
     * applies !! to value, so it throws while nothing has been set yet.
     */
    val currentTab = MutableLiveData<Int>()
    /**
     * Posted from event 102 and event 115 with the event's status flag.
     */
    val videoEnabled = MutableLiveData<Boolean>()
    var chatEnabled = false
    /**
     * Set by startPublisher and resetStartTime. While it is still 0, getElapsedTime measures from
     * the epoch, the hour count runs to six digits, and the method returns an empty string.
     */
    private var startTime: Long = 0
    private val locationData = MutableLiveData<HashMap<String, String>>()
    private val urlInfoData = MutableLiveData<HashMap<String, URLInfo>>()
    private var locationTask: LocationTask? = null
    /**
     * Locality of the first geocoder result, or null when the lookup failed or found nothing. It
     * is passed on to the second location request.
     */
    private var cityName: String? = null
    private var downloadSpeedTest: DownloadSpeedTest? = null
    private var uploadSpeedTest: UploadSpeedTest? = null
    var downloadSpeedLive = MutableLiveData<Int>()
        private set
    var uploadSpeedLive = MutableLiveData<String>()
        private set
    var speechRecognizer: SpeechRecognizer? = null
        private set
    var speechIntent: Intent? = null
        private set
    var speechListening = false
        private set
    /**
     * Holds the integer parsed from useCase by event 102.
     */
    var lastControlValue = 0
    /**
     * Event 125 only ends the session and stops recording while this is true.
     */
    var recording = false
    /**
     * Key of the first entry given to onUrlInfoReceived. The download test derives its domain from
     * it and the upload test uses it whole.
     */
    private var url: String? = null
    private var downloadSpeed = 0
    /**
     * Set to "Poor", "Average", "Good" or "Excellent" by rateConnectionQuality. It stays empty
     * until a test reports.
     */
    var downloadQuality = ""
        private set
    var uploadQuality = ""
        private set
    /**
     * Running sum across every onDownloadSpeedMeasured call. Nothing resets it.
     */
    private var totalDownloaded = 0
    /**
     * Its enabled flag is toggled by events 98 and 104 and its soundOn flag by event 103. Both
     * flags seed SettingsFragment in showFragment.
     */
    private var soundPlayer = SoundPlayer(appContext)
    private var sessionId = ""
    /**
     * Set by endSession. The timer task reads it after each tick and cancels its own timer once it
     * is true.
     */
    private var ended = false
    /**
     * A java.util.Timer cannot be scheduled again after it is cancelled. Once endSession has run,
     * startTimer on this view model throws IllegalStateException.
     */
    private var timer = Timer()
    var sessionTitle = ""
    /**
     * A tutor fills this in generateStreamKey, and a joining user gets it from the
     * checkExistingSession response in startLiveSession. ChatManager, SessionManager,
     * ScreenSessionManager and buildExistingBody all read it.
     */
    var streamKey = ""

    val createSessionResult = MutableLiveData<CreateOVLiveSessionResponseModel>()
    val existingSessionResult = MutableLiveData<GetExistingSessionResponseModel>()
    val liveSessionResult = MutableLiveData<CreateOVLiveSessionResponseModel>()
    /**
     * Receives the RetrofitException message from every failed REST call except endLiveClass, and
     * the connection errors from event -2.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * A failed endLiveClass call posts null here, so observers must handle a null value.
     */
    val endClassResult = MutableLiveData<EndLiveClassResponseModel>()
    val statusMessage = MutableLiveData<String>()
    val captureMessage = MutableLiveData<String>()
    val participantsCounter = MutableLiveData<Int>()

    fun setName(sUserName: String) {
        userName = sUserName
    }

    fun setUserRole(role: Int) {
        userRole = role
    }

    /**
     * Must be called before generateStreamKey, startSession and initSessionManager, because the id
     * goes into the stream key, the ChatManager and the session managers.
     */
    fun setSessionId(sessionID: String) {
        sessionId = sessionID
    }

    /**
     * The AudioManager is only initialized on API 21 and above, but the sound player is created at
     * every API level.
     */
    fun initAudio() {
        audioManager = AudioManager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioManager?.initialize(appContext)
        }
        soundPlayer.createPlayer()
    }

    /**
     * Joins four parts with "-": a formatted current time, the user id, the session id and a
     * five-character random suffix. For example, user 7 and session "42" give "<time>-7-42-aB3x9".
     * Each call replaces streamKey. A tutor who runs both initSessionController and
     * initSessionManager therefore ends with the second key, while the ChatManager built first was
     * given the first key until onSessionStart rebuilds it.
     */
    fun generateStreamKey(): String {
        streamKey =
            StringUtils.getCurrentTime("yyyyMMDDHHmmss") + "-" + dataManager.getUserId() + "-" + sessionId + "-" + generateRandomSuffix()
        return streamKey
    }


    /**
     * Draws 5 characters from 62 letters and digits with SecureRandom, which gives 62^5 =
     * 916,132,832 possible suffixes.
     */
    private fun generateRandomSuffix(): String {
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val random = SecureRandom()

        val result = StringBuilder()
        repeat(5) {
            result.append(chars[random.nextInt(chars.size)])
        }

        return result.toString()
    }

    fun startSession() {
        initSessionController()
    }

    /**
     * Assigns the companion's static sessionController, so every other holder of
     * LiveSessionViewModel.sessionController now sees this new ChatManager.
     */
    private fun initSessionController() {
        if (LiveSessionActivity.isTutor()) {
            generateStreamKey()
        }
        // This manager is built without an audio device module. initSessionManager later replaces
        // the field, and the ChatManager on the next line is given this first instance until
        // onSessionStart builds a replacement.
        sessionManager = SessionManager(appContext, null)
        sessionController = ChatManager(sessionId, dataManager.getUserId().toString(), streamKey, sessionManager!!, appContext.resources.getString(R.string.valmera_org_id))
        sessionController?.initSocket()
    }

    override fun onCleared() {
        Log.e("MainViewModel", "OnCleared mainViewModel")
        super.onCleared()
    }

    /**
     * Only prepares the recognizer and its intent: free-form model, one result, partial results
     * on, with the callbacks going to SpeechListener bound to this view model. Nothing in this
     * class starts listening.
     */
    fun initSpeechRecognizer() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext)
        speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.packageName)
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizer!!.setRecognitionListener(SpeechListener(this))
    }

    /**
     * Needs sessionId and userName set first. The LocalParticipant built here is what
     * startPublisher later publishes through this same manager.
     */
    fun initSessionManager() {
        sessionManager = SessionManager(appContext, audioDeviceModule)
        sessionManager!!.updateSessionId(sessionId)
        if (LiveSessionActivity.isTutor()) {
            // A tutor gets a fresh key here, replacing any key made by initSessionController.
            sessionManager!!.updateStreamKey(generateStreamKey())
        } else {
            // A joining user reuses streamKey from startLiveSession's existing-session response.
            // Before that response arrives it is still the empty string.
            sessionManager!!.updateStreamKey(streamKey)
        }
        localParticipant = LocalParticipant(userName, sessionManager, appContext)
        sessionManager!!.setLocalParticipant(localParticipant!!)
    }

    /**
     * The lambdas are stored in static companion fields and refer to this instance's fields. They
     * keep this view model reachable until another setupListeners call replaces them.
     */
    fun setupListeners() {
        // Forwards each message to logEvent with the application-wide context.
        onMessage = { eventType, bundle ->
            logEvent(ValmeraApplication.context, eventType, bundle)
        }
        // Replaces sessionController with a new ChatManager (the one it replaces leaves the chat),
        // then publishes. startPublisher needs localParticipant and sessionManager from
        // initSessionManager.
        onSessionStart = {
            sessionController?.disconnectSocket()
            sessionController = ChatManager(sessionId, dataManager.getUserId().toString(), streamKey, sessionManager!!, appContext.resources.getString(R.string.valmera_org_id))
            sessionController!!.initSocket()
            startPublisher()
        }
        // Only posts micMuted. It does not release any stream or participant.
        onSessionStop = {
            muteMic()
        }
        // Keeps only the latest remote stream and participant, so endSession disposes only the
        // last one delivered here.
        onStreamReady = { stream, participant ->
            mediaStream = stream
            remoteParticipant = participant
            muteCamera()
        }
        // Mutes or unmutes local audio through sessionManager first, then posts the new value to
        // observers.
        onMuteChanged = { muted ->
            sessionManager?.muteLocalAudio(muted)
            setAudioMuted(muted)
        }
        // Updates participant and hand-raise request state when a participant's audio is allowed or revoked
        onParticipantChanged = { unmuted, connectionID, _, requestType ->
            if (unmuted) {
                // The companion-wide flag becomes true when audio is allowed and false when a
                // request other than 96 is revoked.
                sessionActive = true
                // The allow branch passes false as the second argument, and the revoke branch
                // below passes true.
                sessionController?.sendMediaEvent(connectionID, false, requestType)
                // Only the first participant with a matching connectionID is changed. It is
                // unmuted and given request status 152.
                var j = 0
                while (j < sessionManager!!.getParticipants().size) {
                    if (sessionManager!!.getParticipants()[j].connectionID == connectionID) {
                        sessionManager!!.getParticipants()[j].setMuted(false)
                        sessionManager!!.getParticipants()[j].setRequestStatus(152)
                        break
                    }
                    j++
                }
                // Every type-93 message from this connection is marked allowed and put back at the
                // same index, so the list order is kept. A true signal is posted for each match.
                var i = 0
                while (i < sessionController?.getMessages()?.size!!) {
                    val message = sessionController?.getMessages()?.get(i)
                    if (message != null && message.connectionID == connectionID && message.messageType == 93) {
                        message.isAllowed = true
                        sessionController?.getMessages()?.removeAt(i)
                        sessionController?.getMessages()?.add(i, message)
                        sessionController?.getNewMessageSignal()?.postValue(true)
                    }
                    i++
                }
            } else {
                // With request type 96, only the first type-93 message from this connection that
                // is not yet allowed is removed. unreadCount becomes the index it held. For
                // example, a match at index 2 leaves unreadCount at 2.
                if (requestType == 96) {
                    var j = 0
                    while (j < sessionController?.getMessages()?.size!!) {
                        val message = sessionController?.getMessages()?.get(j)
                        if (message!!.connectionID == connectionID && message.messageType == 93 && !message.isAllowed) {
                            sessionController?.getMessages()?.removeAt(j)
                            sessionController?.unreadCount = j
                            sessionController?.getNewMessageSignal()?.postValue(false)
                            break
                        }
                        j++
                    }
                } else {
                    // Other request types leave the message list alone and clear the companion's
                    // sessionActive flag.
                    sessionActive = false
                }
                // The first matching participant is muted, its hand-raise flag is cleared and its
                // request status is set to 153.
                var i = 0
                while (i < sessionManager?.getParticipants()?.size!!) {
                    if (sessionManager!!.getParticipants()[i].connectionID == connectionID) {
                        sessionManager!!.getParticipants()[i].setMuted(true)
                        sessionManager!!.getParticipants()[i].setHandRaiseRequested(false)
                        sessionManager!!.getParticipants()[i].setRequestStatus(153)
                        break
                    }
                    i++
                }
                // Event 182 reaches the activity only when screen sharing is not enabled there.
                if (!LiveSessionActivity.isScreenShareEnabled()) {
                    LiveSessionActivity.getEventCallback()?.invoke(182, "")
                }
                // The revoke event is sent after the local participant and message state have been
                // updated.
                sessionController?.sendMediaEvent(connectionID, true, requestType)
            }
        }
        // Handles session events by type; most are forwarded to the activity's event callback
        onEventReceived = { value, eventType, useCase, status ->
            when (eventType) {
                -3 -> {
                    // Passes the useCase text through to the activity as the event payload.
                    LiveSessionActivity.getEventCallback()?.invoke(-3, useCase)
                }
                -2 -> {
                    // The code "204" is replaced by the localized connection error. Any other text
                    // is posted as it is.
                    var message = useCase
                    if (useCase == "204") {
                        message = appContext.resources.getString(R.string.error_connecting)
                    }
                    errorMessage.postValue(message)
                }
                98 -> {
                    // Event 98 sets the sound player's enabled flag from the same status that
                    // switches chat on or off.
                    soundPlayer.enabled = status
                    val timestamp = java.lang.String.valueOf(TimeFormatter.getTimestampStringFormat())
                    // Keeps the text between the first and second space of the formatted
                    // timestamp. A timestamp with no space makes index 1 throw.
                    val time = timestamp.split(" ")[1]
                    val selfMessage: String
                    val chatStatus: String
                    if (!status) {
                        selfMessage = appContext.resources.getString(R.string.you_disabled_chat)
                        chatStatus = appContext.resources.getString(R.string.chat_disabled)
                    } else {
                        selfMessage = appContext.resources.getString(R.string.you_enabled_chat)
                        chatStatus = appContext.resources.getString(R.string.chat_enabled)
                    }
                    // The local notice is added only after event 105 has set a connectionID, but
                    // the event on the next steps is broadcast either way.
                    val message = sessionController?.connectionID?.let {
                        Messages(userName, selfMessage, time, 98, it, status)
                    }
                    if (message != null) {
                        sessionController?.addMessage(message)
                    }
                    sessionController?.sendEvent(status, 98, chatStatus)
                }
                101 -> {
                    // useCase has the form "type,connectionId", so "93,abc" gives type 93 and id
                    // "abc". The else-if reads useCase as a single integer and so expects a
                    // comma-free value such as "91".
                    if (useCase.split(",")[0].split(",")[0].toInt() == 93) {
                        val connectionId = useCase.split(",")[1]
                        var j = 0
                        // The first matching participant takes the hand-raise flag from status,
                        // with request status 153.
                        while (j < sessionManager!!.getParticipants().size) {
                            if (sessionManager!!.getParticipants()[j].connectionID == connectionId) {
                                sessionManager!!.getParticipants()[j].setHandRaiseRequested(status)
                                sessionManager!!.getParticipants()[j].setRequestStatus(153)
                                break
                            }
                            j++
                        }
                        // Posts j, the index at which the loop stopped, or the list size if
                        // nothing matched. For example, a match at index 2 posts 2.
                        sessionManager?.getPendingCount()?.postValue(j)
                        // When the hand is lowered, each unallowed type-93 message from that
                        // connection is removed, and unreadCount ends as the index of the last
                        // removal.
                        if (!status) {
                            var i = 0
                            while (i < sessionController?.getMessages()?.size!!) {
                                val message = sessionController?.getMessages()?.get(i)
                                if (message != null && message.connectionID == connectionId && message.messageType == 93 && !message.isAllowed) {
                                    sessionController?.getMessages()?.removeAt(i)
                                    sessionController?.unreadCount = i
                                    sessionController?.getNewMessageSignal()?.postValue(false)
                                }
                                i++
                            }
                            currentTab.postValue(currentTab.value?.minus(1)!!)
                        } else {
                            // When the hand is raised, currentTab takes the incoming value and the
                            // notification sound plays.
                            currentTab.postValue(value)
                            soundPlayer.playSound()
                        }
                    } else if (useCase.toInt() == 91) {
                        currentTab.postValue(value)
                    }
                }
                // The status decides the branch. True disables the local audio track and stops any
                // screen streams. False builds a new screen session, but only when the activity
                // allows screen sharing.
                102 -> {
                    lastControlValue = useCase.toInt()
                    videoEnabled.postValue(status)
                    if (status) {
                        localParticipant?.audioTrack?.setEnabled(false)
                        if (screenSharing && LiveSessionActivity.isScreenShareEnabled()) {
                            // Screen streams are stopped only when a share is running and screen
                            // sharing is still allowed.
                            stopLocalStreams()
                        }
                    } else if (LiveSessionActivity.isScreenShareEnabled()) {
                        initScreenSharing()
                    }
                }
                103 -> {
                    soundPlayer.soundOn = status
                }
                104 -> {
                    soundPlayer.enabled = status
                }
                // The stored connectionID is later read by event 98's notice and by sendHandRaise.
                105 -> {
                    sessionController?.connectionID = useCase
                }
                106 -> {
                    chatEnabled = status
                    LiveSessionActivity.getEventCallback()?.invoke(106, "")
                }
                108 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(108, status.toString())
                }
                // The event is forwarded only when status is true and a remote participant with
                // that id has a name.
                109 -> {
                    if (status) {
                        sessionManager?.getRemoteParticipant(useCase)?.participantName?.let {
                            LiveSessionActivity.getEventCallback()?.invoke(109, it)
                        }
                    }
                }
                111 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(111, "")
                }
                // screenParticipant and screenSessionManager come from initScreenSharing, which
                // event 102 runs with status false. Before that they are null in this branch.
                112 -> {
                    if (useCase == "publishVideo") {
                        videoTrack = screenParticipant?.createVideoTrack()
                        screenPublisher = ScreenPublisher(screenParticipant, screenSessionManager, sessionController, userRole, dataManager.getUserId())
                        screenSessionManager?.setPublisher(screenPublisher!!)
                        screenPublisher?.publish()
                    } else {
                        LiveSessionActivity.getEventCallback()?.invoke(112, "")
                    }
                }
                // Resets the pending count to 0. It then stops at the first type-93 message from
                // connection useCase and removes that message only if it is not yet allowed.
                114 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(114, value.toString())
                    sessionManager?.getPendingCount()?.postValue(0)
                    var i = 0
                    while (i < sessionController?.getMessages()?.size!!) {
                        val message = sessionController?.getMessages()?.get(i)
                        if (message != null && message.connectionID == useCase && message.messageType == 93) {
                            if (!message.isAllowed) {
                                sessionController?.getMessages()?.removeAt(i)
                                sessionController?.unreadCount = i
                                sessionController?.getNewMessageSignal()?.postValue(false)
                            }
                            break
                        }
                        i++
                    }
                }
                115 -> {
                    // Screen streams are stopped before videoEnabled is posted.
                    stopLocalStreams()
                    videoEnabled.postValue(status)
                }
                116 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(116, "")
                }
                125 -> {
                    // When recording is false this event does nothing.
                    if (recording) {
                        endSession()
                        audioManager?.stopRecording()
                    }
                }
                171 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(171, "")
                }
                181 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(181, useCase)
                }
                184 -> {
                    LiveSessionActivity.getEventCallback()?.invoke(184, useCase)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Builds a fresh audio module and a second session manager that share the main session's id
     * and stream key. The ScreenParticipant carries the same user name.
     */
    private fun initScreenSharing() {
        audioDeviceModule = createAudioDeviceModule()
        screenSessionManager = ScreenSessionManager(appContext, audioDeviceModule)
        screenSessionManager?.setSessionId(sessionId)
        screenSessionManager?.setStreamKey(streamKey)
        screenParticipant = ScreenParticipant(userName, screenSessionManager, appContext)
        screenSessionManager?.setLocalParticipant(screenParticipant!!)
    }

    /**
     * Tears down in this order: disable audio, dispose the video track, stop capture, disable
     * every sender track, stop and release the renderer, mark the publisher stopped, unpublish,
     * disconnect, cancel, then dispose the participant. Every step checks for null, and both
     * fields are cleared at the end, so a repeated call does nothing further.
     */
    fun stopLocalStreams() {
        screenParticipant?.audioTrack?.setEnabled(false)
        screenParticipant?.videoTrack?.dispose()
        screenParticipant?.videoCapturer?.stopCapture()
        // Disabling every sender track covers all tracks on the peer connection, not only the two
        // held by the participant.
        if (screenParticipant?.peerConnection?.transceivers != null) {
            for (transceiver in checkNotNull(screenParticipant?.peerConnection?.transceivers)) {
                val track = transceiver.sender.track()
                track?.setEnabled(false)
            }
        }
        screenPublisher?.stopRenderer()
        if (screenPublisher?.renderer != null) {
            screenPublisher?.renderer!!.release()
            screenPublisher?.setRenderer(null)
        }
        // The publisher is marked stopped before it is unpublished, in the same order endSession
        // uses for the main publisher.
        screenPublisher?.setStopped(true)
        if (screenPublisher != null) {
            screenPublisher!!.unpublish()
            screenPublisher!!.disconnect()
            screenPublisher!!.cancel()
            screenPublisher = null
        }
        if (screenParticipant != null) {
            screenParticipant!!.dispose()
            screenParticipant = null
        }
    }

    /**
     * Needs localParticipant and sessionManager from initSessionManager. Resetting startTime makes
     * the timer count from the moment of publishing.
     */
    private fun startPublisher() {
        publisher = Publisher(localParticipant, sessionManager, sessionController, userRole, dataManager.getUserId())
        sessionManager?.setPublisher(publisher!!)
        publisher?.publish()
        startTime = System.currentTimeMillis()
    }

    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }

    /**
     * Source 81 selects the camera track and any other value selects the screen track. The new
     * track replaces the previous one on both the participant and the publisher's video sender.
     * The disabled flag then switches the sender track of the first transceiver on or off.
     */
    fun selectVideoTrack(source: Int, disabled: Boolean): VideoTrack {
        val track: VideoTrack = if (source == 81) {
            getCameraTrack()
        } else {
            getScreenTrack()
        }
        localParticipant?.setVideoTrack(track)
        publisher?.videoSender?.setTrack(track, true)
        if (disabled) {
            localParticipant?.peerConnection?.transceivers?.get(0)?.sender?.track()?.setEnabled(false)
        } else {
            localParticipant?.peerConnection?.transceivers?.get(0)?.sender?.track()?.setEnabled(true)
        }
        return track
    }

    /**
     * The current capture is stopped before the screen track is made. localParticipant must still
     * exist, because after endSession the !! throws.
     */
    private fun getScreenTrack(): VideoTrack {
        localParticipant?.videoCapturer?.stopCapture()
        return localParticipant!!.MakeScreenCaptureReady()
    }

    /**
     * The current capture is stopped before the camera track is made. localParticipant must still
     * exist, as in getScreenTrack.
     */
    private fun getCameraTrack(): VideoTrack {
        localParticipant?.videoCapturer?.stopCapture()
        return localParticipant!!.MakeCameraSettingsReady()
    }

    /**
     * The first tick runs at once and then every 1000 ms, each one sending event 113 with the
     * elapsed time. Ticks run on the Timer's own background thread, not the main thread.
     */
    fun startTimer() {
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                LiveSessionActivity.getEventCallback()?.invoke(113, getElapsedTime())
                if (ended) {
                    timer.cancel()
                    timer.purge()
                }
            }
        }, 0, 1000)
    }

    /**
     * For example, 3,725,000 ms gives hours 1 with 125,000 left over, then minutes 2 with 5,000
     * left over, then seconds 5. After "00" padding of single digits the result is "01 : 02: 05".
     */
    fun getElapsedTime(): String {
        var elapsedTime = System.currentTimeMillis() - startTime
        var hours = (elapsedTime / (1000 * 60 * 60)).toInt()
        elapsedTime = elapsedTime - hours * 60 * 60 * 1000
        // A count of 100 hours or more returns an empty string.
        if (hours.toString().length > 2) {
            return ""
        }
        var minutes = (elapsedTime / 60000).toInt()
        elapsedTime = elapsedTime - minutes * 60 * 1000
        var seconds = (elapsedTime / 1000).toInt()
        val formatter = DecimalFormat("00")
        var hrText = hours.toString()
        var minText = minutes.toString()
        var secText = seconds.toString()
        if (secText.length == 1) {
            secText = formatter.format(seconds)
        }
        if (minText.length == 1) {
            minText = formatter.format(minutes)
        }
        if (hrText.length == 1) {
            hrText = formatter.format(hours)
        }
        return "$hrText : $minText: $secText"
    }

    /**
     * Synchronized so that calls from different threads, such as event 125, do not interleave. The
     * ended flag is set first so the timer task stops as well. Fields are nulled as they are
     * released, so a second call only disconnects the socket again and re-sends event -4.
     * Screen-sharing objects are released by stopLocalStreams, not here.
     */
    @Synchronized
    fun endSession() {
        ended = true
        timer.cancel()
        timer.purge()
        downloadSpeedTest?.interrupt()
        downloadSpeedTest = null
        uploadSpeedTest?.interrupt()
        uploadSpeedTest = null
        sessionController?.disconnectSocket()
        publisher?.setStopped(true)
        if (publisher != null) {
            publisher!!.unpublish()
            publisher!!.disconnect()
            publisher!!.cancel()
            publisher = null
        }
        if (localParticipant != null) {
            localParticipant!!.dispose()
            localParticipant = null
        }
        if (remoteParticipant != null) {
            remoteParticipant!!.dispose()
            remoteParticipant = null
        }
        LiveSessionActivity.getEventCallback()?.invoke(-4, "")
    }


    /**
     * Capture stops, the camera switches with no completion handler, and capture restarts at
     * 720x1280 and 30 fps. The InterruptedException comes from WebRTC's stopCapture.
     */
    @Throws(InterruptedException::class)
    fun switchCamera2() {
        if (localParticipant?.videoCapturer is CameraVideoCapturer) {
            localParticipant?.videoCapturer?.stopCapture()
            (localParticipant?.videoCapturer as CameraVideoCapturer).switchCamera(null)
            localParticipant?.videoCapturer?.startCapture(720, 1280, 30)
        } else {
            Log.e("Log error", "Will not switch camera, video caputurer is not a camera")
        }
    }

    /**
     * Throws NullPointerException before initSessionController or initSessionManager has set
     * sessionManager.
     */
    fun getParticipants(): ArrayList<RoomParticipants> {
        return sessionManager?.getParticipants()!!
    }

    /**
     * Throws NullPointerException while the companion's sessionController is null.
     */
    fun getMessages(): ArrayList<Messages>? {
        return sessionController!!.getMessages()
    }

    /**
     * fragmentType must be 0, 1, 2 or 11; any other value leaves fragment null and the !! throws.
     * The type number, as a string, becomes the fragment tag. Opening chat resets the unread count
     * and sets currentTab to 0. Only type 11 adds the transaction to the back stack.
     */
    fun showFragment(fragmentManager: FragmentManager, containerId: Int, fragmentType: Int, menuType: Int) {
        var fragment: Fragment? = null
        when (fragmentType) {
            0 -> {
                fragment = ChatFragment.createInstance()
                sessionController?.unreadCount = 0
                currentTab.postValue(0)
            }

            1 -> {
                fragment = RoomFragment.createInstance()
            }

            2 -> {
                fragment = SettingsFragment.newInstance(soundPlayer.enabled, soundPlayer.soundOn)
            }

            11 -> {
                fragment = SessionMenuFragment.newInstance(menuType)
            }
        }
        val transaction = fragmentManager.beginTransaction()
        // The first pair animates the forward transition. The second pair only runs when the back
        // stack is popped, which only type 11 allows.
        transaction.setCustomAnimations(
            R.anim.anim_enter_from_right, R.anim.anim_exit_to_left,
            R.anim.anim_enter_from_left, R.anim.anim_exit_to_right
        )
        transaction.replace(containerId, fragment!!, fragmentType.toString())

        if (fragmentType == 11) {
            transaction.addToBackStack(null)
        }

        // commit schedules the transaction to run later on the main thread, not at once.
        transaction.commit()
    }

    private fun muteMic() {
        micMuted.postValue(true)
    }

    private fun muteCamera() {
        cameraOff.postValue(true)
    }

    private fun setAudioMuted(muted: Boolean) {
        audioMuted.postValue(muted)
    }

    fun onLocationReceived(hmData: HashMap<String, String>) {
        locationData.postValue(hmData)
        val geocoder = Geocoder(appContext, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            addresses = geocoder.getFromLocation(hmData["lat"]!!.toDouble(), hmData["lon"]!!.toDouble(), 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        cityName = addresses?.firstOrNull()?.locality
        updateLocationTask()
    }

    /**
     * Only the first entry of the HashMap is used, and with several entries that entry depends on
     * the map's unspecified order. An empty map makes next() throw NoSuchElementException. User
     * type 1 runs the download test and every other type runs the upload test.
     */
    fun onUrlInfoReceived(mHMURLInfo: HashMap<String, URLInfo>) {
        urlInfoData.postValue(mHMURLInfo)
        val iterator = mHMURLInfo.entries.iterator()
        url = iterator.next().key
        // Base address: the https form of the URL without its last path segment
        var domain = url!!.replace("http://", "https://")
        var urls = url!!.split("/")
        domain = domain.replace(urls[urls.size - 1], "")
        if (LiveSessionActivity.getUserType() == 1) {
            startDownloadTest(domain)
        } else {
            startUploadTest()
        }
    }

    private fun startDownloadTest(domain: String) {
        // The test gets this view model as its callback target and reports through
        // onDownloadSpeedMeasured. Event 131 tells the activity that the test has started.
        downloadSpeedTest = DownloadSpeedTest(domain, this, 1)
        downloadSpeedTest!!.start()
        LiveSessionActivity.getEventCallback()?.invoke(131, "")
    }

    /**
     * The speed string is rounded to an Int, so "7.6" becomes 8 and rates "Good". The test thread
     * is interrupted after its first report, and event 133 signals completion.
     */
    fun onDownloadSpeedMeasured(downloadSpeed: String, bytesDownloaded: Int) {
        this.downloadSpeed = downloadSpeed.toDouble().roundToInt()
        totalDownloaded += bytesDownloaded
        Log.e("downloadtest :", downloadSpeed + "," + totalDownloaded)
        if (downloadSpeedTest != null) {
            downloadSpeedTest!!.interrupt()
        }
        rateConnectionQuality(141, this.downloadSpeed)
        downloadSpeedLive.postValue(this.downloadSpeed)
        LiveSessionActivity.getEventCallback()?.invoke(133, "")
    }

    /**
     * The request runs on the io scheduler and the result is delivered on the ui scheduler. The
     * Disposable goes into compositeDisposable.
     */
    fun getExistingSession(liveSessionId: Int) {
        compositeDisposable.add(
            dataManager
                .getLiveSession(dataManager.getAccessToken(), liveSessionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                               existingSessionResult.postValue(it)
                           }, {
                               errorMessage.postValue((it as RetrofitException).errorMessage)
                           })
        )
    }

    /**
     * Sends an empty JSON body to update the session, and posts the response to liveSessionResult.
     */
    private fun joinLiveSession(liveSessionId: Int) {
        compositeDisposable.add(
            dataManager
                .updateLiveSession(dataManager.getAccessToken(), liveSessionId, JsonObject())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                               liveSessionResult.postValue(it)
                           }, {
                               errorMessage.postValue((it as RetrofitException).errorMessage)
                           })
        )
    }

    /**
     * There are three paths. With createNew set, an entityId of 0 or -1 looks up the session by
     * id, and any other entityId creates a new one. Without createNew, the existing session is
     * checked, its title and stream key are stored, and joinLiveSession is chained.
     */
    fun startLiveSession(liveSessionId: Int, createNew: Boolean, isExistingSession: String?, entityId: Int, type: Int, title: String) {
        if (createNew) {
            if (entityId == 0 || entityId == -1) {
                getExistingSession(liveSessionId)
            } else {
                compositeDisposable.add(
                    dataManager
                        .createLiveSession(dataManager.getAccessToken(), buildCreateSessionBody(entityId, type, title, isExistingSession))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                                       createSessionResult.postValue(it)
                                   }, {
                                       errorMessage.postValue((it as RetrofitException).errorMessage)
                                   })
                )
            }
        } else {
            compositeDisposable.add(
                dataManager
                    .checkExistingSession(dataManager.getAccessToken(), buildExistingSessionBody(liveSessionId, isExistingSession))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                                   sessionTitle = it.existingData.title
                                   // The response must carry a stream key, or the !! throws inside
                                   // the success handler.
                                   streamKey = it.existingData.streamKey!!
                                   joinLiveSession(liveSessionId)
                               }, {
                                   errorMessage.postValue((it as RetrofitException).errorMessage)
                               })
            )
        }
    }

    /**
     * isExistingSession is sent as 1 only when the text starts with "1", such as "1" or "10". For
     * null, empty or "01" the property is left out.
     */
    private fun buildExistingSessionBody(liveSessionId: Int, isExistingSession: String?): JsonObject {
        val sessionBody = JsonObject()
        sessionBody.addProperty("liveSessionId", liveSessionId)
        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession!!.startsWith("1")) {
            sessionBody.addProperty("isExistingSession", 1)
        }
        return sessionBody
    }

    /**
     * The isExisting text is sent as it is, together with the current streamKey.
     */
    private fun buildExistingBody(isExisting: String): JsonObject {
        val sessionBody = JsonObject()
        sessionBody.addProperty("isExisting", isExisting)
        sessionBody.addProperty("streamKey", streamKey)
        return sessionBody
    }

    /**
     * Only type, entityId, title and isExistingSession vary. Every other field is a fixed value.
     */
    private fun buildCreateSessionBody(entityId: Int, type: Int, title: String, isExistingSession: String?): JsonObject {
        val sessionBody = JsonObject()
        sessionBody.addProperty("type", type)
        sessionBody.addProperty("entityId", entityId)
        sessionBody.addProperty("title", title)
        sessionBody.addProperty("expectedDuration", 7200)
        sessionBody.addProperty("expectedStudents", 1)
        sessionBody.addProperty("isSchedule", 0)
        sessionBody.addProperty("sendSms", 1)
        sessionBody.addProperty("isWeb", 1)
        sessionBody.addProperty("showVideoOnWeb", 1)
        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession!!.startsWith("1")) {
            sessionBody.addProperty("isExistingSession", 1)
        }

        return sessionBody
    }

    /**
     * Only the response's status field is forwarded to observers.
     */
    fun checkSessionStatus(liveSessionId: Int, isExistingSession: String) {
        compositeDisposable.add(
            dataManager
                .updateLiveSession(dataManager.getAccessToken(), liveSessionId, buildExistingBody(isExistingSession))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                               statusMessage.postValue(response.status)
                           }, {
                               errorMessage.postValue((it as RetrofitException).errorMessage)
                           })
        )
    }

    /**
     * Failures post null to endClassResult instead of a message to errorMessage.
     */
    fun endLiveClass(liveSessionId: Int, endStatus: Int?) {
        compositeDisposable.add(
            dataManager
                .endLiveClass(dataManager.getAccessToken(), liveSessionId, endStatus)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                               endClassResult.postValue(it)
                           }, {
                               endClassResult.postValue(null)
                           })
        )
    }


    /**
     * Uses the full URL with http switched to https, not the trimmed domain the download test
     * uses. Event 132 reports that the test has started.
     */
    private fun startUploadTest() {
        val secureUrl = url!!.replace("http://", "https://")
        uploadSpeedTest = UploadSpeedTest(secureUrl, this)
        uploadSpeedTest!!.currentTest = uploadSpeedTest
        uploadSpeedTest!!.start()
        LiveSessionActivity.getEventCallback()?.invoke(132, "")
    }


    /**
     * Speeds of 2 or below, including negatives, rate "Poor". A speed of 3 rates "Average", 4 to 8
     * rate "Good", and 9 or more rate "Excellent". For example, 5 is "Good". Test type 141 stores
     * the label as downloadQuality, and any other type stores it as uploadQuality.
     */
    private fun rateConnectionQuality(testType: Int, speed: Int) {
        var k = 0
        k = when {
            speed <= 2 -> {
                2
            }
            speed <= 3 -> {
                3
            }
            speed <= 8 -> {
                8
            }
            else -> {
                15
            }
        }
        var qualityConnection = ""
        when (k) {
            2 -> {
                qualityConnection = "Poor"
            }
            3 -> {
                qualityConnection = "Average"
            }
            8 -> {
                qualityConnection = "Good"
            }
            else -> qualityConnection = "Excellent"
        }
        if (testType == 141) {
            downloadQuality = qualityConnection
        } else {
            uploadQuality = qualityConnection
        }
    }



    /**
     * Broadcasts event 108 with the given status and an empty message.
     */
    fun sendStatusSignal(status: Boolean) {
        sessionController?.sendEvent(status, 108, "")
    }

    /**
     * Uses the connectionID set by event 105. It does nothing while sessionController is null.
     */
    fun sendHandRaise(raised: Boolean) {
        if (sessionController != null) {
            sessionController!!.sendRaiseHand(sessionController!!.connectionID, raised)
        }
    }


    /**
     * Sends the second location request, code 122, with the resolved city, which may be null.
     */
    private fun updateLocationTask() {
        locationTask!!.request(122, this, cityName)
    }

    /**
     * Must run before onLocationReceived, because it creates the locationTask that
     * updateLocationTask reuses.
     */
    fun fetchLocation() {
        locationTask = LocationTask()
        locationTask!!.request(121, this, "")
    }

    /**
     * The label is rated from the rounded value, but the unrounded string is what gets posted.
     * uploadSpeedTest must still exist, or the !! throws.
     */
    fun onUploadSpeedMeasured(uploadSpeed: String) {
        rateConnectionQuality(142, uploadSpeed.toDouble().roundToInt())
        uploadSpeedLive.postValue(uploadSpeed)
        uploadSpeedTest!!.interrupt()
        LiveSessionActivity.getEventCallback()?.invoke(133, "")
    }

    /**
     * Reports false while no session manager exists.
     */
    fun isSessionConnected(): Boolean {
        return sessionManager?.getConnected() ?: false
    }



    /**
     * Adds user_id and phone to the caller's bundle, so the caller sees those entries afterwards.
     * Every entry becomes a Crashlytics custom key, and the event name is logged to both
     * Crashlytics and Analytics with the "liveSessionActivity_" prefix.
     */
    fun logEvent(context: Context, eventType: String, bundle: Bundle) {
        bundle.putString("user_id", dataManager.getUserId().toString())
        bundle.putString("phone", dataManager.getPhoneNumber().toString())
        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, bundle.get(key).toString())
        }
        FirebaseCrashlytics.getInstance().log("liveSessionActivity_$eventType")
        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent("liveSessionActivity_$eventType", bundle)
    }

    /**
     * Hardware echo cancellation and noise suppression are turned off. The error callbacks only
     * log, and the state callbacks do nothing.
     */
    private fun createAudioDeviceModule(): AudioDeviceModule {
        val recordErrorCallback = object : JavaAudioDeviceModule.AudioRecordErrorCallback {
            override fun onWebRtcAudioRecordInitError(errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioRecordInitError: $errorMessage")
            }

            override fun onWebRtcAudioRecordStartError(errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode?, errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioRecordStartError: $errorCode. $errorMessage")
            }

            override fun onWebRtcAudioRecordError(errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioRecordError: $errorMessage")
            }
        }
        val trackErrorCallback = object : JavaAudioDeviceModule.AudioTrackErrorCallback {
            override fun onWebRtcAudioTrackInitError(errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioTrackInitError: $errorMessage")
            }

            override fun onWebRtcAudioTrackStartError(errorCode: JavaAudioDeviceModule.AudioTrackStartErrorCode?, errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioTrackStartError: $errorCode. $errorMessage")
            }

            override fun onWebRtcAudioTrackError(errorMessage: String?) {
                Log.e("AudioDeviceModule", "onWebRtcAudioTrackError: $errorMessage")
            }
        }
        val recordStateCallback = object : JavaAudioDeviceModule.AudioRecordStateCallback {
            override fun onWebRtcAudioRecordStart() {
            }

            override fun onWebRtcAudioRecordStop() {
            }
        }
        val trackStateCallback = object : JavaAudioDeviceModule.AudioTrackStateCallback {
            override fun onWebRtcAudioTrackStart() {
            }

            override fun onWebRtcAudioTrackStop() {
            }
        }
        return JavaAudioDeviceModule.builder(appContext)
            .setUseHardwareAcousticEchoCanceler(false)
            .setUseHardwareNoiseSuppressor(false)
            .setAudioRecordErrorCallback(recordErrorCallback)
            .setAudioTrackErrorCallback(trackErrorCallback)
            .setAudioRecordStateCallback(recordStateCallback)
            .setAudioTrackStateCallback(trackStateCallback)
            .createAudioDeviceModule()
    }



    /**
     * These fields are static and shared by every instance. The callback setters are private, so
     * only this class can assign the callbacks, while sessionActive and sessionController can be
     * set from anywhere.
     */
    companion object {
        var sessionActive = false
        var sessionController: ChatManager? = null
        var onMessage: ((String, Bundle) -> Unit)? = null
            private set
        var onSessionStart: (() -> Unit)? = null
            private set
        var onSessionStop: (() -> Unit)? = null
            private set
        var onStreamReady: ((MediaStream?, RemoteParticipant?) -> Unit)? = null
            private set
        var onMuteChanged: ((Boolean) -> Unit)? = null
            private set
        var onParticipantChanged: ((Boolean, String, Int, Int) -> Unit)? = null
            private set
        var onEventReceived: ((Int, Int, String, Boolean) -> Unit)? = null
            private set
    }


}
