/*
 * Callback for a tap on a view at a list position.
 */
package com.ralnezo.sdk.ui.fragment;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
