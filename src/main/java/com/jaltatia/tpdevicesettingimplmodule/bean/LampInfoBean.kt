/*
 * Holds one device's lamp settings: brightness level, night-vision mode, enhancement toggles,
 * switch mode and schedule times, plus five slots. Each slot (common, schedule day, schedule
 * night, sensor day, sensor night) has a current scene name and a map from scene name to
 * LampImageCommonBean. getLampInfo and getImageScene both select a slot by index 0–4, so their
 * orderings must stay aligned. getSwitchModeStr turns a switch mode into a localized label.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import java.util.concurrent.ConcurrentHashMap
import tracelog.MethodTrace

data class LampInfoBean(
    var wtlIntensityLevel: Int = 1, // 白光灯亮度等级
    var nightVisionMode: Int = 0, // 夜视模式
    var fullColorPeopleEnhance: Boolean = false, // 全彩增强模式-人体侦测灯联动
    var fullColorVehicleEnhance: Boolean = false, // 全彩增强模式-车辆侦测灯联动
    var switchMode: Int = 0, // 灯光开关控制模式
    var scheduleStartTime: Int = 0, //定时模式 开始时间
    var scheduleEndTime: Int = 0, //定时模式 结束时间
    var imageSceneModeCommon: String = "normal",
    var imageSceneModeShedDay: String = "normal", // 定时模式：日景
    var imageSceneModeShedNight: String = "normal", // 定时模式：夜景
    var imageSceneModeAutoDay: String = "normal", // 感应模式：日景
    var imageSceneModeAutoNight: String = "normal", // 感应模式：夜景

    val lampInfoMapCommon: ConcurrentHashMap<String, LampImageCommonBean> = ConcurrentHashMap(),
    val lampInfoMapShedDay: ConcurrentHashMap<String, LampImageCommonBean> = ConcurrentHashMap(),
    val lampInfoMapShedNight: ConcurrentHashMap<String, LampImageCommonBean> = ConcurrentHashMap(),
    val lampInfoMapAutoDay: ConcurrentHashMap<String, LampImageCommonBean> = ConcurrentHashMap(),
    val lampInfoMapAutoNight: ConcurrentHashMap<String, LampImageCommonBean> = ConcurrentHashMap(),
) {

    /**
     * Type 2 with a null imageMode reads lampInfoMapShedNight[imageSceneModeShedNight]. Any type
     * outside 0–4 yields a new default bean.
     */
    fun getLampInfo(type: Int, imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(20048)
        val result = when (type) {
            0 -> {
                getLampInfoCommon(imageMode)
            }

            1 -> {
                getLampInfoShedDay(imageMode)
            }

            2 -> {
                getLampInfoShedNight(imageMode)
            }

            3 -> {
                getLampInfoAutoDay(imageMode)
            }

            4 -> {
                getLampInfoAutoNight(imageMode)
            }

            else -> {
                LampImageCommonBean()
            }
        }

        MethodTrace.exit(20048)
        return result
    }

    /**
     * Uses the same index order as getLampInfo but reads only the scene name, so it can name a
     * scene that has no entry in its map. Any other index returns "normal".
     */
    fun getImageScene(type: Int): String {
        return when (type) {
            0 -> {
                imageSceneModeCommon
            }

            1 -> {
                imageSceneModeShedDay
            }

            2 -> {
                imageSceneModeShedNight
            }

            3 -> {
                imageSceneModeAutoDay
            }

            4 -> {
                imageSceneModeAutoNight
            }

            else -> {
                "normal"
            }
        }
    }

    private fun getLampInfoCommon(imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(19992)
        // The elvis operator keeps the key non-null, which ConcurrentHashMap requires. Absent the
        // caller's mode, this slot's current scene is the key.
        val result = lampInfoMapCommon[imageMode ?: imageSceneModeCommon] ?: LampImageCommonBean()
        MethodTrace.exit(19992)
        return result
    }

    private fun getLampInfoShedDay(imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(20004)
        val result = lampInfoMapShedDay[imageMode ?: imageSceneModeShedDay] ?: LampImageCommonBean()
        MethodTrace.exit(20004)
        return result
    }

    private fun getLampInfoShedNight(imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(20013)
        val result = lampInfoMapShedNight[imageMode ?: imageSceneModeShedNight] ?: LampImageCommonBean()
        MethodTrace.exit(20013)
        return result
    }

    private fun getLampInfoAutoDay(imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(20023)
        val result = lampInfoMapAutoDay[imageMode ?: imageSceneModeAutoDay] ?: LampImageCommonBean()
        MethodTrace.exit(20023)
        return result
    }

    private fun getLampInfoAutoNight(imageMode: String? = null): LampImageCommonBean {
        MethodTrace.enter(20035)
        val result = lampInfoMapAutoNight[imageMode ?: imageSceneModeAutoNight] ?: LampImageCommonBean()
        MethodTrace.exit(20035)
        return result
    }

    /**
     * A null mode falls back to the stored switchMode. Values 0, 1 and 2 map to the always-on,
     * schedule and sensor labels, and any other value gives an empty string.
     */
    fun getSwitchModeStr(mode: Int? = null): String {
        MethodTrace.enter(20076)
        val result = when (mode ?: switchMode){
            0 -> BaseApplication.getAppContext().getString(StringRes.tr_fullcolor_light_mode_always_on)
            1 -> BaseApplication.getAppContext().getString(StringRes.tr_fullcolor_light_mode_schedule)
            2 -> BaseApplication.getAppContext().getString(StringRes.tr_fullcolor_light_mode_sensor)
            else -> ""
        }
        MethodTrace.exit(20076)
        return result
    }
}
