/*
 * Item decoration that gives every item the same top and bottom offset, so two adjacent items are
 * separated by twice the spacing.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 12; // in px

    public UniformSpacingDecoration(Context context) {
        this.spacing = AdbcUtils.dpToPx(context, 12);
    }

    /**
     * Takes raw pixels: NewsListFragment passes 18, while the Context constructor converts 12 dp.
     */
    public UniformSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
