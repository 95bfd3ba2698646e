/*
 * Wraps a RobotControlBean under the JSON key robot_control and passes "set" to Method.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlSet(@SerializedName("robot_control") val robotControl: RobotControlBean) : Method("set")
