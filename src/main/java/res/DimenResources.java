package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimenResources {
    public static final int album_fish_control_end_margin = R.dimen.album_fish_control_end_margin;
    public static final int featureControllerLandscapeSize = R.dimen.featureControllerLandscapeSize;
}
