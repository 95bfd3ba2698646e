/*
 * Holds a device's pet detection state as five mutable flags, all false by default; callers set
 * the three detection switches together through updateDetStatus, or change the highlight or
 * recognition flag alone.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

// 宠物智能检测信息
data class PetDetectInfo(
    var isSupportPetDet: Boolean = false,               // 设备支持宠物智能检测
    var isPetDetOn: Boolean = false,                    // 宠物检测开关
    var isPetHighLightOn: Boolean = false,              // 宠物智能高亮开关
    var isPetMsgPushOn: Boolean = false,                // 宠物智能消息推送开关
    var isPetRecognitionEnable: Boolean = false         // 宠物识别使能开关
) {

    /**
     * The recognition flag keeps its default of false.
     */
    constructor(isSupportPetDet: Boolean) : this(isSupportPetDet, false, false, false)

    /**
     * Also forces isSupportPetDet to true, and leaves isPetRecognitionEnable unchanged.
     */
    fun updateDetStatus(isPetDetOn: Boolean, isPetHighLightOn: Boolean, isPetMsgPushOn: Boolean) {
        isSupportPetDet = true
        this.isPetDetOn = isPetDetOn
        this.isPetHighLightOn = isPetHighLightOn
        this.isPetMsgPushOn = isPetMsgPushOn
    }

    fun updatePetHighLightStatus(isPetHighLightOn: Boolean) {
        this.isPetHighLightOn = isPetHighLightOn
    }

    fun updatePetRecognitionEnable(isPetRecognitionEnable: Boolean) {
        this.isPetRecognitionEnable = isPetRecognitionEnable
    }
}
