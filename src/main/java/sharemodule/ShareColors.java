package sharemodule;

/** Resource ids of the app, by the names the callers use. */
public final class ShareColors {
    public static final int delete_button_text = com.jaltatia.ipc.R.color.delete_button_text;
    public static final int titleRightText = com.jaltatia.ipc.R.color.titleRightText;
    public static final int titleTextDisabled = com.jaltatia.ipc.R.color.titleTextDisabled;
    public static final int titleTextEnabled = com.jaltatia.ipc.R.color.titleTextEnabled;
}
