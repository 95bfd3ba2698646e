/*
 * Response shape: an error_code plus an stok string, the same pair that RouterLoginRsp carries.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterSetPasswordRsp
{
  public int error_code;
  public String stok;
}
