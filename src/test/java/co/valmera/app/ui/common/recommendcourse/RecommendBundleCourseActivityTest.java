/*
 * Drives the bundle screen for course 1 under Robolectric and checks that picking and dropping
 * courses changes the course rows and the price breakdown together. Helpers lay out either list to
 * reach its bound rows, read their text and click a course's cart status. Price rows are replaced
 * asynchronously, so every pick is followed by a wait on the price list before anything reads it.
 * The two list fields must be set from the started activity before any helper runs.
 */
package co.valmera.app.ui.common.recommendcourse;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bundle recommended with course 1: picking courses and the price rows the server returns. */
@RunWith(RobolectricTestRunner.class)
public class RecommendBundleCourseActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private RecyclerView courses;
    private RecyclerView prices;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list at a fixed 480 by 1600 size so its rows get view holders; a
     * position that was not laid out yields a null holder and this call throws.
     */
    private View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String price(int position) {
        return text(row(prices, position), R.id.tvTitle) + " " + text(row(prices, position), R.id.tvAmount);
    }

    /**
     * Polls until the price list has count rows and its last row, the total, shows the given
     * amount; the total is checked as well because a pick can leave the count at four while
     * changing the prices.
     */
    private void waitForPriceRows(int count, String total) {
        StubServerRule.idleUntil(() -> prices.getAdapter().getItemCount() == count
                && total.equals(text(row(prices, count - 1), R.id.tvAmount)));
    }

    private void toggle(int position) {
        row(courses, position).findViewById(R.id.tv_course_cart_status).performClick();
    }

    @Test
    public void pickingBundleCoursesUpdatesThePriceRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendBundleCourseActivity.class)
                .putExtra("PARAM_COURSE_ID", 1);
        ActivityController<RecommendBundleCourseActivity> controller =
                Robolectric.buildActivity(RecommendBundleCourseActivity.class, intent).setup();
        RecommendBundleCourseActivity activity = controller.get();
        courses = activity.findViewById(R.id.rv_bundle_courses);
        prices = activity.findViewById(R.id.rv_bundle_price_details);
        // Before any pick the breakdown has two rows ending in a total of ₹ 900.
        waitForPriceRows(2, "₹ 900/-");
        // Header, three courses, the divider, two courses.
        assertEquals(7, courses.getAdapter().getItemCount());
        // Position 1 is the first course after the header; its price keeps a decimal here while
        // the price rows show whole rupees.
        assertEquals("₹ 800.0/-", text(row(courses, 1), R.id.tv_price_text));
        assertEquals("15% OFF", text(row(courses, 1), R.id.tv_off_percent_text));
        assertEquals("Add", text(row(courses, 1), R.id.tv_course_cart_status));

        toggle(1);
        // The total of 1620 is 900 plus 800, less the 10% bundle discount of 80.
        waitForPriceRows(4, "₹ 1620/-");
        assertEquals("Trigonometry Practice added", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove", text(row(courses, 1), R.id.tv_course_cart_status));
        assertEquals("Trigonometry Practice ₹ 800/-", price(1));
        assertEquals("Bundle discount (10%) - ₹ 80/-", price(2));
        // The discount row carries the dotted divider, and the total row carries the full divider
        // with a bold amount.
        assertEquals(View.VISIBLE, row(prices, 2).findViewById(R.id.dotted_division).getVisibility());
        assertEquals(View.VISIBLE, row(prices, 3).findViewById(R.id.division).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) row(prices, 3).findViewById(R.id.tvAmount)).getTypeface().getStyle());

        // Physics sits in the same division of the other group: picking it drops Trigonometry.
        toggle(5);
        waitForPriceRows(4, "₹ 1800/-");
        assertEquals("Physics for Class 10 ₹ 1000/-", price(1));
        // Trigonometry reads Add again because Physics replaced it; the new total of 1800 fits 900
        // plus 1000, less 100.
        assertEquals("Add", text(row(courses, 1), R.id.tv_course_cart_status));

        toggle(5);
        waitForPriceRows(2, "₹ 900/-");
        assertEquals("Physics for Class 10 removed", ShadowToast.getTextOfLatestToast());

        // A row bound again, as when scrolled back into view, shows its own course.
        courses.getAdapter().notifyItemChanged(6);
        // Laying out after the change rebinds row 6, and idling the main looper runs any work the
        // bind posted before the title is read from the first child of the course_title group.
        row(courses, 6);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) ((ViewGroup) row(courses, 6).findViewById(R.id.course_title)).getChildAt(0);
        assertEquals("Chemistry Basics", title.getText().toString());
        controller.pause().stop().destroy();
    }
}
