/*
 * Response shape: an error_code plus a cloud_status that holds the bind section.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindActionCloudStatusRsp
{
  public RouterBindActionCloudStatusEntity cloud_status;
  public int error_code;
}
