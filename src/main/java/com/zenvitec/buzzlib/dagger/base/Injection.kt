package com.zenvitec.buzzlib.dagger.base

import java.util.concurrent.ConcurrentHashMap

/** Holds the SDK's component providers by name, e.g. "BuzzAdBenefit". */
object Injection {
    val providerMap: MutableMap<String, Any> = ConcurrentHashMap()
}
