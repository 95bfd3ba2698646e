/*
 * Collects resource IDs used for text: three fixed literal constants plus aliases into an external
 * R class. Most aliases point at string resources, but the two dialog animation entries point at
 * style resources. Callers must pass those where a style ID is expected, not to a string lookup.
 */
package app.res.ids4;

public final class StringIds {
    public static final int string7f110380 = 0x7f110380;

    public static final int string7f1103b4 = 0x7f1103b4;

    public static final int string7f1103b5 = 0x7f1103b5;
    public static final int device_previous_configured = com.jaltatia.ipc.R.string.device_previous_configured;
    /**
     * Style ID, not a string ID, despite sitting in this class.
     */
    public static final int landscape_dialog_animation = com.jaltatia.ipc.R.style.landscape_dialog_animation;
    public static final int month_day = com.jaltatia.ipc.R.string.month_day;
    public static final int playback_today = com.jaltatia.ipc.R.string.playback_today;
    /**
     * Also a style ID, the portrait counterpart of the landscape entry.
     */
    public static final int portrait_dialog_animation = com.jaltatia.ipc.R.style.portrait_dialog_animation;
    public static final int track_cloud_playback_filter_moving_object = com.jaltatia.ipc.R.string.track_cloud_playback_filter_moving_object;
    public static final int track_cloud_playback_switch_time_period = com.jaltatia.ipc.R.string.track_cloud_playback_switch_time_period;
    public static final int track_enter_cloud_playback_list = com.jaltatia.ipc.R.string.track_enter_cloud_playback_list;
    public static final int track_enter_cloud_playback_view_mode = com.jaltatia.ipc.R.string.track_enter_cloud_playback_view_mode;
    public static final int track_filter_event_type = com.jaltatia.ipc.R.string.track_filter_event_type;
}
