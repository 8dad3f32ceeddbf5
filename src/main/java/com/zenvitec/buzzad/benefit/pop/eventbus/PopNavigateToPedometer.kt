package com.zenvitec.buzzad.benefit.pop.eventbus

/** Asks the open pop content screen to show the pedometer. */
class PopNavigateToPedometer : RxEvent

/** Asks the open pop content screen to show the step history. */
class PopNavigateToPedometerHistory : RxEvent
