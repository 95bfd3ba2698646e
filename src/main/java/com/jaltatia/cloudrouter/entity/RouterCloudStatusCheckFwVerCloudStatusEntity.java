/*
 * Wraps the check_fw_ver section, which holds an action status and an error code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusCheckFwVerCloudStatusEntity
{
  public RouterCloudStatusCheckFwVerEntity check_fw_ver;
}
