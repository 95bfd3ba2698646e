/*
 * Wraps a list of device-and-channel entries into one request value, keeping their given order.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GeneralDeviceListRequestBean(val deviceList: List<GeneralDeviceInfoRequestBean>)
