/*
 * A FrameLayout with a black background whose onTouchEvent always returns true, so the whole touch
 * stream lands on it; placed over other views, it keeps them from reacting.
 */
package com.privinia.offerwall;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public final class TouchBlockerView extends FrameLayout {
    public TouchBlockerView(Context context) {
        super(context);

        int color = ContextCompat.getColor(context, android.R.color.black);
        this.setBackgroundColor(color);
    }

    // 모든 터치 이벤트를 소비해 아래 뷰로 전달되지 않게 함
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
