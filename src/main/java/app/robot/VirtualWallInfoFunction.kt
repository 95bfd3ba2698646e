/*
 * Wraps RobotControlManager.generateVirtualWallInfoBean as a function value of type (List<String>)
 * -> RobotMapWallInfoBean, so an instance can be passed wherever such a lambda is expected. invoke
 * delegates to toVirtualWallInfoBean, which does the conversion.
 */
package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import tracelog.MethodTrace

class VirtualWallInfoFunction : (List<String>) -> RobotMapWallInfoBean {
    fun toVirtualWallInfoBean(virtualWall: List<String>) : RobotMapWallInfoBean {
        MethodTrace.enter(39516)
        val generateVirtualWallInfo = RobotControlManager.generateVirtualWallInfoBean(virtualWall)
        MethodTrace.exit(39516)
        return generateVirtualWallInfo
    }
    override fun invoke(p1: List<String>): RobotMapWallInfoBean {
        MethodTrace.enter(39519)
        val invoke = toVirtualWallInfoBean(p1)
        MethodTrace.exit(39519)
        return invoke
    }
}
