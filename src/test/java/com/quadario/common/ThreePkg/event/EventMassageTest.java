/*
 * Robolectric test of the EventMassage wrapper over EventBus. A subscriber with a MAIN-thread
 * @Subscribe method receives a sent event with its code and payload, and receives nothing once
 * unregistered.
 */
package com.quadario.common.ThreePkg.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventMassageTest {

    public static class Subscriber {
        final List<EventBusEvent> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventBusCome(EventBusEvent event) {
            received.add(event);
        }
    }

    @Test
    public void registeredSubscriberGetsSentEventsUntilUnregistered() {
        EventMassage.openIndex();
        Subscriber subscriber = new Subscriber();
        EventMassage.register(subscriber);

        EventMassage.sendEvent(new EventBusEvent<>(EventBusEvent.EVENT_REFRESH_BALANCE, 12.5d));
        // Checked right after sendEvent without idling the looper, since the test posts from the
        // main thread and MAIN delivery from there runs directly.
        assertEquals(1, subscriber.received.size());
        assertEquals(EventBusEvent.EVENT_REFRESH_BALANCE, subscriber.received.get(0).getCode());
        assertEquals(12.5d, subscriber.received.get(0).getData());

        EventMassage.unregister(subscriber);
        EventMassage.sendEvent(new EventBusEvent<>(EventBusEvent.EVENT_CODE_LOGIN_OUT));
        // Had unregister not taken effect, the logout event would be a second entry here.
        assertTrue(subscriber.received.size() == 1);
    }
}
