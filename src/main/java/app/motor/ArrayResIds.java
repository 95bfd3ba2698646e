package app.motor;

/** Resource ids of the app, by the names the callers use. */
public final class ArrayResIds {
    public static final int ai_assistant_enid = com.jaltatia.ipc.R.array.ai_assistant_enid;
    public static final int cloud_reminder_enid = com.jaltatia.ipc.R.array.cloud_reminder_enid;
    public static final int cloud_space_enid = com.jaltatia.ipc.R.array.cloud_space_enid;
    public static final int cloud_storage_enid = com.jaltatia.ipc.R.array.cloud_storage_enid;
    public static final int cloud_video_enid = com.jaltatia.ipc.R.array.cloud_video_enid;
    public static final int flow_card_enid = com.jaltatia.ipc.R.array.flow_card_enid;
    public static final int paid_share_service_enid = com.jaltatia.ipc.R.array.paid_share_service_enid;
    public static final int playback_enid = com.jaltatia.ipc.R.array.playback_enid;
    public static final int preview_enid = com.jaltatia.ipc.R.array.preview_enid;
    public static final int timeAxisScaleRatio = com.jaltatia.ipc.R.array.timeAxisScaleRatio;
    public static final int timeLabels = com.jaltatia.ipc.R.array.timeLabels;
    public static final int time_axis_labels = com.jaltatia.ipc.R.array.time_axis_labels;
    public static final int time_axis_segment_sizes = com.jaltatia.ipc.R.array.time_axis_segment_sizes;
    public static final int time_axis_tick_sizes = com.jaltatia.ipc.R.array.time_axis_tick_sizes;
    public static final int time_axis_tick_sizes_land = com.jaltatia.ipc.R.array.time_axis_tick_sizes_land;
    public static final int time_axis_zoom_breakpoints = com.jaltatia.ipc.R.array.time_axis_zoom_breakpoints;
    public static final int time_axis_zoom_steps = com.jaltatia.ipc.R.array.time_axis_zoom_steps;
}
