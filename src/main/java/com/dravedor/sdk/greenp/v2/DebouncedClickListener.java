/*
 * Passes a click to onDebouncedClick only when no click was passed in the last second; other
 * clicks are dropped. The flag is reset by a Handler post delayed 1000 ms on the thread that got
 * the click.
 */
package com.dravedor.sdk.greenp.v2;

import android.os.Handler;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public boolean enabled = true;

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View v) {
        if (enabled) {
            enabled = false;
            onDebouncedClick(v);
            // 1 second delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enabled = true;
                }
            }, 1000);
        }
    }
}
