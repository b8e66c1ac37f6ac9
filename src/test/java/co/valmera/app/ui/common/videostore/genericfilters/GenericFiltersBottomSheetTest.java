/*
 * Drives the filters bottom sheet on a live HomeActivity under Robolectric. Each test builds
 * FilterGroups, shows the sheet through the activity's fragment manager, taps its rows and
 * buttons, and checks two things: the rendered check boxes and the groups the sheet returns from
 * getFilters or passes to its listener. The helpers share the controller, activity and sheet
 * fields that show sets, so show must run before row, option or box. Rows are found by adapter
 * position in the sheet's outer RecyclerView, and options by child index in each row's inner list.
 * Each lookup waits with StubServerRule.idleUntil until that view has been bound.
 */
package co.valmera.app.ui.common.videostore.genericfilters;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.home.HomeActivity;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic filters sheet as a listing screen uses it: picks, clear, apply, and "see all". */
@RunWith(RobolectricTestRunner.class)
public class GenericFiltersBottomSheetTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Each list the sheet's listener receives on apply, in call order, so applied.get(0) is the
     * first apply.
     */
    private final List<ArrayList<FilterGroup>> applied = new ArrayList<>();
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private GenericFiltersBottomSheet sheet;

    /**
     * Builds a group with two options, each a NameId(name, id), and a fresh empty HashMap. typeId
     * fills both of the first two constructor slots and the four trailing ints are zero. The range
     * test calls the constructor directly because it needs bounds of 0 and 1000.
     */
    private static FilterGroup group(String typeId, String type, int count, int id1, String name1, int id2, String name2) {
        return new FilterGroup(typeId, typeId, type, count,
                new ArrayList<>(Arrays.asList(new NameId(name1, id1), new NameId(name2, id2))), new HashMap<>(), 0, 0, 0, 0);
    }

    /**
     * Shows a check-box group of count 5 with two options listed and a radio group of count 2 with
     * both listed. It then waits for the radio group's second option, so both rows are bound
     * before a test taps them.
     */
    private void show() {
        show(group("categories", "check", 5, 11, "Mathematics", 12, "Science"), group("level", "radio", 2, 1, "Beginner", 2, "Advanced"));
        option(1, 1);
    }

    /**
     * Builds a new HomeActivity on every call, gives the sheet its groups before it is shown, and
     * registers applied::add as the apply listener.
     */
    private void show(FilterGroup... groups) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        sheet = new GenericFiltersBottomSheet();
        sheet.updateFilters(new ArrayList<>(Arrays.asList(groups)));
        sheet.setFiltersListener(applied::add);
        sheet.show(activity.getSupportFragmentManager(), "filters");
    }

    /**
     * Returns null instead of failing while the sheet has no view or the row is not bound yet, so
     * it can be polled inside idleUntil.
     */
    private View row(int group) {
        if (sheet.getView() == null) {
            return null;
        }
        RecyclerView.ViewHolder h = ((RecyclerView) sheet.requireView().findViewById(R.id.rvGenericFilters))
                .findViewHolderForAdapterPosition(group);
        return h == null ? null : h.itemView;
    }

    /**
     * Waits until the row exists and its inner list has more than index children; for example,
     * option(1, 1) waits for at least two bound radio options.
     */
    private View option(int group, int index) {
        StubServerRule.idleUntil(() -> row(group) != null
                && ((ViewGroup) row(group).findViewById(R.id.rv_filters)).getChildCount() > index);
        return ((ViewGroup) row(group).findViewById(R.id.rv_filters)).getChildAt(index);
    }

    private CompoundButton box(int group, int index) {
        // Group 0 is taken as the check-box group and any other group as the radio group, which
        // matches the order show() uses.
        return option(group, index).findViewById(group == 0 ? R.id.cbItem : R.id.rb_option_select);
    }

    @Test
    public void picksAreKeptClearedAndApplied() {
        show();
        // The check-box group, whose count of 5 is more than its two listed options, shows the
        // see-all link; the radio group, whose count of 2 matches its list, hides it.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_option_header_right).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_option_header_right).getVisibility());
        box(0, 1).performClick();
        // Picking the second radio option and then the first must leave only the first checked.
        box(1, 1).performClick();
        box(1, 0).performClick();
        StubServerRule.idleUntil(() -> box(0, 1).isChecked() && box(1, 0).isChecked() && !box(1, 1).isChecked());
        // Selected keys are option ids: Science is 12 and Beginner is 1.
        assertEquals("[12]", sheet.getFilters().get(0).getSelectedItems().keySet().toString());
        assertEquals("[1]", sheet.getFilters().get(1).getSelectedItems().keySet().toString());

        // Clear empties what the rows show, not a second copy of the picks.
        sheet.requireView().findViewById(R.id.clear_filters).performClick();
        StubServerRule.idleUntil(() -> !box(0, 1).isChecked());
        // After clear, only Mathematics (id 11) is picked before apply. The empty radio group in
        // the applied list shows that clear also dropped the earlier radio pick.
        box(0, 0).performClick();
        sheet.requireView().findViewById(R.id.btn_apply_filter).performClick();
        assertEquals("[11]", applied.get(0).get(0).getSelectedItems().keySet().toString());
        assertTrue(applied.get(0).get(1).getSelectedItems().isEmpty());
    }

    @Test
    public void seeAllPicksFromEveryOptionOnTheServer() {
        show();
        box(0, 1).performClick();
        row(0).findViewById(R.id.tv_option_header_right).performClick();
        // The header tap starts AllFiltersActivity for a result, and the intent carries the
        // group's type id.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("categories", request.getStringExtra("EXTRA_TYPE_ID"));
        AllFiltersActivity all = Robolectric.buildActivity(AllFiltersActivity.class, request).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_all_filters);
        // Five rows, matching the group's count of 5 rather than the two options the sheet listed.
        StubServerRule.idleUntil(() -> list.getChildCount() == 5);
        assertTrue(((CompoundButton) list.getChildAt(1).findViewById(R.id.cbItem)).isChecked());
        // Science ticked again here comes back as the server's copy of an option the sheet lists.
        list.getChildAt(1).findViewById(R.id.cbItem).performClick();
        list.getChildAt(1).findViewById(R.id.cbItem).performClick();
        list.getChildAt(4).findViewById(R.id.cbItem).performClick(); // History
        all.findViewById(R.id.btn_all_filters_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());

        // Delivers the result back to the home activity, as the system would, so the sheet takes
        // in the picks.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        // Waits for a third option row, since the list grows from two to three.
        option(0, 2);
        // The picked options come first, by name, then the rest.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) option(0, i).findViewById(R.id.tvItemName)).getText().toString());
        }
        assertEquals(Arrays.asList("History", "Science", "Mathematics"), names);
        // Three options: the two picks plus Mathematics. Science is counted once, although the
        // result held the server's own copy.
        assertEquals(3, sheet.getFilters().get(0).getList().size());
        assertTrue(box(0, 0).isChecked() && box(0, 1).isChecked() && !box(0, 2).isChecked());
    }

    @Test
    public void aDraggedPriceRangeKeepsTheSlidersBoundsThroughARebindAndClearResetsIt() {
        show(new FilterGroup("price", "Price", "range", 1, new ArrayList<>(Arrays.asList(new NameId("0,1000", 1))),
                new HashMap<>(), 0, 1000, 0, 0));
        CrystalRangeSeekbar slider = option(0, 0).findViewById(R.id.rangeSlider);
        // The slider is given a 1020 by 40 px frame by hand, so touch positions map onto values.
        slider.layout(0, 0, 1020, 40);
        // The lower thumb is dragged from its start to the middle of the bar.
        float left = 10 * slider.getResources().getDisplayMetrics().density;
        float middle = (left + slider.getWidth() - left) / 2;
        long now = SystemClock.uptimeMillis();
        // A down at the thumb and an up at the middle, with no move event in between, are enough
        // for the slider to report the new lower value.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, 20, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 20, 0));
        FilterGroup price = sheet.getFilters().get(0);
        assertEquals("0-1000 500-1000", price.getMin() + "-" + price.getMax() + " " + price.getSelectedMin() + "-" + price.getSelectedMax());

        // The sheet resumes and rebinds its groups: the slider keeps its bounds and the dragged range.
        controller.pause().resume();
        // Passes once the rebind has put a new slider view in place of the old one.
        StubServerRule.idleUntil(() -> option(0, 0).findViewById(R.id.rangeSlider) != slider);
        CrystalRangeSeekbar rebound = option(0, 0).findViewById(R.id.rangeSlider);
        assertEquals("500.0-1000.0", rebound.getSelectedMinValue() + "-" + rebound.getSelectedMaxValue());
        // price is the same FilterGroup object fetched before the rebind, so this checks that the
        // rebind did not reset it.
        assertEquals("0-1000 500-1000", price.getMin() + "-" + price.getMax() + " " + price.getSelectedMin() + "-" + price.getSelectedMax());

        // Clear selects the whole range again and keeps the bounds.
        sheet.requireView().findViewById(R.id.clear_filters).performClick();
        // Clear also rebinds the row, so the wait is for yet another slider view.
        StubServerRule.idleUntil(() -> option(0, 0).findViewById(R.id.rangeSlider) != rebound);
        CrystalRangeSeekbar cleared = option(0, 0).findViewById(R.id.rangeSlider);
        assertEquals("0.0-1000.0", cleared.getSelectedMinValue() + "-" + cleared.getSelectedMaxValue());
        assertEquals("0-1000 0-1000", price.getMin() + "-" + price.getMax() + " " + price.getSelectedMin() + "-" + price.getSelectedMax());
    }
}
