package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * A null default leaves robotControl null when a reply has no "robot_control" object.
 */
data class RobotControlResBean(@JsonKeyName("robot_control") val robotControl: RobotControlBean? = null)
