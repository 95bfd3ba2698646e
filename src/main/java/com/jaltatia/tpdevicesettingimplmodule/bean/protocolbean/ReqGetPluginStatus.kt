package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * cloudStatus defaults to null, so ReqGetPluginStatus() sends only the "get" method.
 */
data class ReqGetPluginStatus(
    @JsonKeyName("cloud_status")
    val cloudStatus: GetCloudStatus? = null) : Method("get")
