package com.elbelor.sdk.offerwall.innoclick.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovaluePointActivity;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;

/**
 * The bars over the SDK's screens, built in code from the look in InnovalueUserData, and the small
 * helpers the screens share.
 */
public final class ViewFactory {
    private ViewFactory() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The offerwall's header ("list"): back, the title, the points button (which opens
     * InnovaluePointActivity) and close, each as the user data allows.
     */
    public static View create(final Activity activity, final ContentListener listener, final InnovalueUserData data, String type) {
        LinearLayout bar = bar(activity, data);
        if (!data.getVisibleTitle()) {
            bar.setVisibility(View.GONE);
            return bar;
        }
        String locale = data.getUser().getLocaleCode();
        if (data.getVisibleLeftButton()) bar.addView(button(activity, "<", v -> listener.onBackClick()));
        bar.addView(title(activity, data, data.getTitle()));
        if (data.getVisiblePointList()) {
            bar.addView(button(activity, Strings.get(Strings.POINT_TITLE, locale), v -> {
                Intent intent = new Intent(activity, InnovaluePointActivity.class);
                intent.putExtra("mUser", data);
                activity.startActivity(intent);
            }));
        }
        if (data.getVisibleRightButton()) bar.addView(button(activity, "X", v -> listener.onCloseClick()));
        return bar;
    }

    /** The bar of a sub screen ("point" and the contact-us picture): back and its title. */
    public static View createTopBar(Activity activity, final ContentListener listener, InnovalueUserData data, String type) {
        LinearLayout bar = bar(activity, data);
        String locale = data.getUser().getLocaleCode();
        bar.addView(button(activity, "<", v -> listener.onBackClick()));
        bar.addView(title(activity, data, "point".equals(type) ? Strings.get(Strings.POINT_TITLE, locale) : data.getTitle()));
        return bar;
    }

    /** The bar of the contact form: its title and close. */
    public static View createTitleBar(Activity activity, final ContentListener listener, InnovalueUserData data, String type) {
        LinearLayout bar = bar(activity, data);
        bar.addView(title(activity, data, Strings.get(Strings.CONTACT_TITLE, data.getUser().getLocaleCode())));
        bar.addView(button(activity, "X", v -> listener.onCloseClick()));
        return bar;
    }

    private static LinearLayout bar(Context context, InnovalueUserData data) {
        LinearLayout bar = new LinearLayout(context);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50)));
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(ColorParser.parse(data.getTitleBackgroundColor()));
        return bar;
    }

    private static TextView title(Context context, InnovalueUserData data, String text) {
        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        title.setGravity(Gravity.CENTER);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.getTitleTextSize());
        title.setTextColor(ColorParser.parse(data.getTitleTextColor()));
        return title;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
