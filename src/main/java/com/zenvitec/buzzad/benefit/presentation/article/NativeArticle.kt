package com.zenvitec.buzzad.benefit.presentation.article

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzlib.dagger.base.Injection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

/** A news article as the articles API returns it. */
class Article(
    @SerializedName("id") val id: String,
    @SerializedName("category") val category: String?,
    @SerializedName("creative") val creative: Creative?,
) {
    class Creative(
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("click_url") val clickUrl: String?,
    )
}

/** An article shown in a unit's feed. */
class NativeArticle(val unitId: String, val article: Article)

internal class ArticlesPage(
    @SerializedName("articles") val articles: List<Article>?,
    @SerializedName("cursor") val cursor: String?,
)

internal interface ArticlesApi {
    @GET("articles")
    fun getArticles(
        @Query("app_id") appId: String,
        @Query("unit_id") unitId: String,
        @Query("session_key") sessionKey: String,
        @Query("count") count: Int,
        @Query("categories") categories: String,
        @Query("cursor") cursor: String?,
    ): Single<ArticlesPage>
}

/** Loads the articles of one unit, page after page; a refreshing load starts from the first page. */
class NativeArticleLoader(private val unitId: String) {
    private var cursor: String? = null

    interface OnArticlesLoadedListener {
        fun onArticlesLoaded(nativeArticles: MutableCollection<NativeArticle>)

        fun onLoadError(error: AdError)
    }

    fun loadArticles(listener: OnArticlesLoadedListener, count: Int, categories: Array<String>?, refresh: Boolean) {
        val core = BuzzAdBenefitBase.getInstance()?.core
        val provider = Injection.providerMap["BuzzAdBenefit"] as? BuzzAdBenefitProvider
        val sessionKey = core?.userProfile?.sessionKey
        if (core == null || provider == null || sessionKey == null) {
            listener.onLoadError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
            return
        }
        if (refresh) {
            cursor = null
        }
        provider.buzzAdBenefitComponent.retrofit.create(ArticlesApi::class.java)
            .getArticles(core.appId, unitId, sessionKey, count, categories.orEmpty().joinToString(","), cursor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                cursor = page.cursor
                listener.onArticlesLoaded(page.articles.orEmpty().map { NativeArticle(unitId, it) }.toMutableList())
            }, { listener.onLoadError(it as? AdError ?: AdError(it)) })
    }
}
