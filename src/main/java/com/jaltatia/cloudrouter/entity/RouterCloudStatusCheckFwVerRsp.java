/*
 * Response shape: an error_code plus a cloud_status that holds the check_fw_ver section.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusCheckFwVerRsp
{
  public RouterCloudStatusCheckFwVerCloudStatusEntity cloud_status;
  public int error_code;
}
