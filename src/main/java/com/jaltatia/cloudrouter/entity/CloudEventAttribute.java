/*
 * Holds the attributes of a pushed event. getMac returns the MAC passed through
 * StringUtil.formatMac, or null when it is unset, and encodeType defaults to UTF-8.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.util.StringUtil;

public class CloudEventAttribute {
    public int retainedMessageBar;
    public String msgId;
    public String pluginId;
    public String mac;
    public String content;
    public String eventType;
    public int displayType;
    public String time;
    public String runtime;

    public String getMac() {
        if (mac != null) {
            return StringUtil.formatMac(mac);
        }
        return null;
    }

    public String encodeType = "UTF-8";
}
