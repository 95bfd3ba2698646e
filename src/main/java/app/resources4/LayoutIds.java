/*
 * Holds layout id constants: two fixed integers and two that alias ids from another module's
 * generated R class.
 */
package app.resources4;

public final class LayoutIds {
    public static final int layoutMain = 2131492927;
    public static final int layoutItem = 2131493459;
    public static final int layout_item = com.jaltatia.ipc.R.layout.layout_item;
    public static final int layout_main = com.jaltatia.ipc.R.layout.layout_main;
}
