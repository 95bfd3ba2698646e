/*
 * Keeps robot basic states in a String-keyed concurrent map. The constructor is private, so
 * instances come only through the companion. Its constructInstance hook, overridden from
 * BaseSingletonCompanion, delegates to createInstance, and each step is wrapped in a MethodTrace
 * enter and exit pair.
 */
package app.robot

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import tracelog.MethodTrace
import java.util.concurrent.ConcurrentHashMap

class RobotStateCache private constructor()
{
    // Construction trace starts before the property initializer runs
    init
    {
        MethodTrace.enter(37153)
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a missing state can't be stored as null.
     * The reference is fixed, so callers change the contents in place.
     */
    val basicStates: MutableMap<String, RobotBasicStateBean> = ConcurrentHashMap()

    // Construction trace ends after the property initializer
    init
    {
        MethodTrace.exit(37153)
    }


    companion object : BaseSingletonCompanion<RobotStateCache>()
    {
        init
        {
            MethodTrace.enter(37162)
            MethodTrace.exit(37162)
        }

        override fun constructInstance(): RobotStateCache
        {
            MethodTrace.enter(37141)
            var instance = createInstance()
            MethodTrace.exit(37141)
            return instance
        }

        fun createInstance(): RobotStateCache
        {
            MethodTrace.enter(37140)
            var instance = RobotStateCache()
            MethodTrace.exit(37140)
            return instance
        }
    }
}
