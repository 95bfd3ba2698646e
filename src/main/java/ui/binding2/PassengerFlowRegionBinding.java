/*
 * Holds typed references to the views of the passenger_flow_region_screen layout so a screen can
 * reach them without doing its own lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or hands an already inflated root to bind. bind
 * resolves each id below the root in a fixed order and throws at the first required view it cannot
 * find, so a binding object exists only once every required view is present. All fields are final
 * and set once by the private constructor, so the references stay fixed for the binding's
 * lifetime.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * View binding of the passenger flow region screen (SettingPassengerFlowRegionActivity): the title bar, the
 * preview container the area and the line are drawn over, the area, line and reset-line tabs, the edit and
 * read-only tips, the help text, the full screen switches and the delete entry (absent where the region is the
 * full frame's).
 */
public final class PassengerFlowRegionBinding implements ViewBinding {
    /**
     * The inflated root, kept private and reached through getRoot; bind casts the view it is given
     * to ConstraintLayout, so a layout whose root has another type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every field from here through exitFullScreenTv is required: bind throws before construction
     * if any of them is missing, so callers may use them without null checks.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout regionContainer;

    @NonNull
    public final LinearLayout areaTabLayout;

    @NonNull
    public final ImageView areaTabIv;

    @NonNull
    public final TextView areaTabTv;

    @NonNull
    public final LinearLayout lineTabLayout;

    @NonNull
    public final ImageView lineTabIv;

    @NonNull
    public final TextView lineTabTv;

    @NonNull
    public final LinearLayout resetLineLayout;

    @NonNull
    public final ImageView resetLineIv;

    @NonNull
    public final TextView resetLineTv;

    @NonNull
    public final LinearLayout editTipLayout;

    @NonNull
    public final LinearLayout readOnlyTipLayout;

    @NonNull
    public final TextView helpTv;

    @NonNull
    public final ImageView fullScreenIv;

    @NonNull
    public final ImageView exitFullScreenIv;

    @NonNull
    public final TextView exitFullScreenTv;

    /**
     * The only nullable field: bind passes on the lookup result for
     * setting_passenger_delete_area_tv without checking it, so it is null whenever the layout in
     * use has no such view, and each caller must test it before use.
     */
    @Nullable
    public final TextView settingPassengerDeleteAreaTv;

