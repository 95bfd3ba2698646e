/*
 * Turns a parsed list of raw alarm-plan maps into AudioAlarmClockPlanBean objects, taking at most
 * one "plan_" entry from each map. The number after "plan_" becomes the plan index, and each
 * string field passes through decodeToUTF8.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import tracelog.MethodTrace

data class RawAudioAlarmPlanListBean(
    val plan: List<Map<String, RawAudioAlarmPlan>>?
) {
    /**
     * Builds a fresh list on each call; a null plan yields an empty list, and only exactly "on"
     * counts as enabled.
     */
    fun transTo(): ArrayList<AudioAlarmClockPlanBean> {
        MethodTrace.enter(66655)
        return ArrayList<AudioAlarmClockPlanBean>().apply {
            plan?.forEach { planMap->
                for (entry in planMap) {
                    if (entry.key.startsWith("plan_")) {
                        try {
                            // For "plan_3", substring(5) gives "3" and index 3; "plan_x" or bare
                            // "plan_" throws, so that whole map is skipped.
                            val planIndex = entry.key.substring(5).toInt()
                            entry.value.run {
                                add(
                                    AudioAlarmClockPlanBean(
                                        planIndex,
                                        enabled == "on",
                                        time.decodeToUTF8(),
                                        audioLibID.decodeToUTF8(),
                                        comment.decodeToUTF8(),
                                        audioName.decodeToUTF8()
                                    )
                                )
                            }
                            // Stops at the first matching key, so later "plan_" keys in this map
                            // are ignored.
                            break
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            break
                        }
                    }
                }
            }

        }.apply {
            MethodTrace.exit(66655)
        }
    }

}
