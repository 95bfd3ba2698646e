package settingres;

/** Resource ids of the app, by the names the callers use. */
public final class SettingStyleIds {
    public static final int BottomDialogAnimation = com.jaltatia.ipc.R.style.BottomDialogAnimation;
}
