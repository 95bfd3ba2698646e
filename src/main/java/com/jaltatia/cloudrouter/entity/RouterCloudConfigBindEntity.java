/*
 * Holds only a username string; it is used as bind in RouterCloudConfigBindModuleEntity.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterCloudConfigBindEntity
{
  public String username;
}
