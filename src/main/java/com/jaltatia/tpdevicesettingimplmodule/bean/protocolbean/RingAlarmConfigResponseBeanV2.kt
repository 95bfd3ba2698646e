/*
 * Holds a second form of the alarm config reply with Boolean flags, push plan numbers and an
 * optional reminder list. It converts itself into a RingPeopleVisitConfigBean by flattening that
 * list into two string lists.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.RingPeopleVisitConfigBean
import tracelog.MethodTrace

internal data class RingAlarmConfigResponseBeanV2(
                                                val isEnabled: Boolean,
                                                val watchedVisitorNumber: Int,
                                                val isStrangeAlarmEnabled: Boolean,
                                                val isVisitRemindSet: Boolean,
                                                val strangerAlarmPushPlanNum: Int,
                                                val visitRemindSetPushPlanNum: Int,
                                                val remindList: ArrayList<VisitNotifyList>? = null){

    fun toPeopleVisitConfigBean(): RingPeopleVisitConfigBean {
        MethodTrace.enter(72190)
        val visitorIds = ArrayList<String>()
        val rememberNames = ArrayList<String>()
        // A null remindList gives two empty lists. Ids and comments are added independently, and
        // nulls are skipped in each, so the lists can differ in length. For example, entries (id
        // A, no comment) and (id B, comment x) give ids [A, B] but names [x].
        remindList?.forEach {
            it.watchedVisitorId?.let {visitorIds.add(it)}
            it.comment?.let {rememberNames.add(it)}
        }
        val bean = RingPeopleVisitConfigBean(isEnabled, watchedVisitorNumber, isStrangeAlarmEnabled, isVisitRemindSet, strangerAlarmPushPlanNum, visitRemindSetPushPlanNum, visitorIds, rememberNames)
        MethodTrace.exit(72190)
        return bean
    }
}
