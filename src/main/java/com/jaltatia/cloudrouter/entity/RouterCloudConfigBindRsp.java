/*
 * Response shape: an error_code plus a cloud_config that holds the bind and device status
 * sections.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudConfigBindRsp
{
  public RouterCloudConfigBindModuleEntity cloud_config;
  public int error_code;
}
