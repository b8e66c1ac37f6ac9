/*
 * Runs on its own thread: each round opens a fresh connection, reads the whole response and
 * reports that round's rate, so the view model gets up to rounds values, one after another. An
 * interrupt stops the test between rounds or during a read, and the first I/O failure ends all
 * remaining rounds.
 */
package co.valmera.app.ui.openvidu.tasks

import android.util.Log
import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Measures the download speed from [domain]: reads what it serves for up to [rounds] rounds and reports
 * megabits per second and the bytes read to the view model. A failed transfer is only logged.
 */
class DownloadSpeedTest(private val domain: String, private val viewModel: LiveSessionViewModel, private val rounds: Int) : Thread("download-speed-test") {

    override fun run() {
        repeat(rounds) {
            if (isInterrupted) {
                return
            }
            try {
                val started = System.nanoTime()
                val connection = URL(domain).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // An Int count, so one round holds under 2 GiB.
                var bytes = 0
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        // An interrupt ends the read early, but the partial round is still
                        // reported below.
                        if (n < 0 || isInterrupted) break
                        bytes += n
                    }
                }
                connection.disconnect()
                // The time covers connecting as well as reading.
                val seconds = (System.nanoTime() - started) / 1e9
                // Megabits per second from bytes and seconds: 1,250,000 bytes in 2 s gives
                // 10,000,000 bits / 1e6 / 2 = "5.00", sent with the byte count.
                viewModel.onDownloadSpeedMeasured(String.format(Locale.US, "%.2f", bytes * 8 / 1e6 / seconds), bytes)
            } catch (e: IOException) {
                Log.e("DownloadSpeedTest", "download from $domain failed", e)
                return
            }
        }
    }

    companion object {
        private const val TIMEOUT_MS = 10_000
    }
}
