package cloudservice;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IndexBarAttrs {
    public static final int circleColor = R.attr.circleColor;
    public static final int itemHeight = R.attr.itemHeight;
    public static final int normalTextColor = R.attr.normalTextColor;
    public static final int selectedTextColor = R.attr.selectedTextColor;
    public static final int showSelectedCircle = R.attr.showSelectedCircle;
    public static final int textSize = R.attr.textSize;
}
