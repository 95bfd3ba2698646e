/*
 * A single int bind_status field; there are no methods, so any int is accepted.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterBindStatusEntity
{
  public int bind_status;
}
