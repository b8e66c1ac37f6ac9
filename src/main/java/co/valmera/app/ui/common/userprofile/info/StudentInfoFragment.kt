/*
 * Shows a user's profile info as a list of collapsible sections and turns the adapter's callbacks
 * into navigation, analytics events and presenter calls. The fragment injects its presenter in
 * onCreateView and attaches itself to it. From then on loadData, swipe-to-refresh and parent
 * changes call presenter.fetchInfo, and the presenter answers through showInfo. showInfo rebuilds
 * the adapter over the shared options list and re-expands the section at expandedPosition. Edits
 * made in other screens come back through onActivityResult: request 1001 replaces a single section
 * in place, and request 101 refetches everything. The host activity must implement NameListener,
 * which receives name values taken from section id 1.
 */
package co.valmera.app.ui.common.userprofile.info

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.valmera.app.AppIds
import co.valmera.app.data.analytics.Analytics
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.base.BaseProfileFragment
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.valmera.app.ui.common.utils.dialogs.MessageDialog
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DrawableUtils
import co.valmera.app.utils.FileManager
import co.valmera.app.utils.FileUtils
import co.lynde.uknip.R
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

/**
 * The fragment is passed as the InfoItemListener both to the presenter in injectDependencies and
 * to each ProfileInfoAdapter built in showInfo, so both of them call back into the overrides
 * below.
 */
class StudentInfoFragment : BaseProfileFragment(), InfoItemListener {


    /**
     * Lateinit and set only by injectDependencies during onCreateView, which is why loadData
     * checks isInitialized before using it.
     */
    @Inject
    lateinit var presenter: StudentInfoPresenter<InfoItemListener>

    companion object {
        // Stores the metadata and tab as parcelable arguments. data may be null, but every fetch
        // in this class dereferences metaData!!.userId!!, so a fetch throws if no user id is
        // available.
        fun newInstance(data: MetaData?, tab: Tab): StudentInfoFragment {
            val args = Bundle()
            args.apply {
                putParcelable(ArgumentKeys.metaDataKey, data)
                putParcelable(ArgumentKeys.tabKey, tab)
            }

            val fragment = StudentInfoFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Recreated on every showInfo. Any method that touches it before the first showInfo would
     * throw because it is lateinit.
     */
    private lateinit var adapter: ProfileInfoAdapter
    /**
     * The same list instance is handed to the adapter, so each in-place change here is followed by
     * a notify call on the adapter.
     */
    private lateinit var options: ArrayList<InfoAdapterModel>
    /**
     * Index of the section that showInfo re-expands after each load. It starts at 0 and is set to
     * 1 after a parent add, edit or delete triggers a refetch.
     */
    private var expandedPosition = 0
    private var listener: NameListener? = null
    var hintLayout: LinearLayout? = null
    private var closeHintIcon: ImageView? = null

    interface NameListener {
        fun onNameChanged(name: String)
    }

    private var bottomSheet: BottomSheetDialog? = null
    private var editOption: TextView? = null
    private var deleteOption: TextView? = null
    private var cancelText: TextView? = null

    /**
     * Attaching to a host that does not implement NameListener throws, so the name callback is
     * guaranteed to have a target while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NameListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Injection runs before inflation so that the presenter exists and has this view attached
     * before setUp or loadData can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injectDependencies()
        return inflater.inflate(R.layout.fragment_student_info, container, false)
    }

    private fun injectDependencies() {
        getAppComponent()!!.inject(this)
        presenter.onAttach(this)
    }

    /**
     * Swipe-to-refresh repeats the same fetch as loadData and sends -1 as the category when there
     * is no tab. The initial load only runs if the page is visible and nothing has been loaded
     * yet.
     */
    override fun setUp(view: View) {
        view.findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.fetchInfo(metaData!!.userId!!, tab?.tabCategory ?: -1)
            }
        })

