/*
 * Hosts the main tab screen: a menu of buttons, a side panel (FGPanel) whose FGBar container shows
 * one menu fragment at a time, and a word area beside it. The screen's layout weights are
 * rewritten for portrait, where the panel slides in over the content and a tap beside it closes
 * it, and for landscape, where the panel stays open. Menu clicks go through initFragment, which
 * uses fgInfo's last key to skip reloading the fragment already shown, then callNextFragment runs
 * the transaction and records the key and fragment name in fgInfo. About and settings screens come
 * from the subclass and are laid over the whole window with a back-stack entry.
 */
package com.lanvetec.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvetec.common.R;
import com.lanvetec.common.fragment.AboutFragment;
import com.lanvetec.common.fragment.FGInfo;
import com.lanvetec.common.fragment.SettingFragment;
import com.lanvetec.common.fragment.WDFragment;
import com.lanvetec.common.fragment.WDViewFragment;
import com.lanvetec.util.WDFGInterface;

public abstract class WDTabActivity extends GTFragmentActivity implements View.OnClickListener, WDFGInterface
{
	private Button mnuHome, mnuCourses, mnuCategory, mnuFlash, mnuWDbank, mnuMoreApps,mnuAbout,mnuSettings;
	/**
	 * These views have their layout weights, padding or visibility rewritten by initPortraitMode
	 * and initLandScapeMode on every orientation change.
	 */
	private LinearLayout FGPanel,FGBar,WDBar,mainBarHolder,WDBlankBar;
	private View blackSeparator ,FGExtraArea;
	private View leftBarHolder,rightBarHolder;
	
