/*
 * Login response: an error_code, an stok string and a LoginDataEntity in the data field.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterLoginRsp
{
  public LoginDataEntity data;
  public int error_code;
  public String stok;
}
