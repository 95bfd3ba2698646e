package com.jaltatia.tpdiscover.entity

/**
 * 最近浏览的案例，time 为浏览时刻（毫秒）
 */
data class HistoryCase(
    val field: Int = 0,
    val id: Int = 0,
    val picture: String = "",
    val title: String = "",
    val time: Long = 0
) {
    /** 以精选案例的形式打开详情；浏览记录不存摘要 */
    fun historyToGreatCase(): GreatCase = GreatCase(field, id, picture, title, "")
}
