/*
 * Groups the bind username section with the device's account, bind and login status ints.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudConfigBindModuleEntity
{
  public RouterCloudConfigBindEntity bind;
  public RouterCloudConfigDeviceStatus device_status;
}
