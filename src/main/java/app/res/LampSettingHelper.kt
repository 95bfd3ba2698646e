/*
 * Keeps each channel's lamp and night-vision settings in the in-memory map
 * SettingManagerContext.lampInfos, keyed by channel id, and reads them back to decide what the
 * settings screens show. Every writer follows the same steps: fetch the channel's LampInfoBean, or
 * create an empty one if the channel has none, change some fields, then put the bean back under
 * the same key. Some values are stored per mode and per image scene in the entry returned by
 * getLampInfo; others, such as switch mode and intensity level, sit on the bean itself. Readers
 * combine the stored values with a LampCapabilityBean from getLampCapability, using a
 * default-constructed capability when none is found, to pick which stored field applies.
 */
package app.res

import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LampInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageCommonBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

object LampSettingHelper {
    /**
     * 灯光设置类
     */

    init {
        // The init block only records trace markers and sets up no state.
        MethodTrace.begin(10376)
        MethodTrace.end(10376)
    }

    /**
     * 保存数据到内存
     */
    fun applyImageCommonBeanForScene(channelId: Int, mode: Int, imageScene: String, imageCommonBean: ImageCommonBean?) {
        MethodTrace.begin(10212)

        // A null imageCommonBean writes nothing. This variant passes no infrared or white-light
        // start and end times, so the scene entry keeps whatever times it already holds.
        imageCommonBean?.let {
            // The raw smartWtl and smartir values are turned into indices by SettingUtil before
            // they are stored. The conversion for wtlType and infType also depends on mode.
            saveImageSceneParams(
                channelId,
                mode,
                imageScene = imageScene,
                smartWtl = it.run { SettingUtil.getWhiteBalanceModeIndex(smartWtl) },
                smartWtlLevel = it.smartWtlLevel,
                smartWtlDigitalLevel = it.transferSmartWtlDigitalLevelToLevel(),
                wtlType = SettingUtil.getScheduleModeIndex(it.wtlType, mode),
                infType = SettingUtil.getScheduleModeIndex(it.infType, mode),

                preventInfraredOverexposure = it.run { SettingUtil.getIrModeIndex(smartir) },
                preventInfraredOverexposureLevel = it.transferPreventInfraredOverexposureLevelToLevel(),
                clearLicenceModeSwitchType = it.clearLicenceModeSwitchType,
                clearLicenceModeMinDuration = it.clearLicenceModeMinDuration,
                clearLicenceModeMaxDuration = it.clearLicenceModeMaxDuration
            )
        }
        MethodTrace.end(10212)
    }


    /**
     * 保存数据到内存
     */
    fun applyImageCommonBean(channelId: Int, mode: Int, imageScene: String, imageCommonBean: ImageCommonBean?) {
        MethodTrace.begin(10202)

        // Uses the same conversions as applyImageCommonBeanForScene, but also copies the four
        // start and end times into the scene entry.
        imageCommonBean?.let {
            saveImageSceneParams(
                channelId,
                mode,
                imageScene = imageScene,
                smartWtl = it.run { SettingUtil.getWhiteBalanceModeIndex(smartWtl) },
                smartWtlLevel = it.smartWtlLevel,
                smartWtlDigitalLevel = it.transferSmartWtlDigitalLevelToLevel(),
                wtlType = SettingUtil.getScheduleModeIndex(it.wtlType, mode),
                infType = SettingUtil.getScheduleModeIndex(it.infType, mode),
                infStartTime = it.infStartTime,
                infEndTime = it.infEndTime,
                wtlStartTime = it.wtlStartTime,
                wtlEndTime = it.wtlEndTime,
                preventInfraredOverexposure = it.run { SettingUtil.getIrModeIndex(smartir) },
                preventInfraredOverexposureLevel = it.transferPreventInfraredOverexposureLevelToLevel(),
                clearLicenceModeSwitchType = it.clearLicenceModeSwitchType,
                clearLicenceModeMinDuration = it.clearLicenceModeMinDuration,
                clearLicenceModeMaxDuration = it.clearLicenceModeMaxDuration
            )
        }
        MethodTrace.end(10202)
    }

    /**
     * 保存数据到内存
     */

