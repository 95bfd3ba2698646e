package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResourceLayouts {
    public static final int editTextCombine = R.layout.editTextCombine;
    public static final int loadingDialog = R.layout.loadingDialog;
    public static final int tipsDialog = R.layout.tipsDialog;
    public static final int tipsDialogSimple = R.layout.tipsDialogSimple;
}
