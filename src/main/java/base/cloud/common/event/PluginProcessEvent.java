package base.cloud.common.event;

import android.app.Activity;

/** A plugin action started (with the screen it runs for) or the plugin queue went idle (false, null). */
public class PluginProcessEvent {
    public final boolean processing;
    public final Activity activity;

    public PluginProcessEvent(boolean processing, Activity activity) {
        this.processing = processing;
        this.activity = activity;
    }

    /** The plugin screens show their waiting dialog while an action runs. */
    public boolean isShow() {
        return processing;
    }

    public boolean isDialogShowing() {
        return processing;
    }

    public Activity getActivity() {
        return activity;
    }
}
