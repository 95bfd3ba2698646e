package res;

/** Resource ids of the app, by the names the callers use. */
public final class StyleResources {
    public static final int AlbumFishControlAnimationDialog = com.jaltatia.ipc.R.style.AlbumFishControlAnimationDialog;
    public static final int AlbumFishControlAnimationDialogRight = com.jaltatia.ipc.R.style.AlbumFishControlAnimationDialogRight;
}
