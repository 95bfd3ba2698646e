/*
 * Wraps a returned list of push plans, which stays null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

internal data class RingPeopleVisitPushPlanResp(val msgPushPlanList: ArrayList<RingPeopleVisitPlanBean>? = null)
