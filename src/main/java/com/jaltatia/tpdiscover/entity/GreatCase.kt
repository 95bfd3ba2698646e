package com.jaltatia.tpdiscover.entity

/**
 * 精选案例；feild 为案例的领域（1 安防监控，2 商用网络），id -1 的是占位项
 */
data class GreatCase(
    val feild: Int = 0,
    val id: Int = 0,
    val picture: String = "",
    val title: String = "",
    val summary: String = ""
)
