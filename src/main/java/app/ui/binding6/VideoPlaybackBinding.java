/*
 * Binds the video playback layout. inflate inflates it detached, optionally adds it to a parent by
 * hand, and passes the root to bind, which looks up each child view by ID and builds one holder
 * with a final field per view. bind walks the IDs in a fixed order and nests a null check around
 * each view the layout must contain; the other views are fetched unchecked and may end up null.
 * Three included subtrees get their own bindings, and only the single-layout include is required.
 * The first required view found missing ends the walk with a NullPointerException naming its
 * resource ID.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.ui.binding.SingleLayoutBinding;

import com.jaltatia.tpalbumexportmodule.ui.SnapshotAnimatorView;
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class VideoPlaybackBinding implements ViewBinding {
    /**
     * The root as cast in bind. getRoot returns it, and rootLayout2 holds the same object.
     */
    public final ConstraintLayout rootLayout;

    /**
     * headerLayout through labelView2 are fetched before the first null check, so any of them may
     * be null while later required views are present.
     */
    public final RelativeLayout headerLayout;

    public final ImageView iconView1;

    public final TextView labelView1;

    public final ImageView iconView2;

    public final TextView labelView2;

    /**
     * Non-null in any built binding, because bind throws if the toolbar layout is absent.
     */
    public final RelativeLayout toolbarLayout;

    public final TextView titleView;

    public final LinearLayout controlsLayout;

    /**
     * Null when the layout has no relative-panel include; otherwise bound from that include's
     * root.
     */
    public final RelativePanelBinding relativePanelBinding;

    public final ImageView iconView3;

    public final ImageView iconView4;

    /**
     * Looked up as a TPSettingCheckBox without a null check, so it may be null.
     */
    public final TPSettingCheckBox includedFooter;

    public final ImageView iconView5;

    public final ImageView iconView6;

    public final FrameLayout outputLayout;

    public final TextView labelView3;

    public final TextView labelView4;

    public final ImageView iconView7;

    /**
     * footerLayout, inputView1 and inputView2 are required. The two input views are typed only as
     * View, so bind checks that they exist but not their class.
     */
    public final LinearLayout footerLayout;

    public final View inputView1;

    public final View inputView2;

    public final ImageView iconView8;

    /**
     * headerLinearLayout, iconView9, labelView5 and labelView6 are required, while iconView8
     * before them is not.
     */
    public final LinearLayout headerLinearLayout;

    public final ImageView iconView9;

    public final TextView labelView5;

    public final TextView labelView6;

    public final LinearLayout linearLayout1;

    /**
     * linearLayout2, iconView10, labelView7, buttonLayout and labelView8 are required;
     * linearLayout1 just before them may be null.
     */
    public final LinearLayout linearLayout2;

    public final ImageView iconView10;

    public final TextView labelView7;

    public final LinearLayout buttonLayout;

    public final TextView labelView8;

    /**
     * Optional plain View, fetched unchecked.
     */
    public final View inputView3;

    /**
     * Receives the same root view as rootLayout, because bind passes its cast root for both
     * parameters.
     */
    public final ConstraintLayout rootLayout2;

    public final TorbeTixCapturePreviewLayout capturePreviewLayout;

    public final ConstraintLayout containerLayout;

    /**
     * Required; if it is absent, bind fails and reports this view's ID.
     */
    public final VideoFishEyeLayout fishEyeLayout;

    public final SnapshotAnimatorView snapshotView;

    public final ImageView iconView11;

    public final TextView labelView9;

    /**
     * Never null in a built binding, unlike relativePanelBinding and doubleCheckboxBinding,
     * because bind requires this include.
     */
    public final SingleLayoutBinding singleLayoutBinding;

    /**
     * seekBar, inputView4, listView, labelView10 and titleBar are all required views.
     */
    public final SeekBar seekBar;

    public final View inputView4;

    public final RecyclerView listView;

    public final TextView labelView10;

    public final ConstraintLayout listLayout;

    public final TitleBar titleBar;

    public final FrameLayout frameLayout;

    public final TextView labelView11;

    public final RelativeLayout relativeLayout;

    public final ImageView iconView12;

    public final ConstraintLayout constraintLayout;

    public final TextView labelView12;

    public final TPSettingCheckBox checkBox1;

    public final ImageView iconView13;

    public final FrameLayout frameLayout1;

    public final FrameLayout frameLayout2;

    public final ImageView iconView14;

    /**
     * iconView15 is required. iconView14 before it and the two constraint layouts after it are
     * not.
     */
    public final ImageView iconView15;

    public final ConstraintLayout constraintLayout1;

    public final ConstraintLayout constraintLayout2;

    public final TPSettingCheckBox checkBox2;

    /**
     * Null when the double-checkbox include is missing from the layout.
     */
    public final DoubleCheckboxBinding doubleCheckboxBinding;

    /**
     * checkBox3 is the last required view; checkBox4 and iconView16 after it may be null.
     */
    public final TPSettingCheckBox checkBox3;

    public final TPSettingCheckBox checkBox4;

    public final ImageView iconView16;

    /**
     * Only stores references. Many neighbouring parameters share a type, such as iconView3 and
     * iconView4 or labelView3 and labelView4, so swapped arguments still compile; bind must pass
     * them in exactly this order.
     */
    public VideoPlaybackBinding(ConstraintLayout rootLayout,
                                RelativeLayout headerLayout,
                                ImageView iconView1,
                                TextView labelView1,
                                ImageView iconView2,
                                TextView labelView2,
                                RelativeLayout toolbarLayout,
                                TextView titleView,
                                LinearLayout controlsLayout,
                                RelativePanelBinding relativePanelBinding,
                                ImageView iconView3,
                                ImageView iconView4,
                                TPSettingCheckBox includedFooter,
                                ImageView iconView5,
                                ImageView iconView6,
                                FrameLayout outputLayout,
                                TextView labelView3,
                                TextView labelView4,
                                ImageView iconView7,
                                LinearLayout footerLayout,
                                View inputView1,
                                View inputView2,
                                ImageView iconView8,
                                LinearLayout headerLinearLayout,
                                ImageView iconView9,
                                TextView labelView5,
                                TextView labelView6,
                                LinearLayout linearLayout1,
                                LinearLayout linearLayout2,
                                ImageView iconView10,
                                TextView labelView7,
                                LinearLayout buttonLayout,
                                TextView labelView8,
                                View inputView3,
                                ConstraintLayout rootLayout2,
                                TorbeTixCapturePreviewLayout capturePreviewLayout,
                                ConstraintLayout containerLayout,
                                VideoFishEyeLayout fishEyeLayout,
                                SnapshotAnimatorView snapshotView,
                                ImageView iconView11,
                                TextView labelView9,
                                SingleLayoutBinding singleLayoutBinding,
                                SeekBar seekBar,
                                View inputView4,
                                RecyclerView listView,
                                TextView labelView10,
                                ConstraintLayout listLayout,
                                TitleBar titleBar,
                                FrameLayout frameLayout,
                                TextView labelView11,
                                RelativeLayout relativeLayout,
                                ImageView iconView12,
                                ConstraintLayout constraintLayout,
                                TextView labelView12,
                                TPSettingCheckBox checkBox1,
                                ImageView iconView13,
                                FrameLayout frameLayout1,
                                FrameLayout frameLayout2,
                                ImageView iconView14,
                                ImageView iconView15,
                                ConstraintLayout constraintLayout1,
                                ConstraintLayout constraintLayout2,
                                TPSettingCheckBox checkBox2,
                                DoubleCheckboxBinding doubleCheckboxBinding,
                                TPSettingCheckBox checkBox3,
                                TPSettingCheckBox checkBox4,
                                ImageView iconView16) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.iconView1 = iconView1;
        this.labelView1 = labelView1;
        this.iconView2 = iconView2;
        this.labelView2 = labelView2;
        this.toolbarLayout = toolbarLayout;
        this.titleView = titleView;
        this.controlsLayout = controlsLayout;
        this.relativePanelBinding = relativePanelBinding;
        this.iconView3 = iconView3;
        this.iconView4 = iconView4;
        this.includedFooter = includedFooter;
        this.iconView5 = iconView5;
        this.iconView6 = iconView6;
        this.outputLayout = outputLayout;
        this.labelView3 = labelView3;
        this.labelView4 = labelView4;
        this.iconView7 = iconView7;
        this.footerLayout = footerLayout;
        this.inputView1 = inputView1;
        this.inputView2 = inputView2;
        this.iconView8 = iconView8;
        this.headerLinearLayout = headerLinearLayout;
        this.iconView9 = iconView9;
        this.labelView5 = labelView5;
        this.labelView6 = labelView6;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.iconView10 = iconView10;
        this.labelView7 = labelView7;
        this.buttonLayout = buttonLayout;
        this.labelView8 = labelView8;
        this.inputView3 = inputView3;
        this.rootLayout2 = rootLayout2;
        this.capturePreviewLayout = capturePreviewLayout;
        this.containerLayout = containerLayout;
        this.fishEyeLayout = fishEyeLayout;
        this.snapshotView = snapshotView;
        this.iconView11 = iconView11;
        this.labelView9 = labelView9;
        this.singleLayoutBinding = singleLayoutBinding;
        this.seekBar = seekBar;
        this.inputView4 = inputView4;
        this.listView = listView;
        this.labelView10 = labelView10;
        this.listLayout = listLayout;
        this.titleBar = titleBar;
        this.frameLayout = frameLayout;
        this.labelView11 = labelView11;
        this.relativeLayout = relativeLayout;
        this.iconView12 = iconView12;
        this.constraintLayout = constraintLayout;
        this.labelView12 = labelView12;
        this.checkBox1 = checkBox1;
        this.iconView13 = iconView13;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.iconView14 = iconView14;
        this.iconView15 = iconView15;
        this.constraintLayout1 = constraintLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.checkBox2 = checkBox2;
        this.doubleCheckboxBinding = doubleCheckboxBinding;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.iconView16 = iconView16;
    }

    /**
     * Returns rootLayout through getRootLayout, bracketed by a begin/end trace pair that uses one
     * number.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(69552);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(69552);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * With no parent, the root gets no layout params generated from a parent and is not attached.
     */
    public static VideoPlaybackBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(69432);
        VideoPlaybackBinding binding = inflate(inflater, null, false);
        MethodTrace.end(69432);
        return binding;
    }

    public static VideoPlaybackBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.begin(69436);
        // attachToRoot is always false here so inflate returns the layout's root rather than the
        // parent, which bind needs. A non-null parent still supplies the root's layout params.
        View rootView = inflater.inflate(LayoutRes.video_playback, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws before binding
        // starts.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs after any attach, so if it throws, the root has already been added to the
        // parent.
        VideoPlaybackBinding binding = bind(rootView);
        MethodTrace.end(69436);
        return binding;
    }

    /**
     * findChildViewById is generic, so each assignment casts to the declared type. A view with the
     * right ID but a different class throws ClassCastException instead of failing a null check.
     */
    public static VideoPlaybackBinding bind(View rootView) {
        MethodTrace.begin(69550);
        // These first lookups sit outside any check, so a missing header view leaves its field
        // null without stopping bind.
        int id = IdRes.playback_header_layout;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.playback_icon_view1;
        ImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.playback_label_view1;
        TextView labelView1 = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.playback_icon_view2;
        ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.playback_label_view2;
        TextView labelView2 = ViewBindings.findChildViewById(rootView, id);
        id = IdRes.playback_toolbar_layout;
        RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        // First required view. If it is missing, nothing inside this block runs, and the failure
        // path reports the toolbar's ID.
        if (toolbarLayout != null) {
            id = IdRes.playback_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_controls_layout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_relative_panel;
            // Optional include: a missing root gives a null binding field instead of a failure.
            View relativePanelView = ViewBindings.findChildViewById(rootView, id);
            RelativePanelBinding relativePanelBinding;
            if (relativePanelView != null) {
                relativePanelBinding = RelativePanelBinding.bind(relativePanelView);
            } else {
                relativePanelBinding = null;
            }
            id = IdRes.playback_icon_view3;
            ImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_icon_view4;
            ImageView iconView4 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_included_footer;
            TPSettingCheckBox includedFooter = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_icon_view5;
            ImageView iconView5 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_icon_view6;
            ImageView iconView6 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_output_layout;
            FrameLayout outputLayout = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_label_view3;
            TextView labelView3 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_label_view4;
            TextView labelView4 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_icon_view7;
            ImageView iconView7 = ViewBindings.findChildViewById(rootView, id);
            id = IdRes.playback_footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            // From here the required checks nest one level per view. The first absent one skips
            // everything below it, including the optional lookups that would have followed.
            if (footerLayout != null) {
                id = IdRes.playback_input_view1;
                View inputView1 = ViewBindings.findChildViewById(rootView, id);
                // Checked for presence only; as a plain View, any class matches.
                if (inputView1 != null) {
                    id = IdRes.playback_input_view2;
                    View inputView2 = ViewBindings.findChildViewById(rootView, id);
                    if (inputView2 != null) {
                        id = IdRes.playback_icon_view8;
                        ImageView iconView8 = ViewBindings.findChildViewById(rootView, id);
                        id = IdRes.playback_header_linear_layout;
                        LinearLayout headerLinearLayout = ViewBindings.findChildViewById(rootView, id);
                        if (headerLinearLayout != null) {
                            id = IdRes.playback_icon_view9;
                            ImageView iconView9 = ViewBindings.findChildViewById(rootView, id);
                            if (iconView9 != null) {
                                id = IdRes.playback_label_view5;
                                TextView labelView5 = ViewBindings.findChildViewById(rootView, id);
                                if (labelView5 != null) {
                                    id = IdRes.playback_label_view6;
                                    TextView labelView6 = ViewBindings.findChildViewById(rootView, id);
                                    if (labelView6 != null) {
                                        // linearLayout1 is fetched unchecked while linearLayout2
                                        // right after it is required, so a built binding can have
                                        // the second without the first.
                                        id = IdRes.playback_linear_layout1;
                                        LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
                                        id = IdRes.playback_linear_layout2;
                                        LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                                        if (linearLayout2 != null) {
                                            id = IdRes.playback_icon_view10;
                                            ImageView iconView10 = ViewBindings.findChildViewById(rootView, id);
                                            if (iconView10 != null) {
                                                id = IdRes.playback_label_view7;
                                                TextView labelView7 = ViewBindings.findChildViewById(rootView, id);
                                                if (labelView7 != null) {
                                                    id = IdRes.playback_button_layout;
                                                    LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (buttonLayout != null) {
                                                        id = IdRes.playback_label_view8;
                                                        TextView labelView8 = ViewBindings.findChildViewById(rootView, id);
                                                        if (labelView8 != null) {
                                                            id = IdRes.playback_input_view3;
                                                            View inputView3 = ViewBindings.findChildViewById(rootView, id);
                                                            // The root is cast here, partway through the chain,
                                                            // and later passed as rootLayout2. A root that is
                                                            // not a ConstraintLayout throws ClassCastException
                                                            // at this point, after the earlier lookups but
                                                            // before the fish-eye check.
                                                            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                                            id = IdRes.playback_capture_preview_layout;
                                                            TorbeTixCapturePreviewLayout capturePreviewLayout = ViewBindings.findChildViewById(rootView, id);
                                                            id = IdRes.playback_container_layout;
                                                            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
                                                            id = IdRes.playback_fish_eye_layout;
                                                            VideoFishEyeLayout fishEyeLayout = ViewBindings.findChildViewById(rootView, id);
                                                            // capturePreviewLayout and containerLayout above may
                                                            // be null, but the fish-eye layout is required.
                                                            if (fishEyeLayout != null) {
                                                                id = IdRes.playback_snapshot_view;
                                                                SnapshotAnimatorView snapshotView = ViewBindings.findChildViewById(rootView, id);
                                                                id = IdRes.playback_icon_view11;
                                                                ImageView iconView11 = ViewBindings.findChildViewById(rootView, id);
                                                                id = IdRes.playback_label_view9;
                                                                TextView labelView9 = ViewBindings.findChildViewById(rootView, id);
                                                                if (labelView9 != null) {
                                                                    id = IdRes.playback_single_layout;
                                                                    View singleLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                    // Unlike the other two includes, this one is
                                                                    // required. A missing include root fails here, and
                                                                    // only a found root is handed to
                                                                    // SingleLayoutBinding.bind.
                                                                    if (singleLayoutView != null) {
                                                                        SingleLayoutBinding singleLayoutBinding = SingleLayoutBinding.bind(singleLayoutView);
                                                                        id = IdRes.playback_seek_bar;
                                                                        SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                                                                        // Ordering example: if both the seek bar and the
                                                                        // title bar are missing, this check fails first and
                                                                        // id holds the seek bar's ID. The title bar is then
                                                                        // never looked up.
                                                                        if (seekBar != null) {
                                                                            id = IdRes.playback_input_view4;
                                                                            View inputView4 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (inputView4 != null) {
                                                                                id = IdRes.playback_list_view;
                                                                                RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (listView != null) {
                                                                                    id = IdRes.playback_label_view10;
                                                                                    TextView labelView10 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (labelView10 != null) {
                                                                                        id = IdRes.playback_list_layout;
                                                                                        // listLayout is fetched unchecked and may be null,
                                                                                        // even though listView and labelView10 before it are
                                                                                        // required.
                                                                                        ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        id = IdRes.playback_title_bar;
                                                                                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (titleBar != null) {
                                                                                            id = IdRes.playback_frame_layout;
                                                                                            // None of the lookups from here up to frameLayout1
                                                                                            // are checked, so a layout without these views still
                                                                                            // binds.
                                                                                            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_label_view11;
                                                                                            TextView labelView11 = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_relative_layout;
                                                                                            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_icon_view12;
                                                                                            ImageView iconView12 = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_constraint_layout;
                                                                                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_label_view12;
                                                                                            TextView labelView12 = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_check_box1;
                                                                                            TPSettingCheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_icon_view13;
                                                                                            ImageView iconView13 = ViewBindings.findChildViewById(rootView, id);
                                                                                            id = IdRes.playback_frame_layout1;
                                                                                            FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (frameLayout1 != null) {
                                                                                                id = IdRes.playback_frame_layout2;
                                                                                                FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                id = IdRes.playback_icon_view14;
                                                                                                ImageView iconView14 = ViewBindings.findChildViewById(rootView, id);
                                                                                                id = IdRes.playback_icon_view15;
                                                                                                ImageView iconView15 = ViewBindings.findChildViewById(rootView, id);
                                                                                                // frameLayout2 and iconView14 above may be null;
                                                                                                // iconView15 is required.
                                                                                                if (iconView15 != null) {
                                                                                                    id = IdRes.playback_constraint_layout1;
                                                                                                    ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    id = IdRes.playback_constraint_layout2;
                                                                                                    ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    id = IdRes.playback_check_box2;
                                                                                                    TPSettingCheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    id = IdRes.playback_double_checkbox;
                                                                                                    // Handled like relativePanelBinding: a missing
                                                                                                    // include root leaves the field null.
                                                                                                    View doubleCheckboxView = ViewBindings.findChildViewById(rootView, id);
                                                                                                    DoubleCheckboxBinding doubleCheckboxBinding;
                                                                                                    if (doubleCheckboxView != null) {
                                                                                                        doubleCheckboxBinding = DoubleCheckboxBinding.bind(doubleCheckboxView);
                                                                                                    } else {
                                                                                                        doubleCheckboxBinding = null;
                                                                                                    }
                                                                                                    id = IdRes.playback_check_box3;
                                                                                                    TPSettingCheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    // Last required check. Passing it means each
                                                                                                    // required view was found, so none of them reaches
                                                                                                    // the constructor as null.
                                                                                                    if (checkBox3 != null) {
                                                                                                        id = IdRes.playback_check_box4;
                                                                                                        TPSettingCheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        id = IdRes.playback_icon_view16;
                                                                                                        ImageView iconView16 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        // The first argument and the rootLayout argument are
                                                                                                        // both the cast root, so rootLayout and rootLayout2
                                                                                                        // end up as the same object. The argument order must
                                                                                                        // match the constructor exactly.
                                                                                                        VideoPlaybackBinding binding = new VideoPlaybackBinding((ConstraintLayout) rootView, headerLayout,
                                                                                                                iconView1, labelView1, iconView2, labelView2, toolbarLayout, titleView,
                                                                                                                controlsLayout, relativePanelBinding, iconView3, iconView4, includedFooter,
                                                                                                                iconView5, iconView6, outputLayout, labelView3, labelView4, iconView7,
                                                                                                                footerLayout, inputView1, inputView2, iconView8, headerLinearLayout,
                                                                                                                iconView9, labelView5, labelView6, linearLayout1, linearLayout2,
                                                                                                                iconView10, labelView7, buttonLayout, labelView8, inputView3,
                                                                                                                rootLayout, capturePreviewLayout, containerLayout, fishEyeLayout,
                                                                                                                snapshotView, iconView11, labelView9, singleLayoutBinding, seekBar,
                                                                                                                inputView4, listView, labelView10, listLayout, titleBar, frameLayout,
                                                                                                                labelView11, relativeLayout, iconView12, constraintLayout, labelView12,
                                                                                                                checkBox1, iconView13, frameLayout1, frameLayout2, iconView14,
                                                                                                                iconView15, constraintLayout1, constraintLayout2, checkBox2, doubleCheckboxBinding,
                                                                                                                checkBox3, checkBox4, iconView16);
                                                                                                        // The success path closes the trace with the same
                                                                                                        // number the method opened with.
                                                                                                        MethodTrace.end(69550);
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
        // Reached when a required lookup returns null. id still holds that view's ID because each
        // check directly follows its own lookup, so getResourceName yields the missing view's
        // name, for example the seek bar's resource name when the seek bar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace is closed before throwing, so begin and end stay paired on this path too.
        MethodTrace.end(69550);
        throw e;
    }
}
