/*
 * Holds typed references to the views of one inflated preview layout so callers reach them without
 * repeated ID lookups. The inflate overloads inflate LayoutIds.previewLayout, optionally attach it
 * to a parent, then hand the root to bind. bind looks up each child by its ViewIds entry, wraps
 * included layouts in their own binding classes, and passes everything to the constructor. Views
 * marked @NonNull are required: bind checks them in a fixed order and throws a
 * NullPointerException naming the first one missing. @Nullable views may be absent and are stored
 * as null. inflate and bind bracket their work with MethodTrace.enter and exit calls that share a
 * number.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.MotorToast;
import com.jaltatia.tplibcomm.ui.view.PreviewFocusingBarView;
import com.jaltatia.tplibcomm.ui.view.ObvaZoSubVideoView;
import com.jaltatia.tpplayimplement.ui.common.AutoScrollView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.WarningBanner;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;

import tracelog.MethodTrace;

/**
 * Implements ViewBinding so generic code can call getRoot. Every field is public and final and is
 * set once by the constructor, so an instance keeps the views bind found and never reflects views
 * added, removed or swapped afterwards.
 */
public final class PreviewLayoutBinding implements ViewBinding {
    /**
     * The view bind received, and the one getRoot returns. For instances built by inflate it is
     * the freshly inflated root of LayoutIds.previewLayout.
     */
    @NonNull
    public final View rootView;

    /**
     * bind passes rootView for this parameter too, so this is the same object as rootView rather
     * than a child found by ID.
     */
    @NonNull
    public final View rootContainer;

    @Nullable
    public final ImageView autoScrollIcon;

    @Nullable
    public final AutoScrollView autoScrollView;

    @Nullable
    public final TPSettingCheckBox autoFocusCheckBox;

    @Nullable
    public final LinearLayout bottomBar;

    @Nullable
    public final TextView bottomLabel;

    @Nullable
    public final RelativeLayout bottomPanel;

    /**
     * Built by IconTextItemBinding.bind from the view under ViewIds.endBinding. When that view is
     * absent this is null and IconTextItemBinding.bind is never called.
     */
    @Nullable
    public final IconTextItemBinding endBinding;

    @Nullable
    public final ConstraintLayout endContainer;

    @Nullable
    public final ImageView endIcon;

    @Nullable
    public final ImageView endImageA;

    @Nullable
    public final ImageView endImageB;

    @Nullable
    public final ConstraintLayout endLayout;

    @Nullable
    public final RelativeLayout endPanel;

    @Nullable
    public final RelativeLayout endRelative;

    @Nullable
    public final TextView endText;

    /**
     * Required. bind throws before any instance exists if this view is missing, so it is non-null
     * in every binding bind returns.
     */
    @NonNull
    public final VideoFishEyeLayout fishEyeLayout;

    @NonNull
    public final LinearLayout fishEyeControls;

    @NonNull
    public final ImageView focusIcon;

    @Nullable
    public final PreviewFocusingBarView focusBar;

    @Nullable
    public final PlainItemBinding focusLayout;

    @Nullable
    public final TextView focusLabel;

    @Nullable
    public final RelativeLayout focusPanel;

    @Nullable
    public final TextView focusText;

    @Nullable
    public final ImageView footerIcon;

    @Nullable
    public final LinearLayout footerBar;

    @Nullable
    public final View footerDivider;

    /**
     * Required Guideline, checked right after constraintMain. centerGuideline, by contrast, is
     * optional.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final TextView fishEyeText;

    @Nullable
    public final ImageView fishEyeIcon;

    @NonNull
    public final ConstraintLayout constraintMain;

    @Nullable
    public final ImageView joyStickIcon;

    @Nullable
    public final LinearLayout joyStickBar;

    @Nullable
    public final ConstraintLayout joyStickPanel;

    @Nullable
    public final JoyStick joyStick;

    @Nullable
    public final GridItemBinding joystickLayout;

    @Nullable
    public final View joystickDivider;

    @Nullable
    public final ImageView snapshotView;

    @Nullable
    public final ImageView lowerArrow;

    @Nullable
    public final ConstraintLayout lowerBar;

    @Nullable
    public final ImageView lowerBarIcon;

    @Nullable
    public final ConstraintLayout lowerContainer;

    /**
     * Held as a plain View, so bind applies no cast. Any view class carrying this ID meets the
     * requirement.
     */
    @NonNull
    public final View lowerDivider;

    @NonNull
    public final ImageView lowerIcon;

    @Nullable
    public final ImageView lowerImage;

    @Nullable
    public final ConstraintLayout lowerPanel;

    @Nullable
    public final TPSettingCheckBox muteCheckBox;

    @Nullable
    public final MotorToast motorToast;

    @Nullable
    public final View pagerDivider;

    @Nullable
    public final SettingsBinding pagerLayout;

    @Nullable
    public final LinearLayout presetBar;

