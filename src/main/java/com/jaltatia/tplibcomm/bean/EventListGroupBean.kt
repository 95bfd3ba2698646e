/*
 * Groups event items under one date string and passes both unchanged to BaseGroupInfo.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList
import tracelog.MethodTrace

class EventListGroupBean(
    date: String,
    itemInfo: ArrayList<EventListItemBean>,
) : BaseGroupInfo<EventListItemBean>(date, itemInfo) {
    init {
        MethodTrace.enter(53510)
        MethodTrace.exit(53510)
    }
}
