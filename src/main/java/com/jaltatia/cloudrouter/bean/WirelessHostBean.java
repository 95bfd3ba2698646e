/*
 * Holds one wireless network's settings, such as SSID, key, channel, bandwidth and power, and
 * supports copying.
 */
package com.jaltatia.cloudrouter.bean;

import java.io.Serializable;

public class WirelessHostBean implements Serializable, Cloneable {
    public int bandwidth;
    public int channel;
    public int enable;
    public int encryption;
    public int isolate;
    public String key;
    public int mode;
    public int power;
    public int snd_channel;
    public String ssid;
    public int ssidbrd;
    public int turboon;
    /**
     * These five fields start at -1 rather than the int default 0, so a new instance or its copy
     * holds -1 until set.
     */
    public int vhtmubfer = -1;
    public int auth = -1;
    public int cipher = -1;
    public int twt = -1;
    public int ofdma = -1;

    @Override
    public WirelessHostBean clone() {
        WirelessHostBean wirelessHostBean = null;
        try {
            wirelessHostBean = (WirelessHostBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return wirelessHostBean;
    }
}
