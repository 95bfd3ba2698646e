/*
 * Aggregates a router's wireless state per band: host and guest networks, band steering, and WDS
 * settings with their status and config. It has no behavior; each field stays null until filled,
 * and callers pick the member for the band they need.
 */
package com.jaltatia.cloudrouter.bean;

import com.jaltatia.cloudrouter.entity.RouterWlanWdsCfgEntity;
import com.jaltatia.cloudrouter.entity.RouterWlanWdsEntity;
import com.jaltatia.cloudrouter.entity.RouterWlanWdsStatusEntity;

public class WirelessBean {
    public WirelessHostBean guest_2g;
    public WirelessHostBean guest_5g;
    public RouterWlanWdsCfgEntity wds_cfg_status_2g;
    public RouterWlanWdsCfgEntity wds_cfg_status_5g;
    public RouterWlanWdsCfgEntity wds_cfg_status_5g_1;
    public RouterWlanWdsCfgEntity wds_cfg_status_5g_4;
    /**
     * Shared band-steering setting, separate from the per-band host entries below.
     */
    public WirelessBandSteeringBean wlan_bs;
    public WirelessHostBean wlan_host_2g;
    public WirelessHostBean wlan_host_5g;
    public WirelessHostBean wlan_host_5g_1;
    public WirelessHostBean wlan_host_5g_4;
    public RouterWlanWdsEntity wlan_wds_2g;
    public RouterWlanWdsStatusEntity wlan_wds_2g_status;
    public RouterWlanWdsEntity wlan_wds_5g;
    public RouterWlanWdsEntity wlan_wds_5g_1;
    public RouterWlanWdsStatusEntity wlan_wds_5g_1_status;
    public RouterWlanWdsEntity wlan_wds_5g_4;
    public RouterWlanWdsStatusEntity wlan_wds_5g_4_status;
    public RouterWlanWdsStatusEntity wlan_wds_5g_status;
}
