/*
 * Wraps a dialog_frame layout into a full-window, title-less dialog with a title, an icon, a
 * content area and up to three buttons. init inflates the frame, applies the typefaces to it and
 * hides every optional part. The setters then reveal only what the caller asks for. Until any
 * button setter runs, only the back button is shown, and it dismisses the dialog. Setting a
 * positive, middle or negative button hides the back button and shows the button bar. Those button
 * callbacks receive the dialog but do not dismiss it themselves.
 */
package com.mellebex.libs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellebex.libs.R;
import com.mellebex.libs.S_Util;

public class CustomDialog extends Dialog {

	/**
	 * View references found once in init; the setters below depend on init having run first.
	 */
	TextView titleText;
	ImageView titleImage;
	FrameLayout contentsLayout;
	LinearLayout buttonsLayout;
	Button okButton, midButton, cancelButton;

	FrameLayout midDivider;
	FrameLayout cancelDivider;

	ImageButton backButton;
	Typeface normalTypeface, boldTypeface;

	public CustomDialog(Context context) {
		super(context);
		init(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
	}

	public CustomDialog(Context context, Typeface normalTypeface,
			Typeface boldTypeface) {
		super(context);
		init(normalTypeface, boldTypeface);
	}

	/**
	 * requestWindowFeature has to run before setContentView, because Android rejects feature
	 * requests once content has been added. The transparent window background lets the layout draw
	 * its own frame.
	 */
	public void init(Typeface normalTypeface, Typeface boldTypeface) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		this.normalTypeface = normalTypeface;
		this.boldTypeface = boldTypeface;

		final CustomDialog dialog;
		dialog = this;

		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's own root layout params are not applied until
		// setContentView.
		final View layout = inflater.inflate(R.layout.dialog_frame, null);
		S_Util.setGlobalFont((ViewGroup) layout, normalTypeface, boldTypeface);

		titleText = (TextView) layout
				.findViewById(R.id.dialog_frame_title_text);
		titleImage = (ImageView) layout
				.findViewById(R.id.dialog_frame_title_image);
		titleImage.setVisibility(View.GONE);

		contentsLayout = (FrameLayout) layout
				.findViewById(R.id.dialog_frame_content_layout);
		buttonsLayout = (LinearLayout) layout
				.findViewById(R.id.dialog_frame_buttons_layout);
		buttonsLayout.setVisibility(View.GONE);

		okButton = (Button) layout.findViewById(R.id.dialog_frame_ok_button);
		okButton.setVisibility(View.GONE);
		// Default OK action is a plain dismiss; setPositiveButton replaces it with the caller's
		// listener.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		backButton = (ImageButton) layout
				.findViewById(R.id.dialog_frame_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		midButton = (Button) layout.findViewById(R.id.dialog_frame_mid_button);
		midButton.setVisibility(View.GONE);

		midDivider = (FrameLayout) layout
				.findViewById(R.id.dialog_frame_mid_button_divider);
		midDivider.setVisibility(View.GONE);

		cancelDivider = (FrameLayout) layout
				.findViewById(R.id.dialog_frame_cancel_button_divider);
		cancelDivider.setVisibility(View.GONE);

		cancelButton = (Button) layout
				.findViewById(R.id.dialog_frame_cancel_button);
		cancelButton.setVisibility(View.GONE);

		setContentView(layout);
		// The window is stretched to full width and height, so the layout controls where the
		// visible box sits.
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * Overloads Dialog's setTitle(CharSequence) with a String version that writes into the custom
	 * title text rather than a window title.
	 */
	public void setTitle(String text) {
		titleText.setText(text);
	}

	public void setTitleIcon(int resourceId) {
		// Loads the drawable through the context's resources and reveals the icon, which init hid.
		titleImage.setImageDrawable(getContext().getResources().getDrawable(
				resourceId));
		titleImage.setVisibility(View.VISIBLE);
	}

	public void setTitleIcon(Drawable drawable) {
		titleImage.setImageDrawable(drawable);
		titleImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates a message layout, fills its text view and adds it through setContentsLayout, so
	 * fonts are applied the same way as for custom content.
	 */
	public void setMessage(String message) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.layout_dialog_frame_message,
				null);

		((TextView) layout.findViewById(R.id.dialog_frame_message_text))
				.setText(message);

		setContentsLayout(layout);
	}

	public void setContentsLayout(View view) {
		// Views are added, not replaced: calling this or setMessage twice stacks both views in the
		// FrameLayout. The view must be a ViewGroup for the font cast.
		S_Util.setGlobalFont((ViewGroup) view, normalTypeface, boldTypeface);
		contentsLayout.addView(view);
	}

	public void setPositiveButton(final String text,
			final CustomDialog.OnClickListener listener) {
		final CustomDialog dialog = this;
		backButton.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.VISIBLE);
		okButton.setText(text);
		okButton.setVisibility(View.VISIBLE);
		// The callback gets this dialog so it can dismiss it; clicking does nothing else.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(dialog);
			}
		});
	}

	public void setMidButton(String text, final CustomDialog.OnClickListener listener) {
		final CustomDialog dialog = this;
		backButton.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.VISIBLE);
		midButton.setText(text);
		midButton.setVisibility(View.VISIBLE);
		// The divider next to the middle button is shown together with it, so the bar only
		// separates buttons that are visible.
		midDivider.setVisibility(View.VISIBLE);
		midButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(dialog);
			}
		});
	}

	public void setNegativeButton(String text, final CustomDialog.OnClickListener listener) {
		final CustomDialog dialog = this;
		backButton.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.VISIBLE);
		cancelButton.setText(text);
		cancelButton.setVisibility(View.VISIBLE);
		cancelDivider.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(dialog);
			}
		});
	}


	public interface OnClickListener {
		void onClick(CustomDialog dialog);
	}
}
