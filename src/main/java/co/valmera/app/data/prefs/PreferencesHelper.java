package co.valmera.app.data.prefs;

/**
 * What the app keeps about the signed-in user and its own state. Java, so that callers may use the
 * getter and the property form alike.
 */
public interface PreferencesHelper {

    String getAccessToken();

    void setAccessToken(String accessToken);

    /** The batches screen's help videos (JSON), as the last batches answer gave them; null before. */
    String getBatchHelpVideos();

    void setBatchHelpVideos(String helpVideosJson);

    boolean isHelpVideosEnabled();

    void setHelpVideosEnabled(boolean enabled);

    /** The signed-in tutor's id (the user id). */
    int getTutorId();

    int getUserId();

    void setUserId(int userId);

    /** "TUTOR", "STUDENT" or "PARENT". */
    String getUserType();

    void setUserType(String userType);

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
