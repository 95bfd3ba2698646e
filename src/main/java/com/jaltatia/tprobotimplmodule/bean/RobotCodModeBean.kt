/*
 * Holds an enabled flag, false by default, and a frequency defaulting to 1.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotCodModeBean(var isEnabled: Boolean = false,
                            var codFreq: Int = 1)
