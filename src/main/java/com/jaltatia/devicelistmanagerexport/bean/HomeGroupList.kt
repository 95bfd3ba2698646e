/*
 * Holds the home groups read from the JSON field deviceGroupList, and traces each construction
 * under one id.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class HomeGroupList(@SerializedName("deviceGroupList") val homeGroupList: List<HomeGroup>) {
    init {
        MethodTrace.enter(33224)
        MethodTrace.exit(33224)
    }
}
