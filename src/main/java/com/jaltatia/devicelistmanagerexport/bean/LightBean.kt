package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * data is nullable, so callers must handle a response carrying only errcode.
 */
data class LightBean(@c_2("errcode") val errorCode: Int, val data: LightDataBean?)
