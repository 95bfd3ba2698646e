package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to null, so one bean can carry only the part a request needs.
 */
data class NVRChannelMotionDetectionBean constructor(

    @JsonKeyName("chn_add_md_regions")
    val addMdRegions: Map<String, List<MotionDetRegionInfo>>? = null,
    @JsonKeyName("chn_add_md_quad_regions")
    val addMdQuadRegions: Map<String, List<SmartDetRegionInfo>>? = null,
    @JsonKeyName("chn_md_restart")
    val mdRestart: ChnMdRestartBean? = null
){

}
