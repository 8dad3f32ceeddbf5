package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells its listeners when a view comes on or goes off screen: it counts as visible while at least
 * minVisibleRatio of its (scaled) area shows. It checks before each frame.
 */
class VisibilityTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private var scaleX: Float,
    private var scaleY: Float,
) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    private var visible = false
    private val rect = Rect()
    private val onPreDraw = ViewTreeObserver.OnPreDrawListener {
        check()
        true
    }

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnPreDrawListener(onPreDraw)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnPreDrawListener(onPreDraw)
                update(false)
            }
        })
        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnPreDrawListener(onPreDraw)
        }
    }

    fun addOnVisibilityChangeListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    fun updateScale(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
    }

    private fun check() {
        val area = view.width * scaleX * view.height * scaleY
        val shown = view.isShown && area > 0 && view.getGlobalVisibleRect(rect) &&
            rect.width().toFloat() * rect.height() >= minVisibleRatio * area
        update(shown)
    }

    private fun update(shown: Boolean) {
        if (shown == visible) return
        visible = shown
        listeners.forEach { it(shown) }
    }
}
