package resources;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RobotViewIds {
    public static final int giv_other_map = R.id.giv_other_map;
}
