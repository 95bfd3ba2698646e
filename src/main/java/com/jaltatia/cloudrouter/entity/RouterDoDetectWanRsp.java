/*
 * Response shape: an error_code plus an int proto code; the codes are not mapped to anything here.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterDoDetectWanRsp
{
  public int error_code;
  public int proto;
}
