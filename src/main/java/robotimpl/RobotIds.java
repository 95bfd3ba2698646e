package robotimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RobotIds {
    public static final int mode_area_layout = R.id.mode_area_layout;
    public static final int mode_marquee_layout = R.id.mode_marquee_layout;
    public static final int mode_whole_layout = R.id.mode_whole_layout;
    public static final int robot_map_container = R.id.robot_map_container;
    public static final int tips_iv = R.id.tips_iv;
}
