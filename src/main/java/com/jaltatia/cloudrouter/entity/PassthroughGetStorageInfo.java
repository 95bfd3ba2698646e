package com.jaltatia.cloudrouter.entity;

/**
 * Holds total and used amounts as strings set by the constructor; error_code stays 0 until it is
 * assigned.
 */
public class PassthroughGetStorageInfo {
    public int error_code;
    public String total;
    public String used;

    public PassthroughGetStorageInfo(String total, String used) {
        this.total = total;
        this.used = used;
    }
}
