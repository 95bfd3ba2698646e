package push.channel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manager for Huawei push notification state and lifecycle
 */
public class HuaweiPushState {
    
    /**
     * Not volatile, unlike the COS and FTOS flags, so a write on one thread may not be seen
     * promptly on another.
     */
    public static boolean huaweiEnabled;
    
    /**
     * Check if Huawei push is enabled
     */
    public static boolean isHuaweiEnabled() {
        return huaweiEnabled;
    }
    
    /**
     * Register with Huawei push service if a channel is available
     */
    public static void registerHuawei(Context context) {
        PushChannel channel = PushRegistry.getInstance(context).getChannel(PushType.ASSEMBLE_PUSH_HUAWEI);
        if (channel != null) {
            channel.connect();
        }
    }
    
    /**
     * Save the timestamp of last connection attempt
     */
    public static synchronized void saveConnectTime(Context context) {
        // commit() writes synchronously to disk, blocking the caller until the write finishes.
        context.getSharedPreferences("mipush_extra", 0).edit().putLong("last_connect_time", System.currentTimeMillis()).commit();
    }
    
    /**
     * Check if more than 5 seconds have passed since the last connection
     */
    public static synchronized boolean shouldReconnect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", 0);
        // With no stored time the default is -1, so the difference is huge and reconnect is
        // allowed.
        long lastConnectTime = prefs.getLong("last_connect_time", -1L);
        
        // Allow reconnection if more than 5 seconds have passed
        return Math.abs(System.currentTimeMillis() - lastConnectTime) > 5000L;
    }
}
