package com.jaltatia.tprobotimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * A null map is the default, for commands sent under "robot_control" with no parameters.
 */
data class RobotControlDoWithoutParameter(@JsonKeyName("robot_control") val robotControl: Map<String, Any>? = null) : Method("do")
