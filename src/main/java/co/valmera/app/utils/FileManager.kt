package co.valmera.app.utils

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.utils.callbacks.DownloadListener
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Where downloaded files live (the app's external downloads folder, or its files folder) and the
 * download of an attachment into a named sub-folder.
 */
class FileManager {

    companion object {
        @JvmField
        val shared = FileManager()

        private val client by lazy { OkHttpClient() }

        /** The folder downloads are saved in. */
        fun getDownloadPath(context: Context): String? = downloadDir(context).absolutePath

        /** The file [fileName] inside the downloads folder (it may not exist yet). */
        fun getFile(context: Context, fileName: String): File? {
            if (fileName.isEmpty()) return null
            return File(downloadDir(context), fileName)
        }

        private fun downloadDir(context: Context): File {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "downloads")
            if (!dir.exists()) dir.mkdirs()
            return dir
        }
    }

    fun isDownloaded(context: Context, attachment: Attachment, folder: String): Boolean {
        val file = getDownloadedFile(context, attachment, folder)
        return file.exists() && file.length() > 0
    }

    /** Where [attachment] is (or will be) saved: `<downloads>/<folder>/<file name>`. */
    fun getDownloadedFile(context: Context, attachment: Attachment, folder: String): File {
        val dir = File(downloadDir(context), folder)
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileNameOf(attachment))
    }

    /** Downloads [attachment]'s url on a background thread; the listener is called on the main thread. */
    fun downloadFile(context: Context, attachment: Attachment, folder: String, listener: DownloadListener) {
        val main = Handler(Looper.getMainLooper())
        val url = attachment.url
        if (url.isNullOrEmpty()) {
            main.post { listener.onDownloadFailed("No file to download") }
            return
        }
        val target = getDownloadedFile(context, attachment, folder)
        Thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
                    target.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
                main.post { listener.onDownloadComplete(target.absolutePath) }
            } catch (e: Exception) {
                target.delete()
                LogUtils.logException(e)
                main.post { listener.onDownloadFailed(e.message ?: "Download failed") }
            }
        }.start()
    }

    private fun fileNameOf(attachment: Attachment): String {
        val name = attachment.fileName
        if (!name.isNullOrEmpty()) {
            val ext = attachment.url?.substringAfterLast('/', "")?.substringBefore('?')?.substringAfterLast('.', "") ?: ""
            return if (ext.isNotEmpty() && !name.contains('.')) "$name.$ext" else name
        }
        return attachment.url?.substringAfterLast('/')?.substringBefore('?')?.ifEmpty { null } ?: "file"
    }
}
