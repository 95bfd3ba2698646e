/*
 * Pairs an event name string with its CloudEventAttribute payload; it has only public fields.
 */
package com.jaltatia.cloudrouter.entity;

public class RealTimePushMsgEntity
{
  public CloudEventAttribute attribute;
  public String event;
}
