package sharemodule;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ShareColors {
    public static final int delete_button_text = R.color.delete_button_text;
    public static final int titleRightText = R.color.titleRightText;
    public static final int titleTextDisabled = R.color.titleTextDisabled;
    public static final int titleTextEnabled = R.color.titleTextEnabled;
}
