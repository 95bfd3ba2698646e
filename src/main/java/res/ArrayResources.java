package res;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayResources {
    public static final int people_filter_accessory = com.jaltatia.ipc.R.array.people_filter_accessory;
}
