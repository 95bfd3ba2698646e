/*
 * Names three fixed int constants: titleColor, dividerColor and accentColor.
 */
package app.resources3;

final public class ResIds {
    public static final int titleColor = 2131099720;

    public static final int dividerColor = 2131099723;

    public static final int accentColor = 2131099810;
}
