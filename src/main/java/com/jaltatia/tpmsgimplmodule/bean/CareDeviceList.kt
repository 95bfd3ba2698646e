/*
 * Wraps a nullable list of CareDeviceInfo entries, which is null when none is given.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CareDeviceList(val deviceList:List<CareDeviceInfo>? = null)
