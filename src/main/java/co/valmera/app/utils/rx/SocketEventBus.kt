/*
 * Has the same shape as RxBus but is typed to BaseSocketEvent, and toSerialized lets several
 * threads post without overlapping onNext calls.
 */
package co.valmera.app.utils.rx

import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app-wide bus of socket and download events. */
class SocketEventBus {
    private val bus = PublishSubject.create<BaseSocketEvent>().toSerialized()

    fun post(event: BaseSocketEvent) = bus.onNext(event)

    fun toObservable(): Observable<BaseSocketEvent> = bus
}
