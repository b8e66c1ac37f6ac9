/*
 * A downloader reports the end of a download through one of these two calls.
 */
package co.valmera.app.ui.common.utils.callbacks

/** Result of a file download: the saved file's path, or why it failed. */
interface DownloadListener {
    fun onDownloadComplete(downloadFilePath: String)
    fun onDownloadFailed(errorMessage: String)
}
