/*
 * Wraps a nullable Gson JsonElement from the responseData key, kept as raw JSON.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class CloudPassThroughResponse(
    @SerializedName("responseData")
    val responseData: JsonElement?
)
