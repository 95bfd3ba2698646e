/*
 * Builds a request that passes "do" to Method and carries a full HardDiskManage under
 * "harddisk_manage".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManagerDo(
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null
): Method("do")
