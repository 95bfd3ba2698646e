/*
 * Combines the new_firmware notice ints with the upgrade_info details.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterUpgradeInfoRsp
{
  public RouterNewFirmwareEntity new_firmware;
  public RouterUpgradeInfoEntity upgrade_info;
}
