/*
 * Describes a do request to jump to a preset; only method has a default, so a Preset must be
 * supplied.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * 请求跳转预置位的Bean
 * Bean For Request Jump Preset
 */
data class ReqGotoPreset(
    val preset: Preset,
    val method: String = "do"
){
    /**
     * Gson writes gotoPreset under the goto_preset key.
     */
    data class Preset(@SerializedName("goto_preset") val gotoPreset: GotoPreset) {
        init {
            MethodTrace.enter(44420)
            MethodTrace.exit(44420)
        }
    }
    init {
        MethodTrace.enter(44465)
        MethodTrace.exit(44465)
    }
}
