package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;

/** The preview of an article the pop unit holds. */
public abstract class PopArticleMessageView extends PopMessageView {
    public PopArticleMessageView(@NonNull Context context) {
        super(context);
    }

    public abstract void setArticle(@NonNull NativeArticle nativeArticle);
}
