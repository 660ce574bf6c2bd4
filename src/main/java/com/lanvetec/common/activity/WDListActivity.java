/*
 * Base list screen that builds a shared layout: a bottom menu, a header with title and back/done
 * buttons, a "more" tooltip panel, and a voice record and playback panel with a volume bar.
 * onCreate sets the layout, locks portrait, and calls init. init looks up the views, takes
 * navigation intents from getClient(), wires the volume bar, and routes clicks to the single
 * onClick, which dispatches by view id. Menu navigation stores a key in MenuInfo, and pressing the
 * button whose key was stored last does nothing. The recorder and player are created on a tap and
 * released on stop, on completion or in onPause.
 */
package com.lanvetec.common.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDIntents;
import com.lanvetec.common.MenuInfo;
import com.lanvetec.common.R;
import com.lanvetec.util.CommonUtil;

import java.io.IOException;

/**
 * Abstract, so a subclass supplies the list content and can override the listenWDVoice hook; init
 * is the parent's hook, filled in here.
 */
public abstract class WDListActivity extends GTListActivity implements View.OnClickListener {

    // top bar components
    private LinearLayout blackTipContainer;
    /**
     * Its visibility decides which way mnuMore toggles it and whether closeToolTip has anything to
     * close.
     */
    private View tipContainer;
    private Button tipUpgrade, tipMoreApps, tipAbout, tipSettings;
    /**
     * Source of every navigation intent used below; it is set in init, so none of the call*
     * methods work before init has run.
     */
    private IWDIntents commonIntents;

    private Button mnuHome, mnuCourses, mnuFlash, mnuWDbank, mnuMore;

    private TextView lblCenter;
    private Button btnBack, btnDone;

    // voice record components
    private View voiceContainer;
    private Button btnvRecord, btnvListen, btnvPlay, btnvClose;
    /**
     * recording decides whether the record button starts or stops; recPlaying keeps a second
     * playback from starting while one runs.
     */
    private boolean recording = false, recPlaying = false;
    /**
     * Static, so the path is shared by every instance of this class and its subclasses, and it
     * stays set across screens until replaced.
     */
    private static String mrecFileName = null;
    /**
     * Non-null only between start and stop or release, which is how stopRecording and onPause tell
     * whether there is anything to free.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private SeekBar seekVolume;

    private AudioManager audioManager = null;

    private Animation vPanelAnimation, tipAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, because every view lookup there goes through
        // findViewById.
        setContentView(R.layout.common_listpanel);
        // force portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A subclass overriding init runs after the layout is set and should call super.init so
        // the fields here are filled.
        init();
    }

    /**
     * init components and initialize resources
     */
    @Override
    protected void init() {
        // top bar - tool tip container 
        tipContainer = findViewById(R.id.tipContainer);
        // menu buttons
        mnuHome = (Button) findViewById(R.id.mnuHome);
        mnuCourses = (Button) findViewById(R.id.mnuCourses);
        mnuFlash = (Button) findViewById(R.id.mnuFlash);
        mnuWDbank = (Button) findViewById(R.id.mnuWDbank);
        mnuMore = (Button) findViewById(R.id.mnuMore);
        // header white box
        lblCenter = (TextView) findViewById(R.id.lblCenter);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnDone = (Button) findViewById(R.id.btnDone);

        // tool tip components
        tipUpgrade = (Button) findViewById(R.id.tipUpgrade);
        tipMoreApps = (Button) findViewById(R.id.tipMoreApps);
        tipAbout = (Button) findViewById(R.id.tipAbout);
        tipSettings = (Button) findViewById(R.id.tipSettings);

        // voice record components
        voiceContainer = findViewById(R.id.voiceContainer);
        btnvListen = (Button) findViewById(R.id.btnvListen);
        btnvRecord = (Button) findViewById(R.id.btnvRecord);
        btnvPlay = (Button) findViewById(R.id.btnvPlay);
        btnvClose = (Button) findViewById(R.id.btnvClose);
        seekVolume = (SeekBar) findViewById(R.id.seekVolume);

        // The more-apps entry is hidden in every mode; only the upgrade entry depends on the lite
        // check below.
        tipMoreApps.setVisibility(View.GONE);

        commonIntents = getClient().getCommonIntents();

        initVolume();

        bindListener();

        // In lite mode the tooltip gets its background drawable and the upgrade button is shown;
        // otherwise that button stays as the layout declares it.
        if (getClient().isLiteVersion()) {
            initToolTip();
        }

    }

