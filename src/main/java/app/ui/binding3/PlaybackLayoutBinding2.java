/*
 * Binds the views of an inflated playback screen, whose root must be a ConstraintLayout, to final
 * fields so controllers can reach them without repeated lookups. inflate and inflateWithParent
 * build the view tree from a layout resource and pass its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind mixes two kinds of lookup. Optional lookups leave
 * their field null when the view is absent. Required lookups abort binding with a
 * NullPointerException that names the missing view's resource. getRoot and getRootLayout both
 * return the root that bind received.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.layout.InterceptTouchEventFrameLayout;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;

import tracelog.MethodTrace;

public final class PlaybackLayoutBinding2 implements ViewBinding {
    /**
     * The view handed to bind; contentLayout holds this same object, because bind passes the root
     * for both parameters.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Not looked up by id: in every binding made by bind it is the root itself, so contentLayout
     * == rootLayout.
     */
    public final ConstraintLayout contentLayout;
    /**
     * titleText through infoLayout are fetched in bind without a null check and are null when the
     * inflated tree has no matching descendant, so callers must test them before use.
     */
    public final TextView titleText;
    public final ImageView coverImage;
    public final TouchButton touchButton;
    /**
     * Nested binding over the included sub-layout, built by VolumeControlBinding.bind only when
     * that sub-layout's root was found; otherwise null.
     */
    public final VolumeControlBinding includedStatus;
    public final Barrier barrier;
    public final Space spacer;
    public final ConstraintLayout infoLayout;
    public final LinearLayout controlsLayout;
    /**
     * Of the fields from fullscreenIcon to albumText, only durationText is required by bind; every
     * other one may be null.
     */
    public final ImageView fullscreenIcon;
    public final TextView durationText;
    public final RelativeLayout timelineLayout;
    public final Guideline guideline;
    public final LinearLayout bottomLayout;
    public final RelativeLayout leftPanel;
    public final RelativeLayout rightPanel;
    public final InterceptTouchEventFrameLayout videoFrame;
    public final TextView speedText;
    public final LinearLayout soundLayout;
    public final LinearLayout ptzLayout;
    public final JoyStick joyStick;
    public final TextView timeText;
    public final LinearLayout zoomLayout;
    public final ImageView snapshotIcon;
    public final RelativeLayout recordLayout;
    public final RelativeLayout playLayout;
    public final ImageView muteIcon;
    public final TextView hintText;
    public final ImageView micIcon;
    public final RelativeLayout albumLayout;
    public final TextView albumText;
    /**
     * titleBar, videoPager, trackIcon and patrolIcon are required and non-null in a binding from
     * bind, while presetIcon and cruiseIcon, which sit between them, may be null.
     */
    public final TitleBar titleBar;
    public final VideoPager videoPager;
    public final ImageView presetIcon;
    public final ImageView cruiseIcon;
    public final ImageView trackIcon;
    public final ImageView patrolIcon;
    /**
     * Every check box here except ledCheckBox is required by bind; ledCheckBox may be null.
     */
    public final TPSettingCheckBox alarmCheckBox;
    public final TPSettingCheckBox pirCheckBox;
    public final TPSettingCheckBox humanCheckBox;
    public final TPSettingCheckBox vehicleCheckBox;
    public final TPSettingCheckBox ledCheckBox;
    public final TPSettingCheckBox extraCheckBox;

    /**
     * Stores each argument as given with no null checks, so the caller, normally bind, alone
     * decides which fields may be null.
     */
    public PlaybackLayoutBinding2(
            ConstraintLayout rootLayout,
            ConstraintLayout contentLayout,
            TextView titleText,
            ImageView coverImage,
            TouchButton touchButton,
            VolumeControlBinding includedStatus,
            Barrier barrier,
            Space spacer,
            ConstraintLayout infoLayout,
            LinearLayout controlsLayout,
            ImageView fullscreenIcon,
            TextView durationText,
            RelativeLayout timelineLayout,
            Guideline guideline,
            LinearLayout bottomLayout,
            RelativeLayout leftPanel,
            RelativeLayout rightPanel,
            InterceptTouchEventFrameLayout videoFrame,
            TextView speedText,
            LinearLayout soundLayout,
            LinearLayout ptzLayout,
            JoyStick joyStick,
            TextView timeText,
            LinearLayout zoomLayout,
            ImageView snapshotIcon,
            RelativeLayout recordLayout,
            RelativeLayout playLayout,
            ImageView muteIcon,
            TextView hintText,
            ImageView micIcon,
            RelativeLayout albumLayout,
            TextView albumText,
            TitleBar titleBar,
            VideoPager videoPager,
            ImageView presetIcon,
            ImageView cruiseIcon,
            ImageView trackIcon,
            ImageView patrolIcon,
            TPSettingCheckBox alarmCheckBox,
            TPSettingCheckBox pirCheckBox,
            TPSettingCheckBox humanCheckBox,
            TPSettingCheckBox vehicleCheckBox,
            TPSettingCheckBox ledCheckBox,
            TPSettingCheckBox extraCheckBox
    ) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.touchButton = touchButton;
        this.includedStatus = includedStatus;
        this.barrier = barrier;
        this.spacer = spacer;
        this.infoLayout = infoLayout;
        this.controlsLayout = controlsLayout;
        this.fullscreenIcon = fullscreenIcon;
        this.durationText = durationText;
        this.timelineLayout = timelineLayout;
        this.guideline = guideline;
        this.bottomLayout = bottomLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.videoFrame = videoFrame;
        this.speedText = speedText;
        this.soundLayout = soundLayout;
        this.ptzLayout = ptzLayout;
        this.joyStick = joyStick;
        this.timeText = timeText;
        this.zoomLayout = zoomLayout;
        this.snapshotIcon = snapshotIcon;
        this.recordLayout = recordLayout;
        this.playLayout = playLayout;
        this.muteIcon = muteIcon;
        this.hintText = hintText;
        this.micIcon = micIcon;
        this.albumLayout = albumLayout;
        this.albumText = albumText;
        this.titleBar = titleBar;
        this.videoPager = videoPager;
        this.presetIcon = presetIcon;
        this.cruiseIcon = cruiseIcon;
        this.trackIcon = trackIcon;
        this.patrolIcon = patrolIcon;
        this.alarmCheckBox = alarmCheckBox;
        this.pirCheckBox = pirCheckBox;
        this.humanCheckBox = humanCheckBox;
        this.vehicleCheckBox = vehicleCheckBox;
        this.ledCheckBox = ledCheckBox;
        this.extraCheckBox = extraCheckBox;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters generated from a container
     * and is attached nowhere; the caller must add getRoot() to a parent itself.
     */
    public static PlaybackLayoutBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(11652);
        PlaybackLayoutBinding2 binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(11652);
        return binding;
    }

    /**
     * When attachToParent is true, parent must be non-null because parent.addView is called on it;
     * a null parent with true throws NullPointerException before bind runs.
     */
    public static PlaybackLayoutBinding2 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11683);
        // Passing false for attachToRoot even when attaching lets a non-null parent supply layout
        // parameters while inflate still returns the layout's own root rather than the parent, so
        // bind receives the right view.
        View root = inflater.inflate(res.LayoutIds.playbackLayout2, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, the view remains in the
            // parent.
            parent.addView(root);
        }
        PlaybackLayoutBinding2 binding = bind(root);
        MethodTrace.exit(11683);
        return binding;
    }

    /**
     * Walks the tree in a fixed order. Optional views are fetched and kept even if null, required
     * ones are checked as they are found, and the first required miss abandons the rest. For
     * example, if controlsLayout and durationText exist but titleBar does not, every optional view
     * between them has already been looked up, id is left at the title bar's id, and the thrown
     * message names that resource.
     */
    public static PlaybackLayoutBinding2 bind(View rootView) {
        MethodTrace.enter(11768);
        // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any child is searched or any missing view is reported.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // ViewBindings.findChildViewById searches the root's descendants and returns null when
        // none has the id; a found view whose class does not fit the declared variable type throws
        // ClassCastException at this assignment.
        TextView titleText = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackTitleText);
        ImageView coverImage = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackCoverImage);
        TouchButton touchButton = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackTouchButton);
        // Kept as a plain View and passed whole to VolumeControlBinding.bind, which is skipped
        // when the view is absent, leaving the nested binding null.
        View includedStatus = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackIncludedStatus);
        VolumeControlBinding volumeControlBinding = null;
        if (includedStatus != null) {
            // Any exception from the nested bind propagates unchanged out of this bind.
            volumeControlBinding = VolumeControlBinding.bind(includedStatus);
        }
        Barrier barrier = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackBarrier);
        Space spacer = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackSpacer);
        ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackInfoLayout);
        // id of the required view checked last, reported when it is missing
        int id = app.res.ViewIds.playbackControlsLayout;
        // First required view. id is updated before each required lookup and never before an
        // optional one, so the failure message names a required view.
        LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
        if (controlsLayout != null) {
            // Looked up without touching id, so a missing fullscreen icon is simply stored as null
            // and the duration text below is still checked.
            ImageView fullscreenIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackFullscreenIcon);
            id = app.res.ViewIds.playbackDurationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText != null) {
                // None of the lookups from here to albumText changes id or control flow; each
                // missing one becomes a null field.
                RelativeLayout timelineLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackTimelineLayout);
                Guideline guideline = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackGuideline);
                LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackBottomLayout);
                RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackLeftPanel);
                RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackRightPanel);
                InterceptTouchEventFrameLayout videoFrame = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackVideoFrame);
                TextView speedText = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackSpeedText);
                LinearLayout soundLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackSoundLayout);
                LinearLayout ptzLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackPtzLayout);
                JoyStick joyStick = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackJoyStick);
                TextView timeText = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackTimeText);
                LinearLayout zoomLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackZoomLayout);
                ImageView snapshotIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackSnapshotIcon);
                RelativeLayout recordLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackRecordLayout);
                RelativeLayout playLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackPlayLayout);
                ImageView muteIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackMuteIcon);
                TextView hintText = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackHintText);
                ImageView micIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackMicIcon);
                RelativeLayout albumLayout = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackAlbumLayout);
                TextView albumText = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackAlbumText);
                // Resetting id only after the optional run keeps albumText's lookup out of the
                // message; a missing title bar yields a message naming the title bar's resource.
                id = app.res.ViewIds.playbackTitleBar;
                TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    id = app.res.ViewIds.playbackVideoPager;
                    VideoPager videoPager = ViewBindings.findChildViewById(rootView, id);
                    if (videoPager != null) {
                        // presetIcon and cruiseIcon are fetched only after titleBar and videoPager
                        // succeed and may be null; trackIcon right after them is required.
                        ImageView presetIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackPresetIcon);
                        ImageView cruiseIcon = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackCruiseIcon);
                        id = app.res.ViewIds.playbackTrackIcon;
                        ImageView trackIcon = ViewBindings.findChildViewById(rootView, id);
                        if (trackIcon != null) {
                            id = app.res.ViewIds.playbackPatrolIcon;
                            ImageView patrolIcon = ViewBindings.findChildViewById(rootView, id);
                            if (patrolIcon != null) {
                                // The four check boxes from alarm to vehicle are each required and
                                // checked in that order; the first one missing is the one named in
                                // the exception.
                                id = app.res.ViewIds.playbackAlarmCheckBox;
                                TPSettingCheckBox alarmCheckBox = ViewBindings.findChildViewById(rootView, id);
                                if (alarmCheckBox != null) {
                                    id = app.res.ViewIds.playbackPirCheckBox;
                                    TPSettingCheckBox pirCheckBox = ViewBindings.findChildViewById(rootView, id);
                                    if (pirCheckBox != null) {
                                        id = app.res.ViewIds.playbackHumanCheckBox;
                                        TPSettingCheckBox humanCheckBox = ViewBindings.findChildViewById(rootView, id);
                                        if (humanCheckBox != null) {
                                            id = app.res.ViewIds.playbackVehicleCheckBox;
                                            TPSettingCheckBox vehicleCheckBox = ViewBindings.findChildViewById(rootView, id);
                                            if (vehicleCheckBox != null) {
                                                // ledCheckBox sits between two required check boxes
                                                // but is optional, so id keeps the vehicle check
                                                // box's value while it is fetched and then moves to
                                                // the extra check box.
                                                TPSettingCheckBox ledCheckBox = ViewBindings.findChildViewById(rootView, app.res.ViewIds.playbackLedCheckBox);
                                                id = app.res.ViewIds.playbackExtraCheckBox;
                                                TPSettingCheckBox extraCheckBox = ViewBindings.findChildViewById(rootView, id);
                                                if (extraCheckBox != null) {
                                                    // rootLayout is passed twice, filling both
                                                    // rootLayout and contentLayout with the same view;
                                                    // volumeControlBinding and every optional view go in
                                                    // as found, possibly null.
                                                    PlaybackLayoutBinding2 binding = new PlaybackLayoutBinding2(
                                                            rootLayout,
                                                            rootLayout,
                                                            titleText,
                                                            coverImage,
                                                            touchButton,
                                                            volumeControlBinding,
                                                            barrier,
                                                            spacer,
                                                            infoLayout,
                                                            controlsLayout,
                                                            fullscreenIcon,
                                                            durationText,
                                                            timelineLayout,
                                                            guideline,
                                                            bottomLayout,
                                                            leftPanel,
                                                            rightPanel,
                                                            videoFrame,
                                                            speedText,
                                                            soundLayout,
                                                            ptzLayout,
                                                            joyStick,
                                                            timeText,
                                                            zoomLayout,
                                                            snapshotIcon,
                                                            recordLayout,
                                                            playLayout,
                                                            muteIcon,
                                                            hintText,
                                                            micIcon,
                                                            albumLayout,
                                                            albumText,
                                                            titleBar,
                                                            videoPager,
                                                            presetIcon,
                                                            cruiseIcon,
                                                            trackIcon,
                                                            patrolIcon,
                                                            alarmCheckBox,
                                                            pirCheckBox,
                                                            humanCheckBox,
                                                            vehicleCheckBox,
                                                            ledCheckBox,
                                                            extraCheckBox
                                                    );
                                                    // Exit is recorded before returning so this success
                                                    // path pairs with the enter call at the top of bind.
                                                    MethodTrace.exit(11768);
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
        // Reached only when a required lookup returned null, so id holds that view's id.
        // getResourceName turns it into a name of the form package:id/entry, or throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is recorded ahead of the throw so the failure path, like the success path, pairs
        // with the enter call.
        MethodTrace.exit(11768);
        throw exception;
    }

    /**
     * Plain accessor without trace calls; getRoot wraps it.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as View to satisfy ViewBinding; the two
     * accessors differ only in the trace calls around getRoot.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(11769);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(11769);
        return rootLayout;
    }
}
