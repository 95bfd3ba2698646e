package sharemodule;

/** Resource ids of the app, by the names the callers use. */
public final class StyleResIds {
    public static final int dialogWindowAnimation = com.jaltatia.ipc.R.style.dialogWindowAnimation;
}
