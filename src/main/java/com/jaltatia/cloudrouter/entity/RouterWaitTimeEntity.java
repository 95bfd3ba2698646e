/*
 * Response shape: an error_code plus an int wait_time.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterWaitTimeEntity
{
  public int error_code;
  public int wait_time;
}
