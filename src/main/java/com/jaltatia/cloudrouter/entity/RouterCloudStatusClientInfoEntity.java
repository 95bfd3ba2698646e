/*
 * Client connection state as ints, with firmware download status and progress, and reconnect_time
 * kept as a string.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusClientInfoEntity
{
  public int connect_status;
  public int disconnect_reason;
  public int fw_download_progress;
  public int fw_download_status;
  public String reconnect_time;
}
