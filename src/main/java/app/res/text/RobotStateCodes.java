/*
 * Maps short camel-case names to robot drawable ids in the generated R class, so callers write
 * baseError instead of the resource's full name. Each field is set once at class load, and the
 * fields are ordered by their own names, not by the drawables' names.
 */
package app.res.text;

import com.jaltatia.ipc.R;

/**
 * Icons of the robot's push messages and banners, by the state each tells of (RobotPushMessages' beans).
 */
public final class RobotStateCodes {
    /**
     * Each name is the drawable name with its robot_ prefix removed and turned to camel case:
     * robot_base_error becomes baseError. Renaming a drawable breaks the build on its line until
     * the R reference follows.
     */
    public static final int baseError = R.drawable.robot_base_error;
    public static final int blockedPathRoute = R.drawable.robot_blocked_path_route;
    public static final int childLock = R.drawable.robot_child_lock;
    /**
     * Pairs such as childLockImage and childLockImageTwo point at two separate drawables; the
     * caller chooses which of the two to show.
     */
    public static final int childLockImage = R.drawable.robot_child_lock_image;
    public static final int childLockImageTwo = R.drawable.robot_child_lock_image_two;
    public static final int cleanFinishedReturn = R.drawable.robot_clean_finished_return;
    public static final int cleanPathBlocked = R.drawable.robot_clean_path_blocked;
    public static final int cleanRecharge = R.drawable.robot_clean_recharge;
    public static final int collectDustImage = R.drawable.robot_collect_dust_image;
    public static final int dustCollecting = R.drawable.robot_dust_collecting;
    public static final int homeCleanImage = R.drawable.robot_home_clean_image;
    public static final int homeCleanImageTwo = R.drawable.robot_home_clean_image_two;
    public static final int inlineIconOne = R.drawable.robot_inline_icon_one;
    public static final int inlineIconTwo = R.drawable.robot_inline_icon_two;
    public static final int lowBatteryReturn = R.drawable.robot_low_battery_return;
    public static final int mapBuildReturn = R.drawable.robot_map_build_return;
    public static final int mopWashing = R.drawable.robot_mop_washing;
    public static final int partCleanImage = R.drawable.robot_part_clean_image;
    public static final int pumpWaterImage = R.drawable.robot_pump_water_image;
    public static final int rechargeComplete = R.drawable.robot_recharge_complete;
    public static final int rechargeImage = R.drawable.robot_recharge_image;
    public static final int rechargeImageTwo = R.drawable.robot_recharge_image_two;
    /**
     * The same rule holds here: robot_robot_error minus the prefix gives robotError, so the
     * doubled word in the resource name is expected.
     */
    public static final int robotError = R.drawable.robot_robot_error;
    public static final int stopCleanImage = R.drawable.robot_stop_clean_image;
    public static final int stopCleanImageTwo = R.drawable.robot_stop_clean_image_two;
    public static final int stopRechargeImage = R.drawable.robot_stop_recharge_image;
    public static final int stopRechargeImageTwo = R.drawable.robot_stop_recharge_image_two;
    public static final int washMopImage = R.drawable.robot_wash_mop_image;
    public static final int waterTankState = R.drawable.robot_water_tank_state;
}
