/*
 * A screen that pages through a list of words, showing for the current word its picture, sentences
 * or description, word-bank state and a voice recorder. onActivityCreated runs init, which finds
 * the views, builds the adapters and handler, and must come before initWDPanel, which fills the
 * word lists from a Bundle and starts paging. Each page change drives the rest: counter, bank
 * icon, sentence list, optional auto-played audio, the per-word recording path, and either a
 * cached picture or a background resource download. That download is finished by the handler's
 * DOWNLOAD_DONE case. The recorder and player are shared fields that onPause releases.
 */
package com.lanvetec.common.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.WDTabActivity;
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;
import com.lanvetec.pojo.WordDetail;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.MusicListener;
import com.lanvetec.util.PagedView;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.RoundCornerImageView;
import com.lanvetec.util.SentenseAdapter;
import com.lanvetec.util.SettingManager;
import com.lanvetec.util.TabWordViewAdapter;
import com.lanvetec.util.ViewInfo;
import com.lanvetec.util.WDDetailThread;
import com.lanvetec.util.WDInterface;
import com.lanvetec.util.WordUtil;
import com.lanvetec.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener and as the audio callback for both adapters; getHandler and
 * getProgressDialog are the public ways to reach its message handler and the parent's progress
 * dialog.
 */
public class WDViewFragment extends Fragment implements View.OnClickListener,MusicListener,WDInterface,DWInterface{
	
	private TextView lblParent,lblCounter,emptyText;
	private PagedView wdPaging;
	private Button btnPrev,btnNext;
	private ImageView btnAddToBank,btnSearch;	
	private SeekBar seekVolume,seekRecorder;
	private Chronometer voiceCounter;
	private ToggleButton btnRecStop,btnPlayPause;
	
	private FrameLayout topWordView,smallImgContainer;
	private LinearLayout bottomImageView,tabWordMainContainer;
	private RoundCornerImageView wdSmallImage;
	private ListView sentenceList;
	
	private Handler handler;
	private TabWordViewAdapter twdAdapter;
	private SentenseAdapter sentenceAdapter;
	/**
	 * Null until the first page change; updateWordBank checks for that, but updateBankStatus and
	 * the handler do not.
	 */
	private Word currentWord;
	private WDTabActivity _Parent;
	private ResourceThread resThread;
	private ViewInfo vInfo;
	
	private ArrayList<Word> wordList;
	private ArrayList<Integer> wdIdList;
	private ArrayList<WordDetail> wDetailList;
	
	/**
	 * Set to the new page on each page change; the counter shows it plus one, so index 0 of 5
	 * words reads "1/5".
	 */
	private int curPosition;
	private WordModel wdModel;	
	private SharedPreferences pref;
	private MediaPlayer mediaPlayer;
	
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private AudioManager audioManager=null;
	
	private String parentName = "All";
	/**
	 * Rebuilt on each page change as the current word's recording path, so record and play always
	 * act on the word on screen.
	 */
	private String recordFile = "";
	
