/*
 * Generic response shape: an error_code plus a cloud_config body of the caller's chosen type T.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudConfigRsp<T>
{
  public T cloud_config;
  public int error_code;
}