    fun saveImageSceneParams(
        channelId: Int,
        mode: Int,
        imageScene: String,

        smartWtl: Int? = null,
        smartWtlLevel: Int? = null,
        smartWtlDigitalLevel: Int? = null,
        wtlType: Int? = null,
        infType: Int? = null,

        infStartTime: Int? = null,
        infEndTime: Int? = null,
        wtlStartTime: Int? = null,
        wtlEndTime: Int? = null,
        preventInfraredOverexposure: Int? = null,
        preventInfraredOverexposureLevel: Int? = null,

        clearLicenceModeSwitchType: String? = null,
        clearLicenceModeMinDuration: Int? = null,
        clearLicenceModeMaxDuration: Int? = null


    ) {
        MethodTrace.begin(10163)

        val manager = SettingManagerContext
        // A channel with no entry gets a fresh LampInfoBean here. It becomes visible to later
        // reads only through the put at the end of this method.
        val lampInfoBean = manager.lampInfos.get(channelId) ?: LampInfoBean()
        // All field writes below go to the entry for this mode and scene. Each argument left null
        // leaves its field unchanged, so a caller can update a subset by naming only those
        // arguments.
        val lampInfo = lampInfoBean.getLampInfo(mode, imageScene)
        smartWtl?.let {
            lampInfo.smartWtl = it
        }
        smartWtlLevel?.let {
            lampInfo.smartWtlLevel = it
        }
        smartWtlDigitalLevel?.let {
            lampInfo.smartWtlDigitalLevel = it
        }
        wtlType?.let {
            lampInfo.wtlType = it
        }
        infType?.let {
            lampInfo.infType = it
        }
        infStartTime?.let {
            lampInfo.infStartTime = it
        }
        infEndTime?.let {
            lampInfo.infEndTime = it
        }
        wtlStartTime?.let {
            lampInfo.wtlStartTime = it
        }
        wtlEndTime?.let {
            lampInfo.wtlEndTime = it
        }
        preventInfraredOverexposure?.let {
            lampInfo.preventInfraredOverexposure = it
        }
        preventInfraredOverexposureLevel?.let {
            lampInfo.preventInfraredOverexposureLevel = it
        }
        clearLicenceModeSwitchType?.let {
            lampInfo.clearLicenceModeSwitchType = it
        }
        clearLicenceModeMinDuration?.let {
            lampInfo.clearLicenceModeMinDuration = it
        }
        clearLicenceModeMaxDuration?.let {
            lampInfo.clearLicenceModeMaxDuration = it
        }


        // 按模式存入对应的场景表：0 通用，1/2 定时白天/夜晚，3/4 自动白天/夜晚
        when (mode) {
            // The updated entry is stored in the mode's map under imageScene. For example, mode 3
            // with scene "portrait" lands in lampInfoMapAutoDay["portrait"]. A mode outside 0 to 4
            // matches no branch, so the entry goes into no map, although the bean is still stored
            // for the channel.
            1 -> lampInfoBean.lampInfoMapShedDay[imageScene] = lampInfo
            2 -> lampInfoBean.lampInfoMapShedNight[imageScene] = lampInfo
            3 -> lampInfoBean.lampInfoMapAutoDay[imageScene] = lampInfo
            4 -> lampInfoBean.lampInfoMapAutoNight[imageScene] = lampInfo
            0 -> lampInfoBean.lampInfoMapCommon[imageScene] = lampInfo

        }
        // This put must come after the field changes, because a newly created bean exists nowhere
        // else.
        manager.lampInfos.put(channelId, lampInfoBean)
        MethodTrace.end(10163)
    }


