package io.mattcarroll.hover;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the modified Hover library (not served): the preview message shown beside the tab. */
public class TabMessageView extends FrameLayout {
    private final View messageView;

    public TabMessageView(Context context, View messageView) {
        super(context);
        this.messageView = messageView;
        addView(messageView);
    }

    public View getMessageView() {
        return messageView;
    }

    /** Moves the view so that its centre is at the given point of its parent. */
    public void moveCenterTo(Point center) {
        setX(center.x - getWidth() / 2f);
        setY(center.y - getHeight() / 2f);
    }

    public void disappear(boolean animate) {
        disappear(animate, 1f);
    }

    /** Hides the message; with animation it fades out from the given alpha. */
    public void disappear(boolean animate, float fromAlpha) {
        if (animate) {
            setAlpha(fromAlpha);
            animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
        } else {
            setVisibility(GONE);
        }
    }
}
