/*
 * Gson maps errcode to errorCode; data is null when the payload lacks it.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class LightBean(@SerializedName("errcode") val errorCode: Int, val data: LightDataBean?)
