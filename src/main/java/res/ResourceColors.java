package res;

/** Resource ids of the app, by the names the callers use. */
public final class ResourceColors {
    public static final int buttonText = com.jaltatia.ipc.R.color.buttonText;
    public static final int contentText = com.jaltatia.ipc.R.color.contentText;
    public static final int dialogError = com.jaltatia.ipc.R.color.dialogError;
    public static final int getColor = com.jaltatia.ipc.R.color.getColor;
    public static final int hintText = com.jaltatia.ipc.R.color.hintText;
    public static final int leftHintText = com.jaltatia.ipc.R.color.leftHintText;
    public static final int leftHintTextAlignEnd = com.jaltatia.ipc.R.color.leftHintTextAlignEnd;
    public static final int leftHintTextError = com.jaltatia.ipc.R.color.leftHintTextError;
    public static final int leftHintTextFocused = com.jaltatia.ipc.R.color.leftHintTextFocused;
    public static final int leftHintTextUnfocused = com.jaltatia.ipc.R.color.leftHintTextUnfocused;
    public static final int rightHintText = com.jaltatia.ipc.R.color.rightHintText;
    public static final int thirdButtonText = com.jaltatia.ipc.R.color.thirdButtonText;
    public static final int underHintBackground = com.jaltatia.ipc.R.color.underHintBackground;
    public static final int underHintTextError = com.jaltatia.ipc.R.color.underHintTextError;
    public static final int underHintTextFocused = com.jaltatia.ipc.R.color.underHintTextFocused;
    public static final int underHintTextNormal = com.jaltatia.ipc.R.color.underHintTextNormal;
    public static final int underHintTextUnfocused = com.jaltatia.ipc.R.color.underHintTextUnfocused;
    public static final int underLineError = com.jaltatia.ipc.R.color.underLineError;
    public static final int underLineFocused = com.jaltatia.ipc.R.color.underLineFocused;
    public static final int underLineNormal = com.jaltatia.ipc.R.color.underLineNormal;
}
