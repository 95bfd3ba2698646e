package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Replies keyed by name, each value a flat string-to-string map; null when absent.
 */
data class RobotControlResMapStrBean(@JsonKeyName("robot_control") val robotControl: Map<String,Map<String, String>>? = null)
