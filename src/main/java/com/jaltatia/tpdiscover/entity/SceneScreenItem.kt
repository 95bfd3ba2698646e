package com.jaltatia.tpdiscover.entity

/**
 * 案例筛选的行业分类；isSelected 为筛选面板中的勾选状态
 */
data class SceneScreenItem(val id: Int = 0, val className: String = "", var isSelected: Boolean = false)
