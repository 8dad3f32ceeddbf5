package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The process-wide event bus: events published here reach every current listener of their type. */
object RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        subject.onNext(event)
    }

    fun <T : Any> listen(eventType: Class<T>): Observable<T> = subject.ofType(eventType)

    fun <T : Any> register(eventType: Class<T>): Observable<T> = listen(eventType)
}
