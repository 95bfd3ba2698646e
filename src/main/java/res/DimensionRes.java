package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DimensionRes {
    public static final int item_spacing = R.dimen.item_spacing;
}
