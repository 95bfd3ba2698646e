/*
 * Holds the get request body, whose cloud_status payload is optional and defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetPluginStatus(
    @SerializedName("cloud_status")
    val cloudStatus: GetCloudStatus? = null) : Method("get")