    @Nullable
    public final ConstraintLayout presetContainer;

    @Nullable
    public final ImageView presetIcon;

    @Nullable
    public final ConstraintLayout presetLayout;

    @Nullable
    public final ConstraintLayout presetPanel;

    @Nullable
    public final ImageView presetImage;

    @Nullable
    public final ImageView progressIcon;

    @Nullable
    public final ImageView progressImage;

    @Nullable
    public final ConstraintLayout progressPanel;

    @Nullable
    public final RoundProgressBar progressBar;

    @Nullable
    public final ImageView recordIcon;

    /**
     * Required, and the second view bind checks, right after sideBar.
     */
    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView rightArrow;

    @Nullable
    public final PreviewFeatureBinding rightLayout;

    @Nullable
    public final RelativeLayout rightPanel;

    @Nullable
    public final ControlBarBinding statusLayout;

    @NonNull
    public final TextView subText;

    @NonNull
    public final ImageView subIcon;

    @NonNull
    public final ImageView subImage;

    @Nullable
    public final TPSettingCheckBox soundCheckBox;

    @Nullable
    public final TextView sideText;

    @Nullable
    public final ImageView sideIcon;

    @Nullable
    public final ImageView spacerIcon;

    @Nullable
    public final LinearLayout subBar;

    @Nullable
    public final Space spacer;

    @Nullable
    public final VolumeControlBinding sideLayout;

    @Nullable
    public final ImageView sideArrow;

    /**
     * The first required view bind checks. If it is absent, only the optional lookups that precede
     * it have run when bind throws.
     */
    @NonNull
    public final LinearLayout sideBar;

    @Nullable
    public final MultipleZoomSeekBar zoomSeekBar;

    @Nullable
    public final RelativeLayout topPanel;

    @Nullable
    public final ImageView videoIcon;

    @Nullable
    public final TPSettingCheckBox subCheckBoxA;

    @Nullable
    public final TPSettingCheckBox subCheckBoxB;

    @Nullable
    public final TPSettingCheckBox subCheckBoxC;

    @Nullable
    public final TPSettingCheckBox subCheckBoxD;

    @Nullable
    public final TPSettingCheckBox subCheckBoxE;

    @Nullable
    public final TextView zoomSeekText;

    @Nullable
    public final ImageView zoomInIcon;

    @Nullable
    public final ImageView titleIcon;

    @Nullable
    public final ConstraintLayout titleContainer;

    /**
     * Required. bind checks it after the long run of optional lookups that follows lowerDivider.
     */
    @NonNull
    public final TitleBar titleBar;

    @Nullable
    public final TextView titleText;

    @Nullable
    public final DownloadItemBinding titleLayout;

    @Nullable
    public final TouchButton touchButton;

    @Nullable
    public final SettingsRowsBinding touchLayout;

    @Nullable
    public final RelativeLayout touchPanel;

    @NonNull
    public final ImageView warningIcon;

    @NonNull
    public final ImageView warningImage;

    /**
     * Optional, unlike guidelineEnd. It is null when the layout variant under rootView has no view
     * with this ID.
     */
    @Nullable
    public final Guideline centerGuideline;

    /**
     * Captured once, at bind time. Inflating the stub later replaces it in the hierarchy, but this
     * final field still points at the stub, and overlayLayout keeps whatever bind found then.
     */
    @Nullable
    public final ViewStub overlayStub;

    @Nullable
    public final TPSettingCheckBox gridCheckBox;

    @Nullable
    public final TPSettingCheckBox flipCheckBox;

    @Nullable
    public final ImageView zoomOutIcon;

    /**
     * Built by IconGridBinding.bind only if a view with ViewIds.overlayLayout existed when bind
     * ran. A layout inflated from overlayStub afterwards is not picked up here.
     */
    @Nullable
    public final IconGridBinding overlayLayout;

    @Nullable
    public final TextView overlayText;

    /**
     * Required. bind checks it after warningImage; the five optional check boxes that follow it
     * are looked up only once it is found.
     */
    @NonNull
    public final ObvaZoSubVideoView subVideoView;

    /**
     * Required. bind checks it after titleBar, and pagerLayout, pagerDivider and warningBanner are
     * looked up only after it is found.
     */
    @NonNull
    public final VideoPager videoPager;

    @Nullable
    public final WarningBanner warningBanner;

    @NonNull
    public final RelativeLayout zoomPanel;

    /**
     * Built by SettingCheckBoxLayoutBinding.bind when the view under ViewIds.zoomLayout is found.
     * It is looked up only after zoomLabel passed its check.
     */
    @Nullable
    public final SettingCheckBoxLayoutBinding zoomLayout;

    @Nullable
    public final View zoomDivider;

    /**
     * Required, and checked right after zoomPanel.
     */
    @NonNull
    public final TextView zoomLabel;

