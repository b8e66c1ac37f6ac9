/*
 * Handles the cancel-download dialog for a live-stream item. The left button only closes it. The
 * right one clears the stored status through the fragment's presenter, then hands the video to the
 * application's OfflineManager.
 */
package co.valmera.app.ui.common.livestream

import android.net.Uri
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.utils.callbacks.ConfirmDialogListener
import co.valmera.app.ui.common.utils.dialogs.ConfirmDialog

/** "Cancel this offline download?": the right button ("YES") drops the record and the download. */
class DownloadConfirmListener(
    private val dialog: ConfirmDialog,
    private val id: Int,
    private val fragment: LiveStreamFragment,
    private val model: ContentBaseModel,
    private val isDownload: Boolean,
    private val config: OfflineManager.PlayerConfig
) : ConfirmDialogListener {

    override fun onClickLeftButton() {
        dialog.dismiss()
    }

    override fun onClickRightButton() {
        // The stored status is cleared first. isDownload is then handed to startDownload as its
        // remove flag: true deletes the copy, false queues a new download. With no OfflineManager,
        // only the status is cleared.
        fragment.presenter.removeDownload(id.toString())
        (fragment.requireActivity().application as ValmeraApplication).getOfflineManager()
            ?.startDownload(fragment.childFragmentManager, model.name, Uri.parse(model.url), ".m3u8", config, isDownload)
        dialog.dismiss()
    }
}
