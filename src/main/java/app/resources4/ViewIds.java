package app.resources4;

/**
 * Holds generated view id constants.
 */
public final class ViewIds {
    public static final int viewTitle = 2131300480;
    public static final int viewSubtitle = 2131300485;
    public static final int viewContent = 2131306345;
    public static final int viewFooter = 2131307012;
}
