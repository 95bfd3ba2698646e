package app.res.attr;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerResources {
    public static final int deviceCoverLayout = R.integer.deviceCoverLayout;
    public static final int k = R.integer.k;
    public static final int refreshListLayout = R.layout.refreshListLayout;
    public static final int refreshTextListLayout = R.layout.refreshTextListLayout;
}
