package com.mellebex.libs.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SmartImageView whose height follows its width by the image's ratio, as ResizableImageView.
 */
public class WidthBaseImageView extends ResizableImageView {
    public WidthBaseImageView(Context context) {
        super(context);
    }

    public WidthBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
