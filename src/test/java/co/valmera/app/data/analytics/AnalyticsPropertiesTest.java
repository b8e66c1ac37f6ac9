/*
 * Verifies the user properties the analytics layer builds and what app start records for
 * analytics. The first test seeds the app's preference file directly, then reads the property map
 * from the shared AnalyticsPropertiesProvider and the bundle from FacebookEventLogger. The second
 * lets HomeActivity load the stub server's student, reads the same outputs, and inspects UXCam's
 * static fields by reflection.
 */
package co.valmera.app.data.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.uxcam.UXCam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;

import co.valmera.app.StubServerRule;
import co.valmera.app.data.analytics.facebook.FacebookEventLogger;
import co.valmera.app.ui.home.HomeActivity;
import co.valmera.app.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The user properties analytics send: from the analytics preferences, the user id only for non-students. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPropertiesTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void userPropertiesComeFromThePreferencesAndKeepStudentsAnonymous() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name and keys match the app's own preferences, and commit writes synchronously
        // so that the provider reads the new values at once.
        SharedPreferences prefs = context.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE);
        prefs.edit().putInt("PREF_KEY_CURRENT_USER_TYPE", AppConstants.UserRole.TUTOR.getValue())
                .putInt("PREF_KEY_CURRENT_USER_ID", 101).putString("PREF_KEY_ORG_CREATED_DATE", "2024-04-01").commit();

        HashMap<String, Object> tutor = AnalyticsPropertiesProvider.Companion.getShared().buildUserProperties(context);
        // A tutor carries its id. USER TYPE comes back as the role value stored above, and the
        // created date and signed-up count, never written, come back as an empty string and -1.
        assertEquals(101, tutor.get("USER ID"));
        assertEquals(3, tutor.get("USER TYPE"));
        assertEquals("2024-04-01", tutor.get("ORG CREATED DATE"));
        assertEquals("", tutor.get("USER CREATED DATE"));
        assertEquals(-1, tutor.get("SIGNED UP COUNT"));
        // ORG ID is a string, unlike the numeric user id, and it is not one of the values written
        // above.
        assertEquals("1", tutor.get("ORG ID"));

        // The Facebook bundle is built from the same preferences under its own key names.
        Bundle params = new FacebookEventLogger().addUserParams(context, new Bundle());
        assertEquals(101, params.getInt("userId"));
        assertEquals("1", params.getString("orgId"));

        // Only the role changes. For a student, USER ID is dropped from the map entirely rather
        // than set to null.
        prefs.edit().putInt("PREF_KEY_CURRENT_USER_TYPE", AppConstants.UserRole.STUDENT.getValue()).commit();
        assertFalse(AnalyticsPropertiesProvider.Companion.getShared().buildUserProperties(context).containsKey("USER ID"));
    }

    @Test
    public void homeStoresTheLoadedUserForAnalyticsWhichTheAppStarted() throws Exception {
        // UXCam keeps the identity in a static field. Clearing it first means the value checked at
        // the end can only come from this run.
        Field identity = UXCam.class.getDeclaredField("userIdentity");
        identity.setAccessible(true);
        identity.set(null, null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            // Properties are read only after the loaded user is present, so the preferences hold
            // that user's values.
            StubServerRule.idleUntil(() -> activity.getUser() != null);
            // The seeded student: the role goes out, the id only to the trackers that are not anonymous.
            HashMap<String, Object> properties = AnalyticsPropertiesProvider.Companion.getShared().buildUserProperties(activity);
            assertEquals(AppConstants.UserRole.STUDENT.getValue(), properties.get("USER TYPE"));
            assertFalse(properties.containsKey("USER ID"));
            FacebookEventLogger facebook = new FacebookEventLogger();
            assertNotNull(facebook.createLogger(activity));
            Bundle params = facebook.addUserParams(activity, new Bundle());
            // The Facebook params keep the student's id, while the property map above leaves it
            // out.
            assertEquals(102, params.getInt("userId"));
            assertEquals(AppConstants.UserRole.STUDENT.getValue(), params.getInt("userType"));
            Field key = UXCam.class.getDeclaredField("appKey");
            key.setAccessible(true);
            // A non-null app key shows that UXCam was started when the app launched, and the
            // identity holds the same id as a string.
            assertNotNull(key.get(null));
            assertEquals("102", identity.get(null));
        } finally {
            // The finally block ends the lifecycle even when an assert fails, before the rule
            // stops the server.
            controller.pause().stop().destroy();
        }
    }
}
