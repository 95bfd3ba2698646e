/*
 * Turns the video playback screen's view tree into typed fields, and can also inflate that layout
 * itself. inflate builds the view from LayoutIds.videoPlayback, adds it to a parent if asked, and
 * passes it to bind. bind treats only some ids as required: those are null-checked in nested
 * order, and the first missing one raises a NullPointerException naming it. The remaining ids are
 * looked up and stored even when null. Two entries are nested bindings, an optional controls block
 * and a required info block, each built by its own bind method from the child view found.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.SingleLayoutBinding;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tpplayimplement.ui.common.MultiSensorSnapshotRecordPreviewLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;
import tracelog.MethodTrace;

/**
 * bind null-checks nineteen child ids, so those fields are non-null in any binding it returns.
 * Twenty-three lookups have no check, among them headerLayout, backButton, timeText,
 * overlayLayout, the two check boxes, the guidelines, divider and footerIcon. Those fields, and
 * controlsBinding, can be null when the layout lacks the view, so callers must check them before
 * use.
 */
public final class VideoPlaybackBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final RelativeLayout headerLayout;
    public final ImageView backButton;
    public final ImageView moreButton;
    public final ConstraintLayout topBarLayout;
    public final TextView titleText;
    /**
     * Null when no descendant has ViewIds.playbackControls; otherwise built by
     * SettingCheckBoxLayoutBinding.bind on that child view.
     */
    public final SettingCheckBoxLayoutBinding controlsBinding;
    public final VideoFishEyeLayout fishEyeLayout;
    public final ImageView fishEyeIcon;
    public final Space spacer;
    /**
     * Always set in a binding from bind, because a missing playbackInfo view triggers the
     * exception before SingleLayoutBinding.bind would run.
     */
    public final SingleLayoutBinding infoBinding;
    public final TextView timeText;
    public final TextView dateText;
    public final TextView durationText;
    public final LinearLayout controlsLayout;
    public final ImageView playButton;
    public final TextView speedText;
    public final LinearLayout bottomLayout;
    public final RecyclerView thumbnailList;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final RelativeLayout pagerLayout;
    public final ConstraintLayout mainLayout;
    public final RelativeLayout overlayLayout;
    public final TPWheelPickerView wheelPicker;
    public final ImageView zoomIcon;
    public final LinearLayout actionLayout;
    public final ImageView actionIcon;
    public final TextView actionText;
    /**
     * Holds the same object as rootLayout, because bind passes the root cast to ConstraintLayout
     * for both parameters.
     */
    public final ConstraintLayout footerLayout;
    public final LinearLayout footerActions;
    public final TitleBar titleBar;
    public final VideoPager videoPager;
    public final MultiSensorSnapshotRecordPreviewLayout snapshotPreview;
    public final TPSettingCheckBox firstCheckBox;
    public final TPSettingCheckBox secondCheckBox;
    public final ImageView infoIcon;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final ConstraintLayout bottomPanel;
    /**
     * Typed as plain View, so bind applies no cast and any view class under playbackDivider is
     * accepted, or null if none exists.
     */
    public final View divider;
    public final TextView hintText;
    public final TextView errorText;
    public final ImageView footerIcon;

    /**
     * Stores arguments with no null checks; which of them may be null is decided entirely by bind.
     * Many parameters share a type (eleven ImageViews and nine TextViews, for instance), so their
     * order must match the call in bind or views end up under the wrong names.
     */
    public VideoPlaybackBinding(ConstraintLayout rootLayout, RelativeLayout headerLayout, ImageView backButton, ImageView moreButton, ConstraintLayout topBarLayout, TextView titleText, SettingCheckBoxLayoutBinding controlsBinding, VideoFishEyeLayout fishEyeLayout, ImageView fishEyeIcon, Space spacer, SingleLayoutBinding infoBinding, TextView timeText, TextView dateText, TextView durationText, LinearLayout controlsLayout, ImageView playButton, TextView speedText, LinearLayout bottomLayout, RecyclerView thumbnailList, ConstraintLayout contentLayout, FrameLayout frameContainer, RelativeLayout pagerLayout, ConstraintLayout mainLayout, RelativeLayout overlayLayout, TPWheelPickerView wheelPicker, ImageView zoomIcon, LinearLayout actionLayout, ImageView actionIcon, TextView actionText, ConstraintLayout footerLayout, LinearLayout footerActions, TitleBar titleBar, VideoPager videoPager, MultiSensorSnapshotRecordPreviewLayout snapshotPreview, TPSettingCheckBox firstCheckBox, TPSettingCheckBox secondCheckBox, ImageView infoIcon, Guideline startGuideline, Guideline endGuideline, ConstraintLayout bottomPanel, View divider, TextView hintText, TextView errorText, ImageView footerIcon) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.topBarLayout = topBarLayout;
        this.titleText = titleText;
        this.controlsBinding = controlsBinding;
        this.fishEyeLayout = fishEyeLayout;
        this.fishEyeIcon = fishEyeIcon;
        this.spacer = spacer;
        this.infoBinding = infoBinding;
        this.timeText = timeText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.controlsLayout = controlsLayout;
        this.playButton = playButton;
        this.speedText = speedText;
        this.bottomLayout = bottomLayout;
        this.thumbnailList = thumbnailList;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.pagerLayout = pagerLayout;
        this.mainLayout = mainLayout;
        this.overlayLayout = overlayLayout;
        this.wheelPicker = wheelPicker;
        this.zoomIcon = zoomIcon;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.footerLayout = footerLayout;
        this.footerActions = footerActions;
        this.titleBar = titleBar;
        this.videoPager = videoPager;
        this.snapshotPreview = snapshotPreview;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.infoIcon = infoIcon;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.bottomPanel = bottomPanel;
        this.divider = divider;
        this.hintText = hintText;
        this.errorText = errorText;
        this.footerIcon = footerIcon;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // Enter and exit share one id, and exit precedes the return.
        MethodTrace.enter(9454);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(9454);
        return constraintLayout;
    }

    /**
     * Delegates with a null parent and no attaching, so the inflater has no container from which
     * to build layout params for the root.
     */
    public static VideoPlaybackBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(9370);
        VideoPlaybackBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(9370);
        return binding;
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because addView is called
     * on it. Even when not attaching, parent is passed to the inflater so that the root's layout
     * attributes are resolved against it.
     */
    public static VideoPlaybackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(9376);
        // attachToRoot is always false here because inflate then returns the inflated root itself.
        // With true it would return parent, and bind would search and cast the wrong view.
        View view = inflater.inflate(LayoutIds.videoPlayback, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the inflated view
            // remains attached to parent.
            parent.addView(view);
        }
        VideoPlaybackBinding bind = bind(view);
        MethodTrace.exit(9376);
        return bind;
    }

    /**
     * Precondition: rootView is the inflated playback layout, and the cast to ConstraintLayout
     * happens partway through the required checks. The optional lookups placed between the checks
     * run only if the required lookups before them succeeded, so on failure none of the later
     * views are searched.
     */
    public static VideoPlaybackBinding bind(View rootView) {
        MethodTrace.enter(9453);
        // The four lookups before titleText have no null check and leave i untouched, so a missing
        // header, back button, more button or top bar never causes the exception.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackHeaderLayout);
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackBackButton);
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackMoreButton);
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackTopBarLayout);
        // i is assigned only before the required lookups. When the exception fires, it therefore
        // names a required id and never an optional one.
        int i = ViewIds.playbackTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView != null) {
            View controlsView = ViewBindings.findChildViewById(rootView, ViewIds.playbackControls);
            // A missing controls view gives a null controlsBinding rather than an error.
            SettingCheckBoxLayoutBinding controlsBinding = controlsView != null ? SettingCheckBoxLayoutBinding.bind(controlsView) : null;
            i = ViewIds.playbackFishEyeLayout;
            VideoFishEyeLayout videoFishEyeLayout = (VideoFishEyeLayout) ViewBindings.findChildViewById(rootView, i);
            if (videoFishEyeLayout != null) {
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackFishEyeIcon);
                Space space = (Space) ViewBindings.findChildViewById(rootView, ViewIds.playbackSpacer);
                // playbackInfo is required. Its view is checked for null before
                // SingleLayoutBinding.bind receives it.
                i = ViewIds.playbackInfo;
                View infoView = ViewBindings.findChildViewById(rootView, i);
                if (infoView != null) {
                    SingleLayoutBinding infoBinding = SingleLayoutBinding.bind(infoView);
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.playbackTimeText);
                    i = ViewIds.playbackDateText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView3 != null) {
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.playbackDurationText);
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackControlsLayout);
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackPlayButton);
                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.playbackSpeedText);
                        i = ViewIds.playbackBottomLayout;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                        if (linearLayout2 != null) {
                            i = ViewIds.playbackThumbnailList;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                            if (recyclerView != null) {
                                // The content layout is optional. i keeps
                                // ViewIds.playbackThumbnailList across this lookup, but that id
                                // has already passed its check.
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackContentLayout);
                                i = ViewIds.playbackFrameContainer;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                if (frameLayout != null) {
                                    i = ViewIds.playbackPagerLayout;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (relativeLayout2 != null) {
                                        i = ViewIds.playbackMainLayout;
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (constraintLayout3 != null) {
                                            // The overlay is optional, unlike the pager and main
                                            // layouts checked just before it.
                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackOverlayLayout);
                                            i = ViewIds.playbackWheelPicker;
                                            TPWheelPickerView wheelPickerView = (TPWheelPickerView) ViewBindings.findChildViewById(rootView, i);
                                            if (wheelPickerView != null) {
                                                i = ViewIds.playbackZoomIcon;
                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                if (imageView5 != null) {
                                                    i = ViewIds.playbackActionLayout;
                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (linearLayout3 != null) {
                                                        i = ViewIds.playbackActionIcon;
                                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                        if (imageView6 != null) {
                                                            i = ViewIds.playbackActionText;
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (textView6 != null) {
                                                                // The root is cast here, inside the chain. A root
                                                                // that is not a ConstraintLayout throws
                                                                // ClassCastException only once the first fourteen
                                                                // required lookups have succeeded, and before
                                                                // titleBar is searched.
                                                                ConstraintLayout constraintLayout4 = (ConstraintLayout) rootView;
                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackFooterActions);
                                                                i = ViewIds.playbackTitleBar;
                                                                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
                                                                if (titleBar != null) {
                                                                    i = ViewIds.playbackVideoPager;
                                                                    VideoPager videoPager = (VideoPager) ViewBindings.findChildViewById(rootView, i);
                                                                    if (videoPager != null) {
                                                                        i = ViewIds.playbackSnapshotPreview;
                                                                        MultiSensorSnapshotRecordPreviewLayout multiSensorSnapshotRecordPreviewLayout = (MultiSensorSnapshotRecordPreviewLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (multiSensorSnapshotRecordPreviewLayout != null) {
                                                                            // These seven lookups are all optional, so the check
                                                                            // boxes, info icon, guidelines, bottom panel and
                                                                            // divider may each be null in the result.
                                                                            TPSettingCheckBox settingCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.playbackFirstCheckBox);
                                                                            TPSettingCheckBox settingCheckBox2 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, ViewIds.playbackSecondCheckBox);
                                                                            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackInfoIcon);
                                                                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.playbackStartGuideline);
                                                                            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.playbackEndGuideline);
                                                                            ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, ViewIds.playbackBottomPanel);
                                                                            View dividerView = ViewBindings.findChildViewById(rootView, ViewIds.playbackDivider);
                                                                            i = ViewIds.playbackHintText;
                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (textView7 != null) {
                                                                                i = ViewIds.playbackErrorText;
                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (textView8 != null) {
                                                                                    ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.playbackFooterIcon);
                                                                                    // constraintLayout4 fills both the rootLayout and
                                                                                    // footerLayout positions. The argument order
                                                                                    // otherwise follows the constructor's parameters one
                                                                                    // by one.
                                                                                    VideoPlaybackBinding videoPlaybackBinding = new VideoPlaybackBinding(constraintLayout4, relativeLayout, imageView, imageView2, constraintLayout, textView, controlsBinding, videoFishEyeLayout, imageView3, space, infoBinding, textView2, textView3, textView4, linearLayout, imageView4, textView5, linearLayout2, recyclerView, constraintLayout2, frameLayout, relativeLayout2, constraintLayout3, relativeLayout3, wheelPickerView, imageView5, linearLayout3, imageView6, textView6, constraintLayout4, linearLayout4, titleBar, videoPager, multiSensorSnapshotRecordPreviewLayout, settingCheckBox, settingCheckBox2, imageView7, guideline, guideline2, constraintLayout5, dividerView, textView7, textView8, imageView8);
                                                                                    MethodTrace.exit(9453);
                                                                                    return videoPlaybackBinding;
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
        // Worked case: if titleText and fishEyeLayout are found but playbackInfo is missing, i
        // holds ViewIds.playbackInfo. The optional fishEyeIcon and spacer lookups between them
        // never change i, so the message names the info view.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // Exit runs before the throw so the failure path also closes the trace pair.
        MethodTrace.exit(9453);
        throw nullPointerException;
    }
}
