package com.zenvitec.buzzad.benefit.presentation.feed.article

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** Shows articles as feed rows; a tap opens the article. */
open class ArticlesAdapter<VH : ArticlesAdapter.ArticleViewHolder> {
    open class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.articleTitleText)
        val category: TextView = view.findViewById(R.id.articleCategoryText)
    }

    private var sessionId: String? = null
    private var launcher: Launcher = DefaultLauncher()

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setLauncher(launcher: Launcher) {
        this.launcher = launcher
    }

    @Suppress("UNCHECKED_CAST")
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        ArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_article, parent, false)) as VH

    open fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
        val creative = nativeArticle.article.creative
        holder.title.text = creative?.title
        holder.category.text = nativeArticle.article.category
        holder.itemView.setOnClickListener { view ->
            creative?.clickUrl?.let { launcher.launch(view.context, Uri.parse(it)) }
        }
    }

    open fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}
}
