package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.article.Article;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;

/** The article's title, with the countdown. */
public class DefaultPopArticleMessageView extends PopArticleMessageView {
    private final PopMessageCard card;

    public DefaultPopArticleMessageView(@NonNull Context context) {
        super(context);
        card = new PopMessageCard(context);
        addView(card);
    }

    @Override
    public void setArticle(@NonNull NativeArticle nativeArticle) {
        Article.Creative creative = nativeArticle.getArticle().getCreative();
        card.messageView.setText(creative == null ? null : creative.getTitle());
    }

    @Override
    public String getMessage() {
        return card.messageView.getText().toString();
    }

    @Override
    public void updateView(int remainSeconds) {
        card.showRemainSeconds(remainSeconds);
    }
}
