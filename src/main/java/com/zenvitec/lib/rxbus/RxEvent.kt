package com.zenvitec.lib.rxbus

/** An event published on the lib RxBus. */
abstract class RxEvent
