package app.res.ids3;

/** Resource ids of the app, by the names the callers use. */
public final class ColorResIds {
    public static final int accent = com.jaltatia.ipc.R.color.accent;
    public static final int cancelShareButtonColor = com.jaltatia.ipc.R.color.cancelShareButtonColor;
    public static final int colorDefault = com.jaltatia.ipc.R.color.colorDefault;
    public static final int colorHighlight = com.jaltatia.ipc.R.color.colorHighlight;
    public static final int confirm_text_color = com.jaltatia.ipc.R.color.confirm_text_color;
    public static final int deleteButtonText = com.jaltatia.ipc.R.color.deleteButtonText;
    public static final int delete_text_color = com.jaltatia.ipc.R.color.delete_text_color;
    public static final int dividerCheckable = com.jaltatia.ipc.R.color.dividerCheckable;
    public static final int dividerDefault = com.jaltatia.ipc.R.color.dividerDefault;
    public static final int keywordHighlight = com.jaltatia.ipc.R.color.keywordHighlight;
    public static final int resIdLowerD = com.jaltatia.ipc.R.color.resIdLowerD;
    public static final int resIdLowerE = com.jaltatia.ipc.R.color.resIdLowerE;
    public static final int resIdLowerJ = com.jaltatia.ipc.R.color.resIdLowerJ;
    public static final int resIdLowerK = com.jaltatia.ipc.R.color.resIdLowerK;
    public static final int resIdLowerL = com.jaltatia.ipc.R.color.resIdLowerL;
    public static final int resIdLowerM = com.jaltatia.ipc.R.color.resIdLowerM;
    public static final int resIdLowerN = com.jaltatia.ipc.R.color.resIdLowerN;
    public static final int resIdLowerO = com.jaltatia.ipc.R.color.resIdLowerO;
    public static final int resIdLowerQ = com.jaltatia.ipc.R.color.resIdLowerQ;
    public static final int resIdLowerR = com.jaltatia.ipc.R.color.resIdLowerR;
    public static final int resIdLowerU = com.jaltatia.ipc.R.color.resIdLowerU;
    public static final int rightTextDisabledColor = com.jaltatia.ipc.R.color.rightTextDisabledColor;
    public static final int rightTextEnabledColor = com.jaltatia.ipc.R.color.rightTextEnabledColor;
    public static final int share_status_normal = com.jaltatia.ipc.R.color.share_status_normal;
    public static final int share_status_shared = com.jaltatia.ipc.R.color.share_status_shared;
    public static final int titleRightTextColor = com.jaltatia.ipc.R.color.titleRightTextColor;
    public static final int titleTextColor = com.jaltatia.ipc.R.color.titleTextColor;
    public static final int warning = com.jaltatia.ipc.R.color.warning;
    public static final int warningColor = com.jaltatia.ipc.R.color.warningColor;
}
