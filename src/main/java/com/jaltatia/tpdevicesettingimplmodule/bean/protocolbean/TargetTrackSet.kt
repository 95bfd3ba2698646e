package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * 目标追踪配置请求
 */
data class TargetTrackSet(@JsonKeyName("target_track") val targetTrack: Map<String, Any>) :
    Method("set")
