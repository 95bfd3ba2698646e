/*
 * Holds device, token, version and purchase fields, each nullable and null by default, so a caller
 * can fill only the values it has.
 */
package com.jaltatia.tpserviceimplmodule.bean

/**
 * The var properties, such as deviceNum, channels and isForceBuyCloudStorage, can be changed after
 * construction; equals and copy still cover every field.
 */
data class CloudMealInfoBean(
    val currentOsn: String? = null,
    val expired: Boolean? = null,
    val version: String? = null,
    val deviceId: String? = null,
    val token: String? = null,
    val deviceType: String? = null,
    var deviceNum: String? = null,
    val channelId: Int? = null,
    val productModel: String? = null,
    var isContinuous: Boolean? = null,
    var isShowAgreement: Boolean? = null,
    var channels: Int? = null,
    var isAI: Boolean? = null,
    var buyOneFreeOneType: String? = null,
    var shareId: String? = null,
    var isUpgradeIntelligence: Boolean? = null,
    val isAnnualSubscription: Boolean? = null,
    //上次购买的套餐id
    var lastPurchaseProductId: String? = null,
    //待移除的产品Id
    val removeProductIds: List<String>? = null,
    //是否为卡片触发类型
    val isCardTrigger: Boolean? = null,
    //是否为ai分析类型
    val isAiAnalysis: Boolean? = null,
    var isForceBuyCloudStorage: Boolean? = null
)
