package com.ralnezo.sdk.generated.callback;

/**
 * Implemented by the binding classes: receives the clicks of their views, with the id that tells
 * which view was clicked.
 */
public interface ClickCallbackListener {
    void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
}
