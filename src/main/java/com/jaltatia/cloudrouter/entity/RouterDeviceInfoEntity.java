/*
 * Wraps a RouterInfoEntity in info; RouterDeviceInfoRsp uses it as device_info.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterDeviceInfoEntity
{
  public RouterInfoEntity info;
}
