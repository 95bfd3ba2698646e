package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleResources {
    public static final int AlbumFishControlAnimationDialog = R.style.AlbumFishControlAnimationDialog;
    public static final int AlbumFishControlAnimationDialogRight = R.style.AlbumFishControlAnimationDialogRight;
}
