package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;

import io.mattcarroll.hover.TabMessageView;

/**
 * A preview message shown beside the pop bubble. While it is on screen it counts its duration
 * down, redrawing each second through updateView(remainSeconds); a touch holds the count.
 */
public abstract class PopMessageView extends FrameLayout implements HoverViewInteractor.OnPreviewEventListener {
    private int remainSeconds;
    private boolean touched;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!touched && remainSeconds > 0) {
                remainSeconds--;
                updateView(remainSeconds);
            }
            if (remainSeconds > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public PopMessageView(@NonNull Context context) {
        super(context);
    }

    /** The text the preview shows, as BI reports it. */
    public abstract String getMessage();

    public int getDurationInSeconds() {
        return 5;
    }

    public abstract void updateView(int remainSeconds);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        remainSeconds = getDurationInSeconds();
        updateView(remainSeconds);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTouchDown(TabMessageView view) {
        touched = true;
    }

    @Override
    public void onTouchUp(TabMessageView view) {
        touched = false;
    }
}
