package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Same "do" request shape as ReqDelChmDevice, but carries a ChmRemote under "chm".
 */
data class ReqDelChmRemoteDevice(
    @JsonKeyName("chm")
    val chm: ChmRemote?
) : Method("do")
