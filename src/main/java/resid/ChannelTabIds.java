package resid;

/** Resource ids of the app, by the names the callers use. */
public final class ChannelTabIds {
    public static final int channelTab1 = com.jaltatia.ipc.R.id.channelTab1;
    public static final int channelTab2 = com.jaltatia.ipc.R.id.channelTab2;
    public static final int channelTab3 = com.jaltatia.ipc.R.id.channelTab3;
}
