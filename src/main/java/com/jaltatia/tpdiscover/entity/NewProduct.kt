package com.jaltatia.tpdiscover.entity

/**
 * 新品推荐的一项；id -1 且图片为空的是占位项
 */
data class NewProduct(
    val name: String = "",
    val id: Int = 0,
    val model: String = "",
    val picture: String = "",
    val productUrl: String = ""
)
