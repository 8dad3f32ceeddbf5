/*
 * A modal, non-cancelable dialog showing a spinner with an optional white message below it. It
 * uses a transparent dialog style and is centred horizontally. The layout is built in code in
 * init. The message TextView is created only when the initial message is non-empty, so setText
 * later has an effect only in that case. setText stores the new text and posts an empty message to
 * a Handler. That handler copies the text into the TextView on the thread whose Looper created the
 * dialog.
 */
package com.mellebex.libs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellebex.libs.R;
import com.mellebex.libs.S_Util;

public class TransparentProgressDialog extends Dialog {
	
	private TextView tv = null;
	ProgressBar progress = null; 
	String message = "";
	
	
	/**
	 * A Handler built without arguments binds to the creating thread's Looper, so handleMessage
	 * runs there even when setText is called from another thread. It reads the shared message
	 * field at delivery time, so only the latest text shows.
	 */
	Handler mTextHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			tv.setText(message);
		}
	};
	
	public TransparentProgressDialog(Context context, String msg) {
		super(context, R.style.TransparentProgressDialog);
		this.init(msg, Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
	}
	
	public TransparentProgressDialog(Context context, String msg, Typeface normalTypeface, Typeface boldTypeface) {
		super(context, R.style.TransparentProgressDialog);
		this.init(msg, normalTypeface, boldTypeface);
	}
	
	public void init(String msg, Typeface normalTypeface, Typeface boldTypeface) {
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(params);
		
		// Must come before addContentView, since window features can't be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setTitle(null);
		// Back presses and outside touches won't close it; only dismiss() ends it.
		setCancelable(false);
		setOnCancelListener(null);
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
		progress = new ProgressBar(getContext());
		layout.addView(progress, lp);
				
		message = msg;
		
		if (message.length() > 0) {
			ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
		    		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    // Puts a 5 px gap between the spinner and the message.
		    params2.setMargins(0, 5, 0, 0);
			tv = new TextView(getContext());
			tv.setTextColor(Color.WHITE);
			tv.setShadowLayer(1, 1, 1, getContext().getResources().getColor(R.color.Fill_Gray_Dark));
			tv.setText(message);
		
			layout.addView(tv, params2);
		}
		
		addContentView(layout, lp);
		
		// Fonts are applied after all children are added so the message view is included.
		S_Util.setGlobalFont(layout, normalTypeface, boldTypeface);
		
	}
	
	@Override
	public void show() {
		super.show();
			
	}
	
	public void setText(String text) {
		if(tv != null) {
			message = text;
			mTextHandler.sendEmptyMessage(0);
		}
	}
}
