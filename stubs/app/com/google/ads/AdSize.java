/*
 * Stand-in for the old ad SDK's com.google.ads.AdSize (not the real SDK): only the two banner
 * sizes that the app's callers name.
 */
package com.google.ads;

/**
 * A banner size in dips.
 */
public class AdSize {

	/** The phone banner, 320x50. */
	public static final AdSize BANNER = new AdSize(320, 50);
	/** The tablet banner, 468x60. */
	public static final AdSize IAB_BANNER = new AdSize(468, 60);

	/**
	 * Never read: the SDK's AdSize exposes these through getWidth and getHeight.
	 */
	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
