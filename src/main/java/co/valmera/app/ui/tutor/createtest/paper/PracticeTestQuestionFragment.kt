/*
 * Collects the question-paper setup for a practice test: the number of questions, the marks for a
 * correct and an incorrect answer, and up to ten attachments that are either all images or all
 * PDFs. Every change is reported to the host activity through QuestionPaperListener. Setup values
 * arrive through arguments built by the companion factories and are read in onCreate. setUp wires
 * the input watchers and builds the two attachment lists, and it must build those lists before
 * edit mode prefills them. Attachments come from the upload sheet, then the permission requests,
 * then the pickers or the camera, and finally onActivityResult and mergeSelectedFiles, with shared
 * request codes tying each step to the next.
 */
package co.valmera.app.ui.tutor.createtest.paper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.AppIds
import co.valmera.app.binding.FragmentPracticeTestQuestionPaperBinding
import co.valmera.app.data.analytics.EventLogger
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.ViewUtils
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.StringUtils
import co.valmera.app.utils.logException
import co.lynde.uknip.R
import droidninja.filepicker.FilePickerConst
import java.io.File
import java.util.Calendar

class PracticeTestQuestionFragment : BaseFragment(), UploadQuePaperSheet.UploadPaperListener {

    /**
     * Set in onCreateView. Every click handler and watcher below reads the views through it, so
     * none of them may run before the view is inflated.
     */
    private lateinit var binding: FragmentPracticeTestQuestionPaperBinding
    private lateinit var viewModel: PracticeTestViewModel
    /**
     * Read from PARAM_IS_EDIT. When true, the fields are prefilled from arguments and the upload
     * sheet does not open by itself. It also picks the analytics labels and keeps attachmentCount
     * from being reset before a picker opens.
     */
    private var isEdit = false
    /**
     * Stays null until setupAttachmentList runs, and most methods quietly do nothing while it is
     * null. The list is changed in place and the same object is handed to the adapter and the
     * host.
     */
    private var photoAttachments: ArrayList<Attachment>? = null
    /**
     * The PDF counterpart of photoAttachments, under the same null rule. The pickers refuse to add
     * one kind while the other list has entries, so at most one of the two is normally filled.
     */
    private var docAttachments: ArrayList<Attachment>? = null
    /**
     * In edit mode this starts at the size of the initial attachment list and goes down by one on
     * each delete. In a new test it is reset to 0 before a picker opens. The pickers use it to cap
     * the new selection at 10 minus this count.
     */
    private var attachmentCount: Int = 0
    private var batchModel: BatchBaseModel? = null
    private var listener: QuestionPaperListener? = null
    /**
     * Tells mergeSelectedFiles which extension filter to apply. It also tells the delete handler
     * which list counts as the active one when deciding to show the empty-state hint.
     */
    private var isImageMode = false
    /**
     * The per-question mark parsed from the correct-marks field without its leading sign. It stays
     * null until a question count is also present, and the done click treats 0.0 as invalid.
     */
    var correctMarks: Double? = null
    private var attachmentAdapter: AttachmentAdapter? = null
    /**
     * Written by launchCamera and read when request code 1234 comes back with RESULT_OK. The
     * camera saves its image into this file rather than returning it in the intent.
     */
    private var cameraFile: File? = null
    /**
     * Attachments passed in for editing. This is null when the factory was given an empty list,
     * because create stores the key only for a non-empty list.
     */
    private var initialAttachments: ArrayList<Attachment>? = null

    private var batchDetails: BatchBaseModel? = null
    /**
     * INVALID is kept only when the fragment has no arguments at all. If the bundle lacks the key,
     * Bundle.getDouble gives 0.0 and getInt gives 0.
     */
    private var correctMarksValue: Double = AppConstants.YesNo.INVALID.value.toDouble()
    private var incorrectMarksValue: Double = AppConstants.YesNo.INVALID.value.toDouble()
    private var totalQuestions: Int = AppConstants.YesNo.INVALID.value
    /**
     * Set in beforeTextChanged to whether the field was empty before the edit, and read in
     * afterTextChanged to decide whether to add the sign. For example, typing "4" into an empty
     * field makes the text "+4". That second setText runs the watcher again, but this time the
     * text "4" is not empty, so no second "+" is added.
     */
    private var isCorrectPrefixNeeded = true
    private var isIncorrectPrefixNeeded = true

    /**
     * The argument keys read here must match the ones written by create and createForBatch.
     * batchDetails comes only from create, and batchModel only from createForBatch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isEdit = arguments!!.getBoolean("PARAM_IS_EDIT")
            batchDetails = arguments!!.getParcelable("param_batch_details")
            initialAttachments =
                arguments!!.getParcelableArrayList(UpdateTestActivity.PARAM_QUESTION_PAPER_FILES)
            correctMarksValue =
                arguments!!.getDouble("PARAM_PRACTICE_TEST_COORECT_MARKS")
            incorrectMarksValue =
                arguments!!.getDouble("PARAM_PRACTICE_TEST_INCOORECT_MARKS")
            totalQuestions = arguments!!.getInt("PARAM_PRACTICE_TEST_TOTAL_QUES")
            batchModel = arguments!!.getParcelable("BatchBaseModel")
        }
    }

    /**
     * The host activity must implement QuestionPaperListener; otherwise attaching throws. That
     * lets later code send every result through listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is QuestionPaperListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * The order matters here. setupBinding injects dependencies before ViewModelProvider reads
     * viewModelFactory, and the upload sheet opens by itself only for a new test.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = FragmentPracticeTestQuestionPaperBinding.inflate(inflater, container, false)
        val view = binding.root
        setupBinding(view)

        if (!isEdit) {
            this.showUploadSheet()
        }
        viewModel = ViewModelProvider(this, viewModelFactory).get(PracticeTestViewModel::class.java)
        return view
    }

    /**
     * Registers this fragment as the sheet's listener, so the camera, gallery and file choices
     * come back to onCameraClick, onGalleryClick and onFileClick. The sheet is hosted by
     * childFragmentManager.
     */
    private fun showUploadSheet() {
        val uploadQuePaperSheet = UploadQuePaperSheet.newInstance()
        uploadQuePaperSheet.listener = this@PracticeTestQuestionFragment
        uploadQuePaperSheet.show(
            childFragmentManager,
            "UploadQuePaperBottomSheet"
        )
    }

