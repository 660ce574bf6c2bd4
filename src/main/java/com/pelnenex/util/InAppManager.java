package com.pelnenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvetec.common.CoreApplication;

/**
 * Runs one purchase or restore per call, starting billing setup first and reporting every outcome
 * to the handler.
 */
public class InAppManager {
	
	private static final String TAG = "WorddPower";
	/**
	 * Service ids passed to callPlayService; any other value finishes setup without reporting
	 * anything to the handler.
	 */
	public static final int INAPP_PURCHASE = 6001;
	public static final int INAPP_RESTORE = 6002;
	
    // request code for the purchase flow
    private static final int RC_REQUEST = 10001;
    
	/**
	 * Created lazily on the first call and reused until destoryManager clears it.
	 */
	private IabHelper mHelper;
	private InAppHandler inAppHandler;
	private Activity curActivity;
	private InAppInformer informer;
	
	public InAppManager(InAppHandler handler){
		inAppHandler = handler;
	}
	
	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   // Owning the item counts as done even on failure, so a repeat purchase reports it as
	   // purchased.
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		   boolean isPurchaseDone = false;
	       if(result.isFailure()){
	    	   // response 7: the item is already owned
	    	   if(result.getResponse() == 7)
	    		   isPurchaseDone = true;
	    	   inAppHandler.handleInAppMessage(isPurchaseDone, result);
	       }else{
	           // purchase successful
	           isPurchaseDone = purchase.getSku().equals(getInformer().getInAppID());
	           inAppHandler.handleInAppMessage(isPurchaseDone, result);
	       }
	   }
	};
	
	/**
	 * Restore reports whether the inventory holds the configured item; a failed query reports
	 * false.
	 */
	private IabHelper.QueryInventoryFinishedListener mRestoreInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (result.isFailure()) {
           	 inAppHandler.handleInAppMessage(false, result);
               return;
            }

            Log.d(TAG, "Query inventory was successful.");

            boolean hasPurcahse = inventory.hasPurchase(getInformer().getInAppID());
            inAppHandler.handleInAppMessage(hasPurcahse, result);
        }
    };
	
	/**
	 * The purchase or restore starts only after setup succeeds, since the helper cannot be used
	 * before then.
	 */
	private void initSetUp(final int serviceID){
		getHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Called when IAB setup is finished.
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                	inAppHandler.handleInAppMessage(false, result);
                }else{
                	switch(serviceID){
                	case INAPP_PURCHASE:
                		// Start purchase the IAP.
                		purchaseProduct(curActivity);
                		break;
                	case INAPP_RESTORE:
                		// Start to restore the IAP for user.
                		restorePurchase();
                		break;
                	}
                	
                }
            }
        });
	}
	
	private void initPlayService(Context context, int serviceID){
		initInAppHelper(context);
		initSetUp(serviceID);
	}
	
	/*
	 * All necessary for the InApp Helper
	 */
	
	private void initInAppHelper(Context context){
		// Keeps an existing helper, so a second call does not build a new one with a fresh key.
		if(mHelper == null){
			mHelper = new IabHelper(context, getInformer().getPublicKey());
			mHelper.enableDebugLogging(true);
		}
	}
	
	private IabHelper getHelper(){
		return mHelper;
	}
	
	/**
	 * Fetched lazily from the application, so the informer must be registered there before first
	 * use.
	 */
	private InAppInformer getInformer(){
		if(informer == null){
			informer = CoreApplication.getInAppInformer();
		}
		return informer;
	}
	
	/*
	 * Interface for Outer class(es) to initiate all
	 * power of this library
	 */
	
	/**
     * Call this method to start calling Google Play-related
     * services. Specify here which method out of available
     * in this class you need to perform
     * 
     * @param act
     * @param serviceID
     */
    public void callPlayService(Activity act, int serviceID){
    	// Stored before setup starts because the setup callback launches the purchase flow with
    	// it.
    	curActivity = act;
    	initPlayService(act.getBaseContext(), serviceID);
    }
	
    
    /**
     * Must be forwarded from the activity's onActivityResult, or the purchase listener never
     * fires; needs an initialized helper.
     */
    public boolean handlePurchaseResult(int requestCode, int resultCode, Intent data){
    	return getHelper().handleActivityResult(requestCode, resultCode, data);
    }
    
	/*
	 * All supportive methods/function for the InApp Helper
	 */
	
	private void purchaseProduct(Activity activity) {
	    getHelper().launchPurchaseFlow(activity, getInformer().getInAppID(), RC_REQUEST,
	            mPurchaseFinishedListener);
	}
	
	private void restorePurchase(){
		getHelper().queryInventoryAsync(mRestoreInventoryListener);
	}
	
	
	/*
	 * Call this function explicitly only
	 * from the Activity that used this service
	 */
	public void destoryManager(){
	    if (mHelper != null) {
	        mHelper.dispose();
	        mHelper = null;
	    }
	}
}
