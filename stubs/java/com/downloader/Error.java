/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, served only from JitPack). Class com.downloader.Error, passed to OnDownloadListener.onError (StudentInfoFragment, written
 * there as the obfuscated com.b.a_2); not copied from the library. Note: Kotlin callers must import
 * com.downloader.Error, since a bare Error names kotlin.Error.
 */
package com.downloader;

/** Why a download failed: an HTTP answer outside 2xx, or a connection/file problem. */
public class Error {
    private boolean serverError;
    private boolean connectionError;
    private int responseCode;
    private String serverErrorMessage;
    private Exception connectionException;

    public Error() {
    }

    static Error server(int responseCode, String message) {
        Error error = new Error();
        error.serverError = true;
        error.responseCode = responseCode;
        error.serverErrorMessage = message;
        return error;
    }

    static Error connection(Exception cause) {
        Error error = new Error();
        error.connectionError = true;
        error.connectionException = cause;
        return error;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Exception getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        return serverError ? "Error{server " + responseCode + ": " + serverErrorMessage + "}"
                : "Error{connection: " + connectionException + "}";
    }
}
