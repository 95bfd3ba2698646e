/*
 * Like RobotControlDo, but robot_control is an untyped map that defaults to null; passes "do" to
 * Method.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlDoWithoutParameter(@SerializedName("robot_control") val robotControl: Map<String, Any>? = null) : Method("do")
