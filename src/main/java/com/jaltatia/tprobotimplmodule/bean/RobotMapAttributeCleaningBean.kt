/*
 * Per-attribute cleaning settings keyed by attributeID, off by default, with the same suction,
 * water yield and pass-count defaults as the area settings.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotMapAttributeCleaningBean(
    var attributeID: Int = 0,
    var isEnabled: Boolean = false,
    var cleanMethod: Int = 0,
    var suction: Int = 2,
    var waterYield: Int = 3,
    var moppingMode: Int = 0,
    var cleanTimes: Int = 1
)
