/*
 * Pairs the wan_proto section with the wan_status section.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterNetworkEntity
{
  public RouterWanProtoEntity wan_proto;
  public RouterWanStatusEntity wan_status;
}
