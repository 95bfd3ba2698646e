/*
 * Method subtype built with "get" that wraps a required CommonGetBean, serialized under
 * video_capability.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class VideoCapabilityGet(
    @SerializedName("video_capability")
    val videoCapability: CommonGetBean
) : Method("get") {
    /**
     * The init block does nothing but open and close a trace for the same id on each construction.
     */
    init {
        MethodTrace.enter(78380)
        MethodTrace.exit(78380)
    }
}
