/*
 * Contract for a folder content presenter: role checks, paged fetching with a search query,
 * pagination state, click logging and offline download status.
 */
package co.valmera.app.ui.common.videostore.batchdetail.content

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.MvpPresenter

interface ContentPresenter<V : ContentView> : MvpPresenter<V> {
    fun isTutor(): Boolean
    fun isStudent(): Boolean
    fun isLoading(): Boolean
    fun hasMoreItems(): Boolean
    fun setSearchQuery(query: String?)
    fun getSearchQuery(): String?
    fun resetPagination()
    /**
     * isFreeContent goes to the content request as it is.
     */
    fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int)
    fun logContentClick(courseId: Int, contentId: Int, type: Int?, folderId: Int)
    fun getPermissionRequests(vararg permissions: String): Array<String>
    fun getDownloadStatus(contentId: String): Int
    fun removeDownload(contentId: String)
    fun saveDownload(contentBaseModel: ContentBaseModel, courseId: Int)
}
