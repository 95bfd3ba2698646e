/*
 * Wraps the device nas entity under the nas key for parsing.
 */
package com.jaltatia.cloudrouter.entity;

public class FilessGetDeviceResult {

    public FilessGetDeviceNas nas;
}
