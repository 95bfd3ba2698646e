/*
 * Result of the download_fw action as two ints, action_status and err_code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusDownloadFwEntity
{
  public int action_status;
  public int err_code;
}
