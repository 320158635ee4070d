/*
 * Thin wrappers over the default EventBus for registering, unregistering and posting.
 */
package com.selnolin.jiancai.utils;

import com.selnolin.jiancai.bean.Event;

import org.greenrobot.eventbus.EventBus;

/** The app's EventBus access: every message is a bean.Event. */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so repeated calls are skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
