/*
 * Response shape: an error_code plus a cloud_config holding the firmware notice and the upgrade
 * info.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterGetUpgradeInfoRsp
{
  public RouterUpgradeInfoRsp cloud_config;
  public int error_code;
}
