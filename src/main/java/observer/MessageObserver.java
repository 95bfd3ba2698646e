package observer;

import android.os.Message;

/**
 * Told about each message the main looper dispatches: before it runs (with the looper's log line)
 * and after it ran (the log line, and the message when the hub has it).
 */
public interface MessageObserver {
    default void onMessageDispatching(String tag) {
    }

    default void onMessageDispatched(String tag, Object token, Message message) {
    }
}
