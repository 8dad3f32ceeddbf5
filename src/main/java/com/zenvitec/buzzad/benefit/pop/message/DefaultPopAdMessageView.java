package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.R;

/** "Open the feed for N points", with the countdown. */
public class DefaultPopAdMessageView extends PopAdMessageView {
    private final PopMessageCard card;

    public DefaultPopAdMessageView(@NonNull Context context) {
        super(context);
        card = new PopMessageCard(context);
        addView(card);
    }

    @Override
    public String getMessage() {
        return card.messageView.getText().toString();
    }

    @Override
    public void updateView(int remainSeconds) {
        card.messageView.setText(getContext().getString(R.string.bz_pop_feed_open_reward_message, getReward()));
        card.showRemainSeconds(remainSeconds);
    }
}
