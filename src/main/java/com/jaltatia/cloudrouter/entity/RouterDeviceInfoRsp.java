/*
 * Response shape: an error_code plus a device_info that nests the RouterInfoEntity fields.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterDeviceInfoRsp
{
  public RouterDeviceInfoEntity device_info;
  public int error_code;
}
