// Stand-in for ArcRayMenu's RayMenu (com.bvapp.arcraymenu), which no repository reachable here
// serves. Written from its callers: a round "+" button that opens and closes a row of item views;
// an item's tap calls its click listener. While open, the menu frame (id ray_frame) is dimmed and an
// intercept view (id ray_intercept_view) as wide as the holder width closes it on a tap outside the
// items. Its own conventions: state 0 is closed and 1 open; directions 1 right, 2 down, 3 left, 4 up.
package com.bvapp.arcraymenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RayMenu extends FrameLayout {
    private final RelativeLayout intercept;
    private final FrameLayout frame;
    private final LinearLayout box, items;
    private final TextView hint;
    private int state, direction = 4, childGap, holderWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public RayMenu(Context context) {
        this(context, null);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        intercept = new RelativeLayout(context);
        intercept.setId(R.id.ray_intercept_view);
        intercept.setOnClickListener(v -> setState(0));
        addView(intercept, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
        frame = new FrameLayout(context);
        frame.setId(R.id.ray_frame);
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        frame.addView(box);
        items = new LinearLayout(context);
        items.setGravity(Gravity.CENTER);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        hint = new TextView(context);
        hint.setText("+");
        hint.setTextSize(24);
        hint.setGravity(Gravity.CENTER);
        hint.setMinimumWidth(size);
        hint.setMinimumHeight(size);
        hint.setOnClickListener(v -> setState(state == 0 ? 1 : 0));
        setHintColor("#3366cc", "#1a3366");
        setUpperMarkColor("#ffffff");
        arrange();
        setState(0);
    }

    /** The button's colour, and its colour while pressed ("#rrggbb"). */
    public void setHintColor(String color, String pressedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
        background.addState(new int[0], new ColorDrawable(Color.parseColor(color)));
        hint.setBackground(background);
    }

    /** The colour of the button's "+" mark. */
    public void setUpperMarkColor(String color) {
        hint.setTextColor(Color.parseColor(color));
    }

    public void setpaddingSize(int padding) {
        frame.setPadding(padding, padding, padding, padding);
    }

    /** The space between items. */
    public void setChildGap(int gap) {
        childGap = gap;
        for (int i = 0; i < items.getChildCount(); i++) gap(items.getChildAt(i));
    }

    /** The width the open menu covers, and closes on a tap in. */
    public void setHolderWidth(int width) {
        holderWidth = width;
        intercept.getLayoutParams().width = width;
        intercept.requestLayout();
    }

    /** The least width of the row of items, within the holder width. */
    public void setRayLayoutMinimumWidth(int width) {
        items.setMinimumWidth(holderWidth > 0 ? Math.min(width, holderWidth) : width);
    }

    public void setMenuDirection(int direction) {
        this.direction = direction;
        arrange();
    }

    public void addItem(View item, View.OnClickListener listener) {
        item.setOnClickListener(listener);
        items.addView(item);
        gap(item);
    }

    /** 0 closes the menu, 1 opens it. */
    public void setState(int state) {
        this.state = state;
        boolean open = state == 1;
        items.setVisibility(open ? VISIBLE : GONE);
        intercept.setVisibility(open ? VISIBLE : GONE);
        frame.setBackgroundColor(open ? 0x80000000 : 0);
        hint.setText(open ? "×" : "+");
    }

    private void gap(View item) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        boolean vertical = items.getOrientation() == LinearLayout.VERTICAL;
        params.setMargins(vertical ? 0 : childGap, vertical ? childGap : 0, vertical ? 0 : childGap, vertical ? childGap : 0);
        item.setLayoutParams(params);
    }

    /** Items above (4), left of (3), below (2) or right of (1) the button. */
    private void arrange() {
        boolean vertical = direction == 2 || direction == 4;
        box.removeAllViews();
        box.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        items.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        boolean itemsFirst = direction == 3 || direction == 4;
        box.addView(itemsFirst ? items : hint);
        box.addView(itemsFirst ? hint : items);
        for (int i = 0; i < items.getChildCount(); i++) gap(items.getChildAt(i));
    }
}
