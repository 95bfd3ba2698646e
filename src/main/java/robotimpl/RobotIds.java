package robotimpl;

/** Resource ids of the app, by the names the callers use. */
public final class RobotIds {
    public static final int mode_area_layout = com.jaltatia.ipc.R.id.mode_area_layout;
    public static final int mode_marquee_layout = com.jaltatia.ipc.R.id.mode_marquee_layout;
    public static final int mode_whole_layout = com.jaltatia.ipc.R.id.mode_whole_layout;
    public static final int robot_map_container = com.jaltatia.ipc.R.id.robot_map_container;
    public static final int tips_iv = com.jaltatia.ipc.R.id.tips_iv;
}
