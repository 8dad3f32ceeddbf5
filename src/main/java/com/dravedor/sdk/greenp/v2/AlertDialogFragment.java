/*
 * Shows an alert with a title, a message and one or two buttons, configured through public fields
 * and the static setters before the view is built. onCreateView reads title, message, button
 * labels, themeColored and buttonMode only once, so changing them afterwards does not reach an
 * existing view. Both buttons route to onClick, which forwards to the matching optional listener
 * and then dismisses the dialog.
 */
package com.dravedor.sdk.greenp.v2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AlertDialogFragment extends TransparentDialogFragment implements View.OnClickListener {
    public String title;
    public String message;

    public String leftText;
    public String rightText;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;
    public boolean themeColored = false;
    /**
     * buttonMode 1 shows only the left button labelled leftText. 2 shows both buttons labelled
     * leftText and rightText. Any other value, including the default 0, shows only the left button
     * with the text from its layout.
     */
    public int buttonMode = 0;
    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    /**
     * These static setters take the dialog as an argument and only store the text, so they must
     * run before the dialog is shown for the text to appear.
     */
    public static void setMessage(AlertDialogFragment dialog, String message) {
        dialog.message = message;
    }

    public static void setTitle(AlertDialogFragment dialog, String title) {
        dialog.title = title;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_dialog_left) {
            if (leftListener != null) {
                leftListener.onClick(view);
            }
        } else if (id == R.id.btn_dialog_right) {
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        }
        // Dismiss runs after every click, whether or not a listener was set, so a listener cannot
        // keep the dialog open.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adbc_gr_dialog_alert_fragment, container, false);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) rootView.findViewById(R.id.tv_dialog_contents)).setText(message);
        Button leftButton = rootView.findViewById(R.id.btn_dialog_left);
        Button rightButton = rootView.findViewById(R.id.btn_dialog_right);
        if (themeColored) {
            // The theme color resource is read as a string and parsed, so it must resolve to a
            // form Color.parseColor accepts, such as #RRGGBB; otherwise parseColor throws.
            leftButton.setTextColor(Color.parseColor(getString(R.color.greenp_theme_color)));
            rightButton.setTextColor(Color.parseColor("#000000"));
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (buttonMode == 1) {
            leftButton.setText(leftText);
            rightButton.setVisibility(View.GONE);
            // The divider line is hidden together with the right button whenever only one button
            // shows.
            rootView.findViewById(R.id.v_line_dialog_1).setVisibility(View.GONE);
        } else if (buttonMode == 2) {
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        } else {
            rightButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.v_line_dialog_1).setVisibility(View.GONE);
        }
        return rootView;
    }
}
