package com.jaltatia.cloudrouter.entity;

public class RouterWanStatusEntity {
    public String proto; //上网方式
    public String ipaddr; //ip地址
    public String netmask; //子网掩码
    public String gateway; //网关
    public String pri_dns; //首选dns
    public String snd_dns; //备用dns
    public int link_status; //上网状态, 1表示正在上网，0表示未上网
    public int error_code; //错误码
    public int up_speed; //上传速度
    public int down_speed; //下载速度
    public int up_time; //上网时间，单位秒
    /**
     * This is the opposite of link_status: here 0 means online and any nonzero value means
     * offline.
     */
    public int phy_status;   //0-- PHY在线, NonZero -- PHY不在线
}
