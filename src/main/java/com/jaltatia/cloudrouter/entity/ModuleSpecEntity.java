/*
 * Describes what one router supports and answers feature queries through supportFeature. Callers
 * pass one of the integer constants. The first eighteen constants map to a ModuleListEntity field
 * and are true when that field is non-null. The rest read the wireless mode lists, the integer
 * flags or wan_port_list directly. Most of the string lists carry no logic here; only
 * wireless5g_mode, wireless5g_1_mode and wan_port_list take part in a query.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;

public class ModuleSpecEntity {
    public static final int CLOUD = 1;
    public static final int EPT_MANAGE = 2;
    public static final int PLUGIN_MANAGE = 3;
    public static final int WAN_CONFIG = 4;
    public static final int LAN_CONFIG = 5;
    public static final int MAC_CONFIG = 6;
    public static final int DHCP_SERVER = 7;
    public static final int WLAN_2G = 8;
    public static final int WLAN_5G = 9;
    public static final int TIME_CONFIG = 10;
    public static final int SOFTWARE_UPGRADE = 11;
    public static final int RESTORE_FACTORY = 12;
    public static final int BACKUP_AND_RESTORE = 13;
    public static final int REBOOT = 14;
    public static final int MODIFY_PASSWORD = 15;
    public static final int SYSTEM_LOG = 16;
    public static final int NAS = 17;
    public static final int HYFI = 18;
    /**
     * This constant and the ones after it test fields of this class rather than module_list.
     */
    public static final int WLAN_DOUBLE = 19;
    public static final int WLAN_TRIPLE = 20;
    public static final int WLAN_BS = 21;
    public static final int MIMO_5G = 22;

    public static final int ITEM_REGULAR = 23;
    public static final int MIMO_5G_1 = 24;
    public static final int MIMO_5G_4 = 25;

    public static final int WAN_PORT_SELECT = 39;


    /**
     * Must be non-null before supportFeature is asked about CLOUD through HYFI, because those
     * cases dereference it.
     */
    public ModuleListEntity module_list;
    public int wlan_bs;
    public ArrayList<String> pppoe_dial_mode;
    public ArrayList<String> wireless2g_mode;
    public ArrayList<String> wireless2g_bandwidth;
    public ArrayList<String> wireless5g_mode;
    public ArrayList<String> wireless5g_1_mode;
    public ArrayList<String> wireless2g_channel;

    public ArrayList<String> wireless5g_channel;
    public ArrayList<String> wireless5g_1_channel;
    public ArrayList<String> dhcpserver_mode;
    public ArrayList<String> pppoe_conn_mode;
    public ArrayList<String> wireless5g_bandwidth;
    public ArrayList<String> wireless5g_1_bandwidth;
    public ArrayList<String> wireless5g_4_bandwidth;
    public ArrayList<String> wan_rate;
    public ArrayList<String> lan_mode;
    public ArrayList<String> wireless5g_4_mode;
    public String app_version;
    public int wireless5g_vhtmubfer;
    public int wireless5g_1_vhtmubfer;
    public int wireless5g_4_vhtmubfer;
    /**
     * A default of 0 means an unset value leaves ITEM_REGULAR false. The MIMO integers also
     * default to 0 and read as unsupported.
     */
    public int host_time_mng_type = 0;
    public int host_domain_mng = 0;
    public ArrayList<String> dial_mode;
    public ArrayList<String> wireless5g_4_channel;
    public ArrayList<String> wan_port_list;
    public ArrayList<String> wan_port_desc_list;

    public boolean supportFeature(int moduleSpec) {
        switch (moduleSpec) {
            case CLOUD:
                return module_list.cloud != null;
            case EPT_MANAGE:
                return module_list.ept_manage != null;
            case PLUGIN_MANAGE:
                return module_list.plugin_manage != null;
            case WAN_CONFIG:
                return module_list.wan_config != null;
            case LAN_CONFIG:
                return module_list.lan_config != null;
            case MAC_CONFIG:
                return module_list.mac_config != null;
            case DHCP_SERVER:
                return module_list.dhcp_server != null;
            case WLAN_2G:
                return module_list.wlan_2g != null;
            case WLAN_5G:
                return module_list.wlan_5g != null;
            case TIME_CONFIG:
                return module_list.time_config != null;
            case SOFTWARE_UPGRADE:
                return module_list.software_upgrade != null;
            case RESTORE_FACTORY:
                return module_list.restore_factory != null;
            case BACKUP_AND_RESTORE:
                return module_list.backup_and_restore != null;
            case REBOOT:
                return module_list.reboot != null;
            case MODIFY_PASSWORD:
                return module_list.modify_password != null;
            case SYSTEM_LOG:
                return module_list.system_log != null;
            case NAS:
                return module_list.nas != null;
            case HYFI:
                return module_list.hyfi != null;
            case WLAN_DOUBLE:
                // Requires wireless5g_mode and no wireless5g_1_mode. Once wireless5g_1_mode is
                // set, WLAN_TRIPLE is true and this is false, so the two never hold together. Both
                // are false when neither list is set.
                return wireless5g_mode != null && wireless5g_1_mode == null;
            case WLAN_TRIPLE:
                return wireless5g_1_mode != null;
            case WLAN_BS:
                // Only the exact value 1 counts; 0, 2 or any other value returns false.
                return wlan_bs == 1;
            case MIMO_5G:
                return wireless5g_vhtmubfer == 1;
            case ITEM_REGULAR:
                // Both flags must equal 1. For example, host_time_mng_type 1 with host_domain_mng
                // 0 gives false.
                return host_time_mng_type == 1 && host_domain_mng == 1;
            case MIMO_5G_1:
                return wireless5g_1_vhtmubfer == 1;
            case MIMO_5G_4:
                return wireless5g_4_vhtmubfer == 1;
            case WAN_PORT_SELECT:
                // The list only has to exist; an empty list still counts as supported.
                return wan_port_list != null;
            default:
                // Codes outside the listed constants, including the unused 26 to 38, return false
                // instead of failing.
                return false;
        }
    }
}