    /**
     * Private, so instances come only from bind, after the required views have been checked; the
     * constructor itself just stores the references.
     */
    private PassengerFlowRegionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull FrameLayout regionContainer,
            @NonNull LinearLayout areaTabLayout,
            @NonNull ImageView areaTabIv,
            @NonNull TextView areaTabTv,
            @NonNull LinearLayout lineTabLayout,
            @NonNull ImageView lineTabIv,
            @NonNull TextView lineTabTv,
            @NonNull LinearLayout resetLineLayout,
            @NonNull ImageView resetLineIv,
            @NonNull TextView resetLineTv,
            @NonNull LinearLayout editTipLayout,
            @NonNull LinearLayout readOnlyTipLayout,
            @NonNull TextView helpTv,
            @NonNull ImageView fullScreenIv,
            @NonNull ImageView exitFullScreenIv,
            @NonNull TextView exitFullScreenTv,
            @Nullable TextView settingPassengerDeleteAreaTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.regionContainer = regionContainer;
        this.areaTabLayout = areaTabLayout;
        this.areaTabIv = areaTabIv;
        this.areaTabTv = areaTabTv;
        this.lineTabLayout = lineTabLayout;
        this.lineTabIv = lineTabIv;
        this.lineTabTv = lineTabTv;
        this.resetLineLayout = resetLineLayout;
        this.resetLineIv = resetLineIv;
        this.resetLineTv = resetLineTv;
        this.editTipLayout = editTipLayout;
        this.readOnlyTipLayout = readOnlyTipLayout;
        this.helpTv = helpTv;
        this.fullScreenIv = fullScreenIv;
        this.exitFullScreenIv = exitFullScreenIv;
        this.exitFullScreenTv = exitFullScreenTv;
        this.settingPassengerDeleteAreaTv = settingPassengerDeleteAreaTv;
    }

    /**
     * Returns the same root instance bind received, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's own
     * layout width and height attributes take effect only once some parent adds it.
     */
    @NonNull
    public static PassengerFlowRegionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only so the root's layout attributes become layout
     * params for that parent type; attachToRoot stays false so inflate returns the new root rather
     * than the parent, and attaching happens separately below.
     */
    @NonNull
    public static PassengerFlowRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.passenger_flow_region_screen, parent, false);
        // With attachToParent true the parent must not be null, since addView is called on it
        // directly; with false it may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view but the delete entry is required; id holds the one whose lookup failed. */
    @NonNull
    public static PassengerFlowRegionBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the latest lookup, so after a break it names the view
        // that was missing.
        int id;
        // Labeled block used as a forward jump: each failed check breaks out to the throw below,
        // while success returns from inside the block, so the code after the block runs only on
        // failure.
        missingId: {
            id = R.id.passenger_flow_region_title_bar;
            // Looks the id up among the views below rootView; the assignment to a typed local also
            // casts, so a view of the wrong type under this id throws ClassCastException rather
            // than a missing-view error.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.region_container;
            FrameLayout regionContainer = ViewBindings.findChildViewById(rootView, id);
            if (regionContainer == null) {
                break missingId;
            }
            id = R.id.passenger_flow_area_tab_layout;
            LinearLayout areaTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (areaTabLayout == null) {
                break missingId;
            }
            id = R.id.passenger_flow_area_tab_iv;
            ImageView areaTabIv = ViewBindings.findChildViewById(rootView, id);
            if (areaTabIv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_area_tab_tv;
            TextView areaTabTv = ViewBindings.findChildViewById(rootView, id);
            if (areaTabTv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_line_tab_layout;
            LinearLayout lineTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (lineTabLayout == null) {
                break missingId;
            }
            id = R.id.passenger_flow_line_tab_iv;
            ImageView lineTabIv = ViewBindings.findChildViewById(rootView, id);
            if (lineTabIv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_line_tab_tv;
            TextView lineTabTv = ViewBindings.findChildViewById(rootView, id);
            if (lineTabTv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_reset_line_layout;
            LinearLayout resetLineLayout = ViewBindings.findChildViewById(rootView, id);
            if (resetLineLayout == null) {
                break missingId;
            }
            id = R.id.passenger_flow_reset_line_iv;
            ImageView resetLineIv = ViewBindings.findChildViewById(rootView, id);
            if (resetLineIv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_reset_line_tv;
            TextView resetLineTv = ViewBindings.findChildViewById(rootView, id);
            if (resetLineTv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_edit_tip_layout;
            LinearLayout editTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (editTipLayout == null) {
                break missingId;
            }
            id = R.id.passenger_flow_read_only_tip_layout;
            LinearLayout readOnlyTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (readOnlyTipLayout == null) {
                break missingId;
            }
            id = R.id.helpTv;
            TextView helpTv = ViewBindings.findChildViewById(rootView, id);
            if (helpTv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_full_screen_iv;
            ImageView fullScreenIv = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenIv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_exit_full_screen_iv;
            ImageView exitFullScreenIv = ViewBindings.findChildViewById(rootView, id);
            if (exitFullScreenIv == null) {
                break missingId;
            }
            id = R.id.passenger_flow_exit_full_screen_tv;
            TextView exitFullScreenTv = ViewBindings.findChildViewById(rootView, id);
            if (exitFullScreenTv == null) {
                break missingId;
            }
            // Looked up last and never checked, so a missing delete entry never makes bind throw.
            id = R.id.setting_passenger_delete_area_tv;
            TextView settingPassengerDeleteAreaTv = ViewBindings.findChildViewById(rootView, id);
            // Argument order must match the constructor's parameter list; several neighbouring
            // parameters share a type, so a swap would still compile and bind the wrong view.
            return new PassengerFlowRegionBinding((ConstraintLayout) rootView, titleBar, regionContainer, areaTabLayout, areaTabIv, areaTabTv, lineTabLayout, lineTabIv, lineTabTv, resetLineLayout, resetLineIv, resetLineTv, editTipLayout, readOnlyTipLayout, helpTv, fullScreenIv, exitFullScreenIv, exitFullScreenTv, settingPassengerDeleteAreaTv);
        }
        // getResourceName turns the failing id into its full package:type/name form for the
        // message; for example, a layout without the help text reaches this point with id equal to
        // R.id.helpTv, and the message names helpTv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
