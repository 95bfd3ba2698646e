/*
 * Gson model that holds a WakeUpWrapper read from the wakeup_status field; the no-arg constructor
 * supplies a fresh WakeUpWrapper.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName

class WakeUpWrapperEntity constructor(@SerializedName("wakeup_status") val wakeupStatus: WakeUpWrapper) {
    constructor(): this(WakeUpWrapper())
}
