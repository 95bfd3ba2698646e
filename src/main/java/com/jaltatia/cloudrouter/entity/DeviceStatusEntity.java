/*
 * Holds a single integer binding status for a device.
 */
package com.jaltatia.cloudrouter.entity;

public class DeviceStatusEntity {
    public int bind_status;
}
