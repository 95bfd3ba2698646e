/*
 * One push plan slot: the index and enable flag are required, while the id and plan text are
 * optional.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

internal data class RingPeopleVisitPlanBean(
    val msgPushPlanId: String? = null,
    val msgPushPlanIndex: Int,
    val msgPushPlan: String? = null,
    val isEnable: Boolean
)
