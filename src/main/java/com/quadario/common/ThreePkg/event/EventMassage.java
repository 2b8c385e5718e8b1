package com.quadario.common.ThreePkg.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus: screens register to receive EventBusEvent (see its codes) and anyone can send one.
 */
public final class EventMassage {

    private static boolean opened;

    private EventMassage() {
    }

    /**
     * Installs the app's default bus once (BaseApplication.onCreate); later calls keep the installed one.
     */
    public static synchronized void openIndex() {
        if (!opened) {
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
            opened = true;
        }
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(EventBusEvent event) {
        EventBus.getDefault().post(event);
    }
}
