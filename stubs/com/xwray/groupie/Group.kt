package com.xwray.groupie

/**
 * Stand-in for Groupie (not a served package; own code, only the members the tree calls): a run
 * of list rows that tells its adapter when it changed.
 */
interface Group {
    val itemCount: Int
    fun getItem(position: Int): Item<*>
    var onChanged: (() -> Unit)?
}
