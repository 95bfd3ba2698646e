/*
 * Combines tour and ptz_plan reads into one get request; both parts are nullable, and neither has
 * a default.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ReqGetTourInfoCombine(
    val tour: ReqName?,
    @SerializedName("ptz_plan") val ptzPlan: ReqTable?,
    val method :String = "get")
{
    init {
        MethodTrace.enter(44328)
        MethodTrace.exit(44328)
    }

}
