/*
 * Holds typed references to the twenty-eight views of the practice-test question paper layout,
 * whose root is a ConstraintLayout. inflate creates the tree, attaches it to the parent only when
 * asked, and calls bind. bind finds each view by ID in the same order as the fields and casts it
 * to the declared type. It constructs the binding only when all views are present; otherwise it
 * throws NullPointerException naming the first missing view.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lynde.uknip.R;

public final class FragmentPracticeTestQuestionPaperBinding {
    /**
     * Private root, exposed through getRoot. bind casts the passed view to ConstraintLayout to
     * fill it.
     */
    private final ConstraintLayout rootView;

    /**
     * Filled from the view with ID add_button. The snake-case IDs add_button, b_done and
     * disable_add_button map to camel-case fields, while the other IDs already match their field
     * names.
     */
    public final TextView addButton;

    public final ConstraintLayout addFiles;

    public final TextView bDone;

    public final ConstraintLayout clDocsListContainer;

    /**
     * collapsingButtonHide and collapsingButtonShow are both ImageViews with adjacent constructor
     * parameters, so a swapped argument would compile without error.
     */
    public final ImageView collapsingButtonHide;

    public final ImageView collapsingButtonShow;

    public final TextView correctMarksError;

    public final TextView disableAddButton;

    public final ConstraintLayout disableAddFiles;

    /**
     * etCorrectMarks and etInCorrectMarks share a type and sit next to each other in both the
     * parameter and argument lists, so keep them in matching order.
     */
    public final EditText etCorrectMarks;

    public final EditText etInCorrectMarks;

    /**
     * llBtnDone, llCorrectMarks, llInCorrectMarks, llMaxMarks and llNoOfQuestions are all
     * LinearLayouts listed together, another run where argument order matters.
     */
    public final LinearLayout llBtnDone;

    public final LinearLayout llCorrectMarks;

    public final LinearLayout llInCorrectMarks;

    public final LinearLayout llMaxMarks;

    public final LinearLayout llNoOfQuestions;

    /**
     * noOfQue is an EditText, while the similarly named noQueError below is a TextView. bind casts
     * each to its own type.
     */
    public final EditText noOfQue;

    public final TextView noQueError;

    /**
     * Looked up and cast like every other view. If the ID belongs to a view that is not a
     * RecyclerView, the cast throws ClassCastException rather than the missing-view exception.
     */
    public final RecyclerView rvAttachmentList;

    /**
     * Seven of the fields use AppCompatTextView, and the lookup result is cast to that class. The
     * layout must therefore place an AppCompatTextView or a subclass under each of those IDs.
     */
    public final AppCompatTextView tvCorrectMarks;

    public final AppCompatTextView tvHeadingFileCount;

    public final AppCompatTextView tvInCorrectMarks;

    public final AppCompatTextView tvMarkingScheme;

    public final AppCompatTextView tvMaxMarks;

    public final AppCompatTextView tvNoOfQuestions;

    /**
     * Unlike its tv neighbours, tvSetMaxMarks is declared as a plain TextView.
     */
    public final TextView tvSetMaxMarks;

    public final AppCompatTextView tvUserHintMessage;

    /**
     * Held as a plain View, so any view type under this ID is accepted.
     */
    public final View viewSeparator;

    /**
     * Takes the root and all twenty-eight views. Parameter order must match the argument list in
     * bind exactly, since many neighbouring parameters share a type.
     */
    private FragmentPracticeTestQuestionPaperBinding(ConstraintLayout rootView, TextView add_button,
            ConstraintLayout addFiles, TextView b_done, ConstraintLayout clDocsListContainer,
            ImageView collapsingButtonHide, ImageView collapsingButtonShow,
            TextView correctMarksError, TextView disable_add_button, ConstraintLayout disableAddFiles,
            EditText etCorrectMarks, EditText etInCorrectMarks, LinearLayout llBtnDone,
            LinearLayout llCorrectMarks, LinearLayout llInCorrectMarks, LinearLayout llMaxMarks,
            LinearLayout llNoOfQuestions, EditText noOfQue, TextView noQueError,
            RecyclerView rvAttachmentList, AppCompatTextView tvCorrectMarks,
            AppCompatTextView tvHeadingFileCount, AppCompatTextView tvInCorrectMarks,
            AppCompatTextView tvMarkingScheme, AppCompatTextView tvMaxMarks,
            AppCompatTextView tvNoOfQuestions, TextView tvSetMaxMarks,
            AppCompatTextView tvUserHintMessage, View viewSeparator) {
        this.rootView = rootView;
        this.addButton = add_button;
        this.addFiles = addFiles;
        this.bDone = b_done;
        this.clDocsListContainer = clDocsListContainer;
        this.collapsingButtonHide = collapsingButtonHide;
        this.collapsingButtonShow = collapsingButtonShow;
        this.correctMarksError = correctMarksError;
        this.disableAddButton = disable_add_button;
        this.disableAddFiles = disableAddFiles;
        this.etCorrectMarks = etCorrectMarks;
        this.etInCorrectMarks = etInCorrectMarks;
        this.llBtnDone = llBtnDone;
        this.llCorrectMarks = llCorrectMarks;
        this.llInCorrectMarks = llInCorrectMarks;
        this.llMaxMarks = llMaxMarks;
        this.llNoOfQuestions = llNoOfQuestions;
        this.noOfQue = noOfQue;
        // Each field is assigned once here and is final, so the references cannot be pointed at
        // other views after binding.
        this.noQueError = noQueError;
        this.rvAttachmentList = rvAttachmentList;
        this.tvCorrectMarks = tvCorrectMarks;
        this.tvHeadingFileCount = tvHeadingFileCount;
        this.tvInCorrectMarks = tvInCorrectMarks;
        this.tvMarkingScheme = tvMarkingScheme;
        this.tvMaxMarks = tvMaxMarks;
        this.tvNoOfQuestions = tvNoOfQuestions;
        this.tvSetMaxMarks = tvSetMaxMarks;
        this.tvUserHintMessage = tvUserHintMessage;
        this.viewSeparator = viewSeparator;
    }

    /**
     * Returns the same ConstraintLayout that bind was given, which is the inflated root when the
     * binding is created through inflate.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPracticeTestQuestionPaperBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so parent can supply layout params, and adds
        // the view only when attachToParent is true. A null parent in that case throws from
        // addView.
        View root = inflater.inflate(R.layout.fragment_practice_test_question_paper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the newly inflated root whether or not it was attached, so both paths run
        // the same checks.
        return bind(root);
    }

    public static FragmentPracticeTestQuestionPaperBinding bind(View rootView) {
        // Tracks the name of the view currently being looked up; this is the name the exception
        // reports.
        String id;
        missingId: {
            // Every block follows the same pattern: record the name, look up by ID, cast, and
            // break out of missingId on null. Checking stops at the first miss.
            id = "addButton";
            TextView addButton = (TextView) rootView.findViewById(R.id.add_button);
            if (addButton == null) {
                break missingId;
            }

            id = "addFiles";
            ConstraintLayout addFiles = (ConstraintLayout) rootView.findViewById(R.id.addFiles);
            if (addFiles == null) {
                break missingId;
            }

            id = "bDone";
            TextView bDone = (TextView) rootView.findViewById(R.id.b_done);
            if (bDone == null) {
                break missingId;
            }

            id = "clDocsListContainer";
            // The cast happens before the null check. A null result passes the cast and is then
            // caught by the check.
            ConstraintLayout clDocsListContainer = (ConstraintLayout) rootView.findViewById(R.id.clDocsListContainer);
            if (clDocsListContainer == null) {
                break missingId;
            }

            id = "collapsingButtonHide";
            ImageView collapsingButtonHide = (ImageView) rootView.findViewById(R.id.collapsingButtonHide);
            if (collapsingButtonHide == null) {
                break missingId;
            }

            id = "collapsingButtonShow";
            ImageView collapsingButtonShow = (ImageView) rootView.findViewById(R.id.collapsingButtonShow);
            if (collapsingButtonShow == null) {
                break missingId;
            }

            id = "correctMarksError";
            TextView correctMarksError = (TextView) rootView.findViewById(R.id.correctMarksError);
            if (correctMarksError == null) {
                break missingId;
            }

            id = "disableAddButton";
            TextView disableAddButton = (TextView) rootView.findViewById(R.id.disable_add_button);
            if (disableAddButton == null) {
                break missingId;
            }

            id = "disableAddFiles";
            ConstraintLayout disableAddFiles = (ConstraintLayout) rootView.findViewById(R.id.disableAddFiles);
            if (disableAddFiles == null) {
                break missingId;
            }

            id = "etCorrectMarks";
            EditText etCorrectMarks = (EditText) rootView.findViewById(R.id.etCorrectMarks);
            if (etCorrectMarks == null) {
                break missingId;
            }

            id = "etInCorrectMarks";
            EditText etInCorrectMarks = (EditText) rootView.findViewById(R.id.etInCorrectMarks);
            if (etInCorrectMarks == null) {
                break missingId;
            }

            id = "llBtnDone";
            LinearLayout llBtnDone = (LinearLayout) rootView.findViewById(R.id.llBtnDone);
            if (llBtnDone == null) {
                break missingId;
            }

            id = "llCorrectMarks";
            LinearLayout llCorrectMarks = (LinearLayout) rootView.findViewById(R.id.llCorrectMarks);
            if (llCorrectMarks == null) {
                break missingId;
            }

            id = "llInCorrectMarks";
            LinearLayout llInCorrectMarks = (LinearLayout) rootView.findViewById(R.id.llInCorrectMarks);
            if (llInCorrectMarks == null) {
                break missingId;
            }

            id = "llMaxMarks";
            LinearLayout llMaxMarks = (LinearLayout) rootView.findViewById(R.id.llMaxMarks);
            if (llMaxMarks == null) {
                break missingId;
            }

            id = "llNoOfQuestions";
            LinearLayout llNoOfQuestions = (LinearLayout) rootView.findViewById(R.id.llNoOfQuestions);
            if (llNoOfQuestions == null) {
                break missingId;
            }

            id = "noOfQue";
            EditText noOfQue = (EditText) rootView.findViewById(R.id.noOfQue);
            if (noOfQue == null) {
                break missingId;
            }

            id = "noQueError";
            TextView noQueError = (TextView) rootView.findViewById(R.id.noQueError);
            if (noQueError == null) {
                break missingId;
            }

            id = "rvAttachmentList";
            RecyclerView rvAttachmentList = (RecyclerView) rootView.findViewById(R.id.rvAttachmentList);
            if (rvAttachmentList == null) {
                break missingId;
            }

            id = "tvCorrectMarks";
            AppCompatTextView tvCorrectMarks = (AppCompatTextView) rootView.findViewById(R.id.tvCorrectMarks);
            if (tvCorrectMarks == null) {
                break missingId;
            }

            id = "tvHeadingFileCount";
            AppCompatTextView tvHeadingFileCount = (AppCompatTextView) rootView.findViewById(R.id.tvHeadingFileCount);
            if (tvHeadingFileCount == null) {
                break missingId;
            }

            id = "tvInCorrectMarks";
            AppCompatTextView tvInCorrectMarks = (AppCompatTextView) rootView.findViewById(R.id.tvInCorrectMarks);
            if (tvInCorrectMarks == null) {
                break missingId;
            }

            id = "tvMarkingScheme";
            AppCompatTextView tvMarkingScheme = (AppCompatTextView) rootView.findViewById(R.id.tvMarkingScheme);
            if (tvMarkingScheme == null) {
                break missingId;
            }

            id = "tvMaxMarks";
            AppCompatTextView tvMaxMarks = (AppCompatTextView) rootView.findViewById(R.id.tvMaxMarks);
            if (tvMaxMarks == null) {
                break missingId;
            }

            id = "tvNoOfQuestions";
            AppCompatTextView tvNoOfQuestions = (AppCompatTextView) rootView.findViewById(R.id.tvNoOfQuestions);
            if (tvNoOfQuestions == null) {
                break missingId;
            }

            id = "tvSetMaxMarks";
            TextView tvSetMaxMarks = (TextView) rootView.findViewById(R.id.tvSetMaxMarks);
            if (tvSetMaxMarks == null) {
                break missingId;
            }

            id = "tvUserHintMessage";
            AppCompatTextView tvUserHintMessage = (AppCompatTextView) rootView.findViewById(R.id.tvUserHintMessage);
            if (tvUserHintMessage == null) {
                break missingId;
            }

            id = "viewSeparator";
            // This is the last check. Reaching the return below means all twenty-eight lookups
            // returned non-null views.
            View viewSeparator = rootView.findViewById(R.id.viewSeparator);
            if (viewSeparator == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, after all children were found, so a wrong
            // root type fails only at this point.
            return new FragmentPracticeTestQuestionPaperBinding((ConstraintLayout) rootView,
                    addButton, addFiles, bDone, clDocsListContainer, collapsingButtonHide,
                    collapsingButtonShow, correctMarksError, disableAddButton, disableAddFiles,
                    etCorrectMarks, etInCorrectMarks, llBtnDone, llCorrectMarks, llInCorrectMarks,
                    llMaxMarks, llNoOfQuestions, noOfQue, noQueError, rvAttachmentList,
                    tvCorrectMarks, tvHeadingFileCount, tvInCorrectMarks, tvMarkingScheme,
                    tvMaxMarks, tvNoOfQuestions, tvSetMaxMarks, tvUserHintMessage, viewSeparator);
        }
        // Example: if addFiles and tvMaxMarks are both absent, the addFiles check breaks first and
        // the message reads "Missing required view with ID: addFiles"; tvMaxMarks is never
        // checked.
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
