package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executors;

/** The custom preview message campaign's text and icon. */
public class PopCustomMessageView extends PopMessageView {
    private final PopMessageCard card;

    public PopCustomMessageView(@NonNull Context context) {
        super(context);
        card = new PopMessageCard(context);
        addView(card);
    }

    @Override
    public String getMessage() {
        return card.messageView.getText().toString();
    }

    public void setMessage(String message) {
        card.messageView.setText(message);
    }

    @Override
    public void updateView(int remainSeconds) {
        card.showRemainSeconds(remainSeconds);
    }

    /** Loads the campaign icon in the background; without a URL or on failure no icon shows. */
    public void loadIcon(@Nullable String iconUrl) {
        if (iconUrl == null || iconUrl.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            try (InputStream in = new URL(iconUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> {
                        card.iconView.setImageBitmap(bitmap);
                        card.iconView.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception ignored) {
                // the preview shows without its icon
            }
        });
    }
}
