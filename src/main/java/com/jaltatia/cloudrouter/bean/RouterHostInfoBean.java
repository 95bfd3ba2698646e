/*
 * Holds one client host's address, speeds, limits, blocking and schedule data, and identifies
 * hosts by MAC when compared.
 */
package com.jaltatia.cloudrouter.bean;

import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RouterHostInfoBean implements Serializable {
    public int blocked;
    public boolean cfg_valid;
    public int down_limit;
    public int down_speed;
    public String hostname;
    public String ip;
    public long lmac;
    public String mac;
    public String ssid;
    public int type;
    public int up_limit;
    public int up_speed;
    public int iip = 0;
    public int wifi_mode = 0;
    public int is_cur_host = 0;
    public String limit_time = "";
    public String forbid_domain = "";
    /**
     * plan_rule starts null, not empty, and the class never sets hasPlanRule, so callers must
     * check and keep both themselves.
     */
    public ArrayList<RouterPlanRuleEntity> plan_rule = null;
    public boolean hasPlanRule = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another RouterHostInfoBean can match, and only through StringUtil.isSame on the two
        // MAC strings; IP and other fields are ignored.
        if (obj instanceof RouterHostInfoBean) {
            return StringUtil.isSame(((RouterHostInfoBean) obj).mac, this.mac);
        }
        return false;
    }
}
