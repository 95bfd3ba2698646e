/*
 * Holds one maintenance item as a MaintainType ordinal, defaulting to DUST_BOX, plus progress and
 * minutes used.
 */
package com.jaltatia.tprobotimplmodule.bean

import app.robot.barrier.MaintainType

data class RobotMaintainItemBean(var maintainType: Int = MaintainType.DUST_BOX.ordinal, var progress: Int = 0, var useMinute: Int = 0)
