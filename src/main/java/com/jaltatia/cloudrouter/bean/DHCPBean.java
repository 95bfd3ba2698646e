/*
 * Holds LAN DHCP server settings and compares two of them field by field.
 */
package com.jaltatia.cloudrouter.bean;

import com.jaltatia.cloudrouter.util.StringUtil;

public class DHCPBean {
    public int auto;
    public String enable;
    public String gateway;
    public long lease_time;
    public String pool_end;
    public String pool_start;
    public String pri_dns;
    public String snd_dns;

    /**
     * Returns true for the same instance, else compares the six strings with StringUtil.isEqual
     * and auto and lease_time by value; bean must not be null, since its fields are read directly.
     */
    public boolean Compare(DHCPBean bean) {
        if (this == bean) {
            return true;
        }
        return StringUtil.isEqual(this.pri_dns, bean.pri_dns) && StringUtil.isEqual(this.snd_dns, bean.snd_dns) && this.auto == bean.auto && StringUtil.isEqual(this.pool_start, bean.pool_start) && this.lease_time == bean.lease_time && StringUtil.isEqual(this.pool_end, bean.pool_end) && StringUtil.isEqual(this.gateway, bean.gateway) && StringUtil.isEqual(this.enable, bean.enable);
    }
}
