package com.jaltatia.tpdiscover.entity

/**
 * 最新案例；field 为案例的领域（1 安防监控，2 商用网络），id -1 的是占位项
 */
data class NewCase(
    val field: Int = 0,
    val id: Int = 0,
    val picture: String = "",
    val title: String = "",
    val summary: String = ""
) {
    /** 以精选案例的形式打开详情 */
    fun newCaseToGreatCase(): GreatCase = GreatCase(field, id, picture, title, summary)
}
