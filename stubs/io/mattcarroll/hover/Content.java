package io.mattcarroll.hover;

import android.view.View;

/** Stand-in for the modified Hover library (not served): the content of a menu section. */
public interface Content {
    View getView();

    boolean isFullscreen();

    void onShown();

    void onHidden();
}
