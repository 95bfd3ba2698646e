/*
 * Wraps the robot manager's generateForbidInfoBean as a function from a string list to a
 * RobotMapForbidInfoBean, so it can be passed as a mapper; invoke delegates to toForbidInfoBean,
 * and each call is bracketed by trace markers.
 */
package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import tracelog.MethodTrace

class ForbidInfoBeanMapper(private val robot: RobotControlManager) : (List<String>) -> RobotMapForbidInfoBean {

    override fun invoke(it: List<String>): RobotMapForbidInfoBean {
        MethodTrace.trackStart(39529)
        return toForbidInfoBean(it).also {
            MethodTrace.trackEnd(39529)
        }
    }

    fun toForbidInfoBean(it: List<String>): RobotMapForbidInfoBean {
        MethodTrace.trackStart(39526)
        return this.robot.generateForbidInfoBean(it).also {
            MethodTrace.trackEnd(39526)
        }
    }
}
