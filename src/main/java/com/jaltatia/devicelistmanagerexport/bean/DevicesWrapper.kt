/*
 * Wraps a list of DeviceListBean devices that may be null.
 */
package com.jaltatia.devicelistmanagerexport.bean

class DevicesWrapper(val devices: List<DeviceListBean>?) {
}
