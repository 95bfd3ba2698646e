package shareimpl;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ButtonStyles {
    public static final int dangerStyle = R.color.colorDanger;
}
