/*
 * Callbacks that the classes-of-a-day presenter and its adapter use to report fetched timings,
 * empty or failed loads, row taps and messages, and to get an activity context. refreshTimings is
 * the only member with a default body, so implementers may leave it out.
 */
package co.valmera.app.ui.tutor.batchdetails.timings

import android.content.Context
import co.valmera.app.ui.base.MvpView

/** The classes-of-a-day screen of a batch, as [BatchTimingsPresenter] and [TimingsAdapter] drive it. */
interface AttendanceView : MvpView {

    /**
     * A page of classes arrived (the presenter's timings list). canRefreshEvents: the list restarts
     * (a new day, filter or search) rather than growing by a page; totalCount: students in the batch
     * on that day; pastEventsCount: students in the batch now.
     */
    fun onTimingsFetched(canRefreshEvents: Boolean, totalCount: Int?, pastEventsCount: Int?)

    /** No classes list came back (isFiltered is true after an error). */
    fun showNoTimings(totalCount: Int?, pastEventsCount: Int?, isFiltered: Boolean?)

    /** Called after each successful fetch, once [onTimingsFetched] has shown it; nothing more to do by default. */
    fun refreshTimings() {
    }

    /** Fetches the day's classes again from the first page. */
    fun refreshEvents()

    fun provideActivityContext(): Context

    /** A class row was tapped (only one whose attendance the tutor may take). */
    fun onTimingClicked(adapterPosition: Int)

    fun showMessage(errorMessage: String, isLogout: Boolean)
}
