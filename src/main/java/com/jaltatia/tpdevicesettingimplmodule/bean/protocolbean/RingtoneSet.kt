/*
 * Wraps a RingtoneBean in a Method created with the string "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RingtoneSet(val ringtone: RingtoneBean) : Method("set")