	private  IWDClient client;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("wdview created.");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.tabwordview, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init looks up views through getView(), which only returns the inflated layout after
		// onCreateView, so it runs here.
		init();
	}
	
	
	public void initWDPanel(Bundle data){		
		System.out.println("initwdPanel called.");			
		// Both lists are cleared first, so calling this again replaces the words rather than
		// appending; they are created in init, so this needs init to have run.
		wordList.clear();
		wdIdList.clear();
		_Parent.setDWInterface(this);
		prepareData(data);
		initWordScreen();		
	}

	private void init(){
		// The client must be set before initComponents, which asks it whether to add an ad banner.
		client = CoreApplication.getClient();
		initComponents();
		// initVolume reads the audio service through _Parent, which initComponents sets, so this
		// order matters.
		initVolume();
		initHandler();
		
		wordList = new ArrayList<Word>();
		wdIdList = new ArrayList<Integer>();
        wDetailList = new ArrayList<WordDetail>();
        
        vInfo = new ViewInfo();
        wdModel = new WordModel();
        mediaPlayer = new MediaPlayer();
        
        pref = CoreApplication.getPreferences();
        // Makes sure the recording folder exists before any MediaRecorder writes a .3gp file into
        // it.
        ZipUtil.dirChecker(WordUtil.getVoiceRecordAudioPath());
        
        // The adapter is handed wordList, the list prepareData fills later, so a
        // notifyDataSetChanged shows the new words.
        twdAdapter = new TabWordViewAdapter(getActivity(),R.layout.tabwordview_detail, wordList);
        twdAdapter.setMusicListener(this);
        wdPaging.setOnPageChangeListener(new pageChangeNotifier());
        
        // wDetailList is the list updateSentences clears and refills for each word.
        sentenceAdapter = new SentenseAdapter(getActivity(),R.layout.sentense_detail, wDetailList);
        sentenceAdapter.setMusicListener(this);
        sentenceList.setAdapter(sentenceAdapter);
        sentenceList.setEmptyView(emptyText);
        
		System.out.println("wdview initialized.");
		
	}
	
	
	@SuppressWarnings("unchecked")
	private void prepareData(Bundle wData){
		// The id list must be stored under the wdObjIdList key; without it dbList is null and the
		// loop throws.
		ArrayList<Integer> dbList = (ArrayList<Integer>)wData.get(getString(R.string.wdObjIdList));
		
		// Ids and words are appended in step, so index i of wdIdList and wordList refer to the
		// same word.
		for (Integer wId : dbList) {
			Word _wdObj = CacheManager.getWordById(wId);
			wdIdList.add(wId);
			wordList.add(_wdObj);
		}
		
		// Bundle.getInt returns 0 when the key is absent.
		curPosition = wData.getInt(getString(R.string.wdObjPosition));
		parentName = "All";
		if(wData.containsKey(getString(R.string.parentName)))
				parentName = wData.getString(getString(R.string.parentName));
		
		// Phrase and sentence details are loaded on a separate thread handed the same id list.
		fillPhraseSentense();
	}
	
	private void fillPhraseSentense(){
		WDDetailThread thread = new WDDetailThread();
		thread.setWDIdList(wdIdList);
		thread.start();
	}
	
	private void initWordScreen(){		
		lblParent.setText(parentName);
		updateCounter();
		clearData();		
				
        wdPaging.setAdapter(twdAdapter);
		// After 900 ms, on the UI thread, the adapter switches to word view and the pager scrolls
		// to the page before curPosition; a curPosition of 3 lands on page 2.
		wdPaging.postDelayed(new Runnable() {	      
	        @Override
	        public void run() { 
	        	twdAdapter.setDisplayWordView(true);
	        	twdAdapter.notifyDataSetChanged();
	        	wdPaging.scrollToPage(curPosition-1);
	        }
	    }, 900);		
	}
	
	
	private void clearData(){
		// Drops the previous word's picture before the new word list is shown.
		wdSmallImage.setImageDrawable(null);
	}
	
	private void updateCounter() {
		lblCounter.setText(String.valueOf(curPosition + 1) + "/"
				+ String.valueOf(wordList.size()));
	}

	private void initComponents(){
		lblParent = (TextView)getView().findViewById(R.id.lblParent);
		lblCounter = (TextView)getView().findViewById(R.id.lblCounter);
		wdPaging = (PagedView) getView().findViewById(R.id.wdPaging);
		btnPrev = (Button)getView().findViewById(R.id.btnPrev);
		btnNext = (Button)getView().findViewById(R.id.btnNext);
		btnAddToBank = (ImageView)getView().findViewById(R.id.btnAddToBank);
		btnSearch = (ImageView)getView().findViewById(R.id.btnSearch);
		
		bottomImageView = (LinearLayout)getView().findViewById(R.id.bottomImageView);
		topWordView = (FrameLayout)getView().findViewById(R.id.topWordView);
		wdSmallImage = (RoundCornerImageView)getView().findViewById(R.id.wdSmallImage);
		smallImgContainer = (FrameLayout)getView().findViewById(R.id.smallImgContainer);
		sentenceList = (ListView)getView().findViewById(R.id.sentenceList);
		emptyText = (TextView) getView().findViewById(R.id.empty);
		
		// The hosting activity must be a WDTabActivity, or this cast throws ClassCastException.
		_Parent = (WDTabActivity)this.getActivity();
		
		seekVolume = (SeekBar)getView().findViewById(R.id.seekVolume);
		seekRecorder = (SeekBar)getView().findViewById(R.id.seekRecorder);
		voiceCounter = (Chronometer)getView().findViewById(R.id.voiceCounter);
		btnRecStop = (ToggleButton) getView().findViewById(R.id.btnRecStop);
		btnPlayPause = (ToggleButton) getView().findViewById(R.id.btnPlayPause);
		
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnAddToBank.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		topWordView.setOnClickListener(this);
		wdSmallImage.setOnClickListener(this); 
		
		btnRecStop.setOnClickListener(this);
		btnPlayPause.setOnClickListener(this);
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hline);
		// The list divider is the hline drawable instead of the default line.
		sentenceList.setDivider(new BitmapDrawable(bitmap));
		
		// Only the lite client gets an ad banner.
		if(client.isLiteVersion())
			initAdMob();
	}
	
	private void initAdMob() {	
		tabWordMainContainer = (LinearLayout)getView().findViewById(R.id.tabWordMainContainer);
		
		adView = new AdView(getActivity(), AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");

		// Passing the child count as index puts the banner after every existing child, at the
		// bottom of the container.
		tabWordMainContainer.addView(adView,tabWordMainContainer.getChildCount());
		adView.loadAd(new AdRequest());		
	}
	
	
	
	//Music file loading portion
	 @Override
		public void playMusicFile(String filepath) {
			try {
				// Plays only when the file exists and nothing is already playing, so a second
				// request during playback is ignored; stop and reset bring the player back to the
				// idle state setDataSource needs. Any exception is swallowed.
				if (CommonUtil.isFileExist(filepath) && !mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(filepath);
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
			} catch (Exception e) {
				
			}
		}
	 
	//calling to navigate from one view to another
		private class pageChangeNotifier implements
				PagedView.OnPagedViewChangeListener {
			public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {				
				// Every page switch funnels through here: the current word and position are
				// updated first, since the steps below all read currentWord.
				currentWord = twdAdapter.getItem(newPage);
				curPosition = newPage;
				
				updateCounter();
				updateBankStatus();			
				updateSentences(currentWord);
				
				// Read on each page, so a changed setting applies at once.
				if (SettingManager.isAutoPlayWDAudio()) {
					String audioPath = WordUtil.getAudioPath()+ currentWord.getAudioFileCode();

					playMusicFile(audioPath);
				}
				
				// The recording name is the word id plus ".3gp"; word 42 gives 42.3gp in the
				// record folder.
				String vcpath = WordUtil.getVoiceRecordAudioPath()+ String.valueOf(currentWord.getId()) +".3gp";
				recordFile = vcpath;
				
				File f = new File(vcpath); 
				// Play is enabled only when a recording for this word already exists.
				if(f.exists()){
					initPlayButton(true);
				}	
				else
					initPlayButton(false);
				
				// Cleared first so the previous word's picture does not stay up while a download
				// runs or fails.
				wdSmallImage.setImageBitmap(null);
				// A preference keyed by the word id string marks whether its resources were
				// downloaded; the handler sets it to true on DOWNLOAD_DONE.
				boolean isResDownloaded = pref.getBoolean(String.valueOf(currentWord.getId()), false);
				if(!isResDownloaded){
					// With no network the no-network dialog and the default preview are shown, and
					// no download starts.
					if(!CoreApplication.isNetworkConnected()){
						_Parent.showDialog(CoreConstants.DIALOG_NO_NETWORK);	
						wdSmallImage.setImageResource(R.drawable.def_wpreview);						
					}
					else					
						downloadSingleWordResources(); 
				}else{
					// An empty file code means the word has no picture, so the default preview is
					// used; otherwise the large image is decoded sized to the view that vInfo
					// measures.
					if(!CommonUtil.isEmpty(currentWord.getFileCode())){						
						vInfo.setCurView(wdSmallImage);
						
						Bitmap lImage = WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
						if (lImage != null)
							wdSmallImage.setImageBitmap(lImage);
					}else{
							wdSmallImage.setImageResource(R.drawable.def_wpreview);									
					}
				}                
			}

			public void onStartTracking(PagedView wdPaging) {
			}

			public void onStopTracking(PagedView wdPaging) {
			}
		}
		
		@Override
		public void onClick(View v) {
			// Dispatches on the id of the clicked view; ids not listed are ignored.
			if(v.getId()==R.id.btnPrev)
				wdPaging.smoothScrollToPrevious();
			else if(v.getId()==R.id.btnNext)
				wdPaging.smoothScrollToNext();
			else if(v.getId()==R.id.wdSmallImage){
				// Tapping the small image hides it and shows the top word view; tapping the top
				// word view reverses this, and the adapter's display flag follows each way.
				smallImgContainer.setVisibility(View.GONE);
				topWordView.setVisibility(View.VISIBLE);				
				twdAdapter.setDisplayWordView(false);
				twdAdapter.notifyDataSetChanged();
			}
			else if(v.getId()==R.id.topWordView){
				smallImgContainer.setVisibility(View.VISIBLE);
				topWordView.setVisibility(View.GONE);
				twdAdapter.setDisplayWordView(true);
				twdAdapter.notifyDataSetChanged();
			}
			else if(v.getId()==R.id.btnAddToBank){
				updateWordBank();				
			}				
			else if(v.getId()==R.id.btnSearch){
				callSearchFg();
			}			
			else if(v.getId()== R.id.btnRecStop){
				recordVoice();
			}
			else if(v.getId()== R.id.btnPlayPause){
				playVoice();
			}
		}
		
		
		private void updateWordBank(){
			// Toggles bank membership and keeps three places in step: the word object, the
			// database through wdModel, and the cached bank map.
			if(currentWord!=null){
				if(currentWord.isInWordBank()){					
					currentWord.setInWordBank(false);
					wdModel.removeFromWordBank(currentWord.getId());
					CacheManager.getWdBankMap().remove(Integer.valueOf(currentWord.getId()));					
				}else{
					currentWord.setInWordBank(true);
					wdModel.addToWordBank(currentWord.getId());
					CacheManager.getWdBankMap().put(currentWord.getId(), currentWord);					
				}
				updateBankStatus();
			}
		}
		
		private void updateBankStatus(){
			// The icon offers removal when the word is in the bank and adding when it is not.
			btnAddToBank.setImageResource(currentWord.isInWordBank()? R.drawable.word_remove:R.drawable.word_add);
		}
		
		
		private void callSearchFg(){
			_Parent.initFragment(FGInfo.FG_WDSEARCH, FGInfo.STATE_REPLACE_BACK, true, null);
		}
		
		
		private void downloadSingleWordResources(){ //single Item
			// Re-registers this fragment only when another kind of object holds the parent's DW
			// interface; a null interface is left as it is.
			if(_Parent.getDWInterface()!=null && !(_Parent.getDWInterface() instanceof WDViewFragment))
				_Parent.setDWInterface(this);
			
			_Parent.setMessage("Downloading word resources.");
			_Parent.showDialog(CoreConstants.DIALOG_PROGRESS);		
			
			// The download runs on its own thread for the current word id; the progress dialog
			// shown above is dismissed in the handler's DOWNLOAD_DONE case.
			resThread = new ResourceThread(this, ResourceThread.SINGLEWORD_RESOURCE);	
			resThread.setWordID(currentWord.getId());
			resThread.start();		
		}
		
		private void updateSentences(Word curWord){
			wDetailList.clear();
			sentenceAdapter.setName(curWord.getName());
			sentenceAdapter.setNativeName(curWord.getNativeName());
			// A word with a description gets one built detail row carrying it; otherwise its own
			// word details are listed with the two translation labels.
			boolean isDescription = CommonUtil.isEmpty(curWord.getDescription())?false:true;
			sentenceAdapter.setDescription(isDescription);
			if(isDescription){
				WordDetail wDetail = new WordDetail();
				wDetail.setNativeName(curWord.getNativeName());
				wDetail.setDescription(curWord.getDescription());
				wDetail.setMoreInfoUrl(curWord.getMoreInfoUrl());
				wDetail.setAudioFileCode(curWord.getAudioFileCode());
				
				wDetailList.add(wDetail);
			}else{
				wDetailList.addAll(curWord.getWordDetails());
				sentenceAdapter.setTransName1(curWord.getTransType1());
				sentenceAdapter.setTransName2(curWord.getTransType2());
			}
			sentenceAdapter.notifyDataSetChanged();		
			// Returns the list to its top for the new word.
			sentenceList.setSelection(0);
		}	
		
	//volume change
	private void initVolume(){
		audioManager = (AudioManager)_Parent.getSystemService(Context.AUDIO_SERVICE);
		// The seek bar spans 0 to the music stream's maximum and starts at the current volume.
		seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		// The listener is attached after the initial progress is set, so setting it up does not
		// write the volume back.
		seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) { 
            }           
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	 // fromUser is not checked, so any progress change, not only a drag, sets the
            	 // music stream volume.
            	 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
            }
    });
		
		seekRecorder.setProgress(0);	
	}
	
	private void initPlayButton(boolean enable){
		if(enable){
			btnPlayPause.setEnabled(true);
			btnPlayPause.setBackgroundResource(R.drawable.btn_playpause);
			
		}else{
			btnPlayPause.setEnabled(false);
			btnPlayPause.setBackgroundResource(R.drawable.play_disable);
		}
	}
	
	private void recordVoice(){		
		// The toggle's checked state after the click decides: checked starts recording, unchecked
		// stops it.
		if(btnRecStop.isChecked())
			startRecording();
		else
			stopRecording();		
	}
	
	
	private void startRecording(){
		// Play is disabled while recording so the file being written is not played.
		initPlayButton(false);
		voiceCounter.setBase(SystemClock.elapsedRealtime());
		voiceCounter.start();
		
		
		// MediaRecorder requires this order: audio source, then output format, then file and
		// encoder, then prepare and start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(recordFile);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing records: the panel goes back to how it was before the tap.
			mRecorder.release();
			mRecorder = null;
			voiceCounter.stop();
			btnRecStop.setChecked(false);
			initPlayButton(new File(recordFile).exists());
		}
	}
	
	private void stopRecording(){
		// Play is enabled again since a recording now exists for this word.
		initPlayButton(true);
		voiceCounter.stop();
		// onPause may have released the recorder already.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}
	
	
	private void playVoice(){
		// Only the checked state starts playback; unchecking does nothing here, and a playback
		// that is still running keeps going.
		if(btnPlayPause.isChecked()){
			// Record is disabled while playing so the file being played is not overwritten.
			btnRecStop.setEnabled(false);
			startPlaying();
		}
	}
	
	private void startPlaying(){
		// A playback still running (Play unchecked and checked again) ends before the new one.
		if (mPlayer != null)
			stopPlaying();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(recordFile);
			mPlayer.prepare();
			
			seekRecorder.setProgress(0);	
			// The seek bar's range is the clip duration in milliseconds, matching
			// getCurrentPosition in mUpdateTimeTask.
			seekRecorder.setMax(mPlayer.getDuration());
			
			voiceCounter.setBase(SystemClock.elapsedRealtime());				
			mPlayer.start();
			voiceCounter.start();
			updateProgressBar();
			
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					voiceCounter.stop();
					soundHandler.removeCallbacks(mUpdateTimeTask);
					
					seekRecorder.setProgress(0);	
					
					btnRecStop.setEnabled(true);
					// performClick flips a checked Play toggle back off; the click then reaches
					// playVoice, which does nothing for an unchecked toggle.
					if(btnPlayPause.isChecked())
						btnPlayPause.performClick();
					
					stopPlaying();
				}
			});
			
			
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing plays: the buttons come back as the completion listener leaves them.
			btnRecStop.setEnabled(true);
			btnPlayPause.setChecked(false);
			stopPlaying();
		}
	}
	
	private void stopPlaying() {
		// Callers check or know that mPlayer is set, since this dereferences it.
		mPlayer.release();
		mPlayer = null;
	}
	
	
	/**
	 * Drives the once-a-second progress updates for voice playback.
	 */
	private Handler soundHandler = new Handler();
	private Runnable mUpdateTimeTask = new Runnable() {
	           public void run() {
					// Moves the seek bar to the playback position in milliseconds and reschedules
					// itself every 1000 ms until onCompletion or onPause removes it.
					seekRecorder.setProgress(mPlayer.getCurrentPosition());
					soundHandler.postDelayed(this, 1000);
	           }
	};
	
	private void updateProgressBar() {
		soundHandler.postDelayed(mUpdateTimeTask, 1000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Releasing here frees the microphone when the screen leaves the foreground; stopRecording
		// later sees null and skips its own release.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		// The update task is removed before mPlayer is released, since it reads mPlayer.
		soundHandler.removeCallbacks(mUpdateTimeTask);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			// The ended playback gives its buttons back.
			voiceCounter.stop();
			btnRecStop.setEnabled(true);
			btnPlayPause.setChecked(false);
		}
	}
	
	
	//callback handler
	public Handler getHandler(){
		return handler;
	}
	
	public ProgressDialog getProgressDialog(){
		return _Parent.getProgressDialog();
	}

	private void initHandler() {

		// Handles only DOWNLOAD_DONE; every message counts as handled because true is returned.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				
				case CoreConstants.DOWNLOAD_DONE: {
					
					SharedPreferences.Editor editor = pref.edit();
					// Marks the word as downloaded under its id string, the key onPageChanged
					// checks.
					editor.putBoolean(String.valueOf(currentWord.getId()), true);
					editor.commit();
					
					vInfo.setCurView(wdSmallImage);	
					
					// The picture is decoded sized to the small image view, then the adapter
					// redraws with the new resources.
					Bitmap lImage = WordUtil.getSampleImage(currentWord.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
					wdSmallImage.setImageBitmap(lImage);			
					twdAdapter.notifyDataSetChanged();
					
					getProgressDialog().dismiss();
				}
					break;
				
				default:
					break;
				}

				return true;
			}

		});
	}
	
	
	/**
	 * Cancels the running word resource download.
	 */
	public void downloadCancelled(){	
		// Needs a download started by downloadSingleWordResources, since resThread is
		// dereferenced; it is cleared afterwards.
		resThread.cancelDownloading();
		resThread = null;		
	}
	
	
	// Ad section
	private AdView adView;	
	@Override
	public void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		// The banner exists only for the lite client, hence the null check.
		if (adView != null) {
            adView.destroy();
        }
		super.onDestroy();
	}
}
