/*
 * Draws a progress bar as a row of separate blocks, one per unit of the maximum. It does this
 * instead of drawing the stock progress drawable. Padding and the three colours start at built-in
 * defaults, which XML attributes can override. _init reads those attributes first and only then
 * builds the paints, so the paints pick up the overridden colours. onDraw colours each block by
 * comparing its index with the primary and secondary progress.
 */
package com.mellebex.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mellebex.libs.R;

public class C_DividedProgressBar extends ProgressBar {

	/**
	 * Gap in pixels trimmed from each block's edge, so neighbouring blocks are separated by left
	 * plus right padding (2 px by default).
	 */
	private int barPaddingLeft = 1;
	private int barPaddingRight = 1;
	private int barPaddingTop = 1;
	private int barPaddingBottom = 1;

	private int barProgressColor = 0xffff436b;
	private int barSecondaryProgressColor = 0xffeaeaea;
	private int barBackgroundColor = 0xffdddddd;

	/**
	 * These initial paints are replaced in _init; only the ones built there are used for drawing.
	 */
	private Paint progressPaint = new Paint();
	private Paint secondaryProgressPaint = new Paint();
	private Paint backgroundPaint = new Paint();

	public C_DividedProgressBar(Context context) {
		super(context);
		_init(context, null);
	}

	public C_DividedProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		_init(context, attrs);
	}

	public C_DividedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(context, attrs);
	}

	private void _init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.DividedProgressBar);

			parseAttributes(arr);
		}

		progressPaint = new Paint();
		progressPaint.setColor(barProgressColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);

		secondaryProgressPaint = new Paint();
		secondaryProgressPaint.setColor(barSecondaryProgressColor);
		secondaryProgressPaint.setStyle(Paint.Style.FILL);
		secondaryProgressPaint.setAntiAlias(true);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(barBackgroundColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);
	}

	/**
	 * Dimension attributes come back in pixels as floats and are truncated to int. Missing
	 * attributes keep the current field value.
	 */
	private void parseAttributes(TypedArray arr) {
		barPaddingLeft = (int) arr.getDimension(
				R.styleable.DividedProgressBar_barPaddingLeft, barPaddingLeft);
		barPaddingRight = (int) arr.getDimension(
				R.styleable.DividedProgressBar_barPaddingRight,
				barPaddingRight);
		barPaddingTop = (int) arr.getDimension(
				R.styleable.DividedProgressBar_barPaddingTop, barPaddingTop);
		barPaddingBottom = (int) arr.getDimension(
				R.styleable.DividedProgressBar_barPaddingBottom,
				barPaddingBottom);

		barProgressColor = arr.getColor(
				R.styleable.DividedProgressBar_barProgressColor,
				barProgressColor);
		barSecondaryProgressColor = arr.getColor(
				R.styleable.DividedProgressBar_barSecondaryProgressColor,
				barSecondaryProgressColor);
		barBackgroundColor = arr.getColor(
				R.styleable.DividedProgressBar_barBackgroundColor,
				barBackgroundColor);

		arr.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		
		int w = getWidth();
		int h = getHeight();
		
		Rect r = new Rect();
		
		int maxProgress = getMax();
		int progress = getProgress();
		int secondaryProgress = getSecondaryProgress();
		// For example, with width 100 and max 10, wBlock is 10. Block 3 then spans left 1+30=31 to
		// right 30+10-1=39, between top padding and h minus bottom padding.
		float wBlock = w * 1.0f / getMax();

		// one block per progress unit
		for (int cProgress = 0; cProgress < maxProgress; cProgress++) {
			float blockStart = cProgress * wBlock;
			r.left = (int) (barPaddingLeft + blockStart);
			r.right = (int) (blockStart + wBlock - barPaddingRight);
			r.top = barPaddingTop;
			r.bottom = h - barPaddingBottom;
			
			// Primary progress wins over secondary. With progress 3 and secondary 6, blocks 0–2
			// use the progress colour, 3–5 the secondary colour and the rest the background
			// colour.
			if (cProgress < progress) {
				canvas.drawRect(r, progressPaint);
			} else if (cProgress < secondaryProgress) {
				canvas.drawRect(r, secondaryProgressPaint);
			} else {
				canvas.drawRect(r, backgroundPaint);
			}
		}

	}
}
