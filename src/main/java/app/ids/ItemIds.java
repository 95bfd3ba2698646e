package app.ids;

/**
 * Compile-time int constants; Java inlines them into callers, so a changed value reaches them only
 * once they are recompiled.
 */
public final class ItemIds {

    public static final int itemIdA = 2130903124;
    public static final int itemIdB = 2130903128;
    public static final int itemIdC = 2130903129;
    public static final int itemIdD = 2130903066;
}
