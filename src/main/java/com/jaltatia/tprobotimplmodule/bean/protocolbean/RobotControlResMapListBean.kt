/*
 * Reads robot_control as a map of lists, where each list element maps keys to string-to-string
 * maps; defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlResMapListBean(@SerializedName("robot_control") val robotControl: Map<String,List<Map<String,Map<String, String>>>>? = null)
