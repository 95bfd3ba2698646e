package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 目标追踪配置请求
 */
data class TargetTrackSet(@JsonKeyName("target_track") val targetTrack: Map<String, Any>) :
    Method("set")
