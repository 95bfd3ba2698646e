/*
 * Response shape that bundles an error_code with the hosts_info, system and wireless sections.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.bean.WirelessBean;

public class RouterStatusRsp
{
  public int error_code;
  public HostsInfoEntity hosts_info;
  public SystemEntity system;
  public WirelessBean wireless;
}
