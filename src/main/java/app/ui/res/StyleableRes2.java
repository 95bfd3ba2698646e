package app.ui.res;

/** Resource ids of the app, by the names the callers use. */
public final class StyleableRes2 {
    public static final int[] PasswordEdittext = com.jaltatia.ipc.R.styleable.PasswordEdittext;
    public static final int PasswordEdittext_maxLength = com.jaltatia.ipc.R.styleable.PasswordEdittext_maxLength;
    public static final int PasswordEdittext_maxLengthCustom = com.jaltatia.ipc.R.styleable.PasswordEdittext_maxLengthCustom;
    public static final int PasswordEdittext_passwordHint = com.jaltatia.ipc.R.string.PasswordEdittext_passwordHint;
    public static final int PasswordEdittext_wirelessPasswd = com.jaltatia.ipc.R.styleable.PasswordEdittext_wirelessPasswd;
    public static final int[] ProgressButton = com.jaltatia.ipc.R.styleable.ProgressButton;
    public static final int ProgressButton_activeColor = com.jaltatia.ipc.R.styleable.ProgressButton_activeColor;
    public static final int ProgressButton_progress = com.jaltatia.ipc.R.styleable.ProgressButton_progress;
    public static final int ProgressButton_radiusX = com.jaltatia.ipc.R.styleable.ProgressButton_radiusX;
    public static final int ProgressButton_radiusY = com.jaltatia.ipc.R.styleable.ProgressButton_radiusY;
}
