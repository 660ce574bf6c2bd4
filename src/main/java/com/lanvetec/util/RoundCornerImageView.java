package com.lanvetec.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvetec.common.R;

/**
 * An ImageView whose drawing is clipped to a rectangle with rounded corners of the given radius
 * (px); a radius of 0 draws it square.
 */
public class RoundCornerImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.RoundCornerImageViewStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView,
				defStyle, 0);
		radius = a.getDimension(R.styleable.RoundCornerImageView_radius, 0f);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		bounds.set(0, 0, w, h);
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
