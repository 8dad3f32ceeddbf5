/*
 * Full-screen viewer for a bitmap passed in through the static bmpImage field, which the caller
 * sets before starting the activity. onCreate leaves with a toast when no bitmap is present.
 * Otherwise the bitmap is handed to the zoom view on the first window focus and faded in. Leaving
 * through the back key or the on-screen back button releases the zoom view's bitmap and clears the
 * static field. A later launch therefore needs a fresh bitmap.
 */
package com.mellebex.libs.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mellebex.libs.R;
import com.mellebex.libs.S_Log;

public class ViewImageActivity extends Activity {
	
	public static final String TAG = "ViewImageActivity";
	
	C_ZoomableImageView zoomView;
	public TextView nameText;
	public Button saveAsButton, backButton;
	
	boolean isInit = false;
	public String imageFilePath, imageFileName;
	/**
	 * Shared across all instances; it must be set before each launch and is cleared on exit.
	 */
	public static Bitmap bmpImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		
		if (bmpImage == null) {
			Toast.makeText(this, "이미지를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
			// Leaves through the same exit path, which tolerates a null zoomView.
			onBackPressed();
			return;
		}

		zoomView = (C_ZoomableImageView) findViewById(R.id.a_view_image_image);
		zoomView.setDefaultScale(1);
		

		
		ImageButton im = (ImageButton)findViewById(R.id.ibBack);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
			
		});
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Focus changes can repeat, so isInit makes the bitmap load and the 500 ms fade-in run
		// only once.
		if (!isInit) {
			
			isInit = true;

			if (bmpImage != null) {
				
				zoomView.setBitmap(bmpImage);
				Animation a = new AlphaAnimation(0, 1);
				a.setDuration(500);
				a.setRepeatCount(0);
				// Fill-after keeps the view fully opaque when the fade ends.
				a.setFillAfter(true);
				zoomView.startAnimation(a);

			}
		}
	}

	@Override
	public void onBackPressed() {
		S_Log.d(TAG, "Back Key Pressed...");
		
		// zoomView is not set yet when the image failed to load
		if (zoomView != null) {
			zoomView.resetBitmap();
		}
		// Cleared so the next launch can't show a stale image.
		bmpImage = null;

		this.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
