/*
 * Holds enums that pair app names with the numbers or strings the server uses, plus lookups from
 * server card-type names to them. It also has small helpers that log events with an optional role
 * and show short toasts. DynamicCardType and CardType2 number the same card names differently, so
 * a number from one does not fit the other.
 */
package co.valmera.app.utils

import android.content.Context
import android.widget.Toast

/** App-wide constants (as enums carrying the server's values) and small tracking helpers. */
object AppConstants {

    /**
     * INVALID (-1) is a third value, meaning neither yes nor no.
     */
    enum class YesNo(val value: Int) { NO(0), YES(1), INVALID(-1) }

    /** Roles as the server numbers users (1 student, 2 parent, 3 tutor); a guest is not signed in. */
    enum class UserRole(val value: Int) { GUEST(0), STUDENT(1), PARENT(2), TUTOR(3) }

    /** Where a help video button sits. */
    enum class TabPosition(val value: Int) { HOME_BOTTOM(1), HOME_CENTER(2), STORE_BOTTOM(3), STORE_CENTER(4) }

    /** Kinds of course content. */
    enum class ContentType(val value: Int) { FOLDER(1), VIDEO(2), DOCUMENT(3), TEST(4), LIVE(5) }

    /**
     * Each string value equals the constant's name.
     */
    enum class UpdateStatus(val updateStatus: String) { ADD("ADD"), DELETE("DELETE") }

    /**
     * Numbered 1 and 2, as the server sends them.
     */
    enum class CourseType(val value: Int) { SINGLE_COURSE(1), MULTIPLE_COURSE(2) }

    /**
     * Carries no value; only the constant itself is used.
     */
    enum class FilterType { CHECK, RADIO, RANGE }

    /**
     * Each string value equals the constant's name.
     */
    enum class ContactType(val value: String) { EMAIL("EMAIL"), MOBILE("MOBILE"), SMS("SMS") }

    /**
     * Numbers start at 1; there is no test type 0.
     */
    enum class TestType(val value: Int) { Online(1), Offline(2), Practice(3) }

    /**
     * A single online test type, numbered 1.
     */
    enum class OnlineTestType(val value: Int) { CLP_CMS(1) }

    /**
     * Dynamic card types: `type` is the card-type name the server sends, `value` the dispatch number.
     * [getInstance] never returns null: an unknown name gives [UNKNOWN].
     */
    enum class DynamicCardType(val value: Int, val type: String) {
        /**
         * Values run from 1 to 37 in declaration order, so for every entry but UNKNOWN the value
         * is the ordinal plus one.
         */
        ACTION_CAROUSEL(1, "ACTION_CAROUSEL"),
        BANNER_CAROUSEL(2, "BANNER_CAROUSEL"),
        CAROUSEL_CARDS_WITH_TEXT_1(3, "CAROUSEL_CARDS_WITH_TEXT_1"),
        CAROUSEL_CARDS_WITH_TEXT_2(4, "CAROUSEL_CARDS_WITH_TEXT_2"),
        CAROUSEL_CARDS_WITH_TEXT_3(5, "CAROUSEL_CARDS_WITH_TEXT_3"),
        CAROUSEL_EVENTS(6, "CAROUSEL_EVENTS"),
        CONTENT_CAROUSEL(7, "CONTENT_CAROUSEL"),
        CONTINUE(8, "CONTINUE"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG(9, "COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG"),
        COURSE_LISTING_FILTER_SORT_1(10, "COURSE_LISTING_FILTER_SORT_1"),
        EMPTY_RESOURCE(11, "EMPTY_RESOURCE"),
        FEEDBACK_CONTENT_RATING(12, "FEEDBACK_CONTENT_RATING"),
        FEEDBACK_INPUT(13, "FEEDBACK_INPUT"),
        FEEDBACK_OPTIONS(14, "FEEDBACK_OPTIONS"),
        FEEDBACK_STAR(15, "FEEDBACK_STAR"),
        FIXED(16, "FIXED"),
        FOCUS_CONTENT(17, "FOCUS_CONTENT"),
        IMAGE_CAROUSEL_TITLE_TAG(18, "IMAGE_CAROUSEL_TITLE_TAG"),
        INFO_1(19, "INFO_1"),
        INFO_2(20, "INFO_2"),
        LISTING_WITHOUT_FILTER_SORT(21, "LISTING_WITHOUT_FILTER_SORT"),
        PAYMENT_CAROUSEL_CARDS(22, "PAYMENT_CAROUSEL_CARDS"),
        SHARE(23, "SHARE"),
        STAGGERED_TEXT(24, "STAGGERED_TEXT"),
        TEXT_LIST(25, "TEXT_LIST"),
        STATS(26, "STATS"),
        WEB_VIEW(27, "WEB_VIEW"),
        LIVE(28, "LIVE"),
        EZ_CREDIT(29, "EZ_CREDIT"),
        JW_INLINE_LIST(30, "JW_INLINE_LIST"),
        ONBOARDING_PROGESS(31, "ONBOARDING_PROGESS"),
        SHARE_APP_NEW(32, "SHARE_APP_NEW"),
        GAMES_LISTING(33, "GAMES_LISTING"),
        SIMPLE_CTA_HEADING(34, "SIMPLE_CTA_HEADING"),
        LISTING_VIDEOS(35, "LISTING_VIDEOS"),
        COURSE_IMAGE_CAROUSEL_NEW(36, "COURSE_IMAGE_CAROUSEL_NEW"),
        SAFETY_NET_CARD(37, "SAFETY_NET_CARD"),
        /**
         * Returned for any name that matches none of the entries above.
         */
        UNKNOWN(-1, "UNKNOWN");

        companion object {
            /**
             * An exact, case-sensitive match on type: "BANNER_CAROUSEL" gives BANNER_CAROUSEL,
             * while "banner_carousel" or null gives UNKNOWN.
             */
            fun getInstance(name: String?): DynamicCardType = values().firstOrNull { it.type == name } ?: UNKNOWN
        }
    }

