package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.GreatCase
import com.jaltatia.tpdiscover.entity.NewCase
import com.jaltatia.tpdiscover.entity.SceneScreenItem

/**
 * 精选案例列表（推荐页）
 */
class GreatCaseResult(val greatCases: MutableList<GreatCase>?)

/**
 * 某一领域的案例列表：安防监控的在 securityCaseList，商用网络的在 smbCaseList
 */
class CaseListResult(val securityCaseList: List<NewCase>?, val smbCaseList: List<NewCase>?)

/**
 * 两个领域各自的行业筛选项
 */
class CaseCategoryResult(val smbScreenItemList: List<SceneScreenItem>?, val securityScreenItemList: List<SceneScreenItem>?)

/**
 * 案例列表请求：field 1 安防监控，2 商用网络；categoryIds 为选中的行业，0 表示不限
 */
class CaseListParams(val field: Int, val categoryIds: List<Int>)
