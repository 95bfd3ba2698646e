package albumres;

/** Resource ids of the app, by the names the callers use. */
public final class AlbumIds {
    public static final int detailRootLayout = com.jaltatia.ipc.R.id.detailRootLayout;
    public static final int fishEyeVideoContainer = com.jaltatia.ipc.R.id.fishEyeVideoContainer;
    public static final int normalVideoContainer = com.jaltatia.ipc.R.id.normalVideoContainer;
    public static final int splitGuideline = com.jaltatia.ipc.R.id.splitGuideline;
}
