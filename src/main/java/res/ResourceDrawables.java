package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResourceDrawables {
    public static final int passwordHidden = R.drawable.passwordHidden;
    public static final int passwordVisible = R.drawable.passwordVisible;
}
