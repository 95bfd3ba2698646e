/*
 * Holds color resource ids from R.color; each is an id to be resolved through a Context or
 * Resources color lookup before drawing.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ResourceColors {
    public static final int buttonText = R.color.buttonText;
    public static final int contentText = R.color.contentText;
    public static final int dialogError = R.color.dialogError;
    /**
     * getColor is a color entry's name, not a method; like the others it is an int id.
     */
    public static final int getColor = R.color.getColor;
    public static final int hintText = R.color.hintText;
    /**
     * The leftHintText group has a plain, AlignEnd, Error, Focused and Unfocused entry, and the
     * underHintText and underLine groups below follow a similar state split; a caller picks the id
     * for the current state.
     */
    public static final int leftHintText = R.color.leftHintText;
    public static final int leftHintTextAlignEnd = R.color.leftHintTextAlignEnd;
    public static final int leftHintTextError = R.color.leftHintTextError;
    public static final int leftHintTextFocused = R.color.leftHintTextFocused;
    public static final int leftHintTextUnfocused = R.color.leftHintTextUnfocused;
    public static final int rightHintText = R.color.rightHintText;
    public static final int thirdButtonText = R.color.thirdButtonText;
    public static final int underHintBackground = R.color.underHintBackground;
    public static final int underHintTextError = R.color.underHintTextError;
    public static final int underHintTextFocused = R.color.underHintTextFocused;
    public static final int underHintTextNormal = R.color.underHintTextNormal;
    public static final int underHintTextUnfocused = R.color.underHintTextUnfocused;
    public static final int underLineError = R.color.underLineError;
    public static final int underLineFocused = R.color.underLineFocused;
    public static final int underLineNormal = R.color.underLineNormal;
}
