/*
 * Describes one mounted device: sizes and percent as strings, names, position, MAC, extender
 * index, plus integer USB status and type.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetDeviceSingleInfo {

    public String size;
    public String used;
    public String free;
    public String percent;
    public String name;
    public String position;
    public String devname;
    public String mac;
    public String extIdx;
    public int extUsbStatus;
    public int type;

}
