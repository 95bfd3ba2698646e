/*
 * Holds one face comparison setup: the list mode, three alarm switches, the alarm type code and
 * the followed-person list. Everything except isWhiteMode is a var. Changing the mode therefore
 * needs copy(). Each instance gets its own empty ArrayList by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import tracelog.MethodTrace

data class FaceComparisonConfigInfo(
        /**
         * 黑白名单模式
         */
        val isWhiteMode: Boolean = false,
        /**
         * 消息推送报警
         */
        var isMsgPushEnable: Boolean = false,
        /**
         * 声音报警
         */
        var isSoundAlarmEnable: Boolean = false,
        /**
         * 灯光报警
         */
        var isLightAlarmEnable: Boolean = false,
        /**
         * 报警模式
         */
        var mAlarmType: Int = 0,
        /**
         * 关注名单
         */
        var faceList: List<FollowedPersonBean> = ArrayList()
) {
    /**
     * The init block only calls MethodTrace.enter and then exit with the same id, 18233. It reads
     * and writes no fields.
     */
    init {
        MethodTrace.enter(18233)
        MethodTrace.exit(18233)
    }
}
