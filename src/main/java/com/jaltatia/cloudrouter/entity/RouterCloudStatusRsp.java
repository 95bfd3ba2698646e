/*
 * Generic response shape: an error_code plus a cloud_status body of type T.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusRsp<T>
{
  public T cloud_status;
  public int error_code;
}
