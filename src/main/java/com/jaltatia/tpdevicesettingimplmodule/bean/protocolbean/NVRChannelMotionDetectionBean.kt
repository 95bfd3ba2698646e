/*
 * Groups the motion-detection parts that a channel request carries under chn_* keys; every part is
 * nullable and defaults to null, so a caller passes only the parts it sets.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelMotionDetectionBean constructor(

    @SerializedName("chn_add_md_regions")
    val addMdRegions: Map<String, List<MotionDetRegionInfo>>? = null,
    @SerializedName("chn_add_md_quad_regions")
    val addMdQuadRegions: Map<String, List<SmartDetRegionInfo>>? = null,
    @SerializedName("chn_md_restart")
    val mdRestart: ChnMdRestartBean? = null
){

}
