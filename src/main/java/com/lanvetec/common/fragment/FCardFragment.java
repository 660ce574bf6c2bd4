/*
 * Runs a flashcard study session as a support-library fragment. It builds a deck of words from the
 * fragment arguments, orders and trims the deck by the saved card settings, then shows one word at
 * a time. The front face rotates through the enabled question kinds, and tapping flips the card to
 * the full answer on the back. The right and wrong buttons store the word's status and move on,
 * and a score summary appears after the last card. init must run after the view exists, and its
 * steps must keep their order: deck, face kinds, views, first card, layout. Menu buttons route
 * navigation through the hosting activity, and subclasses supply the settings and about fragments.
 */
package com.lanvetec.common.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.db.TranslateModel;
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.AnimationFactory;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.RoundCornerImageView;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.ViewInfo;
import com.lanvetec.util.WDFGInterface;
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FCardFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout parentLayout;
	private LinearLayout cardFront;
	private RoundCornerImageView frontImage;
	private RoundCornerImageView backImage;
	private View summaryView;
	
	private AutoScaleTextView frontTitle;
	private AutoScaleTextView backNativeTitle;
	private AutoScaleTextView backEnglishTitle;
	private AutoScaleTextView backWDClass;
	private Button frontAudio;
	private Button backAudio;
	private Button btnRight;
	private Button btnWrong;
	private Button btnStudyCardAgain;
	private AutoScaleTextView frontClass;
	private TextView cardCounter;
	private AutoScaleTextView frontTranslate;
	private AutoScaleTextView backTrans1;
	private AutoScaleTextView backTrans2;
	private TextView lblScore;
	private TextView lblScoreDetail;
	private Button btnCloseCard;
	private Button btnClose;
	
	private Animation closeAnimation;
	private ViewAnimator cardFlipper;
	private LinearLayout mainFcardPanel;
	private FrameLayout flipperPanel;
	private FrameLayout leftTitleContainer;
	private TextView lblCenter;
	private Button btnBack;
	private Button btnDone;
	private View leftBarHolder;
	private LinearLayout mainBarHolder;
	private View rightBarHolder;
	
	private Button mnuHome;
	private Button mnuCourses;
	private Button mnuCategory;
	private Button mnuFlash;
	private Button mnuWDbank;
	private Button mnuSettings;
	private Button mnuAbout;
	private Button mnuMoreApps;
	
	/**
	 * Starts at -1 so the first getCardIndex call moves it to 0. It is not reset by resetCards, so
	 * face rotation carries on across a restart.
	 */
	private int frontCardIndex = -1;
	private int totalCorrect;
	/**
	 * Zero-based position of the current card in wdList. It is shown one-based by getCounterText.
	 */
	private int wordCounter = 0;
	
	private int curOrientation;
	/**
	 * While true, taps on the card are ignored so the summary cannot be flipped away.
	 */
	private boolean isSummaryDisplayed = false;
	
	private Word currentWord;
	private List<Word> wdList;
	private SettingCard flashCard;
	
	private MediaPlayer mediaPlayer;
	private WordModel wdModel;
	private ViewInfo vInfo;
	
	private LinearLayout.LayoutParams layoutParams;
	private WDFGInterface fgInterface;
	/**
	 * Count of every translation type known to TranslateModel, not just the ones selected in
	 * settings. refreshBackCard uses it to decide how many back translations to show.
	 */
	private int totalTranslation;
	private WDTabActivity _Parent;
	/**
	 * Front-face kinds enabled in settings, coded 1 native, 2 English, 3 picture, 4 audio and 5
	 * translation, in that fixed order.
	 */
	private ArrayList<Integer> indexlist;
	/**
	 * Translation type ids selected in settings, parsed from a comma-separated string.
	 */
	private ArrayList<Integer> transList;

	/**
	 * Subclasses supply these fragments, which are layered over the content area when the matching
	 * menu or settings button is pressed.
	 */
	public abstract SettingFragment getSettingFragment();
	public abstract SettingFlashFragment getSettingFlashFg();
	public abstract AboutFragment getAboutFragment();
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View cardView = inflater.inflate(R.layout.tabflashcard, container, false);
		// Returning true consumes every touch that reaches the root view, so touches on empty
		// areas do not pass through to views underneath this fragment.
		cardView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return cardView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init calls getView, so it runs here, after onCreateView has returned the inflated
		// layout.
		init();
	}

	private void init() { 
		// The orientation is captured once here and then kept current by onConfigurationChanged.
		curOrientation = getResources().getConfiguration().orientation;
		mediaPlayer = new MediaPlayer();
		vInfo = new ViewInfo();
		flashCard = SettingManager.getCard();
		wdList = new ArrayList<Word>(); 
		wdModel = new WordModel();
		totalTranslation = new TranslateModel().getAllTypes().size();
		// Must be set before the first front face is drawn, because the native and translation
		// faces read it.
		transList = getTrTypeList(flashCard.getTransTypes());
		
		// Order matters: the deck must be filled before initCard reads wdList, and the views must
		// be bound before initCard and updateLayout use them.
		prepareData(getArguments());
		initQuestions();
		initComponents();
		initCard();
		updateLayout(curOrientation);
	}
	
	private void prepareData(Bundle fData) { 
		// Four mutually exclusive argument shapes select the deck: a level, a set of sub-category
		// ids, a single category id, or an explicit list of word ids.
		boolean isParentLevel = fData.getBoolean(getString(R.string.parentIsLevel));
		if(isParentLevel) { 
			int levelkey = fData.getInt(getString(R.string.levelKey));
			WDLevel curLevel = CacheManager.getLevelByID(levelkey);
			// A level with index 0 takes words directly from its categories. Any other level takes
			// them from each category's sub-categories.
			if(curLevel.getLevelIndex()==0) {
				for(Category lCat : curLevel.getCategoryList()) {
					wdList.addAll(lCat.getWordList());
				}
			} else { 
				for(Category lCat : curLevel.getCategoryList()) {
					for(SubCategory lSubCat : lCat.getSubCatList()) {
						wdList.addAll(lSubCat.getWordList());
					}
				}
			} 
		} else { 
			// Only the presence of this key is checked. Its value is never read.
			if(fData.containsKey(getString(R.string.hasSubSubCategory))) { 
				ArrayList<Integer> subCatIds = fData.getIntegerArrayList(getString(R.string.subCatIds));
				for(int subCatId: subCatIds) { 
					Category cSub = CacheManager.getChildCatById(subCatId);
					for(SubCategory cSubCat : cSub.getSubCatList()) {
						wdList.addAll(cSubCat.getWordList());
					}
				}
			} else if(fData.containsKey(getString(R.string.catId))) { 
				int catId = fData.getInt(getString(R.string.catId));
				Category catObj = CacheManager.getChildCatById(catId);
				for(SubCategory lSubCat : catObj.getSubCatList()) {
					wdList.addAll(lSubCat.getWordList());
				}
			} else { 
				// Fallback when no level or category key is present. The word ids are resolved one
				// by one through the cache.
				ArrayList<Integer> dbList = (ArrayList<Integer>) fData.get(getString(R.string.wdObjIdList));
				for(int wId : dbList) {
					wdList.add(CacheManager.getWordById(wId));
				}
			} 
		} 
		
		// Any deck order other than these three leaves the words in the order they were gathered.
		switch (flashCard.getDeckOrder())
		{ 
			case SettingCard.DECK_RANDOM: //random order
			{
				Collections.shuffle(wdList);
			}break;
		
			case SettingCard.DECK_ATOZ: //alphabetical
			{
				Collections.sort(wdList, new Comparator<Word>() {
					public int compare(Word first, Word second) {
						return first.getName().compareTo(second.getName());
					}
				});
			}break;
		
			case SettingCard.DECK_ZTOA: //reverse alphabetical
			{
				Collections.sort(wdList, new Comparator<Word>() {
					public int compare(Word first, Word second) {
						return second.getName().compareTo(first.getName());
					}
				});
			}break;
		} 
		
		// For example, 50 gathered words with maxCards 20 keep the first 20 after ordering. A
		// random deck is therefore a random sample of 20.
		int maxCards = flashCard.getMaxCards(); 
		if(wdList.size()>maxCards) { 
			// subList returns a view backed by the original list, which is replaced here.
			wdList = wdList.subList(0, maxCards);
		} 
		
	}
	
	private void initQuestions() {
		indexlist = new ArrayList<Integer>(); 
		// At least one kind must be enabled, because getCardIndex reads indexlist by position.
		if(flashCard.isNativeOn()) indexlist.add(1);
		if(flashCard.isEnglishOn()) indexlist.add(2);
		if(flashCard.isPictureOn()) indexlist.add(3);
		if(flashCard.isAudioOn()) indexlist.add(4);
		// Translation becomes a face kind whenever any translation type string is configured.
		if(!CommonUtil.isEmpty(flashCard.getTransTypes())) indexlist.add(5);
	}
	
	/**
	 * Advances round-robin through the enabled kinds. With indexlist [1,3,4], successive calls
	 * return 1, 3, 4, 1, and so on, so consecutive cards ask in different ways.
	 */
	private int getCardIndex() { 
		frontCardIndex++;
		
		if(frontCardIndex > (indexlist.size()-1)) {
			frontCardIndex = 0;
		}
		
		return indexlist.get(frontCardIndex); 
	}
	
	private void initComponents() {
		mainFcardPanel = (LinearLayout) getView().findViewById(R.id.mainFcardPanel);
		
		flipperPanel = (FrameLayout) getView().findViewById(R.id.flipperPanel);
		cardFlipper = (ViewAnimator) getView().findViewById(R.id.cardFlipper);
		parentLayout = (RelativeLayout) getView().findViewById(R.id.parentLayout);
		cardFront = (LinearLayout) getView().findViewById(R.id.cardFront);
		frontImage = (RoundCornerImageView) getView().findViewById(R.id.frontImage);
		backImage = (RoundCornerImageView) getView().findViewById(R.id.backImage);
		frontTitle = (AutoScaleTextView) getView().findViewById(R.id.frontTitle);
		backNativeTitle = (AutoScaleTextView) getView().findViewById(R.id.backNativeTitle);
		backEnglishTitle = (AutoScaleTextView) getView().findViewById(R.id.backEnglishTitle);
		backWDClass = (AutoScaleTextView)getView().findViewById(R.id.backWDClass);
		frontAudio = (Button) getView().findViewById(R.id.frontAudio);
		backAudio = (Button) getView().findViewById(R.id.backAudio);
		btnRight = (Button) getView().findViewById(R.id.btnRight);
		btnWrong = (Button) getView().findViewById(R.id.btnWrong);
		frontClass = (AutoScaleTextView) getView().findViewById(R.id.frontClass);
		cardCounter = (TextView) getView().findViewById(R.id.cardCounter);
		frontTranslate = (AutoScaleTextView) getView().findViewById(R.id.frontTranslate);
		backTrans1 = (AutoScaleTextView) getView().findViewById(R.id.backTrans1);
		backTrans2 = (AutoScaleTextView) getView().findViewById(R.id.backTrans2);
		 
		_Parent = (WDTabActivity) super.getActivity();
		leftTitleContainer = (FrameLayout) getView().findViewById(R.id.leftTitleContainer);
		lblCenter = (TextView) getView().findViewById(R.id.lblCenter);
		btnBack = (Button) getView().findViewById(R.id.btnBack);
		btnClose = (Button) getView().findViewById(R.id.btnFClose);
		btnDone = (Button) getView().findViewById(R.id.btnDone);
		
		// The summary is inflated separately and added to parentLayout hidden. displaySummary and
		// resetCards later swap it with the front face.
		summaryView = _Parent.getLayoutInflater().inflate(R.layout.tabcard_summary, null);
		lblScore = (TextView) summaryView.findViewById(R.id.lblScore);
		lblScoreDetail = (TextView) summaryView.findViewById(R.id.lblScoreDetail);
		btnCloseCard = (Button) summaryView.findViewById(R.id.btnCloseCard);
		btnStudyCardAgain = (Button) summaryView.findViewById(R.id.btnStudyCardAgain);
		
		summaryView.setVisibility(View.GONE);
		parentLayout.addView(summaryView);
		
		leftBarHolder = getView().findViewById(R.id.leftBarHolder);
		rightBarHolder = getView().findViewById(R.id.rightBarHolder);
		mainBarHolder = (LinearLayout) getView().findViewById(R.id.mainBarHolder);
		
		mnuHome = (Button) getView().findViewById(R.id.mnuHome);
		mnuCourses = (Button) getView().findViewById(R.id.mnuCourses);
		mnuCategory = (Button) getView().findViewById(R.id.mnuCategory);
		mnuFlash = (Button) getView().findViewById(R.id.mnuFlash);
		mnuWDbank = (Button) getView().findViewById(R.id.mnuWDbank);
		mnuAbout = (Button) getView().findViewById(R.id.mnuAbout);
		mnuSettings = (Button) getView().findViewById(R.id.mnuSettings);
		mnuMoreApps = (Button) getView().findViewById(R.id.mnuMoreApps);
		// The more-apps menu entry is hidden and never gets a click listener.
		mnuMoreApps.setVisibility(View.GONE);
		 
		
		bindListener();
	}
	
	/**
	 * Every clickable view shares this fragment as its listener. onClick tells them apart by view
	 * id.
	 */
	private void bindListener() {
		parentLayout.setOnClickListener(this);
		frontAudio.setOnClickListener(this);
		backAudio.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnWrong.setOnClickListener(this);
		btnCloseCard.setOnClickListener(this);
		btnStudyCardAgain.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
		mnuHome.setOnClickListener(this);
		mnuCourses.setOnClickListener(this);
		mnuCategory.setOnClickListener(this);
		mnuFlash.setOnClickListener(this);
		mnuWDbank.setOnClickListener(this);
		mnuAbout.setOnClickListener(this);
		mnuSettings.setOnClickListener(this);
	}
	
	private void initCard() {
		lblCenter.setText("Flashcards");
		btnBack.setVisibility(View.INVISIBLE);
		btnClose.setVisibility(View.VISIBLE);
		btnDone.setBackgroundResource(R.drawable.btn_settings);
		
		refreshWord();
		updateCounter();

		// The first front face is filled 100 ms later, after the layout has had a chance to run.
		// The picture face sizes its bitmap from frontImage through vInfo.
		parentLayout.postDelayed(new Runnable() {
			public void run() {
				refreshFrontCard();
			}
		}, 100);
	}
	
	/**
	 * Requires wdList to be non-empty and wordCounter to be in range. Callers keep wordCounter
	 * below wdList.size before calling.
	 */
	private void refreshWord() { 
		currentWord = wdList.get(wordCounter);
	}

	private void updateCounter() {
		cardCounter.setText(getCounterText()); 
	}

	private String getCounterText() { 
		// With wordCounter 0 and 12 cards, this shows "1/12".
		return new StringBuilder(String.valueOf(wordCounter+1)).append("/").append(String.valueOf(wdList.size())).toString();
	}

	private void refreshFrontCard() {
		// Hidden first because only the native and translation faces show it again.
		frontTranslate.setVisibility(View.GONE);
		
		switch (getCardIndex()) { 
			case 1: //CARD_NATIVE: 
			{
                System.out.println("font size: " + ((float) flashCard.getMagnification()*0.3f));

                // Names shorter than 22 characters get a minimum text size scaled from the
                // magnification, so magnification 100 gives 30. Longer names get fixed minimums
                // instead.
                if(currentWord.getNativeName().length() < 22) {
					frontTitle.setMinTextSize((float) flashCard.getMagnification()*0.3f);
					frontTranslate.setMinTextSize((float) flashCard.getMagnification()*0.3f);
				} else {
					frontTitle.setMinTextSize((float) 20);
					frontTranslate.setMinTextSize((float) 30);
				}

                frontClass.setMinTextSize((float) flashCard.getMagnification()*0.3f);
				frontTitle.setText(currentWord.getNativeName());
				
				frontTitle.setVisibility(View.VISIBLE);
				frontAudio.setVisibility(View.GONE);
				frontImage.setVisibility(View.GONE);  
				
				int totalTrans = transList.size();
				if(totalTrans > 0) { 
					frontTranslate.setVisibility(View.VISIBLE);
					int curTrans;
					if(totalTrans > 1) {
						// With several types selected, one is picked through
						// CommonUtil.getRandomNo. With a single type, that type's id is used
						// directly.
						curTrans = CommonUtil.getRandomNo(totalTrans, 1);
					} else {
						curTrans = transList.get(0);
					}
					
					// A result of 1 shows translation type 1, and any other value shows type 2.
					if(curTrans==1) { 
						frontTranslate.setText(currentWord.getTransType1());
					} else { 
						frontTranslate.setText(currentWord.getTransType2());
					} 
				} 
				
			} break;
			
			case 2: //CARD_ENGLISH: 
			{
				System.out.println("font size: " + ((float) flashCard.getMagnification()*0.3f));
				// Same 22-character rule as the native face, but a long English name gets a fixed
				// minimum of 30.
				if(currentWord.getName().length() < 22) {
					frontTitle.setMinTextSize((float) flashCard.getMagnification()*0.3f);
				} else {
					frontTitle.setMinTextSize((float) 30);
				}
				
				
				frontClass.setMinTextSize((float) flashCard.getMagnification()*0.3f);
				frontTitle.setText(currentWord.getName());
				
				frontTitle.setVisibility(View.VISIBLE);
				frontAudio.setVisibility(View.GONE);
				frontImage.setVisibility(View.GONE); 
			} break; 
			
			case 3: //CARD_PICTURE:
			{
				frontImage.setVisibility(View.VISIBLE); 
				// Points vInfo at the image view so the bitmap is sampled to that view's width and
				// height.
				vInfo.setCurView(frontImage);
				Bitmap lImage = WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
				frontImage.setImageBitmap(lImage); 
				
				frontTitle.setVisibility(View.GONE);
				frontAudio.setVisibility(View.GONE); 
			} break; 
			
			case 4: //CARD_AUDIO:
			{
				frontAudio.setVisibility(View.VISIBLE);
				
				frontTitle.setVisibility(View.GONE);
				frontImage.setVisibility(View.GONE); 
				
				// The audio face has no text, so it plays the word at once only when auto-play is
				// on. Otherwise the user taps frontAudio.
				if(flashCard.isAutoPlayAudio()) { 
					playWordMusic();
				} 
			} break; 
			
			case 5:  //CARD_TRANSLATE:
			{
				frontAudio.setVisibility(View.GONE);
				frontImage.setVisibility(View.GONE);
				int totalTrans = transList.size();
				if(totalTrans > 0) {
					// INVISIBLE rather than GONE keeps the title's space in the layout, so the
					// translation stays in place.
					frontTitle.setVisibility(View.INVISIBLE);
					frontTranslate.setVisibility(View.VISIBLE);
					int curTrans;
					if(totalTrans > 1) {
						curTrans = CommonUtil.getRandomNo(totalTrans, 1);
					} else {
						curTrans = transList.get(0);
					}
					
					if(curTrans==1) {
						frontTranslate.setText(currentWord.getTransType1());
					} else { 
						frontTranslate.setText(currentWord.getTransType2());
					} 
					
					// The size rule is applied after the text is set, because it depends on the
					// chosen translation's length.
					if(frontTranslate.getText().toString().length() < 22) {
						frontTranslate.setMinTextSize((float) flashCard.getMagnification()*0.3f);
					} else {
						frontTranslate.setMinTextSize((float) 30);
					}
				}
				
			} break; 
		} 
		
		if(flashCard.isShowClassFront()) {
			frontClass.setText(currentWord.getWDClass());
		} else { 
			// Once hidden here, frontClass is not made visible again by this class.
			frontClass.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshBackCard() {
        backTrans1.setVisibility(View.INVISIBLE);
		backTrans2.setVisibility(View.INVISIBLE);

		ViewGroup.MarginLayoutParams audioParams = (ViewGroup.MarginLayoutParams) backAudio.getLayoutParams();
		// Above magnification 100 the minimum size scales at 0.15, so 200 gives 30. At 100 or
		// below it stays at 18.
		if(flashCard.getMagnification() > 100) {
			backNativeTitle.setMinTextSize((float) flashCard.getMagnification()*0.15f);
		} else {
			backNativeTitle.setMinTextSize((float) 18);
		}



		// Moves the back audio button closer to the name when the name is 22 characters or longer.
		if(currentWord.getNativeName().length() < 22) {
			audioParams.leftMargin = 70;
		} else {
			audioParams.leftMargin = 10;
		}
		backAudio.setLayoutParams(audioParams);
		backWDClass.setText(currentWord.getWDClass());
		backEnglishTitle.setText(currentWord.getName());
		
		vInfo.setCurView(backImage);
		Bitmap lImage = WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
		backImage.setImageBitmap(lImage); 
		
		backNativeTitle.setText(currentWord.getNativeName());
		
		// One known translation type shows only backTrans1, and two or more show both. Both were
		// hidden at the top of this method, so zero types leaves neither visible.
		if(totalTranslation > 0) { 
			backTrans1.setVisibility(View.VISIBLE);
			backTrans1.setText(currentWord.getTransType1()); 
			if(totalTranslation > 1) { 
				backTrans2.setVisibility(View.VISIBLE);
				backTrans2.setText(currentWord.getTransType2()); 
			} 
		} 
		  
		if(flashCard.isAutoPlayAudio()) { 
			playWordMusic();
		} 
	}

	private void playWordMusic() {
		try {
			// The file path is the audio directory followed by the word's audio file code.
			String filePath = new StringBuilder().append(WordUtil.getAudioPath()).append(currentWord.getAudioFileCode()).toString();
			// Playback starts only when the file exists and nothing is playing, so tapping during
			// playback does nothing. stop and reset return the player to its idle state so that
			// setDataSource is allowed.
			if(CommonUtil.isFileExist(filePath) && !mediaPlayer.isPlaying()) { 
		        mediaPlayer.stop(); 
		        mediaPlayer.reset(); 
		        mediaPlayer.setDataSource(filePath); 
		        // prepare is synchronous, so the file is loaded on the calling thread before
		        // start.
		        mediaPlayer.prepare();
		        mediaPlayer.start();
			} 
		} catch (Exception e) {
			// playback errors are ignored
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the card fills the back face first and then flips, so the answer is ready when
		// it shows.
		if(v.getId() == R.id.parentLayout) { 
			if(!isSummaryDisplayed) {
				refreshBackCard();
				AnimationFactory.flipTransition(cardFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT); 
			}
		} else if(v.getId() == R.id.btnRight) { 
			// The score is counted here before updateWord, and only for right answers.
			totalCorrect++;
			updateWord(true);
				
		} else if(v.getId() == R.id.btnWrong) { 
			updateWord(false); 
				
		} else if(v.getId() == R.id.btnStudyCardAgain) {
			resetCards();
			
		} else if(v.getId() == R.id.mnuHome) {
			// Menu navigation asks the activity to swap panels, then closes this card without
			// asking for a detail refresh.
			getFGInterface().refreshPanel(FGInfo.FG_HOME, FGInfo.STATE_REPLACE);
			closeCard(false);
			
		} else if(v.getId() == R.id.mnuCourses) {
			getFGInterface().refreshPanel(FGInfo.FG_COURSE, FGInfo.STATE_REPLACE_BACK);
			closeCard(false);
			
		} else if(v.getId() == R.id.mnuCategory) {
			getFGInterface().refreshPanel(FGInfo.FG_CATEGORY, FGInfo.STATE_REPLACE_BACK);
			closeCard(false);
			
		} else if(v.getId() == R.id.mnuFlash) {
			getFGInterface().refreshPanel(FGInfo.FG_FCARD, FGInfo.STATE_REPLACE);
			closeCard(false);
			
		} else if(v.getId() == R.id.mnuWDbank) {
			getFGInterface().refreshPanel(FGInfo.FG_WDBANK, FGInfo.STATE_REPLACE);
			closeCard(false);
			
		} else if(v.getId() == R.id.mnuAbout) {
			callAboutFg();
			
		} else if(v.getId() == R.id.mnuSettings) {
			callSettingFg();
			
		} else if(v.getId() == R.id.btnFClose || v.getId() == R.id.btnCloseCard) {
			// Both close buttons close with refreshDetail set, so the activity refreshes its panel
			// details after the animation.
			closeCard(true);
			
		} else if(v.getId() == R.id.frontAudio || v.getId() == R.id.backAudio ) {
			playWordMusic();
			
		} else if(v.getId() == R.id.btnDone ) {
			callSettingFlashFg();
			
		}
	}
	
	private void updateWord(boolean isCorrect) { 
		// The status is stored through WordModel and also set on the in-memory Word: 1 for right
		// and 2 for wrong.
		wdModel.updateStatus(isCorrect, currentWord.getId());
		int wdStatus=2;
		if(isCorrect) { 
			wdStatus = 1;
		}
		
		currentWord.setStatus(wdStatus);
		
		wordCounter++;

		// After the last card, for example when wordCounter reaches 10 in a 10-card deck, the
		// summary replaces the next card.
		if(wordCounter > wdList.size()-1) { 
			isSummaryDisplayed = true;
			displaySummary();
		} else {
			// The next word's front face is filled before the flip, so the flip shows the new
			// card.
			refreshWord();
			refreshFrontCard(); 
			updateCounter();
			AnimationFactory.flipTransition(cardFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
		}
	}
	
	private void displaySummary() {
		int total = wdList.size();
		// Integer division truncates, so 2 correct out of 3 gives 66 rather than 67. total is
		// non-zero because the deck is non-empty.
		int percentage = ((totalCorrect*100)/total);
		lblScore.setText("You Scored " + String.valueOf(percentage) + "%");
		lblScoreDetail.setText("(" + String.valueOf(totalCorrect) + "/" + String.valueOf(total) + " correct)");
		
		cardFront.setVisibility(View.GONE);
		summaryView.setVisibility(View.VISIBLE);
		AnimationFactory.flipTransition(cardFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT); 
	}

	/**
	 * Restarts the same deck in the same order, because prepareData is not run again. Only the
	 * score, the position and the summary state are cleared.
	 */
	private void resetCards() {
		isSummaryDisplayed = false;
		totalCorrect = 0;
		wordCounter = 0;
		
		refreshWord();
		
		cardFront.setVisibility(View.VISIBLE);
		summaryView.setVisibility(View.GONE);
		
		refreshFrontCard(); 
		updateCounter();
		
		// Two flips in opposite directions with no state change in between.
		AnimationFactory.flipTransition(cardFlipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
		AnimationFactory.flipTransition(cardFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
	}
	
	@Override
	public void onDestroy() {
		// The player is released here. Any playWordMusic call after this point would meet a null
		// player.
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;
		parentLayout = null;
		summaryView = null;
		cardFlipper = null;
		wdList = null;
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// The host activity's result is set to OK whenever this fragment's view is torn down,
		// whatever ended the session.
		_Parent.setResult(Activity.RESULT_OK);
		super.onDestroyView();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		curOrientation = newConfig.orientation;
		updateLayout(curOrientation);
	}
	
	/**
	 * Portrait gives the main bar all the width. Landscape splits it 10/80/10 between the side
	 * holders and the main bar. Other orientation values leave the weights unchanged.
	 */
	private void updateLayout(int orientation) {
		switch (orientation) { 
			case Configuration.ORIENTATION_PORTRAIT: {
				flipperPanel.setBackgroundResource(R.drawable.flash_bg_y);
				
				layoutParams = (LinearLayout.LayoutParams) leftBarHolder.getLayoutParams();
				layoutParams.weight = 0f;
				leftBarHolder.setLayoutParams(layoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) mainBarHolder.getLayoutParams();
				layoutParams.weight = 1f;
				mainBarHolder.setLayoutParams(layoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) rightBarHolder.getLayoutParams();
				layoutParams.weight = 0f;
				rightBarHolder.setLayoutParams(layoutParams);
				
			} break;
			
			case Configuration.ORIENTATION_LANDSCAPE: {
				flipperPanel.setBackgroundResource(R.drawable.flash_bg_x);
				
				layoutParams = (LinearLayout.LayoutParams) leftBarHolder.getLayoutParams();
				layoutParams.weight = 0.1f;
				leftBarHolder.setLayoutParams(layoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) mainBarHolder.getLayoutParams();
				layoutParams.weight = 0.8f;
				mainBarHolder.setLayoutParams(layoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) rightBarHolder.getLayoutParams();
				layoutParams.weight = 0.1f;
				rightBarHolder.setLayoutParams(layoutParams);

			} break;
		}
	}
	 
	/**
	 * Slides the main panel out over 600 ms. Only when the animation ends does it optionally
	 * refresh the activity's details and then hand off to the activity's back handling.
	 */
	private void closeCard(final boolean refreshDetail) {
		closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_in);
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

				if(refreshDetail) {
                    getFGInterface().refreshPanelDetails();
				}

                _Parent.onBackPressed();
			}
		});

		mainFcardPanel.startAnimation(closeAnimation);
	}
	
	/**
	 * Casts the host activity lazily on first use, so the activity must implement WDFGInterface.
	 */
	private WDFGInterface getFGInterface() {
		if(fgInterface==null) {
			fgInterface = (WDFGInterface) _Parent;
		}

		return fgInterface;
	}
	
	/**
	 * For example, "1,2" becomes [1, 2], and an empty string gives an empty list. A part that is
	 * not a number makes parseInt throw NumberFormatException.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if(!CommonUtil.isEmpty(trType)) {
			for(String str : trType.split(",")) {
				typeList.add(Integer.parseInt(str));
			}
		}
		
		return typeList;
	}
	
	private void callSettingFlashFg() {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction fts = manager.beginTransaction();
		SettingFlashFragment settingFlashFg = getSettingFlashFg();
		Bundle bundle = new Bundle();
		// Tells the settings fragment it was opened from a flashcard session.
		bundle.putBoolean(getString(R.string.fromFlashcard), true);
		settingFlashFg.setArguments(bundle);
        fts.setCustomAnimations(R.anim.slide_up_in, 0);
		// Added over the whole content area rather than replacing this fragment, with a slide-up
		// enter animation and no exit animation.
		fts.add(android.R.id.content, settingFlashFg, null);
		// Putting this on the back stack lets back navigation remove the settings fragment and
		// return to the card session underneath.
		fts.addToBackStack(null);
		fts.commit();
	}
	
	/**
	 * Opens the about fragment over the content area, the same way as the settings fragments but
	 * without arguments.
	 */
	private void callAboutFg() {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction fts = manager.beginTransaction();
		AboutFragment aboutFg = getAboutFragment();
        fts.setCustomAnimations(R.anim.slide_up_in, 0);
		fts.add(android.R.id.content, aboutFg, null);
		fts.addToBackStack(null);
		fts.commit();
	}
	
	/**
	 * Opens the general settings fragment over the content area, on the back stack, with the same
	 * slide-up enter animation.
	 */
	private void callSettingFg() {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction fts = manager.beginTransaction();
		SettingFragment settingFg = getSettingFragment();
        fts.setCustomAnimations(R.anim.slide_up_in, 0);
		fts.add(android.R.id.content, settingFg, null);
		fts.addToBackStack(null);
		fts.commit();
	}
	 
}
