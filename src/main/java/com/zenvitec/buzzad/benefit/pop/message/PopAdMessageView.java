package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

/** The preview of the reward the feed's ads give now. */
public abstract class PopAdMessageView extends PopMessageView {
    private int reward;

    public PopAdMessageView(@NonNull Context context) {
        super(context);
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
        updateView(getDurationInSeconds());
    }
}
