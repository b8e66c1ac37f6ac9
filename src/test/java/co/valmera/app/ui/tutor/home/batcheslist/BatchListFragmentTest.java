/*
 * Robolectric tests of the batches tab on HomeActivity. The first test signs in the seeded tutor,
 * opens the tab, and walks through paging and a reload sent over the RxBus. It then covers
 * debounced search, sorting that keeps the search, the empty result block, opening a batch and the
 * add button, all checked through the batch count label and the rows read with row(). The second
 * test starts without signing in as the tutor and checks that the tab is neither shown nor loaded.
 */
package co.valmera.app.ui.tutor.home.batcheslist;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.common.dynamiccards.HomeCardsTest;
import co.valmera.app.utils.rxbus.RefreshEvent;
import co.valmera.app.ui.home.HomeActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity;

import static co.valmera.app.ui.tutor.TutorTestSupport.json;
import static co.valmera.app.ui.tutor.TutorTestSupport.row;
import static co.valmera.app.ui.tutor.TutorTestSupport.shown;
import static co.valmera.app.ui.tutor.TutorTestSupport.signInAsTutor;
import static co.valmera.app.ui.tutor.TutorTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutor's batches tab on HomeActivity: the paged list, search, sort and opening a batch. */
@RunWith(RobolectricTestRunner.class)
public class BatchListFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Reads a batch name through row(), which first scrolls the row into view.
     */
    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_batch_name);
    }

    @Test
    public void tutorListsSearchesSortsAndOpensBatches() {
        signInAsTutor();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            // The bottom navigation depends on the loaded user, so its items are checked only
            // after getUser returns non-null.
            StubServerRule.idleUntil(() -> activity.getUser() != null);
            BottomNavigationView nav = activity.findViewById(R.id.home_bottom_nav);
            assertTrue(nav.getMenu().findItem(R.id.home_tab_batches).isVisible());
            nav.setSelectedItemId(R.id.home_tab_batches);
            RecyclerView list = shown(activity, R.id.rv_batches);
            // Pages of 10: the last row, once in view, asks for the next one.
            StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            // Binding row 9, the last of the first page of 10, requests the next page, which
            // brings the total to 12.
            row(list, 9);
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 12);
            assertEquals("12 BATCHES", text(activity, R.id.tv_batch_count));
            // Recently added first, and the "no batches" block hidden while batches are listed.
            assertEquals("Online Maths Class 10", name(list, 0));
            assertEquals("Maths Class 10 A", name(list, 11));
            assertEquals(View.GONE, activity.findViewById(R.id.ll_no_batches).getVisibility());
            // No guest sign-up banner for a signed-in tutor.
            assertEquals("", HomeCardsTest.texts(activity.findViewById(R.id.banner)));

            // A RefreshEvent reloads the list.
            server.server().store().add("tutorBatches", json("{batchId: 13, batchCode: 'new1', name: 'New batch',"
                    + " orgId: 1, ownerId: 101, createdDate: '2025-01-01T09:00:00.000Z'}"));
            ((ValmeraApplication) activity.getApplication()).getRxBus().post(new RefreshEvent());
            StubServerRule.idleUntil(() -> "13 BATCHES".equals(text(activity, R.id.tv_batch_count)));

            // Search (debounced): only the matching batches, with their count.
            SearchView search = activity.findViewById(R.id.search_view);
            // Expanding the SearchView and setting the query without submitting only changes the
            // text; the search runs after its debounce, which idleUntil waits out.
            search.setIconified(false);
            search.setQuery("maths", false);
            StubServerRule.idleUntil(() -> "3 BATCHES".equals(text(activity, R.id.tv_batch_count)));
            assertEquals(3, list.getAdapter().getItemCount());

            // Sort by name keeps the search.
            activity.findViewById(R.id.ll_sort_type).performClick();
            // Runs the popup's "Batch name" item as if it had been tapped.
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sort_option_batch_name, 0);
            // Sorted by name and still filtered by "maths", the list puts "Maths Class 10 A"
            // first.
            StubServerRule.idleUntil(() -> "Maths Class 10 A".equals(name(list, 0)));
            assertEquals("Batch name", text(activity, R.id.tv_sort_type));

            // A search without matches shows the "no batches" block.
            search.setQuery("zzz", false);
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_batches).getVisibility());
            assertEquals("No batch found", text(activity, R.id.tv_no_batch_text));

            search.setQuery("maths", false);
            StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            // The click goes to cl_batch_card, the card's clickable view, not the row itself.
            row(list, 0).findViewById(R.id.cl_batch_card).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(BatchDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("mth10a", opened.getStringExtra("PARAM_BATCH_CODE"));
            // The default of true makes the assertion fail if the extra is missing, so it checks
            // that false is actually passed.
            assertFalse(opened.getBooleanExtra("PARAM_OPEN_TAB_JOIN", true));

            // The host's add icon on this tab: the tutor's plan allows another batch.
            shown(activity, R.id.home_add_batch).performClick();
            Intent create = shadowOf(activity).getNextStartedActivity();
            assertEquals(CreateBatchActivity.class.getName(), create.getComponent().getClassName());
            // The default of -1 makes a missing extra fail; the count passed to
            // CreateBatchActivity is 3.
            assertEquals(3, create.getIntExtra("TOTAL_BATCH_COUNT", -1));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void studentDoesNotSeeTheBatchesTab() {
        // signInAsTutor is not called here, so the tutor's sign-in preferences are not written
        // before HomeActivity starts.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            StubServerRule.idleUntil(() -> activity.getUser() != null);
            BottomNavigationView nav = activity.findViewById(R.id.home_bottom_nav);
            assertFalse(nav.getMenu().findItem(R.id.home_tab_batches).isVisible());
            // Selecting the hidden item directly must still not load the batches tab into the home
            // container.
            nav.setSelectedItemId(R.id.home_tab_batches);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof BatchListFragment);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
