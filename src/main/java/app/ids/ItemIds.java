/*
 * Collects seven int identifiers under shared names: four written as literals and three copied
 * from array constants declared elsewhere, all compile-time values callers can read directly.
 */
package app.ids;

public final class ItemIds {

    public static final int itemIdA = 2130903124;
    public static final int itemIdB = 2130903128;
    public static final int itemIdC = 2130903129;
    public static final int itemIdD = 2130903066;
    public static final int favorite_tab_titles = com.jaltatia.ipc.R.array.favorite_tab_titles;
    public static final int information_type_array = com.jaltatia.ipc.R.array.information_type_array;
    public static final int information_type_name_array = com.jaltatia.ipc.R.array.information_type_name_array;
}
