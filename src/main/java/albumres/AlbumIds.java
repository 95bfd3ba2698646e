package albumres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class AlbumIds {
    public static final int detailRootLayout = R.id.detailRootLayout;
    public static final int fishEyeVideoContainer = R.id.fishEyeVideoContainer;
    public static final int normalVideoContainer = R.id.normalVideoContainer;
    public static final int splitGuideline = R.id.splitGuideline;
}
