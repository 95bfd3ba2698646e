/*
 * Response shape: an error_code plus a GuestNetworkEntity in guest_network.
 */
package com.jaltatia.cloudrouter.entity;

public class RouterStatusGuestNetworkRsp
{
  public int error_code;
  public GuestNetworkEntity guest_network;
}
