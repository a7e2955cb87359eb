/*
 * Detects a shake from accelerometer events and then opens a feedback dialog through the
 * ShakeHandler passed as listener. Each sample counts as a shake when its acceleration magnitude
 * exceeds shakeThreshold. Samples sit in a linked window where old ones are dropped only while
 * four or more are held, and unlinked nodes go to a free list for reuse. A shake fires when the
 * window spans a quarter second and about three quarters of its samples are shakes; the window is
 * then emptied. No dialog opens while one is showing or without a current activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.Arrays;

public class ShakeDetector implements SensorEventListener  {
    /**
     * Must be a ShakeHandler, since onSensorChanged casts it to one when a shake fires.
     */
    public final ShakeListener listener;
    public Sensor accelerometer;
    /**
     * Compared squared with the squared magnitude, so no square root is needed.
     */
    public int shakeThreshold = 13;
    public final EventHistory eventHistory = new EventHistory();
    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Threshold 13 squares to 169; values (10, 8, 5) give 100 + 64 + 25 = 189, which counts as
        // a shake.
        float magnitudeSquared = event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2];
        boolean isShake = magnitudeSquared > shakeThreshold * shakeThreshold;
        long now = event.timestamp;
        // event.timestamp is in nanoseconds, so this is half a second before the current sample.
        long threshold = now - 500_000_000L;
        // Drop samples older than half a second, keeping at least four of them
        EventNode node = eventHistory.head;
        // Comparing a difference with zero, rather than two timestamps directly, stays correct if
        // the nanosecond clock wraps.
        while (eventHistory.size >= 4 && node != null && threshold - node.timestamp > 0)
        {
            EventHistory history = eventHistory;
            if (node.isShake) {
                history.shakeCount--;
            }
            history.size--;
            history.head = node.next;
            if (history.head == null) {
                history.tail = null;
            }
            // Return the node to the pool
            EventHead pool = history.pool;
            node.next = pool.first;
            pool.first = node;
            node = eventHistory.head;
        }
        // Reuse a pooled node if one is available
        EventHead pool = eventHistory.pool;
        EventNode eventNode = pool.first;
        if (eventNode == null) {
            eventNode = new EventNode();
        } else {
            pool.first = eventNode.next;
        }
        eventNode.timestamp = now;
        eventNode.isShake = isShake;
        // Cleared because a reused node still points into the free list.
        eventNode.next = null;
        EventNode tail = eventHistory.tail;
        if (tail != null) {
            tail.next = eventNode;
        }
        eventHistory.tail = eventNode;
        // The first sample in an empty window becomes both head and tail.
        if (eventHistory.head == null) {
            eventHistory.head = eventNode;
        }
        eventHistory.size++;
        if (isShake) {
            eventHistory.shakeCount++;
        }
        EventNode tail2 = eventHistory.tail;
        EventNode head = eventHistory.head;
        // Needs a 250 ms span from oldest to newest and shakeCount at least size/2 + size/4 with
        // integer shifts; size 8 needs 4 + 2 = 6 shakes, size 5 needs 2 + 1 = 3.
        boolean owershaked=(tail2 != null && head != null && tail2.timestamp - head.timestamp >= 250000000L) && eventHistory.shakeCount >= (eventHistory.size >> 1) + (eventHistory.size >> 2);
        // Check if we have collected enough shake events to trigger the callback
        if (owershaked) {
            // Every node returns to the free list, so the next shake has to build a fresh window.
            while (eventHistory.head != null) {
                EventNode removed = eventHistory.head;
                eventHistory.head = removed.next;
                removed.next = pool.first;
                pool.first = removed;
            }
            eventHistory.tail = null;
            eventHistory.size = 0;
            eventHistory.shakeCount = 0;
            // Throws ClassCastException if the listener is any other ShakeListener.
            ShakeHandler shakehandler=(ShakeHandler) listener;
            if (shakehandler.config.debug) {
                Log.d("BugShaker-Library", "Shake detected!");
            }

            FeedbackFlow flow = shakehandler.flow;
            String[] recipients = shakehandler.recipients;
            String message = shakehandler.message;
            boolean includeLogs = shakehandler.includeLogs;
            Dialog dialog = flow.feedbackDialog;
            // The window was already reset above, so a shake ignored here is still consumed.
            if (dialog != null && dialog.isShowing()) {
                if (flow.config.debug) {
                    Log.d("BugShaker-Library", "Feedback flow already started; ignoring shake.");
                }
                return;
            }
            // Copying means later changes to the handler's array do not reach the flow.
            flow.recipients = Arrays.copyOf(recipients, recipients.length);
            flow.message = message;
            flow.includeLogs = includeLogs;
            Activity activity = flow.activityProvider.getCurrentActivity();
            // With no current activity nothing is shown, and this shake is lost.
            if (activity == null) {
                return;
            }
            (flow.feedbackDialog = flow.dialogFactory.createDialog(activity, flow.dialogListener)).show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // We do not care about accuracy
    }
    public interface ShakeListener {
    }

    /**
     * Sample window as a singly linked list from head, the oldest, to tail, the newest; size and
     * shakeCount are updated on every add and removal.
     */
    public static class EventHistory {
        public int size;
        public final EventHead pool = new EventHead();
        public EventNode head;
        public int shakeCount;
        public EventNode tail;
    }

    /**
     * Top of the free list of nodes waiting for reuse.
     */
    public static class EventHead {
        public EventNode first;
    }

    public static class EventNode {
        public EventNode next;
        public boolean isShake;
        public long timestamp;
    }


}
