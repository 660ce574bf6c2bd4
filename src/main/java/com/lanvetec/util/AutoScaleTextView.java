package com.lanvetec.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanvetec.common.R;

/**
 * A TextView that shrinks its text until the widest line fits its width, but never below the
 * minimum text size. A minimum larger than the size from XML is used as it is. Sizes are in px.
 */
public class AutoScaleTextView extends TextView {

	private Paint measurePaint;
	private float preferredTextSize;
	private float minTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.autoScaleTextViewStyle);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		preferredTextSize = getTextSize();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView,
				defStyle, 0);
		minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 0f);
		a.recycle();
		measurePaint = new Paint();
		refitText();
	}

	/**
	 * Sets the size, in px, that the text never shrinks below, and fits the text again.
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		refitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText();
		}
	}

	/**
	 * Picks the largest size not above the preferred size at which the text fits, and not below
	 * the minimum. Before the first layout the width is unknown, so only the minimum applies.
	 */
	private void refitText() {
		// The TextView constructor sets the text before this class's fields are ready.
		if (measurePaint == null) {
			return;
		}
		float size = preferredTextSize;
		int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (available > 0) {
			String text = getText().toString();
			measurePaint.set(getPaint());
			measurePaint.setTextSize(size);
			while (size > minTextSize && widestLine(text) > available) {
				size = Math.max(minTextSize, size - 1f);
				measurePaint.setTextSize(size);
			}
		}
		size = Math.max(size, minTextSize);
		if (size > 0 && size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private float widestLine(String text) {
		float widest = 0f;
		for (String line : text.split("\n")) {
			widest = Math.max(widest, measurePaint.measureText(line));
		}
		return widest;
	}
}
