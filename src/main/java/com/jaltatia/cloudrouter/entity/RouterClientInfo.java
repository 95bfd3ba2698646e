/*
 * Connection status and disconnect reason as strings; RouterCloudStatusClientInfoEntity holds them
 * as ints.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterClientInfo
{
  public String connect_status;
  public String disconnect_reason;
}
