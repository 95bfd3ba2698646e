/*
 * Wraps the unbind section, which holds an action status and an error code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterUnbindActionCloudStatusEntity
{
  public RouterCloudStatusSectionEntity unbind;
}
