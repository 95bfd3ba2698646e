package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * Sends method "do" with the same HardDiskManage body used by HardDiskManagerInfoGet.
 */
data class HardDiskManagerDo(
    @JsonKeyName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null
): Method("do")
