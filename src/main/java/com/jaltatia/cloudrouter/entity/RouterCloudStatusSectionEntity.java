/*
 * The shared action_status and err_code pair used by the bind, unbind and modify_account_pwd
 * sections.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudStatusSectionEntity
{
  public int action_status;
  public int err_code;
}
