package com.jalrazo.lantern.torch.flashlight.core.event;

import com.jalrazo.lantern.torch.flashlight.base.event.BaseEvent;

/**
 * An {@link BaseEvent} which describes that flashlight is turned off.
 */
public class FlashlightOffEvent extends BaseEvent {
}
