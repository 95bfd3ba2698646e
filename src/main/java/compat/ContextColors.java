package compat;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ContextColors {
    public static final int getColor = R.color.getColor;
}