    /**
     * show the Upgrade button 
     */
    private void initToolTip() {
        blackTipContainer = (LinearLayout) findViewById(R.id.blackTipContainer);
        blackTipContainer.setBackgroundResource(R.drawable.tooltip_container);
        tipUpgrade.setVisibility(View.VISIBLE);
    }

    /**
     * buttons event binding 
     */
    protected void bindListener() {
        // btnBack gets no listener here; getBackButton lets a subclass attach its own.
        mnuHome.setOnClickListener(this);
        mnuCourses.setOnClickListener(this);
        mnuFlash.setOnClickListener(this);
        mnuWDbank.setOnClickListener(this);
        mnuMore.setOnClickListener(this);

        btnDone.setOnClickListener(this);
        tipContainer.setOnClickListener(this);
        tipSettings.setOnClickListener(this);
        tipAbout.setOnClickListener(this);

        btnvListen.setOnClickListener(this);
        btnvRecord.setOnClickListener(this);
        btnvPlay.setOnClickListener(this);
        btnvClose.setOnClickListener(this);

        // Giving the panel a listener makes it clickable, so taps on its background reach onClick,
        // match no branch and go no further.
        voiceContainer.setOnClickListener(this);
    }

    public Button getBackButton() {
        return btnBack;
    }

    public Button getDoneButton() {
        return btnDone;
    }

    public void callDoneBtnEvent() {
        callSearchActivity();
    }

    @Override
    public void onClick(View v) {
        // A hidden tooltip slides in and is shown; a visible one slides out and is hidden.
        if (v.getId() == R.id.mnuMore) {
            toggleToopTip((tipContainer.getVisibility() != View.VISIBLE) ? true : false);
        } else if (v.getId() == R.id.mnuHome) {
            closeToolTip();
            // Example: after callHomeScreen stores MNU_HOME, a second home tap only closes the
            // tooltip and starts nothing.
            if (MenuInfo.getLastKey() != MenuInfo.MNU_HOME) {
                callHomeScreen();
            }
        } else if (v.getId() == R.id.mnuCourses) {
            closeToolTip();
            if (MenuInfo.getLastKey() != MenuInfo.MNU_COURSE) {
                callCourseScreen(true);
            }
        } else if (v.getId() == R.id.mnuFlash) {
            closeToolTip();
            if (MenuInfo.getLastKey() != MenuInfo.MNU_FCARD) {
                callFcardListActivity();
            }
        } else if (v.getId() == R.id.mnuWDbank) {
            closeToolTip();
            if (MenuInfo.getLastKey() != MenuInfo.MNU_WDBANK) {
                callWdBankActivity();
            }
        } else if (v.getId() == R.id.btnDone) {
            callDoneBtnEvent();
        } else if (v.getId() == R.id.btnvListen) {
            listenWDVoice();
        } else if (v.getId() == R.id.btnvRecord) {
            recordVoice();
        } else if (v.getId() == R.id.btnvPlay) {
            playVoice();
        } else if (v.getId() == R.id.btnvClose) {
            toggleVoiceRecordPanel(false);
        } else if (v.getId() == R.id.tipContainer) {
            // A tap on the open tooltip's own background closes it.
            toggleToopTip(false);
        } else if (v.getId() == R.id.tipAbout) {
            closeToolTip();
            // About neither checks nor stores a menu key, so the key of the screen underneath
            // stays in place.
            callAboutAppActivity();
        } else if (v.getId() == R.id.tipSettings) {
            closeToolTip();
            if (MenuInfo.getLastKey() != MenuInfo.MNU_SETTING) {
                callSettingsActivity();
            }
        }
    }

    public TextView getWDTitle() {
        return lblCenter;
    }

    public void setWDTitle(String title) {
        lblCenter.setText(title);
    }

