/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Class io.agora.rtm.ErrorInfo, handed to ResultCallback.onFailure; not copied from the library.
 */
package io.agora.rtm;

/** An error code with a description. */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode) {
        this(errorCode, "");
    }

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", errorDescription='" + errorDescription + "'}";
    }
}
