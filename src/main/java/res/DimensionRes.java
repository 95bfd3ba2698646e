package res;

/** Resource ids of the app, by the names the callers use. */
public final class DimensionRes {
    public static final int item_spacing = com.jaltatia.ipc.R.dimen.item_spacing;
}
