/*
 * Stand-in for the old ad SDK's com.google.ads.AdRequest (not the real SDK): an empty request.
 */
package com.google.ads;

/**
 * A request for an ad; carries nothing.
 */
public class AdRequest {

	public AdRequest() {
	}
}
