/*
 * Switches the device torch on and off and runs the strobe and SOS blink patterns. setMode cancels
 * any pending pattern step, resets the step counter, then either sets the light directly or runs
 * the first step at once. Each step reposts itself on the main-looper handler, so one chain of
 * steps runs at a time. setLight is the only place that touches the camera and posts events, and
 * it drops calls that would not change the light.
 */
package com.jalrazo.lantern.torch.flashlight.core;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOffEvent;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOnEvent;
import com.jalrazo.lantern.torch.flashlight.utils.BuildUtils;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;

/**
 * Drives the torch of the first camera that has a flash unit. Patterns are timed on the main
 * looper, and every change of the light posts a {@link FlashlightOnEvent} or a
 * {@link FlashlightOffEvent}.
 */
public class FlashlightController {

    /**
     * OFF and ON set the light once; STROBOSCOPE and SOS keep running patternStep until the mode
     * changes.
     */
    public enum Mode {
        OFF, ON, STROBOSCOPE, SOS
    }

    /**
     * The length of a Morse dot in milliseconds.
     */
    private static final int SOS_UNIT = 200;
    /**
     * On and off durations in Morse units, alternating and starting with on: S, O, S, each letter
     * followed by a gap of three units and the word by a gap of seven.
     */
    private static final int[] SOS_PATTERN = {1, 1, 1, 1, 1, 3, 3, 1, 3, 1, 3, 3, 1, 1, 1, 1, 1, 7};

    /**
     * Lazily created by getInstance; nothing in this class clears it.
     */
    private static FlashlightController instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by patternStep to choose between the SOS table and the fixed strobe interval.
     */
    private Mode mode = Mode.OFF;
    /**
     * Defaults to 0 until setStrobeInterval is called; used for both the on and the off phase.
     */
    private int strobeInterval;
    /**
     * Index into SOS_PATTERN in SOS mode, or 0 and 1 for strobe on and off; setMode resets it.
     */
    private int step;
    /**
     * The state last requested, not read back from the camera; setLight compares against it to
     * drop repeats.
     */
    private boolean lightOn;
    /**
     * The first camera reporting a flash unit, found on the first camera call and cached. It stays
     * null while none is found, so the search repeats on every change.
     */
    private String cameraId;

    private final Runnable patternStep = new Runnable() {
        @Override
        public void run() {
            // Even steps turn the light on, odd steps turn it off.
            boolean sos = mode == Mode.SOS;
            // The delay is taken for the current step before step advances, so it is how long this
            // on or off state lasts. Example: at SOS step 5 the light turns off for 3 × 200 = 600
            // ms, the gap after the first S.
            int delay = sos ? SOS_PATTERN[step] * SOS_UNIT : strobeInterval;
            setLight(step % 2 == 0);
            // Wraps after the last entry, so SOS repeats every 34 units (6800 ms); in strobe mode
            // step just alternates 0 and 1.
            step = (step + 1) % (sos ? SOS_PATTERN.length : 2);
            handler.postDelayed(this, delay);
        }
    };

    private FlashlightController() {
    }

    public static synchronized FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }

    /**
     * The on and off time of the stroboscope, in milliseconds.
     */
    public void setStrobeInterval(int interval) {
        strobeInterval = interval;
    }

    /**
     * Stops the running pattern and starts the one of {@param mode}.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        // Removing the pending step first keeps a single chain. Without it an old step would keep
        // posting alongside the new one, and a switch to ON or OFF would be undone by that step.
        handler.removeCallbacks(patternStep);
        // Every pattern restarts from its first on-step.
        step = 0;
        if (mode == Mode.OFF) {
            setLight(false);
        } else if (mode == Mode.ON) {
            setLight(true);
        } else {
            // Runs the first step on the caller's thread so the light changes at once; later steps
            // run on the main looper.
            patternStep.run();
        }
    }

    private void setLight(boolean on) {
        // Equal states return here, so no camera call and no duplicate event happen.
        if (lightOn == on) {
            return;
        }
        // Set before the camera call, so a failed call still leaves lightOn at the requested state
        // and the event below is still posted.
        lightOn = on;
        // setTorchMode needs API 23; on older versions only the state and the event change.
        if (BuildUtils.isMarshmallowOrNewer()) {
            try {
                CameraManager cameraManager = (CameraManager) FlashlightApplication.getContext()
                        .getSystemService(Context.CAMERA_SERVICE);
                if (cameraId == null) {
                    for (String id : cameraManager.getCameraIdList()) {
                        if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                            cameraId = id;
                            break;
                        }
                    }
                }
                if (cameraId != null) {
                    // Without a flash camera the torch is never driven, but the event below is
                    // posted all the same.
                    cameraManager.setTorchMode(cameraId, on);
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
        if (on) {
            new FlashlightOnEvent().post();
        } else {
            new FlashlightOffEvent().post();
        }
    }
}
