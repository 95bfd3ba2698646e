package compat;

/** Resource ids of the app, by the names the callers use. */
public final class ContextColors {
    public static final int getColor = com.jaltatia.ipc.R.color.getColor;
}
