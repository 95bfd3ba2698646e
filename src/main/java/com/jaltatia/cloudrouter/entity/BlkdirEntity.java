/*
 * Holds string figures for one block device: names, sizes, usage rate and volume.
 */
package com.jaltatia.cloudrouter.entity;

public class BlkdirEntity {

    public String block;
    public String devname;
    public String size;
    public String used;
    public String free;
    public String usedRate;
    public String volume;
}
