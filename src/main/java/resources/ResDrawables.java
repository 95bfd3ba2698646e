package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResDrawables {
    public static final int robot_base_network = R.drawable.robot_base_network;
    public static final int robot_base_station = R.drawable.robot_base_station;
    public static final int robot_base_station_clean = R.drawable.robot_base_station_clean;
}
