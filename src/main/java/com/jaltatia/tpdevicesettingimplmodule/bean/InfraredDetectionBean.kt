/*
 * Mutable holder of detection settings, defaulting sensitivityValue to 1 and recordTime to -1.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

class InfraredDetectionBean(
    var msgPushEnabled: Boolean = false,
    var sensitivityValue: Int = 1,
    var stayDuration: Int = 0,
    var recordTime: Int = -1,
    var interval: Int = 0,
    var pirLedEnabled: Boolean = false,
    var pirDetectionEnabled: Boolean = false,
    var msgPushPlan: String? = null,
    var peopleEnabled: Boolean = false
) {

    /**
     * Being a plain class it has no generated copy, so this passes every field positionally in
     * constructor order; a field added later must be added here too.
     */
    fun copy(): InfraredDetectionBean {
        MethodTrace.enter(19177)
        val copy = InfraredDetectionBean(
            msgPushEnabled,
            sensitivityValue,
            stayDuration,
            recordTime,
            interval,
            pirLedEnabled,
            pirDetectionEnabled,
            msgPushPlan,
            peopleEnabled
        )
        MethodTrace.exit(19177)
        return copy
    }
}
