/*
 * Adds an error_code next to the cloud_status that holds the client info and the download result.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterGetCloudStatusDownloadFwRsp
{
  public RouterCloudStatusDownloadFwRsp cloud_status;
  public int error_code;
}
