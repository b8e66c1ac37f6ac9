/*
 * Tests the course-store tab of HomeActivity against the per-test stub server through StoreScreen.
 * They cover tab titles and card pricing, the purchased tab, the no-connection panel and help
 * videos on a later visit, search within the visible tab, opening the store from a listing link,
 * and a pending survey that opens once. Every check waits on the UI or the server's store through
 * StubServerRule.idleUntil, and each test closes its StoreScreen.
 */
package co.valmera.app.ui.common.videostore;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity;
import co.valmera.app.utils.DeeplinkHandler;
import stubserver.StubServer;

import static co.valmera.app.ui.common.videostore.StoreScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course-store tab of HomeActivity against stubs/server: tabs, cards, help videos, search, survey, errors. */
@RunWith(RobolectricTestRunner.class)
public class VideoStoreFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheTabsWithEachTabsCourses() {
        StoreScreen s = StoreScreen.open();
        TabLayout tabs = s.store().requireView().findViewById(R.id.tab_layout_video_store);
        // The third tab, index 2, holds the purchased courses, and later tests rely on that index.
        assertEquals(3, tabs.getTabCount());
        assertEquals("My Courses", tabs.getTabAt(2).getText().toString());

        // Page 0 shows 10 cards while its label reads 15, so the label reports a total larger than
        // the cards loaded.
        s.waitForCourses(0, 10);
        assertEquals("15 COURSES", s.pageText(0, R.id.tv_course_count));
        View algebra = s.card(0, 0);
        assertEquals("Algebra Foundations", text(algebra, R.id.tv_title));
        // A price of 1200 cut to 900 is 300 off, and 300 / 1200 gives the 25.0% label, with one
        // decimal.
        assertEquals("₹ 900/-", text(algebra, R.id.tv_disc_price));
        assertEquals("₹ 1200/-", text(algebra, R.id.tv_price));
        assertTrue((((TextView) algebra.findViewById(R.id.tv_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("25.0% OFF", text(algebra, R.id.tv_discount));
        assertEquals("Bestseller", text(algebra, R.id.tvLabel));
        assertEquals("128", text(algebra, R.id.tv_likes_value));
        // A course with no discount hides the discount label as GONE.
        assertEquals(View.GONE, s.card(0, 1).findViewById(R.id.tv_discount).getVisibility());

        // The purchased tab: learning instead of prices, an ending course warns; no sort, no filters.
        s.pager().setCurrentItem(2);
        // Switching to index 2 loads the user's two purchased courses.
        s.waitForCourses(2, 2);
        View physics = s.card(2, 0);
        assertEquals("Start Learning", text(physics, R.id.tv_purchased));
        assertEquals(View.GONE, physics.findViewById(R.id.ll_price_details).getVisibility());
        assertEquals("Your course is ending on 31/12/2026. Finish soon.", text(physics, R.id.tv_course_end_caution));
        // On the purchased tab the sort and filter icons are INVISIBLE, so they keep their place
        // in the header.
        assertEquals(View.INVISIBLE, s.pageVisibility(2, R.id.iv_sortType));
        assertEquals(View.INVISIBLE, s.pageVisibility(2, R.id.iv_filter));
        s.close();
    }

    @Test
    public void connectionErrorThenHelpVideosOnTheNextVisit() {
        StoreScreen s = new StoreScreen();
        // Stopping the rule's server before the store opens makes its fetch fail, so the
        // no-connection panel shows and the pager stays hidden.
        server.server().stop();
        s.selectStore();
        StubServerRule.idleUntil(() -> s.visible(R.id.ll_no_connection));
        assertEquals("No internet connection", text(s.store().requireView(), R.id.tv_no_connection_msg));
        assertTrue(!s.visible(R.id.view_pager_video_store));

        // A new server on the default port serves the later visits, and finally stops it even when
        // an assertion fails.
        StubServer again = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            // A visit fetches the store's help videos; the next visit shows them.
            s.selectStore();
            // The first visit stores the help videos in the activity's dataManager, and only the
            // next visit shows them.
            StubServerRule.idleUntil(() -> s.activity.dataManager.getStoreHelpVideos() != null);
            s.selectStore();
            StubServerRule.idleUntil(() -> s.visible(R.id.ll_help_videos));
            View root = s.store().requireView();
            // Both help-video blocks reuse tv_help_text, so each lookup starts from its own
            // container.
            assertEquals("How to buy a course", text(root.findViewById(R.id.ll_help_videos), R.id.tv_help_text));
            assertEquals("How to pick a course", text(root.findViewById(R.id.ll_help_videos_center), R.id.tv_help_text));
            assertTrue(s.visible(R.id.tv_sub_title));
            s.close();
        } finally {
            again.stop();
        }
    }

    @Test
    public void searchListsTheMatchingCoursesOfTheVisibleTab() {
        StoreScreen s = StoreScreen.open();
        s.waitForCourses(0, 10);
        s.store().requireView().findViewById(R.id.layout_search).performClick();
        SearchView search = s.store().requireView().findViewById(R.id.search_view);
        search.setQuery("geometry", false);
        // Only the last query counts: after it, page 0 lists one course.
        search.setQuery("calculus", false);
        s.waitForCourses(0, 1);
        assertEquals("Calculus Starter", s.title(0, 0));
        // The count label keeps its plural even for a single course.
        assertEquals("1 COURSES", s.pageText(0, R.id.tv_course_count));
        s.close();
    }

    @Test
    public void aStoreListingLinkOpensTheStoreOnItsCategory() {
        StoreScreen s = new StoreScreen();
        DeeplinkModel listing = new DeeplinkModel();
        listing.setScreen("SCREEN_STORE_LISTING");
        listing.setParamTwo("PURCHASED");
        // openDeeplink returns true and starts an activity instead of acting in place. newIntent
        // hands that intent to the same HomeActivity, which opens the store on the purchased tab,
        // index 2.
        assertTrue(DeeplinkHandler.INSTANCE.openDeeplink(s.activity, listing, null));
        s.controller.newIntent(shadowOf(s.activity).getNextStartedActivity());
        StubServerRule.idleUntil(() -> s.store() != null && s.store().getView() != null && s.pager().getAdapter() != null);
        assertEquals(2, s.pager().getCurrentItem());
        s.close();
    }

    @Test
    public void aPendingSurveyOpensOnce() {
        JsonObject pending = new JsonObject();
        pending.addProperty("pending", true);
        // Survey 1 is marked pending in the store before the store opens, so the store screen
        // finds it on its first load.
        server.server().store().update("storeSurveys", "id", "1", pending);
        // The collector base URL is a system property pointing at the stub server, and finally
        // clears it again.
        System.setProperty("surveymonkey.collectorBaseUrl", "http://127.0.0.1:18080/v1/surveys/collect/");
        try {
            StoreScreen s = StoreScreen.open();
            StubServerRule.idleUntil(() -> shadowOf(s.activity).peekNextStartedActivity() != null);
            Intent survey = shadowOf(s.activity).getNextStartedActivity();
            assertEquals(SMSurveyActivity.class.getName(), survey.getComponent().getClassName());
            assertEquals("STORE-FEEDBACK-1", survey.getStringExtra("PARAM_SURVEY_MONKEY_HASH"));
            assertEquals("COURSE", survey.getStringExtra("PARAM_SURVEY_MONKEY_SCREEN"));
            // The survey is asked with the user's e-mail and number as the server has them.
            String url = ValmeraApplication.smFeedbackFragment.getArguments().getString("smSPageURL");
            // The user's e-mail and phone number appear URL-encoded in the survey page URL, with
            // %40 standing for '@'.
            assertTrue(url, url.contains("email=ravi.student%40example.com") && url.contains("phoneNo=9800000102"));
            s.waitForCourses(0, 10);
            // After the courses have loaded, no second survey activity has started, so the survey
            // opens only once.
            assertNull(shadowOf(s.activity).getNextStartedActivity());
            s.close();
        } finally {
            System.clearProperty("surveymonkey.collectorBaseUrl");
            // smFeedbackFragment is static on ValmeraApplication, so it is reset to keep it from
            // carrying into later tests.
            ValmeraApplication.smFeedbackFragment = null;
        }
    }
}
