/*
 * Pushes a named event, with an optional parameter map, to JavaScript listeners through React
 * Native's device event emitter module.
 */
package app.zenvolio;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

import tracelog.MethodTrace;

public class DeviceEventSender {
    public static void sendDeviceEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        MethodTrace.enter(5218);
        // With a null context nothing is sent and no error is raised; exceptions thrown while
        // emitting are caught and dropped the same way.
        if (reactContext != null) {
            try {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            } catch (Exception e) {
            }
        }
        MethodTrace.exit(5218);
    }
}
