/*
 * Gives string ids from R.string under the names callers use. The class has no methods or state.
 * Every field in it is a string id, so each one is read with getString or a similar call.
 */
package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResStrings {
    public static final int bindDevice_inControl = R.string.bindDevice_inControl;
    /**
     * The three sleep-sink step strings are listed alphabetically, so declaration order runs one,
     * three, two rather than step order.
     */
    public static final int robot_base_station_sleep_sink_step_one = R.string.robot_base_station_sleep_sink_step_one;
    public static final int robot_base_station_sleep_sink_step_three = R.string.robot_base_station_sleep_sink_step_three;
    public static final int robot_base_station_sleep_sink_step_two = R.string.robot_base_station_sleep_sink_step_two;
    public static final int robot_setting_carpet_clean_title = R.string.robot_setting_carpet_clean_title;
    public static final int robot_station_error_info = R.string.robot_station_error_info;
    public static final int robot_station_error_title = R.string.robot_station_error_title;
    public static final int robot_station_running = R.string.robot_station_running;
    public static final int robot_station_start_clean = R.string.robot_station_start_clean;
    public static final int robot_station_title = R.string.robot_station_title;
    public static final int settings_more_upgrade_dialog_ok = R.string.settings_more_upgrade_dialog_ok;
}
