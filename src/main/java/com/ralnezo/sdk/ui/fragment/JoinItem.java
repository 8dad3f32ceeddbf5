/*
 * Holds a title and subtitle for a list entry, optionally with a Join; toString returns the title
 * for display.
 */
package com.ralnezo.sdk.ui.fragment;

import androidx.annotation.NonNull;

import com.ralnezo.sdk.model.Join;

@SuppressWarnings("unused")
public final class JoinItem {

    public final String title;
    public final String subtitle;
    public Join join;

    public JoinItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Requires a join with a non-null advertisement; the title comes from it and the subtitle is
     * empty.
     */
    public JoinItem(Join j) {
        this.join = j;
        this.title = join.getAdvertisement().getTitle();
        this.subtitle = "";
    }

    @NonNull
    @Override
    public final String toString() {
        return title;
    }
}
