/*
 * Plain record of one device: idx, name, ip and iip, mac and lmac, model and hardware version,
 * current and newest firmware versions, an online-upgrade flag, host and guest station numbers, an
 * update log and an update status. Nothing keeps ip in step with iip or mac with lmac; each is set
 * on its own. toString renders every field, putting the string values in single quotes. Numeric
 * fields never set read 0 and strings read null.
 */
package com.jaltatia.cloudrouter.entity;

public class WifiSonBean {
    public String idx;
    public String name;
    public int iip;
    public String ip;
    public String mac;
    public long lmac;
    public String model;
    public String cur_fw_version;
    public String newest_fw_version;
    public int support_ol_upgrade;
    public String hw_version;
    public int sta_num_host;
    public int sta_num_guest;
    public String updateLog;

    public int updateStatus;

        @Override
        public String toString() {
            return "WifiSonBean{" +
                    "idx='" + idx + '\'' +
                    ", name='" + name + '\'' +
                    ", iip=" + iip +
                    ", ip='" + ip + '\'' +
                    ", mac='" + mac + '\'' +
                    ", lmac=" + lmac +
                    ", model='" + model + '\'' +
                    ", cur_fw_version='" + cur_fw_version + '\'' +
                    ", newest_fw_version='" + newest_fw_version + '\'' +
                    ", support_ol_upgrade=" + support_ol_upgrade +
                    ", hw_version='" + hw_version + '\'' +
                    ", sta_num_host=" + sta_num_host +
                    ", sta_num_guest=" + sta_num_guest +
                    ", updateLog='" + updateLog + '\'' +
                    ", updateStatus=" + updateStatus +
                    '}';
        }
    }
