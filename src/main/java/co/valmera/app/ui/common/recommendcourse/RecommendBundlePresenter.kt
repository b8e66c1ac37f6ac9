/*
 * The bundle offer's presenter contract: one call loads the bundle, the other prices a set of
 * picked courses.
 */
package co.valmera.app.ui.common.recommendcourse

import co.valmera.app.ui.base.MvpPresenter

interface RecommendBundlePresenter<V : RecommendBundleView> : MvpPresenter<V> {
    /** The bundle recommended with a course. */
    fun fetchBundle(courseId: Int)

    /** The price rows of the course together with the picked bundle courses. */
    fun fetchPriceDetails(courseId: Int, selectedIds: Set<Int>)
}
