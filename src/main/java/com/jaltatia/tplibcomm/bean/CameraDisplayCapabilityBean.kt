/*
 * Holds, as one immutable value, which features a camera or doorbell device reports: doorbell
 * repeater kinds, display, power and audio settings, ringtone options, pairing, locks, 4G and
 * sensors. Every field has a default, so a caller sets only the capabilities it knows. Anything
 * left unset reads as false or 0, which means unsupported.
 */
package com.jaltatia.tplibcomm.bean

/**
 * Fields are plain values with no checks between them. For example, ringTypeNum is not derived
 * from ringTypeList. Its default is 0, while the default list holds one element, 0. Callers that
 * need both must keep them in step themselves.
 */
data class CameraDisplayCapabilityBean(
    //电池门铃中继类型
    val isSupportWeakRepeaterBatteryDoorbell: Boolean = false,   // 弱中继电池门铃
    val isSupportNoRepeaterBatteryDoorbell: Boolean = false,  // 无中继的电池门铃
    val isSupportStrongRepeaterBatteryDoorbell: Boolean = false, // 强中继电池门铃
    //支持抽象化的能力集
    val isSupportCapabilityBasis: Boolean = false,   //模组化的能力集
    //相关设置
    val isSupportChnPolling: Boolean = false,    //循环切换窗口
    val isSupportBrightnessControl: Boolean = false,   //亮度调节
    val isSupportLightUpEvent: Boolean = false,  //客户端点亮设备
    val isSupportScreensaver: Boolean = false,  //屏保
    val isSupportSmartAwake: Boolean = false,   //支持智能唤醒
    val isSupportEcoMode: Boolean = false,  //支持节能模式
    val isSupportSystemVolume: Boolean = false,  //支持系统音量设置
    val isSupportRing: Boolean = false, // 是否支持振铃
    val isSupportVoiceControl: Boolean = false, // 是否支持语音控制
    val isSupportRingVolume: Boolean = false,// 是否支持设置振铃音量
    val isSupportRingAudioLib: Boolean =false, // 是否支持选择音频库
    val isSupportRingAudioRemoteUserDefine: Boolean =false, // 是否支持远程用户自定义振铃音
    val isSupportRingAudioLocalUserDefine: Boolean =false, // 是否支持选择本地用户自定义振铃音
    val ringTypeList: IntArray = intArrayOf(0),   // 支持的振铃类型
    val ringTypeNum: Int = 0, // 支持的振铃类型数量
    val isSupportRingType: Boolean = false, // 是否支持设置振铃类型
    val userDefRingtoneMaxSupportTextCharNum: Int = 0, // 自定义振铃音最大支持的文本字符数
    val userDefRingtoneMaxSupportTime: Int = 0, // 自定义振铃音最大支持时长
    val iSupportAddDeviceMethod: Int = 0,                   //支持的添加设备方式
    val isSupportPairedDoorbell: Boolean = false,  //支持其它门铃配对
    val isSupportSmartLock: Boolean = false,  //门铃视频锁
    val isSupportBrightnessSteplessControl: Boolean = false,  //亮度无极调节
    val isSupportTalkVolume: Boolean = false, // 是否支持通话音量
    val isSupport4G: Boolean = false, // 支持4G
    val isSupportMultiSensor: Boolean = false, // 是否支持多传感器
    val isUnSupportRemotePlaySetting: Boolean = false //是否不支持远程回放设置
)
