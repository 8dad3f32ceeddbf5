/*
 * A ViewPager whose swipe paging can be switched off with setPagingEnabled. While paging is
 * disabled, the pager neither intercepts nor consumes touch events, so the gestures go to child
 * views instead. Paging starts enabled in both constructors.
 */
package com.mellebex.libs.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MellebexViewPager extends ViewPager {
	
	/**
	 * 是否可以滑动
	 */
	private boolean mIsEnabled;

	public MellebexViewPager(Context context) {
		super(context);
		mIsEnabled = true;
	}

	public MellebexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mIsEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		// Not intercepting leaves the gesture with the child views.
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsEnabled) {
			return super.onTouchEvent(event);
		}
		// Returning false tells the parent that the pager did not consume this event.
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.mIsEnabled = enabled;
	}
}