    /**
     * Visibility changes only in onAnimationEnd, so while the slide runs, reads of tipContainer's
     * visibility still give the state from before the tap.
     */
    private void toggleToopTip(final boolean objVisible) {
        tipAnimation = AnimationUtils.loadAnimation(this, objVisible ? R.anim.slide_up_in
                : R.anim.slide_down_in);
        // set the animation listener
        tipAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Hiding uses INVISIBLE, not GONE, so the panel keeps its place in the layout.
                tipContainer.setVisibility(objVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // start the animation
        tipContainer.startAnimation(tipAnimation);
    }

    /**
     * show/hide voice record panel with animation
     * 
     * @param objVisible
     */
    public void toggleVoiceRecordPanel(final boolean objVisible) {
        // Public so a subclass can open the panel; btnvClose is what closes it from here.
        vPanelAnimation = AnimationUtils.loadAnimation(this, objVisible ? R.anim.slide_up_in
                : R.anim.slide_down_in);
        // set animation listener
        vPanelAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                voiceContainer.setVisibility(objVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // start the animation
        voiceContainer.startAnimation(vPanelAnimation);
    }

    /**
     * Empty hook, run by btnvListen.
     */
    public void listenWDVoice() {
        // override this method in attached list activity
    }

    /**
     * start record or stop record based on the 'recording' variable current status
     */
    private void recordVoice() {
        // One button both starts and stops; the flag flips before the call, and a failed start
        // sets it back.
        if (!recording) {
            recording = true;
            startRecording();
        } else {
            recording = false;
            stopRecording();
        }
    }

    /**
     * Must be called before recording or playback, since both use this path as it stands.
     */
    public void setRecordingFileName(String sFileName) {
        mrecFileName = sFileName;
    }

    private void startRecording() {
        // While recording, the button reads Stop, and listen and play are disabled so nothing else
        // reads the file being written.
        btnvRecord.setText("Stop");
        btnvListen.setEnabled(false);
        btnvPlay.setEnabled(false);
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then file and encoder, then
        // prepare and start. The output is a 3GP file with AMR narrowband audio.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mrecFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing records: the buttons go back to how they were before the tap.
            mRecorder.release();
            mRecorder = null;
            recording = false;
            // mRecorder is already null here, so stopRecording only resets the label and buttons
            // and skips stop and release.
            stopRecording();
        }
    }

    private void stopRecording() {
        // Restores the label and re-enables listen and play, whether or not a recorder is still
        // held.
        btnvRecord.setText("Record");
        btnvListen.setEnabled(true);
        btnvPlay.setEnabled(true);
        // stop and release are always paired, and the field is cleared so onPause does not release
        // twice; onPause may have released it already.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * start play the recorded audio
     */
    private void playVoice() {
        // The play button stays enabled during playback; recPlaying is what makes repeated taps do
        // nothing until the sound ends.
        if (CommonUtil.isFileExist(mrecFileName) && !recPlaying) {
            recPlaying = true;
            // enable/disable the buttons
            btnvListen.setEnabled(false);
            btnvRecord.setEnabled(false);
            startPlaying();
        }
    }

    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mrecFileName);
            // prepare is synchronous, so start runs on a ready player. The completion listener is
            // set after start and releases the player when the sound ends.
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    recPlaying = false;
                    // enable/disable the buttons
                    btnvListen.setEnabled(true);
                    btnvRecord.setEnabled(true);
                    stopPlaying();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the buttons come back as the completion listener leaves them.
            recPlaying = false;
            btnvListen.setEnabled(true);
            btnvRecord.setEnabled(true);
            // Releases the player built above, so mPlayer is null again for the next tap.
            stopPlaying();
        }
    }

    private void stopPlaying() {
        // Expects a live player; both callers reach it only after startPlaying has built one.
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void onPause() {
        // Runs whenever the screen loses the foreground, so no recorder or player outlives a
        // visible screen.
        super.onPause();
        // Recorder and player are released when the screen leaves the foreground; the recording
        // flag is left for Stop, and an ended playback gives its buttons back.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            recPlaying = false;
            btnvListen.setEnabled(true);
            btnvRecord.setEnabled(true);
        }
    }

    /**
     * Lets a subclass enable play only when it knows a recording exists for the current item.
     */
    public void initPlayButton(boolean viaState) {
        btnvPlay.setEnabled(viaState);
    }

    private void initVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar spans 0 to the music stream's maximum and starts at its current level; for
        // example, a maximum of 15 and a level of 7 put the thumb at 7 of 15.
        seekVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The listener is attached after setProgress, so that initial value is not written back.
        // After that, each change sets the music stream volume, with flag 0 so no system volume UI
        // appears.
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
    }

    private void animateNextScreen() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void animatePrevScreen() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the backward slide replaces the default exit transition.
        animatePrevScreen();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this screen or its subclasses gets the forward slide, including the
        // explicit intents built below.
        super.startActivity(intent);
        animateNextScreen();
    }

    @Override
    public void startActivityForResult(Intent intent, int reqCode) {
        super.startActivityForResult(intent, reqCode);
        animateNextScreen();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void callHomeScreen() {
        // The key is stored before navigating so the target screen's menu knows it is the current
        // one.
        MenuInfo.setLastKey(MenuInfo.MNU_HOME);
        Intent homeIntent = commonIntents.getHomeIntent();
        // setFlags replaces any flags the intent already carried.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        // This screen is closed, and the backward slide is applied after finish.
        finish();
        animatePrevScreen();
    }

    /**
     * set the course activity as fresh activity or same task activity
     * 
     * @param createNewTask true - clear the existing task and top activities, false will bring existing activity
     */
    protected void callCourseScreen(boolean createNewTask) {
        MenuInfo.setLastKey(MenuInfo.MNU_COURSE);
        Intent courseIntent = commonIntents.getCourseIntent();
        // Menu taps pass true; with false the intent keeps whatever flags commonIntents gave it.
        if (createNewTask) {
            courseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(courseIntent);
        animateNextScreen();
    }

    private void callSettingsActivity() {
        MenuInfo.setLastKey(MenuInfo.MNU_SETTING);
        Intent intent = commonIntents.getSettingsIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        animateNextScreen();
    }

    private void callFcardListActivity() {
        MenuInfo.setLastKey(MenuInfo.MNU_FCARD);
        Intent intent = commonIntents.getFCardListIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        animateNextScreen();
    }

    public void callWdBankActivity() {
        MenuInfo.setLastKey(MenuInfo.MNU_WDBANK);
        Intent intent = commonIntents.getWordBankIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        animateNextScreen();
    }

    private void callSearchActivity() {
        // Search is not a menu screen; storing 0 makes the next menu tap compare against 0 rather
        // than the key of the screen left behind.
        MenuInfo.setLastKey(0);
        Intent intent = commonIntents.getWDSearchIntent();
        startActivity(intent);
        animateNextScreen();
    }

    private void callAboutAppActivity() {
        Intent intent = commonIntents.getAboutIntent();
        startActivity(intent);
        animateNextScreen();
    }

    private void closeToolTip() {
        if (tipContainer.getVisibility() == View.VISIBLE) {
            toggleToopTip(false);
        }
    }

    /**
     * switch lite version to full version & restart the application
     * 
     * @param mainIntent
     */
    public void upgradeAppVersion(Intent mainIntent) {
        SharedPreferences pref = CoreApplication.getPreferences();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(getString(R.string.isLiteVersion), false);
        // commit writes synchronously, so the flag is stored before restartApplication ends the
        // process.
        editor.commit();
        restartApplication(mainIntent);
    }

    /**
     * application restart method (currently using only in upgrade to full version), schedules the relaunch
     * 500ms later and exits the process
     * 
     * @param mainIntent
     */
    private void restartApplication(Intent mainIntent) {

        final Intent intent = mainIntent;
        // The PendingIntent wraps a copy of mainIntent, with request code 0 and the intent's own
        // flags passed as the PendingIntent flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(
                intent), intent.getFlags());
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC alarm 500 ms ahead; it does not wake a sleeping device, and it fires after this
        // process is gone, relaunching mainIntent in a new one.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sending the user to the home screen first means the app leaves the screen before the
        // process is killed.
        startActivity(homeIntent);

        System.exit(0);
    }
}
