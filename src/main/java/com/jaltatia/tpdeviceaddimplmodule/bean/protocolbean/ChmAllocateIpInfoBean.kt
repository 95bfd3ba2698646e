/*
 * Carries one ip string with no default, so callers must always supply it.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChmAllocateIpInfoBean(val ip:String)
