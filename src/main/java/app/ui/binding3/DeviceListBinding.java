/*
 * Binds the device detail layout. inflate builds the view tree, and bind looks up 29 children by
 * id and keeps them in final fields next to the root. Thirteen children are required and checked
 * through nested null checks. The other sixteen are stored even when absent. Before each required
 * lookup, the id variable is set to that view's id, so a failed check leaves it naming the missing
 * view for the error message. getRoot returns the top view for the caller to attach or display.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Layouts;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DeviceListBinding implements ViewBinding {

    /**
     * Top of the inflated tree. The constructor stores this and every child as given, without
     * checks.
     */
    public final View root;

    /**
     * May be null: bind stores it unchecked.
     */
    public final ImageView iconPrimary;

    /**
     * Required: bind never builds a binding without it.
     */
    public final ImageView iconSecondary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final TextView labelPrimary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final LinearLayout rowPrimary;

    public final TextView valuePrimary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final LinearLayout rowSecondary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final TextView valueSecondary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final LinearLayout rowTertiary;

    public final TextView valueTertiary;

    /**
     * May be null: bind stores it unchecked.
     */
    public final TextView subtitle;

    public final ImageView badgeIcon;

    public final FrameLayout badgeFrame;

    /**
     * May be null: bind stores it unchecked.
     */
    public final TextView badgeText;

    /**
     * May be null: bind stores it unchecked.
     */
    public final ImageView arrowIcon;

    /**
     * Caption fields one to three may be null. Four and five are required.
     */
    public final TextView captionOne;

    public final TextView captionTwo;

    public final TextView captionThree;

    public final TextView captionFour;

    public final TextView captionFive;

    public final RelativeLayout footerLayout;

    public final ImageView footerIcon;

    public final TextView footerText;

    /**
     * May be null: bind stores it unchecked.
     */
    public final TextView footerSubtext;

    /**
     * May be null: bind stores it unchecked.
     */
    public final LinearLayout actionRow;

    public final ImageView actionIcon;

    public final LinearLayout actionContainer;

    public final TextView actionLabel;

    /**
     * May be null, like headerLayout: neither is checked in bind.
     */
    public final SwipeRefreshLayout refreshLayout;

    public final RelativeLayout headerLayout;

    /**
     * Performs no null checks. bind enforces the required views, so any other caller of this
     * constructor has to do the same.
     */
    public DeviceListBinding(View root, ImageView iconPrimary, ImageView iconSecondary, TextView labelPrimary, LinearLayout rowPrimary, TextView valuePrimary, LinearLayout rowSecondary, TextView valueSecondary, LinearLayout rowTertiary, TextView valueTertiary, TextView subtitle, ImageView badgeIcon, FrameLayout badgeFrame, TextView badgeText, ImageView arrowIcon, TextView captionOne, TextView captionTwo, TextView captionThree, TextView captionFour, TextView captionFive, RelativeLayout footerLayout, ImageView footerIcon, TextView footerText, TextView footerSubtext, LinearLayout actionRow, ImageView actionIcon, LinearLayout actionContainer, TextView actionLabel, SwipeRefreshLayout refreshLayout, RelativeLayout headerLayout) {
        this.root = root;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.labelPrimary = labelPrimary;
        this.rowPrimary = rowPrimary;
        this.valuePrimary = valuePrimary;
        this.rowSecondary = rowSecondary;
        this.valueSecondary = valueSecondary;
        this.rowTertiary = rowTertiary;
        this.valueTertiary = valueTertiary;
        this.subtitle = subtitle;
        this.badgeIcon = badgeIcon;
        this.badgeFrame = badgeFrame;
        this.badgeText = badgeText;
        this.arrowIcon = arrowIcon;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.captionThree = captionThree;
        this.captionFour = captionFour;
        this.captionFive = captionFive;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
        this.footerSubtext = footerSubtext;
        this.actionRow = actionRow;
        this.actionIcon = actionIcon;
        this.actionContainer = actionContainer;
        this.actionLabel = actionLabel;
        this.refreshLayout = refreshLayout;
        this.headerLayout = headerLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with parent but attachToParent false, so the root gets layout params generated by
     * parent, then adds it by hand when asked. Passing true with a null parent throws
     * NullPointerException at addView.
     */
    public static DeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12607);
        View root = inflater.inflate(Layouts.layout_device_simple_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DeviceListBinding bind = bind(root);
        MethodTrace.exit(12607);
        return bind;
    }

    /**
     * Reaching the innermost block means every required view was found. Any failed check falls
     * through to the throw at the end. Each cast throws ClassCastException if the view found has a
     * different type.
     */
    public static DeviceListBinding bind(View rootView) {
        MethodTrace.enter(12694);
        // This id is overwritten before any check, so iconPrimary never decides the error message.
        int id = ViewIds.iv_app_small_tip;
        ImageView iconPrimary = (ImageView) ViewBindings.findChildViewById(rootView, id);
        id = ViewIds.iv_app_refresh_btn;
        ImageView iconSecondary = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconSecondary != null) {
            // Optional lookups pass their id directly and leave id unchanged, so they cannot
            // affect the reported name.
            TextView labelPrimary = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_storage_info_label);
            LinearLayout rowPrimary = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.tv_off_other_camera_title);
            id = ViewIds.tv_other_camera_account;
            TextView valuePrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valuePrimary != null) {
                LinearLayout rowSecondary = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.tv_other_camera_title_desc);
                TextView valueSecondary = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tvUserAgreement);
                LinearLayout rowTertiary = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.tv_yes);
                id = ViewIds.tv_scan_path_checked;
                TextView valueTertiary = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (valueTertiary != null) {
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_registed_account);
                    id = ViewIds.iv_region_icon;
                    ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (badgeIcon != null) {
                        id = ViewIds.fl_refresh_btn;
                        FrameLayout badgeFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (badgeFrame != null) {
                            TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tp_split_screen_region_text);
                            ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.iv_video_cover_speed);
                            TextView captionOne = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_old_account_input_bottom_tip);
                            TextView captionTwo = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_watermark_setting_label_action);
                            TextView captionThree = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_train_resolution_label_tips);
                            id = ViewIds.tv_glasses_label;
                            TextView captionFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (captionFour != null) {
                                id = ViewIds.tv_glass_title;
                                TextView captionFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (captionFive != null) {
                                    id = ViewIds.tv_forget_password;
                                    RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (footerLayout != null) {
                                        id = ViewIds.poplayout_title_bar;
                                        ImageView footerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (footerIcon != null) {
                                            id = ViewIds.tip;
                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                TextView footerSubtext = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.tv_by_tipsign);
                                                LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.tv_ok);
                                                id = ViewIds.iv_common_tip;
                                                ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (actionIcon != null) {
                                                    id = ViewIds.ll_action;
                                                    LinearLayout actionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (actionContainer != null) {
                                                        id = ViewIds.tv_window_see_more_text;
                                                        TextView actionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (actionLabel != null) {
                                                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, ViewIds.swipe_refresh_layout);
                                                            RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.rl_tip);
                                                            DeviceListBinding binding = new DeviceListBinding(rootView, iconPrimary, iconSecondary, labelPrimary, rowPrimary, valuePrimary, rowSecondary, valueSecondary, rowTertiary, valueTertiary, subtitle, badgeIcon, badgeFrame, badgeText, arrowIcon, captionOne, captionTwo, captionThree, captionFour, captionFive, footerLayout, footerIcon, footerText, footerSubtext, actionRow, actionIcon, actionContainer, actionLabel, refreshLayout, headerLayout);
                                                            MethodTrace.exit(12694);
                                                            return binding;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the required id whose lookup came back null. getResourceName expands it
        // to the package:type/entry form. For example, a missing FrameLayout is reported by the
        // full name of fl_refresh_btn.
        String name = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(12694);
        throw nullPointerException;
    }
}
