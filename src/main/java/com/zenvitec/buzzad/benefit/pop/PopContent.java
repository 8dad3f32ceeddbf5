package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import io.mattcarroll.hover.Content;

/**
 * Full-screen content of the pop section, backed by an empty view.
 */
public class PopContent implements Content {
    /**
     * Kept so the view can be created lazily on first request.
     */
    private final Context context;

    private View view;


    /**
     * Constructs a new PopUp Content.
     */
    public PopContent(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public View getView() {
        // Created once and then reused, so every call returns the same View instance.
        if (view == null) {
            view = new View(context);
       }
        return view;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onShown() { }

    @Override
    public void onHidden() { }
}
