/*
 * Wraps the robot manager's generateBarrierInfoBean as a function from a string list to a
 * RobotMapBarrierInfoBean, so it can be passed as a mapper; invoke delegates to toBarrierInfoBean,
 * and each call is bracketed by trace markers.
 */
package app.robot

import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import tracelog.MethodTrace

class BarrierInfoBeanMapper(private val robot: RobotControlManager) : (List<String>) -> RobotMapBarrierInfoBean {

    override fun invoke(it: List<String>): RobotMapBarrierInfoBean {
        MethodTrace.trackStart(39539)
        return toBarrierInfoBean(it).also {
            MethodTrace.trackEnd(39539)
        }
    }

    fun toBarrierInfoBean(it: List<String>): RobotMapBarrierInfoBean {
        MethodTrace.trackStart(39536)
        return this.robot.generateBarrierInfoBean(it).also {
            MethodTrace.trackEnd(39536)
        }
    }
}
