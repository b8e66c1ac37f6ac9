/*
 * Builds a signed-in HomeActivity and shows the app's small bottom sheets, dialogs and list
 * adapters over it, tapping their controls and recording each callback in a list so the order of
 * answers can be asserted. Sheets are fragments committed asynchronously, so the test polls with
 * HomeCardsTest.await until their views exist or they are removed. Each test keeps the
 * ActivityController and destroys the activity in finally, so a failed assertion still ends its
 * lifecycle.
 */
package co.valmera.app.ui.common.utils.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.ui.common.WaitRestartSheet;
import co.valmera.app.ui.common.capsule.RecipientCapsuleAdapter;
import co.valmera.app.ui.common.dynamiccards.HomeCardsTest;
import co.valmera.app.ui.common.notifications.create.InfoBottomSheet;
import co.valmera.app.ui.common.youtube.ui.menu.MenuAdapter;
import co.valmera.app.ui.common.youtube.ui.menu.MenuItem2;
import co.valmera.app.ui.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cards' sheets, dialogs and small lists, shown over HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class CardsSheetsAndDialogsTest {

    /**
     * JUnit makes a new rule for every test, so each HomeActivity is built against its own fresh
     * stub server.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void sheetsAndDialogsAnswerAndClose() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            // The sheet's list gets one row per string given, so two strings give an item count of
            // 2.
            InfoBottomSheet info = InfoBottomSheet.Companion.newInstance(new ArrayList<>(Arrays.asList("Sent at once", "Replies come to you")));
            info.show(activity.getSupportFragmentManager(), "info");
            // show commits the fragment transaction asynchronously, so the view is null until the
            // main looper runs.
            HomeCardsTest.await(() -> info.getView() != null);
            assertEquals(2, ((RecyclerView) info.requireView().findViewById(R.id.info_rv)).getAdapter().getItemCount());
            info.requireView().findViewById(R.id.tv_apply).performClick();
            // The apply button dismisses the sheet, and the test waits until it is no longer
            // added.
            HomeCardsTest.await(() -> !info.isAdded());

            WaitRestartSheet wait = WaitRestartSheet.Companion.create(new DeeplinkModel());
            wait.show(activity.getSupportFragmentManager(), "wait");
            HomeCardsTest.await(() -> wait.getView() != null);
            wait.requireView().findViewById(R.id.bt_restart).performClick();
            // The restart button starts HomeActivity again with FLAG_ACTIVITY_CLEAR_TASK, so the
            // current task is cleared rather than stacked.
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

            List<String> answers = new ArrayList<>();
            // The 7 passed here is the type handed back to the listener, so a confirm records
            // "confirm 7".
            new MessageDialog(activity, 7, R.drawable.image_placeholder, "Leave the batch?", "You can join again", "LEAVE",
                    new MessageDialog.OnMessageDialogListener() {
                        @Override public void onConfirm(int type) { answers.add("confirm " + type); }
                        @Override public void onCancel(int type) { answers.add("cancel " + type); }
                    }, true, "", true).show();
            Dialog message = ShadowDialog.getLatestDialog();
            assertEquals("CANCEL", ((TextView) message.findViewById(R.id.tv_no)).getText().toString());
            // tv_done confirms and closes the dialog in one tap.
            message.findViewById(R.id.tv_done).performClick();
            assertFalse(message.isShowing());

            new PermissionsDialog(activity, "We need", new ArrayList<>(Arrays.asList(new Permissions(R.drawable.image_placeholder, "Storage", "To save notes"))),
                    new PermissionsDialog.PermissionsDialogListener() {
                        @Override public void onDismissClicked() { answers.add("not now"); }
                        @Override public void onDoneClicked() { answers.add("allow"); }
                    }).show();
            Dialog permissions = ShadowDialog.getLatestDialog();
            // The permission list fills only after the dialog is shown, so the test waits for its
            // single row.
            HomeCardsTest.await(() -> ((RecyclerView) permissions.findViewById(R.id.rv_permission)).getChildCount() == 1);
            permissions.findViewById(R.id.btn_accept).performClick();
            // The list holds exactly these two entries in this order, which proves neither cancel
            // nor dismiss fired along the way.
            assertEquals(Arrays.asList("confirm 7", "allow"), answers);

            DeeplinkModel promo = new DeeplinkModel();
            // paramTwo names the web-view target and its page after a comma; tapping the image
            // closes the dialog and opens that page.
            promo.setParamTwo("UTIL_WEBVIEW," + HomeCardsTest.PAGES + "offer");
            new DeeplinkImageDialog(activity, promo).show();
            Dialog image = ShadowDialog.getLatestDialog();
            image.findViewById(R.id.iv_dialog).performClick();
            assertFalse(image.isShowing());
            HomeCardsTest.assertOpened(activity, "offer");
        } finally {
            // pause, stop and destroy run the activity's full teardown even when an assertion
            // above has failed.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void capsulesAndMenuRowsAnswerTaps() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            FrameLayout parent = new FrameLayout(activity);
            List<Object> taps = new ArrayList<>();
            // The listener passed here is taps::add, so a tap on a capsule's remove icon records
            // whatever value the adapter passes for that capsule.
            RecipientCapsuleAdapter capsules = new RecipientCapsuleAdapter(activity, new ArrayList<>(Arrays.asList("Ravi", "Meena")),
                    true, taps::add, activity.getLayoutInflater());
            RecipientCapsuleAdapter.CapsuleViewHolder capsule = capsules.onCreateViewHolder(parent, 0);
            capsules.onBindViewHolder(capsule, 1);
            assertEquals("Meena", ((TextView) capsule.itemView.findViewById(R.id.tv_name)).getText().toString());
            // Clicking remove on the capsule bound at position 1 records 1 in taps, which is the
            // first entry checked at the end.
            capsule.getRemoveIcon().performClick();
            capsules.setShowRemove(false);
            // After setShowRemove(false) the holder must be bound again before its remove icon
            // turns GONE.
            capsules.onBindViewHolder(capsule, 1);
            assertEquals(View.GONE, capsule.getRemoveIcon().getVisibility());

            MenuAdapter menu = new MenuAdapter(activity, Arrays.asList(new MenuItem2("Quality", R.drawable.image_placeholder, v -> taps.add("quality"))));
            MenuAdapter.MenuViewHolder row = menu.onCreateViewHolder(parent, 0);
            menu.onBindViewHolder(row, 0);
            assertEquals("Quality", row.getTitleView().getText().toString());
            // The item's icon becomes the title's left compound drawable, index 0 of
            // getCompoundDrawables.
            assertTrue(row.getTitleView().getCompoundDrawables()[0] != null);
            row.getRoot().performClick();
            // taps holds the capsule position first and then the menu item's own click action, so
            // both callbacks fired once and in this order.
            assertEquals(Arrays.asList(1, "quality"), taps);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
