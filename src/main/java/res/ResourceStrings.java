package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResourceStrings {
    public static final int maxPortText = R.string.maxPortText;
}