	/**
	 * Shared panel history: callNextFragment pushes each fragment's class name onto its stack and
	 * stores the mapped key as lastKey, which initFragment compares against; callPrevFragment pops
	 * the stack and clears lastKey.
	 */
	private FGInfo fgInfo;
	private int curOrientation;
	private Animation vSidebarAnimation;
	
	
	/**
	 * Scratch holder reused for each weight change; it keeps no meaning between calls.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private WDViewFragment wdViewFg;
	private SettingFragment settingFg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The panel's stack (fgInfo) is not saved, so a recreated screen starts afresh rather than
		// getting its old fragments back under the one added below.
		super.onCreate(null);
		// init must run first, because bindListener and initFragment use the views it finds and
		// updateScreen needs the curOrientation it reads.
		setContentView(R.layout.main_tabpanel);
		init();
		bindListener();
		// The home fragment is added rather than replaced, with no tag and no back-stack entry,
		// and bNonOverlapping is false, so the portrait panel is not opened at start.
		initFragment(FGInfo.FG_HOME, FGInfo.STATE_ADD, null);
		updateScreen(curOrientation);
	}

	protected void init()
	{
		WDBlankBar = (LinearLayout) findViewById(R.id.WDBlankBar);
		WDBar = (LinearLayout) findViewById(R.id.WDBar);
		FGPanel = (LinearLayout) findViewById(R.id.FGPanel);
		FGBar = (LinearLayout) findViewById(R.id.FGBar);
		blackSeparator = findViewById(R.id.blackSeparator);
		FGExtraArea = findViewById(R.id.FGExtraArea);
		leftBarHolder = findViewById(R.id.leftBarHolder);
		rightBarHolder = findViewById(R.id.rightBarHolder);
		mainBarHolder = (LinearLayout) findViewById(R.id.mainBarHolder);
		mnuHome = (Button) findViewById(R.id.mnuHome);
		mnuCourses = (Button) findViewById(R.id.mnuCourses);
		mnuCategory = (Button) findViewById(R.id.mnuCategory);
		mnuFlash = (Button) findViewById(R.id.mnuFlash);
		mnuWDbank = (Button) findViewById(R.id.mnuWDbank);
		mnuMoreApps = (Button) findViewById(R.id.mnuMoreApps);
		mnuAbout = (Button) findViewById(R.id.mnuAbout);
		mnuSettings = (Button) findViewById(R.id.mnuSettings);
		fgInfo = new FGInfo();
		curOrientation = getResources().getConfiguration().orientation;
	}

	

	private void bindListener()
	{
		mnuHome.setOnClickListener(this);
		mnuCourses.setOnClickListener(this);
		mnuCategory.setOnClickListener(this);
		mnuFlash.setOnClickListener(this);
		mnuWDbank.setOnClickListener(this);
		mnuMoreApps.setOnClickListener(this);
		mnuAbout.setOnClickListener(this);
		mnuSettings.setOnClickListener(this);
		FGExtraArea.setOnClickListener(this);
		// The more-apps button is hidden here, and its branch in onClick does nothing.
		mnuMoreApps.setVisibility(View.GONE);
	}

	public FGInfo getFgInfo()
	{
		return this.fgInfo;
	}

	private void updateScreen(int orientation)
	{
		// The panel is hidden first, and only the landscape branch shows it again; in portrait it
		// stays hidden until toggleVSidePanel(true), and any other orientation leaves it hidden
		// with the old weights.
		FGPanel.setVisibility(View.INVISIBLE);

		switch (orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT:
			initPortraitMode();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			initLandScapeMode();
			break;
		default:
			break;
		}
	}

	private void initPortraitMode()
	{
		// Portrait gives the blank bar weight 0 and the word bar weight 1, so the word bar takes
		// all of that space and the separator is removed.
		layoutParams=(LinearLayout.LayoutParams) WDBlankBar.getLayoutParams();
		layoutParams.weight = 0;
		WDBlankBar.setLayoutParams(layoutParams);
		
		blackSeparator.setVisibility(View.GONE);

		layoutParams=(LinearLayout.LayoutParams) WDBar.getLayoutParams();
		layoutParams.weight = 1;
		WDBar.setLayoutParams(layoutParams);

		layoutParams=(LinearLayout.LayoutParams) FGBar.getLayoutParams();
		// Within the panel, the list gets 0.45 and FGExtraArea 0.55 of the spare space, so just
		// under half is the list and the rest is a visible area whose click closes the panel (see
		// onClick).
		layoutParams.weight = 0.45f;
		FGBar.setLayoutParams(layoutParams);
		FGBar.setPadding(0,0,8,0);
		FGBar.setBackgroundResource(R.drawable.outerlist_bg);
		
		layoutParams = (LinearLayout.LayoutParams) FGExtraArea.getLayoutParams();
		layoutParams.weight = 0.55f;
		FGExtraArea.setLayoutParams(layoutParams);
		FGExtraArea.setVisibility(View.VISIBLE);


		// Side holders at 0 and the main bar holder at 1 make the main bar span the full width.
		layoutParams=(LinearLayout.LayoutParams) leftBarHolder.getLayoutParams();
		layoutParams.weight = 0;
		leftBarHolder.setLayoutParams(layoutParams);

		layoutParams=(LinearLayout.LayoutParams) mainBarHolder.getLayoutParams();
		layoutParams.weight = 1;
		mainBarHolder.setLayoutParams(layoutParams);

		layoutParams=(LinearLayout.LayoutParams) rightBarHolder.getLayoutParams();
		layoutParams.weight = 0;
		rightBarHolder.setLayoutParams(layoutParams);
	}

	private void initLandScapeMode()
	{
		layoutParams=(LinearLayout.LayoutParams) WDBlankBar.getLayoutParams();
		// Landscape reserves 0.3 for the blank bar, the same weight FGBar gets below, and 0.69 for
		// the word bar.
		layoutParams.weight = 0.3f;
		WDBlankBar.setLayoutParams(layoutParams);

		blackSeparator.setVisibility(View.VISIBLE);

		layoutParams=(LinearLayout.LayoutParams) WDBar.getLayoutParams();
		layoutParams.weight = 0.69f;
		WDBar.setLayoutParams(layoutParams);

		FGPanel.setVisibility(View.VISIBLE);

		layoutParams=(LinearLayout.LayoutParams) FGBar.getLayoutParams();
		layoutParams.weight = 0.3f;
		FGBar.setLayoutParams(layoutParams);
		FGBar.setPadding(0,0,0,0);
		FGBar.setBackgroundColor(Color.WHITE);

		layoutParams=(LinearLayout.LayoutParams) FGExtraArea.getLayoutParams();
		layoutParams.weight = 0.7f;
		FGExtraArea.setLayoutParams(layoutParams);


		// INVISIBLE rather than GONE keeps the 0.7 weight occupying space, so FGBar stays at its
		// 0.3 share.
		FGExtraArea.setVisibility(View.INVISIBLE);	//to maintain position of fg Panel

		layoutParams=(LinearLayout.LayoutParams) leftBarHolder.getLayoutParams();
		// Weights 0.1, 0.8 and 0.1 center the main bar at 80% of the width, with equal margins on
		// both sides.
		layoutParams.weight = 0.1f;
		leftBarHolder.setLayoutParams(layoutParams);

		layoutParams=(LinearLayout.LayoutParams) mainBarHolder.getLayoutParams();
		layoutParams.weight = 0.8f;
		mainBarHolder.setLayoutParams(layoutParams);

		layoutParams=(LinearLayout.LayoutParams) rightBarHolder.getLayoutParams();
		layoutParams.weight = 0.1f;
		rightBarHolder.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v)
	{
		// Home, flash cards and word bank replace the panel fragment without a back-stack entry,
		// while courses and categories add one, so Back returns to the previous list; each passes
		// true, so in portrait the panel is opened.
		if (v.getId() == R.id.mnuHome)
			initFragment(FGInfo.FG_HOME, FGInfo.STATE_REPLACE, true, null);
		else if (v.getId() == R.id.mnuCourses)
			initFragment(FGInfo.FG_COURSE, FGInfo.STATE_REPLACE_BACK, true, null);
		else if (v.getId() == R.id.mnuCategory)
			initFragment(FGInfo.FG_CATEGORY, FGInfo.STATE_REPLACE_BACK, true, null);
		else if (v.getId() == R.id.mnuFlash)
			initFragment(FGInfo.FG_FCARD, FGInfo.STATE_REPLACE, true, null);
		else if (v.getId() == R.id.mnuWDbank)
			initFragment(FGInfo.FG_WDBANK, FGInfo.STATE_REPLACE, true, null);
		else if (v.getId() == R.id.mnuMoreApps)
		{

		}
		else if (v.getId() == R.id.mnuAbout)
		{
			callAboutFg();
		}

		else if (v.getId() == R.id.mnuSettings)
		{
			callSettingFg();
		}

		else if (v.getId() == R.id.FGExtraArea)
		{
			toggleVSidePanel(false);
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// This reapplies the layout only when the activity receives the change rather than being
		// recreated; in portrait it also hides an open panel.
		curOrientation = newConfig.orientation;
		updateScreen(curOrientation);
	}

	public void initFragment(int fgKey, int fgstate, Bundle data)
	{
		// Callers using this overload get the overlapping path, which never opens the portrait
		// panel.
		initFragment(fgKey, fgstate, false, data);
	}

	public void initFragment(int fgKey, int fgstate, boolean bNonOverlapping, Bundle data)
	{

		// The overlapping path compares the raw key with the stored mapped key, while the other
		// path maps fgKey first. For example, after courses is loaded, lastKey holds
		// keyMap.get(FG_COURSE), so a second courses tap skips the transaction but can still
		// reopen the panel below.
		if (!bNonOverlapping && fgInfo.getLastKey() != fgKey)	//overlap flash card with word view
		{
			callNextFragment(fgKey, fgstate, data);
		}

		else
		{
			if (fgInfo.getLastKey() != fgInfo.getKeyMap().get(fgKey))
				callNextFragment(fgKey, fgstate, data);
		}

		// Landscape needs no action because updateScreen keeps the panel visible there.
		switch (curOrientation)
		{
		case Configuration.ORIENTATION_PORTRAIT:
			if (bNonOverlapping)
			{
				if (FGPanel.getVisibility() != View.VISIBLE)
					toggleVSidePanel(true);
			}
			break;
		}
	}

	public void callNextFragment(int fgKey, int fgstate, Bundle data)
	{
		
		// fgMap gives the fragment's class name, which is instantiated by name with data as its
		// arguments and used as its tag.
		String fgName = fgInfo.getFgMap().get(fgKey);

		Fragment hFragment = Fragment.instantiate(getContext(), fgName, data);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		
		// 1: replace, 2: replace and add to back stack, 3: add
		switch (fgstate)
		{
		case FGInfo.STATE_REPLACE:
			fragmentTransaction.replace(R.id.FGBar, hFragment, fgName);
			break;
		case FGInfo.STATE_REPLACE_BACK:
			fragmentTransaction.replace(R.id.FGBar, hFragment, fgName);
			fragmentTransaction.addToBackStack(null);
			break;
		case FGInfo.STATE_ADD:
			// An added fragment gets no tag, so refreshPanelDetails cannot find it by the name
			// pushed below.
			fragmentTransaction.add(R.id.FGBar, hFragment);
			break;
		}

		// commit is asynchronous, but the bookkeeping below is updated at once, and the name is
		// pushed for every state, including replaces without a back-stack entry.
		fragmentTransaction.commit();

		fgInfo.setLastKey(fgInfo.getKeyMap().get(fgKey));
		fgInfo.getStack().add(fgName);
	}

	public void callPrevFragment()
	{
		// onBackPressed reverses the last back-stack transaction; lastKey is then reset to 0 so
		// the next initFragment compares against 0 and loads its fragment.
		onBackPressed();
		fgInfo.getStack().pop();
		fgInfo.setLastKey(0);
	}

	private void toggleVSidePanel(boolean objVisible)
	{
		// Opening slides in from the right, and closing slides out to the left.
		vSidebarAnimation = AnimationUtils.loadAnimation(this,objVisible?R.anim.slide_in_right:R.anim.slide_out_left);
		vSidebarAnimation.setAnimationListener(new Animation.AnimationListener()
				{
			@Override
			public void onAnimationStart(Animation animation){}
			@Override
			public void onAnimationRepeat(Animation animation){}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				FGPanel.setVisibility(objVisible?View.VISIBLE:View.INVISIBLE);
			}
				});				
				
		// The panel is made visible before animating so a slide-out can be seen; the listener sets
		// the final visibility when the animation ends.
		FGPanel.setVisibility(View.VISIBLE);
		FGPanel.startAnimation(vSidebarAnimation);
		
	}
	
	@Override
	public void refreshPanelDetails()
	{
		// The lookup uses the tag of the last pushed name, so it returns null for the untagged
		// home fragment added in onCreate; a found fragment must be a WDFragment whose list
		// adapter is an ArrayAdapter.
		WDFragment curFragment = (WDFragment) getSupportFragmentManager().findFragmentByTag(fgInfo.getStack().lastElement());
		if(curFragment!=null)
			((ArrayAdapter)curFragment.getListAdapter()).notifyDataSetChanged();

	}
	
	@Override
	public void refreshPanel(int fgKey, int fgstate)
	{
		initFragment(fgKey, fgstate, true, null);
	}
	
	@Override
	public void refreshWordList(Bundle data)
	{
		getMainWDFg().initWDPanel(data);
	}
	
	public WDViewFragment getMainWDFg()
	{
		// Looked up lazily by the tag in the mainWdFg string and cached; if it is not found, the
		// lookup is repeated on the next call.
		if(wdViewFg == null)
			wdViewFg = (WDViewFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.mainWdFg));
		return wdViewFg;
	}
	
	private void callAboutFg()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		AboutFragment aboutFg = getAboutFragment();
		
		fragmentTransaction.setCustomAnimations(R.anim.slide_up_in,0);
		// Added to android.R.id.content, so it covers the whole window rather than FGBar; the
		// back-stack entry lets Back remove it, and exit animation 0 means none.
		fragmentTransaction.add(android.R.id.content, aboutFg , null);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	private void callSettingFg()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		// This local hides the settingFg field, which only setSettingFg changes.
		SettingFragment settingFg = getSettingFragment();
		
		fragmentTransaction.setCustomAnimations(R.anim.slide_up_in,0);
		fragmentTransaction.add(android.R.id.content, settingFg , null);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	public SettingFragment getSettingFg()
	{
		return this.settingFg;
	}
	
	public void setSettingFg(SettingFragment setFg)
	{
		this.settingFg = setFg;
	}
	
	public Intent getSplashIntent()
	{
		// The base class returns null; subclasses may override it.
		return null;
	}
	/**
	 * Each call to callAboutFg or callSettingFg asks the subclass for the fragment to show.
	 */
	public abstract AboutFragment getAboutFragment();
	public abstract SettingFragment getSettingFragment();
	

	
}
