package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Only a name is sent; leaving it null sends no value.
 */
data class GetCloudStatus(@JsonKeyName("name") val name: String? = null)
