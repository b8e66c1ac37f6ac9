/*
 * Shows each question-paper file as a row with a name and a PDF or image icon, and hands row
 * actions back to the owner through AttachmentListener. The owner pushes the whole list with
 * updateAttachments or patches one row with updateItem. It also tells the adapter whether storage
 * may be read; until it does, a row tap asks the listener for permission instead of opening the
 * file.
 */
package co.valmera.app.ui.tutor.createtest.paper

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.uknip.R
import co.valmera.app.binding.ItemPracticeTestAttachmentBinding
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity

/**
 * The files of a practice test's question paper. The list handed to [updateAttachments] is shown as it
 * is (the owner changes it and refreshes); the remove icon asks the listener to delete a file, and a tap
 * opens it once storage may be read.
 */
class AttachmentAdapter(
    private val activity: BaseActivity?,
    private var attachments: ArrayList<Attachment>,
    private val batchCode: String?
) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    /**
     * Set by setListener; while it is null, remove and permission taps do nothing.
     */
    private var listener: AttachmentListener? = null
    /**
     * Starts false, so every tap asks for permission until the owner reports the grant.
     */
    private var storagePermissionGranted = false

    fun updateAttachments(attachments: ArrayList<Attachment>) {
        // The owner's list itself is kept, not a copy, so changes the owner makes show on the next
        // refresh.
        this.attachments = attachments
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, attachment: Attachment) {
        // Positions outside the list are ignored, e.g. position 3 in a list of 3 items.
        if (position in attachments.indices) {
            attachments[position] = attachment
            notifyItemChanged(position)
        }
    }

    fun setListener(listener: AttachmentListener) {
        this.listener = listener
    }

    fun setStoragePermissionGranted(granted: Boolean) {
        storagePermissionGranted = granted
    }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        return AttachmentViewHolder(ItemPracticeTestAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val attachment = attachments[position]
        // A local path wins over the server url, so a file picked on the device shows its own name
        // and type.
        val path = if (!TextUtils.isEmpty(attachment.localPath)) attachment.localPath else attachment.url
        // Without a file name the last path segment is shown: a path ending in /papers/unit1.pdf
        // gives unit1.pdf.
        holder.binding.tvAttachmentName.text =
            if (!TextUtils.isEmpty(attachment.fileName)) attachment.fileName else path?.substringAfterLast('/')
        // The extension check ignores case, so .PDF also gets the PDF icon; any other ending, or
        // no path at all, gets the image icon.
        holder.binding.ivAttachmentType.setImageResource(
            if (path?.endsWith(".pdf", true) == true) R.drawable.tutor_ic_file_pdf else R.drawable.tutor_ic_file_image
        )
        holder.binding.ivRemoveAttachment.setOnClickListener { listener?.onAttachmentDeleted(attachment) }
        holder.binding.root.setOnClickListener {
            if (!storagePermissionGranted) {
                listener?.onStoragePermissionRequested()
            } else {
                // pathUri is tried first, then the url parsed; with neither, the tap does nothing.
                // The read grant lets the viewing app open a content uri.
                val uri = attachment.pathUri ?: attachment.url?.let { Uri.parse(it) } ?: return@setOnClickListener
                activity?.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
        }
    }

    inner class AttachmentViewHolder(val binding: ItemPracticeTestAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface AttachmentListener {
        fun onAttachmentDeleted(attachment: Attachment?)

        fun onStoragePermissionRequested()
    }
}
