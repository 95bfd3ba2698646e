package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wrapper for a group response; data stays null when the payload omits it.
 */
data class LightGroupBean(
        @c_2("errcode") val errorCode: Int,
        val data: LightGroupDataBean?)
