package deviceaddres;

/** Resource ids of the app, by the names the callers use. */
public final class DeviceAddIds {
    public static final int dialogContinue = com.jaltatia.ipc.R.id.dialogContinue;
    public static final int dialogSwitchMode = com.jaltatia.ipc.R.id.dialogSwitchMode;
    public static final int reprepareOption1 = com.jaltatia.ipc.R.id.reprepareOption1;
    public static final int reprepareOption2 = com.jaltatia.ipc.R.id.reprepareOption2;
    public static final int reprepareOption3 = com.jaltatia.ipc.R.id.reprepareOption3;
    public static final int reprepareOption4 = com.jaltatia.ipc.R.id.reprepareOption4;
    public static final int reprepareOption5 = com.jaltatia.ipc.R.id.reprepareOption5;
    public static final int reprepareOption6 = com.jaltatia.ipc.R.id.reprepareOption6;
    public static final int reprepareTitle = com.jaltatia.ipc.R.id.reprepareTitle;
    public static final int titleBarLeftImage = com.jaltatia.ipc.R.id.titleBarLeftImage;
}
