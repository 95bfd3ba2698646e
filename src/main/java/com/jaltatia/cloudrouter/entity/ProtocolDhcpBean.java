/*
 * Serializable plain bean of connection settings: proto, wan_type, interface, MTU, DNS mode with
 * primary and secondary DNS, hostname, and int flags.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;

public class ProtocolDhcpBean
  implements Serializable
{
  public int auto;
  public String dns_mode;
  public int enable_broadcast;
  public String hostname;
  public String ifname;
  public String mtu;
  public String pri_dns;
  public String proto;
  public String snd_dns;
  public String wan_type;
}
