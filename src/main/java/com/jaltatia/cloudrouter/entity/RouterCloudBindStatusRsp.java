/*
 * Response shape: an error_code plus a CloudConfigEntity in the cloud_config field.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudBindStatusRsp
{
  public CloudConfigEntity cloud_config;
  public int error_code;
}
