package playbackres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleIds {
    public static final int LandscapeDialogAnimation = R.style.LandscapeDialogAnimation;
    public static final int PlaybackPortraitDialogAnimation = R.style.PlaybackPortraitDialogAnimation;
}
