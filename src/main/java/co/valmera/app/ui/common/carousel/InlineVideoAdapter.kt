/*
 * Shows a list of inline JW Player views, one per video, and keeps every player it creates so it
 * can pause or stop them as a group. Each bind does three things: it loads the item's playlist
 * entry, rewires the click and control-bar listeners to send analytics, and replaces in-place
 * fullscreen with a separate player activity that opens at the current position. Lifecycle events
 * from the application's event bus drive the group pause and stop. onActivePlayerChanged pauses
 * every other playing player when one becomes active. Autoplay fires at most once, for position 0,
 * and only when autoPlay is 1.
 */
package co.valmera.app.ui.common.carousel

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.jwplayer.CustomJWPlayerView
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.jwplayer.JwPlayerHelper
import co.valmera.app.ui.common.offline.player.ExoPlayerActivity
import co.valmera.app.utils.LogUtils
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.ViewUtils
import co.valmera.app.utils.events.LifecycleEvent
import co.valmera.app.data.analytics.AnalyticsTracker
import co.valmera.app.data.db.offlinePlayer.OfflineVideoItem
import co.lynde.uknip.R
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.core.PlayerState
import com.longtailvideo.jwplayer.events.ControlBarVisibilityEvent
import com.longtailvideo.jwplayer.events.DisplayClickEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class InlineVideoAdapter(private val context: Context, private val videos: ArrayList<ContentBaseModel>?, private var autoPlay: Int?, private var playerListener: JwPlayerHelper?): RecyclerView.Adapter<InlineVideoAdapter.InlineVideoViewHolder>(), CustomJWPlayerView.ActivePlayerListener {

    private val inflater = LayoutInflater.from(context)
    private var title: String? = null
    /**
     * Every player made in onCreateViewHolder is appended and never removed, so group pause, stop
     * and active-player switching also reach players in recycled views.
     */
    private var players = ArrayList<CustomJWPlayerView>()
    /**
     * Latches after the first autoplay so that rebinding position 0 later, for example after
     * scrolling back, does not restart playback.
     */
    private var autoPlayStarted = false
    private var activePlayer: JWPlayerView? = null
    private var subscription : Disposable? = null

    /**
     * The adapter subscribes to the event bus as soon as it is built, so onDestroy must be called
     * to end the subscription.
     */
    init {
        initEventSubscription()
    }

    override fun getItemCount(): Int {
        return this.videos?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InlineVideoViewHolder {
        val view = inflater.inflate(R.layout.item_inline_video, parent, false)
        val inlineVideoViewHolder = InlineVideoViewHolder(view)
        // Registers the adapter so the view reports when it becomes the active player, which lets
        // onActivePlayerChanged pause the others.
        inlineVideoViewHolder.player.setActivePlayerListener(this)
        players.add(inlineVideoViewHolder.player)
        return inlineVideoViewHolder
    }

    override fun onBindViewHolder(holder: InlineVideoViewHolder, position: Int) {
        // getItemCount returns 0 when videos is null, so this bind only runs with a list present.
        val video = videos?.get(position)

        val displayClickListener = object : VideoPlayerEvents.OnDisplayClickListener {
            override fun onDisplayClick(displayClickEvent: DisplayClickEvent?) {
                trackClick(video, position)
            }
        }
        // Holders are recycled, so the listener from the previous bind must be removed first;
        // otherwise a reused player would also send clicks tagged with earlier positions.
        holder.displayClickListener?.let { holder.player.removeOnDisplayClickListener(it) }
        holder.displayClickListener = displayClickListener
        holder.player.addOnDisplayClickListener(displayClickListener)

        val controlBarListener = object : VideoPlayerEvents.OnControlBarVisibilityListener {
            override fun onControlBarVisibilityChanged(controlBarVisibilityEvent: ControlBarVisibilityEvent?) {
                trackClick(video, position)
            }
        }
        holder.controlBarListener?.let { holder.player.removeOnControlBarVisibilityListener(it) }
        holder.controlBarListener = controlBarListener
        holder.player.addOnControlBarVisibilityListener(controlBarListener)

        // Fullscreen is never shown inline: each request pauses the player, keeps it
        // non-fullscreen and opens a dedicated player activity instead.
        holder.player.setFullscreenHandler(object : FullscreenHandler {
            override fun onResume() {
            }

            override fun setUseFullscreenLayoutFlags(flag: Boolean) {
            }

            override fun onFullscreenExitRequested() {
                holder.player.pause()
                holder.player.setFullscreen(false, false)
            }

            override fun onPause() {
                holder.player.pause()
            }

            override fun onFullscreenRequested() {

                holder.player.pause()
                holder.player.setFullscreen(false, false)

                // The safe-call chain yields null when video or its type is null, and that case
                // goes to the else branch along with every non-JW type.
                when(video?.videoType?.equals(ShareUtils.VideoType.JW_PLAYER.type)) {
                    true -> {
                        // The resume point treats the player position as seconds and drops the
                        // fraction, so 12.7 becomes 12 and then 12000 ms.
                        context.startActivity(Intent(context, JWPlayerActivity::class.java)
                                .putExtra("PARAM_KEY", video?.vidKey)
                                .putExtra("PARAM_TITLE", video?.name)
                                .putExtra("PARAM_THUMBNAIL", video?.thumbnailUrl)
                                .putExtra("PARAM_URL", video?.url ?: null)
                                .putExtra("PARAM_LAST_SEEK", TimeUnit.SECONDS.toMillis(holder.player.position.toLong())))
                    }
                    else -> {
                        // video is forced non-null here; a missing vidKey becomes an empty string.
                        val offlineVideoItem = OfflineVideoItem(video?.vidKey ?: "", video!!.name, "", -1, "", video.url, 1, video.vidKey, -1)
                        // Uses the same whole-second conversion as the JW branch and stores it on
                        // the item, so the offline player gets the resume point.
                        offlineVideoItem.lastSeek = TimeUnit.SECONDS.toMillis(holder.player.position.toLong())
                        context.startActivity(ExoPlayerActivity.createIntent(context, offlineVideoItem, 1))
                    }
                }
            }

            override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?) {

            }

            override fun onDestroy() {
                holder.player.onDestroy()
            }

            override fun onAllowRotationChanged(flag: Boolean) {

            }
        })

        //configuring jw player
        val builder = PlaylistItem.Builder()
                .file(video?.url)
                .mediaId(video?.vidKey)
                .title(video?.name)
                .image(video?.thumbnailUrl ?: null)
                .build()
        // Loading replaces whatever the recycled player held, and nothing starts playback here
        // except the autoplay check below.
        holder.player.load(builder)

        // Autoplay needs autoPlay to be exactly 1, position to be 0 and that player not already
        // playing; any other autoPlay value never latches, so the check repeats on every bind.
        if (!autoPlayStarted && autoPlay != null) {
            if (autoPlay == 1 && position == 0 && holder.player.state != PlayerState.PLAYING) {
                holder.player.play()
                autoPlayStarted = true
            }
        }
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * If subscribing fails, for instance because the cast of the application context throws, the
     * exception is only logged and the adapter gets no lifecycle handling.
     */
    private fun initEventSubscription() {
        try {
            subscription = CompositeDisposable()
            // Types 1 and 5 both pause. Type 2 stops every player. Type 3 calls the empty
            // onResume and type 4 calls onDestroy, which ends this subscription. Other events are ignored.
            subscription = (context.applicationContext as ValmeraApplication).getEventBus().toObservable().subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    if(o is LifecycleEvent) {
                        println("UPDATE")
                        when(o.getEventType()) {
                            1 -> { onPause()
                                println("UPDATE 1")
                            }
                            2 -> {
                                onStop()
                                println("UPDATE 2")
                            }
                            3 -> {
                                onResume()
                                println("UPDATE 3")
                            }
                            4 -> {
                                onDestroy()
                                println("UPDATE 4")
                            }
                            5 -> {
                                onPause()
                                println("UPDATE 5")
                            }
                        }
                    }
                }
            })
        } catch (ex: java.lang.Exception) {
            LogUtils.logException(ex)
        }
    }

    fun onResume() {
    }

    /**
     * Only players in the PLAYING state receive pause; every other player keeps its state.
     */
    fun onPause() {
        players.forEach {
            if (it.state == PlayerState.PLAYING) {
                it.pause()
            }
        }
    }

    /**
     * Stops every tracked player, whatever its state.
     */
    fun onStop() {
        players.forEach {
            it.stop()
        }
    }

    /**
     * Disposing only ends event-bus delivery; the players themselves are not destroyed here.
     */
    fun onDestroy() {
        subscription?.dispose()
    }

    /**
     * Item width is fixed when the holder is created, from the list size: a single video spans the
     * screen width minus 16dp, and otherwise each card is 80% of the screen width, so 1080 px
     * gives 864 px.
     */
    inner class InlineVideoViewHolder: RecyclerView.ViewHolder {
        val player: CustomJWPlayerView
        var displayClickListener: VideoPlayerEvents.OnDisplayClickListener? = null
        var controlBarListener: VideoPlayerEvents.OnControlBarVisibilityListener? = null

        constructor(itemView: View) : super(itemView) {
            player = itemView.findViewById(R.id.custom_player)
            val width = context.resources.displayMetrics.widthPixels
            if (videos?.size == 1) {
                itemView.layoutParams = RecyclerView.LayoutParams(width - ViewUtils.dpToPx(16f), LinearLayout.LayoutParams.WRAP_CONTENT)
            } else {
                itemView.layoutParams = RecyclerView.LayoutParams((width*0.8).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Sends one analytics event per callback, and a null video sends nothing. Any exception while
     * building or sending the event is caught and discarded.
     */
    private fun trackClick(video: ContentBaseModel?, position: Int) {
        try {
            if (video != null) {
                val params = HashMap<String, Any>()
                params["ACTION"] = "JW inline video click"
                params["video card position"] = position.toString()
                params["video name"] = video.name ?: ""
                params["video id"] = video.id
                params["video key"] = video.vidKey ?: ""
                params["video type"] = video.videoType ?: ""
                AnalyticsTracker.sendEvent(params, context)
            }
        } catch (e: Exception) {

        }
    }


    /**
     * Records the new active player and notifies playerListener, then pauses each other tracked
     * player that is playing and reports each pause, so afterwards at most one tracked player
     * keeps playing.
     */
    override fun onActivePlayerChanged(activePlayer: JWPlayerView?) {
        this.activePlayer = activePlayer
        playerListener?.onPlayerActivated(activePlayer)
        players.forEach {
            if (it.state == PlayerState.PLAYING && it != activePlayer) {
                it.pause()
                playerListener?.onPlayerPaused(it)
            }
        }
    }
}
