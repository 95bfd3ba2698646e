/*
 * Wraps the modify_account_pwd section, which holds an action status and an error code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterModifyAccountPwdActionCloudStatusEntity
{
  public RouterCloudStatusSectionEntity modify_account_pwd;
}
