/*
 * Holds one popular information item with a default for every field, so it can be built from
 * partial data; thumbUps is the only field that can change.
 */
package com.jaltatia.tpdiscover.entity

import java.util.ArrayList

import tracelog.MethodTrace

data class PopularInformation(
        val id: Int = 0,
        val title: String = "",
        // 点赞数
        var thumbUps: Int = 0,
        val comments: Int = 0,
        // 咨询的链接
        val informationUrl: String = "",
        // 预览模式
        val previewMode: Int = 1,
        // Url地址
        val thumbnail: ArrayList<String> = arrayListOf(""),
        val views: Int = 0
) {
    /**
     * Only brackets construction with a matching begin and end trace call; it changes no field.
     */
    init {
        MethodTrace.begin(39977)
        MethodTrace.end(39977)
    }
}
