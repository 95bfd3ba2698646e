package me;

/** Resource ids of the app, by the names the callers use. */
public final class ResColors {
    public static final int text_gray = com.jaltatia.ipc.R.color.text_gray;
    public static final int text_green = com.jaltatia.ipc.R.color.text_green;
    public static final int titleBarTitleColor = com.jaltatia.ipc.R.color.titleBarTitleColor;
    public static final int title_text = com.jaltatia.ipc.R.color.title_text;
}
