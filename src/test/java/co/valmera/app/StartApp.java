/*
 * Runs the app headlessly as a test. The JUnit rule brings up the stub server, and the test builds
 * HomeActivity through create, start and resume. It then pumps the main looper until the signed-in
 * user has loaded, prints the view tree as indented text, and tears the activity down. screenText
 * and its recursive helper are public static so that StartAppPng prints the same dump.
 */
package co.valmera.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import co.valmera.app.ui.home.HomeActivity;

/**
 * The program's start (README): stubs/server on its loopback setting, HomeActivity launched under
 * Robolectric, the visible screen printed as text. Not one of the tests (surefire runs it only when
 * asked for with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void start() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // The user arrives through Rx callbacks posted to the main looper, so printing before this
        // wait would show the screen without its data.
        StubServerRule.idleUntil(() -> activity.getUser() != null);
        System.out.println(screenText(activity));
        // The activity finishes its lifecycle in order before the rule's after step stops the
        // server.
        controller.pause().stop().destroy();
    }

    /** The visible views of the activity's window, one line each, indented by depth. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder("=== " + activity.getClass().getSimpleName() + " ===\n");
        // The walk starts at the decor view, the top of the window's hierarchy, at depth 0.
        append(sb, activity.getWindow().getDecorView(), 0);
        return sb.toString();
    }

    private static void append(StringBuilder sb, View view, int depth) {
        // A view that is not VISIBLE, whether invisible or gone, prunes its whole subtree, so its
        // hidden children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextView instances with non-empty text produce a line, and buttons and edit texts
        // count because they extend TextView. For example, at depth 2 a button prints four spaces
        // and then "[Button] " followed by its text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ".repeat(depth)).append('[').append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        // Groups recurse even when they print nothing themselves, so a text at depth 3 still gets
        // six spaces although its parents printed no line.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(sb, group.getChildAt(i), depth + 1);
            }
        }
    }
}
