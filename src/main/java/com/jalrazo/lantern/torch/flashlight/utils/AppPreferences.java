/*
 * Singleton wrapper over the app's default SharedPreferences, with one typed getter and setter per
 * setting, and each pair using the same fixed string key. The first getInstance call opens the
 * preferences through FlashlightApplication.getContext, so it must come after the application's
 * attachBaseContext. Each getter returns its built-in default when prefs is null or the key is
 * unset, and each setter writes synchronously with commit.
 */
package com.jalrazo.lantern.torch.flashlight.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;

public class AppPreferences {

    private static AppPreferences instance;
    /**
     * Static, but assigned in the private constructor, so it is set once the singleton is built.
     */
    private static SharedPreferences prefs;

    private AppPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(FlashlightApplication.getContext());
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, so concurrent
     * first calls build one object.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public long getAdForbiddenEndDate() {
        // Getters check prefs and fall back to the same default used for a missing key, here 0.
        if (prefs != null) {
            return prefs.getLong("AD_FORBIDDEN_END_DATE", 0L);
        }
        return 0L;
    }

    public int getAppOpenCount() {
        if (prefs != null) {
            return prefs.getInt("APP_OPEN_COUNT", 0);
        }
        return 0;
    }

    public String getClientId() {
        if (prefs != null){
            return prefs.getString("CLIENT_ID", "");
        }

        return "";
    }

    public long getCurrentDate() {
        if (prefs != null){
            return prefs.getLong("CURRENT_DATE", 0L);
        }

        return 0L;
    }

    public int getCurrentDateAdClickedCount() {
        if (prefs != null) {
            return prefs.getInt("CURRENT_DATE_AD_CLICKED_COUNT", 0);
        }
        return 0;
    }

    public int getRatingDialogShowCount() {
        if (prefs != null) {
            return prefs.getInt("RATING_DIALOG_SHOW_COUNT", 0);
        }
        return 0;
    }

    public long getRatingDialogShowTime() {
        if (prefs != null) {
            // Unset yields -1 rather than 0, so a missing time differs from a stored 0.
            return prefs.getLong("RATING_DIALOG_SHOW_TIME", -1L);
        }
        return -1L;
    }

    public int getSkin() {
        if (prefs != null) {
            // Skin defaults to 1, not 0, when unset.
            return prefs.getInt("SKIN", 1);
        }
        return 1;
    }

    public boolean isRatingOkClicked() {
        if (prefs != null){
            return prefs.getBoolean("RATING_OK_CLICKED", false);
        }

        return false;
    }

    public boolean isSoundEnabled() {
        if (prefs != null){
            // Sound and turn-on-at-startup default to true; the other flags default to false.
            return prefs.getBoolean("SOUND", true);
        }

        return true;
    }

    public boolean isTurnOffAtLockingTheScreen() {
        if (prefs != null){
            return prefs.getBoolean("TURN_OFF_AT_LOCKING_THE_SCREEN", false);
        }

        return false;
    }

    public boolean isTurnOnAtStartup() {
        if (prefs != null){
            return prefs.getBoolean("TURN_ON_AT_STARTUP", true);
        }

        return true;
    }

    public void setAdForbiddenEndDate(long date) {
        if (prefs != null) {
            // commit writes to disk before returning, blocking the calling thread; its boolean
            // result is ignored.
            prefs.edit().putLong("AD_FORBIDDEN_END_DATE", date).commit();
        }
    }

    public void setAppOpenCount(int count) {
        if (prefs != null) {
            prefs.edit().putInt("APP_OPEN_COUNT", count).commit();
        }
    }

    /**
     * FlashlightApplication.initClientId calls this only after getClientId returned an empty
     * string.
     */
    public void setClientId(String clientId) {
        if (prefs != null){
            prefs.edit().putString("CLIENT_ID", clientId).commit();
        }
    }

    public void setCurrentDate(long date) {
        if (prefs != null) {
            prefs.edit().putLong("CURRENT_DATE", date).commit();
        }
    }

    public void setCurrentDateAdClickedCount(int count) {
        if (prefs != null) {
            prefs.edit().putInt("CURRENT_DATE_AD_CLICKED_COUNT", count).commit();
        }
    }

    public void setRatingDialogShowCount(int count) {
        if (prefs != null) {
            prefs.edit().putInt("RATING_DIALOG_SHOW_COUNT", count).commit();
        }
    }

    public void setRatingDialogShowTime(long time) {
        if (prefs != null) {
            prefs.edit().putLong("RATING_DIALOG_SHOW_TIME", time).commit();
        }
    }

    public void setRatingOkClicked(boolean clicked) {
        if (prefs != null){
            prefs.edit().putBoolean("RATING_OK_CLICKED", clicked).commit();
        }
    }

    public void setSkin(int skin) {
        if (prefs != null) {
            prefs.edit().putInt("SKIN", skin).commit();
        }
    }

    public void setSoundEnabled(boolean enabled) {
        if (prefs != null){
            prefs.edit().putBoolean("SOUND", enabled).commit();
        }
    }

    public void setTurnOffAtLockingTheScreen(boolean turnOff) {
        if (prefs != null){
            prefs.edit().putBoolean("TURN_OFF_AT_LOCKING_THE_SCREEN", turnOff).commit();
        }
    }

    public void setTurnOnAtStartup(boolean turnOn) {
        if (prefs != null){
            prefs.edit().putBoolean("TURN_ON_AT_STARTUP", turnOn).commit();
        }
    }
}
