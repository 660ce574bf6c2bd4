/*
 * Shows a paged, one-word-per-page viewer for the ids passed in the launching intent, with audio,
 * a small image, sample sentences and a word bank toggle. init builds the data, swaps in the word
 * view layout, binds the widgets, creates the handler and then fills the screen, in that order.
 * Each page change makes its word the current one and refreshes the counter, sample button, bank
 * button, audio and recording file. A page's image is read from local storage only after a
 * per-word preference flag marks its resources as downloaded; otherwise a download thread is
 * started and the handler sets that flag and shows the image when DOWNLOAD_DONE arrives.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.MusicListener;
import com.lanvetec.util.PagedView;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.RoundCornerImageView;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.ViewInfo;
import com.lanvetec.util.WDDetailThread;
import com.lanvetec.util.WordUtil;
import com.lanvetec.util.WordViewAdapter;
import com.lanvetec.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;

public abstract class WordViewActivity extends WDListActivity implements
		View.OnClickListener, MusicListener, DWInterface {

	private ViewInfo vInfo;

	private MediaPlayer mediaPlayer;

	private TextView lblParent;
	private TextView lblCounter;
	private TextView txtSample;
	private TextView txtBank;

	private Button btnPrev;
	private Button btnNext;

	private ArrayList<Word> wordList;
	/**
	 * Ids in the same order as wordList, so index i in one matches index i in the other.
	 */
	private ArrayList<Integer> wdIdList;
	private WordViewAdapter wdAdapter;

	private PagedView wdPaging;

	private LinearLayout bottomImageView;
	private LinearLayout bottomWordView;

	private RoundCornerImageView wdSmallImage;
	private FrameLayout smallImgContainer;

	private RelativeLayout btnSample;
	private RelativeLayout btnAddToBank;
	private RelativeLayout btnRecorder;
	
	private ImageView imgBank;

	/**
	 * Set only by the page change listener; every action on the bottom bar acts on it.
	 */
	private Word currentWord;

	private String parentName = "All";

	/**
	 * Holds the launching position until the first page change, then the index of the page shown.
	 */
	private int curPosition;

	private WordModel wdModel;

	private boolean isAutoplayAudio;

	private Handler handler;
	/**
	 * Preferences keyed by a word's id as a string; true means that word's resources are on disk.
	 */
	private SharedPreferences pref;

	private ImageView sampleIndication;

	private ResourceThread resThread;
	
	private RelativeLayout mainContainer;

	@Override
	protected void init() {
		super.init();

		wordList = new ArrayList<Word>();
		wdIdList = new ArrayList<Integer>();
		vInfo = new ViewInfo();
		wdModel = new WordModel();
		mediaPlayer = new MediaPlayer();
		pref = CoreApplication.getPreferences();
		// Read once at start, so a settings change takes effect the next time this screen opens.
		isAutoplayAudio = SettingManager.isAutoPlayWDAudio();

		//Check if Recording Audio is present
		ZipUtil.dirChecker(WordUtil.getVoiceRecordAudioPath());

		prepareData(getIntent().getExtras());
		mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
		// Replaces the first child of the inherited list container with the word view layout.
		mainContainer.removeViewAt(0);
		
		View wordView = getLayoutInflater().inflate(R.layout.wordview, null);
		mainContainer.addView(wordView);
		
		
		initComponents();
		// The handler must exist before any page change can start a download that reports back
		// through it.
		initHandler();
		initWordScreen();

		setDWInterface(this);
	}

	private void prepareData(Bundle wData) {
		ArrayList<Integer> dbList = (ArrayList<Integer>) wData
				.get(getString(R.string.wdObjIdList));

		for (Integer wId : dbList) {
			Word word = CacheManager.getWordById(wId);
			wdIdList.add(wId);
			wordList.add(word);
		}

		curPosition = wData.getInt(getString(R.string.wdObjPosition));
		if (wData.containsKey(getString(R.string.parentName))) {
			parentName = wData.getString(getString(R.string.parentName));
		}

		// Starts a background thread on the whole id list while the screen keeps building.
		fillPhraseSentense();
	}

	private void fillPhraseSentense() {
		WDDetailThread thread = new WDDetailThread();
		thread.setWDIdList(wdIdList);
		thread.start();
	}

	private void initWordScreen() {
		lblParent.setText(parentName);
		updateCounter();
		clearData();

		setWDTitle("Word View");

		getBackButton().setVisibility(View.VISIBLE);

		wdAdapter = new WordViewAdapter(this, R.layout.wordview_detail,
				wordList);
		wdAdapter.setMusicListener(this);
		wdPaging.setAdapter(wdAdapter);
		wdPaging.setOnPageChangeListener(new pageChangeNotifier());

		wdPaging.post(new Runnable() {

			@Override
			public void run() {
				// The target page is one less than the received position, so a position of 1 opens
				// page 0.
				wdPaging.scrollToPage(curPosition - 1);
			}
		});

	}

	private void clearData() {
		wdSmallImage.setImageDrawable(null);
	}

	private void updateCounter() {
		// Shows a one-based count, for example index 2 of 10 words displays as 3/10.
		lblCounter.setText(String.valueOf(curPosition + 1) + "/"
				+ String.valueOf(wordList.size()));
	}

	private void initComponents() {

		lblParent = (TextView) findViewById(R.id.lblParent);
		lblCounter = (TextView) findViewById(R.id.lblCounter);

		txtSample = (TextView) findViewById(R.id.txtSample);
		txtBank = (TextView) findViewById(R.id.txtBank);

		wdPaging = (PagedView) findViewById(R.id.wdPaging);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);

		bottomImageView = (LinearLayout) findViewById(R.id.bottomImageView);
		bottomWordView = (LinearLayout) findViewById(R.id.bottomWordView);

		wdSmallImage = (RoundCornerImageView) findViewById(R.id.wdSmallImage);
		smallImgContainer = (FrameLayout) findViewById(R.id.smallImgContainer);

		btnSample = (RelativeLayout) findViewById(R.id.btnSample);
		btnAddToBank = (RelativeLayout) findViewById(R.id.btnAddToBank);
		btnRecorder = (RelativeLayout) findViewById(R.id.btnRecorder);
		
		imgBank = (ImageView) findViewById(R.id.imgBank);
		sampleIndication = (ImageView) findViewById(R.id.sampleIndication);

		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		wdSmallImage.setOnClickListener(this);
		bottomWordView.setOnClickListener(this);
		smallImgContainer.setOnClickListener(this);
		
		btnSample.setOnClickListener(this);
		btnAddToBank.setOnClickListener(this);
		btnRecorder.setOnClickListener(this);

		getBackButton().setOnClickListener(this);

	}

	public abstract Intent getSentenseIntent();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		} else if (v.getId() == R.id.btnPrev) {
			wdPaging.smoothScrollToPrevious();
		} else if (v.getId() == R.id.btnNext) {
			wdPaging.smoothScrollToNext();
		} else if (v.getId() == R.id.wdSmallImage) {
			// Tapping the small image hides the image bar and shows the word bar, and the adapter
			// redraws its pages to match; tapping the word bar reverses both.
			bottomImageView.setVisibility(View.GONE);
			wdAdapter.setDisplayWordView(false);
			wdAdapter.notifyDataSetChanged();
			bottomWordView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.bottomWordView) {
			bottomWordView.setVisibility(View.GONE);
			wdAdapter.setDisplayWordView(true);
			wdAdapter.notifyDataSetChanged();
			bottomImageView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btnSample) {
			callSentenseActivity();
		} else if (v.getId() == R.id.btnAddToBank) {
			updateWordBank();
		} else if (v.getId() == R.id.btnRecorder) {
			toggleVoiceRecordPanel(true);
		} else {
			super.onClick(v);
		}
	}

	private void updateWordBank() {
		// Keeps three copies in step: the Word's own flag, the database row and the cached bank
		// map.
		if (currentWord.isInWordBank()) {
			currentWord.setInWordBank(false);
			wdModel.removeFromWordBank(currentWord.getId());
			CacheManager.getWdBankMap().remove(currentWord.getId());
		} else {
			currentWord.setInWordBank(true);
			wdModel.addToWordBank(currentWord.getId());
			CacheManager.getWdBankMap().put(currentWord.getId(), currentWord);
		}
		updateBankStatus();
	}

	private void updateBankStatus() {
		txtBank.setText(currentWord.isInWordBank() ? "Remove from Word Bank"
				: "Add to Word Bank");
		int imageRes = currentWord.isInWordBank() ? R.drawable.word_remove
				: R.drawable.word_add;
		imgBank.setImageResource(imageRes);
	}
	
	@Override
	public void listenWDVoice() {
		playMusicFile(WordUtil.getAudioPath() + currentWord.getAudioFileCode());
	}

	@Override
	public void playMusicFile(String filepath) {
		try {
			if (CommonUtil.isFileExist(filepath)) {
				// A new file starts only when nothing is playing, so a tap during playback is
				// ignored; a failure anywhere in the sequence is caught and the call returns
				// silently.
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

	private class pageChangeNotifier implements PagedView.OnPagedViewChangeListener {

		@Override
		public void onStartTracking(PagedView view) {
		}

		@Override
		public void onStopTracking(PagedView pagedView) {
		}

		@Override
		public void onPageChanged(PagedView pagedView, int previousPage,
				int newPage) {
			// Each step here reads currentWord, so it must be set first.
			currentWord = wdAdapter.getItem(newPage);
			curPosition = newPage;
			updateCounter();
			updateSampleSentences();
			updateBankStatus();
			if (isAutoplayAudio) {
				String audioPath = WordUtil.getAudioPath()
						+ currentWord.getAudioFileCode();
				playMusicFile(audioPath);
			}

			// Set VoiceRecordAudio
			String vcpath = WordUtil.getVoiceRecordAudioPath()
					+ String.valueOf(currentWord.getId()) + ".3gp";
			setRecordingFileName(vcpath);

			if ((new File(vcpath)).exists()) {
				initPlayButton(true);
			} else {
				initPlayButton(false);
			}

			// Clears the previous word's picture so it is never shown for the new word.
			wdSmallImage.setImageBitmap(null);
			
			boolean isResDownloaded = pref.getBoolean(
					String.valueOf(currentWord.getId()), false);
			
			// Without downloaded resources the method ends here: offline it shows the default
			// preview and a dialog, online the handler draws the image once the download finishes.
			if (!isResDownloaded) {

				if (!CoreApplication.isNetworkConnected()) {
					showDialog(CoreConstants.DIALOG_NO_NETWORK);
					wdSmallImage.setImageResource( R.drawable.def_wpreview );
				} else {
					downloadSingleWordResources();
				}
				return;
			}
			
			// A word with no file code has no picture of its own and gets the default preview.
			if (!CommonUtil.isEmpty(currentWord.getFileCode())) {
				vInfo.setCurView(wdSmallImage);
				Bitmap lImage = WordUtil.getSampleImage(
						currentWord.getLargeImage(), vInfo.getWidth(),
						vInfo.getHeight());
				if (lImage != null) {
					wdSmallImage.setImageBitmap(lImage);
				}
			} else {
				wdSmallImage.setImageResource( R.drawable.def_wpreview );
			}

		}
	}

	private void updateSampleSentences() {
		// A description takes precedence over word details; the button is disabled only when both
		// are absent.
		if (!CommonUtil.isEmpty(currentWord.getDescription())) {
			btnSample.setEnabled(true);
			txtSample.setText("About this Word");
			txtSample.setTextColor(getResources().getColor(android.R.color.black));
			sampleIndication.setVisibility(View.VISIBLE);
		} else if (currentWord.getWordDetails().size() > 0) {
			btnSample.setEnabled(true);
			txtSample.setText("Sample Sentences");
			txtSample.setTextColor(getResources().getColor(android.R.color.black));
			sampleIndication.setVisibility(View.VISIBLE);
		} else {
			btnSample.setEnabled(false);
			txtSample.setText("No Sample Sentences");
			txtSample.setTextColor(getResources().getColor(R.color.noSamples));
			sampleIndication.setVisibility(View.INVISIBLE);
		}
	}

	private void callSentenseActivity() {
		boolean hasDescription = !CommonUtil.isEmpty(currentWord
				.getDescription());

		Intent intent = getSentenseIntent();
		intent.putExtra(getString(R.string.wordId), currentWord.getId());
		// Tells the sentence screen whether to show the description or the sample sentences.
		intent.putExtra(getString(R.string.isDescription), hasDescription);
		startActivity(intent);
	}

	@Override
	protected void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case CoreConstants.DOWNLOAD_DONE:

					SharedPreferences.Editor editor = pref.edit();
					// Marks the word that is current when the message arrives, so later opens skip
					// the download and read from disk.
					editor.putBoolean(String.valueOf(currentWord.getId()), true);
					editor.commit();
					vInfo.setCurView(wdSmallImage);
					Bitmap lImage = WordUtil.getSampleImage(
							currentWord.getLargeImage(), vInfo.getWidth(),
							vInfo.getHeight());
					if (lImage != null) {
						wdSmallImage.setImageBitmap(lImage);
					}
					wdAdapter.notifyDataSetChanged();
					// Closes the progress dialog opened by downloadSingleWordResources.
					getProgressDialog().dismiss();

					break;
				}

				return true;
			}
		});
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		mediaPlayer.stop();
		mediaPlayer.reset();
		// The player is released and cleared so no further audio calls can reach it.
		mediaPlayer.release();
		mediaPlayer = null;
		wdSmallImage = null;
		wordList = null;
		wdAdapter = null;
		wdPaging = null;
		super.onDestroy();
	}

	private void downloadSingleWordResources() {
		setMessage("Downloading word resources.");

		// The dialog stays up until the handler receives DOWNLOAD_DONE.
		showDialog(CoreConstants.DIALOG_PROGRESS);
		resThread = new ResourceThread(this, ResourceThread.SINGLEWORD_RESOURCE);
		resThread.setWordID(currentWord.getId());
		resThread.start();
	}

	@Override
	public void downloadCancelled() {
		resThread.cancelDownloading();
		// Clearing the field lets onDestroy skip a thread that was already cancelled.
		resThread = null;
	}
}
