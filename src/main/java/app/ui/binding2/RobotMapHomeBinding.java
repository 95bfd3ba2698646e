/*
 * Binds the robot map home screen's layout, R.layout.robot_activity_map_home, whose root is a
 * FrameLayout, to typed references for its views and three nested bindings. inflate builds the
 * view tree and calls bind. bind looks up every direct view by id in a fixed order, then finds
 * each included panel's root by its include id and passes it to that panel's own bind. One call
 * therefore validates the whole screen, including the cleaning progress panel, the clean control
 * bar and the bottom banners. A missing direct view ends bind with a NullPointerException, and any
 * exception a nested bind throws passes through unchanged.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/** View binding of the robot map home screen (RobotMapHomeActivity), written from its uses: the state layouts (loading, load failure, offline, shut down, upgrading, no map), the map's operate buttons, recharge and base station, the popup anchors and the three included panels. */
public final class RobotMapHomeBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; typed FrameLayout because bind casts the root to
     * that class.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The first lookup in bind: if the layout lacks the title bar, the error names this id no
     * matter what else is missing.
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * The layout and the icon inside it are looked up separately, so the icon can be used without
     * searching the layout again.
     */
    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final ImageView loadingIv;

    @NonNull
    public final LinearLayout loadFailLayout;

    /**
     * Typed TextView, so a Button (a TextView subclass) with this id also binds.
     */
    @NonNull
    public final TextView refreshStateBtn;

    @NonNull
    public final LinearLayout offlineLayout;

    /**
     * Like refreshStateBtn, any TextView or subclass with this id satisfies the lookup.
     */
    @NonNull
    public final TextView offlineHelpBtn;

    @NonNull
    public final TextView reconnectBtn;

    /**
     * The shutdown and upgrade layouts are bound with no child views, so their contents are not
     * reachable through this binding.
     */
    @NonNull
    public final LinearLayout shutdownLayout;

    @NonNull
    public final LinearLayout upgradeLayout;

    /**
     * Bound together with the create-map icon, text and button that bind looks up right after it.
     */
    @NonNull
    public final LinearLayout emptyMapLayout;

    @NonNull
    public final ImageView createMapIv;

    @NonNull
    public final TextView createMapTv;

    @NonNull
    public final TextView createMapBtn;

    /**
     * Bound as a FrameLayout; a view with this id of another class throws a ClassCastException
     * when it is assigned in bind.
     */
    @NonNull
    public final FrameLayout mapStateLayout;

    @NonNull
    public final LinearLayout mapOperateLayout;

    @NonNull
    public final ImageView mapEditBtn;

    @NonNull
    public final ImageView moreFunctionBtn;

    @NonNull
    public final ImageView baseStationBtn;

    @NonNull
    public final TextView baseStationActionBtn;

    /**
     * The recharge layout, icon and text are three separate lookups, each of which must succeed.
     */
    @NonNull
    public final LinearLayout rechargeLayout;

    @NonNull
    public final ImageView rechargeIv;

    @NonNull
    public final TextView rechargeTv;

    @NonNull
    public final TextView temperatureHumidityTv;

    @NonNull
    public final ImageView cleanMethodIv;

    @NonNull
    public final TextView cleanMethodTv;

    /**
     * This button is bound here on the home binding, not inside RobotCleaningProgressBinding, even
     * though that panel binds its own cleanSettingDivider.
     */
    @NonNull
    public final ImageView progressCleanSettingBtn;

    /**
     * The three anchors are typed plain View, so a view of any class carrying these ids passes the
     * lookup.
     */
    @NonNull
    public final View previewEntranceAnchor;

    @NonNull
    public final View forbidAreaAnchor;

    @NonNull
    public final View breakpointAnchor;

    /**
     * A binding rather than a view: its root is the view with id
     * robot_map_home_cleaning_progress_layout, reachable through getRoot().
     */
    @NonNull
    public final RobotCleaningProgressBinding cleaningProgressLayout;

    /**
     * Built by passing the view with id robot_map_home_clean_control_bar to
     * RobotCleanControlBarBinding.bind.
     */
    @NonNull
    public final RobotCleanControlBarBinding cleanControlBar;

    /**
     * Its root is the view with id robot_map_home_robot_map_bottom_banner_layout, which must
     * itself be a LinearLayout for RobotMapBottomBannerBinding.bind to succeed.
     */
    @NonNull
    public final RobotMapBottomBannerBinding robotMapBottomBannerLayout;

    /**
     * Called only from bind, after every direct lookup and all three nested binds have succeeded.
     */
    private RobotMapHomeBinding(@NonNull FrameLayout rootView, @NonNull TitleBar titleBar, @NonNull LinearLayout loadingLayout, @NonNull ImageView loadingIv, @NonNull LinearLayout loadFailLayout, @NonNull TextView refreshStateBtn, @NonNull LinearLayout offlineLayout, @NonNull TextView offlineHelpBtn, @NonNull TextView reconnectBtn, @NonNull LinearLayout shutdownLayout, @NonNull LinearLayout upgradeLayout, @NonNull LinearLayout emptyMapLayout, @NonNull ImageView createMapIv, @NonNull TextView createMapTv, @NonNull TextView createMapBtn, @NonNull FrameLayout mapStateLayout, @NonNull LinearLayout mapOperateLayout, @NonNull ImageView mapEditBtn, @NonNull ImageView moreFunctionBtn, @NonNull ImageView baseStationBtn, @NonNull TextView baseStationActionBtn, @NonNull LinearLayout rechargeLayout, @NonNull ImageView rechargeIv, @NonNull TextView rechargeTv, @NonNull TextView temperatureHumidityTv, @NonNull ImageView cleanMethodIv, @NonNull TextView cleanMethodTv, @NonNull ImageView progressCleanSettingBtn, @NonNull View previewEntranceAnchor, @NonNull View forbidAreaAnchor, @NonNull View breakpointAnchor, @NonNull RobotCleaningProgressBinding cleaningProgressLayout, @NonNull RobotCleanControlBarBinding cleanControlBar, @NonNull RobotMapBottomBannerBinding robotMapBottomBannerLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.loadingLayout = loadingLayout;
        this.loadingIv = loadingIv;
        this.loadFailLayout = loadFailLayout;
        this.refreshStateBtn = refreshStateBtn;
        this.offlineLayout = offlineLayout;
        this.offlineHelpBtn = offlineHelpBtn;
        this.reconnectBtn = reconnectBtn;
        this.shutdownLayout = shutdownLayout;
        this.upgradeLayout = upgradeLayout;
        this.emptyMapLayout = emptyMapLayout;
        this.createMapIv = createMapIv;
        this.createMapTv = createMapTv;
        this.createMapBtn = createMapBtn;
        this.mapStateLayout = mapStateLayout;
        this.mapOperateLayout = mapOperateLayout;
        this.mapEditBtn = mapEditBtn;
        this.moreFunctionBtn = moreFunctionBtn;
        this.baseStationBtn = baseStationBtn;
        this.baseStationActionBtn = baseStationActionBtn;
        this.rechargeLayout = rechargeLayout;
        this.rechargeIv = rechargeIv;
        this.rechargeTv = rechargeTv;
        this.temperatureHumidityTv = temperatureHumidityTv;
        this.cleanMethodIv = cleanMethodIv;
        this.cleanMethodTv = cleanMethodTv;
        this.progressCleanSettingBtn = progressCleanSettingBtn;
        this.previewEntranceAnchor = previewEntranceAnchor;
        this.forbidAreaAnchor = forbidAreaAnchor;
        this.breakpointAnchor = breakpointAnchor;
        this.cleaningProgressLayout = cleaningProgressLayout;
        this.cleanControlBar = cleanControlBar;
        this.robotMapBottomBannerLayout = robotMapBottomBannerLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RobotMapHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so an activity can pass the root to
        // setContentView itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RobotMapHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. When attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.robot_activity_map_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RobotMapHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching, so on a break id holds the first missing
        // id in lookup order. For example, with the offline layout and the reconnect button both
        // absent, the message names robot_map_home_offline_layout. The direct views come before
        // the three included panels, so a missing direct view is reported before any problem
        // inside a panel.
        missingId: {
            id = R.id.robot_map_home_title_bar;
            // findChildViewById searches rootView's descendants. Its generic result is cast on
            // assignment, so a wrong view class throws a ClassCastException rather than breaking
            // to the message.
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.robot_map_home_loading_layout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_loading_iv;
            ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
            if (loadingIv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_load_fail_layout;
            LinearLayout loadFailLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadFailLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_refresh_state_btn;
            TextView refreshStateBtn = ViewBindings.findChildViewById(rootView, id);
            if (refreshStateBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_offline_layout;
            LinearLayout offlineLayout = ViewBindings.findChildViewById(rootView, id);
            if (offlineLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_offline_help_btn;
            TextView offlineHelpBtn = ViewBindings.findChildViewById(rootView, id);
            if (offlineHelpBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_reconnect_btn;
            TextView reconnectBtn = ViewBindings.findChildViewById(rootView, id);
            if (reconnectBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_shutdown_layout;
            LinearLayout shutdownLayout = ViewBindings.findChildViewById(rootView, id);
            if (shutdownLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_upgrade_layout;
            LinearLayout upgradeLayout = ViewBindings.findChildViewById(rootView, id);
            if (upgradeLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_empty_map_layout;
            LinearLayout emptyMapLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyMapLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_create_map_iv;
            ImageView createMapIv = ViewBindings.findChildViewById(rootView, id);
            if (createMapIv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_create_map_tv;
            TextView createMapTv = ViewBindings.findChildViewById(rootView, id);
            if (createMapTv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_create_map_btn;
            TextView createMapBtn = ViewBindings.findChildViewById(rootView, id);
            if (createMapBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_map_state_layout;
            FrameLayout mapStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapStateLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_map_operate_layout;
            LinearLayout mapOperateLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapOperateLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_map_edit_btn;
            ImageView mapEditBtn = ViewBindings.findChildViewById(rootView, id);
            if (mapEditBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_more_function_btn;
            ImageView moreFunctionBtn = ViewBindings.findChildViewById(rootView, id);
            if (moreFunctionBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_base_station_btn;
            ImageView baseStationBtn = ViewBindings.findChildViewById(rootView, id);
            if (baseStationBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_base_station_action_btn;
            TextView baseStationActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (baseStationActionBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_recharge_layout;
            LinearLayout rechargeLayout = ViewBindings.findChildViewById(rootView, id);
            if (rechargeLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_home_recharge_iv;
            ImageView rechargeIv = ViewBindings.findChildViewById(rootView, id);
            if (rechargeIv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_recharge_tv;
            TextView rechargeTv = ViewBindings.findChildViewById(rootView, id);
            if (rechargeTv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_temperature_humidity_tv;
            TextView temperatureHumidityTv = ViewBindings.findChildViewById(rootView, id);
            if (temperatureHumidityTv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_clean_method_iv;
            ImageView cleanMethodIv = ViewBindings.findChildViewById(rootView, id);
            if (cleanMethodIv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_clean_method_tv;
            TextView cleanMethodTv = ViewBindings.findChildViewById(rootView, id);
            if (cleanMethodTv == null) {
                break missingId;
            }

            id = R.id.robot_map_home_progress_clean_setting_btn;
            ImageView progressCleanSettingBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCleanSettingBtn == null) {
                break missingId;
            }

            id = R.id.robot_map_home_preview_entrance_anchor;
            View previewEntranceAnchor = ViewBindings.findChildViewById(rootView, id);
            if (previewEntranceAnchor == null) {
                break missingId;
            }

            id = R.id.robot_map_home_forbid_area_anchor;
            View forbidAreaAnchor = ViewBindings.findChildViewById(rootView, id);
            if (forbidAreaAnchor == null) {
                break missingId;
            }

            id = R.id.robot_map_home_breakpoint_anchor;
            View breakpointAnchor = ViewBindings.findChildViewById(rootView, id);
            if (breakpointAnchor == null) {
                break missingId;
            }

            // Only the include's root is checked here; its contents are checked by the nested bind
            // below.
            id = R.id.robot_map_home_cleaning_progress_layout;
            View cleaningProgressLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (cleaningProgressLayoutView == null) {
                break missingId;
            }
            // If the panel's root exists but one of its children does not, the
            // NullPointerException comes from RobotCleaningProgressBinding.bind. For example, a
            // missing pause button produces a message naming robot_progress_pause_btn, not this
            // method's id.
            RobotCleaningProgressBinding cleaningProgressLayout = RobotCleaningProgressBinding.bind(cleaningProgressLayoutView);

            // The clean control bar is bound only after the cleaning progress panel has bound
            // successfully.
            id = R.id.robot_map_home_clean_control_bar;
            View cleanControlBarView = ViewBindings.findChildViewById(rootView, id);
            if (cleanControlBarView == null) {
                break missingId;
            }
            // Any exception from this nested bind propagates out of this method unchanged.
            RobotCleanControlBarBinding cleanControlBar = RobotCleanControlBarBinding.bind(cleanControlBarView);

            id = R.id.robot_map_home_robot_map_bottom_banner_layout;
            View robotMapBottomBannerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (robotMapBottomBannerLayoutView == null) {
                break missingId;
            }
            // RobotMapBottomBannerBinding.bind requires both banners inside this include and casts
            // the include's root to LinearLayout.
            RobotMapBottomBannerBinding robotMapBottomBannerLayout = RobotMapBottomBannerBinding.bind(robotMapBottomBannerLayoutView);

            // The root must be a FrameLayout or this cast throws; getRoot returns it with that
            // type.
            return new RobotMapHomeBinding((FrameLayout) rootView, titleBar, loadingLayout, loadingIv, loadFailLayout, refreshStateBtn, offlineLayout, offlineHelpBtn, reconnectBtn, shutdownLayout, upgradeLayout, emptyMapLayout, createMapIv, createMapTv, createMapBtn, mapStateLayout, mapOperateLayout, mapEditBtn, moreFunctionBtn, baseStationBtn, baseStationActionBtn, rechargeLayout, rechargeIv, rechargeTv, temperatureHumidityTv, cleanMethodIv, cleanMethodTv, progressCleanSettingBtn, previewEntranceAnchor, forbidAreaAnchor, breakpointAnchor, cleaningProgressLayout, cleanControlBar, robotMapBottomBannerLayout);
        }
        // Reached only through a break, when id names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
