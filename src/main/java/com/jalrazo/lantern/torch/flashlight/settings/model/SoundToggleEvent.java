/*
 * Immutable event carrying the new sound setting, posted by SettingsPresenter whenever the sound
 * switch changes.
 */
package com.jalrazo.lantern.torch.flashlight.settings.model;

import com.jalrazo.lantern.torch.flashlight.base.event.BaseEvent;

public class SoundToggleEvent extends BaseEvent {

    private boolean enabled;

    public SoundToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
