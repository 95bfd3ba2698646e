/*
 * Wraps a RobotControlBean under the JSON key robot_control and passes "do" to Method.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlDo(@SerializedName("robot_control") val robotControl: RobotControlBean) : Method("do")
