/*
 * Holds mapNum and a map of integer keys to names, each set independently.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotDamageMapBean(
    var mapNum: Int = 0,
    var allMapName: Map<Int, String> = emptyMap() )
