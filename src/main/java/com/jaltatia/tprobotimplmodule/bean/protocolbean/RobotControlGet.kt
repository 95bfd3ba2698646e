/*
 * Wraps a CommonGetBean under the JSON key robot_control and passes "get" to Method.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RobotControlGet(@SerializedName("robot_control") val robotControl: CommonGetBean) : Method("get")
