// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
// apps and their services are not here, so a share or an authorization ends in onError.
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The platforms' app keys, secrets and file providers, as the app configures them. */
public class PlatformConfig {
    public static final Map<String, String[]> CONFIGS = new ConcurrentHashMap<>();

    public static void setWeixin(String key, String secret) {
        CONFIGS.put("weixin", new String[]{key, secret});
    }

    public static void setWXFileProvider(String authority) {
        CONFIGS.put("weixin.fileprovider", new String[]{authority});
    }

    public static void setQQZone(String key, String secret) {
        CONFIGS.put("qq", new String[]{key, secret});
    }

    public static void setQQFileProvider(String authority) {
        CONFIGS.put("qq.fileprovider", new String[]{authority});
    }

    public static void setSinaWeibo(String key, String secret, String callbackUrl) {
        CONFIGS.put("sina", new String[]{key, secret, callbackUrl});
    }

    public static void setSinaFileProvider(String authority) {
        CONFIGS.put("sina.fileprovider", new String[]{authority});
    }

    public static void setDing(String key) {
        CONFIGS.put("dingtalk", new String[]{key});
    }
}
