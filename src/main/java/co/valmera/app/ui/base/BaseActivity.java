/*
 * Common activity base. It lazily opens one ActivityComponent per activity from the application's
 * AppComponent and answers the MvpView calls that presenters make. Errors become short toasts, the
 * loading calls do nothing, and a lost connection is shown as an error toast instead of a retry
 * screen.
 */
package co.valmera.app.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.di.ActivityComponent;

/** Base of the app's activities. */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    private ActivityComponent activityComponent;

    public ActivityComponent getActivityComponent() {
        // The component is made on first request and kept for this activity instance, so fragments
        // that ask through BaseFragment share it. A recreated activity starts with null here and
        // gets a new one.
        if (activityComponent == null) {
            activityComponent = getBaseApplication().getAppComponent().newActivityComponent();
        }
        return activityComponent;
    }

    /**
     * This casts, so the application class must be ValmeraApplication or the call throws
     * ClassCastException.
     */
    public ValmeraApplication getBaseApplication() {
        return (ValmeraApplication) getApplication();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String message) {
        showToast(message != null ? message : "Something went wrong");
    }

    @Override
    public void showRetryView(Bundle bundle, String apiTag) {
        onError("No internet connection");
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives through onRequestPermissionsResult with the same request code.
     */
    public void askPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
