package themeres;

/** Resource ids of the app, by the names the callers use. */
public final class ThemeResources {
    public static final int getColorStateList = com.jaltatia.ipc.R.color.getColorStateList;
}
