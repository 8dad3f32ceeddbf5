/*
 * Maps any Throwable to 0, so onErrorReturn in the base reward fetch turns a failure into a zero
 * reward.
 */
package com.zenvitec.buzzad.benefit.pop

import io.reactivex.functions.Function

internal class ZeroOnErrorFunction<T, R> : Function<Throwable, Int> {
    override fun apply(throwable: Throwable): Int {
        return toZero(throwable)
    }

    fun toZero(throwable: Throwable): Int {
        return 0
    }

    companion object {
        val ZERO_ON_ERROR: ZeroOnErrorFunction<*, *> = ZeroOnErrorFunction<Any?, Any?>()
    }
}
