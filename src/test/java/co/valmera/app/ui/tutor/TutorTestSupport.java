/*
 * Helpers shared by the tutor screen tests. signInAsTutor writes the signed-in state before an
 * activity is built. shown and row wait on the Robolectric main looper until a view or list row
 * exists. json and text turn lenient JSON into store records and read what a view shows.
 */
package co.valmera.app.ui.tutor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import co.valmera.app.StubServerRule;
import co.valmera.app.utils.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/** What the tutor tests share: the seeded tutor signed in, and list rows read as the user sees them. */
public final class TutorTestSupport {
    private TutorTestSupport() {
    }

    /** The preferences HomeActivity leaves for the seeded tutor (101). */
    public static void signInAsTutor() {
        // commit() writes synchronously, so the token, user id 101 and tutor role are stored
        // before the caller builds an activity that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("valmera_pref", Context.MODE_PRIVATE).edit()
                .putString("PREF_KEY_ACCESS_TOKEN", StubServerRule.TUTOR_TOKEN)
                .putInt("PREF_KEY_CURRENT_USER_ID", 101).putInt("PREF_KEY_CURRENT_USER_TYPE", AppConstants.UserRole.TUTOR.getValue()).commit();
    }

    /** The view with this id, once the screen shows it. */
    public static <T extends View> T shown(Activity activity, int id) {
        // Waits until the view exists, since a screen may add it only after stub server data
        // arrives; the result is cast to whatever T the caller assigns, so a wrong type fails
        // there with ClassCastException.
        StubServerRule.idleUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The row at position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // The row must be bound before it can be read: scrolling and a layout request only post
        // work, and idling the paused main looper for 20 ms runs it; if the position is still
        // unbound, the holder is null and the call throws NullPointerException.
        list.scrollToPosition(position);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A store record written as lenient JSON, e.g. {@code json("{batchId: 7, name: 'Ravi'}")}. */
    public static JsonObject json(String lenient) {
        // Gson's parseString is lenient, so unquoted keys and single-quoted strings are accepted;
        // input that is not an object throws IllegalStateException.
        return JsonParser.parseString(lenient).getAsJsonObject();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is not
     * under root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches the whole decor view, so ids inside the window's content and toolbar are both
        // found.
        return text(activity.getWindow().getDecorView(), id);
    }
}
