/*
 * Wraps the bind section, which holds an action status and an error code.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindActionCloudStatusEntity
{
  public RouterCloudStatusSectionEntity bind;
}
