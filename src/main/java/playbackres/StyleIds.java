package playbackres;

/** Resource ids of the app, by the names the callers use. */
public final class StyleIds {
    public static final int LandscapeDialogAnimation = com.jaltatia.ipc.R.style.LandscapeDialogAnimation;
    public static final int PlaybackPortraitDialogAnimation = com.jaltatia.ipc.R.style.PlaybackPortraitDialogAnimation;
}
