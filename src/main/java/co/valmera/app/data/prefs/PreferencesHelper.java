package co.valmera.app.data.prefs;

/**
 * What the app keeps about the signed-in user and its own state. Java, so that callers may use the
 * getter and the property form alike.
 */
public interface PreferencesHelper {

    String getAccessToken();

    void setAccessToken(String accessToken);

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

    boolean isUserLoggedIn();
}
