package com.jaltatia.tpdiscover.entity

/**
 * 案例筛选的需求分类（1 安防监控，2 商用网络）
 */
data class NeedScreenItem(val id: Int, val name: String)
