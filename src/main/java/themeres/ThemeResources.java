package themeres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ThemeResources {
    public static final int getColorStateList = R.color.getColorStateList;
}
