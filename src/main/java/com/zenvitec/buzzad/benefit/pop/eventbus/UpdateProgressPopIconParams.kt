/*
 * Event that carries a ProgressPopIconParams value to subscribers, letting library code pass new
 * parameters for the progress pop icon.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class UpdateProgressPopIconParams(
    val progressPopIconParams: ProgressPopIconParams
) : RxEvent()
