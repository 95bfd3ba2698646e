/*
 * Holds the lamp and scene capabilities a channel reports, plus derived checks built from them.
 * The night-vision checks read the supportedNightVision bit mask first. Only when that mask is 0
 * do they fall back to the lamp flags: infrared alone gives infrared mode, white alone gives
 * white-light mode, and both give the mixed mode. The clear-licence checks read the 0/1/2 switch
 * type as manual, automatic or both.
 */
package com.jaltatia.tplibcomm.bean

/**
 * 补光灯能力: what a channel's lamps support, as the device reports it (LampCapability4Web copies it
 * for the web side). The night-vision checks read the supportedNightVision mask as LampBean does.
 */
data class LampCapabilityBean(
    val isSupportImageCapability: Boolean = false,
    val isSupportInfraredLamp: Boolean = false,
    val isSupportWhiteLamp: Boolean = false,
    val isSupportSmartWhiteLamp: Boolean = false,
    val isSupportSmartWtlDigitalLevel: Boolean = false,
    val isSupportFullColorPeopleEnhance: Boolean = false,
    val isSupportFullColorVehicleEnhance: Boolean = false,
    val supportedNightVision: Int = 0,
    val isSupportIRExposureControl: Boolean = false,
    val isSupportSceneParameterIndependent: Boolean = false,
    val isSupportSmartClearLicenceScene: Boolean = false,
    val supportedCommonScene: Int = 0,
    val supportedShedDayScene: Int = 0,
    val supportedShedNightScene: Int = 0,
    val supportedAutoDayScene: Int = 0,
    val supportedAutoNightScene: Int = 0,
    val clearLicenceModeMinDuration: IntArray = IntArray(0),
    val clearLicenceModeMaxDuration: IntArray = IntArray(0),
    /** 通车模式切换方式，0：手动，1：自动，2：同时支持 */
    val clearLicenceModeSwitchType: Int = 0,
    val supportedImageSceneMode: Int = 0
) {
    // 不存在字段的情况下，依赖红外/白光字段
    val isSupportInfNightVision: Boolean
        get() = (supportedNightVision and LampBean.NIGHT_VISION_MODE_MASK_INF) != 0 ||
            (supportedNightVision == 0 && isSupportInfraredLamp)
    /**
     * Example: with mask 0, infrared true and white false, infrared mode is true and the mixed and
     * white modes are false.
     */
    val isSupportMdNightVision: Boolean
        get() = (supportedNightVision and LampBean.NIGHT_VISION_MODE_MASK_MD) != 0 ||
            (supportedNightVision == 0 && isSupportInfraredLamp && isSupportWhiteLamp)
    /**
     * Once the mask is non-zero, the lamp flags are no longer read for any of the three modes.
     */
    val isSupportWtlNightVision: Boolean
        get() = (supportedNightVision and LampBean.NIGHT_VISION_MODE_MASK_WTL) != 0 ||
            (supportedNightVision == 0 && isSupportWhiteLamp)
    /**
     * Example: with mask 0 and both lamps present, all three modes are true, so this is true. With
     * infrared only, the count is 1, so this is false.
     */
    val isSupportAtLeastTwoNightVision: Boolean
        get() = listOf(isSupportInfNightVision, isSupportMdNightVision, isSupportWtlNightVision).count { it } >= 2
    /**
     * True for manual (0) or both (2). Any value other than 0, 1 or 2 makes this check and the
     * automatic check false.
     */
    val isSupportClearLicenceModeSwitchTypeOn: Boolean
        get() = clearLicenceModeSwitchType == 0 || clearLicenceModeSwitchType == 2
    /**
     * Type 2 makes both this check and the manual check true.
     */
    val isSupportClearLicenceModeSwitchTypeAuto: Boolean
        get() = clearLicenceModeSwitchType == 1 || clearLicenceModeSwitchType == 2

    /** Full-colour enhance for people or vehicles, and for both (the light compensation screen's enhance row). */
    fun isSupportAnyFullColorEnhance(): Boolean = isSupportFullColorPeopleEnhance || isSupportFullColorVehicleEnhance

    /**
     * True only if both enhance flags are set. With a single enhance flag, the "any" check is true
     * and this one is false.
     */
    fun isSupportMultiFullColorEnhance(): Boolean = isSupportFullColorPeopleEnhance && isSupportFullColorVehicleEnhance
}
