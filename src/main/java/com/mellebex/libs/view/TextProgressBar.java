/*
 * A progress bar that draws a text label over its stock drawing. The label follows the right end
 * of the filled part and is clamped to stay inside the bar. When no text is set, the label shows
 * the current progress number. XML attributes feed the same setters used at run time. Setters for
 * text, colour, size and margin request a redraw, and onDraw re-reads all these fields on every
 * pass. onDraw and the synchronized setters lock on the same object.
 */
package com.mellebex.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mellebex.libs.R;

public class TextProgressBar extends ProgressBar {

	private Paint textPaint;
	private int textColor = 0xFF000000;
	private float textMargin = 6;
	private float textSize = 15;
	/**
	 * Never null: setText maps null to an empty string, which selects the progress-number label.
	 */
	private String overlayText = "";
	
	Typeface textTypeface = Typeface.DEFAULT;

	public TextProgressBar(Context context) {
		super(context);
		_init(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(context, attrs);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(context, attrs);
	}

	private void _init(Context context, AttributeSet attrs) {
		if (attrs != null) {

			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.TextProgressBar);
			// getString gives null for a missing attribute; setText turns that into the empty
			// label.
			setText(a.getString(R.styleable.TextProgressBar_text));
			setTextColor(a.getColor(R.styleable.TextProgressBar_textColor,
					textColor));
			setTextSize(a.getDimension(R.styleable.TextProgressBar_textSize,
					textSize));
			setTextMargin(a.getDimension(
					R.styleable.TextProgressBar_textMargin, textMargin));
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
			super.onDraw(canvas);
			canvas.save();
		
			int curProgress = getProgress();
			// An empty label draws the current progress value, taken anew on each draw.
			String label = overlayText.length() == 0 ? String.valueOf(curProgress) : overlayText;
	
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(textColor);
			// Built anew on each draw so it always carries the latest colour, size and typeface.
			textPaint.setTextSize(textSize);
			textPaint.setTypeface(textTypeface);
			
			Rect rect = new Rect();
			textPaint.getTextBounds(label, 0,
					label.length(), rect);
	
			int w = this.getWidth();
			int h = this.getHeight();
			
			float txtLen = textPaint.measureText(label);
			int max = this.getMax();
			// Scale is the filled fraction. With width 200, progress 50 and max 100, ts is 100.
			double scale = (double) curProgress / (double) max;
			double ascent = Math.abs(textPaint.ascent());
			final double descent = textPaint.descent();
	
			double ts = w * scale;
			int ty = (int) (h / 2);
	
			// Places the label's right edge margin px left of the fill end. A 20 px wide label
			// with margin 6 gives tx = 100-20-6 = 74.
			int tx = (int) ((ts - rect.width()) - textMargin);
			// Subtracting the bounds' centerY from h/2 puts the text's visual middle at the bar's
			// middle.
			int ly = (int) (ty - rect.centerY());
	
			// keep the text inside the bar
			tx = tx <= textMargin ? (int) (textMargin) : tx;
			// The low clamp keeps a label near progress 0 (negative tx) at the margin. This one
			// stops it passing the right edge, for example 200-20-6 = 174 at full progress.
			tx = tx > w - txtLen - textMargin ? (int) (w - txtLen - textMargin)
					: tx;
			
			canvas.drawText(label, tx, ly, textPaint);
			
	
			canvas.restore();
		}
	}

	public String getText() {
		return overlayText;
	}

	public synchronized void setText(String text) {
		if(text != null)
			this.overlayText = text;
		else
			this.overlayText = "";
		
		postInvalidate();
	}
	
	
	public Typeface getTextTypeface() {
		return textTypeface;
	}
	
	/**
	 * No redraw is requested here; the new typeface appears on the next draw.
	 */
	public void setTextTypeface(Typeface textTypeface) {
		this.textTypeface = textTypeface;
	}

	public int getTextColor() {
		return textColor;
	}

	public synchronized void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public float getTextSize() {
		return textSize;
	}

	private void setTextMargin(float TextMargin) {
		this.textMargin = TextMargin;
		postInvalidate();
	}

	public float TextMargin() {
		return textMargin;
	}

	public synchronized void setTextSize(float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}
	
}
