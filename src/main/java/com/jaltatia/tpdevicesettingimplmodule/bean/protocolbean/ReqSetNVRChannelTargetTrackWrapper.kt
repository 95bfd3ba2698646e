package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the track settings so they serialize under the "opt_target_track" key.
 */
data class ReqSetNVRChannelTargetTrackWrapper(
    @c_2("opt_target_track") val nvrChannelTargetTrackBean: TargetTrackInfo
)
