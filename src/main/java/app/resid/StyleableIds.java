/*
 * Re-exports two declare-styleable groups from the generated R class. Each int[] lists a custom
 * view's attributes, and the int fields after it are indexes into that array.
 */
package app.resid;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class StyleableIds {
    /**
     * Pass this array to obtainStyledAttributes and read the resulting TypedArray only with the
     * matching PassengerFlowRangeBelt_ indexes, because an index from the RobotMapBottomBanner
     * group means nothing here.
     */
    public static final int[] PassengerFlowRangeBelt = R.styleable.PassengerFlowRangeBelt;
    public static final int PassengerFlowRangeBelt_lineColor = R.styleable.PassengerFlowRangeBelt_lineColor;
    public static final int PassengerFlowRangeBelt_lineWidth = R.styleable.PassengerFlowRangeBelt_lineWidth;
    public static final int PassengerFlowRangeBelt_showScale = R.styleable.PassengerFlowRangeBelt_showScale;
    public static final int PassengerFlowRangeBelt_tickLength = R.styleable.PassengerFlowRangeBelt_tickLength;
    public static final int PassengerFlowRangeBelt_tickSpacing = R.styleable.PassengerFlowRangeBelt_tickSpacing;
    public static final int[] RobotMapBottomBanner = R.styleable.RobotMapBottomBanner;
    public static final int RobotMapBottomBanner_centerText = R.styleable.RobotMapBottomBanner_centerText;
    public static final int RobotMapBottomBanner_leftIcon = R.styleable.RobotMapBottomBanner_leftIcon;
    public static final int RobotMapBottomBanner_rightIcon = R.styleable.RobotMapBottomBanner_rightIcon;
    public static final int RobotMapBottomBanner_subText = R.styleable.RobotMapBottomBanner_subText;
}
