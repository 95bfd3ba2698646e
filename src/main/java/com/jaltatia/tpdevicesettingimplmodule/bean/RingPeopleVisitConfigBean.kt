/*
 * Holds visitor and stranger-alarm notification settings whose parameters all have defaults, so it
 * can be created with no arguments. The two ArrayList fields are val, but their contents can still
 * be changed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import java.util.ArrayList
import tracelog.MethodTrace

data class RingPeopleVisitConfigBean(
    var isEnabled: Boolean = false,

    val watchedVisitorNumber: Int = 0,
    var isStrangeAlarmEnabled: Boolean = false,

    var isVisitNotifyEnabled: Boolean = false,
    var strangerAlarmPushPlanCount: Int = 0,
    var visitNotifyPushPlanCount: Int = 0,
    val visitNotifyIDs: ArrayList<String> = ArrayList(),
    val visitNotifyComments: ArrayList<String> = ArrayList(),
) {
    init {
        MethodTrace.enter(23461)
        MethodTrace.exit(23461)
    }
}
