package com.ralnezo.sdk.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the full-size image once its closing reveal has run.
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final AdDetailFragment fragment;

    public HideAnimatorListener(AdDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.fullSizeImageView.setVisibility(View.INVISIBLE);
    }
}
