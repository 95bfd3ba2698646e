package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayResources {
    public static final int people_filter_accessory = R.array.people_filter_accessory;
}
