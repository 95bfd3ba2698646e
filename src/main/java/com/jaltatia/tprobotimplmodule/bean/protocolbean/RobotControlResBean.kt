/*
 * Maps the robot_control field onto a RobotControlBean, which defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlResBean(@SerializedName("robot_control") val robotControl: RobotControlBean? = null)
