package com.ralnezo.sdk.ui;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows a server date ("yyyy-MM-dd HH:mm:ss") as "yyyy.MM.dd"; text that is no such date is shown
 * as it is, and a null date as nothing.
 */
public final class DateTextUtils {
    private DateTextUtils() {
    }

    public static void setFormattedDate(TextView view, String date) {
        if (date == null) {
            view.setText("");
            return;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            view.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(in.parse(date)));
        } catch (ParseException e) {
            view.setText(date);
        }
    }
}
