package co.valmera.app.data.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import co.valmera.app.data.analytics.facebook.FacebookEventLogger;
import co.valmera.app.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The user properties analytics send: from the analytics preferences, the user id only for non-students. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPropertiesTest {

    @Test
    public void userPropertiesComeFromThePreferencesAndKeepStudentsAnonymous() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE);
        prefs.edit().putInt("PREF_KEY_CURRENT_USER_TYPE", AppConstants.UserRole.TUTOR.getValue())
                .putInt("PREF_KEY_CURRENT_USER_ID", 101).putString("PREF_KEY_ORG_CREATED_DATE", "2024-04-01").commit();

        HashMap<String, Object> tutor = AnalyticsPropertiesProvider.Companion.getShared().buildUserProperties(context);
        assertEquals(101, tutor.get("USER ID"));
        assertEquals(3, tutor.get("USER TYPE"));
        assertEquals("2024-04-01", tutor.get("ORG CREATED DATE"));
        assertEquals("", tutor.get("USER CREATED DATE"));
        assertEquals(-1, tutor.get("SIGNED UP COUNT"));
        assertEquals("1", tutor.get("ORG ID"));

        Bundle params = new FacebookEventLogger().addUserParams(context, new Bundle());
        assertEquals(101, params.getInt("userId"));
        assertEquals("1", params.getString("orgId"));

        prefs.edit().putInt("PREF_KEY_CURRENT_USER_TYPE", AppConstants.UserRole.STUDENT.getValue()).commit();
        assertFalse(AnalyticsPropertiesProvider.Companion.getShared().buildUserProperties(context).containsKey("USER ID"));
    }
}
