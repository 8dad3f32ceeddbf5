package com.zenvitec.buzzad.benefit.pop

/** Pop's process-wide objects that live outside its component. */
object Injection {
    private val popObjectHolder = PopObjectHolder()

    /** The ad and article the pop's preview may show, by unit id. */
    @JvmStatic
    fun getPopObjectHolder(): PopObjectHolder = popObjectHolder
}
