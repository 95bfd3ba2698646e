/*
 * Response shape: an error_code plus a cloud_config that wraps the device bind status.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindStatusRsp
{
  public RouterBindStatusDevicesStatusEntity cloud_config;
  public int error_code;
}
