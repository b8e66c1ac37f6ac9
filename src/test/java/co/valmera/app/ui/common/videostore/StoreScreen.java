/*
 * Wraps a signed-in HomeActivity for the store tests and gives lookups into its course-store tab:
 * the VideoStoreFragment in the home container, its ViewPager, each CourseTabFragment page, and
 * the laid-out course cards. Building a StoreScreen creates the activity and waits for the user;
 * selectStore taps the store tab, and open also waits for the pager's adapter. Lookups throw when
 * the store or a page has no view, except store and courseCount, which report absence, so polls
 * can wait on them. close must be called to destroy the activity.
 */
package co.valmera.app.ui.common.videostore;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ui.common.videostore.course.CourseTabFragment;
import co.valmera.app.ui.home.HomeActivity;

/** HomeActivity signed in, and lookups into its course-store tab. */
public final class StoreScreen {
    /**
     * Field initializers run before the constructor body, so the activity has already gone through
     * setup when the constructor waits for the user.
     */
    public final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    public final HomeActivity activity = controller.get();

    public StoreScreen() {
        StubServerRule.idleUntil(() -> activity.getUser() != null);
    }

    /** Selects the store tab: a new store screen. */
    public StoreScreen selectStore() {
        ((BottomNavigationView) activity.findViewById(R.id.home_bottom_nav)).setSelectedItemId(R.id.home_tab_store);
        // Waits until the container holds the store fragment and its view exists, because the tab
        // switch commits the fragment asynchronously.
        StubServerRule.idleUntil(() -> store() != null && store().getView() != null);
        return this;
    }

    /** The store tab, once its tabs came back. */
    public static StoreScreen open() {
        // Returns once the store's tabs are in place, so callers can go straight to pages and
        // their lists.
        StoreScreen s = new StoreScreen().selectStore();
        StubServerRule.idleUntil(() -> s.pager().getAdapter() != null);
        return s;
    }

    public VideoStoreFragment store() {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        // Returns null while another tab's fragment is in the container, so polls can wait on it
        // without a ClassCastException.
        return f instanceof VideoStoreFragment ? (VideoStoreFragment) f : null;
    }

    public ViewPager pager() {
        return store().requireView().findViewById(R.id.view_pager_video_store);
    }

    public boolean visible(int id) {
        return store().requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    public CourseTabFragment page(int index) {
        // Takes the page from the adapter's getItem, so it is right only while getItem returns the
        // fragment the pager shows.
        return (CourseTabFragment) ((FragmentPagerAdapter) pager().getAdapter()).getItem(index);
    }

    public RecyclerView courses(int page) {
        return page(page).requireView().findViewById(R.id.rv_courses);
    }

    public int courseCount(int page) {
        // Gives -1 until the page's view and its list adapter exist, so waitForCourses keeps
        // polling instead of throwing. For example, waitForCourses(0, 10) ends once page 0 reports
        // 10 items.
        return page(page).getView() == null || courses(page).getAdapter() == null ? -1 : courses(page).getAdapter().getItemCount();
    }

    public void waitForCourses(int page, int count) {
        StubServerRule.idleUntil(() -> courseCount(page) == count);
    }

    public String pageText(int page, int id) {
        return text(page(page).requireView(), id);
    }

    public int pageVisibility(int page, int id) {
        return page(page).requireView().findViewById(id).getVisibility();
    }

    /** The card at [position], laid out. */
    public View card(int page, int position) {
        RecyclerView list = courses(page);
        // Scrolling and then laying out binds a holder for the position; without that,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public String title(int page, int position) {
        return text(card(page, position), R.id.tv_title);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void layout(View view) {
        // Measures exactly 480 by 800 pixels and lays out in that frame, so card layout does not
        // depend on the test window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}
