/*
 * Holds the name and MAC address of the PLC entry.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudPLCEntity {
    public String name;
    public String mac;
}
