/*
 * Event with a showFeed flag that defaults to false; @JvmOverloads also gives Java callers a
 * no-argument constructor.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

class PopPermissionGrantEvent @JvmOverloads constructor(val showFeed: Boolean = false): RxEvent()
