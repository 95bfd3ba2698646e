package sharemodule;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleResIds {
    public static final int dialogWindowAnimation = R.style.dialogWindowAnimation;
}
