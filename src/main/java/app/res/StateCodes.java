package app.res;

/**
 * Plain int constants for three states, numbered from zero in order.
 */
public class StateCodes {

    /**
     * Code that compares or stores these numbers depends on them staying 0, 1 and 2.
     */
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;
    public static final int STATE_THIRD = 2;

    /** The field id a data binding reports when every field of an observable changed (BR._all). */
    public static final int STATE_ALL = 0;

    /** The binding variable of a list row's bean: item_ai_plug's plugBean (DataBinderMapperImpl's InnerBrLookup 1). */
    public static final int item = 1;

}
