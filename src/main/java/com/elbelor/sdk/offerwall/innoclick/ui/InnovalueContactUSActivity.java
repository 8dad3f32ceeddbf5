/*
 * Shows a static screen with a white background, a top bar from ViewFactory and a padded,
 * full-size image loaded from resources. On first launch the user data comes from the launching
 * intent's serializable extra "mUser". On recreation it comes from the saved bundle under
 * "user_data", so onSaveInstanceState and onCreate must keep using the same key. That data fixes
 * the screen orientation and is handed to the top bar together with the listener. Both the open
 * and close transitions are turned off by passing zero animations.
 */
package com.elbelor.sdk.offerwall.innoclick.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Locale;

import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Drawables;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;

public class InnovalueContactUSActivity extends Activity {

	/**
	 * Tag passed to Logger for every message from this screen.
	 */
	static final String logTag = InnovalueContactUSActivity.class.getSimpleName();

	private InnovalueUserData userData;
	/**
	 * Built during field initialization with a reference to this activity, then handed to the top
	 * bar so its controls can act on the screen.
	 */
	private ContentListener listener = new ContactUsListener(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate()");
		// Zero for both animations removes the enter transition; finish does the same for the
		// exit.
		overridePendingTransition(0, 0);

		// A non-null bundle means the system is recreating the screen, so the copy written by
		// onSaveInstanceState is used instead of the intent.
		if(savedInstanceState != null) {
			userData = (InnovalueUserData)savedInstanceState.getSerializable("user_data");
		}
		else {
			Intent currentIntent = getIntent();
			// A failed cast or deserialization lands in the catch, and the return stops onCreate
			// before any view is built without user data.
			try {
				userData = (InnovalueUserData)currentIntent.getSerializableExtra("mUser");
			} catch (Exception e) {
				// user data could not be read: notify and close
				Toast.makeText(this, Strings.get(Strings.USER_DATA_ERROR, Locale.getDefault().getLanguage()), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}

		// A window feature must be requested before setContentView, which is why this comes ahead
		// of the layout call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Portrait is locked outright; otherwise the screen stays in landscape but may follow the
		// sensor between the two landscape rotations.
		if(userData.isScreenOrientationPortrait()) {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(createLayout());
	}



	private View createLayout() {

		// main container
		LinearLayout mainLayout = new LinearLayout(this);
		{
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setBackgroundColor(ColorParser.parse("#ffffffff"));

			// top bar
			View topLayout = ViewFactory.createTopBar(this, listener, userData, "point");
			mainLayout.addView(topLayout);

			// contact us image
			ImageView contactUsImage = new ImageView(this);
			contactUsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			contactUsImage.setImageDrawable(Drawables.load(this.getResources(), "contact_us", 0));
			// 50 dp is converted to pixels for the device density, giving equal left and right
			// insets while top and bottom stay zero.
			contactUsImage.setPadding(ViewFactory.dpToPx(this, 50.0F), 0, ViewFactory.dpToPx(this, 50.0F), 0);
			mainLayout.addView(contactUsImage);
		}

		return mainLayout;
	}


	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(logTag, "onCreate()");
	}


	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(logTag, "onCreate()");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, "onCreate()");
	}


	@Override
	public void finish() {
		super.finish();
		Logger.error(logTag, "finish");
		// Runs after super.finish so the exit animation is replaced with none.
		overridePendingTransition(0, 0);
	}

	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreate reads when the bundle is non-null.
		outState.putSerializable("user_data", userData);
  }

}

// end of java
