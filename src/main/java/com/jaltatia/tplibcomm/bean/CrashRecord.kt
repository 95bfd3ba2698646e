package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

// 记录崩溃信息
/**
 * @param lastLaunchTimestamp: 最后一次打开App的时间
 * @param lastSuccessTimestamp: 最后一次成功打开App的时间
 * @param consecutiveCrashCount: 连续崩溃次数
 */
data class CrashRecord(
    var lastLaunchTimestamp: Long = 0L,
    var lastSuccessTimestamp: Long = 0L,
    var consecutiveCrashCount: Int = 0,
    var recoveryFlag: Boolean = false
) {
    /**
     * The init block only makes the two MethodTrace calls; the counters start at zero and the flag
     * false when created.
     */
    init {
        MethodTrace.enter(49193)
        MethodTrace.exit(49193)
    }
}
