package kr.evlevan.goodcoin.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The lock screen's slider. The thumb rests in the middle; dragged to the right end it unlocks
 * with the right listener, to the left end with the left one, else it springs back.
 */
public class UnlockBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnUnlockListener {
        void onUnlock();
    }

    private OnUnlockListener rightListener, leftListener;

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(50);
        setOnSeekBarChangeListener(this);
    }

    public void setOnUnlockListenerRight(OnUnlockListener listener) {
        rightListener = listener;
    }

    public void setOnUnlockListenerLeft(OnUnlockListener listener) {
        leftListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = getProgress();
        setProgress(50);
        if (progress >= 95 && rightListener != null)
            rightListener.onUnlock();
        else if (progress <= 5 && leftListener != null)
            leftListener.onUnlock();
    }
}
