/*
 * Serializable plain bean of fixed-address settings: ipaddr, netmask, gateway, primary and
 * secondary DNS, MTU, interface, proto, wan_type and an int auto value.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;

public class ProtocolStaticBean
  implements Serializable
{
  public int auto;
  public String gateway;
  public String ifname;
  public String ipaddr;
  public String mtu;
  public String netmask;
  public String pri_dns;
  public String proto;
  public String snd_dns;
  public String wan_type;
}
