/*
 * Runs a flashcard study session: it gathers words from the launching intent's extras, orders and
 * trims them by the card settings, then shows one word at a time on a flippable card. The front
 * cycles through the enabled prompt kinds, and tapping the card fills in the back and flips it.
 * The right and wrong buttons record the answer through WordModel and advance wordCounter, which
 * indexes wdList and drives the counter label. After the last word, a summary view replaces the
 * front with a score and offers a restart. init must prepare data and the prompt list before
 * initCard, because refreshFrontCard reads currentWord and indexlist.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.lanvetec.common.R;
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
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FCardActivity extends WDListActivity implements View.OnClickListener {

	/**
	 * indexlist holds front prompt codes (1 native, 2 English, 3 picture, 4 audio, 5 translation)
	 * in the order initQuestions adds them. transList holds the translation type numbers parsed
	 * from the card settings.
	 */
	private ArrayList<Integer> indexlist,transList;
	/**
	 * frontCardIndex starts at -1 so the first getCardIndex call lands on 0. wordCounter is the
	 * zero-based position in wdList. totalCorrect counts right answers in the current round.
	 * totalTranslation is the number of translation types TranslateModel reports.
	 */
	private int totalTranslation,frontCardIndex = -1,wordCounter = 0,totalCorrect;
	private WordModel wdModel;
	private RelativeLayout mainContainer;
	/**
	 * isSummaryDisplayed stops card taps from flipping while the score is shown. isFirstTime
	 * delays only the first audio auto-play.
	 */
	private boolean isSummaryDisplayed = false,isFirstTime = true;
	private List<Word> wdList;
	/**
	 * Main card (both front and reverse)
	 */
	private ViewAnimator cardFlipper;
	private RelativeLayout parentLayout;
	// Summary Card Related
	private View summaryView;
	private Button btnCloseCard, btnStudyCardAgain;
	private TextView lblScore, lblScoreDetail;
	private RoundCornerImageView frontImage, backImage;
	private Button btnRight, btnWrong, backAudio, frontAudio;
	private Word currentWord;
	// Front Card Related
	private TextView cardCounter;

	private AutoScaleTextView frontTitle, backNativeTitle, backEnglishTitle,
			backWDClass;
	private AutoScaleTextView frontClass, backTrans1, backTrans2;
	private AutoScaleTextView frontTranslate;
	private SettingCard flashCard;
	private LinearLayout cardFront;
	/**
	 * The player is created once in init, reused for every play, and released in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * vInfo is pointed at the target image view so the bitmap can be sampled to that view's size.
	 */
	private ViewInfo vInfo;
	
	@Override
	public void init() {
		// Order matters here. flashCard is needed by prepareData and getTrTypeList. The flashcard
		// layout must replace the container's first child before initComponents looks up its
		// views. initQuestions must fill indexlist before initCard builds the first front.
		super.init();
		vInfo=new ViewInfo();
		mediaPlayer = new MediaPlayer();
		flashCard=SettingManager.getCard();
		wdList=new ArrayList<Word>();
		wdModel=new WordModel();
		TranslateModel trModel=new TranslateModel();
		totalTranslation =trModel.getAllTypes().size();
		transList=getTrTypeList(flashCard.getTransTypes());
		prepareData(getIntent().getExtras());
		mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
		mainContainer.removeViewAt(0);
		View flashView = getLayoutInflater().inflate(R.layout.flashcard, null);
		mainContainer.addView(flashView);
		// hiding done button
		getDoneButton().setVisibility(View.INVISIBLE);
		initQuestions();
		initComponents();
		initCard();
	
	}
	
	/**
	 * The word source is chosen by checking the extras in order: parent-level flag,
	 * sub-sub-category key, category id, and otherwise an explicit list of word ids. A level whose
	 * index is 0 takes words straight from its categories, while other levels take them from each
	 * category's subcategories.
	 */
	private void prepareData(Bundle fData){
		boolean isParentLevel=fData.getBoolean(getString(R.string.parentIsLevel));
		if(isParentLevel){
			int levelkey=fData.getInt(getString(R.string.levelKey));
			WDLevel curLevel=CacheManager.getLevelByID(levelkey);
			if(curLevel.getLevelIndex()==0){
				for(Category lCat:curLevel.getCategoryList()){
					wdList.addAll(lCat.getWordList());
				}
			}else {
				for(Category lCat:curLevel.getCategoryList()){
					for(SubCategory lSubCat:lCat.getSubCatList()){
						wdList.addAll(lSubCat.getWordList());
					}
				}
			}
			
		}else if(fData.containsKey(getString(R.string.hasSubSubCategory))){
			ArrayList<Integer> subCatIds=fData.getIntegerArrayList(getString(R.string.subCatIds));
			for(int subCatId:subCatIds){
				Category cSubObj=CacheManager.getChildCatById(subCatId);
				for(SubCategory cSub:cSubObj.getSubCatList()){
					wdList.addAll(cSub.getWordList());
				}
			}
		}else if(fData.containsKey(getString(R.string.catId))){
				int catId=fData.getInt(getString(R.string.catId));
				Category catObj=CacheManager.getChildCatById(catId);
				for(SubCategory cSub:catObj.getSubCatList()){
					wdList.addAll(cSub.getWordList());
				}
		}else {
			// When none of the earlier keys is present, the bundle is read as a list of Integer
			// word ids, resolved one by one through CacheManager.
			ArrayList<Integer> dbList=(ArrayList<Integer>) fData.get(getString(R.string.wdObjIdList));
			for(int wId:dbList){
				wdList.add(CacheManager.getWordById(wId));
			}
		}
		// Ordering happens before trimming, so with random order the kept cards are a random
		// sample. Any other deck order value keeps the source order.
		switch (flashCard.getDeckOrder()) {
		case SettingCard.DECK_RANDOM: // shuffled
			Collections.shuffle(wdList);
			break;
		case SettingCard.DECK_ATOZ: // by name, ascending
			Collections.sort(wdList, new Comparator<Word>() {
				@Override
				public int compare(Word first, Word second) {
					return first.getName().compareTo(second.getName());
				}
			});
			break;
		case SettingCard.DECK_ZTOA: // by name, descending
			Collections.sort(wdList, new Comparator<Word>() {
				@Override
				public int compare(Word first, Word second) {
					return second.getName().compareTo(first.getName());
				}
			});
			break;
		default:
			break;
		}
		int maxCards = flashCard.getMaxCards();
		// For example, with 40 words and maxCards 25, the first 25 after ordering are kept.
		// subList gives a view backed by the earlier list.
		if (wdList.size() > maxCards) {
			wdList = wdList.subList(0, maxCards);
		}
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * The summary view is inflated hidden and added on top of the card layout, so displaySummary
	 * only has to toggle visibility. Every click, including a tap on parentLayout (which means
	 * "flip the card"), is routed to this activity's onClick.
	 */
	private void initComponents(){
		cardFlipper = (ViewAnimator) findViewById(R.id.cardFlipper);
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		cardFront = (LinearLayout) findViewById(R.id.cardFront);
		frontImage = (RoundCornerImageView) findViewById(R.id.frontImage);
		backImage = (RoundCornerImageView) findViewById(R.id.backImage);
		frontTitle = (AutoScaleTextView) findViewById(R.id.frontTitle);
		backNativeTitle = (AutoScaleTextView) findViewById(R.id.backNativeTitle);
		backEnglishTitle = (AutoScaleTextView) findViewById(R.id.backEnglishTitle);
		backWDClass = (AutoScaleTextView) findViewById(R.id.backWDClass);
		frontAudio = (Button) findViewById(R.id.frontAudio);
		backAudio = (Button) findViewById(R.id.backAudio);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnWrong = (Button) findViewById(R.id.btnWrong);
		frontClass = (AutoScaleTextView) findViewById(R.id.frontClass);
		cardCounter = (TextView) findViewById(R.id.cardCounter);
		frontTranslate=(AutoScaleTextView) findViewById(R.id.frontTranslate);
		backTrans1 = (AutoScaleTextView) findViewById(R.id.backTrans1);
		backTrans2 = (AutoScaleTextView) findViewById(R.id.backTrans2);
		
		summaryView = getLayoutInflater().inflate(R.layout.card_summary, null);
		lblScore = (TextView) summaryView.findViewById(R.id.lblScore);
		lblScoreDetail = (TextView) summaryView
				.findViewById(R.id.lblScoreDetail);
		btnCloseCard = (Button) summaryView.findViewById(R.id.btnCloseCard);
		btnStudyCardAgain = (Button) summaryView
				.findViewById(R.id.btnStudyCardAgain);
		summaryView.setVisibility(View.GONE);
		
		parentLayout.addView(summaryView);
		// Events
		parentLayout.setOnClickListener(this);
		frontAudio.setOnClickListener(this);
		backAudio.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnWrong.setOnClickListener(this);
		btnCloseCard.setOnClickListener(this);
		btnStudyCardAgain.setOnClickListener(this);
		getBackButton().setOnClickListener(this);
	}
	
	/**
	 * refreshWord must run before refreshFrontCard, because the front reads currentWord.
	 */
	private void initCard() {
		setWDTitle("Flashcards");
		getBackButton().setVisibility(View.VISIBLE);
		refreshWord();
		updateCounter();
		refreshFrontCard();
	}
	
	private void updateCounter() {
		cardCounter.setText(getCounterText());
	}

	/**
	 * For example, wordCounter 0 with 12 words gives "1/12".
	 */
	private String getCounterText() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(wordCounter + 1));
		sb.append("/");
		sb.append(String.valueOf(wdList.size()));
		return sb.toString();
	}

	@Override
	public void initHandler() {
		
	}
	
	/**
	 * Codes are added in a fixed order, so the front rotates native, English, picture, audio,
	 * translation, skipping the kinds that are turned off.
	 */
	private void initQuestions(){
		indexlist = new  ArrayList<Integer>();
		if (flashCard.isNativeOn()) {
			indexlist.add(1);
		}
		if (flashCard.isEnglishOn()) {
			indexlist.add(2);
		}
		if (flashCard.isPictureOn()) {
			indexlist.add(3);
		}
		if (flashCard.isAudioOn()) {
			indexlist.add(4);
		}
		
		// The translation prompt is enabled whenever the settings hold a non-empty list of
		// translation types.
		if(!CommonUtil.isEmpty(flashCard.getTransTypes())){
			indexlist.add(5);
		}
	}
	
	/**
	 * Cycles through indexlist. With [1,3,5], successive calls return 1, 3, 5, 1 and so on.
	 * resetCards also calls this, so a restarted round continues the rotation rather than starting
	 * it over.
	 */
	private int getCardIndex(){
		frontCardIndex++;
		if(frontCardIndex > (indexlist.size() -1))
			frontCardIndex = 0;
		return indexlist.get(frontCardIndex);
	}
	
	private void refreshFrontCard() {
		// frontTranslate is hidden first so that only the native and translation cases show it.
		frontTranslate.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)parentLayout.getLayoutParams();
		switch (getCardIndex()) {
		case 1: // native name
			System.out.println("font size: " + (flashCard.getMagnification()*0.3f));
			// Text shorter than 22 characters gets a minimum size of magnification times 0.3
			// (magnification 100 gives 30f). Longer text is fixed at 30f.
			if(currentWord.getNativeName().length()<22){
				frontTitle.setMinTextSize(flashCard.getMagnification()*0.3f);
				frontTranslate.setMinTextSize(flashCard.getMagnification()*0.3f);
			}else{
				frontTitle.setMinTextSize(30f);
				frontTranslate.setMinTextSize(30f);
			}
			frontClass.setMinTextSize(flashCard.getMagnification()*0.3f);
			frontTitle.setText(currentWord.getNativeName());
			frontTitle.setVisibility(View.VISIBLE);
			frontAudio.setVisibility(View.GONE);
			frontImage.setVisibility(View.GONE);
			int totalTrans=transList.size();
			if(totalTrans>0){
				int curTrans;
				frontTranslate.setVisibility(View.VISIBLE);
				// With several translation types, one is picked through CommonUtil.getRandomNo.
				// With a single type, that type's number is used. The value 1 shows getTransType1,
				// and any other value shows getTransType2.
				if(totalTrans>1){
					curTrans=CommonUtil.getRandomNo(totalTrans, 1);
				}else {
					curTrans=transList.get(0);
				}
				if(curTrans==1){
					frontTranslate.setText(currentWord.getTransType1());	
				}else {
					frontTranslate.setText(currentWord.getTransType2());
				}
			}
			break;
		case 2: // English name
			System.out.println("font size: " + (flashCard.getMagnification()*0.3f));
			if(currentWord.getName().length()<22){
				frontTitle.setMinTextSize(flashCard.getMagnification()*0.3f);
			}else{
				frontTitle.setMinTextSize(30f);
			}
			
			frontClass.setMinTextSize(flashCard.getMagnification()*0.3f);
			frontTitle.setText(currentWord.getName());
			frontTitle.setVisibility(View.VISIBLE);
			frontAudio.setVisibility(View.GONE);
			frontImage.setVisibility(View.GONE);
			break;
			
		case 3: // picture
			frontImage.setVisibility(View.VISIBLE);
			// setCurView comes before the size query so the width and height belong to frontImage.
			vInfo.setCurView(frontImage);
			Bitmap lImage=WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
			frontImage.setImageBitmap(lImage);
			frontTitle.setVisibility(View.GONE);
			frontAudio.setVisibility(View.GONE);
			break;
			
		case 4: // audio
			frontAudio.setVisibility(View.VISIBLE);
			frontTitle.setVisibility(View.GONE);
			frontImage.setVisibility(View.GONE);
			// The first auto-played audio front is posted 1000 ms later on the button's queue, and
			// later ones play at once. resetCards does not reset isFirstTime.
			if (flashCard.isAutoPlayAudio()) {
				if (isFirstTime) {
					frontAudio.postDelayed(new Runnable() {
						@Override
						public void run() {
							playWordMusic();
						}
					}, 1000L);
					isFirstTime = false;
				} else {
					playWordMusic();
				}
			}
			break;
		case 5: // translation
			frontAudio.setVisibility(View.GONE);
			frontImage.setVisibility(View.GONE);
			int totalTrans1=transList.size();
			if(totalTrans1>0){
				int curTrans1;
				// INVISIBLE rather than GONE keeps the title's space, so the translation stays in
				// the same place.
				frontTitle.setVisibility(View.INVISIBLE);
				frontTranslate.setVisibility(View.VISIBLE);
				if(totalTrans1>1){
					curTrans1=CommonUtil.getRandomNo(totalTrans1, 1);
				}else {
					curTrans1=transList.get(0);
				}
				if(curTrans1==1){
					frontTranslate.setText(currentWord.getTransType1());
				}else {
					frontTranslate.setText(currentWord.getTransType2());	
				}
				// The size is chosen after setText because it depends on the chosen translation's
				// length, using the same 22-character rule.
				if(frontTranslate.getText().toString().length()<22){
					frontTranslate.setMinTextSize(flashCard.getMagnification()*0.3f);
				}else{
					frontTranslate.setMinTextSize(30f);
				}
			}
			break;
			default:break;
		}
		// When the class is turned off, the view is made invisible but still holds its space.
		if(flashCard.isShowClassFront()){
			frontClass.setText(currentWord.getWDClass());
		}else{
			frontClass.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Runs on every card tap, just before the flip, so the back always matches currentWord. The
	 * native title's minimum size is magnification times 0.15 above 100 (200 gives 30f), and 18f
	 * otherwise. The audio button's left margin is 70 for native names under 22 characters, and 10
	 * for longer names.
	 */
	private void refreshBackCard() {
		backTrans1.setVisibility(View.INVISIBLE);
		backTrans2.setVisibility(View.INVISIBLE);
		android.view.ViewGroup.MarginLayoutParams audioParams=(android.view.ViewGroup.MarginLayoutParams)backAudio.getLayoutParams();
		if(flashCard.getMagnification()>100){
			backNativeTitle.setMinTextSize(flashCard.getMagnification()*0.15f);
		}else{
			backNativeTitle.setMinTextSize(18f);	
		}
		if(currentWord.getNativeName().length()<22){
			audioParams.leftMargin=70;
		}else {
			audioParams.leftMargin=10;
		}
		backAudio.setLayoutParams(audioParams);
		backWDClass.setText(currentWord.getWDClass());
		backEnglishTitle.setText(currentWord.getName());
		vInfo.setCurView(backImage);
		Bitmap lImage=WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
		backImage.setImageBitmap(lImage);
		backNativeTitle.setText(currentWord.getNativeName());
		// The back translation lines follow the total count of translation types, not the selected
		// transList. One type shows backTrans1, and two or more also show backTrans2.
		if(totalTranslation>0){
			backTrans1.setVisibility(View.VISIBLE);
			backTrans1.setText(currentWord.getTransType1());
			if(totalTranslation>1){
				backTrans2.setVisibility(View.VISIBLE);
				backTrans2.setText(currentWord.getTransType2());	
			}
		}
		if (flashCard.isAutoPlayAudio()) {
			playWordMusic();
		}
	}
	
	/**
	 * The path is the audio directory plus the word's audio code. Playback starts only if the file
	 * exists and nothing is already playing, so taps during playback are ignored. stop and reset
	 * return the player to idle before setDataSource. Any exception is swallowed, leaving the card
	 * silent.
	 */
	private void playWordMusic() {
		try {
			String filepath=WordUtil.getAudioPath()+currentWord.getAudioFileCode();
			if(CommonUtil.isFileExist(filepath)){
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(filepath);
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Card taps are ignored while the summary is shown. Ids not matched below go to the
		// superclass handler.
		if (v.getId() == R.id.parentLayout) {
			if (!isSummaryDisplayed) {
				refreshBackCard();
				AnimationFactory.flipTransition(cardFlipper,
						AnimationFactory.FlipDirection.LEFT_RIGHT);
			}

		} else if (v.getId() == R.id.btnRight) {
			// totalCorrect is counted before updateWord, so the summary already includes this
			// answer.
			totalCorrect++;
			updateWord(true);

		} else if (v.getId() == R.id.btnWrong) {
			updateWord(false);
		} else if (v.getId() == R.id.btnStudyCardAgain) {
			resetCards();
		}else if(v.getId() == R.id.btnBack || v.getId()==R.id.btnCloseCard){
			onBackPressed();
		}else if(v.getId() == R.id.frontAudio || v.getId() == R.id.backAudio){
			playWordMusic();
		}else {
			super.onClick(v);
		}
	}
	
	/**
	 * The status is saved through wdModel and then mirrored on the in-memory word. The check below
	 * is true once the word just answered was the last one. Otherwise the next word is loaded, its
	 * front is built, and the card flips.
	 */
	private void updateWord(boolean isCorrect) {
		wdModel.updateStatus(isCorrect, currentWord.getId());
		int wdStatus;
		// 1 = answered right, 2 = answered wrong
		if(isCorrect){
			wdStatus=Word.STATUS_RIGHT;
		}else{
			wdStatus=Word.STATUS_WRONG;
		}
		currentWord.setStatus(wdStatus);
		wordCounter++;
		if (wordCounter > wdList.size() - 1) {
			isSummaryDisplayed = true;
			displaySummary();
		} else {
			refreshWord();
			refreshFrontCard();
			updateCounter();
			AnimationFactory.flipTransition(cardFlipper,
					AnimationFactory.FlipDirection.LEFT_RIGHT);
		}
	}
	
	private void refreshWord() {
		currentWord = wdList.get(wordCounter);
	}
	
	private void displaySummary() {
		// The division is integer division before widening to double, so 7 correct of 9 gives
		// 700/9 = 77, shown as 77%. wdList is non-empty here because at least one word has been
		// answered.
		double percentage = (totalCorrect * 100) / wdList.size();
		lblScore.setText("You Scored " + String.valueOf((int) percentage)+ "%");
		lblScoreDetail.setText("(" + String.valueOf(totalCorrect) + "/"
				+ String.valueOf(wdList.size()) + " correct)");
		cardFront.setVisibility(View.GONE);
		summaryView.setVisibility(View.VISIBLE);
		AnimationFactory.flipTransition(cardFlipper,
				AnimationFactory.FlipDirection.LEFT_RIGHT);
	}
	
	/**
	 * Restarts with the same list and order, without reshuffling. The front is shown again, the
	 * summary is hidden, and two opposite flips are run back to back.
	 */
	private void resetCards() {
		isSummaryDisplayed = false;
		totalCorrect = 0;
		wordCounter=0;
		refreshWord();
		cardFront.setVisibility(View.VISIBLE);
		summaryView.setVisibility(View.GONE);
		refreshFrontCard();
		updateCounter();
		AnimationFactory.flipTransition(cardFlipper,
				AnimationFactory.FlipDirection.RIGHT_LEFT);
		AnimationFactory.flipTransition(cardFlipper,
				AnimationFactory.FlipDirection.LEFT_RIGHT);
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer=null;
		parentLayout = null;
		summaryView = null;
		cardFlipper = null;
		wdList = null;
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}
	
	/**
	 * Parses a comma-separated list, for example "1,2" into [1,2]. An empty setting yields an
	 * empty list, and a non-numeric part throws NumberFormatException.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		String trTypes[];
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if (!CommonUtil.isEmpty(trType)) {
			trTypes = trType.split(",");
			for (String str : trTypes) {
				typeList.add(Integer.parseInt(str));
			}
			return typeList;
		}
		return typeList;
	}
}
