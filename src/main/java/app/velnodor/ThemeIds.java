/*
 * Holds four theme ids as literals; the last three are consecutive values, 2131756431 to
 * 2131756433.
 */
package app.velnodor;

public final class ThemeIds {
    public static final int themeDefault = 2131755296;
    public static final int themeLight = 2131756431;
    public static final int themeDark = 2131756432;
    public static final int themeFullscreen = 2131756433;
}
