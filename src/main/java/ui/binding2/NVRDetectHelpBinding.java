/*
 * Binds the NVR detect help layout's root LinearLayout, its title bar and four panel layouts. Both
 * inflate methods end in bind. bind looks up the five views by id under the root in a fixed order
 * and builds the binding only when all are found; otherwise it throws, naming the first id not
 * found.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding for the activity_nvr_detect_help layout: the title bar and the four help panels
 * (network status, channel connection, channel network quality, hard disk disconnect), in the
 * order of the help screen's tags 1..4.
 */
public final class NVRDetectHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout stateContainer1;
    @NonNull
    public final LinearLayout stateContainer2;
    @NonNull
    public final LinearLayout stateContainer3;
    @NonNull
    public final LinearLayout stateContainer4;

    /**
     * Private, so instances come only from bind, after every view has passed its null check.
     */
    private NVRDetectHelpBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull LinearLayout stateContainer1, @NonNull LinearLayout stateContainer2,
            @NonNull LinearLayout stateContainer3, @NonNull LinearLayout stateContainer4) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.stateContainer1 = stateContainer1;
        this.stateContainer2 = stateContainer2;
        this.stateContainer3 = stateContainer3;
        this.stateContainer4 = stateContainer4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent with no attachment, so the layout root gets no layout params from a
     * parent.
     */
    @NonNull
    public static NVRDetectHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NVRDetectHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent yields layout params from it; attaching when the flag is
        // set then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_nvr_detect_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NVRDetectHelpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that, on a break, it still names the view that was
            // not found.
            id = R.id.title_bar;
            // The search covers the root's descendants only; a view with this id on the root
            // itself would not be found.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.nvr_detect_help_network_status_layout;
            LinearLayout stateContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (stateContainer1 == null) {
                break missingId;
            }
            id = R.id.nvr_detect_help_chn_conn_status_layout;
            LinearLayout stateContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (stateContainer2 == null) {
                break missingId;
            }
            id = R.id.nvr_detect_help_chn_network_quality_layout;
            LinearLayout stateContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (stateContainer3 == null) {
                break missingId;
            }
            id = R.id.nvr_detect_help_hard_disk_disconnect_layout;
            LinearLayout stateContainer4 = ViewBindings.findChildViewById(rootView, id);
            if (stateContainer4 == null) {
                break missingId;
            }
            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new NVRDetectHelpBinding((LinearLayout) rootView, titleBar, stateContainer1,
                    stateContainer2, stateContainer3, stateContainer4);
        }
        // Example: if the title bar and the network status panel exist but the channel connection
        // panel does not, id is R.id.nvr_detect_help_chn_conn_status_layout and the message ends
        // in ':id/nvr_detect_help_chn_conn_status_layout'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
