/*
 * Stand-in for the in-app billing helper IabHelper (a stand-in, not the store's sample code): no
 * store is reached. Setup succeeds, a purchase ends unpaid (cancelled by the user), and a query
 * finds nothing owned, unless a test marked an item owned with setOwnedForTest.
 */
package com.pelnenex.util;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Answers every billing call on the UI thread, through a Handler on the main looper, as the store
 * would after a round trip.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Items marked owned by a test; nothing in the app adds to it.
	 */
	private static final Set<String> ownedForTest = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLog;
	private boolean disposed;
	private int requestCode = -1;

	/** Called when setup finishes. */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/** Called when a purchase flow finishes. */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** Called when an inventory query finishes. */
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * Both are ignored; the sample helper keeps them to bind to the store and to check purchase
	 * signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * For tests only: marks the item owned, so a purchase answers "already owned" (response 7) and
	 * a query finds it; null clears every mark. The app never calls this.
	 */
	public static void setOwnedForTest(String sku) {
		synchronized (ownedForTest) {
			if (sku == null)
				ownedForTest.clear();
			else
				ownedForTest.add(sku);
		}
	}

	private static boolean isOwned(String sku) {
		synchronized (ownedForTest) {
			return ownedForTest.contains(sku);
		}
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/**
	 * Setup always succeeds.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Ends unpaid: the user cancelled, or response 7 if a test marked the item owned.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		logDebug("Launching purchase flow for " + sku);
		this.requestCode = requestCode;
		final IabResult result = isOwned(sku)
				? new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned")
				: new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/**
	 * Claims only the result of its own purchase flow's request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the sample helper, this never calls the purchase listener; launchPurchaseFlow
		// already posted the answer.
		return requestCode == this.requestCode;
	}

	/**
	 * Finds only the items a test marked owned.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		logDebug("Querying inventory.");
		final Inventory inv;
		synchronized (ownedForTest) {
			inv = new Inventory(ownedForTest);
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * After this no pending answer reaches its listener.
	 */
	public void dispose() {
		logDebug("Disposing.");
		disposed = true;
		handler.removeCallbacksAndMessages(null);
	}

	private void post(final Runnable answer) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed)
					answer.run();
			}
		});
	}

	private void logDebug(String msg) {
		if (debugLog)
			Log.d(TAG, msg);
	}
}
