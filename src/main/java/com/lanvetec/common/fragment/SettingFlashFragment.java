/*
 * Shows the flashcard settings list in one of two modes: as a full-screen popup opened from a
 * flashcard when the argument flag is true, or as a detail page pushed from the general settings
 * list. The flag picks the layout in onCreateView. It also decides whether the back button is
 * shown, how the done button closes the screen, and whether the card select screen can call back
 * into closeFcardSettings. The rows are a copy of CoreConstants.settingCardList with one on/off
 * row per translate type inserted, and they are bound to the card from SettingManager. Subclasses
 * supply the card select fragment.
 */
package com.lanvetec.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.db.TranslateModel;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.pojo.TransType;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.FcardInterface;
import com.lanvetec.util.SettingConstants;
import com.lanvetec.util.SettingFCardAdapter;
import com.lanvetec.util.SettingManager;

import java.util.ArrayList;

/**
 * Base class for flashcard settings.
 */
public abstract class SettingFlashFragment extends WDFragment implements
        View.OnClickListener, FcardInterface {

    // objects
    private SettingCard flashCard;

    // ui objects
    private LinearLayout popUpContainer;
    private TextView lblCenter;
    private Button btnBack, btnClose;

    // variables
    private boolean isFromFlashcard;

    private SettingFCardAdapter settingFCardAdapter;
    private ArrayList<HDetailInfo> settingFCardList;
    private TranslateModel trModel;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Missing arguments leave isFromFlashcard false, so the fragment then behaves as a
        // settings detail page.
        Bundle bundle = getArguments();

        if(bundle != null)
            isFromFlashcard = bundle.getBoolean(getString(R.string.fromFlashcard), false);

        View finalView;
        if(isFromFlashcard) {
            finalView = inflater.inflate(R.layout.tab_setting, container,
                    false);

            // In popup mode the view returns true for every touch, so touches stop here instead of
            // reaching the screen underneath.
            finalView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            finalView = inflater.inflate(R.layout.tab_settingdetail, container,
                    false);
        }

		return finalView;
	}
	
	@Override
	protected void init() {
		setDefaultLayout(false);
		
		super.init();
		initComponents();
	}

    private void initComponents() {
        lblCenter = (TextView) getView().findViewById(R.id.lblCenter);
        btnBack = (Button) getView().findViewById(R.id.btnBack);
        btnClose = (Button) getView().findViewById(R.id.btnDone);

        flashCard = SettingManager.getCard();

        // Copied so the insertions in addTranslateTypes never change the shared constant list.
        settingFCardList = new ArrayList<HDetailInfo>(CoreConstants.settingCardList);
        addTranslateTypes();
        settingFCardAdapter = new SettingFCardAdapter(getActivity(), R.layout.card_toggle, settingFCardList);
        settingFCardAdapter.setSettingCard(flashCard);

        setListAdapter(settingFCardAdapter);

        lblCenter.setText("Flashcard Settings");

        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(this);

        // popUpContainer is looked up only in popup mode, so closeFcardSettings depends on
        // isFromFlashcard being true.
        if(isFromFlashcard)
            popUpContainer = (LinearLayout) getView().findViewById(R.id.popUpContainer);
        else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Inserts one on/off row per translate type right after the fifth fixed row, in the order the
     * model returns them. counter starts at 4 and is raised before each insert, so with types A
     * and B, A lands at index 5 and B at index 6, pushing the later fixed rows down. The copied
     * list must hold at least five rows, or the first add throws IndexOutOfBoundsException. Each
     * row's image id carries the type id.
     */
    private void addTranslateTypes() {
        HDetailInfo tInfo;
        int counter = 4;

        trModel = new TranslateModel();

        for (TransType tType : trModel.getAllTypes()) {
            tInfo = new HDetailInfo();
            tInfo.setTitle(tType.getType());
            tInfo.setSubTitle(SettingConstants.QFCARDTYPE);
            tInfo.setOption(SettingCard.KEY_ONOFF);
            tInfo.setImageId(tType.getId());

            counter++;
            settingFCardList.add(counter, tInfo);
        }
    }

    @Override
	public void onClick(View v) {
        // Back just pops this page through the parent.
        if(v.getId() == R.id.btnBack)
            getParent().onBackPressed();
        else if(v.getId() == R.id.btnDone) {
            // As a popup, one back press removes it. As a detail page, closeSettingCard(2) slides
            // the settings popup out and presses back twice, because callSettingFlashFg pushed
            // this page one back-stack entry above the settings list.
            if(isFromFlashcard)
                closeFcardSettings(1);
            else
                getParent().getSettingFg().closeSettingCard(2);
        }
	}

    /**
     * Slides the popup container out over 600 ms, then presses back backCount times and clears the
     * parent's settings-fragment reference. The back presses wait for onAnimationEnd so the
     * container stays visible while it animates. The card select screen can also reach this
     * through FcardInterface.
     */
    @Override
    public void closeFcardSettings(final int backCount) {
        Animation closeAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.slide_down_in);
        closeAnimation.setDuration(600);

        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for(int x = 0; x < backCount; x++)
                    getParent().onBackPressed();

                getParent().setSettingFg(null);
            }
        });

        popUpContainer.startAnimation(closeAnimation);
    }
	
	/**
	 * Each row's tag holds its option key; only the card session key opens another screen, and
	 * other keys do nothing here.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		int curOption = (Integer) v.getTag();

		switch(curOption){
		case SettingCard.KEY_CSESSION:
			callCardSelectFg();
			break;
		}
	}
	
	/** calls the flashcard select fragment */
	private void callCardSelectFg(){
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		CardSelectFragment cardSelectFg = getCardSelectFg();

        // Only the popup hands the card select screen this interface, matching popUpContainer,
        // which exists only in that mode.
        if(isFromFlashcard)
		    cardSelectFg.setCardInterface(this);

		// set animations
		transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, 
										R.anim.slide_in_right,R.anim.slide_out_right);

		// Replaces the list inside mainSettingContainer and records the change on the back stack,
		// so back returns to this list.
		transaction.replace(R.id.mainSettingContainer, cardSelectFg);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Redraws the rows on every resume, including after popping back from the card select
		// screen.
		settingFCardAdapter.notifyDataSetChanged();
	}

	/** No handler is used by this fragment */
	@Override
	public Handler getHandler() {return null;}
	@Override
	protected void initHandler() {}


    /** Returns the card select fragment to show */
    public abstract CardSelectFragment getCardSelectFg();
}
