package com.mellebex.libs.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SmartImageView as tall as it is wide.
 */
public class SquareImageView extends SmartImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
