package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.R;

/** The preview for a user who is not signed in: rewards need a sign-in. */
public class DefaultPopAnonymousMessageView extends PopMessageView {
    private final PopMessageCard card;

    public DefaultPopAnonymousMessageView(@NonNull Context context) {
        super(context);
        card = new PopMessageCard(context);
        card.messageView.setText(R.string.bz_pop_anonymous_message);
        addView(card);
    }

    @Override
    public String getMessage() {
        return card.messageView.getText().toString();
    }

    @Override
    public void updateView(int remainSeconds) {
        card.showRemainSeconds(remainSeconds);
    }
}
