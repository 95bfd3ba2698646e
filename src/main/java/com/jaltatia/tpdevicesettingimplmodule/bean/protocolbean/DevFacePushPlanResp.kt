/*
 * Parses the device's family push-plan reply and turns each "family_plan_<n>" entry into a
 * PlanBean. transToPlanBean reads the list in order, so results keep that order. Maps with no
 * matching key, or with a non-numeric suffix, add nothing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import tracelog.MethodTrace

data class DevFacePushPlanResp(@SerializedName("family_push_plan_capability") val familyPushPlanCapability: DevFacePushPlanBean? = null,
                               @SerializedName("family_plan") val familyPlan: ArrayList<Map<String, DevFacePushPlanBean>>? = null) {

    fun transToPlanBean(): ArrayList<PlanBean> {
        MethodTrace.enter(46437)
        val planBeanList = ArrayList<PlanBean>()
        if (familyPlan != null) {
            for (familyPlanItem in familyPlan) {
                // Each map holds one "family_plan_<index>" entry; only the first matching key is used
                for (familyPlanKeyItem in familyPlanItem) {
                    if (familyPlanKeyItem.key.startsWith("family_plan_")) {
                        try {
                            // Offset 12 is the length of "family_plan_", so "family_plan_3" gives
                            // "3" and planIndex 3. An empty or non-numeric suffix throws
                            // NumberFormatException.
                            val number = familyPlanKeyItem.key.substring(12)
                            val index = Integer.parseInt(number)
                            val devFacePushPlanBean = familyPlanKeyItem.value
                            // A null time becomes an empty string. Only an enabled value of
                            // exactly "on" gives 1; anything else, null included, gives 0.
                            val planBean = PlanBean(devFacePushPlanBean.time?.decodeToUTF8()
                                    ?: "", if ("on" == devFacePushPlanBean.enabled) 1 else 0)
                            planBean.planIndex = index
                            planBeanList.add(planBean)
                            break
                        } catch (e: NumberFormatException) {
                            // A bad suffix skips the rest of this map, so no later key in it is
                            // tried.
                            e.printStackTrace()
                            break
                        }

                    }
                }
            }
        }
        MethodTrace.exit(46437)
        return planBeanList
    }
}
