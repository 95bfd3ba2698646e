package com.jaltatia.tprobotimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Same payload shape as RobotControlDo, but passed to Method as "set".
 */
data class RobotControlSet(@JsonKeyName("robot_control") val robotControl: RobotControlBean) : Method("set")
