package resources;

/** Resource ids of the app, by the names the callers use. */
public final class RobotViewIds {
    public static final int giv_other_map = com.jaltatia.ipc.R.id.giv_other_map;
}
