/*
 * Shared presenter state: the view reference between onAttach and onDetach, plus the data manager,
 * schedulers and subscription container that the subclass constructor supplies. handleError checks
 * attachment itself, so a failure that arrives after onDetach is dropped.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

import co.valmera.app.data.DataManager;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters: holds the data manager, the schedulers and the subscriptions, and the view
 * while it is attached.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected final DataManager dataManager;
    protected final SchedulerProvider schedulerProvider;
    protected final CompositeDisposable compositeDisposable;

    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // clear disposes every running subscription but leaves the container usable, so the same
        // presenter can be attached again and subscribe anew. The view reference is dropped
        // afterwards, so late callbacks see no view.
        compositeDisposable.clear();
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * Reports a failed request to the view: a network failure offers a retry of the same request
     * ({@link #onRetry} gets the bundle and code back), any other error shows the server's message.
     */
    public void handleError(RetrofitException error, Bundle bundle, String errorCode) {
        if (!isViewAttached()) {
            return;
        }
        // Only the NETWORK kind offers a retry. Every other kind shows the exception's message,
        // and a null message makes the view show its generic text.
        if (error.getKind() == RetrofitException.Kind.NETWORK) {
            mvpView.showRetryView(bundle, errorCode);
        } else {
            mvpView.onError(error.getErrorMessage());
        }
    }

    @Override
    public void onRetry(Bundle bundle, String errorCode) {
    }
}
