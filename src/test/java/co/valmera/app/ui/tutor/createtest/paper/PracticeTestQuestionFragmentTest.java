/*
 * Robolectric tests that drive UpdateTestActivity's question-paper form for a practice test,
 * backed by a stub server whose record store is read back after saving. Each test signs in as a
 * tutor and grants storage permission first. It then opens the activity through open, with a batch
 * and, when editing, an existing test. It clicks through the form, and pick plays out the upload
 * sheet and a multi-file picker result. DriveDocuments serves a document whose display name holds
 * a slash. The controller kept by open is torn down in each test's finally block.
 */
package co.valmera.app.ui.tutor.createtest.paper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity;

import static co.valmera.app.ui.tutor.TutorTestSupport.signInAsTutor;
import static co.valmera.app.ui.tutor.TutorTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A practice test's question paper: the form's checks, the attachment rules, saving and editing. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestQuestionFragmentTest {

    /**
     * Stub server for the whole test; the tests read saved records from its store and wait on it
     * through idleUntil.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set by open and destroyed in each test's finally block, so one activity lives per test.
     */
    private ActivityController<UpdateTestActivity> controller;

    @Before
    public void signIn() {
        signInAsTutor();
        // Granted before each test so the activity finds the storage permission already held when
        // the file flow runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Passing null opens a blank paper; a non-null test is added as PARAM_TEST and prefills the
     * form for editing, always under batch 1 "mth10a".
     */
    private UpdateTestActivity open(TestBaseModel test) {
        BatchBaseModel batch = new BatchBaseModel();
        batch.setBatchId(1);
        batch.setBatchCode("mth10a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTestActivity.class)
                .putExtra(UpdateTestActivity.PARAM_BATCH, batch);
        if (test != null) {
            intent.putExtra(UpdateTestActivity.PARAM_TEST, test);
        }
        controller = Robolectric.buildActivity(UpdateTestActivity.class, intent).setup();
        // setup posts work to the main looper; idling drains it so the views hold their final text
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens the upload sheet with the add button and picks through its option {@code optionId}. */
    private static void pick(Activity activity, int optionId, int requestCode, String... files) {
        activity.findViewById(R.id.addFiles).performClick();
        // Each click is followed by an idle so the sheet is showing before its option is found,
        // and the option's handler has run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no files only the option is clicked; the images check relies on this to see the
        // refusal toast without any picker result.
        if (files.length == 0) {
            return;
        }
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Ties the option to its request code as the tests pass them: 234 for PDFs, 233 for
        // images.
        assertEquals(requestCode, started.requestCode);
        // The first file seeds the ClipData and the rest are added as items, so eleven files give
        // one clip with eleven entries.
        ClipData clip = ClipData.newRawUri("files", picked(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(picked(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK for the exact intent the activity started, as a picker returning a
        // multi-selection would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file on the device, or a full uri as it stands. */
    private static Uri picked(String file) {
        return Uri.parse(file.contains("://") ? file : "file:///sdcard/" + file);
    }

    /** A document provider that names its file with a slash in it, as a cloud drive may ("Unit 1/2 notes.pdf"). */
    public static class DriveDocuments extends ContentProvider {
        /**
         * The same uri is also registered with an input stream supplier in the test, so it can be
         * both queried and read.
         */
        static final Uri NOTES = Uri.parse("content://drive.documents/document/7");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only DISPLAY_NAME is offered, whatever projection is asked for, and every uri gets
            // this one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Unit 1/2 notes.pdf"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are no-ops; the provider only answers name and type lookups.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void newPaperChecksItsFieldsAndAttachmentsThenSaves() {
        // Registering under the "drive.documents" authority routes resolver queries for NOTES
        // here, and the supplier returns bytes that begin with a PDF header.
        Robolectric.buildContentProvider(DriveDocuments.class).create("drive.documents");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(DriveDocuments.NOTES,
                () -> new ByteArrayInputStream("%PDF-1.4".getBytes(StandardCharsets.US_ASCII)));
        UpdateTestActivity activity = open(null);
        try {
            // Done on an empty form: both messages, and the question count flagged.
            activity.findViewById(R.id.b_done).performClick();
            // Both checks run on one click, so both toasts appear rather than stopping at the
            // first.
            assertTrue(ShadowToast.showedToast("Please select at lease one attachment."));
            assertTrue(ShadowToast.showedToast("Please fill the number of questions"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.noQueError).getVisibility());

            // Max marks = questions x marks per correct answer (+4 by default).
            ((EditText) activity.findViewById(R.id.noOfQue)).setText("25");
            // A new paper shows "+4" unformatted; the edit test shows "+4.0" from the stored
            // double.
            assertEquals("+4", text(activity, R.id.etCorrectMarks));
            // 25 questions x 4 marks = 100.0.
            assertEquals("100.0", text(activity, R.id.tvSetMaxMarks));

            // One content uri with a slashed name and one plain file path, both picked as PDFs.
            pick(activity, R.id.upload_pdfs, 234, DriveDocuments.NOTES.toString(), "class.10/chapter2.pdf");
            RecyclerView files = activity.findViewById(R.id.rvAttachmentList);
            assertEquals(2, files.getAdapter().getItemCount());
            assertEquals("Question paper files (2)", text(activity, R.id.tvHeadingFileCount));

            // Images may not join PDFs.
            pick(activity, R.id.add_images, 233);
            // Two PDFs are attached, so choosing images is refused with this message.
            assertEquals("Only similar file type is allowed. Please try and upload images instead.",
                    ShadowToast.getTextOfLatestToast());

            // At most 10 files.
            String[] eleven = new String[11];
            // Builds chapter1.pdf to chapter11.pdf, then swaps the first two for the files already
            // attached.
            for (int i = 0; i < 11; i++) {
                eleven[i] = "chapter" + (i + 1) + ".pdf";
            }
            eleven[0] = DriveDocuments.NOTES.toString();
            eleven[1] = "class.10/chapter2.pdf";
            pick(activity, R.id.upload_pdfs, 234, eleven);
            // The whole eleven-file pick is refused: the count stays at 2 and none of the new
            // files are added.
            assertEquals("Maximum 10 files can be attached", ShadowToast.getTextOfLatestToast());
            assertEquals(2, files.getAdapter().getItemCount());

            // The form is now valid, so this click saves instead of showing messages.
            activity.findViewById(R.id.b_done).performClick();
            // The activity finishes only after the save completes, so waiting on it makes the
            // store check below reliable.
            StubServerRule.idleUntil(activity::isFinishing);
            // The new record is found in the store by the name it was saved under.
            JsonObject saved = server.server().store().find("tutorPracticeTests", "name", "Practice test 2");
            assertEquals(25, saved.get("totalQuestions").getAsInt());
            assertEquals(100.0, saved.get("maxMarks").getAsDouble(), 0.001);
            assertEquals(2, saved.getAsJsonArray("attachments").size());
        } finally {
            // Tearing down in finally destroys the activity even when an assert fails, so no
            // activity outlives its test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void editingPrefillsThePaperAndSavesTheChange() {
        // The seeded test as the server lists it: 25 questions, +4/-1, one PDF.
        UpdateTestActivity activity = open(new Gson().fromJson(
                server.server().store().find("tutorPracticeTests", "1"), TestBaseModel.class));
        try {
            // The seeded test prefills the count from its stored value.
            assertEquals("25", text(activity, R.id.noOfQue));
            // Stored marks show as doubles with their sign kept: "+4.0" and "-1.0".
            assertEquals("+4.0", text(activity, R.id.etCorrectMarks));
            assertEquals("-1.0", text(activity, R.id.etInCorrectMarks));
            // Max marks count only the correct-answer marks: 25 x 4 = 100.0, with the -1 not
            // subtracted.
            assertEquals("100.0", text(activity, R.id.tvSetMaxMarks));
            assertEquals("Question paper files (1)", text(activity, R.id.tvHeadingFileCount));

            ((EditText) activity.findViewById(R.id.noOfQue)).setText("30");
            // Changing the count recomputes at once: 30 x 4 = 120.0.
            assertEquals("120.0", text(activity, R.id.tvSetMaxMarks));
            activity.findViewById(R.id.b_done).performClick();
            StubServerRule.idleUntil(activity::isFinishing);
            JsonObject saved = server.server().store().find("tutorPracticeTests", "1");
            assertEquals(30, saved.get("totalQuestions").getAsInt());
            assertEquals(120.0, saved.get("maxMarks").getAsDouble(), 0.001);
            // The attachment that was already on the test keeps its stored url through the edit
            // and save.
            assertEquals("papers/linear-equations.pdf",
                    saved.getAsJsonArray("attachments").get(0).getAsJsonObject().get("url").getAsString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
