/*
 * Opens the home screen while the stub server rule runs and checks that the app signs in as the
 * seeded student. The test waits for the user to load, then reads the greeting and the token, id,
 * type and organisation that the DataManager holds.
 */
package co.valmera.app.ui.home;

import android.os.Build;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void startsSignedInAsTheSeededUser() {
        // Pins the test to API level 35, so any other Robolectric SDK configuration fails here
        // before the screen is built.
        assertEquals(35, Build.VERSION.SDK_INT);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeActivity activity = controller.get();
            // The user is loaded asynchronously, so the view is read only after the activity holds
            // one; before that the greeting may be empty.
            StubServerRule.idleUntil(() -> activity.getUser() != null);
            TextView signedIn = activity.findViewById(R.id.tv_home_user);
            assertEquals("Signed in as Ravi Kumar", signedIn.getText().toString());
            ValmeraApplication app = (ValmeraApplication) activity.getApplication();
            assertEquals(StubServerRule.STUDENT_TOKEN, activity.dataManager.getAccessToken());
            assertEquals(102, activity.dataManager.getUserId());
            assertEquals("STUDENT", activity.dataManager.getUserType());
            assertEquals(1, activity.dataManager.getOrgId());
        } finally {
            // Runs the rest of the lifecycle even when an assertion fails, so the activity does
            // not outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
