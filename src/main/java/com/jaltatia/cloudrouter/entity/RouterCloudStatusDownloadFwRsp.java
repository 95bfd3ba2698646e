/*
 * Pairs the client_info state with the download_fw result; unlike most response shapes here, it
 * has no error_code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusDownloadFwRsp
{
  public RouterCloudStatusClientInfoEntity client_info;
  public RouterCloudStatusDownloadFwEntity download_fw;
}