    /**
     * Injection runs before initViews so that injected members are ready for the view setup.
     */
    private fun setupBinding(view: View) {
        fragmentComponent.inject(this)
        initViews(view as ViewGroup)
    }

    /**
     * Connects the buttons and three text watchers. It then either prefills the edit values or
     * fills in the new-test defaults, and finally connects the done button.
     */
    override fun setUp(view: View) {
        binding.addFiles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isEdit) {
                    trackAction("Edit DPP files added")
                } else {
                    trackAction("DPP add file")
                }
                showUploadSheet()
            }
        })

        // This must run before the edit prefill below, because that prefill adds to
        // photoAttachments and docAttachments with !!, and both lists are created here.
        setupAttachmentList()
        // This button is shown in place of addFiles once the ten-file limit is reached, so
        // clicking it only explains the limit.
        binding.disableAddFiles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showToast("Maximum 10 files can be attached")
            }
        })
        // These two buttons swap places and hide or show the attachment list. They change
        // visibility only, never the data.
        binding.collapsingButtonShow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                binding.collapsingButtonHide.setVisibility(View.VISIBLE)
                binding.collapsingButtonShow.setVisibility(View.GONE)
                binding.rvAttachmentList.setVisibility(View.GONE)
            }
        })
        binding.collapsingButtonHide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                binding.collapsingButtonHide.setVisibility(View.GONE)
                binding.collapsingButtonShow.setVisibility(View.VISIBLE)
                binding.rvAttachmentList.setVisibility(View.VISIBLE)
            }
        })
        // The heading starts with a count of 0. The edit prefill, onActivityResult and the delete
        // handler later rewrite it with the active list's size.
        val headingText = getString(R.string.question_paper_files)
        val formatHeadingText = String.format(headingText, 0)
        binding.tvHeadingFileCount.setText(formatHeadingText)
        // A local variable shared by the question-count watcher, which writes it, and the
        // correct-marks watcher, which reads it, so either field can recompute the maximum marks.
        var questionCountText : String? = null
        binding.noOfQue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Sends the parsed count to the host; text that is not a number sends nothing. It then
            // clears the field's error state and recomputes the maximum marks as count times
            // per-question mark. For example, "25" with a correctMarksText of "4" shows 100.0 and
            // passes 100.0 to setMaxMarks.
            override fun afterTextChanged(s: Editable) {
                questionCountText = binding.noOfQue.text.toString()
                questionCountText?.toIntOrNull()?.let {
                    listener?.onQuestionCountChanged(it)
                }
                binding.noQueError.visibility = View.GONE
                binding.llNoOfQuestions.setBackground(context?.getResources()?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8))
                val queCount = questionCountText
                val marks = correctMarksText
                // While correctMarksText is still null, the maximum marks are left as they are.
                // When either text is empty, the else branch blanks the maximum marks.
                if (queCount != null && marks != null) {
                    if (ViewUtils.isNotEmpty(queCount) && ViewUtils.isNotEmpty(marks)) {
                        val noQuestions: Int? = queCount.toIntOrNull()
                        val singleQuestionMark: Double? = marks.toDoubleOrNull()

                        if (noQuestions != null && singleQuestionMark != null) {
                            val maxMarks = noQuestions * singleQuestionMark
                            binding.tvSetMaxMarks.text = maxMarks.toString()
                            listener?.setMaxMarks(maxMarks)
                        }
                    } else {
                        binding.tvSetMaxMarks.text = ""
                    }
                }
                updateDoneButtonState()
            }
        })
        // The correct-marks field keeps a leading "+". Other methods strip it with substring(1),
        // so the sign must always be the first character.
        binding.etCorrectMarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                isCorrectPrefixNeeded = TextUtils.isEmpty(s)
            }

            // When the edit leaves only the "+" sign, the field and the maximum marks are cleared.
            // The nested watcher calls then see the old text "+" as not empty, so the prefix flag
            // turns false and the field stays blank instead of becoming "+" again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.toString() == "+") {
                    binding.etCorrectMarks.setText("")
                    binding.tvSetMaxMarks.setText("")
                }
            }

            // Adds the sign when the field was empty before this edit and moves the cursor to the
            // end. This setText runs the watcher again, and that nested pass does the parsing
            // below.
            override fun afterTextChanged(s: Editable) {
                if(isCorrectPrefixNeeded) {
                    binding.etCorrectMarks.setText("+" + s)
                    binding.etCorrectMarks.setSelection(binding.etCorrectMarks.text.length)
                }
                if (ViewUtils.isNotEmpty(binding.etCorrectMarks.text.toString())) {
                    // Drops the first character, which is assumed to be the sign; "+2.5" gives
                    // "2.5". The question count watcher reads the value from this variable.
                    correctMarksText = binding.etCorrectMarks.text.toString().substring(1)
                    val queCount = questionCountText
                    val marks = correctMarksText
                    if (queCount != null && marks != null) {
                        if (ViewUtils.isNotEmpty(queCount) && ViewUtils.isNotEmpty(marks)) {
                            // correctMarks is updated only while a question count exists. For
                            // example, a count of "10" with "+2.5" gives 25.0 as the maximum and
                            // 2.5 as the correct mark.
                            correctMarks = marks.toDoubleOrNull()
                            val noQuestions: Int? = queCount.toIntOrNull()
                            if (noQuestions != null) {
                                correctMarks?.let {
                                    val maxMarks = noQuestions * it
                                    binding.tvSetMaxMarks.text = maxMarks.toString()
                                    listener?.setMaxMarks(maxMarks)
                                    listener?.onCorrectMarksChanged(it)
                                }
                            }
                        }
                    }
                    binding.correctMarksError.visibility = View.GONE
                    binding.llCorrectMarks.setBackground(context?.getResources()?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8))
                }
                updateDoneButtonState()
            }
        })

        // Works the same way as the correct-marks watcher, but with a "-" sign. It does not touch
        // the maximum marks or the done button style.
        binding.etInCorrectMarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                isIncorrectPrefixNeeded = TextUtils.isEmpty(s)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.toString() == "-") {
                    binding.etInCorrectMarks.setText("")
                }
            }

            override fun afterTextChanged(s: Editable) {
                if(isIncorrectPrefixNeeded) {
                    binding.etInCorrectMarks.setText("-" + s)
                    binding.etInCorrectMarks.setSelection(binding.etInCorrectMarks.text.length)
                }
                if (ViewUtils.isNotEmpty(binding.etInCorrectMarks.text.toString())) {
                    // The sign is dropped, so the host gets the size of the penalty as a positive
                    // number: "-1" gives 1.0. Text after the sign that is not a number returns
                    // early, so nothing is sent.
                    val incorrectMarks = binding.etInCorrectMarks.text.toString().substring(1).toDoubleOrNull() ?: return
                    listener?.onIncorrectMarksChanged(incorrectMarks)
                }
            }
        })

        // Each setText below runs its watcher, so the sign is added and the host is told the
        // values. Double.toString gives text such as "4.0", which becomes "+4.0". The maximum
        // marks are set directly; for example, 20 questions at 4.0 gives "80.0".
        if (isEdit) {
            binding.noOfQue.setText(totalQuestions.toString())
            binding.etCorrectMarks.setText(correctMarksValue.toString())
            binding.etInCorrectMarks.setText(incorrectMarksValue.toString())
            binding.tvSetMaxMarks.text = (totalQuestions * correctMarksValue).toString()
            val headingText1 = getString(R.string.question_paper_files)
            val formatHeadingText1 = String.format(headingText1, initialAttachments?.size)
            binding.tvHeadingFileCount.setText(formatHeadingText1)
            binding.tvUserHintMessage.visibility = View.GONE

            // Each initial attachment is sorted into the photo or PDF list by the extension of its
            // URL, and the adapter is given that list after each add. Any image sets isImageMode.
            // attachmentCount takes the full size of initialAttachments, including entries of
            // neither type.
            if (initialAttachments != null) {
                for (attachment in initialAttachments!!) {
                    val url = attachment.url
                    val fileExtn = getFileExtension(url)
                    if (FileUtils.isImageFile(fileExtn)) {
                        isImageMode = true
                        photoAttachments!!.add(attachment)
                        attachmentAdapter?.updateAttachments(photoAttachments!!)
                    } else if (FileUtils.isDocFile(fileExtn)) {
                        docAttachments!!.add(attachment)
                        attachmentAdapter?.updateAttachments(docAttachments!!)
                    }
                }
                attachmentCount = initialAttachments!!.size
            }
            updateDoneButtonState()
        } else {
            val headingText2 = getString(R.string.question_paper_files)
            val formatHeadingText2 = String.format(headingText2, 0)
            binding.tvHeadingFileCount.setText(formatHeadingText2)

            binding.etCorrectMarks.setText("4")
            correctMarksText = binding.etCorrectMarks.text.toString().substring(1)
            correctMarksText?.let {
                listener?.onCorrectMarksChanged(it.toDoubleOrNull() ?: return@let)
            }

            binding.etInCorrectMarks.setText("1")
            binding.etInCorrectMarks.text.toString().substring(1).toDoubleOrNull()?.let {
                listener?.onIncorrectMarksChanged(it)
            }
        }
        // Connected last, so the click handler sees the prefilled or default field values.
        setupDoneClick()
    }

    /**
     * Changes only the done button's background, never whether it can be clicked. It is blue when
     * the count, the correct marks and the maximum marks are non-empty and at least one attachment
     * exists; otherwise it is grey. It does nothing while the lists are null.
     */
    private fun updateDoneButtonState() {
        if (photoAttachments != null && docAttachments != null) {
            if (ViewUtils.isNotEmpty(binding.noOfQue.text.toString()) && ViewUtils.isNotEmpty(
                    binding.etCorrectMarks.text.toString()
                ) && ViewUtils.isNotEmpty(
                    binding.tvSetMaxMarks.text.toString()
                ) && (docAttachments!!.size > 0 || photoAttachments!!.size > 0)
            ) {
                binding.bDone.setBackground(context?.getResources()?.getDrawable(R.drawable.rounded_blue_corner_bg))
            } else {
                binding.bDone.setBackground(context?.getResources()?.getDrawable(R.drawable.rounded_corner_bg))
            }
        }
    }

    /**
     * Each check below shows its own message or error style. Only the last block, where every
     * condition holds, calls onDoneClicked and logs the save. The attachment toast on its own does
     * not stop the method.
     */
    private fun setupDoneClick() {
        binding.bDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ((docAttachments != null && docAttachments!!.size == 0) && (photoAttachments != null && photoAttachments!!.size == 0)) {
                    showToast("Please select at lease one attachment.")
                }
                if (binding.noOfQue.getText().toString().isEmpty()) {
                    showToast("Please fill the number of questions")
                    binding.noQueError.visibility = View.VISIBLE
                    binding.llNoOfQuestions.setBackground(context?.getResources()
                        ?.getDrawable(R.drawable.shape_rectangle_red_outline))
                } else {
                    binding.noQueError.visibility = View.GONE
                    binding.llNoOfQuestions.setBackground(context?.getResources()?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8))
                }
                // && binds tighter than ||, so this reads as (correct marks empty and count
                // present) or correctMarks equals 0.0. For example, "+0" parses to 0.0 and shows
                // the error even when a count is present.
                if (binding.etCorrectMarks.getText()
                        .toString().isEmpty() && ViewUtils.isNotEmpty(binding.noOfQue.text.toString()) || correctMarks == 0.0
                ) {
                    binding.correctMarksError.visibility = View.VISIBLE
                    binding.llCorrectMarks.setBackground(context?.getResources()
                        ?.getDrawable(R.drawable.shape_rectangle_red_outline))
                } else {
                    binding.correctMarksError.visibility = View.GONE
                    binding.llCorrectMarks.setBackground(context?.getResources()?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8))
                }
                if (photoAttachments != null && docAttachments != null) {

                    if (ViewUtils.isNotEmpty(binding.noOfQue.text.toString()) && ViewUtils.isNotEmpty(
                            binding.etCorrectMarks.text.toString()
                        ) && ViewUtils.isNotEmpty(
                            binding.tvSetMaxMarks.text.toString()
                        ) && (photoAttachments!!.size > 0 || docAttachments!!.size > 0) && correctMarks != 0.0
                    ) {
                        binding.bDone.setBackground(context?.getResources()?.getDrawable(R.drawable.rounded_blue_corner_bg))
                        listener?.onDoneClicked()
                        if (isEdit) {
                            trackAction("Edit DPP save paper")
                        } else {
                            trackAction("DPP save paper")
                        }
                    } else {
                        binding.bDone.setBackground(context?.getResources()?.getDrawable(R.drawable.rounded_corner_bg))
                    }
                }
            }
        })
    }

    /**
     * The correct mark without its leading sign. It is written by the correct-marks watcher and by
     * the new-test defaults, and read by the question-count watcher.
     */
    var correctMarksText: String? = null

    /**
     * The result starts at the last dot in the file name and includes it. It is empty when there is
     * no dot.
     */
    private fun getFileExtension(fileName: String): String {
        // Keeps only the part after the last slash, so a dot in a directory name is ignored.
        // "a.b/file" gives "", and "dir/x.pdf" gives ".pdf".
        val name = fileName.substringAfterLast('/')
        val dot = name.lastIndexOf(".")
        return if (dot >= 0) name.substring(dot) else ""
    }

    /**
     * Sets up the RecyclerView and the adapter. The adapter starts with an empty list and later
     * receives the photo or PDF list through updateAttachments. Both attachment lists are created
     * fresh here.
     */
    private fun setupAttachmentList() {
        val view = requireView()
        val rvAttachmentList = view.findViewById<RecyclerView>(AppIds.ViewIds.rvAttachmentList)
        rvAttachmentList.setHasFixedSize(true)
        rvAttachmentList.setLayoutManager(LinearLayoutManager(baseActivity))

        photoAttachments = ArrayList<Attachment>()
        docAttachments = ArrayList<Attachment>()

        // The adapter is given the batch code when one is known, and an empty string otherwise.
        if (batchDetails != null && batchDetails?.batchCode != null) {
            val batchCode = batchDetails!!.batchCode
            attachmentAdapter =
                AttachmentAdapter(baseActivity, ArrayList<Attachment>(), batchCode)
        } else {
            attachmentAdapter = AttachmentAdapter(baseActivity, ArrayList<Attachment>(), "")
        }

        rvAttachmentList.setAdapter(attachmentAdapter)
        attachmentAdapter?.setListener(object : AttachmentAdapter.AttachmentListener {
            // Each block runs only when its list has entries. It removes the item, lowers
            // attachmentCount, shows that list's size in the heading, sends the list to the host
            // and turns the add button back on. Calling remove on a list that lacks the item
            // leaves the list unchanged.
            override fun onAttachmentDeleted(attachment: Attachment?) {
                if (photoAttachments != null) {
                    if (photoAttachments!!.size > 0) {
                        photoAttachments!!.remove(attachment)
                        attachmentCount--
                        attachmentAdapter?.notifyDataSetChanged()
                        val headingText = getString(R.string.question_paper_files)
                        val formatHeadingText = String.format(headingText, photoAttachments!!.size)
                        binding.tvHeadingFileCount.setText(formatHeadingText)
                        listener?.setAttachments(photoAttachments)
                        updateDoneButtonState()
                        binding.disableAddFiles.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                    // Only when the active list, as chosen by isImageMode, becomes empty does the
                    // hint come back and the done button turn grey.
                    if (photoAttachments!!.size == 0 && isImageMode) {
                        val headingText = getString(R.string.question_paper_files)
                        val formatHeadingText = String.format(headingText, photoAttachments!!.size)
                        binding.tvHeadingFileCount.setText(formatHeadingText)
                        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvUserHintMessage).visibility =
                            View.VISIBLE
                        binding.bDone.setBackground(context?.getResources()
                            ?.getDrawable(R.drawable.rounded_corner_bg))
                        binding.disableAddFiles.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                }
                if (docAttachments != null) {
                    if (docAttachments!!.size > 0) {
                        docAttachments!!.remove(attachment)
                        attachmentAdapter?.notifyDataSetChanged()
                        attachmentCount--
                        val headingText = getString(R.string.question_paper_files)
                        val formatHeadingText = String.format(headingText, docAttachments!!.size)
                        binding.tvHeadingFileCount.setText(formatHeadingText)
                        listener?.setAttachments(docAttachments)
                        updateDoneButtonState()
                        binding.disableAddFiles.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                    // The PDF counterpart of the empty-state check above, which runs when
                    // isImageMode is false.
                    if (docAttachments!!.size == 0 && !isImageMode) {
                        val headingText = getString(R.string.question_paper_files)
                        val formatHeadingText = String.format(headingText, docAttachments!!.size)
                        binding.tvHeadingFileCount.setText(formatHeadingText)
                        requireView().findViewById<AppCompatTextView>(AppIds.ViewIds.tvUserHintMessage).visibility =
                            View.VISIBLE
                        binding.bDone.setBackground(context?.getResources()
                            ?.getDrawable(R.drawable.rounded_corner_bg))
                        binding.disableAddFiles.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                }
            }

            // The adapter asks for storage access through this callback, and the answer reaches it
            // through setStoragePermissionGranted.
            override fun onStoragePermissionRequested() {
                requestStoragePermission()
            }
        })
    }

    /**
     * Tells the adapter the current permission state right away. If permission is missing, it asks
     * under code 4123, and onPermissionResult then sets the adapter flag to true on a grant.
     */
    private fun requestStoragePermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            attachmentAdapter?.setStoragePermissionGranted(true)
        } else {
            attachmentAdapter?.setStoragePermissionGranted(false)

            // getPermissionRequests returns an array, which is spread into askPermissions' vararg.
            val permissions = viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askPermissions(
                4123,
                *permissions
            )
        }
    }

    /**
     * The camera is offered only when no PDFs are attached, which keeps images and PDFs from being
     * mixed. While docAttachments is null, nothing happens.
     */
    override fun onCameraClick() {
        trackAction("DPP camera upload")
        if (docAttachments != null) {
            if (docAttachments!!.size > 0) {
                onError("Only similar file type is allowed. Please try and upload images instead.")
            } else {
                checkCameraPermission()
            }
        }
    }

    /**
     * Only storage permission is checked before launching. When it is missing, storage and camera
     * permissions are requested together under 1234, and a grant then launches the camera from
     * onPermissionResult.
     */
    private fun checkCameraPermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launchCamera()
        } else {
            askPermissions(
                1234,
                *viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                *viewModel.getPermissionRequests(Manifest.permission.CAMERA)
            )
        }
    }

    /**
     * Builds a file in the root of external storage, named "practiceTest " plus the formatted
     * current time plus ".png". Its FileProvider content URI is passed as EXTRA_OUTPUT, so the
     * camera writes the full image there.
     */
    private fun launchCamera() {
        val calendar = Calendar.getInstance()
        val filename = StringUtils.formatDate(calendar.time, "yyyy-MM-dd-hh-mm-ss")
        cameraFile = File(
            Environment.getExternalStorageDirectory(),
            "practiceTest " + filename + ".png"
        )
        val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
        cameraFile?.let {
            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    requireContext(),
                    resources.getString(R.string.valmera_provider_authority),
                    it
                )
            )
        }
        // Lets the camera app read through the content URI; EXTRA_OUTPUT alone does not grant
        // that.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Code 1234 is also the camera permission code. onActivityResult and onPermissionResult
        // each handle it in their own way.
        this.startActivityForResult(cameraIntent, 1234)
    }

    /**
     * The sheet's gallery choice leads to the PDF picker. Only the analytics label is recorded
     * here.
     */
    override fun onGalleryClick() {
        trackAction("DPP pdf select")
        pickDocuments()
    }

    /**
     * The sheet's file choice leads to the image picker.
     */
    override fun onFileClick() {
        trackAction("DPP image select")
        pickImages()
    }

    /**
     * Blocked while photos are attached. Without storage permission it asks under 3124, and a
     * grant in onPermissionResult goes straight to openDocPicker.
     */
    private fun pickDocuments() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (photoAttachments != null) {
                if (photoAttachments!!.size > 0) {
                    onError("Only similar file type is allowed. Please try and upload images instead.")
                } else {
                    openDocPicker()
                }
            }
        } else {
            val permissions = viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askPermissions(
                3124,
                *permissions
            )
        }
    }

    /**
     * Refuses to open once 10 PDFs are held. Otherwise the PDF files already picked on this device
     * are preselected, so the picker returns the whole new selection, which mergeSelectedFiles
     * then reconciles.
     */
    private fun openDocPicker() {
        if (docAttachments != null) {
            if (docAttachments!!.size >= 10) {
                showMaxFilesLimit()
            } else {
                binding.disableAddFiles.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
                // In a new test the picker budget is the full 10. In edit mode with 3 initial
                // attachments, attachmentCount stays 3, so setMaxCount below gets 7.
                if (!isEdit) {
                    attachmentCount = 0
                }
                val paths = ArrayList<Uri>()

                paths.addAll(toUriList(docAttachments!!))

                // The picker offers only files with a pdf extension, sorted by name, and its
                // result comes back under FilePickerConst.REQUEST_CODE_DOC.
                droidninja.filepicker.FilePickerBuilder
                    .getInstance().setMaxCount(10 - attachmentCount)
                    .setSelectedFiles(paths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .addFileSupport("PDF", arrayOf("pdf"))
                    .enableDocSupport(false)
                    .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                    .pickFile(requireActivity())
            }
        }
    }

    /**
     * Swaps the add button for its disabled twin, whose click repeats the same toast.
     */
    private fun showMaxFilesLimit() {
        binding.disableAddFiles.visibility = View.VISIBLE
        binding.addFiles.visibility = View.GONE
        showToast("Maximum 10 files can be attached")
    }

    /**
     * The image counterpart of pickDocuments. It is blocked while PDFs are attached and asks for
     * storage permission under 2134.
     */
    private fun pickImages() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (docAttachments != null) {
                if (docAttachments!!.size > 0) {
                    onError("Only similar file type is allowed. Please try and upload images instead.")
                } else {
                    openPhotoPicker()
                }
            }
        } else {
            val permissions = viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askPermissions(
                2134,
                *permissions
            )
        }
    }

    /**
     * Works like openDocPicker but for photos, with the same 10 minus attachmentCount budget. The
     * picker's own camera option is turned on.
     */
    private fun openPhotoPicker() {
        if (photoAttachments != null) {
            if (photoAttachments!!.size >= 10) {
                showMaxFilesLimit()
            } else {
                binding.disableAddFiles.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
                if (!isEdit) {
                    attachmentCount = 0
                }
                val paths = ArrayList<Uri>()

                paths.addAll(toUriList(photoAttachments!!))

                // The result comes back under FilePickerConst.REQUEST_CODE_PHOTO.
                droidninja.filepicker.FilePickerBuilder.getInstance()
                    .setMaxCount(10 - attachmentCount)
                    .setSelectedFiles(paths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .enableCameraSupport(true)
                    .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                    .pickPhoto(requireActivity())
            }
        }
    }

    /**
     * Only entries with a non-empty localPath are turned into picker preselections. Entries
     * without a local path are left out and are never touched by mergeSelectedFiles.
     */
    private fun toUriList(attachments: ArrayList<Attachment>): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        for (attachment in attachments) {
            if (ViewUtils.isNotEmpty(attachment.localPath)) {
                uris.add(attachment.pathUri)
            }
        }
        return uris
    }

    /**
     * Request codes: REQUEST_CODE_PHOTO returns KEY_SELECTED_MEDIA, REQUEST_CODE_DOC returns
     * KEY_SELECTED_DOCS, and 1234 is the camera, the same code used for its permission request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch below only changes a list and the adapter. The heading, host update,
        // add-button state and done-button style are refreshed together after the when block.
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("onActivityResult", "resultCode : $resultCode")
        when (requestCode) {
            FilePickerConst.REQUEST_CODE_PHOTO -> {
                // A cancelled or empty selection fails this guard, so the lists stay unchanged.
                if (resultCode == Activity.RESULT_OK && (data != null) && data.getStringArrayListExtra(
                        FilePickerConst.KEY_SELECTED_MEDIA
                    ) != null &&
                    data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA).size > 0
                ) {
                    val selectionList =
                        data.getParcelableArrayListExtra<Uri>(FilePickerConst.KEY_SELECTED_MEDIA)
                    // This must be set before the merge, because mergeSelectedFiles filters by
                    // this flag.
                    isImageMode = true
                    mergeSelectedFiles(selectionList, photoAttachments)
                }
            }
            FilePickerConst.REQUEST_CODE_DOC -> {
                if (resultCode == Activity.RESULT_OK && (data != null) && data.getStringArrayListExtra(
                        FilePickerConst.KEY_SELECTED_DOCS
                    ) != null &&
                    data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS).size > 0
                ) {
                    val selectionList =
                        data.getParcelableArrayListExtra<Uri>(FilePickerConst.KEY_SELECTED_DOCS)
                    // Switches the merge to the PDF extension filter.
                    isImageMode = false
                    mergeSelectedFiles(selectionList, docAttachments)
                }
            }
            // With RESULT_OK the captured image is read from cameraFile, which launchCamera stored
            // earlier.
            1234 -> {
                if (resultCode == Activity.RESULT_OK) {
                    cameraFile?.let {
                        val imageUri = Uri.fromFile(it)
                        if (photoAttachments != null) {
                            // One more photo may not push the total past 10. For example, with 10
                            // photos, 11 > 10 shows the limit and returns, which also skips the
                            // refresh below.
                            if (photoAttachments!!.size + 1 > 10) {
                                showMaxFilesLimit()
                                return
                            } else {
                                binding.disableAddFiles.visibility = View.GONE
                                binding.addFiles.visibility = View.VISIBLE
                            }
                        }
                        if (photoAttachments != null) {
                            photoAttachments!!.add(createAttachment(imageUri.toString()))
                        }
                        if (photoAttachments != null) {
                            binding.tvUserHintMessage.visibility = View.GONE
                            attachmentAdapter?.updateAttachments(photoAttachments!!)
                        }
                    }
                }
            }
        }
        // The heading shows the PDF count when PDFs exist, and otherwise the photo count. That
        // list is sent to the host. When both lists are empty, the heading is left as it is.
        if (photoAttachments != null && docAttachments != null) {
            if (docAttachments!!.size > 0) {
                val headingText = getString(R.string.question_paper_files)
                val formatHeadingText = String.format(headingText, docAttachments!!.size)
                binding.tvHeadingFileCount.setText(formatHeadingText)
                listener?.setAttachments(docAttachments)
            } else {
                if (photoAttachments!!.size > 0) {
                    val headingText = getString(R.string.question_paper_files)
                    val formatHeadingText = String.format(headingText, photoAttachments!!.size)
                    binding.tvHeadingFileCount.setText(formatHeadingText)
                    listener?.setAttachments(photoAttachments)
                }
            }
            // At 10 files of either kind the disabled add button is shown; below that the normal
            // one comes back.
            if (docAttachments!!.size >= 10) {
                binding.disableAddFiles.visibility = View.VISIBLE
                binding.addFiles.visibility = View.GONE
            } else if (photoAttachments!!.size >= 10) {
                binding.disableAddFiles.visibility = View.VISIBLE
                binding.addFiles.visibility = View.GONE
            } else {
                binding.disableAddFiles.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
            }
        }
        updateDoneButtonState()
    }

    /**
     * Reconciles a list with the picker's full returned selection. Kept files stay, files that
     * were deselected are removed, and new files are added. For example, with A and B held and B
     * and C returned, A is removed, B is kept and C is added.
     */
    private fun mergeSelectedFiles(
        selectionList: ArrayList<Uri>?,
        attachmentArrayList: ArrayList<Attachment>?
    ) {
        // The set removes duplicate URIs. Only URIs whose resolved local path has an extension of
        // the current mode's type are kept.
        val selectedUriSet = HashSet<Uri>()
        if (selectionList != null) {
            for (uri in selectionList) {
                val localPath = FileUtils.getPath(requireContext(), uri.toString())
                // The extension taken here includes the dot. It is empty for a path with no dot.
                val fileExtn = getFileExtension(localPath)
                if (isImageMode) {
                    if (FileUtils.isImageFile(fileExtn)) {
                        selectedUriSet.add(uri)
                    }
                } else {
                    if (FileUtils.isDocFile(fileExtn)) {
                        selectedUriSet.add(uri)
                    }
                }
            }
        }
        // Existing local attachments found in the selection are removed from the set, so
        // afterwards the set holds only new URIs. Local attachments missing from the selection are
        // marked for removal.
        val filesToRemove =
            ArrayList<Attachment>()
        if (attachmentArrayList != null) {
            for (attachment in attachmentArrayList) {
                val filePath = attachment.localPath
                // Attachments with an empty localPath are skipped, so they are neither removed nor
                // matched.
                if (filePath.length > 0) {
                    if (selectedUriSet.contains(attachment.pathUri)) {
                        selectedUriSet.remove(attachment.pathUri)
                    } else {
                        filesToRemove.add(attachment)
                    }
                }
            }
        }
        if (attachmentArrayList != null) {
            attachmentArrayList.removeAll(filesToRemove)
        }
        if (attachmentArrayList != null) {
            // The removals above are already applied when this check runs. For example, 8 kept
            // plus 3 new is 11, which is over 10, so the limit is shown and nothing new is added.
            if (attachmentArrayList.size + selectedUriSet.size > 10) {
                showMaxFilesLimit()
                return
            } else {
                binding.disableAddFiles.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
            }
        }
        // adding new attachments
        for (uri in selectedUriSet) {
            // Each new URI becomes a fresh local attachment through createAttachment.
            if (attachmentArrayList != null) {
                attachmentArrayList.add(createAttachment(uri.toString()))
            }
        }

        // update attachment
        if (attachmentArrayList != null) {
            // Hides the empty-state hint and hands the changed list to the adapter.
            binding.tvUserHintMessage.visibility = View.GONE
            attachmentAdapter?.updateAttachments(attachmentArrayList)
        }
    }

    /**
     * Replaces the adapter item whose localPath matches the given attachment. It acts only when
     * the attachment has an image extension.
     */
    fun updateAttachment(attachment: Attachment) {
        val fileExtn = getFileExtension(attachment.localPath)
        if (FileUtils.isImageFile(fileExtn)) {
            if (photoAttachments != null && docAttachments != null) {
                if (photoAttachments!!.size > 0) {
                    // Searches the photo list, or the PDF list when there are no photos, and stops
                    // at the first match. The index found is passed to adapter.updateItem.
                    for (position in photoAttachments!!.indices) {
                        val fileCompare = photoAttachments!![position]
                        if (fileCompare.localPath == attachment.localPath) {
                            attachmentAdapter?.updateItem(position, attachment)
                            break
                        }
                    }
                } else if (docAttachments!!.size > 0) {
                    for (position in docAttachments!!.indices) {
                        val fileCompare = docAttachments!![position]
                        if (fileCompare.localPath == attachment.localPath) {
                            attachmentAdapter?.updateItem(position, attachment)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new local entry. The URI string is kept both as pathUri and as the local path that
     * FileUtils.getPath resolves from it; toUriList and mergeSelectedFiles compare on these two
     * fields.
     */
    private fun createAttachment(
        path: String
    ): Attachment {
        val newAttachment = Attachment()
        val localPath = FileUtils.getPath(requireContext(), path)
        newAttachment.pathUri = Uri.parse(path)
        newAttachment.localPath = localPath
        // New entries start with isUploaded set to 0.
        newAttachment.isUploaded = 0
        return newAttachment
    }

    /**
     * A grant resumes whatever was waiting on that request code: 1234 opens the camera, 3124 the
     * PDF picker, 2134 the photo picker, and 4123 tells the adapter. A denial does nothing here
     * beyond the super call.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        super.onPermissionResult(requestCode, granted)
        if (granted) {
            when (requestCode) {
                1234 -> {
                    launchCamera()
                }
                3124 -> {
                    openDocPicker()
                }
                2134 -> {
                    openPhotoPicker()
                }
                4123 -> {
                    attachmentAdapter?.setStoragePermissionGranted(true)
                }
            }
        }
    }

    /**
     * Logs an event holding ACTION, plus batchId when batchModel is set. Any exception, including
     * the one requireContext throws while the fragment is detached, is caught and logged, so a
     * logging failure never reaches the caller.
     */
    private fun trackAction(action: String) {
        try {
            val eventParams = HashMap<String, Any>()
            eventParams["ACTION"] = action
            batchModel?.let {
                eventParams["batchId"] = it.batchId
            }
            val context = requireContext()
            EventLogger.logEvent(eventParams, context)
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    /**
     * Callbacks to the host. setMaxMarks gets the count times the per-question mark.
     * onIncorrectMarksChanged gets the penalty as a positive number. setAttachments gets the
     * fragment's own list object.
     */
    interface QuestionPaperListener {
        fun onDoneClicked()
        fun onQuestionCountChanged(count: Int)
        fun setAttachments(list: kotlin.collections.ArrayList<Attachment>?)
        fun setMaxMarks(maxMarks: Double)
        fun onCorrectMarksChanged(correctMarks: Double)
        fun onIncorrectMarksChanged(incorrectMarks: Double)
    }

    companion object {

        /**
         * Builds the arguments for the editing flow, using the keys that onCreate reads back. When
         * isEdit is null, the key is left out and onCreate reads false.
         */
        @JvmStatic
        fun create(
            batch: BatchBaseModel?,
            test: TestBaseModel,
            isEdit: Boolean?,
            isTestEditable: Int?,
            attachmentArrayList: ArrayList<Attachment>,
            correctMarks: Double,
            incorrectMarks: Double,
            totalQues: Int
        ): PracticeTestQuestionFragment {

            val practiceTestQuestionFragment = PracticeTestQuestionFragment()

            val args = Bundle()
            args.putParcelable("param_batch_details", batch)
            args.putParcelable("param_test", test)

            isTestEditable?.let {
                args.putInt(
                    "PARAM_IS_PRACTICE_TEST_EDITABLE",
                    it
                )
            }

            isEdit?.let {
                args.putBoolean(
                    "PARAM_IS_EDIT",
                    it
                )
            }
            args.putDouble(
                "PARAM_PRACTICE_TEST_COORECT_MARKS",
                correctMarks
            )
            args.putDouble(
                "PARAM_PRACTICE_TEST_INCOORECT_MARKS",
                incorrectMarks
            )
            args.putInt(
                "PARAM_PRACTICE_TEST_TOTAL_QUES",
                totalQues
            )
            // An empty list is not stored, so onCreate reads null for initialAttachments, and the
            // edit prefill skips its loop and leaves attachmentCount at 0.
            if (!attachmentArrayList.isEmpty()) {
                args.putParcelableArrayList(
                    UpdateTestActivity.PARAM_QUESTION_PAPER_FILES,
                    attachmentArrayList
                )
            }
            practiceTestQuestionFragment.arguments = args
            return practiceTestQuestionFragment
        }

        /**
         * Stores only the batch under "BatchBaseModel". Without PARAM_IS_EDIT the fragment runs as
         * a new test: the upload sheet opens, the "+4" and "-1" defaults are filled in, and the
         * batch is used only for the batchId in analytics.
         */
        fun createForBatch(
            batchModel: BatchBaseModel?
        ): PracticeTestQuestionFragment {

            val practiceTestQuestionFragment = PracticeTestQuestionFragment()

            val args = Bundle()
            args.putParcelable("BatchBaseModel", batchModel)
            practiceTestQuestionFragment.arguments = args

            return practiceTestQuestionFragment
        }
    }
}
