/*
 * Display operations that SettingsPresenter drives on the settings screen, so the presenter can
 * set icons, tints, switch states and sub texts without touching Android views.
 */
package com.jalrazo.lantern.torch.flashlight.settings;

import android.app.Activity;

public interface SettingsView {

    Activity getActivity();

    void close();

    void setIconResources(int startupIconRes, int lockScreenIconRes,
                          int soundIconRes, int shareIconRes, int contactIconRes);

    /**
     * Normal colours apply to unchecked switches, checked colours to checked ones.
     */
    void setSwitchColors(int normalThumbColor, int normalTrackColor,
                         int checkedThumbColor, int checkedTrackColor);

    void setStartupChecked(boolean check);

    void setStartupSubText(int resId);

    void setLockScreenChecked(boolean check);

    void setLockScreenSubText(int resId);

    void setSoundChecked(boolean check);

    void setSoundSubText(int resId);

    void loadAd();

}
