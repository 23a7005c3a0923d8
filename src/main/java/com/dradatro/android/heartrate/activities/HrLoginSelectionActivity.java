/*
 * Extends the shared login selection screen with a heartbeat effect. The effect is set up only
 * when sound is enabled in the general settings: it loads a heartbeat sound into a one-stream
 * SoundPool, gives the heart ImageSwitcher 500 ms fade-in and fade-out animations, and starts a
 * HeartbeatThread that holds this activity. onDestroy sets isDestroyed once the activity goes
 * away.
 */
package com.dradatro.android.heartrate.activities;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

import java.util.HashMap;

public class HrLoginSelectionActivity extends LoginSelectionActivity {

    ImageSwitcher heartSwitch;

    SoundPool soundPool;

    HashMap<Integer, Integer> soundIds;

    float volume;

    /**
     * Set to true in onDestroy; package-visible, so other classes in this package can read it.
     */
    boolean isDestroyed = false;

    /**
     * Created with the activity but started only in onCreate when sound is enabled; a Thread can
     * be started just once.
     */
    private Thread heartbeatThread = new HeartbeatThread(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With sound disabled, soundPool, soundIds and heartSwitch stay null and the thread never
        // starts.
        if(HrViewModel.getInstance().getSettingsViewModel().getGeneralSettings().enableSound.get()){
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundIds = new HashMap<Integer, Integer>();
            // Key 1 maps to the sample id that SoundPool.load returns.
            soundIds.put(1, soundPool.load(this, R.raw.heartbeat, 1));
            volume = 1.0f;
            soundPool.setVolume(AudioManager.STREAM_MUSIC, volume, volume);

            heartSwitch = (ImageSwitcher) findViewById(R.id.heart_switch);
            heartSwitch.setInAnimation(showFacebookProgress(true));
            heartSwitch.setOutAnimation(showFacebookProgress(false));

            heartbeatThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * Returns a platform fade animation shortened to 500 ms: fade_out when the flag is false, and
     * fade_in with an AnimationEndListener when it is true.
     */
    private Animation showFacebookProgress(boolean inAnimation) {
        Animation alpha;
        if (!inAnimation) {
            alpha = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out);
            alpha.setDuration(500);
        } else {
            alpha = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_in);
            alpha.setDuration(500);
            alpha.setAnimationListener(new AnimationEndListener(this));

        }
        return alpha;
    }

}
