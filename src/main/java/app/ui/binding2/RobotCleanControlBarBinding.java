/*
 * Binds the robot clean control bar layout to its LinearLayout root and eight required child
 * views. These are the clean mode button with its icon and text, the clean method icon and text,
 * the clean parameter button, the selected area count text and the start button. Both inflate
 * overloads go through bind, which checks each id in a fixed order. bind calls the private
 * constructor only when all eight are found and otherwise throws a NullPointerException naming the
 * first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** The robot map home's clean control bar (clean mode, clean parameters, selected area count, start), written from RobotMapHomeActivity's uses. */
public final class RobotCleanControlBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cleanModeBtn;

    @NonNull
    public final ImageView cleanModeIv;

    @NonNull
    public final TextView cleanModeTv;

    @NonNull
    public final ImageView cleanMethodIv;

    @NonNull
    public final TextView cleanMethodTv;

    @NonNull
    public final LinearLayout cleanParamBtn;

    @NonNull
    public final TextView selectedAreaCountTv;

    @NonNull
    public final TextView startCleanBtn;

    /**
     * Private, so instances come only from bind with every view already found.
     */
    private RobotCleanControlBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cleanModeBtn, @NonNull ImageView cleanModeIv, @NonNull TextView cleanModeTv, @NonNull ImageView cleanMethodIv, @NonNull TextView cleanMethodTv, @NonNull LinearLayout cleanParamBtn, @NonNull TextView selectedAreaCountTv, @NonNull TextView startCleanBtn) {
        this.rootView = rootView;
        this.cleanModeBtn = cleanModeBtn;
        this.cleanModeIv = cleanModeIv;
        this.cleanModeTv = cleanModeTv;
        this.cleanMethodIv = cleanMethodIv;
        this.cleanMethodTv = cleanMethodTv;
        this.cleanParamBtn = cleanParamBtn;
        this.selectedAreaCountTv = selectedAreaCountTv;
        this.startCleanBtn = startCleanBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RobotCleanControlBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RobotCleanControlBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here so that inflate returns the bar's own root for bind;
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.robot_layout_clean_control_bar, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RobotCleanControlBarBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this labeled block with id naming the missing view. The
        // constructor call at the block's end returns, so the lines after the block run only on a
        // miss.
        missingId: {
            id = R.id.robot_control_clean_mode_btn;
            LinearLayout cleanModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (cleanModeBtn == null) {
                break missingId;
            }

            id = R.id.robot_control_clean_mode_iv;
            ImageView cleanModeIv = ViewBindings.findChildViewById(rootView, id);
            if (cleanModeIv == null) {
                break missingId;
            }

            id = R.id.robot_control_clean_mode_tv;
            TextView cleanModeTv = ViewBindings.findChildViewById(rootView, id);
            if (cleanModeTv == null) {
                break missingId;
            }

            id = R.id.robot_control_clean_method_iv;
            ImageView cleanMethodIv = ViewBindings.findChildViewById(rootView, id);
            if (cleanMethodIv == null) {
                break missingId;
            }

            id = R.id.robot_control_clean_method_tv;
            TextView cleanMethodTv = ViewBindings.findChildViewById(rootView, id);
            if (cleanMethodTv == null) {
                break missingId;
            }

            id = R.id.robot_control_clean_param_btn;
            LinearLayout cleanParamBtn = ViewBindings.findChildViewById(rootView, id);
            if (cleanParamBtn == null) {
                break missingId;
            }

            id = R.id.robot_control_selected_area_count_tv;
            TextView selectedAreaCountTv = ViewBindings.findChildViewById(rootView, id);
            if (selectedAreaCountTv == null) {
                break missingId;
            }

            // startCleanBtn is taken as a TextView, so the view with this id must be a TextView or
            // a subclass, or the assignment throws ClassCastException.
            id = R.id.robot_control_start_clean_btn;
            TextView startCleanBtn = ViewBindings.findChildViewById(rootView, id);
            if (startCleanBtn == null) {
                break missingId;
            }

            // The cast assumes the bar's root is a LinearLayout.
            return new RobotCleanControlBarBinding((LinearLayout) rootView, cleanModeBtn, cleanModeIv, cleanModeTv, cleanMethodIv, cleanMethodTv, cleanParamBtn, selectedAreaCountTv, startCleanBtn);
        }
        // getResourceName gives the id's full package:type/name text, so the message shows which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
