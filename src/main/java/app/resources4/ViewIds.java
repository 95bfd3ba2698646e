/*
 * Holds view id constants: four fixed integers in camel case and four underscore-named aliases of
 * ids from another module's generated R class. The alias values come from that class, so they need
 * not equal the fixed constants with similar names.
 */
package app.resources4;

public final class ViewIds {
    public static final int viewTitle = 2131300480;
    public static final int viewSubtitle = 2131300485;
    public static final int viewContent = 2131306345;
    public static final int viewFooter = 2131307012;
    public static final int view_content = com.jaltatia.ipc.R.id.view_content;
    public static final int view_footer = com.jaltatia.ipc.R.id.view_footer;
    public static final int view_subtitle = com.jaltatia.ipc.R.id.view_subtitle;
    public static final int view_title = com.jaltatia.ipc.R.id.view_title;
}
