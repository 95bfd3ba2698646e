package settingres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class SettingStyleIds {
    public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
}
