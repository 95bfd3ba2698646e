/*
 * Serializable plain bean with WAN proto, type, interface, rate, factory MAC address and an int
 * auto value.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;

public class ProtocolWanBean
  implements Serializable
{
  public int auto;
  public String fac_macaddr;
  public String ifname;
  public String proto;
  public String wan_rate;
  public String wan_type;
}
