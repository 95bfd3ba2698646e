package push.channel;

import android.content.Context;
import ol.Logger;
import ol.PushCallback;
import tl.ConfigFetcher;
import tl.PushTask;

/**
 * Holder for push callback and task dispatching
 */
public class PushCallbackHolder {
    
    public static boolean disabled;
    public static PushCallback callback;
    
    /**
     * Get the current push callback
     */
    public static PushCallback getCallback() {
        return callback;
    }
    
    /**
     * Set the push callback and dispatch it
     */
    public static void setCallback(Context context, PushCallback callback) {
        // Replacing the callback immediately submits a new task.
        PushCallbackHolder.callback = callback;
        dispatch(context);
    }
    
    public static void dispatch(Context context) {
        // Read once into a local so the same callback is used even if another thread changes the
        // field.
        PushCallback pushCallback = callback;
        boolean hasCallback = pushCallback != null;
        
        // No callback while disabled
        if (disabled) {
            // When disabled, the task gets neither the callback nor a fetcher, though it is still
            // submitted.
            hasCallback = false;
        }
        
        PushCallback finalCallback = hasCallback ? pushCallback : null;
        
        // Create task with a config fetcher unless disabled
        ConfigFetcher fetcher = disabled ? null : ConfigFetcher.getInstance(context);
        Logger.submit(new PushTask(finalCallback, fetcher));
    }
}
