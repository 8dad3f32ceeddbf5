/*
 * Shows the user's point entries fetched over the network. onCreate restores user data the same
 * way the other screens do and builds the whole view tree once, keeping references to the list,
 * empty-state and progress views. It then starts a PointRequest whose results come back through
 * PointDataListener. The list panel and the empty panel both start hidden, with a spinner stacked
 * over them in a FrameLayout. updateList makes exactly one of the two panels visible, depending on
 * whether pointData has items. updateList, hideProgress and pointData are package-visible, so the
 * listener classes in this package can fill the data and refresh the screen.
 */
package com.elbelor.sdk.offerwall.innoclick.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import com.elbelor.sdk.offerwall.innoclick.adapter.PointAdapter;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.data.PointData;
import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;
import com.elbelor.sdk.offerwall.innoclick.listener.PointListener;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.network.PointRequest;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;

public class InnovaluePointActivity extends Activity {

	static final String logTag = InnovaluePointActivity.class.getSimpleName();

	/**
	 * Created on the first non-empty update and reused afterwards, so later updates only swap the
	 * data and notify the list.
	 */
	private PointAdapter 						adapter 		= null;
	/**
	 * pointListener receives the request results, while listener is handed to the top bar.
	 */
	private PointListener 					pointListener = new PointDataListener(this);
	private ContentListener 				listener = new PointViewListener(this);

	private InnovalueUserData               userData = null;
	/**
	 * Replaced with a fresh instance in onCreate before the request starts, so updateList never
	 * sees the initial null when called after that.
	 */
	PointData                               pointData = null;
	/**
	 * The views below are assigned in buildLayout and createProgressView; updateList and the
	 * progress methods rely on them being set first.
	 */
	private LinearLayout                    listLayout;
	private LinearLayout                    emptyLayout;
	private TextView                        emptyText;
	private ProgressBar                     progressBar;
	private ListView					listView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate()");
		// Zero for both animations removes the enter transition; finish removes the exit one the
		// same way.
		overridePendingTransition(0, 0);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A non-null bundle means recreation, so the copy stored by onSaveInstanceState is used
		// rather than the intent.
		if(savedInstanceState != null) {
			userData = (InnovalueUserData)savedInstanceState.getSerializable("user_data");
		}
		else {
			Intent currentIntent = getIntent();
			try {
				// A failed read lands in the catch, and the return keeps onCreate from building
				// views or sending a request.
				userData = (InnovalueUserData)currentIntent.getSerializableExtra("mUser");
			} catch (Exception e) {
				// user data could not be read: notify and close
				Toast.makeText(this, Strings.get(Strings.USER_DATA_ERROR, Locale.getDefault().getLanguage()), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		
		// Must run before showProgress, because progressBar is only created inside this call.
		buildLayout();
		
		pointData = new PointData();
		showProgress();

		// The request starts last, after the views and pointData exist, so results arriving
		// through the listener have something to update.
		PointRequest pointRequest = new PointRequest(this, userData.getUser(), pointListener);
		pointRequest.request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(logTag, "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(logTag, "onPause()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, "onDestroy()");
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	
	private View createProgressView() {
		RelativeLayout viewLayout = new RelativeLayout(this);
		{
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.VISIBLE);
			// 100 by 100 is in raw pixels, not dp, so the spinner's visible size changes with
			// screen density.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewLayout.addView(progressBar, params);
		}

		return viewLayout;
	}
	
	private void buildLayout() {
		
		// Portrait is locked outright; otherwise the screen stays in landscape but follows the
		// sensor between the two landscape rotations.
		if(userData.isScreenOrientationPortrait()) {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	
		// Main container 
		LinearLayout mainLayout = new LinearLayout(this);
		{
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setBackgroundColor(ColorParser.parse("#ffffffff"));
	
			// top bar
			View topLayout = ViewFactory.createTopBar(this, listener, userData, "point");
			mainLayout.addView(topLayout);
	
			// Stacks the list panel, the empty panel and the spinner in one area; the spinner is
			// added last, so it draws on top of both.
			FrameLayout viewLayout = new FrameLayout(this);
			{
				viewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	
				listLayout = new LinearLayout(this);
				{
					listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					listLayout.setOrientation(LinearLayout.VERTICAL);
					// Hidden until updateList decides between the list and the empty message.
					listLayout.setVisibility(View.GONE);
					viewLayout.addView(listLayout);

					{
						LinearLayout titleLayout = new LinearLayout(this);
						{
							titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							titleLayout.setOrientation(LinearLayout.HORIZONTAL);
							titleLayout.setGravity(Gravity.CENTER);
							// Top and bottom padding of 30 is given in raw pixels.
							titleLayout.setPadding(0, 30, 0, 30);
							listLayout.addView(titleLayout);

							LinearLayout confirmLayout0 = new LinearLayout(this);
							{
								// Zero width with weights 8 and 2 splits the header row 80/20
								// between the title column and the point column, matching whatever
								// widths the adapter rows use.
								confirmLayout0.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8.f));
								confirmLayout0.setOrientation(LinearLayout.VERTICAL);
								confirmLayout0.setGravity(Gravity.CENTER);
								titleLayout.addView(confirmLayout0);
								TextView messageView = new TextView(this);
								{
									messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									messageView.setText(Strings.get(Strings.POINT_HEADER_TITLE, userData.getUser().getLocaleCode()));
									messageView.setGravity(Gravity.CENTER);
									messageView.setTextColor(ColorParser.parse("#ff000000"));
									messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
									confirmLayout0.addView(messageView);
								}
							}

							LinearLayout confirmLayout1 = new LinearLayout(this);
							{
								confirmLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.f));
								confirmLayout1.setOrientation(LinearLayout.VERTICAL);
								confirmLayout1.setGravity(Gravity.CENTER);
								titleLayout.addView(confirmLayout1);
								TextView messageView = new TextView(this);
								{
									messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
									messageView.setText(Strings.get(Strings.POINT_HEADER_POINT, userData.getUser().getLocaleCode()));
									messageView.setGravity(Gravity.CENTER);
									messageView.setTextColor(ColorParser.parse("#ff000000"));
									messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
									confirmLayout1.addView(messageView);
								}
							}
						}
					}

					{
						LinearLayout bar = new LinearLayout(this);
						{
							// A 2-pixel gray rule separates the header from the list.
							bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
							// setBackground exists from API 16 on; older levels fall back to
							// setBackgroundDrawable with the same color.
							if(Build.VERSION.SDK_INT >= 16) 	bar.setBackground(new ColorDrawable(0xffdcdcdc));
							else 															bar.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
							listLayout.addView(bar);
						}
					}
					
					LinearLayout listLayoutContainer = new LinearLayout(this);
					{
						listLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						listLayoutContainer.setGravity(Gravity.CENTER);
						listLayoutContainer.setOrientation(LinearLayout.VERTICAL);
						listLayoutContainer.setBackgroundColor(ColorParser.parse("#00000000"));
						listLayout.addView(listLayoutContainer);
				
						listView = new ListView(this);
						{
							listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							// A transparent cache color hint keeps the list from painting an
							// opaque color behind its rows while scrolling.
							listView.setCacheColorHint(ColorParser.parse("#00000000"));
							listView.setHorizontalFadingEdgeEnabled(false);
							listView.setVerticalFadingEdgeEnabled(false);
							// One-pixel dividers in the same gray as the header rule.
							listView.setDivider(new ColorDrawable(0xffdcdcdc));
							listView.setDividerHeight(1);
							listView.setFastScrollEnabled(false);
							listView.setFooterDividersEnabled(false);
							listView.setHeaderDividersEnabled(false);
							listView.setSmoothScrollbarEnabled(true);
							listLayoutContainer.addView(listView);
						}
					}
				}
				
				emptyLayout = new LinearLayout(this);
				{
					emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					emptyLayout.setOrientation(LinearLayout.VERTICAL);
					// Also starts hidden, so only the spinner is visible until the first
					// updateList call.
					emptyLayout.setVisibility(View.GONE);
					emptyLayout.setGravity(Gravity.CENTER);
					viewLayout.addView(emptyLayout);
					emptyText = new TextView(this);
					{
						emptyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						emptyText.setTextColor(ColorParser.parse("#ff7c7c7c"));
						emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						emptyLayout.addView(emptyText);
					}
				}
	
				{
					View pv = createProgressView();
					viewLayout.addView(pv);
				}
				
			}
			mainLayout.addView(viewLayout);
		} // end of main

