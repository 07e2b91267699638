package com.jalrazo.lantern.torch.flashlight.main;

import android.app.Activity;

/**
 * A view which displays controls for managing flashlight.
 */
public interface MainView {

    /**
     * Returns current activity.
     *
     * @return current activity.
     */
    Activity getActivity();

    /**
     * Updates sound icon.
     *
     * @param iconResourceId a new icon resource id.
     */
    void setSoundIcon(int iconResourceId);

    /**
     * Closes the screen.
     */
    void close();

    /**
     * Shows banner ad.
     */
    void showBannerAd();

    /**
     * Updates seek bar state to have icon related to turned off flashlight.
     */
    void setThumbOff();

    /**
     * Changes main icon to the one provided by {@param iconResourceId}.
     *
     * @param iconResourceId an icon resource id to set.
     */
    void setThumbDrawable(int iconResourceId);

    /**
     * Sets the respective icons of an on state.
     *
     * @param lightIconResourceId  an icon resource id to set as the main icon.
     * @param switchIconResourceId an icon resource id to set as the switch icon.
     */
    void setOnState(int lightIconResourceId, int switchIconResourceId);

    /**
     * Sets the respective icons of an off state.
     */
    void setOffState();
}
