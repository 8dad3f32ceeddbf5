package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.pop.R;

/** The default previews' look: an optional icon, a message and the countdown line, on a white card. */
class PopMessageCard extends LinearLayout {
    final ImageView iconView;
    final TextView messageView;
    final TextView descriptionView;

    PopMessageCard(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(padding);
        setBackground(card);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(padding * 3, padding * 3));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        texts.addView(messageView);
        texts.addView(descriptionView);
        addView(texts);
    }

    void showRemainSeconds(int remainSeconds) {
        descriptionView.setText(getContext().getString(R.string.bz_pop_message_view_description, remainSeconds));
    }
}
