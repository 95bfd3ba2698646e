package app.res;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayRes {
    public static final int ARR_CLIENT_RECORD_MODE = com.jaltatia.ipc.R.array.ARR_CLIENT_RECORD_MODE;
    public static final int answer_handle_string_list = com.jaltatia.ipc.R.array.answer_handle_string_list;
    public static final int batteryDoorbellRecommendNames = com.jaltatia.ipc.R.array.batteryDoorbellRecommendNames;
    public static final int cameraDisplayRecommendNames = com.jaltatia.ipc.R.array.cameraDisplayRecommendNames;
    public static final int deviceBrightnessTexts = com.jaltatia.ipc.R.array.deviceBrightnessTexts;
    public static final int device_battery_notification_interval_array = com.jaltatia.ipc.R.array.device_battery_notification_interval_array;
    public static final int device_setting_text_to_ringtone_model = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_model;
    public static final int device_setting_text_to_ringtone_type = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_type;
    public static final int device_setting_text_to_ringtone_voice_cn = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_cn;
    public static final int device_setting_text_to_ringtone_voice_cn_values = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_cn_values;
    public static final int device_setting_text_to_ringtone_voice_en = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_en;
    public static final int device_setting_text_to_ringtone_voice_en_values = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_en_values;
    public static final int device_setting_text_to_ringtone_voice_other = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_other;
    public static final int device_setting_text_to_ringtone_voice_other_values = com.jaltatia.ipc.R.array.device_setting_text_to_ringtone_voice_other_values;
    public static final int doorbellRecommendNames = com.jaltatia.ipc.R.array.doorbellRecommendNames;
    public static final int dry_battery_left_percent = com.jaltatia.ipc.R.array.dry_battery_left_percent;
    public static final int imageFlipTypeStrList = com.jaltatia.ipc.R.array.imageFlipTypeStrList;
    public static final int imageRotateTypeStrList = com.jaltatia.ipc.R.array.imageRotateTypeStrList;
    public static final int interval_string_list = com.jaltatia.ipc.R.array.interval_string_list;
    public static final int ipcRecommendNames = com.jaltatia.ipc.R.array.ipcRecommendNames;
    public static final int lamp_status_string_list = com.jaltatia.ipc.R.array.lamp_status_string_list;
    public static final int networkSpeakerTabList = com.jaltatia.ipc.R.array.networkSpeakerTabList;
    public static final int night_status_string_list = com.jaltatia.ipc.R.array.night_status_string_list;
    public static final int nvrRecommendNames = com.jaltatia.ipc.R.array.nvrRecommendNames;
    public static final int oblaVikRecommendNames = com.jaltatia.ipc.R.array.oblaVikRecommendNames;
    public static final int prevent_infrared_overexposure_level_list = com.jaltatia.ipc.R.array.prevent_infrared_overexposure_level_list;
    public static final int ruler_repeat_simple = com.jaltatia.ipc.R.array.ruler_repeat_simple;
    public static final int tabTitlesRes = com.jaltatia.ipc.R.array.tabTitlesRes;
    public static final int tester_ipc_brand_list = com.jaltatia.ipc.R.array.tester_ipc_brand_list;
    public static final int time_axis_time_intervals = com.jaltatia.ipc.R.array.time_axis_time_intervals;
    public static final int time_axis_zoom_ratios = com.jaltatia.ipc.R.array.time_axis_zoom_ratios;
}
