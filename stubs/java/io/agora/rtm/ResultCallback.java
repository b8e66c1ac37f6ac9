/*
 * Stand-in for the Agora RTM 1.x Android SDK (io.agora.rtm:rtm-sdk 1.x is not served here; Central has
 * only 2.x, which has no RemoteInvitation). Interface io.agora.rtm.ResultCallback, the completion callback of the client calls the app's
 * RTM client makes; not copied from the library.
 */
package io.agora.rtm;

/** Completion of an asynchronous RTM call. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
