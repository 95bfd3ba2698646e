/*
 * Holds a single CloudStatus in cloud_status and has no error_code field.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterConnectWithCloudStatusResult
{
  public CloudStatus cloud_status;
}
