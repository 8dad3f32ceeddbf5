package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.functions.Consumer

class PointManagerBalanceConsumer(private val listener: OnPointLoadedListener) : Consumer<Int> {
    override fun accept(point: Int) = listener.onPointLoaded(point)
}

class PointManagerBalanceErrorConsumer(private val listener: OnPointLoadedListener) : Consumer<Throwable> {
    override fun accept(error: Throwable) = listener.onError(error)
}
