/*
 * Item decoration for a two-column grid that splits horizontal spacing between the columns and
 * adds a larger gap above each row after the first.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount = 2;
    public int spacing = 16; // in px
    public int topSpacing = 40;

    public GridSpacingDecoration(Context context) {
        spacing = AdbcUtils.dpToPx(context, 16);
        topSpacing = AdbcUtils.dpToPx(context, 40);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view); // item position

        // With spanCount 2 and spacing 16: column 0 gets left 0 and right 8, and column 1 gets
        // left 8 and right 0, so the inner gap totals 16 and the outer edges stay flush.
        int column = position % spanCount;

        //멀티 그리드 구현
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // Items in the first row get the smaller top spacing, and later rows get topSpacing
        // instead.
        if (position == 0 || position == 1) {
            outRect.top = spacing;
        }
        if (position >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
