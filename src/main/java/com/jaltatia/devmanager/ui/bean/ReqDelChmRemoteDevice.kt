package com.jaltatia.devmanager.ui.bean

import serialization.JsonKeyName

/**
 * Same "do" request shape as ReqDelChmDevice, but carries a ChmRemote under "chm".
 */
data class ReqDelChmRemoteDevice(
    @JsonKeyName("chm")
    val chm: ChmRemote?
) : Method("do")
