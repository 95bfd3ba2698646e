package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import tracelog.MethodTrace

/**
 * Lets the conversion be passed wherever a function from wall strings to RobotMapWallInfoBean is
 * expected.
 */
class VirtualWallInfoFunction : (List<String>) -> RobotMapWallInfoBean {
    fun toVirtualWallInfoBean(virtualWall: List<String>) : RobotMapWallInfoBean {
        MethodTrace.v(39516)
        val generateVirtualWallInfo = RobotControlManager.generateVirtualWallInfoBean(virtualWall)
        MethodTrace.y(39516)
        return generateVirtualWallInfo
    }
    /**
     * Same result as toVirtualWallInfoBean, with its own trace marks.
     */
    override fun invoke(p1: List<String>): RobotMapWallInfoBean {
        MethodTrace.v(39519)
        val invoke = toVirtualWallInfoBean(p1)
        MethodTrace.y(39519)
        return invoke
    }
}
