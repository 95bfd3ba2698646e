/*
 * Wraps a device status entity under the device_status key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

public class CloudConfigEntity {
    public DeviceStatusEntity device_status;
}
