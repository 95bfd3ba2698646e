package shareres;

import com.jaltatia.ipc.R;

/** Colour ids of the share screens' title bar texts, by the names the callers use. */
public final class DrawableResolver {
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorDisabled = R.color.colorDisabled;
    public static final int colorText = R.color.COLOR_TEXT_PRIMARY;
}
