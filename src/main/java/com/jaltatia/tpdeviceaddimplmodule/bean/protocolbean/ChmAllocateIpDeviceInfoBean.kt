/*
 * Carries a single uuid string, which is empty when not supplied.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChmAllocateIpDeviceInfoBean(val uuid: String = "")
