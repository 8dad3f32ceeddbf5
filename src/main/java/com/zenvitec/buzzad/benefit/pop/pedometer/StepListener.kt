package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer

/** Passes today's step count on to the bubble and the pop service's notification. */
class StepListener(private val context: Context) : BuzzPedometer.OnStepListener {
    override fun onStep(count: Long) {
        RxBus.publish(PedometerStepEvent(count))
    }
}
