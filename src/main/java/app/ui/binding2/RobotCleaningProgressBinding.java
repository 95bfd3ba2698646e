/*
 * Binds the cleaning progress panel's layout, R.layout.robot_layout_cleaning_progress, to typed
 * view references. inflate turns the layout into a view tree, optionally adds it to a parent, and
 * hands it to bind. bind looks up eleven child views by id and builds the binding. bind can also
 * be called on its own for a tree that already exists, which is how RobotMapHomeBinding binds its
 * included copy of this panel. All references are final and are set once in the private
 * constructor, so a caller gets either a fully populated binding or an exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/** The robot map home's cleaning progress panel (mode, area and time cleaned; pause, resume and end), written from RobotMapHomeActivity's uses. */
public final class RobotCleaningProgressBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts
     * the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cleaningModeTv;

    @NonNull
    public final TextView cleaningAreaTv;

    @NonNull
    public final TextView cleaningTimeTv;

    @NonNull
    public final LinearLayout pauseBtn;

    @NonNull
    public final TextView pauseTv;

    @NonNull
    public final LinearLayout resumeBtn;

    @NonNull
    public final TextView resumeTv;

    @NonNull
    public final LinearLayout endCleanBtn;

    @NonNull
    public final TextView endCleanTv;

    /**
     * Unlike the pause, resume and end-clean buttons, this button has no companion TextView bound.
     */
    @NonNull
    public final LinearLayout endSpotCleanBtn;

    /**
     * Bound as a plain View, so a view of any class with this id passes the lookup.
     */
    @NonNull
    public final View cleanSettingDivider;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
     */
    private RobotCleaningProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView cleaningModeTv, @NonNull TextView cleaningAreaTv, @NonNull TextView cleaningTimeTv, @NonNull LinearLayout pauseBtn, @NonNull TextView pauseTv, @NonNull LinearLayout resumeBtn, @NonNull TextView resumeTv, @NonNull LinearLayout endCleanBtn, @NonNull TextView endCleanTv, @NonNull LinearLayout endSpotCleanBtn, @NonNull View cleanSettingDivider) {
        this.rootView = rootView;
        this.cleaningModeTv = cleaningModeTv;
        this.cleaningAreaTv = cleaningAreaTv;
        this.cleaningTimeTv = cleaningTimeTv;
        this.pauseBtn = pauseBtn;
        this.pauseTv = pauseTv;
        this.resumeBtn = resumeBtn;
        this.resumeTv = resumeTv;
        this.endCleanBtn = endCleanBtn;
        this.endCleanTv = endCleanTv;
        this.endSpotCleanBtn = endSpotCleanBtn;
        this.cleanSettingDivider = cleanSettingDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RobotCleaningProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the root to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RobotCleaningProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent while leaving attachment to the next step. When attachToParent is true, parent
        // must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.robot_layout_cleaning_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RobotCleaningProgressBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id into id before searching, so a break leaves id holding the
        // first id, in this order, that was not found. For example, if both the area and time
        // views are absent, the message names robot_progress_cleaning_area_tv, because the search
        // stops there.
        missingId: {
            id = R.id.robot_progress_cleaning_mode_tv;
            // findChildViewById searches rootView's descendants. The result is cast to the
            // variable's type on assignment, so a view of another class carrying this id throws a
            // ClassCastException instead of breaking out.
            TextView cleaningModeTv = ViewBindings.findChildViewById(rootView, id);
            if (cleaningModeTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_cleaning_area_tv;
            TextView cleaningAreaTv = ViewBindings.findChildViewById(rootView, id);
            if (cleaningAreaTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_cleaning_time_tv;
            TextView cleaningTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (cleaningTimeTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_pause_btn;
            LinearLayout pauseBtn = ViewBindings.findChildViewById(rootView, id);
            if (pauseBtn == null) {
                break missingId;
            }

            id = R.id.robot_progress_pause_tv;
            TextView pauseTv = ViewBindings.findChildViewById(rootView, id);
            if (pauseTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_resume_btn;
            LinearLayout resumeBtn = ViewBindings.findChildViewById(rootView, id);
            if (resumeBtn == null) {
                break missingId;
            }

            id = R.id.robot_progress_resume_tv;
            TextView resumeTv = ViewBindings.findChildViewById(rootView, id);
            if (resumeTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_end_clean_btn;
            LinearLayout endCleanBtn = ViewBindings.findChildViewById(rootView, id);
            if (endCleanBtn == null) {
                break missingId;
            }

            id = R.id.robot_progress_end_clean_tv;
            TextView endCleanTv = ViewBindings.findChildViewById(rootView, id);
            if (endCleanTv == null) {
                break missingId;
            }

            id = R.id.robot_progress_end_spot_clean_btn;
            LinearLayout endSpotCleanBtn = ViewBindings.findChildViewById(rootView, id);
            if (endSpotCleanBtn == null) {
                break missingId;
            }

            id = R.id.robot_progress_clean_setting_divider;
            View cleanSettingDivider = ViewBindings.findChildViewById(rootView, id);
            if (cleanSettingDivider == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout or this cast throws; getRoot's return type
            // depends on it.
            return new RobotCleaningProgressBinding((LinearLayout) rootView, cleaningModeTv, cleaningAreaTv, cleaningTimeTv, pauseBtn, pauseTv, resumeBtn, resumeTv, endCleanBtn, endCleanTv, endSpotCleanBtn, cleanSettingDivider);
        }
        // getResourceName yields the full package:type/entry name, which makes the message point
        // at the exact id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