    /**
     * Card view types of the dynamic cards list. [valueOfType] maps a server card-type name to a view
     * type (-1 when unknown) and [getInstance] maps it back.
     */
    enum class CardType2(val viewType: Int) {
        /**
         * These view types are not the DynamicCardType values: INFO_1 is 6 here but 19 there.
         * SAFETY_NET_CARD and UNKNOWN have no entry here.
         */
        ACTION_CAROUSEL(1), BANNER_CAROUSEL(2), ONBOARDING_PROGESS(3), LISTING_VIDEOS(4), CAROUSEL_EVENTS(5),
        INFO_1(6), PAYMENT_CAROUSEL_CARDS(7), SHARE(8), CONTENT_CAROUSEL(9), EMPTY_RESOURCE(10), STATS(11),
        COURSE_LISTING_FILTER_SORT_1(12), FIXED(13), INFO_2(14), FEEDBACK_CONTENT_RATING(15), FEEDBACK_OPTIONS(16),
        FEEDBACK_STAR(17), TEXT_LIST(18), SHARE_APP_NEW(19), LIVE(20), FEEDBACK_INPUT(21),
        CAROUSEL_CARDS_WITH_TEXT_1(22), JW_INLINE_LIST(23), COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG(24),
        CAROUSEL_CARDS_WITH_TEXT_2(25), WEB_VIEW(26), CAROUSEL_CARDS_WITH_TEXT_3(27), GAMES_LISTING(28),
        LISTING_WITHOUT_FILTER_SORT(29), IMAGE_CAROUSEL_TITLE_TAG(30), COURSE_IMAGE_CAROUSEL_NEW(31), EZ_CREDIT(32),
        FOCUS_CONTENT(33), SIMPLE_CTA_HEADING(34), CONTINUE(35), STAGGERED_TEXT(36);

        companion object {
            /**
             * Null for a view type with no entry, e.g. -1.
             */
            fun getInstance(viewType: Int): CardType2? = values().firstOrNull { it.viewType == viewType }

            /**
             * Matches on the enum name: "STATS" gives 11, and "SAFETY_NET_CARD" gives -1.
             */
            fun valueOfType(name: String?): Int = values().firstOrNull { it.name == name }?.viewType ?: -1
        }
    }

    /** Card types named only for their names. */
    enum class CardType { CAROUSEL_CARDS_WITH_TEXT_3, CONTENT_CAROUSEL }

    /**
     * Logged with the role TUTOR through logRoleEvent.
     */
    fun trackTutorEvent(context: Context?, action: String) = logRoleEvent(context, action, "TUTOR")

    fun trackStudentEvent(context: Context?, action: String) = logRoleEvent(context, action, "STUDENT")

    /** Logs an action with no role attached. */
    fun logEvent(context: Context?, action: String) {
        // A null context logs nothing; otherwise the context is not used.
        if (context == null) return
        // The map holds only ACTION; no role is sent.
        LogUtils.logEvent("EVENT", hashMapOf("ACTION" to action))
    }

    fun showToast(context: Context, message: String) {
        // Shown for the short toast duration.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun logRoleEvent(context: Context?, action: String, role: String) {
        if (context == null) return
        // The same event name as logEvent, with the role added as a second entry.
        LogUtils.logEvent("EVENT", hashMapOf("ACTION" to action, "ROLE" to role))
    }
}
