/*
 * Mop backwash setting with an enabled flag and interval, defaulting to false and zero.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotMopBackwashBean(
    var isEnabled: Boolean = false,
    var intervalTime: Int = 0
)
