package app.resid;

/** Resource ids of the app, by the names the callers use. */
public final class StyleableIds {
    public static final int[] PassengerFlowRangeBelt = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt;
    public static final int PassengerFlowRangeBelt_lineColor = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt_lineColor;
    public static final int PassengerFlowRangeBelt_lineWidth = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt_lineWidth;
    public static final int PassengerFlowRangeBelt_showScale = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt_showScale;
    public static final int PassengerFlowRangeBelt_tickLength = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt_tickLength;
    public static final int PassengerFlowRangeBelt_tickSpacing = com.jaltatia.ipc.R.styleable.PassengerFlowRangeBelt_tickSpacing;
    public static final int[] RobotMapBottomBanner = com.jaltatia.ipc.R.styleable.RobotMapBottomBanner;
    public static final int RobotMapBottomBanner_centerText = com.jaltatia.ipc.R.string.RobotMapBottomBanner_centerText;
    public static final int RobotMapBottomBanner_leftIcon = com.jaltatia.ipc.R.styleable.RobotMapBottomBanner_leftIcon;
    public static final int RobotMapBottomBanner_rightIcon = com.jaltatia.ipc.R.styleable.RobotMapBottomBanner_rightIcon;
    public static final int RobotMapBottomBanner_subText = com.jaltatia.ipc.R.string.RobotMapBottomBanner_subText;
}
