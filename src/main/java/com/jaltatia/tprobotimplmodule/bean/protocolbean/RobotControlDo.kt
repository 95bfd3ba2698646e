package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The "do" method passes to Method, and robotControl goes out under the "robot_control" key.
 */
data class RobotControlDo(@JsonKeyName("robot_control") val robotControl: RobotControlBean) : Method("do")
