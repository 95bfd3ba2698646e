package com.jaltatia.tprobotimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * A null default leaves robotControl null when a reply has no "robot_control" object.
 */
data class RobotControlResBean(@JsonKeyName("robot_control") val robotControl: RobotControlBean? = null)
