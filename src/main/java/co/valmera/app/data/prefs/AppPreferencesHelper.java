/*
 * Stores the user's session and app state as key-value pairs in one private SharedPreferences
 * file, and each getter returns a fixed default when its key is absent. Every setter writes
 * through apply, so later reads see the change at once while the disk write happens in the
 * background. Per-course and per-content values share a key prefix with the id appended. The user
 * role is stored as an int and turned back into its enum name when read.
 */
package co.valmera.app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.utils.AppConstants.UserRole;

/**
 * {@link PreferencesHelper} over the app's SharedPreferences: one file, "valmera_pref", which the
 * analytics (AnalyticsPropertiesProvider, FacebookEventLogger, UxCamTracker) read too.
 */
@Singleton
public class AppPreferencesHelper implements PreferencesHelper {
    /**
     * Renaming the file opens a new, empty one, so every stored value would read as its default.
     */
    static final String PREF_NAME = "valmera_pref";
    private static final String KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN";
    private static final String KEY_USER_ID = "PREF_KEY_CURRENT_USER_ID";
    /** The user's role as its UserRole value, as the analytics read it. */
    private static final String KEY_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE";
    private static final String KEY_ORG_ID = "PREF_KEY_ORG_ID";
    private static final String KEY_USER_NAME = "PREF_KEY_USER_NAME";
    private static final String KEY_PHONE_NUMBER = "PREF_KEY_PHONE_NUMBER";
    private static final String KEY_PROFILE_HINT = "PREF_KEY_PROFILE_HINT";
    private static final String KEY_STORE_HELP_VIDEOS = "PREF_KEY_STORE_HELP_VIDEOS";
    private static final String KEY_BATCH_HELP_VIDEOS = "PREF_KEY_BATCH_HELP_VIDEOS";
    private static final String KEY_HELP_VIDEOS_ENABLED = "PREF_KEY_HELP_VIDEOS_ENABLED";
    /**
     * These two are prefixes; the id is appended, e.g. course 42 is counted under
     * PREF_KEY_COURSE_VIEW_COUNT_42.
     */
    private static final String KEY_COURSE_VIEW_COUNT = "PREF_KEY_COURSE_VIEW_COUNT_";
    private static final String KEY_OFFLINE_DOWNLOAD = "PREF_KEY_OFFLINE_DOWNLOAD_";

    private final SharedPreferences prefs;

    @Inject
    public AppPreferencesHelper(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }

    @Override
    public void setAccessToken(String accessToken) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    @Override
    public String getBatchHelpVideos() {
        return prefs.getString(KEY_BATCH_HELP_VIDEOS, null);
    }

    @Override
    public void setBatchHelpVideos(String helpVideosJson) {
        prefs.edit().putString(KEY_BATCH_HELP_VIDEOS, helpVideosJson).apply();
    }

    @Override
    public boolean isHelpVideosEnabled() {
        return prefs.getBoolean(KEY_HELP_VIDEOS_ENABLED, false);
    }

    @Override
    public void setHelpVideosEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_HELP_VIDEOS_ENABLED, enabled).apply();
    }

    @Override
    public int getTutorId() {
        // Reads the same stored value as getUserId, so it is also -1 before any user id is set.
        return getUserId();
    }

    @Override
    public int getCourseViewCount(int courseId) {
        // Returns 0 for a course never counted; setCourseViewCount overwrites the value, so an
        // increment has to read the count first and write back the sum.
        return prefs.getInt(KEY_COURSE_VIEW_COUNT + courseId, 0);
    }

    @Override
    public void setCourseViewCount(int courseId, int count) {
        prefs.edit().putInt(KEY_COURSE_VIEW_COUNT + courseId, count).apply();
    }

    @Override
    public int getOfflineDownloadStatus(String contentId) {
        // Returns -1 when nothing is stored, which is also the case after removeOfflineDownload;
        // the content id is appended as given, so "abc" maps to PREF_KEY_OFFLINE_DOWNLOAD_abc.
        return prefs.getInt(KEY_OFFLINE_DOWNLOAD + contentId, -1);
    }

    @Override
    public void setOfflineDownloadStatus(String contentId, int status) {
        prefs.edit().putInt(KEY_OFFLINE_DOWNLOAD + contentId, status).apply();
    }

    @Override
    public void removeOfflineDownload(String contentId) {
        prefs.edit().remove(KEY_OFFLINE_DOWNLOAD + contentId).apply();
    }

    @Override
    public int getUserId() {
        // -1 means no user id is stored.
        return prefs.getInt(KEY_USER_ID, -1);
    }

    @Override
    public void setUserId(int userId) {
        prefs.edit().putInt(KEY_USER_ID, userId).apply();
    }

    @Override
    public String getUserType() {
        // A missing key reads as -1, and null is returned whenever no UserRole carries the stored
        // int.
        int value = prefs.getInt(KEY_USER_TYPE, -1);
        for (UserRole role : UserRole.values()) {
            if (role.getValue() == value) {
                return role.name();
            }
        }
        return null;
    }

    @Override
    public void setUserType(String userType) {
        // Matches the exact, case-sensitive enum name: "TUTOR" stores that role's value, while
        // null or "tutor" removes the key, so the getter falls back to reading -1.
        for (UserRole role : UserRole.values()) {
            if (role.name().equals(userType)) {
                prefs.edit().putInt(KEY_USER_TYPE, role.getValue()).apply();
                return;
            }
        }
        prefs.edit().remove(KEY_USER_TYPE).apply();
    }

    @Override
    public int getOrgId() {
        return prefs.getInt(KEY_ORG_ID, -1);
    }

    @Override
    public void setOrgId(int orgId) {
        prefs.edit().putInt(KEY_ORG_ID, orgId).apply();
    }

    @Override
    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    @Override
    public void setUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    @Override
    public String getPhoneNumber() {
        return prefs.getString(KEY_PHONE_NUMBER, null);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    @Override
    public boolean isProfileHintEnabled() {
        // Defaults to true, so the hint shows until false is stored.
        return prefs.getBoolean(KEY_PROFILE_HINT, true);
    }

    @Override
    public void setProfileHintEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_PROFILE_HINT, enabled).apply();
    }

    @Override
    public String getStoreHelpVideos() {
        return prefs.getString(KEY_STORE_HELP_VIDEOS, null);
    }

    @Override
    public void setStoreHelpVideos(String helpVideosJson) {
        prefs.edit().putString(KEY_STORE_HELP_VIDEOS, helpVideosJson).apply();
    }

    @Override
    public boolean isUserLoggedIn() {
        // The user counts as logged in whenever a token is stored; the token itself is not checked
        // here.
        return getAccessToken() != null;
    }
}
