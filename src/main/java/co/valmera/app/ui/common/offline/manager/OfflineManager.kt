/*
 * Keeps one Download per url in a concurrent map. Both the callers of startDownload and the single
 * worker thread that runs fetch touch it. startDownload either queues a fetch, or removes the
 * entry and its file. fetch moves the state from queued through downloading to completed, failed
 * or removing, posting an event at each step. The state is volatile, so a removal marked on the
 * caller's thread is seen by the worker.
 */
package co.valmera.app.ui.common.offline.manager

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.utils.rx.SocketEventBus
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Offline copies of course videos. A plain downloader: the file at the video's url is saved under
 * the app's files ("offline"), one download at a time; every change of state is posted on the socket
 * event bus as a [DownloadSocketEvent], a removal as a [DownloadUpdateSocketEvent].
 */
class OfflineManager(context: Context, private val eventBus: SocketEventBus) {

    /** How the player renders a video; handed through with each download. */
    class PlayerConfig(val preferExtensionDecoders: Boolean)

    /** One download and its state, one of the STATE_ codes below. */
    class Download(val url: String, @Volatile var state: Int)

    private val dir = File(context.filesDir, "offline")
    private val downloads = ConcurrentHashMap<String, Download>()
    /**
     * A single daemon thread, so downloads run one after another and the thread does not keep the
     * process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "offline-downloads").apply { isDaemon = true }
    }

    /**
     * Null for a url that was never started or has been removed.
     */
    fun getDownload(uri: Uri): Download? = downloads[uri.toString()]

    /** Whether a finished copy of the video is on the device. */
    fun isDownloaded(uri: Uri): Boolean =
        getDownload(uri)?.state == STATE_COMPLETED && fileFor(uri.toString()).exists()

    /**
     * Starts the download of [uri], or with [remove] deletes it (cancelling it when it is still
     * running). [fragmentManager], [name] and [config] are what the player's own downloader asks for.
     */
    fun startDownload(fragmentManager: FragmentManager, name: String?, uri: Uri, extension: String,
                      config: PlayerConfig, remove: Boolean) {
        val url = uri.toString()
        if (remove) {
            // The removed entry is marked as removing, so a fetch still queued or running for it
            // discards its result.
            downloads.remove(url)?.state = STATE_REMOVING
            fileFor(url).delete()
            eventBus.post(DownloadUpdateSocketEvent(true))
            return
        }
        // A new entry replaces any earlier one for the same url.
        val download = Download(url, STATE_QUEUED)
        downloads[url] = download
        eventBus.post(DownloadSocketEvent(url))
        executor.execute { fetch(download) }
    }

    private fun fetch(download: Download) {
        // A download removed before its turn on the worker is skipped without any event.
        if (download.state != STATE_QUEUED) {
            return
        }
        download.state = STATE_DOWNLOADING
        eventBus.post(DownloadSocketEvent(download.url))
        val target = fileFor(download.url)
        download.state = try {
            dir.mkdirs()
            val connection = URL(download.url).openConnection() as HttpURLConnection
            try {
                // Any status outside 200 to 299, such as 404, reaches the catch and ends as
                // STATE_FAILED.
                if (connection.responseCode !in 200..299) {
                    throw IOException("HTTP " + connection.responseCode)
                }
                connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            // A removal while the file was being fetched wins.
            if (download.state == STATE_DOWNLOADING) STATE_COMPLETED else STATE_REMOVING.also { target.delete() }
        } catch (e: Exception) {
            // A partial file is deleted on any failure.
            target.delete()
            STATE_FAILED
        }
        eventBus.post(DownloadSocketEvent(download.url))
    }

    /**
     * Names the file by the url's hash in hex; a url whose hashCode is -1 is saved as ffffffff.
     */
    private fun fileFor(url: String) = File(dir, Integer.toHexString(url.hashCode()))

    companion object {
        const val STATE_QUEUED = 0
        const val STATE_DOWNLOADING = 2
        const val STATE_COMPLETED = 3
        const val STATE_FAILED = 4
        const val STATE_REMOVING = 5
    }
}
