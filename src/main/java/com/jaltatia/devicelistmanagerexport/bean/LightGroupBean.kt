/*
 * Gson wrapper pairing errcode, read into errorCode, with nullable light-group data.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class LightGroupBean(
        @SerializedName("errcode") val errorCode: Int,
        val data: LightGroupDataBean?)
