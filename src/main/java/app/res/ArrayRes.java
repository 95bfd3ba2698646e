/*
 * Gives each array resource of com.jaltatia.ipc.R a static int under the name the callers use,
 * each field set from the R.array entry of the same name. A field only holds the resource id; the
 * entries themselves are read through Android's Resources (for example getStringArray or
 * obtainTypedArray) with that id. Removing or renaming a resource in the app's resource files
 * stops this class from compiling.
 */
package app.res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayRes {
    /**
     * This is an id, not the list, so a caller needs a Resources lookup before it has any entries
     * to read.
     */
    public static final int ARR_CLIENT_RECORD_MODE = R.array.ARR_CLIENT_RECORD_MODE;
    public static final int answer_handle_string_list = R.array.answer_handle_string_list;
    public static final int batteryDoorbellRecommendNames = R.array.batteryDoorbellRecommendNames;
    public static final int battery_levels = R.array.battery_levels;
    public static final int cameraDisplayRecommendNames = R.array.cameraDisplayRecommendNames;
    public static final int deviceBrightnessTexts = R.array.deviceBrightnessTexts;
    public static final int device_battery_notification_interval_array = R.array.device_battery_notification_interval_array;
    public static final int device_setting_text_to_ringtone_model = R.array.device_setting_text_to_ringtone_model;
    public static final int device_setting_text_to_ringtone_type = R.array.device_setting_text_to_ringtone_type;
    /**
     * The voices come in three sets (cn, en, other), and each set's id is followed by a _values id
     * of its own.
     */
    public static final int device_setting_text_to_ringtone_voice_cn = R.array.device_setting_text_to_ringtone_voice_cn;
    public static final int device_setting_text_to_ringtone_voice_cn_values = R.array.device_setting_text_to_ringtone_voice_cn_values;
    public static final int device_setting_text_to_ringtone_voice_en = R.array.device_setting_text_to_ringtone_voice_en;
    public static final int device_setting_text_to_ringtone_voice_en_values = R.array.device_setting_text_to_ringtone_voice_en_values;
    public static final int device_setting_text_to_ringtone_voice_other = R.array.device_setting_text_to_ringtone_voice_other;
    public static final int device_setting_text_to_ringtone_voice_other_values = R.array.device_setting_text_to_ringtone_voice_other_values;
    public static final int doorbellRecommendNames = R.array.doorbellRecommendNames;
    /**
     * The int says nothing about what kind of items the array holds (strings, integers,
     * references); the resource file decides that, and the caller must read it with the matching
     * Resources method.
     */
    public static final int dry_battery_left_percent = R.array.dry_battery_left_percent;
    public static final int imageFlipTypeStrList = R.array.imageFlipTypeStrList;
    public static final int imageRotateTypeStrList = R.array.imageRotateTypeStrList;
    public static final int interval_string_list = R.array.interval_string_list;
    public static final int ipcRecommendNames = R.array.ipcRecommendNames;
    public static final int lamp_status_string_list = R.array.lamp_status_string_list;
    public static final int networkSpeakerTabList = R.array.networkSpeakerTabList;
    public static final int night_status_string_list = R.array.night_status_string_list;
    public static final int nvrRecommendNames = R.array.nvrRecommendNames;
    public static final int oblaVikRecommendNames = R.array.oblaVikRecommendNames;
    public static final int prevent_infrared_overexposure_level_list = R.array.prevent_infrared_overexposure_level_list;
    public static final int ruler_repeat_simple = R.array.ruler_repeat_simple;
    public static final int tabTitlesRes = R.array.tabTitlesRes;
    public static final int tester_ipc_brand_list = R.array.tester_ipc_brand_list;
    /**
     * These two time axis arrays are separate ids; nothing here ties the entries of one to the
     * entries of the other.
     */
    public static final int time_axis_time_intervals = R.array.time_axis_time_intervals;
    public static final int time_axis_zoom_ratios = R.array.time_axis_zoom_ratios;
    public static final int visitor_battery_levels = R.array.visitor_battery_levels;
}
