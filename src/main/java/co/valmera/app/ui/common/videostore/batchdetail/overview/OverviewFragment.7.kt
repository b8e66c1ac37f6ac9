package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.liveClasses.LiveSession
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.utils.callbacks.ConfirmDialogListener
import co.valmera.app.ui.common.utils.dialogs.ConfirmDialog
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter
import co.valmera.app.ui.common.videostore.batchdetail.overview.adapter.UpcomingLiveAdapter2
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.live.GoLiveActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import co.valmera.app.utils.StringUtils
import javax.inject.Inject

class OverviewFragment : BaseFragment(), ContentAdapter.ContentListener,
    UpcomingLiveAdapter.UpcomingLiveListener, UpcomingLiveAdapter2.UpcomingLiveClickListener, OverviewView,
    CourseListener, CoursePriceListener, FacultiesListener {

    /**
     * -1 until a real course id is set. It is sent as-is in every intent below.
     */
    private var courseId: Int = -1

    private var listener: OverviewCallbacks? = null
    private var footerAdapter: FooterAdapter? = null

    interface OverviewCallbacks {
        fun showMessage(message: String)
        fun enableRefresh()
        fun disableRefresh()
        fun onStatusChanged(status: String, showStatusDialog: Boolean)
        fun onActionResult(resultCode: Int, result: String)
        fun setCourseId(courseId: Long)
        fun getCourseId(): Long
        fun setCourseName(courseName: String)
        fun hideLoading()
        fun setLoading(flag: Boolean)
        fun hideTabs()
        fun onOverviewLoaded(metaData: GetOverviewModel.MetaData, overviewModel: GetOverviewModel.OverViewModel)
        fun hideCourseDetails()
        fun onRefresh()
        fun onFirstAction()
        fun onContentClicked()
        fun onAddToCourse()
    }

    companion object {

        /**
         * Only the course id goes into the arguments, under "PARAM_COURSE_ID".
         */
        fun newInstance(courseId: Int, isDeleted: Boolean): OverviewFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            val newsCollectionTabFragment = OverviewFragment()
            newsCollectionTabFragment.arguments = bundle
            return newsCollectionTabFragment
        }
    }

    override fun onThumbnailClick(contentBaseModel: ContentBaseModel) {

        // A null or -1 limit means no restriction. Only the JW player intent receives these flags.
        val isMaxCountRestricted = contentBaseModel.videoMaxCount != null && contentBaseModel.videoMaxCount != -1
        val isMaxDurationRestricted = contentBaseModel.videoMaxDuration != null && contentBaseModel.videoMaxDuration != -1L

        if (presenter.isTutor()) {
            AppConstants.trackTutorEvent(context, "Video Clicked")
        } else {
            AppConstants.logEvent(context, "Video Clicked")
        }

        // A student gets both the generic event above and this one.
        if (presenter.isStudent()) {
            AppConstants.logEvent(context, "Video play student")
        }

        // Prefix matches decide the player in this order: YouTube first, then the hosted Exo type,
        // then JW for everything else.
        if (contentBaseModel.videoType.startsWith(ShareUtils.VideoType.YOUTUBE.type)) {
            val youtubeIntent = Intent(context, PlayVideoActivity::class.java)
                .putExtra("PARAM_SOURCE", "Course")
                .putExtra("PARAM_SOURCE_ID", courseId.toString())
                .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                .putExtra("PARAM_VIDEO_ID", StringUtils.extractYoutubeId(contentBaseModel.url))
            startActivity(youtubeIntent)
        } else if (contentBaseModel.videoType.startsWith(ShareUtils.VideoType.EXO_HOSTED.type)) {
            // A finished video starts again from the beginning
            if (contentBaseModel.lastSeek != null &&
                contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
                contentBaseModel.lastSeek = 0
            }
            contentBaseModel.courseId = courseId
            // Exo and JW playback share request code 71.
            startActivityForResult(
                OnlineExoPlayerActivity.createIntent(requireContext(), contentBaseModel, 1), 71)
        } else {
            val jvIntent = Intent(context, JWPlayerActivity::class.java)
                .putExtra("PARAM_KEY", contentBaseModel.vidKey)
                .putExtra("PARAM_TITLE", contentBaseModel.name)
                .putExtra("PARAM_DESC", contentBaseModel.description)
                .putExtra("PARAM_THUMBNAIL", contentBaseModel.thumbnailUrl)
                .putExtra("PARAM_WATERMARK_LOGO", contentBaseModel.watermarkUrl)
                .putExtra("PARAM_CONTENT_ID", contentBaseModel.id)
                .putExtra("PARAM_CONTENT_TYPE", contentBaseModel.type)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_IS_COUNT_RESTRICTED", isMaxCountRestricted)
                .putExtra("PARAM_IS_DURATION_RESTRICTED", isMaxDurationRestricted)
                .putExtra("PARAM_LAST_SEEK", contentBaseModel.lastSeek)
                .putExtra("PARAM_RESTRICT_DURATION", contentBaseModel.videoDurationAvailable)
                .putExtra("PARAM_SAMPLING_ENABLED", contentBaseModel.isSamplingEnabled() == 1)
                .putExtra("PARAM_SAMPLING_DURATION", contentBaseModel.samplingDuration)
            // The url extra is left out when empty, so the player sees no key rather than a blank
            // value.
            if (!TextUtils.isEmpty(contentBaseModel.url)) {
                jvIntent.putExtra("PARAM_URL", contentBaseModel.url)
            }
            startActivityForResult(jvIntent, 71)
        }
    }

    override fun onVideoClick(contentBaseModel: ContentBaseModel) {
        val intent = Intent(requireContext(), ContentActivity::class.java)
        intent.putExtra("PARAM_IS_DETAIL_VIEW", true)
        // Extras are taken from the content model at click time; the result returns under request
        // code 6008.
        intent.putExtra("PARAM_AMOUNT", listener?.getCourseId())
        intent.putExtra("PARAM_TITLE", contentBaseModel.name)
        intent.putExtra("PARAM_CONTENT_MODEL", contentBaseModel)
        intent.putExtra("PARAM_COURSE_ID", courseId)

        startActivityForResult(intent, 6008)
    }

    override fun onDocumentClick(contentBaseModel: ContentBaseModel) {
        if (presenter.isStudent()) {
            AppConstants.logEvent(context, "File click student")
        }
        // A null or empty url only shows a toast and opens no viewer.
        if (!TextUtils.isEmpty(contentBaseModel.url)) {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("PARAM_DOC_URL", contentBaseModel.url)
            startActivity(intent)
        } else {
            showToast("Invalid url.")
        }
    }

    override fun onTestClick(contentBaseModel: ContentBaseModel, isScoreVisible: Boolean) {
        // A totalAttempts of -1 routes on scoredMarks alone: no score opens the attempt, a score
        // opens the stats.
        if (contentBaseModel.totalAttempts == -1) {
            if (contentBaseModel.scoredMarks == null) {
                openTestAttempt(contentBaseModel)
            } else {
                openTestStats(contentBaseModel)
            }
        } else {
            // Fewer remaining than total means at least one attempt was used. Example: total 3,
            // remaining 2 sends a student to stats, while a tutor still opens the attempt.
            // Remaining equal to total always opens the attempt.
            if (contentBaseModel.numberOfAttemptsRemaining < contentBaseModel.totalAttempts) {
                if (presenter.isTutor()) {
                    openTestAttempt(contentBaseModel)
                } else {
                    openTestStats(contentBaseModel)
                }
            } else {
                openTestAttempt(contentBaseModel)
            }
        }

    }

    private fun openTestStats(contentBaseModel: ContentBaseModel) {
        val intent = Intent(context, StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_BATCH_TEST_ID", contentBaseModel.testId)
            .putExtra("PARAM_CONTENT_ID", contentBaseModel.id)
            .putExtra("PARAM_TEST_NAME", contentBaseModel.name)
            .putExtra("PARAM_NO_OF_ATTEMPTS", contentBaseModel.numberOfAttemptsRemaining)

        startActivity(intent)
    }

    private fun openTestAttempt(contentBaseModel: ContentBaseModel) {
        if (this.presenter.isStudent()) {
            AppConstants.logEvent(this.context, "Test attempted OB")
        }
        // Native tests open the instructions screen with request code 69; all others open the web
        // view with code 70.
        if (contentBaseModel.isTestNative() == AppConstants.YesNo.YES.value) {
            val iIntent = Intent(context, InstructionsActivity::class.java)
                .putExtra("PARAM_TEST_ID", contentBaseModel.testId)
                .putExtra("PARAM_CMS_ACT", contentBaseModel.cmsAccessToken)
            startActivityForResult(iIntent, 69)
        } else {
            val cmsIntent = Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", contentBaseModel.testUrl)
            startActivityForResult(cmsIntent, 70)
        }
    }

    private var contentActions: ContentAdapter? = null
    override fun onDocumentDownload(context: Context, contentBaseModel: ContentBaseModel) {
        // The item is stored before the permission check, so it is kept while the request with
        // code 72 is pending. With permission granted but contentActions null, nothing downloads.
        contentModel = contentBaseModel
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentActions?.downloadDocument(context, contentBaseModel)
        } else
            askPermissions(72, *presenter.createPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    override fun onCourseSelected(position: Int, course: CourseListModel.CourseList) {
        footerAdapter?.updateCourseList(position, course)
    }

    private var offlineManager: OfflineManager? = null
    private var contentModel: ContentBaseModel? = null

    override fun onDownloadToggle(contentBaseModel: ContentBaseModel, isAlreadyDownloaded: Boolean) {
        // Must run while the fragment is attached; a null activity fails this cast. The config is
        // built before the branch because both cancelling and starting a download use it.
        val config = (this.activity?.application as ValmeraApplication).buildPlayerConfig(true)
        val contentId = contentBaseModel.id

        if (isAlreadyDownloaded) {
            val dialog = ConfirmDialog.newInstance(
                "NO",
                "YES",
                "Are you sure you want to cancel this offline download ?", null
            )
            dialog.setListener(object : ConfirmDialogListener {
                override fun onClickRightButton() {
                    dialog.dismiss()
                }

                // The left button cancels; the right one only dismisses. If no download task
                // exists for the url, nothing follows the toast.
                override fun onClickLeftButton() {
                    showToast("Please wait...")
                    val task =
                        offlineManager?.downloadManager?.getDownload(contentBaseModel.url)
                    task?.let {
                        cancelOfflineDownload(
                            it, isAlreadyDownloaded,
                            contentBaseModel, config
                        )
                    }
                }
            })
            dialog.show(childFragmentManager, "DD")
        } else {
            // The checks below run in order and each one that acts returns. When offlineManager is
            // null, isDownloaded yields null, which is neither true nor false, so only the status
            // 0 check can act; it still saves the record, but no download starts.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == false) {
                // Status -1 with no local copy: the stored record is removed, saved again and the
                // download restarts.
                if (presenter.getDownloadStatus(contentId.toString()) == -1) {
                    presenter.removeDownload(contentId.toString())
                    presenter.saveDownload(contentBaseModel, courseId)
                    offlineManager?.startDownload(
                        childFragmentManager, contentBaseModel.name,
                        Uri.parse((contentBaseModel.url)), ".m3u8", config, false
                    )
                    return
                }
            }

            // Status -1 with a local copy: the record is saved with status 3 and nothing is
            // downloaded again.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == true) {
                if (presenter.getDownloadStatus(contentId.toString()) == -1) {
                    contentBaseModel.status = 3
                    presenter.saveDownload(contentBaseModel, courseId)
                    return
                }
            }


            // Status 3 with no local copy: the record is rebuilt and the download restarts.
            if (offlineManager?.isDownloaded(Uri.parse(contentBaseModel.url)) == false) {
                if (presenter.getDownloadStatus(contentId.toString()) == 3) {
                    presenter.removeDownload(contentId.toString())
                    presenter.saveDownload(contentBaseModel, courseId)
                    offlineManager?.startDownload(
                        childFragmentManager,
                        contentBaseModel.name,
                        Uri.parse((contentBaseModel.url)),
                        ".m3u8", config, false
                    )
                    return
                }
            }

            // Status 0 saves and starts without removing the old record. Any other status, or -1
            // or 3 on a different downloaded state, does nothing.
            if (presenter.getDownloadStatus(contentId.toString()) == 0) {
                presenter.saveDownload(contentBaseModel, courseId)
                offlineManager?.startDownload(
                    childFragmentManager,
                    contentBaseModel.name,
                    Uri.parse((contentBaseModel.url)),
                    ".m3u8", config, false
                )
            }
        }
    }


    override fun openLiveClass(liveSession: LiveSession, fromInitTab: Boolean) {

        // Every session field is passed through unchanged. No result is expected back.
        val intent = Intent(requireContext(), GoLiveActivity::class.java)
        intent.putExtra("EXTRA_USER_ID", liveSession.uid)
        intent.putExtra("EXTRA_CHANNEL_NAME", liveSession.channelName)
        intent.putExtra("EXTRA_APP_ID", liveSession.appId)
        intent.putExtra("EXTRA_RTC_TOKEN", liveSession.agoraId)
        intent.putExtra("EXTRA_RTM_TOKEN", liveSession.chatId)
        intent.putExtra("EXTRA_TITLE", liveSession.title)
        intent.putExtra("EXTRA_NAME", liveSession.tutorName)
        intent.putExtra("EXTRA_DURATION", liveSession.expectedDuration)
        intent.putExtra("EXTRA_LIVE_SESSION_ID", liveSession.liveSessionId)
        intent.putExtra("EXTRA_ENTITY_TYPE", liveSession.entityType)
        intent.putExtra("EXTRA_ENTITY_ID", liveSession.entityId)
        intent.putExtra("EXTRA_CAMERA_PROFILE_MOBILE", liveSession.cameraProfileMobile)
        intent.putExtra("EXTRA_LOW_QUALITY", liveSession.lowQuality)
        intent.putExtra("EXTRA_ORIENTATION_MODE", liveSession.orientationMode)
        intent.putExtra("EXTRA_IS_LIVE_PRO", liveSession.showVideo)

        startActivity(intent)
    }

}
