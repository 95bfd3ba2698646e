/*
 * Request that passes "do" to Method and carries an optional Chm that Gson writes under the JSON
 * key "chm".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ReqDelChmDevice(
    @SerializedName("chm")
    val chm: Chm?
) : Method("do")
