/*
 * Pages through the tutor's batches. fetchBatches tracks an offset and whether more pages remain,
 * and posts each page on batchesLiveData with a flag telling the observer whether to replace or
 * append. Each answer also updates whether more batches may be created, and stores the help-video
 * setting and list in the preferences, which getHelpVideos parses back. All requests share one
 * disposable set, cleared with the ViewModel.
 */
package co.valmera.app.ui.tutor.home.batcheslist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.Resource
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The tutor's batches list: pages of [PAGE_SIZE] batches for a search text and sort, what the tutor
 * may add, and the screen's help videos (kept in the preferences from the last answer, so the screen
 * can show them as soon as it opens).
 */
class BatchesListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val gson: Gson
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val batchesLiveData = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>()
    private val signUpLiveData = MutableLiveData<Resource<Boolean>>()
    /**
     * The page request in flight, disposed when a refresh starts.
     */
    private var request: Disposable? = null
    /**
     * The number of batches received so far, sent as the start of the next page.
     */
    private var offset = 0
    private var morePages = true
    private var loadingMore = false
    private var canCreateMore = false

    fun isGuestUser(): Boolean = !dataManager.isUserLoggedIn

    fun isLoadingMore(): Boolean = loadingMore

    fun hasMorePages(): Boolean = morePages

    /**
     * refresh starts again from the first page (the answer then replaces the list), otherwise the
     * next page is asked for (and appended). type 0 means every kind of batch.
     */
    fun fetchBatches(refresh: Boolean, query: String, sortBy: String, type: Int) {
        if (refresh) {
            // Disposing the old request keeps a stale page from landing after the reset.
            request?.dispose()
            offset = 0
            morePages = true
        }
        loadingMore = true
        batchesLiveData.value = Resource.loading()
        request = dataManager.getTutorBatches(dataManager.accessToken, PAGE_SIZE, offset, query, sortBy, type)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                loadingMore = false
                val data = response.data
                val page = data?.batchList?.size ?: 0
                offset += page
                // With PAGE_SIZE 10, a first page of 10 sets offset to 10 and more pages to true;
                // a next page of 4 sets offset to 14 and more pages to false. A missing list
                // counts as 0, which ends paging.
                morePages = page >= PAGE_SIZE
                // Only a present value overwrites this; otherwise the last known answer stays.
                data?.canCreateMoreBatches?.let { canCreateMore = it }
                data?.helpVideosEnabled?.let { dataManager.setHelpVideosEnabled(it) }
                data?.helpVideos?.let { dataManager.setBatchHelpVideos(gson.toJson(it)) }
                // The second value is refresh, telling the observer to replace the list (true) or
                // append to it (false).
                batchesLiveData.value = Resource.success(Pair(data, refresh))
            }, { error ->
                loadingMore = false
                // Offset and morePages are left as they were, so the same page can be asked for
                // again.
                batchesLiveData.value = Resource.error(error)
            })
        disposables.add(request!!)
    }

    fun getHelpVideos(): List<HelpVideoData?>? {
        // Null when nothing has been stored yet; otherwise this is the JSON that fetchBatches
        // wrote.
        val json = dataManager.batchHelpVideos ?: return null
        return gson.fromJson(json, object : TypeToken<ArrayList<HelpVideoData?>>() {}.type)
    }

    fun isHelpVideosEnabled(): Boolean = dataManager.isHelpVideosEnabled

    fun getBatchesLiveData(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>> = batchesLiveData

    fun getSignUpLiveData(): LiveData<Resource<Boolean>> = signUpLiveData

    /** Only a tutor adds batches. */
    fun canAddBatch(): Boolean = TUTOR == dataManager.userType

    /** Whether the tutor's plan allows another batch, as the last answer said. */
    fun canCreateMoreBatches(): Boolean = canCreateMore

    /** Whether the user has signed up (holds an account), for the guest's sign-up prompt. */
    fun refreshSignUp() {
        signUpLiveData.value = Resource.success(dataManager.isUserLoggedIn)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val PAGE_SIZE = 10
        private const val TUTOR = "TUTOR"
    }
}
