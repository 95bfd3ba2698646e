package com.jaltatia.tpdiscover.entity

/**
 * 收藏的案例
 */
data class FavoriteCase(
    val field: Int = 0,
    val id: Int = 0,
    val picture: String = "",
    val title: String = "",
    val summary: String = ""
)
