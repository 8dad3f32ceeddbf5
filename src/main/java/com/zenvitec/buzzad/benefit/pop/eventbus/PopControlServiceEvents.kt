package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.lib.rxbus.RxEvent

/** What the pop icon is told to do. */
enum class PopIconState { COLLAPSE, HIDE, CLOSE }

/** Events on the SDK's lib RxBus that the shown bubble (PopHoverViewController) handles. */
class PopControlServiceShowPop(val popParams: PopParams) : RxEvent()

class PopControlServicePopIconState(val state: PopIconState) : RxEvent()

/** Today's step count changed. */
class PedometerStepEvent(val count: Long) : RxEvent()

/** The pop service's notification is to be shown again (e.g. the pedometer turned off). */
class PopControlServiceShowNotification : RxEvent()
