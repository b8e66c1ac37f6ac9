/*
 * The live-class list's presenter contract. It covers paged loading with a loading flag and a
 * more-data flag the list can check, a tutor check, and offline download status by content id.
 */
package co.valmera.app.ui.common.livestream

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.MvpPresenter

interface LiveStreamPresenter<V : LiveStreamView> : MvpPresenter<V> {
    fun isTutor(): Boolean
    fun isLoading(): Boolean
    fun setLoading(isLoading: Boolean)
    fun hasMoreData(): Boolean
    fun fetchLiveClasses(isRefresh: Boolean, query: String, entityId: Int, type: Int)
    fun getLiveClassData(): Boolean
    fun getDownloadStatus(contentId: String): Int
    fun removeDownload(contentId: String)
    fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int)
}
