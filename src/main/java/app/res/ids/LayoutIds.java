/*
 * Layout resource ids: four fixed integer literals and three aliases copied from another module's
 * R.layout values. Because the fields are static final, the aliases are fixed when the class
 * initializes.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int first = 2131493369;
    public static final int second = 2131493584;
    public static final int third = 2131493773;
    public static final int fourth = 2131493774;
    public static final int linkageHeader = com.jaltatia.ipc.R.layout.linkageHeader;
    public static final int linkageItem = com.jaltatia.ipc.R.layout.linkageItem;
    public static final int linkage_choose_add_type_dialog = com.jaltatia.ipc.R.layout.linkage_choose_add_type_dialog;
}
