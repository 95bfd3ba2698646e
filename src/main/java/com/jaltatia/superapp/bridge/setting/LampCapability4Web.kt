/*
 * Holds a device's lamp and image-scene capabilities as immutable values, built from
 * LampCapabilityBean through fromBean, which copies each bean property into the parameter of the
 * same name. Every parameter defaults to false, zero or an empty array, so an instance built with
 * no arguments reports no capability at all. As this is a data class, equals and hashCode compare
 * the two IntArray duration members by reference, not by content, so two instances holding equal
 * arrays that are separate objects are not equal.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tplibcomm.bean.LampCapabilityBean

/**
 * DataClass  LampCapability4Web
 * 补光灯能力, 用户给web端连接 补光灯部分 使用
 */
data class LampCapability4Web(
        /**
         * 是否支持图像能力
         */
        val isSupportImageCapability:Boolean = false,
        /**
         * 是否支持红外灯
         */
        val isSupportInfraredLamp: Boolean = false,
        /**
         * 是否支持白光灯
         */
        val isSupportWhiteLamp: Boolean = false,
        /**
         * 是否支持智能补光
         */
        val isSupportSmartWhiteLamp: Boolean = false,
        /**
         * 是否支持智能白光灯精细调节
         */
        val isSupportSmartWtlDigitalLevel: Boolean = false,
        /**
         * 是否支持全彩人型感应画面增强
         */
        val isSupportFullColorPeopleEnhance:Boolean = false,
        /**
         * 支持的夜视智能
         */
        val supportedNightVision:Int = 0,
        /**
         * 是否支持红外补光灯模式设置和亮度调节
         */
        val isSupportIRExposureControl: Boolean = false,
        /**
         * 是否支持场景模式图像设置独立（车牌识别场景功能的补充能力）
         */
        val isSupportSceneParameterIndependent:Boolean = false,
        /**
         * 车牌识别场景模式开启
         */
        val isSupportSmartClearLicenceScene:Boolean = false,
        /**
         * 普通场景功能下可设置的PQ模式，只有在isSupportSceneParameterIndependent为true时能力才有效
         */
        val supportedCommonScene:Int = 0,
        /**
         * 车牌识别场景开启状态，补光灯模式为夜模式或者自动模式开启车牌识别白天模式的PQ模式选项，
         * 只有在isSupportSceneParameterIndependent为true时能力才有效
         */
        val supportedShedDayScene:Int = 0,
        /**
         * 车牌识别场景开启状态，补光灯模式为夜模式或者自动模式开启车牌识别夜间模式的PQ模式选项，
         * 只有在isSupportSceneParameterIndependent为true时能力才有效
         */
        val supportedShedNightScene:Int = 0,
        /**
         * 车牌识别场景开启状态，补光灯模式为白天模式开启车牌识别在白天模式的PQ模式选项，
         * 只有在isSupportSceneParameterIndependent为true时能力才有效
         */
        val supportedAutoDayScene:Int = 0,
        /**
         * 车牌识别场景开启状态，补光灯模式为白天模式开启车牌识别在夜间模式的PQ模式选项，
         * 只有在isSupportSceneParameterIndependent为true时能力才有效
         */
        val supportedAutoNightScene:Int = 0,
        /**
         * 通车模式各子模式最小切换时间列表，只有在isSupportSmartClearLicenceScene为true时能力才有效
         */
        val clearLicenceModeMinDuration:IntArray = IntArray(0),
        /**
         * 通车模式各子模式最大切换时间列表，只有在isSupportSmartClearLicenceScene为true时能力才有效
         */
        val clearLicenceModeMaxDuration:IntArray = IntArray(0),
        /**
         * 通车模式切换方式，0：手动，1：自动，2：同时支持，只有在isSupportSmartClearLicenceScene为true时能力才有效。
         */
        val clearLicenceModeSwitchType:Int = 0,
        /**
         * 能支持的图像模式个数
         */
        val supportedImageSceneMode:Int = 0){
    companion object {
        /**
         * Converts a non-null bean by reading, for each of the 19 constructor parameters, the bean
         * property with the matching name. No value is checked or changed on the way, so any flag
         * dependency stated on the fields (for example on isSupportSceneParameterIndependent)
         * passes through exactly as the bean reports it.
         */
        fun fromBean(capability: LampCapabilityBean): LampCapability4Web {
            // Arguments are positional, so their order must match the constructor exactly.
            // Swapping two neighbours of the same type, such as supportedShedDayScene and
            // supportedShedNightScene, still compiles but stores each value in the other field.
            // The duration arrays are passed on as the bean returns them, and this code makes no
            // copy of them.
            return LampCapability4Web(
                    capability.isSupportImageCapability,
                    capability.isSupportInfraredLamp,
                    capability.isSupportWhiteLamp,
                    capability.isSupportSmartWhiteLamp,
                    capability.isSupportSmartWtlDigitalLevel,
                    capability.isSupportFullColorPeopleEnhance,
                    capability.supportedNightVision,
                    capability.isSupportIRExposureControl,
                    capability.isSupportSceneParameterIndependent,
                    capability.isSupportSmartClearLicenceScene,
                    capability.supportedCommonScene,
                    capability.supportedShedDayScene,
                    capability.supportedShedNightScene,
                    capability.supportedAutoDayScene,
                    capability.supportedAutoNightScene,
                    capability.clearLicenceModeMinDuration,
                    capability.clearLicenceModeMaxDuration,
                    capability.clearLicenceModeSwitchType,
                    capability.supportedImageSceneMode
            )
        }
    }
}
