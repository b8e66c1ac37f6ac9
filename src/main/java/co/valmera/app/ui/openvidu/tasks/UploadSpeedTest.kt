/*
 * Runs once on its own thread: posts a block of zero bytes in a single fixed-length request and
 * times it from connecting to the server's response code. An interrupt does not stop the transfer,
 * only the report at the end.
 */
package co.valmera.app.ui.openvidu.tasks

import android.util.Log
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Measures the upload speed to [url]: sends a block of bytes and reports megabits per second to the view
 * model. A failed transfer is only logged.
 */
class UploadSpeedTest(private val url: String, private val viewModel: LiveSessionViewModel) : Thread("upload-speed-test") {

    /** The test running now (the view model keeps it to interrupt it). */
    var currentTest: UploadSpeedTest? = null

    override fun run() {
        try {
            val payload = ByteArray(UPLOAD_BYTES)
            val started = System.nanoTime()
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.doOutput = true
            connection.requestMethod = "POST"
            // Fixed-length streaming sends the body as it is written instead of buffering it first
            // to learn its length.
            connection.setFixedLengthStreamingMode(payload.size)
            connection.outputStream.use { it.write(payload) }
            // Reading the response code waits for the server's answer, so the timing covers the
            // whole exchange.
            connection.responseCode
            connection.disconnect()
            val seconds = (System.nanoTime() - started) / 1e9
            if (!isInterrupted) {
                // 262,144 bytes in 0.5 s gives 2,097,152 bits / 1e6 / 0.5 = "4.19".
                viewModel.onUploadSpeedMeasured(String.format(Locale.US, "%.2f", payload.size * 8 / 1e6 / seconds))
            }
        } catch (e: IOException) {
            Log.e("UploadSpeedTest", "upload to $url failed", e)
        }
    }

    companion object {
        private const val UPLOAD_BYTES = 256 * 1024
        private const val TIMEOUT_MS = 10_000
    }
}
