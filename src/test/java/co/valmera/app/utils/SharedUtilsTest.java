/*
 * Runs Robolectric tests of three shared helpers: DeeplinkHandler starting screens from a
 * DeeplinkModel or a HelpVideoData, StringUtils reading and reformatting date strings under a
 * fixed default time zone, and ViewUtils applying a colour string with a fallback. Each test first
 * calls a helper and then checks its result. For the deeplink cases it also checks the intent the
 * helper queued on the shadow application. That queue is read one intent at a time, so every check
 * sees the intent started by the call just before it.
 */
package co.valmera.app.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.TimeZone;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the shared helpers rest on: which deeplinks open a screen, dates across zones, colour fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call gives the
     * oldest unread start, and null once every start has been read.
     */
    private Intent nextStarted() {
        ShadowApplication app = Shadows.shadowOf((Application) context);
        return app.getNextStartedActivity();
    }

    @Test
    public void deeplinksOpenOnlyScreensThatExist() {
        DeeplinkModel web = new DeeplinkModel();
        web.setScreen("UTIL_WEBVIEW");
        web.setParamOne("http://127.0.0.1:18080/page");
        assertTrue(DeeplinkHandler.INSTANCE.openDeeplink(context, web, null));
        Intent started = nextStarted();
        assertEquals(CMSWebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page", started.getStringExtra("PARAM_CMS_URL"));

        // An empty URL, a material screen asked for with the guest role value, and a null model
        // must all return false; the assertNull that follows proves that none of these three calls
        // queued an intent.
        web.setParamOne("");
        assertFalse(DeeplinkHandler.INSTANCE.openDeeplink(context, web, null));
        DeeplinkModel material = new DeeplinkModel();
        material.setScreen("SCREEN_MATERIAL");
        assertFalse(DeeplinkHandler.INSTANCE.openDeeplink(context, material, AppConstants.UserRole.GUEST.getValue()));
        assertFalse(DeeplinkHandler.INSTANCE.openDeeplink(context, null, null));
        assertNull(nextStarted());

        HelpVideoData video = new HelpVideoData();
        video.setButtonText("How to add a course");
        // A video with button text but no URL is refused. Once the URL is set the player starts,
        // and the button text is passed as its PARAM_TITLE extra.
        assertFalse(DeeplinkHandler.INSTANCE.openHelpVideo(context, video));
        video.setUrl("http://127.0.0.1:18080/help.mp4");
        assertTrue(DeeplinkHandler.INSTANCE.openHelpVideo(context, video));
        started = nextStarted();
        assertEquals(JWPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("How to add a course", started.getStringExtra("PARAM_TITLE"));
    }

    @Test
    public void serverTimesAreReadAsUtcAndShownLocally() {
        TimeZone previous = TimeZone.getDefault();
        // The default zone is forced to Asia/Kolkata (UTC+5:30) so that the expected strings hold
        // on any machine. The finally block puts the previous zone back so that later tests are
        // not shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            String in = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            // convertDateFormat reads the trailing Z as UTC and prints in the default zone:
            // 2024-03-21 00:00 UTC plus 5:30 gives 05:30 on the same day.
            assertEquals("21 Mar 2024, 05:30", StringUtils.INSTANCE.convertDateFormat("2024-03-21T00:00:00.000Z", in, "dd MMM yyyy, HH:mm"));
            // formatGmtDate is expected to keep the UTC wall time, so the same input stays at
            // 00:00.
            assertEquals("21 Mar 2024, 00:00", StringUtils.INSTANCE.formatGmtDate("2024-03-21T00:00:00.000Z", in, "dd MMM yyyy, HH:mm"));
            // A plain date is a local date: no shift.
            assertEquals("21/03/2024", StringUtils.INSTANCE.convertDateFormat("2024-03-21", "yyyy-MM-dd", "dd/MM/yyyy"));
            // Unparsable or null input gives an empty string, not an exception.
            assertEquals("", StringUtils.INSTANCE.convertDateFormat("not a date", in, "dd/MM/yyyy"));
            assertEquals("", StringUtils.INSTANCE.convertDateFormat(null, in, "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(previous);
        }
    }

    @Test
    public void serverColoursFallBackToTheDefault() {
        // A valid colour wins, and an unparsable or null one falls back to the default. The last
        // case also expects a default without a leading # to be read, since 0000ff must give
        // Color.BLUE.
        TextView view = new TextView(context);
        ViewUtils.INSTANCE.setTextColor(view, "#FF0000", "#000000");
        assertEquals(Color.RED, view.getCurrentTextColor());
        ViewUtils.INSTANCE.setTextColor(view, "not a colour", "#00FF00");
        assertEquals(Color.GREEN, view.getCurrentTextColor());
        ViewUtils.INSTANCE.setTextColor(view, null, "0000ff");
        assertEquals(Color.BLUE, view.getCurrentTextColor());
    }
}
