/*
 * Holds band-steering Wi-Fi settings that callers can copy with clone.
 */
package com.jaltatia.cloudrouter.bean;

import java.io.Serializable;

public class WirelessBandSteeringBean implements Serializable, Cloneable {
    public int bs_enable;
    public int encryption;
    public String key;
    public String ssid;
    public int ssidbrd;
    public int wifi_enable;
    public int auth = -1;
    public int cipher = -1;

    @Override
    public WirelessBandSteeringBean clone() {
        WirelessBandSteeringBean wirelessBandSteeringBean = null;
        try {
            wirelessBandSteeringBean = (WirelessBandSteeringBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return wirelessBandSteeringBean;
    }
}