    public PreviewLayoutBinding(@NonNull View rootView, @Nullable ImageView snapshotView,
            @Nullable ControlBarBinding statusLayout, @Nullable TPSettingCheckBox muteCheckBox,
            @Nullable RelativeLayout topPanel, @Nullable TextView titleText,
            @Nullable TPSettingCheckBox autoFocusCheckBox, @Nullable TPSettingCheckBox flipCheckBox,
            @Nullable ImageView recordIcon, @Nullable TPSettingCheckBox gridCheckBox,
            @Nullable TPSettingCheckBox soundCheckBox, @Nullable ImageView zoomInIcon,
            @Nullable ImageView zoomOutIcon, @Nullable Guideline centerGuideline, @Nullable LinearLayout bottomBar,
            @NonNull View rootContainer, @NonNull LinearLayout sideBar, @Nullable VolumeControlBinding sideLayout,
            @Nullable TextView sideText, @Nullable ImageView sideIcon, @Nullable ImageView sideArrow,
            @Nullable PreviewFeatureBinding rightLayout, @Nullable RelativeLayout rightPanel,
            @NonNull ImageView rightIcon, @NonNull ImageView rightArrow, @NonNull RelativeLayout zoomPanel,
            @NonNull TextView zoomLabel, @Nullable SettingCheckBoxLayoutBinding zoomLayout,
            @Nullable View zoomDivider, @Nullable RelativeLayout bottomPanel, @Nullable TextView bottomLabel,
            @NonNull VideoFishEyeLayout fishEyeLayout, @NonNull LinearLayout fishEyeControls,
            @Nullable ImageView fishEyeIcon, @NonNull TextView fishEyeText,
            @Nullable PreviewFocusingBarView focusBar, @Nullable TextView focusText,
            @Nullable RelativeLayout focusPanel, @Nullable TextView focusLabel,
            @Nullable PlainItemBinding focusLayout, @NonNull ImageView focusIcon,
            @NonNull ConstraintLayout constraintMain, @NonNull Guideline guidelineEnd,
            @Nullable ImageView endIcon, @Nullable RelativeLayout endPanel,
            @Nullable ConstraintLayout endContainer, @Nullable TextView endText,
            @Nullable ConstraintLayout endLayout, @Nullable RelativeLayout endRelative,
            @Nullable IconTextItemBinding endBinding, @Nullable ImageView endImageA,
            @Nullable ImageView endImageB, @Nullable ConstraintLayout lowerContainer,
            @NonNull ImageView lowerIcon, @NonNull View lowerDivider, @Nullable ImageView lowerArrow,
            @Nullable ConstraintLayout lowerPanel, @Nullable ImageView lowerImage,
            @Nullable ConstraintLayout lowerBar, @Nullable ImageView lowerBarIcon,
            @Nullable ConstraintLayout presetPanel, @Nullable LinearLayout presetBar,
            @Nullable ImageView presetIcon, @Nullable ConstraintLayout presetContainer,
            @Nullable ImageView presetImage, @Nullable ConstraintLayout presetLayout,
            @Nullable TouchButton touchButton, @Nullable SettingsRowsBinding touchLayout,
            @Nullable RelativeLayout touchPanel, @Nullable GridItemBinding joystickLayout,
            @Nullable View joystickDivider, @Nullable ViewStub overlayStub,
            @Nullable IconGridBinding overlayLayout, @Nullable TextView overlayText,
            @Nullable JoyStick joyStick, @Nullable LinearLayout joyStickBar,
            @Nullable ConstraintLayout joyStickPanel, @Nullable ImageView joyStickIcon,
            @Nullable ConstraintLayout progressPanel, @Nullable ImageView progressIcon,
            @Nullable RoundProgressBar progressBar, @Nullable ImageView progressImage,
            @Nullable MotorToast motorToast, @Nullable Space spacer, @Nullable ImageView spacerIcon,
            @Nullable View footerDivider, @Nullable LinearLayout footerBar, @Nullable ImageView footerIcon,
            @NonNull TitleBar titleBar, @Nullable DownloadItemBinding titleLayout,
            @Nullable ImageView titleIcon, @Nullable ConstraintLayout titleContainer,
            @Nullable AutoScrollView autoScrollView, @Nullable ImageView autoScrollIcon,
            @NonNull VideoPager videoPager, @Nullable SettingsBinding pagerLayout,
            @Nullable View pagerDivider, @Nullable WarningBanner warningBanner,
            @NonNull ImageView warningIcon, @NonNull ImageView warningImage, @Nullable ImageView videoIcon,
            @NonNull ObvaZoSubVideoView subVideoView, @Nullable TPSettingCheckBox subCheckBoxA,
            @Nullable TPSettingCheckBox subCheckBoxB, @Nullable TPSettingCheckBox subCheckBoxC,
            @Nullable TPSettingCheckBox subCheckBoxD, @Nullable TPSettingCheckBox subCheckBoxE,
            @Nullable LinearLayout subBar, @NonNull ImageView subIcon, @NonNull ImageView subImage,
            @NonNull TextView subText, @Nullable MultipleZoomSeekBar zoomSeekBar,
            @Nullable TextView zoomSeekText) {
        // Fields are assigned in a different order from the parameter list. Order has no effect
        // here because each line only copies a reference into a final field.
        this.rootView = rootView;
        // Receives the second copy of rootView that bind passes, which is why the two fields are
        // identical.
        this.rootContainer = rootContainer;
        this.autoScrollIcon = autoScrollIcon;
        this.autoScrollView = autoScrollView;
        this.autoFocusCheckBox = autoFocusCheckBox;
        this.bottomBar = bottomBar;
        this.bottomLabel = bottomLabel;
        this.bottomPanel = bottomPanel;
        this.endBinding = endBinding;
        this.endContainer = endContainer;
        this.endIcon = endIcon;
        this.endImageA = endImageA;
        this.endImageB = endImageB;
        this.endLayout = endLayout;
        this.endPanel = endPanel;
        this.endRelative = endRelative;
        this.endText = endText;
        this.fishEyeLayout = fishEyeLayout;
        this.fishEyeControls = fishEyeControls;
        this.focusIcon = focusIcon;
        this.focusBar = focusBar;
        this.focusLayout = focusLayout;
        this.focusLabel = focusLabel;
        this.focusPanel = focusPanel;
        this.focusText = focusText;
        this.footerIcon = footerIcon;
        this.footerBar = footerBar;
        this.footerDivider = footerDivider;
        this.guidelineEnd = guidelineEnd;
        this.fishEyeText = fishEyeText;
        this.fishEyeIcon = fishEyeIcon;
        this.constraintMain = constraintMain;
        this.joyStickIcon = joyStickIcon;
        this.joyStickBar = joyStickBar;
        this.joyStickPanel = joyStickPanel;
        this.joyStick = joyStick;
        this.joystickLayout = joystickLayout;
        this.joystickDivider = joystickDivider;
        this.snapshotView = snapshotView;
        this.lowerArrow = lowerArrow;
        this.lowerBar = lowerBar;
        this.lowerBarIcon = lowerBarIcon;
        this.lowerContainer = lowerContainer;
        this.lowerDivider = lowerDivider;
        this.lowerIcon = lowerIcon;
        this.lowerImage = lowerImage;
        this.lowerPanel = lowerPanel;
        this.muteCheckBox = muteCheckBox;
        this.motorToast = motorToast;
        this.pagerDivider = pagerDivider;
        this.pagerLayout = pagerLayout;
        this.presetBar = presetBar;
        this.presetContainer = presetContainer;
        this.presetIcon = presetIcon;
        this.presetLayout = presetLayout;
        this.presetPanel = presetPanel;
        this.presetImage = presetImage;
        this.progressIcon = progressIcon;
        this.progressImage = progressImage;
        this.progressPanel = progressPanel;
        this.progressBar = progressBar;
        this.recordIcon = recordIcon;
        this.rightIcon = rightIcon;
        this.rightArrow = rightArrow;
        this.rightLayout = rightLayout;
        this.rightPanel = rightPanel;
        this.statusLayout = statusLayout;
        this.subText = subText;
        this.subIcon = subIcon;
        this.subImage = subImage;
        this.soundCheckBox = soundCheckBox;
        this.sideText = sideText;
        this.sideIcon = sideIcon;
        this.spacerIcon = spacerIcon;
        this.subBar = subBar;
        this.spacer = spacer;
        this.sideLayout = sideLayout;
        this.sideArrow = sideArrow;
        this.sideBar = sideBar;
        this.zoomSeekBar = zoomSeekBar;
        this.topPanel = topPanel;
        this.videoIcon = videoIcon;
        this.subCheckBoxA = subCheckBoxA;
        this.subCheckBoxB = subCheckBoxB;
        this.subCheckBoxC = subCheckBoxC;
        this.subCheckBoxD = subCheckBoxD;
        this.subCheckBoxE = subCheckBoxE;
        this.zoomSeekText = zoomSeekText;
        this.zoomInIcon = zoomInIcon;
        this.titleIcon = titleIcon;
        this.titleContainer = titleContainer;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
        this.touchButton = touchButton;
        this.touchLayout = touchLayout;
        this.touchPanel = touchPanel;
        this.warningIcon = warningIcon;
        this.warningImage = warningImage;
        this.centerGuideline = centerGuideline;
        this.overlayStub = overlayStub;
        this.gridCheckBox = gridCheckBox;
        this.flipCheckBox = flipCheckBox;
        this.zoomOutIcon = zoomOutIcon;
        this.overlayLayout = overlayLayout;
        this.overlayText = overlayText;
        this.subVideoView = subVideoView;
        this.videoPager = videoPager;
        this.warningBanner = warningBanner;
        this.zoomPanel = zoomPanel;
        this.zoomLayout = zoomLayout;
        this.zoomDivider = zoomDivider;
        this.zoomLabel = zoomLabel;
    }

