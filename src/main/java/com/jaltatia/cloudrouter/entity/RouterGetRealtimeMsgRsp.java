/*
 * Response shape: an error_code plus a SystemEntity in the system field.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterGetRealtimeMsgRsp
{
  public int error_code;
  public SystemEntity system;
}
