/*
 * Event handler that ignores all four arguments and only records trace entry and exit.
 */
package devicelist

import tracelog.MethodTrace

object QuadArgNoopFunction {
    fun onEvent(connectStatus: Int, alarmStatus: Int, time: Long, cloudDeviceID: String) {
        MethodTrace.enter(16529)
        MethodTrace.exit(16529)
    }
}
