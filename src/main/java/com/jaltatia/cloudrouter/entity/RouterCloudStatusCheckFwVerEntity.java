/*
 * Result of the check_fw_ver action as two ints, action_status and err_code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusCheckFwVerEntity
{
  public int action_status;
  public int err_code;
}
