/*
 * Throttles COS push registration on network changes: when enabled, it connects the COS channel at
 * most once per five-minute window of elapsed realtime.
 */
package push.channel;

import android.content.Context;
import android.os.SystemClock;

/**
 * Network change handler for COS push registration
 */
public class CosNetworkReceiver {
    
    public static volatile boolean enabled;
    public static long lastRegisterTime;
    
    /**
     * Handle network change events
     */
    public static void onNetworkChanged(Context context) {
        long now = SystemClock.elapsedRealtime();
        
        if (!isEnabled()) {
            return;
        }
        
        long interval = lastRegisterTime;
        // With the last registration at 1,000,000 ms, a change at 1,200,000 is skipped; one at
        // 1,300,000 or later registers. Zero or negative last time registers immediately.
        if (interval <= 0L || interval + 300000L <= now) {
            lastRegisterTime = now;
            registerCos(context);
        }
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    public static void registerCos(Context context) {
        PushChannel channel = PushRegistry.getInstance(context).getChannel(PushType.ASSEMBLE_PUSH_COS);
        if (channel != null) {
            ol.Logger.log("ASSEMBLE_PUSH :  register cos when network change!");
            channel.connect();
        }
    }
}