        hintLayout = view.findViewById(R.id.ll_hint)
        closeHintIcon = view.findViewById(R.id.iv_close_hint)
        ViewCompat.setNestedScrollingEnabled(view.findViewById<RecyclerView>(AppIds.ViewIds.recyclerView), false)
        if (isVisibleToUser && !isDataLoaded()) loadData()
    }

    override fun loadData() {
        // loadData can run before onCreateView has injected the presenter. It is then skipped
        // instead of throwing.
        if (::presenter.isInitialized) {
            presenter.fetchInfo(metaData!!.userId!!, tab?.tabCategory ?: -1)
            // The page is marked as loaded as soon as the request is sent, not when showInfo
            // receives the data.
            setDataLoaded(true)
        }
    }

    /**
     * Works as an accordion. The first expanded section is collapsed, and tapping that same
     * section only collapses it. For example, if section 2 is open, tapping 2 closes it, while
     * tapping 4 closes 2, opens 4, remembers 4 in expandedPosition and scrolls to it. position
     * must be a valid index into options.
     */
    override fun expandSection(position: Int) {
        val expanded = options.firstOrNull { it.isExpended }
        expanded?.let {
            val index = options.indexOf(it)
            it.isExpended = false
            options[index] = it

            if (index == position) {
                adapter.notifyDataSetChanged()
                return
            }
        }

        options[position].let {
            it.isExpended = true
            options[position] = it

            adapter.notifyDataSetChanged()
            expandedPosition = position
            requireView().findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).scrollToPosition(position)
        }
    }

    /**
     * Despite its name, this method does two different things. true shows the base loading
     * indicator, and false turns the swipe-refresh spinner on if it is not already spinning.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) showLoading()
        else {
            if (!requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing = true
        }
    }

    /**
     * The counterpart of setLoading. true hides the base loading indicator, and false stops the
     * swipe-refresh spinner if it is spinning.
     */
    override fun setSwipeLoading(loading: Boolean) {
        if (loading) hideLoading()
        else {
            if (requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(AppIds.ViewIds.swipe_refresh_layout).isRefreshing = false
        }
    }

    override fun openUserProfile(userId: Int) {
        val intent = Intent(activity, UserProfileActivity::class.java)
        // The user id is passed as a String extra, not an Int.
        intent.putExtra("EXTRA_USER_ID", "$userId")
        startActivity(intent)
    }

    override fun showInfo(infoResponseModel: InfoResponseModel) {
        // The dismissible hint appears only when the viewer can edit, the presenter says the hint
        // has not been closed yet, and the profile type is student. Closing the hint saves false,
        // so later loads skip it.
        if (presenter.canEdit() && presenter.shouldShowHint()) {
            if (metaData?.type == AppConstants.UserRole.STUDENT.value) {
                hintLayout?.visibility = View.VISIBLE
                closeHintIcon?.setOnClickListener {
                    presenter.saveHintState(false)
                    hintLayout?.visibility = View.GONE
                }
            }
        }
        // Name updates are read only when the first section has sectionId 1. Any subsection of
        // that section whose name is "name", in any letter case, and whose value is not null sends
        // that value to the host through NameListener.
        if (infoResponseModel.data.responseData.size > 0 && infoResponseModel.data.responseData[0].sectionId == 1) {
            infoResponseModel.data.responseData[0].subSections?.let { subSections ->
                if (subSections.size > 0) {
                    for (section in subSections) {
                        section.subSectionName?.let { if (it.equals("name", ignoreCase = true)) section.value?.let { nameValue -> listener?.onNameChanged(nameValue) } }
                    }
                }
            }
        }
        options = infoResponseModel.data.responseData

        // The adapter receives three flags: full edit rights (canEdit together with isOwnProfile),
        // canEdit on its own, and whether the logged-in user is the user being viewed.
        adapter = ProfileInfoAdapter(isEditable(), presenter.canEdit(), presenter.getLoggedInUser().id == metaData?.userId, options, this)
        requireView().findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).adapter = adapter

        // An empty list skips the re-expand, because expandSection would otherwise index options
        // at expandedPosition.
        if (options.size > 0) {
            expandSection(expandedPosition)
        }
    }

    /**
     * Sends an analytics event and leaves out sectionId when it is -1 and sectionName when it is
     * empty. It then opens the editor with the section parcelled inside a nested bundle, along
     * with the user id and the list position. onActivityResult matches request code 1001 to read
     * them back.
     */
    override fun editSection(item: InfoAdapterModel, position: Int) {
        val eventMap = HashMap<String, Any>()
        eventMap["ACTION"] = "Profile Section Edit"
        if (item.sectionId != -1)
            eventMap["sectionId"] = item.sectionId
        if (!TextUtils.isEmpty(item.sectionName))
            eventMap["sectionName"] = item.sectionName.toString()

        Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

        val i = Intent(requireContext(), EditUserProfile::class.java)
        val bundle = Bundle()
        bundle.putParcelable(EditUserProfile.sectionKey, item)
        i.putExtra(EditUserProfile.sectionKey, bundle)
        i.putExtra(EditUserProfile.userIdKey, metaData?.userId)
        i.putExtra(EditUserProfile.positionKey, position)
        startActivityForResult(i, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 with RESULT_OK and a data Intent reaches this block. Result data
        // without a section, or a position left at the -1 default, is ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val bundle = data.getBundleExtra(EditUserProfile.sectionKey)
            val adapterModel: InfoAdapterModel? = bundle.getParcelable(EditUserProfile.sectionKey)
            val position = data.getIntExtra(EditUserProfile.positionKey, -1)

            if (adapterModel != null && position > -1) {
                val eventMap = HashMap<String, Any>()
                eventMap["ACTION"] = "Profile Section Save"
                if (adapterModel.sectionId != -1)
                    eventMap["sectionId"] = adapterModel.sectionId
                if (!TextUtils.isEmpty(adapterModel.sectionName))
                    eventMap["sectionName"] = adapterModel.sectionName.toString()
                Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

                // The edited section replaces the one at its original position and is marked
                // expanded, and only that row is redrawn.
                adapterModel.isExpended = true
                options[position] = adapterModel
                adapter.notifyItemChanged(position)


                val subSections = adapterModel.subSections
                if (subSections != null) {
                    for (section in subSections) {
                        // For section 1, a non-empty "name" value always goes to the host. When
                        // the viewed profile belongs to the logged-in user, non-empty "name" and
                        // "about" values are also pushed to the presenter.
                        if (adapterModel.sectionId == 1) {
                            section.subSectionName?.let { if (it.equals("name", ignoreCase = true) && !TextUtils.isEmpty(section.value)) section.value?.let { userName -> listener?.onNameChanged(userName) } }
                            section.subSectionName?.let { if (it.equals("name", ignoreCase = true) && !TextUtils.isEmpty(section.value)) if (metaData != null && metaData?.userId == presenter.getLoggedInUser().id) presenter.updateName(section.value!!) }
                            section.subSectionName?.let { if (it.equals("about", ignoreCase = true) && !TextUtils.isEmpty(section.value)) if (metaData != null && metaData?.userId == presenter.getLoggedInUser().id) section.value?.let { about -> presenter.updateAbout(about) } }
                        }
                    }
                }
            }
        }

        // Request 101 comes from AddEditParentActivity, for both adding and editing a parent. The
        // whole list is refetched, and expandedPosition 1 makes showInfo reopen the section at
        // index 1.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.fetchInfo(metaData!!.userId!!, tab?.tabCategory ?: -1)
            expandedPosition = 1

        }
    }

    /**
     * Without write-storage permission, the method only requests it with code 345 and does not
     * start a download in this call.
     */
    override fun requestDownload(position: Int, item: InfoItemModel) {
        if (hasPermission(permission.WRITE_EXTERNAL_STORAGE)) {
            downloadFile(item, position)
        } else {
            askPermissions(345, *presenter.getPermissions(permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun downloadFile(item: InfoItemModel, position: Int) {
        val filePath = item.value
        // An item with no file path opens the adapter's item click when its value is editable, and
        // otherwise shows a toast.
        if (filePath.isNullOrEmpty()) {
            if (item.isValueEditable == AppConstants.YesNo.YES.value)
                adapter.onItemClicked(position)
            else
                showToast("You do not have permission.")
            return
        }
        val downloadDirectory = FileManager.getDownloadPath(requireContext())
        // The file name is the text after the first slash. For example, "docs/report.pdf" gives
        // "report.pdf" and "a/b/c.pdf" gives "b/c.pdf". A path with no slash gives indexOf -1 plus
        // 1, which is 0, so the whole string is used.
        val fileName = filePath.toString().substring(filePath.toString().indexOf("/") + 1)
        var file = FileManager.getFile(requireContext(), fileName)
        // Download only when a target file is known but not present yet
        if (file?.exists() == false) {
            setLoading(true)
            // Nothing is downloaded when the download directory is null.
            downloadDirectory?.let {
                PRDownloader.download(filePath.toString(), it, fileName).build()
                        .start(object : OnDownloadListener {
                            override fun onDownloadComplete() {
                                // setSwipeLoading(true) hides the indicator that setLoading(true)
                                // showed before the download started.
                                setSwipeLoading(true)
                                // The file is looked up again after the download so that the file
                                // that was just written is the one opened.
                                file = FileManager.getFile(requireContext(), fileName)
                                file?.let {
                                    FileUtils.openFile(requireContext(), it)
                                }
                            }

                            override fun onError(error: com.downloader.Error) {
                                setSwipeLoading(true)
                                Toast.makeText(requireContext(), "Error while downloading File", Toast.LENGTH_SHORT).show()
                            }
                        })
            }
        } else {
            // The file is already present here, or getFile returned null, in which case nothing is
            // opened.
            file?.let {
                FileUtils.openFile(requireContext(), it)
            }
        }
    }

    /**
     * Types that match none of email, mobile or SMS are ignored, and so is a null value.
     */
    override fun onContactClick(type: String, s: String?) {
        if (type == AppConstants.ContactType.EMAIL.value)
            s?.let { DrawableUtils.sendEmail(requireContext(), it) }
        else if (type == AppConstants.ContactType.MOBILE.value)
            s?.let { DrawableUtils.callNumber(requireContext(), it) }
        else if (type == AppConstants.ContactType.SMS.value)
            s?.let { DrawableUtils.sendSms(requireContext(), it) }
    }

    /**
     * The chat screen receives the participant as a parcelable under the "Participant_Parcel" key.
     */
    private fun openChat(name: String, userId: Int, imageUrl: String) {
        val launchIntent = Intent(requireContext(), ChatWindowActivity::class.java)
        val participant = DbParticipant().apply {
            this.name = name
            this.userId = userId
            this.imageUrl = imageUrl
        }
        launchIntent.putExtra("Participant_Parcel", participant)
        startActivity(launchIntent)
    }

    /**
     * Has the same effect as a 101 result: it refetches and reopens the section at index 1.
     */
    override fun refreshAfterParentChange() {
        presenter.fetchInfo(metaData!!.userId!!, tab?.tabCategory ?: -1)
        expandedPosition = 1
    }

    /**
     * Opens the parent form without a parent id, and its result returns through request code 101.
     */
    override fun onAddParent() {
        val eventMap = HashMap<String, Any>()
        eventMap["ACTION"] = "Parent Add Click"
        Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

        val intent = Intent(requireContext(), AddEditParentActivity::class.java)
        intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
        startActivityForResult(intent, 101)
    }

    private fun isEditable(): Boolean = presenter.canEdit() && presenter.isOwnProfile()

    /**
     * The item's subSectionName becomes the chat name, its id becomes the user id and its iconUrl
     * becomes the image. Null name and icon values become empty strings.
     */
    override fun onChatClick(itemModel: InfoItemModel) {
        val eventMap = HashMap<String, Any>()
        eventMap["ACTION"] = "Profile Chat Clicked"
        Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

        openChat(itemModel.subSectionName ?: "", itemModel.id, itemModel.iconUrl ?: "")
    }

    override fun onMoreClick(itemModel: InfoItemModel) {
        showBottomSheet(itemModel)
    }

    /**
     * The dialog is created once and reused, but a new layout is inflated on every call and set as
     * its content. Because of this, the option views and their click listeners always refer to the
     * item currently passed in.
     */
    private fun showBottomSheet(item: InfoItemModel) {
        if (bottomSheet == null) {
            bottomSheet = BottomSheetDialog(requireContext())
        }
        val v = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        bottomSheet?.apply {
            editOption = v.findViewById(R.id.tv_option_1)
            editOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
            editOption?.text = "Edit Parent"
            editOption?.visibility = View.VISIBLE
            deleteOption = v.findViewById(R.id.tv_option_2)
            deleteOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
            deleteOption?.text = "Delete Parent"
            deleteOption?.visibility = View.VISIBLE
            cancelText = v.findViewById(R.id.tv_cancel)
            cancelText?.setOnClickListener {
                val eventMap = HashMap<String, Any>()
                eventMap["ACTION"] = "Parent More Info Cancel"
                Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

                dismiss()
            }
            setContentView(v)
        }

        // The edit form receives the student id, the item id as the parent id, and the item's
        // subSectionName and value as name and number. Request 101 triggers a refetch when the
        // form returns.
        editOption?.setOnClickListener {
            val eventMap = HashMap<String, Any>()
            eventMap["ACTION"] = "Parent Edit Clicked"
            Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

            bottomSheet?.dismiss()
            val intent = Intent(requireContext(), AddEditParentActivity::class.java)
            intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
            intent.putExtra("EXTRA_PARENT_ID", item.id)
            intent.putExtra("EXTRA_USER_NAME", item.subSectionName)
            intent.putExtra("EXTRA_USER_NUMBER", item.value)
            startActivityForResult(intent, 101)
        }

        deleteOption?.setOnClickListener {
            val eventMap = HashMap<String, Any>()
            eventMap["ACTION"] = "Parent More Info Delete Clicked"
            Analytics.sendEvent(requireContext(), eventMap, metaData?.userId ?: -1)

            // The confirmation is built only while the fragment still has a context.
            context?.let {
                bottomSheet?.dismiss()
                val nameMsg = "You are about to remove ${item.subSectionName ?: ""}. All the data will be deleted forever. Are you sure you want to proceed?"
                val dialog = MessageDialog(it, 1, R.drawable.ic_delete_dialog, "Delete Confirmation",
                        nameMsg, "REMOVE", object : MessageDialog.OnMessageDialogListener {
                    override fun onConfirm(dialogType: Int) {
                        val deleteEventMap = HashMap<String, Any>()
                        deleteEventMap["ACTION"] = "Parent Deleted"
                        Analytics.sendEvent(requireContext(), deleteEventMap, metaData?.userId ?: -1)

                        // Confirming a delete sends the student id and the item's parentId to the
                        // presenter, with -1 in place of null values. Edit uses item.id instead.
                        presenter.deleteParent(metaData?.studentId ?: -1, item.parentId ?: -1)
                    }

                    override fun onCancel(dialogType: Int) {
                        //no implementation
                    }
                })
                dialog.show()
            }
        }

        bottomSheet?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
