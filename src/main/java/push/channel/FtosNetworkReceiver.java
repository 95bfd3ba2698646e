/*
 * Same five-minute throttle for FunTouchOS push: when enabled, a network change connects that
 * channel unless one connected within 300000 ms of elapsed realtime.
 */
package push.channel;

import android.content.Context;
import android.os.SystemClock;

/**
 * Network receiver for FunTouchOS push notifications
 */
public class FtosNetworkReceiver {
    
    public static long lastFtosRegisterTime;
    public static volatile boolean ftosEnabled;
    
    public static void registerFtos(Context context) {
        PushChannel channel = PushRegistry.getInstance(context).getChannel(PushType.ASSEMBLE_PUSH_FTOS);
        if (channel != null) {
            ol.Logger.log("ASSEMBLE_PUSH :  register fun touch os when network change!");
            channel.connect();
        }
    }
    
    /**
     * Handle network change events
     */
    public static void onNetworkChanged(Context context) {
        long now = SystemClock.elapsedRealtime();
        
        if (!isEnabled()) {
            return;
        }
        
        long interval = lastFtosRegisterTime;
        // The stamp moves before the connect attempt, so a missing channel still starts a new
        // five-minute wait; a non-positive stamp registers on the first enabled change.
        if (interval <= 0L || interval + 300000L <= now) {
            lastFtosRegisterTime = now;
            registerFtos(context);
        }
    }
    
    public static boolean isEnabled() {
        return ftosEnabled;
    }
}
