/*
 * Firmware notice as two ints, fw_new_notify and fw_update_type.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterNewFirmwareEntity
{
  public int fw_new_notify;
  public int fw_update_type;
}
