/*
 * Checks EventBus dispatch with a Receiver whose only handler takes DismissEvent and appends its
 * name to the shared calls list. The first test covers matching by event type, order by priority
 * and unregister. The second shows that sendOntoMainThread queues delivery on the main looper
 * instead of calling at once.
 */
package com.samsung.android.pluginrecents.event;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.samsung.android.pluginrecents.event.ui.DismissEvent;
import com.samsung.android.pluginrecents.event.ui.WindowDismissedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Inner rather than static so that every receiver writes into this test's calls list.
     */
    public class Receiver {
        private final String name;

        Receiver(String name) {
            this.name = name;
        }

        public final void onBusEvent(DismissEvent event) {
            calls.add(name + ":dismiss");
        }
    }

    @Test
    public void deliversByEventTypeHigherPriorityFirstUntilUnregistered() {
        EventBus bus = new EventBus();
        Receiver low = new Receiver("low");
        Receiver high = new Receiver("high");
        bus.register(low, 1);
        bus.register(high, 2);

        // Nothing handles WindowDismissedEvent, so the list stays empty; only the exact type
        // DismissEvent is taken.
        bus.send(new WindowDismissedEvent());
        assertEquals(new ArrayList<String>(), calls);

        bus.send(new DismissEvent());
        // high was registered second but has priority 2 against 1, so it is called first.
        assertEquals(List.of("high:dismiss", "low:dismiss"), calls);

        bus.unregister(high);
        calls.clear();
        bus.send(new DismissEvent());
        assertEquals(List.of("low:dismiss"), calls);
    }

    @Test
    public void sendOntoMainThreadDeliversWhenTheMainLooperRuns() {
        EventBus bus = new EventBus();
        bus.register(new Receiver("r"));
        // With the main looper paused, the posted delivery waits in the queue until idle() runs
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).pause();

        bus.sendOntoMainThread(new DismissEvent());
        assertEquals(0, calls.size());

        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("r:dismiss"), calls);
    }
}
