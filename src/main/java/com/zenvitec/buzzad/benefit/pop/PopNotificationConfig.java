package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.Nullable;

/** What the pop service's foreground notification shows. */
public class PopNotificationConfig {
    private final int smallIconResId;
    private final String title;
    private final String text;
    @Nullable
    private final Integer color;
    private final int notificationId;

    private PopNotificationConfig(Builder builder) {
        this.smallIconResId = builder.smallIconResId;
        this.title = builder.title;
        this.text = builder.text;
        this.color = builder.color;
        this.notificationId = builder.notificationId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public static class Builder {
        private int smallIconResId;
        private String title;
        private String text;
        private Integer color;
        private int notificationId = 5000;

        /** Defaults: the app's icon and name, and the pop notification text. */
        public Builder(Context context) {
            smallIconResId = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : R.drawable.bz_pop_ic_notification;
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            text = context.getString(R.string.bz_pop_notification_text);
        }

        public Builder smallIconResId(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder color(Integer color) {
            this.color = color;
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public PopNotificationConfig build() {
            return new PopNotificationConfig(this);
        }
    }
}
