/*
 * A presenter's life with its view: attached, detached, and asked to resend a failed request.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();

    /** Sends again the request that {@code handleError} reported with this bundle and code. */
    void onRetry(Bundle bundle, String errorCode);
}
