package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResLayouts {
    public static final int fragment_robot_setting_carpet_clean = R.layout.fragment_robot_setting_carpet_clean;
    public static final int robot_layout_base_station_clean_sink_activity = R.layout.robot_layout_base_station_clean_sink_activity;
    public static final int robot_layout_base_station_clean_sink_step_fragment = R.layout.robot_layout_base_station_clean_sink_step_fragment;
}
