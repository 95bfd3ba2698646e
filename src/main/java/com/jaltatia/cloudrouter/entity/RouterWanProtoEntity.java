/*
 * Holds the WAN connection mode as one integer code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWanProtoEntity {
    public int proto; //0表示PPPOE，1表示动态，2表示静态

}
