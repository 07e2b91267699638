package com.jalrazo.lantern.torch.flashlight.core.event;

import com.jalrazo.lantern.torch.flashlight.base.event.BaseEvent;

/**
 * An {@link BaseEvent} which describes that flashlight is turned on.
 */
public class FlashlightOnEvent extends BaseEvent {
}
