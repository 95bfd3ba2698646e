/*
 * Three address strings for eth0, factory and host; their formats are not checked.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterIfaceMacEntity
{
  public String eth0;
  public String factory;
  public String host;
}
