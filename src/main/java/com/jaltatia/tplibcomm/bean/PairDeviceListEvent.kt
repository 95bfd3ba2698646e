/*
 * Event carrying one non-null device id; data class equality compares by that id.
 */
package com.jaltatia.tplibcomm.bean

data class PairDeviceListEvent(val deviceId: String) {
}
