package app.res.ids3;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimenResIds {
    public static final int floatingBarHeight = R.dimen.floatingBarHeight;
    public static final int headerElevation = R.dimen.headerElevation;
    public static final int headerHeight = R.dimen.headerHeight;
    public static final int headerOffset = R.dimen.headerOffset;
}
