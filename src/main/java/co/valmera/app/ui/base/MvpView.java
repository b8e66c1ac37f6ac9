/*
 * The calls a presenter may make on its screen. BaseActivity and BaseFragment give defaults in
 * which the loading calls do nothing and errors become toasts.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

/** What every screen offers its presenter. */
public interface MvpView {

    void showLoading();

    void hideLoading();

    /** Shows an error message; a null message shows a generic one. */
    void onError(String message);

    /** A request failed for want of a connection; the screen may offer to send it again. */
    void showRetryView(Bundle bundle, String apiTag);
}
