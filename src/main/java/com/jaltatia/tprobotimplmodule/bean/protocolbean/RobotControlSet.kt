package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Same payload shape as RobotControlDo, but passed to Method as "set".
 */
data class RobotControlSet(@JsonKeyName("robot_control") val robotControl: RobotControlBean) : Method("set")