    /**
     * Returns the stored root with no lookup, so it is cheap to call repeatedly.
     */
    @Override
    @NonNull
    public View getRoot() {
        // For an instance built by inflate, this is the root of LayoutIds.previewLayout, whether
        // or not it was attached to a parent.
        return rootView;
    }

    /**
     * Delegates with no parent and no attachment. With no parent the inflater has nothing to build
     * LayoutParams from, so the root's layout_ attributes are ignored until the caller adds the
     * view somewhere.
     */
    @NonNull
    public static PreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Opens with the same number the matching exit call below uses; exit runs just before the
        // binding is returned.
        MethodTrace.enter(9563);
        // Passing null with attachToParent false is the only combination in which the
        // three-argument overload never touches parent.
        PreviewLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(9563);
        return binding;
    }

    /**
     * Inflates the layout, attaches it to parent when asked, and binds it. attachToParent true
     * needs a non-null parent because addView is called on it directly. Attachment happens before
     * bind, so if a required view is missing, root is already a child of parent when the exception
     * leaves this method.
     */
    @NonNull
    public static PreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(9567);
        // attachToRoot is false so that the inflater still uses parent to create the root's
        // LayoutParams but returns the inflated root itself. With true, LayoutInflater would
        // return parent, which bind must not receive.
        View root = inflater.inflate(LayoutIds.previewLayout, parent, false);
        if (attachToParent) {
            // addView without an index or params puts root after parent's existing children and
            // keeps the LayoutParams generated during inflation.
            parent.addView(root);
        }
        // bind does every lookup and check. If it throws, the exception propagates before
        // MethodTrace.exit(9567) is reached.
        PreviewLayoutBinding binding = bind(root);
        MethodTrace.exit(9567);
        return binding;
    }

    /**
     * Resolves each view under rootView by ID in a fixed order that interleaves optional lookups
     * with required checks nested one inside the next. The sole return sits in the innermost
     * block, so any failed check falls through every enclosing if to the throw after them. bind
     * does not verify that rootView came from LayoutIds.previewLayout, only that each required ID
     * exists beneath it.
     */
    @NonNull
    public static PreviewLayoutBinding bind(@NonNull View rootView) {
        // Opened here and closed on both exits: before the return and before the throw.
        MethodTrace.enter(9798);
        // Lookups before the first required check run unconditionally. findChildViewById searches
        // the descendants of rootView, so rootView's own ID is never matched. The cast throws
        // ClassCastException if the view with this ID is not an ImageView.
        ImageView snapshotView = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.snapshotView);
        // Included layouts are fetched as a plain View first, because their own binding class does
        // the typed work.
        View statusLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.statusLayout);
        // The ternary keeps the field null instead of calling ControlBarBinding.bind on a missing
        // view; the same pattern is used for every included layout below.
        ControlBarBinding statusLayout = statusLayoutView != null ? ControlBarBinding.bind(statusLayoutView) : null;
        TPSettingCheckBox muteCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.muteCheckBox);
        RelativeLayout topPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.topPanel);
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.titleText);
        TPSettingCheckBox autoFocusCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.autoFocusCheckBox);
        TPSettingCheckBox flipCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.flipCheckBox);
        ImageView recordIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.recordIcon);
        TPSettingCheckBox gridCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.gridCheckBox);
        TPSettingCheckBox soundCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.soundCheckBox);
        ImageView zoomInIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.zoomInIcon);
        ImageView zoomOutIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.zoomOutIcon);
        Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.centerGuideline);
        // The last optional lookup that does not depend on any required view being present.
        LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.bottomBar);
        // id is reassigned before every required lookup and is the only local the failure path
        // reads. Example: if sideBar, rightIcon and rightArrow are found but zoomPanel is not, id
        // was last set to ViewIds.zoomPanel, so the exception names that resource.
        int id = ViewIds.sideBar;
        LinearLayout sideBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // Everything inside runs only when sideBar exists. A missing sideBar skips straight to the
        // throw with id still equal to ViewIds.sideBar.
        if (sideBar != null) {
            View sideLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.sideLayout);
            // Optional included layout, wrapped by VolumeControlBinding.bind only when found.
            VolumeControlBinding sideLayout = sideLayoutView != null ? VolumeControlBinding.bind(sideLayoutView) : null;
            TextView sideText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.sideText);
            ImageView sideIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.sideIcon);
            ImageView sideArrow = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.sideArrow);
            View rightLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.rightLayout);
            // Same guarded pattern: PreviewFeatureBinding.bind runs only on a non-null view.
            PreviewFeatureBinding rightLayout = rightLayoutView != null ? PreviewFeatureBinding.bind(rightLayoutView) : null;
            RelativeLayout rightPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.rightPanel);
            // Set before the lookup so that a missing rightIcon is reported by its own ID rather
            // than by ViewIds.sideBar, which id still held.
            id = ViewIds.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon != null) {
                // The ID moves forward only when the previous required view was found, so each
                // nested level names its own view.
                id = ViewIds.rightArrow;
                ImageView rightArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (rightArrow != null) {
                    id = ViewIds.zoomPanel;
                    RelativeLayout zoomPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (zoomPanel != null) {
                        // zoomLabel is checked immediately after zoomPanel, with no optional
                        // lookups between them.
                        id = ViewIds.zoomLabel;
                        TextView zoomLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (zoomLabel != null) {
                            View zoomLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.zoomLayout);
                            // Optional; looked up only after zoomLabel is found, so a missing
                            // zoomLabel leaves no chance of this lookup running.
                            SettingCheckBoxLayoutBinding zoomLayout = zoomLayoutView != null ? SettingCheckBoxLayoutBinding.bind(zoomLayoutView) : null;
                            View zoomDivider = ViewBindings.findChildViewById(rootView, ViewIds.zoomDivider);
                            RelativeLayout bottomPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.bottomPanel);
                            TextView bottomLabel = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.bottomLabel);
                            // The optional lookups just above do not change id, and only required
                            // lookups set it.
                            id = ViewIds.fishEyeLayout;
                            VideoFishEyeLayout fishEyeLayout = (VideoFishEyeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (fishEyeLayout != null) {
                                id = ViewIds.fishEyeControls;
                                LinearLayout fishEyeControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (fishEyeControls != null) {
                                    // Optional and sits between two required checks, so it does
                                    // not touch id. A missing fishEyeText is therefore still
                                    // reported correctly.
                                    ImageView fishEyeIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.fishEyeIcon);
                                    id = ViewIds.fishEyeText;
                                    TextView fishEyeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (fishEyeText != null) {
                                        // Five optional lookups, one of them wrapped by
                                        // PlainItemBinding.bind, run only after fishEyeText is
                                        // found.
                                        PreviewFocusingBarView focusBar = (PreviewFocusingBarView) ViewBindings.findChildViewById(rootView, ViewIds.focusBar);
                                        TextView focusText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.focusText);
                                        RelativeLayout focusPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.focusPanel);
                                        TextView focusLabel = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.focusLabel);
                                        View focusLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.focusLayout);
                                        PlainItemBinding focusLayout = focusLayoutView != null ? PlainItemBinding.bind(focusLayoutView) : null;
                                        // Required check that closes the focus group of lookups.
                                        id = ViewIds.focusIcon;
                                        ImageView focusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (focusIcon != null) {
                                            // constraintMain and guidelineEnd are checked back to
                                            // back with no optional lookups between them.
                                            id = ViewIds.constraintMain;
                                            ConstraintLayout constraintMain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (constraintMain != null) {
                                                id = ViewIds.guidelineEnd;
                                                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                if (guidelineEnd != null) {
                                                    // The end group of lookups is all optional and runs
                                                    // only once guidelineEnd is found.
                                                    ImageView endIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.endIcon);
                                                    RelativeLayout endPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.endPanel);
                                                    ConstraintLayout endContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.endContainer);
                                                    TextView endText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.endText);
                                                    ConstraintLayout endLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.endLayout);
                                                    RelativeLayout endRelative = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.endRelative);
                                                    View endBindingView = ViewBindings.findChildViewById(rootView, ViewIds.endBinding);
                                                    // Wrapped only when present, like the other included
                                                    // layouts.
                                                    IconTextItemBinding endBinding = endBindingView != null ? IconTextItemBinding.bind(endBindingView) : null;
                                                    ImageView endImageA = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.endImageA);
                                                    ImageView endImageB = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.endImageB);
                                                    ConstraintLayout lowerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.lowerContainer);
                                                    // lowerIcon and lowerDivider are the next two
                                                    // required views.
                                                    id = ViewIds.lowerIcon;
                                                    ImageView lowerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (lowerIcon != null) {
                                                        // lowerDivider needs no cast because it is kept as a
                                                        // plain View.
                                                        id = ViewIds.lowerDivider;
                                                        View lowerDivider = ViewBindings.findChildViewById(rootView, id);
                                                        if (lowerDivider != null) {
                                                            // The long optional run from here to footerIcon
                                                            // happens only after lowerDivider is found. None of
                                                            // it changes id, so a later failure is still
                                                            // reported correctly.
                                                            ImageView lowerArrow = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.lowerArrow);
                                                            ConstraintLayout lowerPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.lowerPanel);
                                                            ImageView lowerImage = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.lowerImage);
                                                            ConstraintLayout lowerBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.lowerBar);
                                                            ImageView lowerBarIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.lowerBarIcon);
                                                            ConstraintLayout presetPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.presetPanel);
                                                            LinearLayout presetBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.presetBar);
                                                            ImageView presetIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.presetIcon);
                                                            ConstraintLayout presetContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.presetContainer);
                                                            ImageView presetImage = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.presetImage);
                                                            ConstraintLayout presetLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.presetLayout);
                                                            TouchButton touchButton = (TouchButton) ViewBindings.findChildViewById(rootView, ViewIds.touchButton);
                                                            View touchLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.touchLayout);
                                                            // SettingsRowsBinding.bind runs only on a non-null
                                                            // view.
                                                            SettingsRowsBinding touchLayout = touchLayoutView != null ? SettingsRowsBinding.bind(touchLayoutView) : null;
                                                            RelativeLayout touchPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.touchPanel);
                                                            View joystickLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.joystickLayout);
                                                            GridItemBinding joystickLayout = joystickLayoutView != null ? GridItemBinding.bind(joystickLayoutView) : null;
                                                            View joystickDivider = ViewBindings.findChildViewById(rootView, ViewIds.joystickDivider);
                                                            // Finds the ViewStub only while it is still in the
                                                            // hierarchy. After the stub has been inflated it is
                                                            // replaced, so a later bind yields null here.
                                                            ViewStub overlayStub = (ViewStub) ViewBindings.findChildViewById(rootView, ViewIds.overlayStub);
                                                            View overlayLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.overlayLayout);
                                                            // The stub and the included layout are resolved
                                                            // independently, so either, both or neither may be
                                                            // non-null.
                                                            IconGridBinding overlayLayout = overlayLayoutView != null ? IconGridBinding.bind(overlayLayoutView) : null;
                                                            TextView overlayText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.overlayText);
                                                            JoyStick joyStick = (JoyStick) ViewBindings.findChildViewById(rootView, ViewIds.joyStick);
                                                            LinearLayout joyStickBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.joyStickBar);
                                                            ConstraintLayout joyStickPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.joyStickPanel);
                                                            ImageView joyStickIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.joyStickIcon);
                                                            ConstraintLayout progressPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.progressPanel);
                                                            ImageView progressIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.progressIcon);
                                                            RoundProgressBar progressBar = (RoundProgressBar) ViewBindings.findChildViewById(rootView, ViewIds.progressBar);
                                                            ImageView progressImage = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.progressImage);
                                                            MotorToast motorToast = (MotorToast) ViewBindings.findChildViewById(rootView, ViewIds.motorToast);
                                                            Space spacer = (Space) ViewBindings.findChildViewById(rootView, ViewIds.spacer);
                                                            ImageView spacerIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.spacerIcon);
                                                            View footerDivider = ViewBindings.findChildViewById(rootView, ViewIds.footerDivider);
                                                            LinearLayout footerBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.footerBar);
                                                            ImageView footerIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.footerIcon);
                                                            // Required; reached only after every earlier
                                                            // required view has been found.
                                                            id = ViewIds.titleBar;
                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                            if (titleBar != null) {
                                                                View titleLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.titleLayout);
                                                                // DownloadItemBinding.bind runs only when the view
                                                                // under ViewIds.titleLayout exists.
                                                                DownloadItemBinding titleLayout = titleLayoutView != null ? DownloadItemBinding.bind(titleLayoutView) : null;
                                                                ImageView titleIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.titleIcon);
                                                                ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.titleContainer);
                                                                AutoScrollView autoScrollView = (AutoScrollView) ViewBindings.findChildViewById(rootView, ViewIds.autoScrollView);
                                                                ImageView autoScrollIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.autoScrollIcon);
                                                                // Required, and checked after the title and
                                                                // auto-scroll lookups.
                                                                id = ViewIds.videoPager;
                                                                VideoPager videoPager = (VideoPager) ViewBindings.findChildViewById(rootView, id);
                                                                if (videoPager != null) {
                                                                    View pagerLayoutView = ViewBindings.findChildViewById(rootView, ViewIds.pagerLayout);
                                                                    // Optional included layout, wrapped by
                                                                    // SettingsBinding.bind only when found.
                                                                    SettingsBinding pagerLayout = pagerLayoutView != null ? SettingsBinding.bind(pagerLayoutView) : null;
                                                                    View pagerDivider = ViewBindings.findChildViewById(rootView, ViewIds.pagerDivider);
                                                                    WarningBanner warningBanner = (WarningBanner) ViewBindings.findChildViewById(rootView, ViewIds.warningBanner);
                                                                    // warningIcon and warningImage are both required
                                                                    // even though warningBanner above is optional.
                                                                    id = ViewIds.warningIcon;
                                                                    ImageView warningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (warningIcon != null) {
                                                                        id = ViewIds.warningImage;
                                                                        ImageView warningImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (warningImage != null) {
                                                                            ImageView videoIcon = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.videoIcon);
                                                                            // Required custom view; the cast fails with
                                                                            // ClassCastException if the view with this ID has a
                                                                            // different class.
                                                                            id = ViewIds.subVideoView;
                                                                            ObvaZoSubVideoView subVideoView = (ObvaZoSubVideoView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (subVideoView != null) {
                                                                                // The five check boxes are optional and resolved
                                                                                // independently, so any subset may be null.
                                                                                TPSettingCheckBox subCheckBoxA = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.subCheckBoxA);
                                                                                TPSettingCheckBox subCheckBoxB = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.subCheckBoxB);
                                                                                TPSettingCheckBox subCheckBoxC = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.subCheckBoxC);
                                                                                TPSettingCheckBox subCheckBoxD = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.subCheckBoxD);
                                                                                TPSettingCheckBox subCheckBoxE = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.subCheckBoxE);
                                                                                LinearLayout subBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.subBar);
                                                                                // The last three required checks are subIcon,
                                                                                // subImage and subText, in that order.
                                                                                id = ViewIds.subIcon;
                                                                                ImageView subIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (subIcon != null) {
                                                                                    id = ViewIds.subImage;
                                                                                    ImageView subImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (subImage != null) {
                                                                                        // The final required lookup. If it passes, the
                                                                                        // binding is built.
                                                                                        id = ViewIds.subText;
                                                                                        TextView subText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (subText != null) {
                                                                                            // The last two lookups are optional and run only
                                                                                            // after subText is found.
                                                                                            MultipleZoomSeekBar zoomSeekBar = (MultipleZoomSeekBar) ViewBindings.findChildViewById(rootView, ViewIds.zoomSeekBar);
                                                                                            TextView zoomSeekText = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.zoomSeekText);
                                                                                            // rootView appears twice, as the root and again in
                                                                                            // the rootContainer slot. Arguments follow the
                                                                                            // constructor's parameter order exactly, so keep the
                                                                                            // two lists in step when a view is added or removed.
                                                                                            PreviewLayoutBinding binding = new PreviewLayoutBinding(rootView,
                                                                                                    snapshotView, statusLayout, muteCheckBox, topPanel, titleText,
                                                                                                    autoFocusCheckBox, flipCheckBox, recordIcon, gridCheckBox,
                                                                                                    soundCheckBox, zoomInIcon, zoomOutIcon, centerGuideline,
                                                                                                    bottomBar, rootView, sideBar, sideLayout, sideText, sideIcon,
                                                                                                    sideArrow, rightLayout, rightPanel, rightIcon, rightArrow,
                                                                                                    zoomPanel, zoomLabel, zoomLayout, zoomDivider, bottomPanel,
                                                                                                    bottomLabel, fishEyeLayout, fishEyeControls, fishEyeIcon,
                                                                                                    fishEyeText, focusBar, focusText, focusPanel, focusLabel,
                                                                                                    focusLayout, focusIcon, constraintMain, guidelineEnd, endIcon,
                                                                                                    endPanel, endContainer, endText, endLayout, endRelative,
                                                                                                    endBinding, endImageA, endImageB, lowerContainer, lowerIcon,
                                                                                                    lowerDivider, lowerArrow, lowerPanel, lowerImage, lowerBar,
                                                                                                    lowerBarIcon, presetPanel, presetBar, presetIcon, presetContainer,
                                                                                                    presetImage, presetLayout, touchButton, touchLayout, touchPanel,
                                                                                                    joystickLayout, joystickDivider, overlayStub, overlayLayout,
                                                                                                    overlayText, joyStick, joyStickBar, joyStickPanel, joyStickIcon,
                                                                                                    progressPanel, progressIcon, progressBar, progressImage,
                                                                                                    motorToast, spacer, spacerIcon, footerDivider, footerBar,
                                                                                                    footerIcon, titleBar, titleLayout, titleIcon, titleContainer,
                                                                                                    autoScrollView, autoScrollIcon, videoPager, pagerLayout, pagerDivider,
                                                                                                    warningBanner, warningIcon, warningImage, videoIcon, subVideoView,
                                                                                                    subCheckBoxA, subCheckBoxB, subCheckBoxC, subCheckBoxD, subCheckBoxE,
                                                                                                    subBar, subIcon, subImage, subText, zoomSeekBar, zoomSeekText);
                                                                                            // Closes the trace opened at the top of bind on the
                                                                                            // success path.
                                                                                            MethodTrace.exit(9798);
                                                                                            // The only return in bind, so a binding exists only
                                                                                            // when every required view was found.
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
        // Reached only when some required lookup returned null. getResourceName turns id into its
        // package:type/entry form, and throws Resources.NotFoundException instead if id is not a
        // valid resource ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Built explicitly rather than left to a dereference, so the message carries the missing
        // view's full resource name.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Matches the enter call at the top of bind on the failure path, before the exception
        // leaves.
        MethodTrace.exit(9798);
        throw exception;
    }
}
