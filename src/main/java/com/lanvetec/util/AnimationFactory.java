package com.lanvetec.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Card flip between the children of a ViewAnimator: the shown child turns edge-on around the Y
 * axis, then the next child turns in from the other edge.
 */
public class AnimationFactory {

	/** Length of one whole flip; each half takes half of it. */
	private static final long FLIP_DURATION = 500;

	/** Which way the card turns; only the sense of rotation differs. */
	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/**
	 * Flips to the next child, wrapping from the last child to the first. The child is switched
	 * at once, so two calls back to back land on the child shown before them.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		float degrees = (dir == FlipDirection.LEFT_RIGHT) ? 90f : -90f;
		long half = FLIP_DURATION / 2;

		Animation outFlip = new FlipAnimation(0f, degrees);
		outFlip.setDuration(half);
		outFlip.setInterpolator(new AccelerateInterpolator());

		Animation inFlip = new FlipAnimation(-degrees, 0f);
		inFlip.setDuration(half);
		inFlip.setStartOffset(half);
		inFlip.setInterpolator(new DecelerateInterpolator());

		viewAnimator.setOutAnimation(outFlip);
		viewAnimator.setInAnimation(inFlip);
		viewAnimator.showNext();
	}

	/**
	 * Turns a view around its vertical centre line from one angle to another, in perspective.
	 */
	private static class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private Camera camera;
		private float centerX;
		private float centerY;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			// Before its start offset the view is held edge-on, so it stays hidden.
			setFillBefore(true);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
