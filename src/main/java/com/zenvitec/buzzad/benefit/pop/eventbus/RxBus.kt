package com.zenvitec.buzzad.benefit.pop.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Pop's own event bus, kept apart from the SDK's lib RxBus: the content screen and pedometer events. */
object RxBus {
    private val subject = PublishSubject.create<RxEvent>().toSerialized()

    @JvmStatic
    fun publish(event: RxEvent) {
        subject.onNext(event)
    }

    @JvmStatic
    fun <T : RxEvent> listen(eventType: Class<T>): Observable<T> = subject.ofType(eventType)
}

/** An event of pop's own bus. */
interface RxEvent

/** Asks an open pop content screen to finish. */
class PopContentActivityFinish : RxEvent

/** The pop icon's close button was used while pop was closed: the content screen closes. */
class PopContentActivityCloseButton : RxEvent

/** The pedometer feed header asks the pop content screen for the pedometer. */
class PopNavigateToPedometer : RxEvent

/** The pedometer feed header asks the pop content screen for the step history. */
class PopNavigateToPedometerHistory : RxEvent
