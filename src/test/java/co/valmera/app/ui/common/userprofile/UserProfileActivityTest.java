/*
 * Drives UserProfileActivity in Robolectric against the per-test stub server, from the signed-in
 * user's own profile or from another user's profile opened from it. openOwnProfile writes the
 * access token, builds HomeActivity, taps its profile tab, and hands the intent that tab started
 * to open. tab, row and texts then reach into the pager pages, their RecyclerViews and their
 * visible labels. Server work is asynchronous, so each test acts through clicks and dialogs, polls
 * with StubServerRule.idleUntil until the UI or the server's store shows the result, and only then
 * asserts. The h2000dp qualifier gives a tall screen, so more list rows are laid out at once.
 */
package co.valmera.app.ui.common.userprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel;
import co.valmera.app.ui.common.edituserprofile.EditUserProfile;
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity;
import co.valmera.app.ui.home.HomeActivity;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService;

import static org.junit.Assert.assertEquals;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile as HomeActivity and openUserProfile open it, tab by tab, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserProfileActivityTest {

    /**
     * JUnit creates this rule for every test method, so each test gets a fresh stub server whose
     * store it reads back to confirm what the app wrote.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /** Signs in with [token], opens HomeActivity and its profile tab: the user's own profile. */
    static UserProfileActivity openOwnProfile(String token) {
        // commit writes synchronously, so the token is already stored when HomeActivity is built
        // on the next line and reads its startup state.
        RuntimeEnvironment.getApplication().getSharedPreferences("valmera_pref", Context.MODE_PRIVATE).edit()
                .putString("PREF_KEY_ACCESS_TOKEN", token).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The profile tab is selected only after the signed-in user has loaded in HomeActivity.
        StubServerRule.idleUntil(() -> home.getUser() != null);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav)).setSelectedItemId(R.id.home_tab_profile);
        // Selecting the profile tab starts an activity instead of swapping a fragment; the shadow
        // records that intent, and open launches it.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Serves both the own profile and another user's profile: it checks the intent's target class,
     * runs the full setup lifecycle, then polls until the pager has an adapter, which marks the
     * tabs as ready.
     */
    static UserProfileActivity open(Intent intent) {
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        ViewPager pager = profile.findViewById(R.id.profile_pager);
        StubServerRule.idleUntil(() -> pager.getAdapter() != null);
        return profile;
    }

    /** Shows tab [index] and gives back its fragment's view once [loaded] shows in it. */
    static View tab(UserProfileActivity profile, int index, String loaded) {
        ViewPager pager = profile.findViewById(R.id.profile_pager);
        // Passing false switches pages at once, with no scroll animation left to run.
        pager.setCurrentItem(index, false);
        // The page comes from the adapter's getItem, so this works only while getItem returns the
        // fragment instance the pager shows.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The page counts as loaded only once the expected label shows among its visible texts,
        // because an empty layout can exist before the data arrives.
        StubServerRule.idleUntil(() -> texts(page.requireView()).contains(loaded));
        return page.requireView();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * throw a NullPointerException here. So the list asks for layout and the main looper runs for
     * 20 ms to bind the holder first.
     */
    static View row(RecyclerView list, int position) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Asserting that the latest dialog is still showing makes a test fail at once when an earlier
     * click already closed it, instead of clicking a detached view.
     */
    static View lastDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** The visible texts under a view, one per line. */
    static String texts(View view) {
        // Output follows the view tree, depth first, each parent before its children. A row with a
        // name label followed by Chat and More buttons gives "name\nChat\nMore\n", so one
        // substring check can prove that labels sit next to each other.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Skipping anything not VISIBLE drops the whole subtree, so labels inside a collapsed or
        // hidden section never match.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, so no blank lines break the substring checks. Buttons are
        // TextViews too, so their labels are counted.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void studentInfoTabExpandsEditsAndRemovesAParent() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        assertEquals("Ravi Kumar", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        // Tab 0 is the info page; its first section starts expanded and shows the e-mail address.
        View info = tab(profile, 0, "Basic Info");
        RecyclerView sections = info.findViewById(R.id.recyclerView);
        assertTrue(texts(row(sections, 0)).contains("ravi.student@example.com"));
        info.findViewById(R.id.iv_close_hint).performClick();
        // Closing the hint removes it as GONE, not just INVISIBLE.
        assertEquals(View.GONE, info.findViewById(R.id.ll_hint).getVisibility());

        // One section open at a time.
        row(sections, 1).findViewById(R.id.layout_header).performClick();
        // Opening section 1 collapsed section 0, which proves only one section is open at a time.
        assertFalse(texts(row(sections, 0)).contains("ravi.student@example.com"));
        assertTrue(texts(row(sections, 1)).contains("Meena Kumar\nChat\nMore"));

        // Editing the name section saves the new name and shows it as the title.
        row(sections, 1).findViewById(R.id.layout_header).performClick();
        // The click just before this one closed section 1 again, so this click reopens section 0
        // before its edit button is used.
        row(sections, 0).findViewById(R.id.layout_header).performClick();
        // The edit button starts EditUserProfile for a result, with the section's InfoAdapterModel
        // inside a bundle under sectionKey. The test then plays the editor: it changes the first
        // subsection's value and returns the bundle with position 0.
        row(sections, 0).findViewById(R.id.editLayout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        Bundle section = edit.intent.getBundleExtra(EditUserProfile.sectionKey);
        InfoAdapterModel basic = section.getParcelable(EditUserProfile.sectionKey);
        basic.getSubSections().get(0).setValue("Ravi K");
        section.putParcelable(EditUserProfile.sectionKey, basic);
        // receiveResult hands this to the profile's onActivityResult, and positionKey tells it
        // which section row was edited.
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, new Intent()
                .putExtra(EditUserProfile.sectionKey, section).putExtra(EditUserProfile.positionKey, 0));
        // The new name reaches the server's users record before the header title is checked, so
        // the title comes from a saved change, not only a local one.
        StubServerRule.idleUntil(() -> "Ravi K".equals(server.server().store().find("users", "102").get("name").getAsString()));
        assertEquals("Ravi K", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());

        // Removing a parent asks first, then the section reloads without them.
        row(sections, 1).findViewById(R.id.layout_header).performClick();
        // The expanded parents section holds its own nested RecyclerView, and each parent is one
        // of its rows.
        RecyclerView parents = row(sections, 1).findViewById(R.id.recyclerView);
        row(parents, 0).findViewById(R.id.tv_info_more).performClick();
        // Option 2 of the row's menu asks for confirmation, and tv_done confirms the removal.
        lastDialogView(R.id.tv_option_2).performClick();
        lastDialogView(R.id.tv_done).performClick();
        StubServerRule.idleUntil(() -> server.server().store().list("profileParents").size() == 0);
        // After the server list is empty, the section reloads; with no parents left it shows its
        // add prompt instead.
        StubServerRule.idleUntil(() -> !texts(info).contains("Meena Kumar") && texts(info).contains("Add Parent"));
    }

    @Test
    public void tutorOpensAStudentFromTheirProfileAndManagesTheirBatches() {
        UserProfileActivity own = openOwnProfile(StubServerRule.TUTOR_TOKEN);
        // A tutor's info tab has a students section at index 1, and each row in it opens that
        // student's profile.
        RecyclerView sections = tab(own, 0, "My Students").findViewById(R.id.recyclerView);
        row(sections, 1).findViewById(R.id.layout_header).performClick();
        row((RecyclerView) row(sections, 1).findViewById(R.id.recyclerView), 0).performClick();
        Intent opened = shadowOf(own).getNextStartedActivity();
        // The student's profile opens through EXTRA_USER_ID, which here names user 102, the same
        // user the student tests sign in as.
        assertEquals("102", opened.getStringExtra("EXTRA_USER_ID"));
        UserProfileActivity student = open(opened);

        // Tab 1 of another user's profile lists their batches with progress.
        View batches = tab(student, 1, "Algebra Evening");
        RecyclerView list = batches.findViewById(R.id.rv_batch_progress);
        // The attendance share is printed with two decimals inside the label.
        assertEquals("Classes attended (35.00%)", ((TextView) row(list, 0).findViewById(R.id.tvAttendancePercentage)).getText().toString());
        row(list, 0).findViewById(R.id.ivOptions).performClick();
        TextView status = (TextView) lastDialogView(R.id.tv_option_2);
        // The label of option 2 depends on the student's current status in the batch, so "Make
        // Inactive" shows that membership is active now.
        assertEquals("Make Inactive in Batch", status.getText().toString());
        status.performClick();
        lastDialogView(R.id.tv_done).performClick();
        // Batch-student record 1 in the store is set to inactive, and the row then shows its
        // inactive label once the list refreshes.
        StubServerRule.idleUntil(() -> "0".equals(server.server().store().find("profileBatchStudents", "1").get("isActive").getAsString()));
        StubServerRule.idleUntil(() -> row(list, 0).findViewById(R.id.tv_inactive_label).getVisibility() == View.VISIBLE);

        // Add to batch: the picker offers the tutor's other batch; the student joins it.
        while (shadowOf(student).getNextStartedActivityForResult() != null) { }
        // The loop above empties every for-result intent already recorded, so the next one read is
        // the picker that the fab starts.
        student.findViewById(R.id.profile_fab).performClick();
        // peek leaves the intent in the queue, so the wait does not use it up before the next line
        // reads it. The picker may start only after a fetch.
        StubServerRule.idleUntil(() -> shadowOf(student).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(student).getNextStartedActivityForResult();
        // The picker receives the batches the student can join under param_selectable_list, and
        // the only one expected is the tutor's other batch.
        ArrayList<BatchBaseModel> offered = picker.intent.getParcelableArrayListExtra("param_selectable_list");
        assertEquals("CHE13", offered.get(0).getBatchCode());
        // Returning every offered batch as selected makes the profile add the student to them, and
        // the list then shows the new batch.
        shadowOf(student).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(SelectMultiItemActivity.PARAM_SELECTED_ITEMS, offered));
        StubServerRule.idleUntil(() -> texts(batches).contains("Chemistry Basics"));
    }

    @Test
    public void studentRequestsToJoinABatchByCode() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        View batches = tab(profile, 1, "Physics Weekend");
        // The fab on a student's own batches tab opens a dialog for a batch code; settle lets the
        // dialog finish showing.
        profile.findViewById(R.id.profile_fab).performClick();
        settle();
        // Submitting with no code gives a toast and leaves the dialog open for a retry.
        lastDialogView(R.id.tv_input_positive).performClick();
        assertEquals("Batch code cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) lastDialogView(R.id.et_input)).setText("ZZZ9");
        // The toast for an unknown code shows it in lower case, although it was typed in upper
        // case.
        lastDialogView(R.id.tv_input_positive).performClick();
        StubServerRule.idleUntil(() -> "No batch found with code zzz9".equals(ShadowToast.getTextOfLatestToast()));

        // Opens a fresh code dialog for the second attempt.
        profile.findViewById(R.id.profile_fab).performClick();
        settle();
        ((TextView) lastDialogView(R.id.et_input)).setText("CHE13");
        lastDialogView(R.id.tv_input_positive).performClick();
        // A join request for a real code adds the batch marked Inactive, and the store record for
        // batch 13 has isActive "0".
        StubServerRule.idleUntil(() -> texts(batches).contains("Chemistry Basics\nInactive"));
        JsonArray joined = server.server().store().where("profileBatchStudents", "batchId", "13");
        assertEquals("0", joined.get(0).getAsJsonObject().get("isActive").getAsString());
    }

    @Test
    public void coursesTabShowsDatesAndChecksReceiptsBeforeDownloading() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        // Tab 2 lists the user's courses with enrolment and expiry dates.
        RecyclerView list = tab(profile, 2, "Geometry Crash Course").findViewById(R.id.rv_courses);
        assertTrue(texts(row(list, 0)).contains("Enrolled on\n05/09/2026\nExpires on\n05/09/2027"));
        // A course without an expiry date hides that block as INVISIBLE, so it keeps its space,
        // while the enrolment date still shows.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.llExpiryDate).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.llEnrollDate).getVisibility());
        row(list, 0).performClick();
        // Tapping a course row starts no activity.
        assertNull(shadowOf(profile).getNextStartedActivity());

        row(list, 1).findViewById(R.id.ivOptions).performClick();
        lastDialogView(R.id.tv_option_1).performClick();
        // Option 1 on a course with no receipt only shows a toast.
        assertEquals("Receipt not generated yet!", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.ivOptions).performClick();
        lastDialogView(R.id.tv_option_1).performClick();
        // With a receipt but no storage permission, the first try only asks for
        // WRITE_EXTERNAL_STORAGE and starts no download service.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(profile).getNextStartedService());

        // Once the permission is granted, the same action starts DownloadPaymentReceiptService,
        // with the receipt's download URL inside the param_bundle bundle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        row(list, 0).findViewById(R.id.ivOptions).performClick();
        lastDialogView(R.id.tv_option_1).performClick();
        Intent service = shadowOf(profile).getNextStartedService();
        assertEquals(DownloadPaymentReceiptService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/v1/profile/receipts/1",
                service.getBundleExtra("param_bundle").getString("param_download_url"));
    }

    @Test
    public void paymentsTabGroupsInstalmentsAndChecksEachAction() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        // Tab 3 groups instalments under Paid, Due and Upcoming headers, each with its count. The
        // positions used below count those header rows along with the instalments.
        View payments = tab(profile, 3, "Paid (2)");
        assertTrue(texts(payments).contains("Due (1)"));
        assertTrue(texts(payments).contains("Upcoming (2)"));
        RecyclerView list = payments.findViewById(R.id.rv_payements);

        row(list, 8).performClick();
        lastDialogView(R.id.tv_download_receipt).performClick();
        // Opening this instalment and choosing receipt download gives a toast, because its receipt
        // is not available.
        assertEquals("Receipt not available currently !!", ShadowToast.getTextOfLatestToast());

        row(list, 4).performClick();
        lastDialogView(R.id.tv_pay_fees).performClick();
        // Paying an instalment that is not active is refused with a toast.
        assertEquals("You can pay fees for active instalments only!", ShadowToast.getTextOfLatestToast());

        row(list, 5).performClick();
        // The dialog for this instalment offers payment of the full fees.
        assertEquals("Pay Full Fees", ((TextView) lastDialogView(R.id.tv_pay_fees)).getText().toString());
        lastDialogView(R.id.ll_pay_fees_with_ez_cred).performClick();
        // Choosing the ll_pay_fees_with_ez_cred option creates exactly one application record in
        // the server's store.
        StubServerRule.idleUntil(() -> server.server().store().list("profileEzCredApplications").size() == 1);
    }

    @Test
    public void performancePagesChartTestsOpenSolutionsAndFilterByType() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        // Tab 4 heads its list with the test count and the test-type labels, and the chart has one
        // entry per test, here 3.
        View performance = tab(profile, 4, "Tests (3)");
        assertTrue(texts(performance).contains("Batch test\nCourse test"));
        LineChart chart = performance.findViewById(R.id.lcPerformance);
        assertEquals(3, chart.getData().getEntryCount());

        RecyclerView list = performance.findViewById(R.id.recyclerView);
        // Row 0 is the header holding the filter, so tests start after it. Tapping this test opens
        // nothing, while the next one opens its solution in CMSWebviewActivity through
        // PARAM_CMS_URL.
        row(list, 3).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
        row(list, 4).performClick();
        Intent solution = shadowOf(profile).getNextStartedActivity();
        assertEquals(CMSWebviewActivity.class.getName(), solution.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/v1/profile/solutions/1", solution.getStringExtra("PARAM_CMS_URL"));

        row(list, 0).findViewById(R.id.ll_filter).performClick();
        settle();
        // Checking only the offline-test box and applying it narrows the list from 3 tests to 1,
        // and the header dot shows that a filter is active.
        lastDialogView(R.id.chk_offlinetest).performClick();
        lastDialogView(R.id.btn_apply_payment_filter).performClick();
        StubServerRule.idleUntil(() -> texts(performance).contains("Tests (1)"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void assignmentFiltersApplyAndClear() {
        UserProfileActivity profile = openOwnProfile(StubServerRule.STUDENT_TOKEN);
        // Tab 5 lists assignments after a header row that holds the count and the filter button.
        View assignments = tab(profile, 5, "Assignments (3)");
        RecyclerView list = assignments.findViewById(R.id.rv_assignment);
        assertTrue(texts(row(list, 1)).contains("Angles revision\nCreated by Asha Rao"));

        row(list, 0).findViewById(R.id.ll_filter).performClick();
        settle();
        // The filter dialog lists the user's batches in its own RecyclerView, so row can reach its
        // checkboxes.
        RecyclerView batches = (RecyclerView) lastDialogView(R.id.rv_Batches);
        assertEquals("Algebra Evening", ((TextView) row(batches, 0).findViewById(R.id.tv_batch_name)).getText().toString());
        row(batches, 0).findViewById(R.id.cb_batch).performClick();
        // Checking a batch updates the dialog's count label right away, before anything is
        // applied.
        assertEquals("1 Batch selected", ((TextView) lastDialogView(R.id.tv_batches_count)).getText().toString());
        lastDialogView(R.id.btn_apply_payment_filter).performClick();
        // After apply, the header reads "Assignments (1)" followed by the filter label, and row 1
        // is the one matching assignment.
        StubServerRule.idleUntil(() -> texts(assignments).contains("Assignments (1)\nFilter"));
        assertTrue(texts(row(list, 1)).contains("Factorisation worksheet"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_dot).getVisibility());

        row(list, 0).findViewById(R.id.ll_filter).performClick();
        settle();
        // Clear all, then apply, restores all 3 assignments and hides the filter dot.
        lastDialogView(R.id.tv_clear_all_button).performClick();
        lastDialogView(R.id.btn_apply_payment_filter).performClick();
        StubServerRule.idleUntil(() -> texts(assignments).contains("Assignments (3)"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_dot).getVisibility());
    }

    /**
     * Runs the main looper for 50 ms so posted work, such as a dialog finishing show, happens
     * before the next lookup.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
