package sharemodule;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimensionResIds {
    public static final int textPadding = R.dimen.textPadding;
}
