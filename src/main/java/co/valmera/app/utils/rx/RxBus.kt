/*
 * Wraps one serialized PublishSubject: post feeds it and toObservable hands it out, so subscribers
 * that join late miss earlier events.
 */
package co.valmera.app.utils.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** An app-wide event bus: whatever is posted reaches every current subscriber. */
class RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun toObservable(): Observable<Any> = bus
}
