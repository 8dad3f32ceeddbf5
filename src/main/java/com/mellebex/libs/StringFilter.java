package com.mellebex.libs;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filters for EditText: typed characters outside the allowed set are dropped.
 */
public class StringFilter {
    private static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]+$");
    private static final Pattern ALPHANUMERIC_HANGUL = Pattern.compile("^[a-zA-Z0-9\u3131-\u318E\uAC00-\uD7A3\u318D\u119E\u11A2\u2022\u2025\u00B7\uFE55]+$");

    public StringFilter(Context context) {
    }

    public InputFilter allowAlphanumeric = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return keep(source, start, end, ALPHANUMERIC);
        }
    };

    public InputFilter allowAlphanumericHangul = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return keep(source, start, end, ALPHANUMERIC_HANGUL);
        }
    };

    /** null keeps the input as typed; otherwise only its allowed characters stay. */
    private static CharSequence keep(CharSequence source, int start, int end, Pattern allowed) {
        CharSequence typed = source.subSequence(start, end);
        if (typed.length() == 0 || allowed.matcher(typed).matches()) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < typed.length(); i++) {
            if (allowed.matcher(String.valueOf(typed.charAt(i))).matches()) {
                kept.append(typed.charAt(i));
            }
        }
        return kept;
    }
}
