/*
 * Carries a device id, an event name and its attribute object.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudPushParams {
    public String deviceId;
    public String event;
    public CloudEventAttribute attribute;
}
