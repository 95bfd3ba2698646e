/*
 * Names drawable resource ids from R.drawable; a caller passes one to setImageResource or resolves
 * it through ContextCompat.getDrawable, and the id alone carries no image.
 */
package res;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class RobotDrawables {
    public static final int areaRightBottomIcon = R.drawable.areaRightBottomIcon;
    /**
     * Battery icons exist for exactly seven levels, 0, 10, 20, 50, 70, 90 and 100, with a charging
     * twin for each; a level between them, such as 35, has no icon of its own and must be mapped
     * to one of these.
     */
    public static final int battery_0 = R.drawable.battery_0;
    public static final int battery_10 = R.drawable.battery_10;
    /**
     * Fields are in text order, so battery_100 sits before battery_20; field order is not level
     * order.
     */
    public static final int battery_100 = R.drawable.battery_100;
    public static final int battery_20 = R.drawable.battery_20;
    public static final int battery_50 = R.drawable.battery_50;
    public static final int battery_70 = R.drawable.battery_70;
    public static final int battery_90 = R.drawable.battery_90;
    public static final int battery_charging_0 = R.drawable.battery_charging_0;
    public static final int battery_charging_10 = R.drawable.battery_charging_10;
    public static final int battery_charging_100 = R.drawable.battery_charging_100;
    public static final int battery_charging_20 = R.drawable.battery_charging_20;
    public static final int battery_charging_50 = R.drawable.battery_charging_50;
    public static final int battery_charging_70 = R.drawable.battery_charging_70;
    public static final int battery_charging_90 = R.drawable.battery_charging_90;
    public static final int bg_breakpoint_clean_tips = R.drawable.bg_breakpoint_clean_tips;
    public static final int bg_forbid_area_tips = R.drawable.bg_forbid_area_tips;
    public static final int bg_preview_entrance_tips = R.drawable.bg_preview_entrance_tips;
    public static final int checkbox_selector = R.drawable.checkbox_selector;
    public static final int editableAnchorIcon = R.drawable.editableAnchorIcon;
    public static final int forbidLeftBottomIcon = R.drawable.forbidLeftBottomIcon;
    public static final int forbidRightTopIcon = R.drawable.forbidRightTopIcon;
    /**
     * Five icon_clean_method entries and three icon_mode entries follow; each is a separate
     * drawable picked by name.
     */
    public static final int icon_clean_method_custom = R.drawable.icon_clean_method_custom;
    public static final int icon_clean_method_mop = R.drawable.icon_clean_method_mop;
    public static final int icon_clean_method_sweep = R.drawable.icon_clean_method_sweep;
    public static final int icon_clean_method_sweep_and_mop = R.drawable.icon_clean_method_sweep_and_mop;
    public static final int icon_clean_method_sweep_then_mop = R.drawable.icon_clean_method_sweep_then_mop;
    /**
     * icon_create_map and icon_create_map_shared are two separate drawables.
     */
    public static final int icon_create_map = R.drawable.icon_create_map;
    public static final int icon_create_map_shared = R.drawable.icon_create_map_shared;
    public static final int icon_mode_area = R.drawable.icon_mode_area;
    public static final int icon_mode_marquee = R.drawable.icon_mode_marquee;
    public static final int icon_mode_whole = R.drawable.icon_mode_whole;
    /**
     * icon_recharge and icon_stop_recharge are a pair of separate ids, one for each action.
     */
    public static final int icon_recharge = R.drawable.icon_recharge;
    public static final int icon_setting = R.drawable.icon_setting;
    public static final int icon_stop_recharge = R.drawable.icon_stop_recharge;
}
