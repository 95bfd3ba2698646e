/*
 * Holds a device's pet detection capabilities as read-only properties that default to false, zero
 * or empty arrays and strings when a field is not given, and derives three answers from them. The
 * alarm check feeds the event linkage check, and the region total adds the reminder region count
 * to the three pet area counts.
 */
package com.jaltatia.tplibcomm.bean

// 宠物侦测能力集
data class PetDetectionCapability(
    val isSupportPetRecognition: Boolean = false, // 是否支持宠物识别
    val isSupportPetHighlight: Boolean = false,     // 是否支持宠物高亮功能
    val focusPetNum: Int = 0,     // 支持特别关注宠物个数
    val petFeatureNum: Int = 0,     // 支持的宠物特征值个数
    val regionNum: Int = 0,     // 支持的提醒侦测区域个数
    val isSupportMsgPush: Boolean = false,     // 是否支持消息推送
    val isSupportSoundAlarm: Boolean = false, // 是否支持声音告警
    val isSupportLightAlarm: Boolean = false, // 是否支持灯光告警
    val eventMotionPath: String = "",     // 提醒联动能力集路径
    val fenceMotionPath: String = "",     // 宠物围栏联动能力集路径
    val feedMotionPath: String = "",     // 宠物喂食联动能力集路径
    val toiletMotionPath: String = "",     // 宠物如厕联动能力集路径
    val exclusionMotionPath: String = "",    // 反向禁区联动能力集路径
    val uploadImageFormat: String = "", // 上传图片格式
    val uploadImageWidth: Int = 0,  // 上传图片宽
    val uploadImageHeight: Int = 0, // 上传图片高
    val isSupportUploadVerify: Boolean = false,  // 是否支持上传是否合适的验证
    val isSupportPetCare: Boolean = false,          // 是否支持宠物关怀
    val petFenceRegionNum: Int = 0,  // 宠物围栏区域的个数
    val petToiletRegionNum: Int = 0,  // 宠物如厕区域的个数
    val petFeedRegionNum: Int = 0,   // 宠物喂食区域的个数
    val petToiletStayingTimeRange: IntArray = intArrayOf(), // 宠物如厕停留时间可设置范围
    val petFeedStayingTimeRange: IntArray = intArrayOf()    // 宠物喂食停留时间可设置范围
) {
    /**
     * True when either sound or light alarm is supported; false only when both are false.
     */
    fun isSupportAlarm(): Boolean {
        return isSupportSoundAlarm || isSupportLightAlarm
    }

    /**
     * Event linkage needs at least one outlet, either message push or an alarm, reusing
     * isSupportAlarm.
     */
    fun isSupportEventMotion(): Boolean {
        return isSupportMsgPush || isSupportAlarm()
    }

    /**
     * Adds the reminder, fence, feed and toilet region counts as Int, e.g. 4 + 2 + 1 + 1 gives 8.
     */
    fun getMaxRegionNum(): Int {
        return regionNum + petFenceRegionNum + petFeedRegionNum + petToiletRegionNum
    }
}
