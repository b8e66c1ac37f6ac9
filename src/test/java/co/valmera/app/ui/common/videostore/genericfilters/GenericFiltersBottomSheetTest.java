package co.valmera.app.ui.common.videostore.genericfilters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic filters sheet as a listing screen uses it: groups, picks, clear, apply, and "see all". */
@RunWith(RobolectricTestRunner.class)
public class GenericFiltersBottomSheetTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final List<ArrayList<FilterGroup>> applied = new ArrayList<>();

    private static ArrayList<NameId> options(Object... idName) {
        ArrayList<NameId> out = new ArrayList<>();
        for (int i = 0; i < idName.length; i += 2) {
            out.add(new NameId((String) idName[i + 1], (Integer) idName[i]));
        }
        return out;
    }

    private GenericFiltersBottomSheet show(HomeActivity activity) {
        ArrayList<FilterGroup> groups = new ArrayList<>(Arrays.asList(
                new FilterGroup("categories", "Categories", "check", 5, options(11, "Mathematics", 12, "Science"),
                        new HashMap<>(), 0, 0, 0, 0),
                new FilterGroup("level", "Level", "radio", 2, options(1, "Beginner", 2, "Advanced"),
                        new HashMap<>(), 0, 0, 0, 0)));
        GenericFiltersBottomSheet sheet = new GenericFiltersBottomSheet();
        sheet.updateFilters(groups);
        sheet.setFiltersListener(applied::add);
        sheet.show(activity.getSupportFragmentManager(), "filters");
        option(sheet, 1, 1);
        return sheet;
    }

    private static View row(GenericFiltersBottomSheet sheet, int group) {
        if (sheet.getView() == null) {
            return null;
        }
        RecyclerView groups = sheet.requireView().findViewById(R.id.rvGenericFilters);
        RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(group);
        return holder == null ? null : holder.itemView;
    }

    private static ViewGroup options(GenericFiltersBottomSheet sheet, int group) {
        return row(sheet, group).findViewById(R.id.rv_filters);
    }

    private static View option(GenericFiltersBottomSheet sheet, int group, int index) {
        StubServerRule.idleUntil(() -> row(sheet, group) != null && options(sheet, group).getChildCount() > index);
        return options(sheet, group).getChildAt(index);
    }

    @Test
    public void picksAreKeptClearedAndApplied() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GenericFiltersBottomSheet sheet = show(activity);
        assertEquals(View.VISIBLE, row(sheet, 0).findViewById(R.id.tv_option_header_right).getVisibility());
        assertEquals(View.GONE, row(sheet, 1).findViewById(R.id.tv_option_header_right).getVisibility());

        ((CheckBox) option(sheet, 0, 1).findViewById(R.id.cbItem)).performClick();
        option(sheet, 1, 1).findViewById(R.id.rb_option_select).performClick();
        option(sheet, 1, 0).findViewById(R.id.rb_option_select).performClick();
        StubServerRule.idleUntil(() -> ((CheckBox) option(sheet, 0, 1).findViewById(R.id.cbItem)).isChecked());
        assertEquals(Arrays.asList(12), new ArrayList<>(sheet.getFilters().get(0).getSelectedItems().keySet()));
        assertEquals(Arrays.asList(1), new ArrayList<>(sheet.getFilters().get(1).getSelectedItems().keySet()));
        assertTrue(((RadioButton) option(sheet, 1, 0).findViewById(R.id.rb_option_select)).isChecked());
        assertFalse(((RadioButton) option(sheet, 1, 1).findViewById(R.id.rb_option_select)).isChecked());

        // Clear empties what the rows show, not a second copy of the picks.
        sheet.requireView().findViewById(R.id.clear_filters).performClick();
        StubServerRule.idleUntil(() -> !((CheckBox) option(sheet, 0, 1).findViewById(R.id.cbItem)).isChecked());
        ((CheckBox) option(sheet, 0, 0).findViewById(R.id.cbItem)).performClick();
        sheet.requireView().findViewById(R.id.btn_apply_filter).performClick();

        assertEquals(1, applied.size());
        assertEquals(Arrays.asList(11), new ArrayList<>(applied.get(0).get(0).getSelectedItems().keySet()));
        assertTrue(applied.get(0).get(1).getSelectedItems().isEmpty());
    }

    @Test
    public void seeAllPicksFromEveryOptionOnTheServer() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GenericFiltersBottomSheet sheet = show(activity);
        ((CheckBox) option(sheet, 0, 1).findViewById(R.id.cbItem)).performClick();
        row(sheet, 0).findViewById(R.id.tv_option_header_right).performClick();

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AllFiltersActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("categories", request.getStringExtra("EXTRA_TYPE_ID"));
        AllFiltersActivity all = Robolectric.buildActivity(AllFiltersActivity.class, request).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_all_filters);
        StubServerRule.idleUntil(() -> list.getChildCount() == 5);
        assertEquals("Categories", ((TextView) all.findViewById(R.id.tv_all_filters_title)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cbItem)).isChecked());
        assertEquals("History", ((TextView) list.getChildAt(4).findViewById(R.id.tvItemName)).getText().toString());
        ((CheckBox) list.getChildAt(4).findViewById(R.id.cbItem)).performClick();
        all.findViewById(R.id.btn_all_filters_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        StubServerRule.idleUntil(() -> row(sheet, 0) != null && options(sheet, 0).getChildCount() == 3);
        // The picked options come first, by name, then the rest.
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) option(sheet, 0, i).findViewById(R.id.tvItemName)).getText().toString();
        }
        assertEquals(Arrays.asList("History", "Science", "Mathematics"), Arrays.asList(names));
        assertEquals(2, sheet.getFilters().get(0).getSelectedItems().size());
        assertTrue(((CheckBox) option(sheet, 0, 0).findViewById(R.id.cbItem)).isChecked());
    }
}
