package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 目标追踪配置请求
 */
data class TargetTrackSet(@SerializedName("target_track") val targetTrack: Map<String, Any>) :
    Method("set")
