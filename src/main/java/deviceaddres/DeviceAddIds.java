/*
 * Exposes ten view ids from the app's generated R class as constants under the names callers use.
 * Each constant holds the same int as its R.id field, so it can stand wherever that id is
 * expected.
 */
package deviceaddres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class DeviceAddIds {
    public static final int dialogContinue = R.id.dialogContinue;
    public static final int dialogSwitchMode = R.id.dialogSwitchMode;
    public static final int reprepareOption1 = R.id.reprepareOption1;
    public static final int reprepareOption2 = R.id.reprepareOption2;
    public static final int reprepareOption3 = R.id.reprepareOption3;
    public static final int reprepareOption4 = R.id.reprepareOption4;
    public static final int reprepareOption5 = R.id.reprepareOption5;
    public static final int reprepareOption6 = R.id.reprepareOption6;
    public static final int reprepareTitle = R.id.reprepareTitle;
    public static final int titleBarLeftImage = R.id.titleBarLeftImage;
}
