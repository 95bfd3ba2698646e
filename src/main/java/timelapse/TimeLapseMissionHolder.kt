/*
 * Keeps one mission list per process, shared by every BaseTimeLapseViewModel through its missions
 * getter.
 */
package timelapse

import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import tracelog.MethodTrace

object TimeLapseMissionHolder {
    var missions: ArrayList<TimeLapseMission> = ArrayList()

    init {
        MethodTrace.enter(95037)
        MethodTrace.exit(95037)
    }
}
