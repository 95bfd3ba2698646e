package app.res.attr;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerResources {
    public static final int deviceCoverLayout = R.layout.deviceCoverLayout;
    public static final int k = R.layout.deposit_device_list_item;
    public static final int refreshListLayout = R.layout.refreshListLayout;
    public static final int refreshTextListLayout = R.layout.refreshTextListLayout;
}
