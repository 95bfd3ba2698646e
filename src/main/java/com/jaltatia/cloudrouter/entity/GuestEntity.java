/*
 * Describes one guest network entry: access rights, anonymous flag, device, speeds, duration,
 * enable flag, encryption, per-weekday strings, interface name, index, limits, name, network, SSID
 * and type.
 */
package com.jaltatia.cloudrouter.entity;

public class GuestEntity {
    public String accright;
    public boolean anonymous;
    public String device;
    public String download;
    public String duration;
    public String enable;
    public String encrypt;
    public String fri;
    public String ifname;
    public int index;
    public String limit_type;
    public String mon;
    public String name;
    public String network;
    public String sat;
    public String ssid;
    public String sun;
    public String thu;
    public String time_limit;
    public String tue;
    public String type;
    public String upload;
    public String wed;
}
