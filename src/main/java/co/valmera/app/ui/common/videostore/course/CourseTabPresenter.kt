/*
 * Declares paged course loading for one store tab, the loading and has-more flags a scroll
 * listener checks, and a purchased-tab test.
 */
package co.valmera.app.ui.common.videostore.course

import co.valmera.app.ui.base.MvpPresenter

interface CourseTabPresenter<V : CourseTabView> : MvpPresenter<V> {
    /**
     * Loads a page of the tab's courses: the first page again when [reset], else the next one. A
     * non-null [term] replaces the search term, which the later pages keep.
     */
    fun loadCourses(
        reset: Boolean,
        tabCategory: String?,
        term: String? = null,
        sortId: Int? = null,
        filterIds: HashSet<Int> = HashSet(),
        categoryIds: HashSet<Int> = HashSet()
    )

    fun isLoading(): Boolean

    fun hasMore(): Boolean

    /**
     * Lets the view set the loading flag itself.
     */
    fun setLoading(loading: Boolean)

    fun isPurchasedTab(): Boolean
}
