/*
 * Holds a single device_status entry that carries the int bind status.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindStatusDevicesStatusEntity
{
  public RouterBindStatusEntity device_status;
}
