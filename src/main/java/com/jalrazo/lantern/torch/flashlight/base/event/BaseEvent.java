/*
 * Base of the app's events: a subclass posts itself on the default EventBus and reaches whichever
 * subscribers are registered at that moment.
 */
package com.jalrazo.lantern.torch.flashlight.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An event of the app, delivered on the default event bus.
 */
public abstract class BaseEvent {

    /**
     * Posts this event to every registered subscriber.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }
}
