package com.jaltatia.reactnative.componententry;

import com.facebook.react.bridge.ReadableMap;

/**
 * A React Native screen that handles the events its page sends (TPRctAppUtilModule's
 * performSegue/performSegueWithArgs: the segue's tag is the event name, its arguments the content).
 */
public interface ReactEventHandler {
    void handleEvent(String eventName, ReadableMap eventContent);

    default void navigate(String tag) {
        handleEvent(tag, null);
    }

    default void navigate(String tag, ReadableMap args) {
        handleEvent(tag, args);
    }
}
