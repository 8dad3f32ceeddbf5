/*
 * Event that carries a list of Milestone values, posted as an RxEvent.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.pedometer.model.Milestone

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PedometerMilestoneReachEvent(val milestones: List<Milestone>) : RxEvent
