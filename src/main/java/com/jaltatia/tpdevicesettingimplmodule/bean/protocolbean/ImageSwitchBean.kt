/*
 * Holds the image switch settings a device reports, with Gson mapping each snake_case JSON key to
 * a nullable field, so an absent key stays null. The helper methods turn those raw strings into
 * the booleans and the integer that callers read. Each helper wraps its work in a matching
 * MethodTrace enter and exit pair that share one id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import app.res.ArrayRes
import app.devicehelper.UiHelper
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ImageSwitchBean(
    @SerializedName("flip_type")
    val flipType: String? = null,
    @SerializedName("rotate_type")
    val rotateType: String? = null,
    @SerializedName("night_vision_mode")
    val nightVisionMode: String? = null,
    @SerializedName("wtl_intensity_level")
    val wtlIntensityLevel: String? = null,
    @SerializedName("full_color_people_enhance")
    val fullColorPeopleEnhance: String? = null,
    @SerializedName("full_color_vehicle_enhance")
    val fullColorVehicleEnhance: String? = null,
    @SerializedName("switch_mode")
    val switchMode: String? = null,
    @SerializedName("schedule_start_time")
    val scheduleStartTime: Int? = null,
    @SerializedName("schedule_end_time")
    val scheduleEndTime: Int? = null,
    @SerializedName("smart_dynamic_light")
    val smartDynamicLight: String? = null,
    @SerializedName("image_scene_mode_common")
    val imageSceneModeCommon: String? = null,
    @SerializedName("image_scene_mode_shedday")
    val imageSceneModeShedDay: String? = null,
    @SerializedName("image_scene_mode_shednight")
    val imageSceneModeShedNight: String? = null,
    @SerializedName("image_scene_mode_autoday")
    val imageSceneModeAutoDay: String? = null,
    @SerializedName("image_scene_mode_autonight")
    val imageSceneModeAutoNight: String? = null,
    // the lamps' brightness in the plain (scene 0) switch section
    @SerializedName("infrared_led_brightness")
    val infraredLedBrightness: Int? = null,
    @SerializedName("white_light_brightness")
    val whiteLightBrightness: Int? = null
) {
    // Only the flip type counts unless checkRotateType is true; then a flip or a rotate that is
    // not "off" turns the switch on. A null flipType is not equal to "off", so missing data reads
    // as on.
    fun isImageSwitchOn(checkRotateType: Boolean): Boolean {
        MethodTrace.enter(55181)
        var isImageSwitchOn = !TextUtils.equals(flipType, "off")
        if (checkRotateType) {
            isImageSwitchOn = isImageSwitchOn || !TextUtils.equals(rotateType, "off")
        }
        MethodTrace.exit(55181)
        return isImageSwitchOn
    }

    fun isImageSwitchCorridor(): Boolean {
        MethodTrace.enter(55193)
        val res = BaseApplication.app.resources
        val imageSwitchFlipTypeArray = res.getStringArray(ArrayRes.imageFlipTypeStrList)
        val imageSwitchRotateTypeArray = res.getStringArray(ArrayRes.imageRotateTypeStrList)
        // Each type's position in its resource string array is passed on; indexOf gives -1 when
        // the value is null or not in the list.
        val mode = UiHelper.mapStatusCode(
            imageSwitchFlipTypeArray.indexOf(flipType),
            imageSwitchRotateTypeArray.indexOf(rotateType)
        )
        // Only mapped codes 0 and 1 count as corridor mode.
        val isImageSwitchCorridor = mode == 0 || mode == 1
        MethodTrace.exit(55193)
        return isImageSwitchCorridor
    }

    fun getWtlIntensityLevelInt(): Int {
        MethodTrace.enter(55196)
        // A missing level reads as 0; a present string is left to toIntSafe.
        val wtlLevel = if (wtlIntensityLevel != null) {
            wtlIntensityLevel.toIntSafe()
        } else {
            0
        }
        MethodTrace.exit(55196)
        return wtlLevel
    }

    fun isFullColorPeopleEnhance(): Boolean {
        MethodTrace.enter(55202)
        // Only the exact string "on" enables this; null or any other value reads as off.
        val isFullColorPeopleEnhance = TextUtils.equals(fullColorPeopleEnhance, "on")
        MethodTrace.exit(55202)
        return isFullColorPeopleEnhance
    }

    fun isFullColorVehicleEnhance(): Boolean {
        MethodTrace.enter(55208)
        // This uses the same exact "on" test as the people flag.
        val isFullColorVehicleEnhance = TextUtils.equals(fullColorVehicleEnhance, "on")
        MethodTrace.exit(55208)
        return isFullColorVehicleEnhance
    }

    fun isSmartDynamicLightEnabled(): Boolean {
        MethodTrace.enter(55216)
        // Null or anything but "on" means the light is disabled.
        val isSmartDynamicLightEnabled = TextUtils.equals(smartDynamicLight, "on")
        MethodTrace.exit(55216)
        return isSmartDynamicLightEnabled
    }
}
