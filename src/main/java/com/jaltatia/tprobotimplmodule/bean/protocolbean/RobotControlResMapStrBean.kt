/*
 * Reads robot_control as a two-level map of strings that defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlResMapStrBean(@SerializedName("robot_control") val robotControl: Map<String,Map<String, String>>? = null)
