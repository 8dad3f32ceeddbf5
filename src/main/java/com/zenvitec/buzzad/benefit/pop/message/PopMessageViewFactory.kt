package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context

/** Makes preview views of the configured classes; each needs a (Context) constructor. */
class PopMessageViewFactory(private val context: Context) {
    fun createAdView(viewClass: Class<out PopAdMessageView>): PopAdMessageView? = create(viewClass)

    fun createArticleView(viewClass: Class<out PopArticleMessageView>): PopArticleMessageView? = create(viewClass)

    fun createAnonymousView(viewClass: Class<out PopMessageView>): PopMessageView = create(viewClass)

    fun createPedometerView(viewClass: Class<out PopPedometerMessageView>): PopPedometerMessageView = create(viewClass)

    fun createCustomMessageView(): PopCustomMessageView = PopCustomMessageView(context)

    private fun <T> create(viewClass: Class<T>): T = viewClass.getConstructor(Context::class.java).newInstance(context)
}
