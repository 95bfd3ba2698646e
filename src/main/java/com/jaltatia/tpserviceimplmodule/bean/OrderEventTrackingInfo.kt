/*
 * Carries optional tracking values for a purchase page, some as text and some as flags; every
 * field defaults to null, so an unset value differs from false.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class OrderEventTrackingInfo(
    val purchasePageVersion: String? = null,
    val containsAiTrigger: String? = null,
    val containsServicePageCardTrigger: Boolean? = null,
    val containsHalfYearPackage: Boolean? = null,
    val devSubType: String? = null,
    val userBehaviorCoupon: String? = null,
    val isShowAiVideoAnalysisPackage: Boolean? = null,
    val isAiVideoAnalysisActived: Boolean? = null,
    val aiVideoAnalysisPurchaseEntry: String? = null
)
