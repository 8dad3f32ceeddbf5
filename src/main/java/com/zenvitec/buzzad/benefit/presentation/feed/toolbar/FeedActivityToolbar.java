/*
 * Builds a toolbar view by inflating its layout into this FrameLayout during construction and
 * keeping references to the menu image, title text and inquiry button found in it. The inquiry
 * button starts out opening the inquiry page through InquiryManager with the constructor's context
 * and parameter. The public setters only forward listeners or text to the stored views, so they
 * rely on the constructor having run initView.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.util.InquiryManager;

@Deprecated
public class FeedActivityToolbar extends FrameLayout {
    private ImageView menuImage;
    private TextView titleText;
    private ImageView inquiryButton;

    public FeedActivityToolbar(Context context, final String inquiryParam) {
        super(context);
        initView(context, inquiryParam);
    }

    private void initView(final Context context, final String inquiryParam) {
        inflate(context, R.layout.bz_view_feed_activity_toolbar, this);

        menuImage = findViewById(R.id.imageMenu);
        titleText = findViewById(R.id.textTitle);
        inquiryButton = findViewById(R.id.inquiryButton);

        inquiryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InquiryManager.showInquiryPage(context, inquiryParam);
            }
        });
    }

    public void setMenuOnClickListener(OnClickListener onClickListener) {
        menuImage.setOnClickListener(onClickListener);
    }

    @Deprecated
    public void setNavigationOnClickListener(OnClickListener onClickListener) {
        // Intentionally does nothing.
    }

    /**
     * Replaces the click listener set in initView, so after this call the button no longer opens
     * the inquiry page unless the new listener does so.
     */
    public void setOnInquiryClickListener(OnClickListener listener) {
        inquiryButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
