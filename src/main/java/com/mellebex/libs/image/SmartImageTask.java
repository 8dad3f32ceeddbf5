package com.mellebex.libs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Loads one SmartImage on a worker thread and hands the bitmap (null on failure) to the main
 * thread, unless the task was cancelled first.
 */
public class SmartImageTask implements Runnable {
    private final Context context;
    private final SmartImage image;
    private OnCompleteHandler onCompleteHandler;
    private volatile boolean cancelled = false;

    /** Receives the bitmap on the main thread; subclasses override onComplete. */
    public static class OnCompleteHandler extends Handler {
        public OnCompleteHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            onComplete((Bitmap) msg.obj);
        }

        public void onComplete(Bitmap bitmap) {
        }
    }

    /** Told when a load has ended, whether it gave an image or not. */
    public static abstract class OnCompleteListener {
        public abstract void onComplete();
    }

    public SmartImageTask(Context context, SmartImage image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public void run() {
        Bitmap bitmap = image == null ? null : image.getBitmap(context);
        if (!cancelled && onCompleteHandler != null) {
            onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(0, bitmap));
        }
    }

    public void setOnCompleteHandler(OnCompleteHandler handler) {
        this.onCompleteHandler = handler;
    }

    public void cancel() {
        cancelled = true;
    }
}
