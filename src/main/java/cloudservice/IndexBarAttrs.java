package cloudservice;

/** Resource ids of the app, by the names the callers use. */
public final class IndexBarAttrs {
    public static final int circleColor = com.jaltatia.ipc.R.attr.circleColor;
    public static final int itemHeight = com.jaltatia.ipc.R.attr.itemHeight;
    public static final int normalTextColor = com.jaltatia.ipc.R.attr.normalTextColor;
    public static final int selectedTextColor = com.jaltatia.ipc.R.attr.selectedTextColor;
    public static final int showSelectedCircle = com.jaltatia.ipc.R.attr.showSelectedCircle;
    public static final int textSize = com.jaltatia.ipc.R.attr.textSize;
}
