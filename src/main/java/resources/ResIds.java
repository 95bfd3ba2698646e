/*
 * Gives the names that callers use to the app's generated resource ids. Each field copies one R.id
 * or R.string entry, and callers read the id from here. The class has no methods and no mutable
 * state. The ID_ prefix does not tell you which kind of resource a field holds. Most ID_ fields
 * are string ids, but a few are view ids. Check the R class on the right-hand side before you pass
 * a field to getString or findViewById.
 */
package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResIds {
    /**
     * This is a view id from R.id, not a string, even though it sits among the ID_ string fields.
     */
    public static final int BATCH_SELECT_BOTTOM = R.id.BATCH_SELECT_BOTTOM;
    /**
     * This field and the ID_ fields below it are string ids from R.string, except the three marked
     * as view ids.
     */
    public static final int ID_ALEXA_PLAYER_DIALOG_HINT = R.string.ID_ALEXA_PLAYER_DIALOG_HINT;
    public static final int ID_ATTR_POE_POWER_UNIT = R.string.ID_ATTR_POE_POWER_UNIT;
    public static final int ID_BTN_RETURN = R.string.ID_BTN_RETURN;
    public static final int ID_CAMERA_SPEED_EDITEXT_EMPTY_HINT = R.string.ID_CAMERA_SPEED_EDITEXT_EMPTY_HINT;
    public static final int ID_CAMERA_SPEED_EDITEXT_HINT = R.string.ID_CAMERA_SPEED_EDITEXT_HINT;
    public static final int ID_CLEANING_TIMES_HINT = R.string.ID_CLEANING_TIMES_HINT;
    public static final int ID_CLEANING_TIMES_TIP = R.string.ID_CLEANING_TIMES_TIP;
    public static final int ID_CLOUD_ACCOUNT_EMPTY = R.string.ID_CLOUD_ACCOUNT_EMPTY;
    public static final int ID_CLOUD_SPACE_MANAGE_TAG_EXITS_HINT = R.string.ID_CLOUD_SPACE_MANAGE_TAG_EXITS_HINT;
    public static final int ID_CLOUD_SPACE_TAG_DIALOG_DES = R.string.ID_CLOUD_SPACE_TAG_DIALOG_DES;
    public static final int ID_COMMON_MORE_CONTENT = R.string.ID_COMMON_MORE_CONTENT;
    /**
     * This is a view id from R.id, although the name reads like hint text and its neighbours are
     * strings.
     */
    public static final int ID_COMMON_PORT_HINT = R.id.ID_COMMON_PORT_HINT;
    public static final int ID_DELETE = R.string.ID_DELETE;
    /**
     * This field and the one below it are view ids from R.id. The RECONFIRM field after them is a
     * string id.
     */
    public static final int ID_DEVICE_ADD_WIFI_PWD_ENTER_HINT_TEXT = R.id.ID_DEVICE_ADD_WIFI_PWD_ENTER_HINT_TEXT;
    public static final int ID_DEVICE_ADD_WIFI_PWD_HINT_TEXT = R.id.ID_DEVICE_ADD_WIFI_PWD_HINT_TEXT;
    /**
     * This is a string id from R.string, unlike the two ENTER and plain HINT_TEXT fields above it.
     */
    public static final int ID_DEVICE_ADD_WIFI_PWD_RECONFIRM_HINT_TEXT = R.string.ID_DEVICE_ADD_WIFI_PWD_RECONFIRM_HINT_TEXT;
    public static final int ID_LAN_IP_ADDRESS_DEFAULT_HTTP_PORT = R.string.ID_LAN_IP_ADDRESS_DEFAULT_HTTP_PORT;
    public static final int ID_MOTION_TRACK_GAIN_INPUT_RANGE_HINT = R.string.ID_MOTION_TRACK_GAIN_INPUT_RANGE_HINT;
    public static final int ID_MOUSE_JITTER_CORRECTION_EMPTY_HINT = R.string.ID_MOUSE_JITTER_CORRECTION_EMPTY_HINT;
    public static final int ID_NUM_INPUT_HINT = R.string.ID_NUM_INPUT_HINT;
    /**
     * This holds a string resource id, not a length value, despite MAX_LENGTH in its name.
     */
    public static final int ID_POE_POWER_LIMIT_INPUT_RANGE_MAX_LENGTH = R.string.ID_POE_POWER_LIMIT_INPUT_RANGE_MAX_LENGTH;
    public static final int ID_TC_NEXT = R.string.ID_TC_NEXT;
    /**
     * From here to the end of the class, every field is a view id from R.id.
     */
    public static final int robot_base_cleaning_sink_hint_imageview = R.id.robot_base_cleaning_sink_hint_imageview;
    public static final int robot_clean_sink_button_stop_sink = R.id.robot_clean_sink_button_stop_sink;
    public static final int robot_clean_sink_clean_state_view = R.id.robot_clean_sink_clean_state_view;
    /**
     * The spelling "immage" matches the R.id entry it copies, so it cannot be renamed here alone.
     */
    public static final int robot_clean_sink_immage_icon = R.id.robot_clean_sink_immage_icon;
    public static final int robot_clean_sink_line_1 = R.id.robot_clean_sink_line_1;
    public static final int robot_clean_sink_line_2 = R.id.robot_clean_sink_line_2;
    public static final int robot_clean_sink_next_step = R.id.robot_clean_sink_next_step;
    public static final int robot_clean_sink_prev_view = R.id.robot_clean_sink_prev_view;
    public static final int robot_clean_sink_previous_step = R.id.robot_clean_sink_previous_step;
    public static final int robot_clean_sink_progress_bar = R.id.robot_clean_sink_progress_bar;
    public static final int robot_clean_sink_steps = R.id.robot_clean_sink_steps;
    public static final int robot_clean_sink_text_info = R.id.robot_clean_sink_text_info;
    public static final int robot_clean_sink_text_state = R.id.robot_clean_sink_text_state;
    public static final int robot_clean_sink_title_bar = R.id.robot_clean_sink_title_bar;
    /**
     * The step views come in pairs for steps one, two and three: an _iv image and a _tv text. They
     * are listed alphabetically, so step three comes before step two.
     */
    public static final int robot_map_base_station_clean_sink_step_one_iv = R.id.robot_map_base_station_clean_sink_step_one_iv;
    public static final int robot_map_base_station_clean_sink_step_one_tv = R.id.robot_map_base_station_clean_sink_step_one_tv;
    public static final int robot_map_base_station_clean_sink_step_three_iv = R.id.robot_map_base_station_clean_sink_step_three_iv;
    public static final int robot_map_base_station_clean_sink_step_three_tv = R.id.robot_map_base_station_clean_sink_step_three_tv;
    public static final int robot_map_base_station_clean_sink_step_two_iv = R.id.robot_map_base_station_clean_sink_step_two_iv;
    public static final int robot_map_base_station_clean_sink_step_two_tv = R.id.robot_map_base_station_clean_sink_step_two_tv;
    /**
     * These three carpet setting items are the switches that RobotCarpetCleanViewModel reads and
     * sets.
     */
    public static final int robot_setting_carpet_avoid_item = R.id.robot_setting_carpet_avoid_item;
    public static final int robot_setting_carpet_mop_raise_item = R.id.robot_setting_carpet_mop_raise_item;
    public static final int robot_setting_carpet_pressurize_item = R.id.robot_setting_carpet_pressurize_item;
    public static final int robot_sleep_sink_hint_textview = R.id.robot_sleep_sink_hint_textview;
    /**
     * This is a view id from R.id, not a drawable, despite the _bg suffix.
     */
    public static final int setting_item_bg = R.id.setting_item_bg;
}
