package resid;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ChannelTabIds {
    public static final int channelTab1 = R.id.channelTab1;
    public static final int channelTab2 = R.id.channelTab2;
    public static final int channelTab3 = R.id.channelTab3;
}