    /**
     * 保存数据到内存
     */
    fun saveLampInfoFields(
        channelId: Int,
        wtlIntensityLevel: Int? = null,
        nightVisionMode: Int? = null,

        fullColorPeopleEnhance: Boolean? = null,
        fullColorVehicleEnhance: Boolean? = null,

        switchMode: Int? = null,
        scheduleStartTime: Int? = null,
        scheduleEndTime: Int? = null,

        imageSceneModeCommon: String? = null,
        imageSceneModeShedDay: String? = null,
        imageSceneModeShedNight: String? = null,
        imageSceneModeAutoDay: String? = null,
        imageSceneModeAutoNight: String? = null
    ) {
        MethodTrace.begin(10070)

        val manager = SettingManagerContext
        // These fields belong to the whole channel, not to a mode or scene entry. As in
        // saveImageSceneParams, each null argument leaves its field untouched.
        val lampInfo = manager.lampInfos.get(channelId) ?: LampInfoBean()

        wtlIntensityLevel?.let {
            lampInfo.wtlIntensityLevel = it
        }
        nightVisionMode?.let {
            lampInfo.nightVisionMode = it
        }
        fullColorPeopleEnhance?.let {
            lampInfo.fullColorPeopleEnhance = it
        }
        fullColorVehicleEnhance?.let {
            lampInfo.fullColorVehicleEnhance = it
        }
        switchMode?.let {
            lampInfo.switchMode = it
        }
        scheduleStartTime?.let {
            lampInfo.scheduleStartTime = it
        }
        scheduleEndTime?.let {
            lampInfo.scheduleEndTime = it
        }

        imageSceneModeCommon?.let {
            lampInfo.imageSceneModeCommon = it
        }
        imageSceneModeShedDay?.let {
            lampInfo.imageSceneModeShedDay = it
        }
        imageSceneModeShedNight?.let {
            lampInfo.imageSceneModeShedNight = it
        }
        imageSceneModeAutoDay?.let {
            lampInfo.imageSceneModeAutoDay = it
        }
        imageSceneModeAutoNight?.let {
            lampInfo.imageSceneModeAutoNight = it
        }

        // Stores the bean so that one created above for an unknown channel is kept.
        manager.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10070)
    }

    fun saveScheduleStartTime(channelId: Int, starTime: Int) {
        MethodTrace.begin(10309)
        // Each single-field setter below follows the same steps: read through getLampInfoBean, set
        // one field, then put the bean back. The put is required because getLampInfoBean does not
        // store a bean it has just created.
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.scheduleStartTime = starTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10309)
    }

    fun saveScheduleEndTime(channelId: Int, endTime: Int) {
        MethodTrace.begin(10311)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.scheduleEndTime = endTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)

        MethodTrace.end(10311)
    }

    fun saveWtlType(channelId: Int, wtlType: Int, nightVisionMode: Int) {
        MethodTrace.begin(10259)
        val lampInfo = getLampInfoBean(channelId)
        // The per-mode setters write into the entry chosen by getLampInfo(nightVisionMode), not
        // into a field on the bean itself.
        lampInfo.getLampInfo(nightVisionMode).wtlType = wtlType
        SettingManagerContext.lampInfos.put(channelId, lampInfo)

        MethodTrace.end(10259)
    }

    fun saveNightVisionMode(channelId: Int, nightVisionMode: Int) {
        MethodTrace.begin(10224)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.nightVisionMode = nightVisionMode
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10224)
    }

    fun saveFullColorVehicleEnhance(channelId: Int, isFullColorVehicleEnhance: Boolean) {
        MethodTrace.begin(10232)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.fullColorVehicleEnhance = isFullColorVehicleEnhance
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10232)
    }

    fun saveFullColorPeopleEnhance(channelId: Int, isFullColorPeopleEnhance: Boolean) {
        MethodTrace.begin(10228)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.fullColorPeopleEnhance = isFullColorPeopleEnhance
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10228)
    }

    fun saveInfEndTime(channelId: Int, infEndTime: Int, nightVisionMode: Int) {
        MethodTrace.begin(10282)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.getLampInfo(nightVisionMode).infEndTime = infEndTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10282)
    }

    fun saveInfStartTime(channelId: Int, infStartTime: Int, nightVisionMode: Int) {
        MethodTrace.begin(10273)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.getLampInfo(nightVisionMode).infStartTime = infStartTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10273)
    }

    fun saveWtlEndTime(channelId: Int, wtlEndTime: Int, nightVisionMode: Int) {
        MethodTrace.begin(10300)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.getLampInfo(nightVisionMode).wtlEndTime = wtlEndTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10300)
    }

    fun saveWtlStartTime(channelId: Int, wtlStartTime: Int, nightVisionMode: Int) {
        MethodTrace.begin(10295)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.getLampInfo(nightVisionMode).wtlStartTime = wtlStartTime
        SettingManagerContext.lampInfos.put(channelId, lampInfo)

        MethodTrace.end(10295)
    }

    fun saveInfType(channelId: Int, infType: Int, nightVisionMode: Int) {
        MethodTrace.begin(10266)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.getLampInfo(nightVisionMode).infType = infType
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10266)
    }

    fun saveSmartWhiteLevel(devID: String, channelId: Int, lampType: Int, smartWtlLevel: Int, nightVisionMode: Int) {
        MethodTrace.begin(10258)
        // A missing capability falls back to a default LampCapabilityBean, whose flags then decide
        // the branch.
        val capability = SettingManagerContext.getLampCapability(devID, lampType, channelId)
            ?: LampCapabilityBean()
        // The same level lands in one of three fields. With smart white and digital-level support
        // it goes to smartWtlDigitalLevel in the mode entry. With smart white but no digital
        // support it goes to smartWtlLevel. Without smart white it goes to the channel-wide
        // wtlIntensityLevel. getBrightnessLevel reads back through the same branches, so a change
        // here needs the matching change there.
        if (capability.isSupportSmartWhiteLamp) {
            val lampInfo = getLampInfoBean(channelId)
            if (capability.isSupportSmartWtlDigitalLevel) {
                lampInfo.getLampInfo(nightVisionMode).smartWtlDigitalLevel = smartWtlLevel

            } else {
                lampInfo.getLampInfo(nightVisionMode).smartWtlLevel = smartWtlLevel
            }
            SettingManagerContext.lampInfos.put(channelId, lampInfo)
        } else {
            saveWtlIntensityLevel(channelId, smartWtlLevel)
        }
        MethodTrace.end(10258)
    }


    fun saveWtlIntensityLevel(channelId: Int, wtlIntensityLevel: Int) {
        MethodTrace.begin(10237)
        val lampInfo = getLampInfoBean(channelId)
        lampInfo.wtlIntensityLevel = wtlIntensityLevel
        SettingManagerContext.lampInfos.put(channelId, lampInfo)
        MethodTrace.end(10237)
    }


    fun getImageSceneNames(
        fullSceneValue: Int,
        includeNormal: Boolean = true
    ): ArrayList<String> {
        MethodTrace.begin(10350)
        val modelNames = ArrayList<String>()

        // Each set bit adds one scene name, in fixed bit order, and bits above the seventh are
        // ignored. For example, 5 (0b101) gives ["normal", "portrait"], or just ["portrait"] when
        // includeNormal is false. A value of 0 gives an empty list.
        if (fullSceneValue and 0b00000001 != 0 && includeNormal) {
            modelNames.add("normal")
        }
        if (fullSceneValue and 0b00000010 != 0) {
            modelNames.add("back_light")
        }
        if (fullSceneValue and 0b00000100 != 0) {
            modelNames.add("portrait")
        }
        if (fullSceneValue and 0b00001000 != 0) {
            modelNames.add("clear_licence")
        }
        if (fullSceneValue and 0b00010000 != 0) {
            modelNames.add("square")
        }
        if (fullSceneValue and 0b00100000 != 0) {
            modelNames.add("vivid")
        }

        if (fullSceneValue and 0b01000000 != 0) {
            modelNames.add("smart")
        }
        MethodTrace.end(10350)
        return modelNames
    }


    fun getLampStartTime(devID: String, channelId: Int, lampType: Int, nightVisionMode: Int = 0): Int {
        MethodTrace.begin(10315)
        // Uses the same capability fallback as saveSmartWhiteLevel.
        val capability = SettingManagerContext.getLampCapability(devID, lampType, channelId)
            ?: LampCapabilityBean()
        val lampInfo = getLampInfoBean(channelId).getLampInfo(nightVisionMode)
        // Infrared support takes precedence. A capability with both infrared and white lamps
        // returns the infrared start time, and only the white-light time is used otherwise.
        // nightVisionMode defaults to 0 when omitted.
        val lampStartTime = if (capability.isSupportInfraredLamp) lampInfo.infStartTime else lampInfo.wtlStartTime
        MethodTrace.end(10315)
        return lampStartTime

    }

    fun getLampEndTime(devID: String, channelId: Int, lampType: Int, nightVisionMode: Int = 0): Int {
        MethodTrace.begin(10328)
        val capability = SettingManagerContext.getLampCapability(devID, lampType, channelId)
            ?: LampCapabilityBean()
        val lampInfo = getLampInfoBean(channelId).getLampInfo(nightVisionMode)
        // Makes the same infrared-first choice as getLampStartTime, so the start and end times
        // come from the same lamp.
        val lampEndTime = if (capability.isSupportInfraredLamp) lampInfo.infEndTime else lampInfo.wtlEndTime
        MethodTrace.end(10328)
        return lampEndTime

    }

    /**
     * 是否定时模式
     */
    fun isScheduleSwitchMode(chanelId: Int): Boolean {
        MethodTrace.begin(10337)
        val lampInfo = getLampInfoBean(chanelId)
        // Only switchMode 1 counts as schedule mode.
        val isScheduleSwitchMode = lampInfo.switchMode == 1
        MethodTrace.end(10337)
        return isScheduleSwitchMode
    }


    fun isAutoSwitchMode(channelId: Int): Boolean {
        MethodTrace.begin(10334)
        val lampInfo = getLampInfoBean(channelId)
        // Only switchMode 0 counts as auto mode. Any value other than 0 or 1 makes both this and
        // isScheduleSwitchMode return false.
        val isAutoSwitchMode = lampInfo.switchMode == 0
        MethodTrace.end(10334)
        return isAutoSwitchMode
    }

    fun getBrightnessLevel(devID: String, channelId: Int, lampType: Int, nightVisionMode: Int): Int {
        MethodTrace.begin(10246)
        // The bean is read before the capability is looked up, but both are only read here, so
        // their order does not change the result.
        val lampInfo = getLampInfoBean(channelId)
        val capability = SettingManagerContext.getLampCapability(devID, lampType, channelId)
            ?: LampCapabilityBean()
        // Mirrors the branches of saveSmartWhiteLevel. For example, smart white without digital
        // support returns the mode entry's smartWtlLevel, and no smart white returns
        // wtlIntensityLevel.
        val level = if (capability.isSupportSmartWhiteLamp) {
            if (capability.isSupportSmartWtlDigitalLevel) {
                lampInfo.getLampInfo(nightVisionMode).smartWtlDigitalLevel
            } else {

                lampInfo.getLampInfo(nightVisionMode).smartWtlLevel
            }

        } else
            lampInfo.wtlIntensityLevel
        MethodTrace.end(10246)
        return level
    }


    fun getLampInfoBean(channelId: Int): LampInfoBean {
        MethodTrace.begin(10223)
        // A bean created here for an unknown channel is not put into the map. Callers that change
        // it must store it themselves, as the save methods do.
        val lampInfo = SettingManagerContext.lampInfos.get(channelId) ?: LampInfoBean()
        MethodTrace.end(10223)
        return lampInfo
    }

    /**
     * 是否支持夜视功能
     */
    fun isNightVisionSupported(devID: String, channelId: Int, lampType: Int, lampCapabilityBean: LampCapabilityBean): Boolean {
        MethodTrace.begin(10363)
        // The capability is taken from the argument rather than looked up. The device setting
        // found for devID, channelId and lampType only decides which rule applies. An IPC device
        // needs just a white or infrared lamp; any other device uses the white-lamp rule.
        val isNightVisionSupported = if (DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, lampType).isIPC())
            hasWhiteOrInfraredLamp(lampCapabilityBean) else isWhiteLampAvailable(channelId, lampCapabilityBean)
        MethodTrace.end(10363)
        return isNightVisionSupported
    }

    /**
     * 白光灯是否可用
     */

    fun isWhiteLampAvailable(channelId: Int, lampCapabilityBean: LampCapabilityBean): Boolean {
        MethodTrace.begin(10367)
        // True when at least two night-vision options are supported, or when a white lamp exists
        // and either the channel is in auto mode or smart white is unsupported. For example, with
        // white and smart white support and switchMode 1, the result is false unless at least two
        // night-vision options are supported.
        val isWhiteLampAvailable = lampCapabilityBean.isSupportAtLeastTwoNightVision || (lampCapabilityBean.isSupportWhiteLamp && (isAutoSwitchMode(channelId) || !lampCapabilityBean.isSupportSmartWhiteLamp))
        MethodTrace.end(10367)
        return isWhiteLampAvailable
    }

    fun hasWhiteOrInfraredLamp(lampCapabilityBean: LampCapabilityBean): Boolean {
        MethodTrace.begin(10374)
        // Either a white or an infrared lamp is enough; channel settings are not consulted.
        val hasWhiteOrInfraredLamp = lampCapabilityBean.isSupportWhiteLamp || lampCapabilityBean.isSupportInfraredLamp
        MethodTrace.end(10374)
        return hasWhiteOrInfraredLamp
    }

}
