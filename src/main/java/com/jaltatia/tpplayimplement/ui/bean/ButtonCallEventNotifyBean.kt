/*
 * Holds the payload under the JSON key event_notify, defaulting to an empty EventNotifyBean; each
 * construction records a trace enter and exit.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ButtonCallEventNotifyBean(
    @SerializedName("event_notify")
    val eventNotifyBean: EventNotifyBean = EventNotifyBean()
) {
    init {
        MethodTrace.enter(31701)
        MethodTrace.exit(31701)
    }
}
