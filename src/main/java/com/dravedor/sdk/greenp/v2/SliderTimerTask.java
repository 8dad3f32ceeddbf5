/*
 * Timer task that, each time it fires, posts the slider's slide runnable to the slider's handler,
 * so the slide runs on that handler's thread instead of the timer thread.
 */
package com.dravedor.sdk.greenp.v2;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

import java.util.TimerTask;

public class SliderTimerTask extends TimerTask {

    public final ImageSlider slider;

    public SliderTimerTask(ImageSlider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.handler.post(slider.slideRunnable);
    }
}
