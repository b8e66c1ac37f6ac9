/*
 * Tests the course page, OnlineBatchDetailActivity, with its overview against the stub server:
 * prices and coupons, state charges, the bundle purchase, the offline message, liking, and paging
 * of upcoming live classes. It also holds the static helpers signIn, text and count that
 * CourseContentTest imports. Only one course activity is tracked, in controller. open replaces it
 * and close tears it down, so tests that open a second course call close first. Asynchronous loads
 * are awaited with idleUntil before any assertion.
 */
package co.valmera.app.ui.common.videostore.batchdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.DataManager;
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.OverviewFragment;
import com.google.android.material.tabs.TabLayout;
import org.robolectric.Shadows;

import static co.valmera.app.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course page (OnlineBatchDetailActivity with its overview), opened as the course store opens it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Holds only the most recent course activity. open overwrites it, so calling close before a
     * second open is what destroys the first one.
     */
    private ActivityController<OnlineBatchDetailActivity> controller;

    /** The signed-in state HomeActivity leaves in the preferences (a null token is a guest). */
    static void signIn(String token, int userId, String type) {
        // Writes straight into the app's DataManager before any activity is built. A null token,
        // user id -1 and a null type are the guest state used in tutorAndGuestSeeTheirOwnOverview.
        DataManager dm = ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().dataManager();
        dm.setAccessToken(token);
        dm.setUserId(userId);
        dm.setUserType(type);
    }

    static void signInAsStudent() {
        // User 102 is the id the store queries in these tests filter on for the student.
        signIn(StubServerRule.STUDENT_TOKEN, 102, "STUDENT");
    }

    /** The intent of a course click in the store. */
    private Activity open(int courseId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                .putExtra("PARAM_COURSE_NAME", name)
                .putExtra("PARAM_COURSE_ID", courseId);
        // open waits until the name view shows the name passed in, so callers get a page whose
        // course has loaded.
        controller = Robolectric.buildActivity(OnlineBatchDetailActivity.class, intent).setup();
        Activity activity = controller.get();
        idleUntil(() -> name.equals(text(activity, R.id.tv_course_name)));
        return activity;
    }

    @After
    public void close() {
        // controller is still null when a test fails before opening any course.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view gives null instead of an exception, so idleUntil polls keep waiting while
        // a layout is not yet inflated.
        return view == null ? null : view.getText().toString();
    }

    static int count(RecyclerView list) {
        // The value is -1 before any adapter is set, which keeps it apart from an empty list's 0,
        // so a poll for 0 cannot pass too early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private OverviewFragment overview(Activity activity) {
        return (OverviewFragment) ((OnlineBatchDetailActivity) activity).getSupportFragmentManager().findFragmentByTag("overview");
    }

    @Test
    public void studentSeesTheOverviewWithPriceLivesFacultiesAndCoupon() {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        assertEquals("₹900.00", text(a, R.id.tv_final_price));
        assertEquals("6 months", text(a, R.id.tv_timings));
        assertEquals(5, count(a.findViewById(R.id.rv_upcoming_live)));
        assertEquals(3, count(a.findViewById(R.id.rv_faculties)));
        // The student's coupon row: the first offer, and the price rows the server computed.
        idleUntil(() -> "₹900.00".equals(text(a, R.id.tvStudentAmountPayableAmount)));
        assertEquals("APPLY", text(a, R.id.tvCouponAction));
        assertEquals("Buy now for ₹900.00", text(a, R.id.btn_bottom));
        assertEquals("Like Course", text(a, R.id.tvLikeCourse));
        // Joining the first live class opens its live session.
        RecyclerView lives = a.findViewById(R.id.rv_upcoming_live);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. The layout pass that follows creates
        // the children, so getChildAt(0) is the first upcoming class.
        lives.measure(0, 0);
        lives.layout(0, 0, 1000, 2000);
        lives.getChildAt(0).findViewById(R.id.tv_upcoming_join_now).performClick();
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        // The first upcoming class carries live session 501, and the started intent must pass that
        // id on.
        assertEquals(501, started.getIntExtra("EXTRA_LIVE_SESSION_ID", -1));
        // close is called here because the next open overwrites controller.
        close();

        // A course without coupons still labels its buy button.
        Activity plain = open(4, "Chemistry Basics");
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ll_bottom_btn).getVisibility());
        assertEquals("Buy now", text(plain, R.id.btn_bottom));
    }

    @Test
    public void tutorAndGuestSeeTheirOwnOverview() {
        signIn(StubServerRule.TUTOR_TOKEN, 101, "TUTOR");
        Activity tutor = open(1, "Algebra Foundations");
        assertEquals("Student pay", text(tutor, R.id.tv_label_amount_payable));
        // The tutor sees 3 tabs; CourseContentTest uses tabs 1 and 2 for recordings and updates.
        assertEquals(3, ((TabLayout) tutor.findViewById(R.id.tabs_course_detail)).getTabCount());
        close();

        signIn(null, -1, null);
        Activity guest = open(2, "Geometry Made Simple");
        assertEquals("Sign up to see course contents", text(guest, R.id.viewContentText));
        assertEquals("₹900.00", text(guest, R.id.tv_final_price));
    }

    @Test
    public void applyingACouponShowsThePriceTheServerComputedAndRemovingRestoresIt() {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        idleUntil(() -> "APPLY".equals(text(a, R.id.tvCouponAction)));

        a.findViewById(R.id.tvCouponAction).performClick();
        // With the coupon applied, the server-computed payable price drops from 900.00 to 800.00.
        // A redemption row for user 102 is also stored, and removing the coupon deletes it.
        idleUntil(() -> "₹800.00".equals(text(a, R.id.tvStudentAmountPayableAmount)));
        assertEquals("REMOVE", text(a, R.id.tvCouponAction));
        assertEquals(1, server.server().store().where("couponRedemptions", "userId", "102").size());

        a.findViewById(R.id.tvCouponAction).performClick();
        idleUntil(() -> "₹900.00".equals(text(a, R.id.tvStudentAmountPayableAmount)));
        assertEquals("Coupon removed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().store().where("couponRedemptions", "userId", "102").isEmpty());

        // Another code typed in the coupon sheet: one the course does not have is refused with the
        // server's message; a valid one gives its own price.
        a.findViewById(R.id.tvAnotherCoupon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Waiting for the sheet's prefilled SAVE100 first means the code set next is the one that
        // gets submitted.
        idleUntil(() -> "SAVE100".equals(((TextView) sheet.findViewById(R.id.couponCodeStudent)).getText().toString()));
        ((TextView) sheet.findViewById(R.id.couponCodeStudent)).setText("nope");
        sheet.findViewById(R.id.couponActionStudent).performClick();
        idleUntil(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no redemption behind.
        assertTrue(server.server().store().where("couponRedemptions", "userId", "102").isEmpty());

        ((TextView) sheet.findViewById(R.id.couponCodeStudent)).setText("first20");
        sheet.findViewById(R.id.couponActionStudent).performClick();
        // "first20" gives 720.00, which is 900.00 less 180.00, as the server computes it.
        idleUntil(() -> "₹720.00".equals(text(a, R.id.tvStudentAmountPayableAmount)));
    }

    @Test
    public void pickingAStateAddsItsHandlingCharges() {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        // A coupon applied before: the overview's reload takes it off, and both prices agree.
        idleUntil(() -> "APPLY".equals(text(a, R.id.tvCouponAction)));
        a.findViewById(R.id.tvCouponAction).performClick();
        idleUntil(() -> "₹800.00".equals(text(a, R.id.tvStudentAmountPayableAmount)));
        a.findViewById(R.id.ll_state_selection).performClick();
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.rv_states);
        states.measure(0, 0);
        states.layout(0, 0, 1000, 1000);
        // The states list in the dialog is laid out by hand so that the holder at position 1
        // exists to be clicked.
        states.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The worked number: 900.00 plus 27.00 in handling for the picked state makes 927.00. This
        // also shows the coupon's 800.00 is no longer the base.
        idleUntil(() -> "₹927.00".equals(text(a, R.id.tv_final_price)));
        assertEquals("₹27.00", text(a, R.id.tv_internet_handling_charges));
        assertEquals("Purchasing in Maharashtra", text(a, R.id.tv_state_selected));
        idleUntil(() -> "Buy now for ₹927.00".equals(text(a, R.id.btn_bottom)));
    }

    @Test
    public void buyingACourseWithABundleGoesThroughTheBundleToAnUnpaidPayment() {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        a.findViewById(R.id.btn_bottom).performClick();
        Intent bundle = shadowOf(a).getNextStartedActivity();
        assertEquals(RecommendBundleCourseActivity.class.getName(), bundle.getComponent().getClassName());
        // The tabs stay hidden while the bundle screen is open, and they are visible again once
        // its result comes back.
        assertEquals(View.GONE, a.findViewById(R.id.tabs_course_detail).getVisibility());

        ActivityController<RecommendBundleCourseActivity> b = Robolectric.buildActivity(RecommendBundleCourseActivity.class, bundle).setup();
        b.get().findViewById(R.id.btn_bundle_buy).performClick();
        // Robolectric does not deliver results between activities on its own. receiveResult hands
        // the bundle screen's result code and intent to the course page's onActivityResult.
        shadowOf(a).receiveResult(bundle, shadowOf(b.get()).getResultCode(), shadowOf(b.get()).getResultIntent());
        assertEquals("Payment could not be completed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabs_course_detail).getVisibility());
        b.pause().stop().destroy();
    }

    @Test
    public void withoutAConnectionTheOverviewSaysSo() {
        signInAsStudent();
        // The server is stopped before the launch, so the page's first load fails.
        server.server().stop();
        // open is not used here: it waits for a course name, and this intent carries none.
        controller = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class).putExtra("PARAM_COURSE_ID", 1)).setup();
        Activity a = controller.get();
        idleUntil(() -> a.findViewById(R.id.ll_no_connection).getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", text(a, R.id.tv_no_connection_msg));
    }

    @Test
    public void likingTheCourseIsStoredAndShown() {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        a.findViewById(R.id.llLikeCourse).performClick();
        idleUntil(() -> "Unlike Course".equals(text(a, R.id.tvLikeCourse)));
        // The like is stored as one row for user 102, and the label switches to "Unlike Course".
        assertEquals(1, server.server().store().where("courseLikes", "userId", "102").size());
    }

    @Test
    public void upcomingLiveClassesPageInTheSheetUntilTheLastPage() throws Exception {
        signInAsStudent();
        Activity a = open(1, "Algebra Foundations");
        a.findViewById(R.id.tv_view_more_upcoming).performClick();
        RecyclerView sheetList = ShadowDialog.getLatestDialog().findViewById(R.id.rv_upcoming_live);
        idleUntil(() -> count(sheetList) == 10);

        // The overview's list reaching its end while idle asks for the next page.
        RecyclerView overviewList = a.findViewById(R.id.rv_upcoming_live);
        // dispatchOnScrollStateChanged is not public. Reflection delivers an idle scroll state to
        // the list's scroll listeners without a real drag.
        Method idle = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        idle.setAccessible(true);
        idle.invoke(overviewList, RecyclerView.SCROLL_STATE_IDLE);
        // The overview list's idle event loads the next page, and the sheet's list grows from 10
        // to 12, so the two lists share what the presenter loaded.
        idleUntil(() -> count(sheetList) == 12);

        OverviewFragment fragment = overview(a);
        assertFalse(fragment.presenter.hasMoreUpcoming());
        // Once hasMoreUpcoming is false, another idle event must not add rows; the count stays at
        // 12 after loading settles.
        idle.invoke(overviewList, RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> !fragment.presenter.isLoadingMore());
        assertEquals(12, count(sheetList));
    }
}
