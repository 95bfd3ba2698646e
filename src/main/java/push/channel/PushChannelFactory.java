/*
 * Builds a push channel for a push type by reflectively calling the class and method named in that
 * type's configuration.
 */
package push.channel;

import android.content.Context;
import android.text.TextUtils;
import tl.ReflectionFactory;

/**
 * Factory for creating push channel instances
 */
public class PushChannelFactory {
    
    public static PushChannel create(Context context, PushType pushType) {
        return createChannel(context, pushType);
    }
    
    public static PushChannel createChannel(Context context, PushType pushType) {
        ChannelConfigs.ChannelInfo config = ChannelConfigs.getChannelInfo(pushType);
        // Returns null for an unconfigured type or a blank class or method name, so callers must
        // check before connecting.
        if (config == null || TextUtils.isEmpty(config.className) || TextUtils.isEmpty(config.methodName)) {
            return null;
        } else {
            return (PushChannel) ReflectionFactory.invoke(config.className, config.methodName, context);
        }
    }
}
