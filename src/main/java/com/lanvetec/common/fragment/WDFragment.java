/*
 * Base list fragment for screens hosted in WDTabActivity. It inflates a common list panel, and in
 * onActivityCreated it calls init, which stores the host activity and, unless defaultLayout was
 * turned off, looks up the activity's title-bar views and hides the Done button. Subclasses
 * override init, call super first and then use the getters. The dialog and confirmation helpers
 * forward to the host activity, and upgradeAppVersion clears the lite flag and restarts the app
 * through an alarm.
 */
package com.lanvetec.common.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.WDInterface;

public abstract class WDFragment extends ListFragment implements WDInterface {
	private FrameLayout leftTitleContainer;
	private TextView lblCenter;
	private Button btnBack,btnClose,btnDone;
	private WDTabActivity _Parent;
	
	/**
	 * Must be changed through setDefaultLayout before onActivityCreated; when it is false, init
	 * skips the lookups and the title-bar getters return null.
	 */
	private boolean defaultLayout=true;
	
	private IWDClient client;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listpanel, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView because it looks up views in the activity's
		// layout, which must exist by now.
		init();
	}
	
	protected abstract void initHandler();
	
	protected void init(){
		// The host activity must be a WDTabActivity, or this cast throws.
		_Parent=(WDTabActivity)super.getActivity();
		if(defaultLayout){
			leftTitleContainer=(FrameLayout) _Parent.findViewById(R.id.leftTitleContainer);
			lblCenter=(TextView) _Parent.findViewById(R.id.lblCenter);
			btnBack=(Button) _Parent.findViewById(R.id.btnBack);
			btnClose=(Button) _Parent.findViewById(R.id.btnFClose);
			btnDone=(Button) _Parent.findViewById(R.id.btnDone);
			// Each fragment starts with Done hidden; a subclass can show it again through
			// getDoneButton.
			btnDone.setVisibility(View.GONE);
		}
	}
	
	protected void setDefaultLayout(boolean isDefault){
		defaultLayout=isDefault;
	}
	
	protected FrameLayout getTitlePanel(){
		return leftTitleContainer;
	}
	
	protected void setLeftBarTitle(String title){
		lblCenter.setText(title);
	}
	
	protected Button getBackButton(){
		return btnBack;
	}
	
	protected Button getCloseButton(){
		return btnClose;
	}
	
	protected Button getDoneButton(){
		return btnDone;
	}
	
	protected WDTabActivity getParent() {
		return _Parent;
	}
	
	protected void showDialog(int id) {
		_Parent.showDialog(id);
	}

	protected void setMessage(String message) {
		_Parent.setMessage(message);
	}
	
	protected void setConfirmName(String cName){
		_Parent.setConfirmName(cName);
	}
	
	protected void setDWInterface(DWInterface dFace) {
		_Parent.setDWInterface(dFace);
	}

	protected void setConfirmInterface(ConfirmInterface cFace) {
		_Parent.setConfirmInterface(cFace);
	}

	protected void setConfirmMethod(Class<?> cclass, String cmethod){
		_Parent.setConfirmMethod(cclass, cmethod);
	}
	
	@Override
	public ProgressDialog getProgressDialog(){
		return _Parent.getProgressDialog();
	}
	
	/**
	 * Fetched from CoreApplication on first use and cached for later calls.
	 */
	protected IWDClient getClient(){
		if(client==null)
			client=CoreApplication.getClient();
		return client;
	}
	
	protected void upgradeAppVersion(){
		//Set isLiteVersion=false and restart
		SharedPreferences pref=CoreApplication.getPreferences();
		SharedPreferences.Editor editor=pref.edit();
		editor.putBoolean(getString(R.string.isLiteVersion), false);
		// commit writes synchronously, so the flag is stored before restartApplication ends the
		// process.
		editor.commit();
		restartApplication(getParent().getSplashIntent());
	}
	
	private void restartApplication(Intent mainIntent){
		PendingIntent intent = PendingIntent.getActivity(getParent().getBaseContext(), 0,new Intent(mainIntent), mainIntent.getFlags());
		AlarmManager mgr=(AlarmManager)getParent().getSystemService(Context.ALARM_SERVICE);
		// RTC fires on wall-clock time 500 ms from now without waking the device and relaunches
		// the splash intent after the process has exited.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+500, intent);
		// Brings up the home screen, then System.exit ends the process so the alarm starts a fresh
		// one.
		Intent homeIntent=new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
		System.exit(0);
	}

}
