/*
 * Publishes a profile-view-closed event on the shared RxBus and then completes.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.lib.rxbus.RxBus

import io.reactivex.Completable

class SetProfileViewClosedUsecase(private val rxBus: RxBus) {
    operator fun invoke(): Completable {
        // The publish happens on each subscription, so subscribing twice sends two events.
        return Completable.create {
            rxBus.publish(RxBusEventProfileViewClosed())
            it.onComplete()
        }
    }
}
