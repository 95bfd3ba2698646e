/*
 * Serializable plain bean of login connection settings: username, password, server, access, dial,
 * connection and IP modes, keepalive, MTU, DNS mode, parent and interface, plus int auto and
 * connect values.
 */
package com.jaltatia.cloudrouter.entity;

import java.io.Serializable;

public class ProtocolPppoeBean
  implements Serializable
{
  public String access;
  public int auto;
  public String conn_mode;
  public int connect;
  public String dial_mode;
  public String dns_mode;
  public String ifname;
  public String ip_mode;
  public String keepalive;
  public String mtu;
  public String parent;
  public String password;
  public String proto;
  public String server;
  public String username;
  public String wan_type;
}
