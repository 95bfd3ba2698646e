/*
 * Three int status fields for account, bind and login; no values are checked here.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudConfigDeviceStatus
{
  public int account_status;
  public int bind_status;
  public int login_status;
}
