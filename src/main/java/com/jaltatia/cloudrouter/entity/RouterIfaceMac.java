/*
 * Holds the iface_mac section, with eth0, factory and host address strings.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterIfaceMac
{
  public RouterIfaceMacEntity iface_mac;
}
