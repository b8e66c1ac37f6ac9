/*
 * Robolectric tests that run HomeActivity against the stub server from StubServerRule and check
 * the home tab's store: its tabs, the holder and text of every card, refetches, the fixed footer,
 * taps and their analytics, and event statuses. Most tests start the activity through home(), find
 * a page's card list with cards(), and wait for a drawn holder with holder(). All waiting goes
 * through await(), which runs the main looper in 20 ms steps until a condition holds or 30 s of
 * wall time pass. Some tests change records in the server's store and then trigger a reload, so
 * the change shows only once the app fetches again. Started activities are read from the
 * activity's shadow, and analytics from LogUtils events.
 */
package co.valmera.app.ui.common.dynamiccards;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.dynamiccards.CardResponseModel;
import co.valmera.app.data.model.dynamiccards.EmblemModel;
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel;
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel;
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData;
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.common.carousel.EventCarouselAdapter;
import co.valmera.app.ui.common.dynamicstore.DynamicStoreFragment;
import co.valmera.app.ui.common.jwplayer.CustomJWPlayerView;
import co.valmera.app.ui.common.jwplayer.JWPlayerActivity;
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity;
import co.valmera.app.ui.home.HomeActivity;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.utils.DeeplinkHandler;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.events.SessionEvent;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab against the stub server: the store's tabs, every card type drawn from its own content,
 * refetching, the fixed footer, taps, and the rules the cards rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * The stub server for the test; its data store is reached through server.server().store(), and
     * one test stops it.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Checks the student's tabs and that the second page fetches its cards only once it is shown.
     */
    @Test
    public void homeTabShowsTheUsersTabsAndLoadsEachPageWhenShown() {
        // home() returns only after the store's pager has an adapter, so the tabs already exist.
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            // The student sees the two tabs that are not for tutors only.
            assertEquals(View.VISIBLE, tabs.getVisibility());
            // Two tabs under the default sign-in; the tutor test sees a third, "Teaching", at
            // index 2.
            assertEquals(2, tabs.getTabCount());
            assertEquals("For you", tabs.getTabAt(0).getText().toString());
            assertEquals("Courses", tabs.getTabAt(1).getText().toString());
            // The first page loads its cards (the safety-net card is not one of them)...
            assertEquals(26, cards(0).getAdapter().getItemCount());
            // ...the second only once the user switches to it.
            assertFalse(((BaseFragment) DynamicStoreFragment.Companion.getPagerAdapter().getItem(1)).isDataLoaded());
            // Showing page 1 starts its load; cards(1) then waits until that list has items, so
            // the 11 matches the length of COURSES.
            pager(activity).setCurrentItem(1);
            assertEquals(11, cards(1).getAdapter().getItemCount());
        } finally {
            // Pause, stop and destroy run in finally, so the activity is torn down even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /**
     * With the server down, loading shows the retry layout and the offline button; once a server
     * is back, retry brings back both pages.
     */
    @Test
    public void networkFailureOffersRetryAndTheOfflineDownloads() {
        ActivityController<HomeActivity> controller = home();
        // Declared outside the try so finally can stop the new server; it stays null when the test
        // fails before starting one.
        StubServer restarted = null;
        try {
            HomeActivity activity = controller.get();
            View retryLayout = activity.findViewById(R.id.ll_retry_layout);
            // Stopping the rule's server makes the next loadData fail, which is what shows the
            // retry layout.
            server.server().stop();
            store(activity).loadData();
            await(() -> retryLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.b_offline).getVisibility());

            // The new server listens on the default port and starts before retry is clicked, so
            // the reload that retry starts can succeed.
            restarted = StubServer.start(StubServer.DEFAULT_PORT);
            activity.findViewById(R.id.b_retry).performClick();
            // Asserted with no wait: the click hides the retry layout right away, before the
            // reload answers.
            assertEquals(View.GONE, retryLayout.getVisibility());
            await(() -> pager(activity).getAdapter().getCount() == 2);

            // getNextStartedActivity takes the intent off the queue, so an empty queue here makes
            // the next read the activity that the offline button opens.
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.findViewById(R.id.b_offline).performClick();
            assertEquals(OfflineDownloadActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
            // Null when StubServer.start threw, or when the test failed before it ran.
            if (restarted != null) {
                restarted.stop();
            }
        }
    }

    /**
     * Expected cards of page 0 in adapter order, each written as "HolderSimpleName:text". The text
     * after the first colon must appear among the holder's visible texts. An empty text always
     * matches, as for position 25, the notice that hides. Other tests use these positions: 11 to
     * 14 are the feedback cards, 20 the games, 21 the listing videos and 23 the inline player.
     */
    private static final String[] FOR_YOU = {"ActionCarouselCard:Timetable", "AutoScrollCarouselHolder:Offers",
            "ContinueLearningCardHolder:Algebra basics", "ImagesCarouselHolder:Free videos", "StatsCardViewHolder:Tests taken",
            "FocusContentViewHolder:Fractions", "InfoOneCardHolder:Sleep well", "InfoTwoViewHolder:Physics starts",
            "OnboardingCard:Pick your subjects", "EventsCarouselHolder:On 14 Mar 2031", "LiveClassesCardHolder:Chemistry revision",
            "FeedbackViewHolder:Live doubts", "FeedbackCardViewHolder:How are your classes", "FeedbackInputCardHolder:Anything we can",
            "CourseFeedbackViewHolder:Helpful", "TextListViewHolder:Clear explanations", "StaggeredTextCardHolder:English",
            "ShareEmblemsViewHolder:Copy link", "ShareCardViewHolder:Tell a friend", "ShareCardViewHolder2:Physics A",
            "GamesCardViewHolder:hidden words", "KycVideosViewHolder:Join a live class", "WebViewHolder:Notice board",
            "JwInlineListCardHolder:Intro videos", "NoneCardHolder:", "InfoTwoViewHolder:"};
    /**
     * Expected cards of page 1, in the same "holder:text" form; their number, 11, is the count the
     * first test checks.
     */
    private static final String[] COURSES = {"FeaturedCardsHolder:Class 10 Maths", "NewCarouselCardsHolder:Spoken English",
            "FeaturedCarouselHolder:Chemistry crash", "CarouselCardViewHolder:Biology", "CarouselTextOneHolder:Algebra worksheet",
            "CarouselTextTwoHolder:Geometry", "EmptyCardHolder:Browse courses", "SubscriptionEndCardHolder:Your plan ends",
            "PaymentCarouselViewHolder:Term 2 fee", "ListingCard:Weekend batch", "EzCredCardViewHolder:Pay in 3 parts"};

    /**
     * Every card of both pages is drawn by the expected holder class with its own text, and a card
     * whose content cannot be fetched is hidden.
     */
    @Test
    public void everyCardIsDrawnByItsTypesHolderFromItsOwnContent() {
        ActivityController<HomeActivity> controller = home();
        try {
            // checkCards waits for each position in turn, so page 0 is fully loaded before page 1
            // is shown.
            checkCards(cards(0), FOR_YOU);
            pager(controller.get()).setCurrentItem(1);
            checkCards(cards(1), COURSES);
            // A card whose content cannot be fetched is hidden: no shimmer, no content, no error text.
            CardViewHolder withdrawn = holder(cards(0), 25);
            // Position 25 is the last entry of FOR_YOU, whose empty text lets checkCards pass with
            // nothing shown.
            assertEquals(View.GONE, withdrawn.getContent().getVisibility());
            assertEquals(View.GONE, withdrawn.getShimmerLayout().getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Compares the item count first, then each position's holder class and text. split(":", 2)
     * keeps any later colons in the text, and on "NoneCardHolder:" it gives an empty text that
     * contains() accepts.
     */
    private static void checkCards(RecyclerView list, String[] expected) {
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            CardViewHolder holder = holder(list, i);
            String[] parts = expected[i].split(":", 2);
            assertEquals("card " + i, parts[0], holder.getClass().getSimpleName());
            // The message carries the collected texts, so a failure shows what the card actually
            // drew.
            assertTrue("card " + i + ": " + texts(holder.itemView), texts(holder.itemView).contains(parts[1]));
        }
    }

    /**
     * A session event, and a pull-to-refresh made while the list is at its top, each fetch the
     * tab's cards again.
     */
    @Test
    public void appEventsAndPullToRefreshFetchTheTabAgainWhileAtTheTop() throws Exception {
        ActivityController<HomeActivity> controller = home();
        try {
            RecyclerView list = cards(0);
            holder(list, 0); // its first content has landed, so no earlier answer overwrites the refetched one
            // Changes the title in the server's quick_actions content; card 0 can show it only
            // after that content is fetched again.
            retitle("Shortcuts");
            ((ValmeraApplication) controller.get().getApplication()).getRxBus().post(new SessionEvent());
            // Posting a SessionEvent on the app's RxBus is the only step between the change and
            // this wait, so the new title here means the event made the tab fetch again.
            await(() -> texts(holder(list, 0).itemView).contains("Shortcuts"));

            // The card list sits directly inside the SwipeRefreshLayout.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
            // Scrolling 600 px down should turn pull-to-refresh off, and scrolling back to the top
            // should turn it on again; the test waits for both.
            list.scrollBy(0, 600);
            await(() -> !refresh.isEnabled());
            list.scrollToPosition(0);
            await(refresh::isEnabled);
            retitle("Start here");
            // Robolectric makes no swipe gesture, so the listener the app set on the private field
            // mListener is read by reflection and called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            await(() -> texts(holder(list, 0).itemView).contains("Start here"));
            // Once the refreshed content has landed, the spinner is off.
            assertFalse(refresh.isRefreshing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * After a refresh that drops cards, a late answer for the card that used to sit at a position
     * must not fill the card that now sits there.
     */
    @Test
    public void aTabRefreshedToFewerCardsFillsEachCardFromItsOwnContent() {
        ActivityController<HomeActivity> controller = home();
        try {
            RecyclerView list = cards(0);
            // Waiting for the games card to be drawn means its first load is done before the test
            // asks for it again.
            holder(list, 20);
            DynamicCardsFragment tab = (DynamicCardsFragment) DynamicStoreFragment.Companion.getPagerAdapter().getItem(0);
            // The games card's content is asked for again, and its answer held back until the list has changed.
            TestScheduler held = new TestScheduler();
            // Work that dispatchCardLoad puts on Schedulers.io() goes to a TestScheduler and waits
            // for triggerActions. The handler is reset at once, so the refresh below runs on the
            // real io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(io -> held);
            tab.dispatchCardLoad(20);
            RxJavaPlugins.setIoSchedulerHandler(null);
            // Five cards above it are withdrawn, so the last card (a notice) comes up to its place.
            server.server().store().removeWhere("dynamicCards", c -> "home_for_you".equals(c.get("tab").getAsString())
                    && c.get("order").getAsInt() > 1 && c.get("order").getAsInt() < 7);
            // The removeWhere above drops the for-you cards with order greater than 1 and less
            // than 7, five orders in all. The refresh then loads the shorter list.
            tab.refreshData();
            // 26 cards minus the five removed leaves 21, so the last card, the notice at position
            // 25, moves to position 20.
            await(() -> list.getAdapter().getItemCount() == 21);
            // Releases the held games answer only now, when position 20 holds the notice.
            held.triggerActions();
            // The notice is drawn from its own content (which cannot be fetched, so it hides), not the games.
            CardViewHolder notice = holder(list, 20);
            assertEquals("InfoTwoViewHolder", notice.getClass().getSimpleName());
            assertEquals(View.GONE, notice.getContent().getVisibility());
        } finally {
            // Reset again in finally, so a failure between the set and the reset does not leave
            // the TestScheduler for later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads the quick_actions record from cardContents, changes its data.title and writes it back.
     * The app sees the change only on its next fetch.
     */
    private void retitle(String title) {
        JsonObject content = server.server().store().find("cardContents", "query", "quick_actions");
        content.getAsJsonObject("data").addProperty("title", title);
        server.server().store().update("cardContents", "query", "quick_actions", content);
    }

    /**
     * The search bar opens the store listing, a store deeplink selects its tab, and a fragment's
     * fixed footer shows and opens its emblem's link.
     */
    @Test
    public void searchBarAndFixedFooter() {
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            // cards(0) waits for the first page, so the store's view and its search bar exist.
            cards(0);
            View search = store(activity).requireView().findViewById(R.id.searchView);
            assertEquals(View.VISIBLE, search.getVisibility());
            // The text field is disabled; the overlay button above it takes the tap.
            assertFalse(search.findViewById(R.id.et_search).isEnabled());
            // A tap opens the course store on the tab's category (VideoStoreFragmentTest follows it there).
            search.findViewById(R.id.searchOverlayButton).performClick();
            Intent listing = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), listing.getComponent().getClassName());
            assertEquals("SCREEN_STORE_LISTING", listing.getStringExtra(HomeActivity.EXTRA_SCREEN));
            assertEquals("ALL", listing.getStringExtra(HomeActivity.PARAM_TAB_ID));
            // A store link opens the home store on its tab.
            DeeplinkModel courses = new DeeplinkModel();
            courses.setScreen("SCREEN_STORE");
            courses.setParamTwo("FREE");
            assertTrue(DeeplinkHandler.INSTANCE.openDeeplink(activity, courses, null));
            // newIntent hands the started intent to this same activity instead of starting
            // another, and the store is then rebuilt on it.
            controller.newIntent(shadowOf(activity).getNextStartedActivity());
            await(() -> pager(activity) != null && pager(activity).getAdapter() != null);
            // The link's paramTwo "FREE" puts the pager on index 1.
            assertEquals(1, pager(activity).getCurrentItem());

            DeeplinkModel page = new DeeplinkModel();
            page.setScreen("UTIL_WEBVIEW");
            page.setParamOne(PAGES + "renew");
            EmblemModel renew = new EmblemModel();
            renew.setText("Renew");
            renew.setDeeplink(page);
            FixedModel footer = new FixedModel();
            footer.setHeading("Your plan ends soon");
            footer.setEmblem(renew);
            // Swaps a DynamicCardsFragment for "home_courses", given the footer, into
            // home_container. commitNow runs the swap synchronously, so the footer view can be
            // looked up right after.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.home_container,
                    DynamicCardsFragment.Companion.newInstance("home_courses", footer, false)).commitNow();
            View shown = activity.findViewById(R.id.ll_footer);
            await(() -> shown.getVisibility() == View.VISIBLE);
            // texts() joins the heading and the emblem text with " | ", in view order.
            assertTrue(texts(shown).contains("Your plan ends soon | Renew"));
            shown.findViewById(R.id.tv_emblem).performClick();
            assertOpened(activity, "renew");
            // A footer tap is tracked as a Card Click whose title is "FIXED".
            assertEquals("FIXED", lastEvent("Card Click", "title"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Taps on card items, emblems, view-all links and the inline player open their links and are
     * tracked. A guest's tap is the exception that is not tracked.
     */
    @Test
    public void cardTapsAreTrackedAndOpenTheirLinks() {
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            RecyclerView list = cards(0);
            // Item 2 of the action carousel (card 0) opens the timetable page and is tracked under
            // its card's title.
            item(holder(list, 0).getRecyclerView(), 2).performClick();
            assertOpened(activity, "timetable");
            assertEquals("Quick actions", lastEvent("Card Click", "title"));
            // Card 6, the first info card, opens its emblem's link.
            holder(list, 6).getEmblemView().performClick();
            assertOpened(activity, "sleep");
            // The view-all link a card gets from its base holder.
            TextView viewAll = holder(list, 3).getTvViewAll();
            assertEquals("See all", viewAll.getText().toString());
            viewAll.performClick();
            assertOpened(activity, "free-videos");
            // A listing-videos card's view-all reads its own content.
            holder(list, 21).getTvViewAll().performClick();
            // Card 21 is the listing-videos card; its view-all click is tracked with the title
            // from its own content.
            assertEquals("How to use the app", lastEvent("Card Click", "title"));
            // An inline player: a tap is tracked; fullscreen reopens the video in the JW player screen.
            CustomJWPlayerView player = item(holder(list, 23).getRecyclerView(), 0).findViewById(R.id.custom_player);
            player.performClick();
            assertEquals("wlc01", lastEvent("Event", "video key"));
            // Going fullscreen starts JWPlayerActivity for the same video key instead of staying
            // inline.
            player.setFullscreen(true, false);
            Intent full = shadowOf(activity).getNextStartedActivity();
            assertEquals(JWPlayerActivity.class.getName(), full.getComponent().getClassName());
            assertEquals("wlc01", full.getStringExtra("PARAM_KEY"));

            // A guest's tap on the games card's view-all link opens it untracked.
            JsonObject games = server.server().store().find("cardContents", "query", "brain_games");
            // Gives the games content a view-all link, which the app fetches on the refresh below.
            games.getAsJsonObject("data").add("viewAll", JsonParser.parseString(
                    "{\"text\": \"All games\", \"deeplink\": {\"screen\": \"UTIL_WEBVIEW\", \"paramOne\": \"" + PAGES + "games\"}}"));
            server.server().store().update("cardContents", "query", "brain_games", games);
            ((ValmeraApplication) activity.getApplication()).getAppComponent().dataManager().setUserType("GUEST");
            // refreshData puts a new adapter on the list, so a different adapter shows that the
            // refetch has landed.
            RecyclerView.Adapter<?> shown = list.getAdapter();
            ((DynamicCardsFragment) DynamicStoreFragment.Companion.getPagerAdapter().getItem(0)).refreshData();
            await(() -> list.getAdapter() != shown);
            // Counts events before the tap; the same count after it shows the guest's tap logged
            // nothing.
            int tracked = LogUtils.INSTANCE.getEvents().size();
            holder(list, 20).getTvViewAll().performClick();
            assertOpened(activity, "games");
            assertEquals(tracked, LogUtils.INSTANCE.getEvents().size());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Multi-choice feedback stops at its maximum, and both feedback cards lock once submitted.
     */
    @Test
    public void feedbackStopsAtItsMaximumAndKeepsWhatWasSent() {
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            RecyclerView list = cards(0);
            // Two of three options may be chosen; then the third closes, and submit sends the choice.
            item(holder(list, 11).getRecyclerView(), 0).performClick();
            await(() -> holder(list, 11).getSubmitFeedbackView().getVisibility() == View.VISIBLE);
            item(holder(list, 11).getRecyclerView(), 1).performClick();
            // After two choices the third option is disabled, while the chosen ones stay enabled.
            await(() -> !item(holder(list, 11).getRecyclerView(), 2).isEnabled());
            assertTrue(item(holder(list, 11).getRecyclerView(), 0).isEnabled());
            holder(list, 11).getSubmitFeedbackView().performClick();
            // The chosen values 1 and 2 reach the thanks page as one URL-encoded, comma-joined
            // value.
            assertOpened(activity, "thanks-topics?value=1%2C2");
            await(() -> holder(list, 11).getSubmitFeedbackView().getVisibility() == View.GONE);
            // After sending, even the chosen options are disabled.
            assertFalse(item(holder(list, 11).getRecyclerView(), 0).isEnabled());

            // Stars: submit shows once rated; once sent the card reads "Submitted" and is locked.
            assertEquals(View.GONE, holder(list, 12).getSubmitFeedbackView().getVisibility());
            // Setting the rating directly has the same effect as a user's rating; it goes to the
            // page as the float 3.0.
            holder(list, 12).getRatingBar().setRating(3f);
            await(() -> holder(list, 12).getSubmitFeedbackView().getVisibility() == View.VISIBLE);
            holder(list, 12).getSubmitFeedbackView().performClick();
            assertOpened(activity, "thanks-rating?value=3.0");
            await(() -> "Submitted".contentEquals(holder(list, 12).getSubmitFeedbackView().getText()));
            assertFalse(holder(list, 12).getRatingBar().isEnabled());
            // The holder, recycled for a card not yet sent, offers "Submit" again.
            DynamicCardsModel other = new DynamicCardsModel();
            // A card that carries an empty FeedbackModel, which has not been sent.
            other.setData(new DynamicCardData(new FeedbackModel()));
            CardViewHolder recycled = holder(list, 12);
            // Binding the same holder to the other card tests that "Submitted" does not carry over
            // from the card it showed before.
            recycled.bind(other);
            assertEquals("Submit", recycled.getSubmitFeedbackView().getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The typed text and the lesson answer reach the pages they open as URL-encoded values.
     */
    @Test
    public void freeTextAndLessonAnswersReachThePagesTheyOpen() {
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            RecyclerView list = cards(0);
            ((TextView) holder(list, 13).itemView.findViewById(R.id.et_feedback)).setText("More maps");
            holder(list, 13).getSubmitFeedbackView().performClick();
            assertOpened(activity, "thanks-text?value=More%20maps");
            // Card 14, the course feedback, opens its page with value=true when its button is
            // tapped.
            holder(list, 14).itemView.findViewById(R.id.ll_cta).performClick();
            assertOpened(activity, "thanks-lesson?value=true");
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The games picker shows the game it settles on, and Play opens that game.
     */
    @Test
    public void theGamesPickerShowsAndPlaysTheGameItSettlesOn() {
        ActivityController<HomeActivity> controller = home();
        try {
            RecyclerView list = cards(0);
            // Kept so the wait below can tell that a new holder has taken position 20.
            CardViewHolder shown = holder(list, 20);
            // Redrawn, the card comes back in its first holder, bound while the card loaded and now with its content.
            list.getAdapter().notifyItemChanged(20);
            // Also waits until the change animation is over, so the holder found is the one left
            // on screen.
            await(() -> list.findViewHolderForAdapterPosition(20) != shown && !list.isAnimating());
            View games = holder(list, 20).itemView;
            assertTrue(texts(games).contains("Word hunt | Find the hidden words | Play"));
            DiscreteScrollView picker = games.findViewById(R.id.picker);
            // Swiped on by one game.
            picker.smoothScrollBy(picker.getChildAt(1).getLeft() - picker.getChildAt(0).getLeft(), 0);
            // The card's texts follow the game the picker settles on.
            await(() -> picker.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && texts(games).contains("Quick sums | Add as fast as you can | Play"));
            games.findViewById(R.id.ll_play).performClick();
            assertOpened(controller.get(), "game-sums");
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Changes the content before home() runs, so the first load already has one auto-scroll image
     * and an emblem with no colour.
     */
    @Test
    public void aOneImageAutoScrollBannerAndAnEmblemWithoutColourAreDrawn() {
        JsonObject banner = server.server().store().find("cardContents", "query", "offers_banner");
        banner.getAsJsonObject("data").addProperty("autoScroll", 1);
        banner.getAsJsonObject("data").getAsJsonArray("images").remove(1);
        server.server().store().update("cardContents", "query", "offers_banner", banner);
        JsonObject courses = server.server().store().find("cardContents", "query", "coowner_my_courses");
        courses.getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("emblem").remove("color");
        server.server().store().update("cardContents", "query", "coowner_my_courses", courses);
        ActivityController<HomeActivity> controller = home();
        try {
            RecyclerView offers = holder(cards(0), 1).getRecyclerView();
            assertEquals(1, offers.getAdapter().getItemCount());
            // Two auto-scroll intervals pass with nothing to scroll to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Idle after six seconds means the one-image banner never started scrolling.
            assertEquals(RecyclerView.SCROLL_STATE_IDLE, offers.getScrollState());
            pager(controller.get()).setCurrentItem(1);
            // The emblem text still shows when its colour is missing.
            assertTrue(texts(item(holder(cards(1), 0).getRecyclerView(), 0)).contains("Bestseller"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Home's lifecycle drives the inline player: pause pauses it and stop leaves it idle.
     */
    @Test
    public void inlineVideosPauseAndStopWithHome() {
        ActivityController<HomeActivity> controller = home();
        try {
            CustomJWPlayerView player = item(holder(cards(0), 23).getRecyclerView(), 0).findViewById(R.id.custom_player);
            // Card 23 is the inline JW list, and its first item holds the player.
            player.play();
            assertEquals(PlayerState.PLAYING, player.getState());
            controller.pause();
            assertEquals(PlayerState.PAUSED, player.getState());
            controller.stop();
            assertEquals(PlayerState.IDLE, player.getState());
        } finally {
            // Pause and stop run inside the test itself, so finally only destroys.
            controller.destroy();
        }
    }

    /**
     * An event's status line depends on its type and on how its start compares with now.
     */
    @Test
    public void eventStatusFollowsTheClock() {
        // The framework's "today" (DateUtils) reads the emulated clock: set it to the wall clock the adapter reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Today's date in the yyyy-MM-dd form the events carry.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Four events: a TIMESERIES one later today, one earlier today, one on another day, and
        // one of type TEXT.
        EventCarouselAdapter adapter = new EventCarouselAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                event("TIMESERIES", today, "23:59:59"), event("TIMESERIES", today, "00:00:00"),
                event("TIMESERIES", "2031-03-14", "10:00:00"), event("TEXT", null, null))));
        // Later today with no end: upcoming. Earlier today: over. Another day: its date. TEXT: the server's words.
        assertTrue(status(adapter, 0), status(adapter, 0).startsWith("starts in "));
        assertEquals("Completed", status(adapter, 1));
        assertEquals("On 14 Mar 2031", status(adapter, 2));
        assertEquals("Registrations open", status(adapter, 3));
    }

    /**
     * An event with an empty three-dot menu. Every event gets the status text, but only the TEXT
     * one shows it in this test.
     */
    private static CardResponseModel event(String statusType, String date, String time) {
        CardResponseModel m = new CardResponseModel();
        m.setThreeDotMenu(new ArrayList<>());
        m.setStatusType(statusType);
        m.setStartDate(date);
        m.setStartTime(time);
        m.setStatusText("Registrations open");
        return m;
    }

    /**
     * Inflates one holder under AppTheme with a FrameLayout as its parent and view type 0, binds
     * the given position, and returns its tvStatus text.
     */
    private static String status(EventCarouselAdapter adapter, int position) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvStatus)).getText().toString();
    }

    /**
     * A tutor gets a Teaching tab, where accepting a join request marks it Accepted, hides its
     * buttons, opens its page and is tracked.
     */
    @Test
    public void aTutorAnswersJoinRequestsOnTheTeachingTab() {
        // The tutor's token is saved before the activity starts; commit() writes it synchronously,
        // so the sign-in in home() reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("valmera_pref", Context.MODE_PRIVATE).edit()
                .putString("PREF_KEY_ACCESS_TOKEN", StubServerRule.TUTOR_TOKEN).commit();
        ActivityController<HomeActivity> controller = home();
        try {
            HomeActivity activity = controller.get();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            assertEquals("Teaching", tabs.getTabAt(2).getText().toString());
            pager(activity).setCurrentItem(2);
            CardViewHolder requests = holder(cards(2), 0);
            assertEquals("CarouselCardsWithTextHolder", requests.getClass().getSimpleName());
            View request = item(requests.getRecyclerView(), 0);
            // Accepting changes the request's emblem to "Accepted" and hides both buttons.
            request.findViewById(R.id.iv_accept).performClick();
            assertEquals("Accepted", ((TextView) request.findViewById(R.id.tv_emblem)).getText().toString());
            assertEquals(View.GONE, request.findViewById(R.id.ll_accept_reject).getVisibility());
            assertOpened(activity, "join-request-102?input=true");
            assertEquals("Batch Join Request Accepted", lastEvent("Event", "ACTION"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- helpers (also used by the dialogs test)

    public static final String PAGES = "http://127.0.0.1:18080/pages/";

    /** Runs the main looper with the clock moving (answers land, frames are drawn) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is in wall-clock time, while idleFor moves only the looper's emulated
        // clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            // Moves the emulated clock 20 ms and runs the main-looper tasks that fall due; yield
            // gives background threads, such as network answers, a turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
    }

    /** HomeActivity started and signed in, its home tab's store showing its tabs. */
    public static ActivityController<HomeActivity> home() {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Returns only when the store fragment has a view and its pager has an adapter.
        await(() -> pager(controller.get()) != null && pager(controller.get()).getAdapter() != null);
        return controller;
    }

    public static DynamicStoreFragment store(HomeActivity activity) {
        // Null until the store fragment is in home_container; the cast fails when another fragment
        // is there.
        return (DynamicStoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    public static ViewPager pager(HomeActivity activity) {
        DynamicStoreFragment store = store(activity);
        // Null before the store or its view exists, so await conditions can call it freely.
        return store == null || store.getView() == null ? null : store.getView().findViewById(R.id.viewPager);
    }

    /** The card list of the store's page at index, once its cards have arrived. */
    public static RecyclerView cards(int page) {
        // The pager adapter is reached through the fragment's companion object, and getItem
        // returns the page's fragment.
        DynamicCardsFragment fragment = (DynamicCardsFragment) DynamicStoreFragment.Companion.getPagerAdapter().getItem(page);
        // The && order checks the fragment's view before list() calls requireView, which would
        // throw without one.
        await(() -> fragment.getView() != null && list(fragment).getAdapter() != null && list(fragment).getAdapter().getItemCount() > 0);
        return list(fragment);
    }

    private static RecyclerView list(DynamicCardsFragment fragment) {
        // Only called once the fragment has a view.
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    /** The holder at position, in view and drawn with its content (or its error). */
    public static CardViewHolder holder(RecyclerView list, int position) {
        // Cards are drawn only once they scroll into view, so the wait scrolls to the position
        // each time the holder is missing.
        await(() -> {
            CardViewHolder h = (CardViewHolder) list.findViewHolderForAdapterPosition(position);
            if (h == null) {
                // Cards above grow as their content arrives and may push this one out of view again.
                list.scrollToPosition(position);
            }
            // A holder with no shimmer layout counts as drawn; otherwise the shimmer must have
            // stopped showing.
            return h != null && (h.getShimmerLayout() == null || h.getShimmerLayout().getVisibility() != View.VISIBLE);
        });
        return (CardViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The item view at position of a card's inner list. */
    public static View item(RecyclerView inner, int position) {
        // Does not wait: the inner list must already have laid out that position, so callers first
        // wait with holder().
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every visible text under view, joined by " | ". */
    public static String texts(View view) {
        // Walks the tree depth-first and adds " | " after each text, so adjacent texts can be
        // matched as one string, such as "Word hunt | Find the hidden words | Play".
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so they add no separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The web page the app opened last (UTIL_WEBVIEW deeplinks). */
    public static void assertOpened(HomeActivity activity, String page) {
        // Takes the next started activity off the queue and fails if it is not CMSWebviewActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMSWebviewActivity.class.getName(), next.getComponent().getClassName());
        // Compares the whole URL, PAGES plus the page's path and query.
        assertEquals(PAGES + page, next.getStringExtra(CMSWebviewActivity.PARAM_CMS_URL));
    }

    /** A parameter of the last analytics event of that name. */
    public static Object lastEvent(String name, String param) {
        // Goes through every event and keeps the last one with that name; null when there is none,
        // or when that event lacks the parameter.
        Object value = null;
        for (LogUtils.Event e : LogUtils.INSTANCE.getEvents()) {
            if (e.getName().equals(name)) {
                value = e.getParams().get(param);
            }
        }
        return value;
    }
}