		setContentView(mainLayout);
	}

	final void updateList() {
		// Requires pointData and its item list to be non-null. A list with at least one item shows
		// the list panel; an empty list shows the message.
		if(pointData.getItems().size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// Clears any earlier empty-state text so it is not kept on the hidden panel.
			emptyText.setText(null);
			if(adapter != null) {
				// The existing adapter gets the new data and is notified, which keeps the list's
				// adapter instance unchanged across updates.
				adapter.setData(pointData);
				adapter.notifyDataSetChanged();
			}
			else {
				// First non-empty result: the adapter is created and attached to the ListView only
				// once.
				adapter = new PointAdapter(this, pointData);
				listView.setAdapter(adapter);
			}
		}
		else {
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			// The empty message is looked up in the user's locale each time the list comes back
			// empty.
			emptyText.setText(Strings.get(Strings.POINT_EMPTY_MESSAGE, userData.getUser().getLocaleCode()));
		}
	}

	private void showProgress() {
		// Assumes buildLayout has already run, since progressBar is created there.
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {

		// Package-visible so the data listener can hide the spinner; only showProgress makes it
		// visible again.
		progressBar.setVisibility(View.GONE);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.debug(logTag, "onSaveInstanceState()");
		// Same key that onCreate reads back when the bundle is non-null.
		outState.putSerializable("user_data", userData);
  }

	
	
}

// end of java
