/*
 * Copies ids from R.array into constants of the same names, so callers reach these arrays through
 * this class. Each field is a static final int holding the id that R.array gives the matching
 * name.
 */
package app.motor;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayResIds {
    public static final int ai_assistant_enid = R.array.ai_assistant_enid;
    public static final int cloud_reminder_enid = R.array.cloud_reminder_enid;
    public static final int cloud_space_enid = R.array.cloud_space_enid;
    public static final int cloud_storage_enid = R.array.cloud_storage_enid;
    public static final int cloud_video_enid = R.array.cloud_video_enid;
    public static final int flow_card_enid = R.array.flow_card_enid;
    public static final int paid_share_service_enid = R.array.paid_share_service_enid;
    public static final int playback_enid = R.array.playback_enid;
    public static final int preview_enid = R.array.preview_enid;
    /**
     * These names keep the resources' own spelling, camelCase or snake_case, because each must
     * match its R.array field.
     */
    public static final int timeAxisScaleRatio = R.array.timeAxisScaleRatio;
    public static final int timeLabels = R.array.timeLabels;
    public static final int time_axis_labels = R.array.time_axis_labels;
    public static final int time_axis_segment_sizes = R.array.time_axis_segment_sizes;
    public static final int time_axis_tick_sizes = R.array.time_axis_tick_sizes;
    public static final int time_axis_tick_sizes_land = R.array.time_axis_tick_sizes_land;
    public static final int time_axis_zoom_breakpoints = R.array.time_axis_zoom_breakpoints;
    public static final int time_axis_zoom_steps = R.array.time_axis_zoom_steps;
}
