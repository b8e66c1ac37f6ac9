/*
 * The store presenter's contract: load the tabs for a query, say whether the retry view hides
 * offline downloads, and replay a failed request.
 */
package co.valmera.app.ui.common.dynamicstore

import android.os.Bundle
import co.valmera.app.ui.base.MvpPresenter

interface DynamicStorePresenter<V : DynamicStoreView> : MvpPresenter<V> {
    fun fetchTabs(query: String)

    /** Whether the retry view offers no way to the offline downloads. */
    fun isOfflineDownloadHidden(): Boolean

    /** Sends again the request that failed for want of a connection. */
    fun retryApi(bundle: Bundle, apiTag: String)
}
