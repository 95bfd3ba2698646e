/*
 * Same shape as ReqDelChmDevice, but the "chm" value is a ChmRemote instead of a Chm.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqDelChmRemoteDevice(
    @SerializedName("chm")
    val chm: ChmRemote?
) : Method("do")
