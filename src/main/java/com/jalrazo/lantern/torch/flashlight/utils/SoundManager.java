/*
 * Lazily created singleton that loads the switch-on and switch-off sounds into a SoundPool when it
 * is constructed and plays them on request. FlashlightApplication creates it at startup so the
 * loads begin early.
 */
package com.jalrazo.lantern.torch.flashlight.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.R;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager instance = null;
    private HashMap<Integer, Integer> soundIds = null;
    private SoundPool soundPool;

    private SoundManager() {
        soundIds = new HashMap<Integer, Integer>();
        // At most two sounds play at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);

        // Map key 1 holds the pool id for switch_on and key 2 the id for switch_off.
        soundIds.put(1, soundPool.load(FlashlightApplication.getContext(), R.raw.switch_on, 1));
        soundIds.put(2, soundPool.load(FlashlightApplication.getContext(), R.raw.switch_off, 1));
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public void playSwitchOff() {
        // Full volume on both channels, priority 0, no looping, normal playback rate.
        soundPool.play(soundIds.get(2), 1, 1, 0, 0, 1);
    }

    public void playSwitchOn() {
        soundPool.play(soundIds.get(1), 1, 1, 0, 0, 1);
    }
}
