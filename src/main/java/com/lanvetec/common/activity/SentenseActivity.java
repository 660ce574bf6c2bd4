/*
 * Shows a word's sentences, or in description mode one entry built from the word's own fields, and
 * plays the word's audio. init swaps the first child of the shared list container for the sentence
 * layout. It then reads the word id and mode from the intent extras, attaches an adapter over an
 * empty list, and posts a runnable that fills that list from the cached word. The adapter reports
 * audio taps back through MusicListener, and every playback goes through the single MediaPlayer
 * that onDestroy stops and releases.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Word;
import com.lanvetec.pojo.WordDetail;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.MusicListener;
import com.lanvetec.util.SentenseAdapter;
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;

public class SentenseActivity extends WDListActivity implements View.OnClickListener,
		MusicListener {
	private ListView sentenseListView;
	private LinearLayout bottomVoicePanel;
	private Word curWord;
	private boolean isDescription;
	private TextView lblHeader;
	private ArrayList<WordDetail> wDetailList;
	private SentenseAdapter sentenseAdapter;
	private RelativeLayout mainContainer;
	private MediaPlayer mediaPlayer;

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void init() {
		super.init();
		setWDTitle("Sentences");
		getBackButton().setVisibility(View.VISIBLE);
		wDetailList = new ArrayList<WordDetail>();
		// One player is made per screen and reused for every file, since playMusicFile resets it
		// before each new source.
		mediaPlayer = new MediaPlayer();

		mainContainer = (RelativeLayout) findViewById(R.id.mainlistContainer);
		// Drops the container's first child so the inflated sentence layout takes its place; which
		// view goes depends only on the child order in the layout.
		mainContainer.removeViewAt(0);

		View sentenseView = getLayoutInflater().inflate(R.layout.sentense, null);
		mainContainer.addView(sentenseView);

		// Must run before the adapter is built, because it finds sentenseListView and sets curWord
		// and isDescription, all of which are read below.
		initScreen(getIntent().getExtras());

		sentenseAdapter = new SentenseAdapter(this, R.layout.sentense_detail,
				wDetailList);
		sentenseAdapter.setMusicListener(this);
		sentenseAdapter.setName(curWord.getName());		
		sentenseAdapter.setNativeName(curWord.getNativeName());
		sentenseAdapter.setDescription(isDescription);
		// Translation type names are handed to the adapter only in sentence mode.
		if (!isDescription) {
			sentenseAdapter.setTransName1(curWord.getTransType1());
			sentenseAdapter.setTransName2(curWord.getTransType2());
		}
		sentenseListView.setAdapter(sentenseAdapter);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.hline);
		sentenseListView.setDivider(new BitmapDrawable(bitmap));

		// The list is filled from the main thread's queue after init returns; the adapter is
		// already attached, so notifyDataSetChanged redraws the rows.
		sentenseListView.post(new initData());
	}

	private void initScreen(Bundle data) {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		bottomVoicePanel = (LinearLayout) findViewById(R.id.bottomVoicePanel);
		sentenseListView = (ListView) findViewById(R.id.slist);

		// The extras Bundle must be present, and both keys come from string resources, so the
		// caller must use the same resource strings.
		isDescription = data.getBoolean(getString(R.string.isDescription));
		int wordId = data.getInt(getString(R.string.wordId));
		// The word must already be in the cache map; an unknown id leaves curWord null and the
		// getName call below throws.
		curWord = CacheManager.getWordMap().get(wordId);
		
		
		lblHeader.setText(curWord.getName());

		if (isDescription) {
			bottomVoicePanel.setVisibility(View.GONE);
		} else {
			bottomVoicePanel.setVisibility(View.VISIBLE);
			bottomVoicePanel.setOnClickListener(this);
		}

	}

	@Override
	public void initHandler() {
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getBackButton().setOnClickListener(this);
	}

	/**
	 * Appends without clearing, so each call adds rows; init posts it once. Description mode turns
	 * the word into a single WordDetail, giving a one-row list.
	 */
	private void initWdDetailList() {
		if (isDescription) {
			WordDetail wDetail = new WordDetail();
			wDetail.setNativeName(curWord.getNativeName());
			wDetail.setDescription(curWord.getDescription());
			wDetail.setMoreInfoUrl(curWord.getMoreInfoUrl());
			wDetail.setAudioFileCode(curWord.getAudioFileCode());
			wDetailList.add(wDetail);
		} else {
			wDetailList.addAll(curWord.getWordDetails());
		}

		sentenseAdapter.notifyDataSetChanged();
	}

	private class initData implements Runnable {
		@Override
		public void run() {
			initWdDetailList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack)
			onBackPressed();
		else if (v.getId() == R.id.bottomVoicePanel)
			toggleVoiceRecordPanel(true);
		else
			super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}

	@Override
	public void listenWDVoice() {
		playMusicFile(WordUtil.getAudioPath() + curWord.getAudioFileCode());
	}

	@Override
	public void playMusicFile(String filepath) {
		try {
			// A tap while audio is playing is ignored rather than restarting it. Stop and reset
			// put the player back in its idle state, which setDataSource requires. Any exception,
			// for example from prepare, is swallowed, so a failed playback just stays silent.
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

}
