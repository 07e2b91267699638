package com.jalrazo.lantern.torch.flashlight.skin.event;

import com.jalrazo.lantern.torch.flashlight.base.event.BaseEvent;

/**
 * An {@link BaseEvent} which describes that the skin has changed; the new skin is in AppPreferences.
 */
public class SkinEvent extends BaseEvent {
}
