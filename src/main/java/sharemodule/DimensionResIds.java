package sharemodule;

/** Resource ids of the app, by the names the callers use. */
public final class DimensionResIds {
    public static final int textPadding = com.jaltatia.ipc.R.dimen.textPadding;
}
