/*
 * Declares the session and app state that the rest of the app reads and writes, with one getter
 * and one setter per value and AppPreferencesHelper as the implementation shown. Each setter
 * replaces the stored value. Per-course and per-content values are kept under the id passed in.
 */
package co.valmera.app.data.prefs;

/**
 * What the app keeps about the signed-in user and its own state. Java, so that callers may use the
 * getter and the property form alike.
 */
public interface PreferencesHelper {

    /**
     * In AppPreferencesHelper this is null until a token is set, and isUserLoggedIn is true
     * exactly when it is non-null.
     */
    String getAccessToken();

    void setAccessToken(String accessToken);

    /** The batches screen's help videos (JSON), as the last batches answer gave them; null before. */
    String getBatchHelpVideos();

    void setBatchHelpVideos(String helpVideosJson);

    /**
     * Returns 0 for a course with no stored count; the setter overwrites the count rather than
     * adding to it.
     */
    int getCourseViewCount(int courseId);

    void setCourseViewCount(int courseId, int count);

    /**
     * Returns false until it is set.
     */
    boolean isHelpVideosEnabled();

    void setHelpVideosEnabled(boolean enabled);

    /** The stored state of a content item's offline copy, -1 when there is none. */
    int getOfflineDownloadStatus(String contentId);

    void setOfflineDownloadStatus(String contentId, int status);

    /**
     * After removal, getOfflineDownloadStatus returns -1 for that id again.
     */
    void removeOfflineDownload(String contentId);

    /** The signed-in tutor's id (the user id). */
    int getTutorId();

    int getUserId();

    void setUserId(int userId);

    /** "TUTOR", "STUDENT" or "PARENT" (an AppConstants.UserRole name; stored as its value). */
    String getUserType();

    void setUserType(String userType);

    /**
     * In AppPreferencesHelper this returns -1 when no organisation id is stored.
     */
    int getOrgId();

    void setOrgId(int orgId);

    String getUserName();

    void setUserName(String name);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    /** Whether the profile's edit hint still shows (until the user closes it). */
    boolean isProfileHintEnabled();

    void setProfileHintEnabled(boolean enabled);

    /** The course store's help videos as JSON (a list of HelpVideoData), or null before the first fetch. */
    String getStoreHelpVideos();

    void setStoreHelpVideos(String helpVideosJson);

    boolean isUserLoggedIn();
}
