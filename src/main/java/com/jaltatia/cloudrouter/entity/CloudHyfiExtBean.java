/*
 * Holds string fields for one extender: index, MAC, name, IP, status.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudHyfiExtBean {

    public String idx;
    public String mac;
    public String name;
    public String ip;
    public String status;
}
