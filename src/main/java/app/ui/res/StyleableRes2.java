/*
 * Re-exports two styleable attribute sets and their indexes under the same names, for reading
 * custom attributes without R.
 */
package app.ui.res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleableRes2 {
    /**
     * The int[] is the attribute set passed to obtainStyledAttributes; the PasswordEdittext_ ints
     * below are positions in the TypedArray it returns, not attribute ids.
     */
    public static final int[] PasswordEdittext = R.styleable.PasswordEdittext;
    public static final int PasswordEdittext_maxLength = R.styleable.PasswordEdittext_maxLength;
    public static final int PasswordEdittext_maxLengthCustom = R.styleable.PasswordEdittext_maxLengthCustom;
    public static final int PasswordEdittext_passwordHint = R.styleable.PasswordEdittext_passwordHint;
    public static final int PasswordEdittext_wirelessPasswd = R.styleable.PasswordEdittext_wirelessPasswd;
    /**
     * Same pattern: ProgressButton goes with the ProgressButton_ indexes only, never with the
     * indexes of the other set.
     */
    public static final int[] ProgressButton = R.styleable.ProgressButton;
    public static final int ProgressButton_activeColor = R.styleable.ProgressButton_activeColor;
    public static final int ProgressButton_progress = R.styleable.ProgressButton_progress;
    public static final int ProgressButton_radiusX = R.styleable.ProgressButton_radiusX;
    public static final int ProgressButton_radiusY = R.styleable.ProgressButton_radiusY;
}
