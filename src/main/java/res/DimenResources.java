package res;

/** Resource ids of the app, by the names the callers use. */
public final class DimenResources {
    public static final int album_fish_control_end_margin = com.jaltatia.ipc.R.dimen.album_fish_control_end_margin;
    public static final int featureControllerLandscapeSize = com.jaltatia.ipc.R.dimen.featureControllerLandscapeSize;
}
