/*
 * Wraps registration on the default EventBus, the same bus BaseEvent posts to. A subscriber
 * registers here to receive events and unregisters when it is done.
 */
package com.jalrazo.lantern.torch.flashlight.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers on the default event bus.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
