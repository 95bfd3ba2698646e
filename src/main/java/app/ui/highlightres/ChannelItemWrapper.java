package app.ui.highlightres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ChannelItemWrapper {
    public static final int gridSpanCount = R.integer.gridSpanCount;
}
