/*
 * Pairs a device ID with a push message; the defaults give an empty ID and a blank message.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

data class RobotPushMsgChangeEvent(
    var devID: String = "", var pushMsg: RobotPushMsgBean = RobotPushMsgBean()
){
    init {
        MethodTrace.enter(40857)
        MethodTrace.exit(40857)
    }
}
