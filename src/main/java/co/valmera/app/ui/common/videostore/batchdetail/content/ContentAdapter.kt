/*
 * Binds a mixed list of course content rows (folders, videos, documents, tests and live items) to
 * a RecyclerView, choosing a layout for each item type and filling it from each ContentBaseModel.
 * getItemViewType maps the item's type to a layout resource. onCreateViewHolder inflates that
 * layout into the matching holder, and onBindViewHolder hands each row to one bind method per
 * type. Taps are passed to the caller through ContentListener, and several of them first send an
 * analytics event built by buildContentParams. Video and live rows also read download state from
 * an optional OfflineManager set through setOfflineManager and write it back into the model's
 * status, so the shared list items carry that state from one bind to the next.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

import co.valmera.app.AppIds
import co.valmera.app.data.analytics.AnalyticsTracker2
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.Label
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.callbacks.DownloadListener
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.FileManager
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * The adapter keeps the caller's list reference rather than a copy, so clearContent and addContent
 * change the caller's list too, and any change the caller makes directly needs a notify call on
 * this adapter before it shows. allowLocked suppresses the lock badge on video, document and test
 * rows. isTutor stops the attempts-remaining text and the limited-attempt re-attempt link from
 * being shown. courseId is only sent with analytics events.
 */
class ContentAdapter(
    context: Context,
    private val contentList: ArrayList<ContentBaseModel>,
    private val contentListener: ContentListener,
    private val allowLocked: Boolean = false,
    private val isTutor: Boolean = false,
    private val courseId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept for analytics calls and duration formatting; the row bindings mostly use their holder's
     * itemView context instead.
     */
    private val mContext: Context = context
    /**
     * Created once from the constructor context and reused for every onCreateViewHolder call.
     */
    private val inflater = LayoutInflater.from(mContext)
    /**
     * Null until setOfflineManager is called. While it is null, the download branches in the video
     * and live binds skip the lookup and use whatever status the model already holds.
     */
    private var offlineManager: OfflineManager? = null

    /**
     * Callbacks for every row action; the row click handlers never open content themselves and
     * only pass on the tapped model. onDownloadToggle's flag is true for cancel and remove taps,
     * and on the download icon only when the model's status is 4. onTestClick's flag is true only
     * from the re-attempt link.
     */
    interface ContentListener {
        fun onFolderClick(model: ContentBaseModel)
        fun onVideoClick(model: ContentBaseModel)
        fun onDocumentClick(model: ContentBaseModel)
        fun onTestClick(model: ContentBaseModel, isReattempt: Boolean)
        fun onDocumentDownload(context: Context, model: ContentBaseModel)
        fun onThumbnailClick(model: ContentBaseModel)
        fun onDownloadToggle(model: ContentBaseModel, isDownloaded: Boolean)
    }

    /**
     * Empties the shared list and redraws every row; the caller's list is emptied too, since it is
     * the same object.
     */
    fun clearContent() {
        contentList.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing items, so batches accumulate. Duplicates are not filtered, and
     * notifyDataSetChanged rebinds every row rather than just the new range.
     */
    fun addContent(content: ArrayList<ContentBaseModel>) {
        contentList.addAll(content)
        notifyDataSetChanged()
    }

    /**
     * Uses the layout resource ID itself as the view type, so onCreateViewHolder can inflate
     * viewType directly without a separate mapping table. Any type other than the five known ones
     * falls back to the folder layout. For example, an item whose type equals
     * ContentType.TEST.value gets item_video_course_content_test and therefore a TestViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        return when {
            contentList[position].type == AppConstants.ContentType.FOLDER.value -> R.layout.item_video_course_content_folder
            contentList[position].type == AppConstants.ContentType.VIDEO.value -> R.layout.item_video_course_content_video
            contentList[position].type == AppConstants.ContentType.DOCUMENT.value -> R.layout.item_video_course_content_doc
            contentList[position].type == AppConstants.ContentType.TEST.value -> R.layout.item_video_course_content_test
            contentList[position].type == AppConstants.ContentType.LIVE.value -> R.layout.item_video_live
            else -> R.layout.item_video_course_content_folder
        }
    }

    /**
     * This when must mirror getItemViewType: each layout ID returned there must map to the holder
     * whose findViewById calls match that layout. Otherwise the holder's view lookups fail, or the
     * casts in the bind methods throw ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_video_course_content_folder -> FolderViewHolder(view)
            R.layout.item_video_course_content_video -> VideoViewHolder(view)
            R.layout.item_video_course_content_doc -> DocumentViewHolder(view)
            R.layout.item_video_course_content_test -> TestViewHolder(view)
            R.layout.item_video_live -> LiveVideoViewHolder(view)
            else -> FolderViewHolder(view)
        }
    }

    override fun getItemCount(): Int = contentList.size


    /**
     * Branches on the same type values as getItemViewType, so the holder cast inside each bind
     * method matches. An item of unknown type gets a FolderViewHolder from onCreateViewHolder but
     * matches no branch here, so nothing is bound for it. Holders are recycled across rows, so
     * each bind method must set every view it touches in both branches of each condition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val model = contentList[position]

        when {
            model.type == AppConstants.ContentType.FOLDER.value -> {
                bindFolderViewHolder(holder, model)
            }

            model.type == AppConstants.ContentType.VIDEO.value -> {
                bindVideoViewHolder(holder, model)
            }

            model.type == AppConstants.ContentType.DOCUMENT.value -> {
                bindDocumentViewHolder(holder, model)
            }

            model.type == AppConstants.ContentType.TEST.value -> {
                bindTestViewHolder(holder, model)
            }
            model.type == AppConstants.ContentType.LIVE.value -> {
                bindLiveViewHolder(holder, model)
            }

        }
    }

    /**
     * Fills a live row: thumbnail, title, duration, two optional detail lines, a label, a remove
     * icon and the download controls. Unlike the other holders, LiveVideoViewHolder has no
     * listeners in an init block. All of its listeners are set here on every bind and capture the
     * model for that bind.
     */
    private fun bindLiveViewHolder(holder: RecyclerView.ViewHolder, model: ContentBaseModel) {
        val vHolder = (holder as LiveVideoViewHolder)
        ViewUtils.loadImage(
            vHolder.thumbnailView,
            model.thumbnailUrl,
            R.drawable.course_placeholder
        )
        vHolder.title.text = model.name

        // The duration is formatted by StringUtils.formatDuration, and the view is removed from
        // the layout when the model has no duration.
        if (!model.duration.isNullOrEmpty()) {
            vHolder.duration.visibility = View.VISIBLE
            vHolder.duration.text = StringUtils.formatDuration(model.duration, mContext)
        } else {
            vHolder.duration.visibility = View.GONE
        }

        // The first detail line needs emblem2 with non-empty text; otherwise the whole line is
        // hidden. Within it, a non-null createdAt adds a sub-detail text and a separating dot. A
        // non-empty iconUrl shows an icon, loaded with a fallback drawable.
        model.emblem2?.let { emblem ->
            if (!emblem.text.isNullOrEmpty()) {
                vHolder.llDetails1.visibility = View.VISIBLE
                vHolder.tvDetails1.text = emblem.text

                model.createdAt?.let {
                    vHolder.subDetails1View.visibility = View.VISIBLE
                    vHolder.dotView.visibility = View.VISIBLE
                    vHolder.subDetails1View.text = it
                } ?: kotlin.run {
                    vHolder.subDetails1View.visibility = View.GONE
                    vHolder.dotView.visibility = View.GONE
                }

                if (!emblem.iconUrl.isNullOrEmpty()) {
                    vHolder.ivDetails1.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        vHolder.ivDetails1,
                        emblem.iconUrl,
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_remove_red_eye_secondary)
                    )
                } else {
                    vHolder.ivDetails1.visibility = View.GONE
                }
            } else {
                vHolder.llDetails1.visibility = View.GONE
            }
        } ?: kotlin.run {
            vHolder.llDetails1.visibility = View.GONE
        }

        // The second detail line follows the same rules as the first but has no sub-detail or dot.
        model.emblem3?.let { emblem ->
            if (!emblem.text.isNullOrEmpty()) {
                vHolder.llDetails2.visibility = View.VISIBLE
                vHolder.tvDetails2.text = emblem.text

                if (!emblem.iconUrl.isNullOrEmpty()) {
                    vHolder.ivDetails2.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        vHolder.ivDetails2,
                        emblem.iconUrl,
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_remove_red_eye_secondary)
                    )
                } else {
                    vHolder.ivDetails2.visibility = View.GONE
                }
            } else {
                vHolder.llDetails2.visibility = View.GONE
            }
        } ?: kotlin.run {
            vHolder.llDetails2.visibility = View.GONE
        }

        // The remove icon appears only when isDeletable equals YesNo.YES. Tapping it calls
        // onDownloadToggle with true, the same call made when a download is cancelled.
        vHolder.ivRemove.visibility =
            if (model.isDeletable == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE

        // On live rows, emblem supplies the label; folder rows use tag instead.
        bindLabel(model.emblem, vHolder.llLabel, vHolder.tvLabel)

        vHolder.ivRemove.setOnClickListener {
            contentListener.onDownloadToggle(model, true)
        }

        // A tap anywhere on a live row goes to onThumbnailClick and, like the video row's item
        // tap, sends no content-click event.
        holder.itemView.setOnClickListener {
            contentListener.onThumbnailClick(model)
        }

        // Downloading is offered only when isDownloadable equals YES, videoType is JW_PLAYER or
        // EXO_HOSTED, and url is non-empty. If any check fails, the whole download area is hidden
        // and the status is neither read nor changed.
        if (model.isDownloadable == null ||
            model.isDownloadable != AppConstants.YesNo.YES.value ||
            (model.videoType != ShareUtils.VideoType.JW_PLAYER.type && model.videoType != ShareUtils.VideoType.EXO_HOSTED.type) ||
            model.url.isNullOrEmpty()
        ) {
            vHolder.downloadingLayout.visibility = View.GONE
        } else {
            vHolder.downloadingLayout.visibility = View.VISIBLE
            // status holds the offline manager's download state code
            var downloadStatus = -1
            // When a download exists for this url, the manager's state is copied into
            // model.status. The exception is a stored status of -200, which is kept unless the
            // state is 4, 3, 1 or 5; those states always overwrite it. Example: status -200 with
            // state 2 stays -200, status -200 with state 3 becomes 3, and status null with state 2
            // becomes 2. With no manager or no download, the model keeps its previous status.
            // Because the model is a list item, the result carries over to later binds.
            offlineManager?.getDownload(Uri.parse(model.url))
                ?.run {
                    downloadStatus = offlineManager?.getDownload(Uri.parse(model.url))?.state ?: -1
                    if (model.status == null || model.status != -200)
                        model.status = downloadStatus

                    if (downloadStatus == 4
                        || downloadStatus == 3
                        || downloadStatus == 1
                        || downloadStatus == 5
                    ) {
                        model.status = downloadStatus
                    }
                }
            // Status 0 or 2 shows only the progress bar. Status 4 shows the red cross icon, and 3
            // hides both the icon and the bar. Any other value, including null and -200, shows the
            // plain download icon.
            when (model.status) {
                2, 0 -> {
                    vHolder.downloadIcon.visibility = View.INVISIBLE
                    vHolder.downloadProgressBar.visibility = View.VISIBLE
                }
                4 -> {
                    vHolder.downloadIcon.visibility = View.VISIBLE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_close_cross_red,
                            holder.itemView.context
                        )
                    )
                }
                3 -> {
                    vHolder.downloadIcon.visibility = View.GONE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_offline_download_done,
                            holder.itemView.context
                        )
                    )
                }
                else -> {
                    vHolder.downloadIcon.visibility = View.VISIBLE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_offline_dowload,
                            holder.itemView.context
                        )
                    )
                }
            }
        }

        // Tapping the progress bar logs a download-cancel event with the video name and content
        // ID, then calls onDownloadToggle with true. The name must be non-null here, or the !!
        // throws before the listener is called.
        vHolder.downloadProgressBar.setOnClickListener {
            val params = HashMap<String, Any?>()
            params["videoName"] = model.name!!
            params["contentId"] = model.id
            AnalyticsTracker2.shared.trackDownloadCancel(mContext, params)
            contentListener.onDownloadToggle(model, true)
        }

        // Before the tap is reported, any status other than 4 or 3 swaps the icon for the progress
        // bar at once, without waiting for the manager. The flag passed is true only when the
        // status is 4, so a tap on the red-cross icon is reported differently from a new download
        // request. Here the icon is set GONE, while the video row sets it INVISIBLE.
        vHolder.downloadIcon.setOnClickListener {
            if (model.status == null || model.status != 4) {
                if (model.status == null || model.status != 3) {
                    vHolder.downloadIcon.visibility = View.GONE
                    vHolder.downloadProgressBar.visibility = View.VISIBLE
                }
            }
            this.contentListener.onDownloadToggle(
                model,
                model.status != null && model.status == 4
            )
        }

    }

    /**
     * Shows the folder name, a summary of counts from contentFolderResourceModel, an add/delete
     * marker and the tag label.
     */
    private fun bindFolderViewHolder(holder: RecyclerView.ViewHolder, model: ContentBaseModel) {
        val hold = (holder as FolderViewHolder)

        hold.folderNameView.text = model.name
        // INVISIBLE rather than GONE keeps the space the description takes in the layout.
        if (model.contentFolderResourceModel == null) {
            hold.folderDescView.visibility = View.INVISIBLE
        } else {
            // Joins only the positive counts, in the order videos, files, tests, with a comma
            // before any part that follows another. Example: videos 2, files 0 and tests 1 give "2
            // Video(s), 1 test(s)". If every count is null or zero, the builder stays empty and
            // the view is hidden.
            val descBuilder = StringBuilder("")

            model.contentFolderResourceModel?.videos?.let { videos ->
                if (videos > 0) {
                    descBuilder.append(videos)
                    descBuilder.append(" Video(s)")
                }
            }

            model.contentFolderResourceModel?.files?.let { files ->
                if (files > 0) {
                    if (descBuilder.isNotEmpty()) {
                        descBuilder.append(", ")
                        descBuilder.append(files)
                        descBuilder.append(" file(s)")
                    } else {
                        descBuilder.append(files)
                        descBuilder.append(" file(s)")
                    }
                }
            }

            model.contentFolderResourceModel?.tests?.let { tests ->
                if (tests > 0) {
                    if (descBuilder.isNotEmpty()) {
                        descBuilder.append(", ")
                        descBuilder.append(tests)
                        descBuilder.append(" test(s)")
                    } else {
                        descBuilder.append(tests)
                        descBuilder.append(" test(s)")
                    }
                }
            }

            if (descBuilder.isNotEmpty()) {
                hold.folderDescView.text = descBuilder.toString()
                hold.folderDescView.visibility = View.VISIBLE
            } else {
                hold.folderDescView.visibility = View.INVISIBLE
            }
        }

        // actionType is compared case-insensitively with the ADD and DELETE values. A non-empty
        // value that matches neither shows the view without setting its text or color here, so it
        // keeps whatever a previous row left.
        if (!model.actionType.isNullOrEmpty()) {
            hold.updateStatusView.visibility = View.VISIBLE

            when {
                model.actionType.equals(
                    AppConstants.UpdateStatus.ADD.updateStatus,
                    ignoreCase = true
                ) -> {
                    hold.updateStatusView.text = "+ ADD"
                    hold.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_add
                        )
                    )
                }
                model.actionType.equals(
                    AppConstants.UpdateStatus.DELETE.updateStatus,
                    ignoreCase = true
                ) -> {
                    hold.updateStatusView.text = "- DELETE"
                    hold.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_delete
                        )
                    )

                }
            }
        } else {
            hold.updateStatusView.visibility = View.GONE
        }

        // tag supplies the folder's label, subject to bindLabel's hiding rules.
        bindLabel(model.tag, hold.labelLayout, hold.labelView)
    }

    /**
     * Fills a video row: thumbnail, title, duration, lock badges, the add/delete marker, either a
     * threshold message or the view and duration limits, a watch-progress bar and the download
     * controls. The item and thumbnail click listeners come from VideoViewHolder's init block;
     * only the download listeners are set here.
     */
    private fun bindVideoViewHolder(holder: RecyclerView.ViewHolder, model: ContentBaseModel) {
        val vHolder = (holder as VideoViewHolder)
        ViewUtils.loadImage(
            vHolder.thumbnailView,
            model.thumbnailUrl,
            R.drawable.course_placeholder
        )
        vHolder.titleView.text = model.name
        if (!TextUtils.isEmpty(model?.duration)) {
            vHolder.durationView.text = StringUtils.formatDuration(model?.duration, mContext)
        } else {
            vHolder.durationView.text = ""
        }

        // The lock badge replaces the play icon only when locked equals YES and the adapter was
        // built without allowLocked. With allowLocked true, the play icon is always shown.
        if (!allowLocked && model.locked == AppConstants.YesNo.YES.value) {
            vHolder.lockedView.visibility = View.VISIBLE
            vHolder.playView.visibility = View.GONE
        } else {
            vHolder.lockedView.visibility = View.GONE
            vHolder.playView.visibility = View.VISIBLE
        }

        if (!model.actionType.isNullOrEmpty()) {
            vHolder.updateStatusView.visibility = View.VISIBLE

            when {
                model.actionType.equals(
                    AppConstants.UpdateStatus.ADD.updateStatus,
                    ignoreCase = true
                ) -> {
                    vHolder.updateStatusView.text = "+ ADD"
                    vHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_add
                        )
                    )
                }
                model.actionType.equals(
                    AppConstants.UpdateStatus.DELETE.updateStatus,
                    ignoreCase = true
                ) -> {
                    vHolder.updateStatusView.text = "- DELETE"
                    vHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_delete
                        )
                    )
                }
            }
        } else {
            vHolder.updateStatusView.visibility = View.GONE
        }

        // isLockedForStudent is independent of locked and allowLocked. Its badge uses INVISIBLE,
        // so it keeps its space when hidden.
        if (model.isLockedForStudent == AppConstants.YesNo.YES.value) {
            vHolder.studentLockedView.visibility = View.VISIBLE
        } else {
            vHolder.studentLockedView.visibility = View.INVISIBLE
        }

        // These resets run on every bind because holders are recycled. The branches below only
        // ever turn these views on, so without the reset a row could keep the limits or progress
        // of the row previously bound to that holder.
        vHolder.viewsRemainingLayout.visibility = View.GONE
        vHolder.durationRemainingLayout.visibility = View.GONE
        vHolder.thresholdView.visibility = View.GONE
        vHolder.viewProgressBar.visibility = View.GONE

        // Restored to fully opaque for the same reason; only a threshold with a color dims the
        // row.
        holder.itemView.alpha = 1f

        // A threshold message takes precedence: when thresholdText is present, the views-remaining
        // and duration-remaining lines stay hidden. The row is dimmed to 0.75 before the color is
        // parsed, so a color that fails to parse still leaves the row dimmed, with the text color
        // unchanged.
        if (!model.thresholdText.isNullOrEmpty()) {
            vHolder.thresholdView.visibility = View.VISIBLE
            vHolder.thresholdView.text = model.thresholdText
            if (!model.thresholdColor.isNullOrEmpty()) {
                try {
                    holder.itemView.alpha = 0.75f
                    vHolder.thresholdView.setTextColor(Color.parseColor(model.thresholdColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Each limit line is shown only when its maximum is set and not -1 and its label text
            // is non-empty; the label text is shown exactly as given. If parsing the color throws,
            // the text falls back to #E5E5E5.
            if (model.videoMaxCount != null) {
                if (model.videoMaxCount != -1 && !model.videoCountKey.isNullOrEmpty()) {
                    vHolder.viewsRemainingLayout.visibility = View.VISIBLE
                    vHolder.viewsRemainingView.text = model.videoCountKey
                    try {
                        vHolder.viewsRemainingView.setTextColor(Color.parseColor(model.videoCountColor))
                    } catch (e: Exception) {
                        vHolder.viewsRemainingView.setTextColor(Color.parseColor("#E5E5E5"))
                        e.printStackTrace()
                    }
                }
            }

            // The duration limit follows the same rule, with -1L excluded as a Long.
            if (model.videoMaxDuration != null) {
                if (model.videoMaxDuration != -1L && !model.videoDurationKey.isNullOrEmpty()) {
                    vHolder.durationRemainingLayout.visibility = View.VISIBLE
                    vHolder.durationRemainingView.text = model.videoDurationKey
                    try {
                        vHolder.durationRemainingView.setTextColor(Color.parseColor(model.videoDurationColor))
                    } catch (e: Exception) {
                        vHolder.durationRemainingView.setTextColor(Color.parseColor("#E5E5E5"))
                        e.printStackTrace()
                    }
                }
            }
        }

        // Watch progress is drawn only when lastSeek is at least 1 and below the duration from
        // durationToMillis; both must be in the same unit for the percentage to mean anything.
        // Example: lastSeek 90000 with a duration of 360000 gives 90000 / 360000 × 100 = 25. A
        // duration of zero fails the check, so the bar stays hidden and there is no division by
        // zero.
        model.lastSeek?.let {
            val progress = it.toLong()
            val videoDuration = DrawableUtils.durationToMillis(model.duration)
            if (1L <= progress && videoDuration > progress) {
                vHolder.viewProgressBar.visibility = View.VISIBLE
                vHolder.viewProgressBar.progress = ((progress / videoDuration.toFloat()) * 100).toInt()
            }
        }

        // Uses the same eligibility rules as the live row, but failing them hides only the icon
        // and progress bar, since VideoViewHolder has no separate download layout.
        if (model.isDownloadable == null ||
            model.isDownloadable != AppConstants.YesNo.YES.value ||
            (model.videoType != ShareUtils.VideoType.JW_PLAYER.type && model.videoType != ShareUtils.VideoType.EXO_HOSTED.type) ||
            model.url.isNullOrEmpty()
        ) {
            vHolder.downloadIcon.visibility = View.GONE
            vHolder.downloadProgressBar.visibility = View.GONE
        } else {

            // status holds the offline manager's download state code
            var downloadStatus = -1
            // Mirrors the live row's lookup: the manager's state overwrites the stored status
            // unless that status is -200, and states 4, 3, 1 and 5 overwrite even -200.
            offlineManager?.getDownload(Uri.parse(model.url))
                ?.run {
                    downloadStatus = offlineManager?.getDownload(Uri.parse(model.url))?.state ?: -1
                    if (model.status == null || model.status != -200)
                        model.status = downloadStatus

                    if (downloadStatus == 4
                        || downloadStatus == 3
                        || downloadStatus == 1
                        || downloadStatus == 5
                    ) {
                        model.status = downloadStatus
                    }
                }
            // Same mapping as the live row: 0 or 2 shows the progress bar, 4 shows the red cross,
            // 3 shows neither, and anything else shows the download icon.
            when (model.status) {
                2, 0 -> {
                    vHolder.downloadIcon.visibility = View.INVISIBLE
                    vHolder.downloadProgressBar.visibility = View.VISIBLE
                }
                4 -> {
                    vHolder.downloadIcon.visibility = View.VISIBLE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_close_cross_red,
                            holder.itemView.context
                        )
                    )
                }
                3 -> {
                    vHolder.downloadIcon.visibility = View.GONE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_offline_download_done,
                            holder.itemView.context
                        )
                    )
                }
                else -> {
                    vHolder.downloadIcon.visibility = View.VISIBLE
                    vHolder.downloadProgressBar.visibility = View.GONE
                    vHolder.downloadIcon.setImageDrawable(
                        DrawableUtils.getDrawable(
                            R.drawable.ic_offline_dowload,
                            holder.itemView.context
                        )
                    )
                }
            }
        }

        // Handles a cancel tap as on live rows: it logs the cancel event, requires a non-null
        // name, then calls onDownloadToggle with true.
        vHolder.downloadProgressBar.setOnClickListener {
            val params = HashMap<String, Any?>()
            params["videoName"] = model.name!!
            params["contentId"] = model.id
            AnalyticsTracker2.shared.trackDownloadCancel(mContext, params)
            contentListener.onDownloadToggle(model, true)
        }
        // As on live rows, the progress bar is shown at once for any status other than 4 or 3.
        // Here the icon becomes INVISIBLE, so it keeps its space.
        vHolder.downloadIcon.setOnClickListener {
            if (model.status == null || model.status != 4) {
                if (model.status == null || model.status != 3) {
                    vHolder.downloadIcon.visibility = View.INVISIBLE
                    vHolder.downloadProgressBar.visibility = View.VISIBLE
                }
            }
            this.contentListener.onDownloadToggle(
                model,
                model.status != null && model.status == 4
            )
        }
    }

    /**
     * Fills a document row: name, optional description, a thumbnail, lock badges, the add/delete
     * marker and, through bindDownload, the download icon.
     */
    private fun bindDocumentViewHolder(holder: RecyclerView.ViewHolder, model: ContentBaseModel) {
        val docHolder = (holder as DocumentViewHolder)
        docHolder.docNameView.text = model.name
        if (TextUtils.isEmpty(model.description)) {
            docHolder.docDescView.visibility = View.GONE
        } else {
            docHolder.docDescView.visibility = View.VISIBLE
            docHolder.docDescView.text = model.description
        }

        // For image formats, as FileUtils.isImageFile decides from format, the file's own url is
        // loaded as a cropped thumbnail. Other formats show a fixed icon chosen by
        // FileUtils.getFileIcon, centred without cropping. The scale type is set in both branches
        // because the ImageView is reused across rows.
        if (FileUtils.isImageFile(model.format)) {
            docHolder.thumbnailView.scaleType = ImageView.ScaleType.CENTER_CROP
            ViewUtils.loadImage(
                docHolder.thumbnailView,
                model.url,
                R.drawable.course_placeholder
            )
        } else {
            docHolder.thumbnailView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            docHolder.thumbnailView.setImageResource(FileUtils.getFileIcon(model.format))
        }

        // Document rows have no play icon, so only the lock badge changes; the same allowLocked
        // rule as for videos applies.
        if (!allowLocked && model.locked == AppConstants.YesNo.YES.value) {
            docHolder.lockedView.visibility = View.VISIBLE
        } else {
            docHolder.lockedView.visibility = View.GONE
        }

        if (!model.actionType.isNullOrEmpty()) {
            docHolder.updateStatusView.visibility = View.VISIBLE

            when {
                model.actionType.equals(
                    AppConstants.UpdateStatus.ADD.updateStatus,
                    ignoreCase = true
                ) -> {
                    docHolder.updateStatusView.text = "+ ADD"
                    docHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_add
                        )
                    )
                }
                model.actionType.equals(
                    AppConstants.UpdateStatus.DELETE.updateStatus,
                    ignoreCase = true
                ) -> {
                    docHolder.updateStatusView.text = "- DELETE"
                    docHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_delete
                        )
                    )
                }
            }
        } else {
            docHolder.updateStatusView.visibility = View.GONE
        }
        if (model.isLockedForStudent == AppConstants.YesNo.YES.value) {
            docHolder.studentLockedView.visibility = View.VISIBLE
        } else {
            docHolder.studentLockedView.visibility = View.INVISIBLE
        }

        docHolder.bindDownload(model)
    }

    /**
     * Fills a test row: lock badge, name, attempt hints, the re-attempt link, marks and the
     * add/delete marker. The attempt logic runs before the marks block, and the marks block can
     * override totalAttemptsView as set earlier.
     */
    private fun bindTestViewHolder(holder: RecyclerView.ViewHolder, model: ContentBaseModel) {
        val testHolder = (holder as TestViewHolder)
        if (!allowLocked && model.locked == AppConstants.YesNo.YES.value) {
            testHolder.lockedView.visibility = View.VISIBLE
        } else {
            testHolder.lockedView.visibility = View.GONE
        }

        testHolder.testNameView.text = model.name




        // -1 total attempts means unlimited attempts
        if (model.totalAttempts == -1) {
            testHolder.attemptsRemView.visibility = View.GONE

            // With unlimited attempts, an unscored test shows the unlimited hint. Once scoredMarks
            // is set, the hint is hidden and the re-attempt link is shown, including for tutors.
            if (model.scoredMarks == null) {
                testHolder.totalAttemptsView.text = "*Unlimited attempts"
                testHolder.totalAttemptsView.visibility = View.VISIBLE
                testHolder.reAttemptView.visibility = View.GONE
            } else {
                testHolder.totalAttemptsView.visibility = View.GONE
                testHolder.reAttemptView.visibility = View.VISIBLE
            }
        } else {
            // For limited attempts, the remaining count appears only after at least one attempt
            // has been used. Example: with totalAttempts 3, 1 remaining shows "* 1 attempt(s)
            // remaining", 3 remaining hides it, and 0 remaining still shows "* 0 attempt(s)
            // remaining". This branch never makes the text visible for tutors.
            when {
                model.numberOfAttemptsRemaining < model.totalAttempts -> {
                    if (!isTutor) {
                        testHolder.attemptsRemView.visibility = View.VISIBLE

                        val attemptRemText = String.format(
                            "* %d attempt(s) remaining",
                            model.numberOfAttemptsRemaining
                        )
                        testHolder.attemptsRemView.text = attemptRemText
                    }
                }
                else -> {
                    testHolder.attemptsRemView.visibility = View.GONE
                }

            }

            when {
                // Re-attempt needs at least one attempt used and at least one left. Example with
                // totalAttempts 3: 1 or 2 remaining shows the link for students, while 0 or 3
                // hides it.
                model.numberOfAttemptsRemaining > 0 && model.numberOfAttemptsRemaining < model.totalAttempts -> {
                    if (!isTutor) {
                        testHolder.reAttemptView.visibility = View.VISIBLE
                    }
                }
                else -> {
                    testHolder.reAttemptView.visibility = View.GONE
                }
            }
        }

        // A score hides the attempt-count hint and shows marks rounded to whole numbers by %.0f;
        // for example, scoredMarks 42.0 and maxMarks 50.0 read "42" and "/50". Without a score,
        // the hint shows "*Unlimited attempts" for any negative total, or "* 3 attempt(s) allowed"
        // when totalAttempts is 3. totalAttempts must be non-null in this branch.
        if (model.scoredMarks != null) {
            testHolder.marksLayout.visibility = View.VISIBLE
            testHolder.totalAttemptsView.visibility = View.GONE

            testHolder.scoredMarksView.text =
                String.format("%.0f", model.scoredMarks)
            testHolder.maxMarksView.text = String.format("/%.0f", model.maxMarks)
        } else {
            testHolder.marksLayout.visibility = View.GONE
            testHolder.totalAttemptsView.visibility = View.VISIBLE
            if (model.totalAttempts!! < 0) {
                testHolder.totalAttemptsView.text = "*Unlimited attempts"
            } else {
                testHolder.totalAttemptsView.text =
                    String.format("* %d attempt(s) allowed", model.totalAttempts)
            }
        }

        // Uses the same case-insensitive ADD/DELETE marker as the other row types.
        if (!model.actionType.isNullOrEmpty()) {
            testHolder.updateStatusView.visibility = View.VISIBLE

            when {
                model.actionType.equals(
                    AppConstants.UpdateStatus.ADD.updateStatus,
                    ignoreCase = true
                ) -> {
                    testHolder.updateStatusView.text = "+ ADD"
                    testHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_add
                        )
                    )
                }
                model.actionType.equals(
                    AppConstants.UpdateStatus.DELETE.updateStatus,
                    ignoreCase = true
                ) -> {
                    testHolder.updateStatusView.text = "- DELETE"
                    testHolder.updateStatusView.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.update_status_delete
                        )
                    )
                }
            }
        } else {
            testHolder.updateStatusView.visibility = View.GONE
        }
        if (model.isLockedForStudent == AppConstants.YesNo.YES.value) {
            testHolder.studentLockedView.visibility = View.VISIBLE
        } else {
            testHolder.studentLockedView.visibility = View.INVISIBLE
        }
    }

    /**
     * The folder holder's click listener is attached once in init and reads adapterPosition at tap
     * time, so it follows whichever row the holder currently shows.
     */
    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val folderNameView: TextView = itemView.findViewById(R.id.tv_folder_name)
        val folderDescView: TextView = itemView.findViewById(R.id.tv_folder_desc)
        val updateStatusView: TextView = itemView.findViewById(R.id.tv_update_status)
        val labelLayout: LinearLayout = itemView.findViewById(R.id.llLabel)
        val labelView: TextView = itemView.findViewById(R.id.tvLabel)

        init {
            itemView.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, seen when the holder's item was removed or its
                // position is not yet known. The tap is ignored so that contentList is never
                // indexed with -1.
                if (adapterPosition == -1) return@setOnClickListener
                // The analytics event is sent before the listener is called, and
                // buildContentParams requires a non-null name.
                val params = buildContentParams(contentList[adapterPosition])
                AnalyticsTracker2.shared.trackContentClick(mContext, params)
                contentListener.onFolderClick(contentList[adapterPosition])
            }
        }
    }

    /**
     * Thumbnail taps log a content-click event and go to onThumbnailClick, while taps elsewhere on
     * the row go to onVideoClick without analytics. Both listeners are attached once and look up
     * the item from adapterPosition at tap time.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        val studentLockedView: ImageView = itemView.findViewById(R.id.iv_student_locked)
        val lockedView: ImageView = itemView.findViewById(R.id.iv_locked)
        val playView: ImageView = itemView.findViewById(R.id.iv_play)
        val updateStatusView: TextView = itemView.findViewById(R.id.tv_update_status)

        val viewsRemainingLayout: LinearLayout = itemView.findViewById(R.id.ll_views_remaining)
        val viewsRemainingView: TextView = itemView.findViewById(R.id.tv_views_remaining)
        val durationRemainingLayout: LinearLayout = itemView.findViewById(R.id.ll_duration_remaining)
        val durationRemainingView: TextView = itemView.findViewById(R.id.tv_duration_remaining)
        val thresholdView: TextView = itemView.findViewById(R.id.tv_threshold)

        val viewProgressBar: ProgressBar = itemView.findViewById(R.id.pb_view_progress)

        val downloadIcon: ImageView = itemView.findViewById(R.id.iv_download)
        val downloadProgressBar: ProgressBar = itemView.findViewById(R.id.pb_downloading)

        init {
            thumbnailView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val params = buildContentParams(contentList[adapterPosition])
                AnalyticsTracker2.shared.trackContentClick(mContext, params)
                contentListener.onThumbnailClick(contentList[adapterPosition])

            }

            itemView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                contentListener.onVideoClick(contentList[adapterPosition])
            }
        }
    }

    /**
     * Most view IDs here come from AppIds.ViewIds, while the three download views use R.id. No
     * listeners are attached here, because bindLiveViewHolder sets them on every bind.
     */
    inner class LiveVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnailView: ImageView = itemView.findViewById(AppIds.ViewIds.iv_thumbnail)
        val duration: TextView = itemView.findViewById(AppIds.ViewIds.tv_duration)
        val title: TextView = itemView.findViewById(AppIds.ViewIds.tv_title)
        val tvDetails1: TextView = itemView.findViewById(AppIds.ViewIds.tv_details1)
        val tvDetails2: TextView = itemView.findViewById(AppIds.ViewIds.tv_details2)
        val llDetails1: LinearLayout = itemView.findViewById(AppIds.ViewIds.ll_details1)
        val llDetails2: LinearLayout = itemView.findViewById(AppIds.ViewIds.ll_details2)
        val ivDetails1: ImageView = itemView.findViewById(AppIds.ViewIds.iv_details1)
        val ivDetails2: ImageView = itemView.findViewById(AppIds.ViewIds.iv_details2)
        val llLabel: LinearLayout = itemView.findViewById(AppIds.ViewIds.llLabel)
        val tvLabel: TextView = itemView.findViewById(AppIds.ViewIds.tv_label)
        val ivRemove: ImageView = itemView.findViewById(AppIds.ViewIds.iv_delete)
        val dotView: ImageView = itemView.findViewById(AppIds.ViewIds.iv_dot)
        val subDetails1View: TextView = itemView.findViewById(AppIds.ViewIds.tv_sub_details1)
        val downloadingLayout: LinearLayout = itemView.findViewById(R.id.ll_downloading)
        val downloadIcon: ImageView = itemView.findViewById(R.id.iv_download)
        val downloadProgressBar: ProgressBar = itemView.findViewById(R.id.pb_downloading)

    }

    /**
     * Row taps log a content-click event and go to onDocumentClick. The download icon's listener
     * is set on each bind in bindDownload.
     */
    inner class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val docNameView: TextView = itemView.findViewById(R.id.tv_doc_name)
        val docDescView: TextView = itemView.findViewById(R.id.tv_doc_description)
        val lockedView: ImageView = itemView.findViewById(R.id.iv_locked)
        val updateStatusView: TextView = itemView.findViewById(R.id.tv_update_status)
        val studentLockedView: ImageView = itemView.findViewById(R.id.iv_student_locked)
        val downloadDocView: ImageView = itemView.findViewById(R.id.iv_download_doc)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val params = buildContentParams(contentList[adapterPosition])
                AnalyticsTracker2.shared.trackContentClick(mContext, params)
                contentListener.onDocumentClick(contentList[adapterPosition])
            }
        }

        /**
         * The download icon appears only when isDownloadable equals YES, format is exactly "pdf"
         * (case-sensitive) and url is non-empty. Its listener captures the model passed in, so it
         * is replaced on each bind. When the icon is hidden, the old listener stays attached, but
         * a GONE view receives no taps.
         */
        fun bindDownload(contentBaseModel: ContentBaseModel) {
            if (contentBaseModel.isDownloadable == null ||
                    contentBaseModel.isDownloadable != AppConstants.YesNo.YES.value ||
                    contentBaseModel.format != "pdf" ||
                    contentBaseModel.url.isNullOrEmpty()) {
                downloadDocView.visibility = View.GONE
            } else {
                downloadDocView.visibility = View.VISIBLE
                downloadDocView.setImageDrawable(DrawableUtils.getDrawable(R.drawable.ic_offline_dowload, itemView.context))
                downloadDocView.setOnClickListener { contentListener.onDocumentDownload(itemView.context, contentBaseModel) }
            }
        }
    }

    /**
     * A row tap opens the test with isReattempt false. The re-attempt link logs the same event
     * plus testReattempt true and opens the test with isReattempt true. Because the link has its
     * own click listener, its taps do not also trigger the row listener.
     */
    inner class TestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val testNameView: TextView = itemView.findViewById(R.id.tv_test_name)
        val lockedView: ImageView = itemView.findViewById(R.id.iv_locked)
        val marksLayout: View = itemView.findViewById(R.id.ll_marks)
        val scoredMarksView: TextView = itemView.findViewById(R.id.tv_scored_marks)
        val maxMarksView: TextView = itemView.findViewById(R.id.tv_max_marks)
        val totalAttemptsView: TextView = itemView.findViewById(R.id.tv_total_attempts)
        val reAttemptView: TextView = itemView.findViewById(R.id.tv_re_attempt)
        val attemptsRemView: TextView = itemView.findViewById(R.id.tv_num_attempts_rem)
        val updateStatusView: TextView = itemView.findViewById(R.id.tv_update_status)
        val studentLockedView: ImageView = itemView.findViewById(R.id.iv_student_locked)

        init {
            itemView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val params = buildContentParams(contentList[adapterPosition])
                AnalyticsTracker2.shared.trackContentClick(mContext, params)
                contentListener.onTestClick(contentList[adapterPosition], false)
            }

            reAttemptView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                val params = buildContentParams(contentList[adapterPosition])
                params["testReattempt"] = true
                AnalyticsTracker2.shared.trackContentClick(mContext, params)
                contentListener.onTestClick(contentList[adapterPosition], true)
            }
        }
    }

    /**
     * Opens a content document from the Documents folder managed by FileManager, downloading it
     * first when FileManager does not report it as already downloaded. The Attachment passed to
     * FileManager carries the model's url and its name, or "Documents" when the model has no name.
     * A short toast announces the download before it starts.
     */
    fun downloadDocument(context: Context, contentBaseModel: ContentBaseModel) {

        val attachment = Attachment()
        attachment.fileName = contentBaseModel.name ?: "Documents"
        attachment.url = contentBaseModel.url

        if (FileManager.shared.isDownloaded(context, attachment, "Documents")) {
            FileUtils.openFile(context, FileManager.shared.getDownloadedFile(context, attachment, "Documents"))
        } else {
            Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_SHORT).show()
            FileManager.shared.downloadFile(context, attachment, "Documents", object : DownloadListener {
                // The downloaded file is opened directly from the path FileManager reports, after
                // a success toast.
                override fun onDownloadComplete(downloadFilePath: String) {
                    Toast.makeText(context, context.getString(R.string.file_successfully_downloaded_msg), Toast.LENGTH_SHORT).show()
                    FileUtils.openFile(context, File(downloadFilePath))
                }

                // A failed download falls back to PdfViewerActivity, passing the remote url in the
                // PARAM_DOC_URL extra so the document can still be viewed.
                override fun onDownloadFailed(errorMessage: String) {
                    Toast.makeText(context, context.getString(R.string.download_failed_try_again), Toast.LENGTH_SHORT).show()
                    val i = Intent(context, PdfViewerActivity::class.java)
                    i.putExtra("PARAM_DOC_URL", attachment.url)
                    context.startActivity(i)
                }
            })
        }
    }

    /**
     * Builds the common analytics payload for row taps: courseId, contentId, contentName and a
     * readable contentType. An item of unknown type gets no contentType key. The map's values are
     * non-null, so contentName uses !! and throws on a null name before any event is sent. Callers
     * may add keys, as the re-attempt handler does with testReattempt.
     */
    private fun buildContentParams(model: ContentBaseModel): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["courseId"] = courseId
        params["contentId"] = model.id
        params["contentName"] = model.name!!
        when {
            model.type == AppConstants.ContentType.FOLDER.value -> params["contentType"] = "Folder"
            model.type == AppConstants.ContentType.VIDEO.value -> params["contentType"] = "Video"
            model.type == AppConstants.ContentType.DOCUMENT.value -> params["contentType"] = "Document"
            model.type == AppConstants.ContentType.TEST.value -> params["contentType"] = "Test"
            model.type == AppConstants.ContentType.LIVE.value -> params["contentType"] = "Live"
        }
        return params
    }

    /**
     * Shows a coloured label, or hides its layout when the label is null or its text is empty. A
     * bgColor that makes Color.parseColor throw is logged, and the label still shows with its
     * existing background; a null bgColor leaves the background untouched. The text color comes
     * from the label's color, with #FFFFFF passed to ViewUtils.setTextColor as the default.
     */
    private fun bindLabel(
        label: Label?,
        labelLayout: LinearLayout,
        labelView: TextView
    ) {
        label?.let { nonNullItem ->

            if (TextUtils.isEmpty(nonNullItem.text)) {
                labelLayout.visibility = View.GONE
                return@let
            }

            labelLayout.visibility = View.VISIBLE
            //set label bg
            try {
                nonNullItem.bgColor?.let { bgColor ->
                    ViewUtils.setDrawableColor(
                        labelLayout.background,
                        Color.parseColor(bgColor)
                    )
                }
            } catch (e: Exception) {
                DrawableUtils.logException(e)
            }

            labelView.text = nonNullItem.text
            ViewUtils.setTextColor(
                textView = labelView,
                stringColor = nonNullItem.color,
                defaultColor = "#FFFFFF"
            )

        } ?: kotlin.run {
            labelLayout.visibility = View.GONE
        }
    }

    /**
     * Can be set or replaced after construction. It does not trigger a rebind, so rows show the
     * new manager's states only on their next bind, for example after notifyDataSetChanged.
     */
    fun setOfflineManager(offlineManager: OfflineManager?) {
        this.offlineManager = offlineManager
    }
}
