/*
 * Result of a bind action as two ints, action_status and err_code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindActionEntity
{
  public int action_status;
  public int err_code;
}
