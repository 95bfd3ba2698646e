/*
 * Pairs a pin-code support flag (default false) with an initially empty string list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class BluetoothCapabilityBean(
    val isSupportBluetoothPinCode: Boolean = false,
    val unsupportedBluetoothPinCode: ArrayList<String> = arrayListOf()
)
