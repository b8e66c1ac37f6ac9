/*
 * Runs one receipt download per start request: it reads the url from the start intent, wraps it in
 * an Attachment for FileManager, logs the outcome and stops itself for that request.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.os.IBinder
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.utils.callbacks.DownloadListener
import co.valmera.app.utils.FileManager
import co.valmera.app.utils.LogUtils

/**
 * Downloads a payment receipt into the app's "Receipts" folder. Started with "param_bundle", a
 * Bundle holding "param_download_url"; stops when the download ends.
 */
class DownloadPaymentReceiptService : Service() {

    /**
     * Only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url")
        if (url.isNullOrEmpty()) {
            // No url means nothing to download, so this request ends at once.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val attachment = Attachment().apply { this.url = url }
        FileManager.shared.downloadFile(this, attachment, "Receipts", object : DownloadListener {
            override fun onDownloadComplete(downloadFilePath: String) {
                LogUtils.logEvent("Receipt Downloaded", mapOf("path" to downloadFilePath))
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // earlier download finishing does not cut off a later one.
                stopSelf(startId)
            }

            override fun onDownloadFailed(errorMessage: String) {
                LogUtils.logEvent("Receipt Download Failed", mapOf("error" to errorMessage))
                stopSelf(startId)
            }
        })
        return START_NOT_STICKY
    }
}
