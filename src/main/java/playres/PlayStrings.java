package playres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class PlayStrings {
    public static final int chartGuideTitle = R.string.chartGuideTitle;
    public static final int snapshotUnavailable = R.string.snapshotUnavailable;
}
