/*
 * Turns up to three optional CloudVideoDataBean values into display fields once, in init: counts
 * stay Ints and durations become formatted strings. A null bean reads as zero, and since every
 * field is a val set at construction, later changes to the input beans are not reflected.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudVideoDataBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import tracelog.MethodTrace

/**
 * 云录像数量信息数据实体类
 *
 * 封装关于视频数量、时长、大小的相关数据，时长、大小已格式化为String型数据
 */
data class CloudServiceVideoAmountBean(
    val cloudVideoData: CloudVideoDataBean? = null,
    val petVideoData: CloudVideoDataBean? = null,
    val humanVideoData: CloudVideoDataBean? = null
) {
    val cloudVideoCount: Int
    val petVideoCount: Int
    val humanVideoCount: Int
    val cloudVideoDuration: String
    val petVideoDuration: String
    val humanVideoDuration: String
    val totalSizeStrPair: Pair<String, String>

    init {
        MethodTrace.enter(12233)
        // A null bean or null chain yields 0 instead of failing.
        cloudVideoCount = cloudVideoData?.count ?: 0
        petVideoCount = petVideoData?.count ?: 0
        humanVideoCount = humanVideoData?.count ?: 0

        // A null bean is formatted as a zero-millisecond duration.
        cloudVideoDuration = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(cloudVideoData?.duration ?: 0)
        petVideoDuration = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(petVideoData?.duration ?: 0)
        humanVideoDuration = TPTimeUtils.getFormatSimplifyDurationFromTimeMillis(humanVideoData?.duration ?: 0)

        // 仅使用cloud类型的size字段表示总大小
        totalSizeStrPair = TPTransformUtils.getSizeStringPairFromBytes((cloudVideoData?.size ?: 0L).toDouble())
        MethodTrace.exit(12233)
    }
}
