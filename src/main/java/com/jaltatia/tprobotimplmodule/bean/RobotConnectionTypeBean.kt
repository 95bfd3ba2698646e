/*
 * Pairs an ssid string with an integer rssi; both are mutable.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotConnectionTypeBean(var ssid: String = "", var rssi: Int = 0)
