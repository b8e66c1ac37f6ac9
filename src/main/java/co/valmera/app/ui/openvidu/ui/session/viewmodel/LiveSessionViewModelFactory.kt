/*
 * ViewModelProvider factory that can build only the live session view model, passing it the
 * application, data manager, disposable container and schedulers it was given.
 */
package co.valmera.app.ui.openvidu.ui.session.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.data.DataManager
import co.valmera.app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/** Builds the live session's view model, which needs the app's data manager and schedulers. */
class LiveSessionViewModelFactory(
    private val application: Application,
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With isAssignableFrom, a request for LiveSessionViewModel or any of its supertypes gets
        // one, which is also why the unchecked cast holds; any other class throws.
        if (modelClass.isAssignableFrom(LiveSessionViewModel::class.java)) {
            return LiveSessionViewModel(application, dataManager, compositeDisposable, schedulerProvider) as T
        }
        throw IllegalArgumentException("Unknown view model $modelClass")
    }
}
