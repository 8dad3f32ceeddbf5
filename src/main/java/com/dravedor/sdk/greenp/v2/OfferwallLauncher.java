/*
 * Runnable that opens OfferwallActivity from the given activity. It passes the builder's title,
 * the newsFeed flag and the builder's referrer as extras named title, newsfeed and referrer. An
 * empty title is replaced by the default string resource and written back into the builder, so
 * later launches reuse it. Any exception while starting is printed and swallowed.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class OfferwallLauncher implements Runnable {
    public final Activity activity;
    public final OfferwallBuilder builder;
    public final boolean newsFeed;

    public OfferwallLauncher(OfferwallBuilder builder, Activity activity, boolean newsFeed) {
        this.builder = builder;
        this.activity = activity;
        this.newsFeed = newsFeed;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(builder.title)) {
                builder.title = activity.getString(R.string.adbc_gr_common_title);
            }
            String title = builder.title;
            Activity ctx = activity;
            boolean usePush = newsFeed;
            String referrer = builder.referrer;
            Intent intent = new Intent(ctx, OfferwallActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("newsfeed", usePush);
            intent.putExtra("referrer", referrer);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
