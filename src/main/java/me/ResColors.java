package me;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResColors {
    public static final int text_gray = R.color.text_gray;
    public static final int text_green = R.color.text_green;
    public static final int titleBarTitleColor = R.color.titleBarTitleColor;
    public static final int title_text = R.color.title_text;
}
