/*
 * Parses the usable_status reply of a linkage check.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckLinkageUsableStatusRes(
    @SerializedName("usable_status")
    val usableStatus: Int? = null
){
    /**
     * True only when usableStatus is 1; null or any other value gives false.
     */
    fun isUsable():Boolean{
        return usableStatus == 1
    }
}
