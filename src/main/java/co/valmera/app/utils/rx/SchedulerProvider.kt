/*
 * Abstracts the three schedulers so that callers can receive them by injection.
 */
package co.valmera.app.utils.rx

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun ui(): Scheduler
    fun io(): Scheduler
    fun computation(): Scheduler
}
