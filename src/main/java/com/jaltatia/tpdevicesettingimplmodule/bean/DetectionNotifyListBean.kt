/*
 * Holds six detection notification flags as mutable fields, each off by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * Only the two tracking flags are nullable, so they can hold null besides true and false.
 */
data class DetectionNotifyListBean(var msgPushEnabled: Boolean = false,
                                   var soundAlarmEnabled: Boolean = false,
                                   var lightAlarmEnabled: Boolean = false,
                                   var linkageTrackEnabled: Boolean? = false,
                                   var targetTrackEnabled: Boolean? = false,
                                   var rbLightAlarmEnabled: Boolean = false)
