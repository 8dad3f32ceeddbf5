package com.dravedor.sdk.greenp.v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The SDK's button in its regular weight.
 */
public class RegularButton extends AppCompatButton {

    public RegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
