/*
 * Robolectric tests of two fee management lists, run against the stub server with the seeded tutor
 * signed in before each test. The EzCredit schemes list works as an accordion: only the first row
 * starts open, and a tap opens one row and closes the others. The batch picker supports select all
 * and single taps, and returns every batch with its selected flag to the caller when Done is
 * tapped.
 */
package co.valmera.app.ui.tutor.feemanagement;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity;
import co.valmera.app.ui.tutor.feemanagement.students.list.batchselect.BatchSelectActivity;

import static co.valmera.app.ui.tutor.TutorTestSupport.row;
import static co.valmera.app.ui.tutor.TutorTestSupport.signInAsTutor;
import static co.valmera.app.ui.tutor.TutorTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fee screens' lists: the EzCredit schemes accordion and the batch picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FeeListsTest {

    /**
     * JUnit builds a new test object for each method, so each test gets its own rule instance.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void signIn() {
        signInAsTutor();
    }

    @Test
    public void schemesOpenOneAtATimeFirstOneFirst() {
        ActivityController<EzCreditSchemesActivity> controller = Robolectric.buildActivity(EzCreditSchemesActivity.class).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rv_schemes);
            // Waits for the three seeded schemes, since the list fills only after the server
            // answers.
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            View first = row(list, 0);
            assertEquals("3 month plan", text(first, R.id.tvInstallmentName));
            assertEquals("₹ 3000/-", text(first, R.id.tvMinPrice));
            assertEquals("-", text(first, R.id.tvProcessingFee));
            // Only the first scheme starts with its bottom section expanded.
            assertEquals(View.VISIBLE, first.findViewById(R.id.llBottom).getVisibility());
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.llBottom).getVisibility());

            // Opening row 1 closes row 0, so at most one row is expanded at a time.
            row(list, 1).performClick();
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.llBottom).getVisibility());
            assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.llBottom).getVisibility());
            assertEquals("199", text(row(list, 1), R.id.tvProcessingFee));
            // Tapping the open row again closes it, leaving no row expanded.
            row(list, 1).performClick();
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.llBottom).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void batchesToggleSelectAllAndComeBackWithTheirFlags() {
        ActivityController<BatchSelectActivity> controller = Robolectric.buildActivity(BatchSelectActivity.class).setup();
        try {
            BatchSelectActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_batches);
            // The adapter is checked for null first because it may be set only after the data
            // loads; the tutor has 12 batches.
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
            assertEquals("Art Class 7", text(row(list, 0), R.id.tv_name));
            // Select all, then a tap clears one.
            activity.findViewById(R.id.cb_select_all).performClick();
            // After select all, tapping one row's selection area clears only that row.
            row(list, 1).findViewById(R.id.rl_selected).performClick();
            activity.findViewById(R.id.bt_done).performClick();
            // Done finishes with RESULT_OK and returns the whole list, so both cleared and still
            // selected batches carry their flags: index 1 is cleared while 0 and 11 stay selected.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            ArrayList<BatchList> picked = shadowOf(activity).getResultIntent()
                    .getParcelableArrayListExtra(BatchSelectActivity.PARAM_SELECTED_BATCHES);
            assertTrue(picked.get(0).isSelected());
            assertFalse(picked.get(1).isSelected());
            assertTrue(picked.get(11).isSelected());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
