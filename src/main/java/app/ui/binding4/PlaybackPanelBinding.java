/*
 * Holds typed references to the views of one inflated playback panel layout and builds them from a
 * root view. inflate creates the view tree from Layouts.playbackPanel, optionally adds it to a
 * parent, and hands the new root to bind. bind looks up each child by its LayoutIds entry,
 * requires a fixed subset of them to exist, and passes every result to the constructor. Callers
 * then read the public fields directly, and getRoot exposes the root through the ViewBinding
 * interface. bind, inflate and getRoot each bracket their work with MethodTrace.enter and exit
 * using one matching number.
 */
package app.ui.binding4;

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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import res.LayoutIds;
import res.Layouts;
import tracelog.MethodTrace;

import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;
import com.jaltatia.tplibcomm.ui.layout.TouchInterceptingFrameLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;

/**
 * The references are final and set once in the constructor, so the views of a fresh inflation need
 * a fresh binding; the views themselves stay mutable through these references.
 */
public final class PlaybackPanelBinding implements ViewBinding {
    /**
     * The view passed to bind, cast rather than looked up by ID; when bind succeeds it is the very
     * object bind received.
     */
    public final ConstraintLayout rootLayout;
    /**
     * A required view: bind throws before construction if it is absent, so it is non-null in any
     * binding bind returns.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Optional in bind: no null check guards this lookup, so it holds null when the tree has no
     * view with its ID, and callers must test it before use.
     */
    public final ConstraintLayout headerLayout;
    /**
     * Required in bind, like headerContainer's neighbours previewTitle and capturePreview further
     * down; the header texts and icon between them are optional and may be null.
     */
    public final FrameLayout headerContainer;
    public final ImageView headerIcon;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final TextView headerStartText;
    public final TextView headerEndText;
    /**
     * The info group (infoLayout, infoContentLayout, infoContainer, infoText) is looked up without
     * checks, so any of these may be null.
     */
    public final ConstraintLayout infoLayout;
    public final ConstraintLayout infoContentLayout;
    public final FrameLayout infoContainer;
    public final TextView infoText;
    public final TextView previewTitle;
    /**
     * Required; bind stops at this lookup with an exception naming its ID when the view is
     * missing.
     */
    public final TorbeTixCapturePreviewLayout capturePreview;
    /**
     * A nested binding rather than a view: bind wraps the included sub-layout with
     * RelativeProgressBinding.bind when it exists and stores null otherwise.
     */
    public final RelativeProgressBinding relativeProgress;
    /**
     * playIcon, playControlLayout, pauseIcon and muteIcon are all required by bind, checked one
     * after another in this order.
     */
    public final ImageView playIcon;
    public final RelativeLayout playControlLayout;
    public final ImageView pauseIcon;
    public final ImageView muteIcon;
    /**
     * Every picker field from here through pickerCloseIcon is optional in bind and may be null.
     */
    public final FrameLayout pickerContainer;
    public final TPWheelPickerView wheelPicker;
    public final TextView pickerTitle;
    public final TextView pickerHint;
    public final ConstraintLayout pickerLayout;
    public final RelativeLayout pickerBar;
    public final ImageView pickerCloseIcon;
    /**
     * playbackLayout and playbackTitle are required, while playbackContentLayout is not and may be
     * null.
     */
    public final ConstraintLayout playbackLayout;
    public final TextView playbackTitle;
    public final ConstraintLayout playbackContentLayout;
    /**
     * playerContainer is required; the overlay, fragment container, touch layout and playerDivider
     * that follow are optional.
     */
    public final FrameLayout playerContainer;
    public final FrameLayout playerOverlay;
    public final FragmentContainerView fragmentContainer;
    public final TouchInterceptingFrameLayout touchInterceptLayout;
    public final View playerDivider;
    /**
     * controlContainer and controlDivider are required; the title, time texts, fullscreen icon,
     * speed text and closeIcon after them are optional.
     */
    public final FrameLayout controlContainer;
    public final View controlDivider;
    public final TextView controlTitle;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final TextView currentTimeText;
    public final ImageView fullscreenIcon;
    public final TextView speedText;
    public final ImageView closeIcon;
    /**
     * Required, as is seekBar; seekLayout is optional even though it sits next to them.
     */
    public final ImageView playPauseIcon;
    public final SeekBar seekBar;
    public final ConstraintLayout seekLayout;
    /**
     * listDivider, recordList and listContainer are required; listLayout and the list texts and
     * icon are optional.
     */
    public final View listDivider;
    public final RecyclerView recordList;
    public final ConstraintLayout listLayout;
    public final FrameLayout listContainer;
    public final TextView listTitle;
    public final TextView listHint;
    public final ImageView listIcon;
    public final TextView listValue;
    public final TextView listDescription;
    /**
     * Both check boxes are required by bind.
     */
    public final TPSettingCheckBox firstCheckBox;
    public final TPSettingCheckBox secondCheckBox;
    /**
     * Option rows are checked unevenly: secondOptionIcon and thirdOptionText are required, while
     * the other option texts and icons are optional and may be null.
     */
    public final TextView firstOptionText;
    public final ImageView firstOptionIcon;
    public final TextView secondOptionText;
    public final ImageView secondOptionIcon;
    public final TextView thirdOptionText;
    public final ImageView thirdOptionIcon;
    public final TextView fourthOptionText;
    public final ImageView fourthOptionIcon;
    /**
     * The footer fields are all optional; bottomLayout is required and bottomIcon is not.
     */
    public final TextView footerText;
    public final LinearLayout footerLayout;
    public final LinearLayout footerActionLayout;
    public final TextView footerHint;
    public final ConstraintLayout bottomLayout;
    public final ImageView bottomIcon;

    /**
     * Stores each argument in the field of the same name with no checks. bind guarantees the
     * required fields are non-null; code calling this constructor directly has to keep that
     * guarantee itself.
     */
    public PlaybackPanelBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout,
            ConstraintLayout headerLayout, FrameLayout headerContainer, ImageView headerIcon, TextView headerTitle,
            TextView headerSubtitle, TextView headerStartText, TextView headerEndText, ConstraintLayout infoLayout,
            ConstraintLayout infoContentLayout, FrameLayout infoContainer, TextView infoText, TextView previewTitle,
            TorbeTixCapturePreviewLayout capturePreview, RelativeProgressBinding relativeProgress,
            ImageView playIcon, RelativeLayout playControlLayout, ImageView pauseIcon, ImageView muteIcon,
            FrameLayout pickerContainer, TPWheelPickerView wheelPicker, TextView pickerTitle, TextView pickerHint,
            ConstraintLayout pickerLayout, RelativeLayout pickerBar, ImageView pickerCloseIcon,
            ConstraintLayout playbackLayout, TextView playbackTitle, ConstraintLayout playbackContentLayout,
            FrameLayout playerContainer, FrameLayout playerOverlay, FragmentContainerView fragmentContainer,
            TouchInterceptingFrameLayout touchInterceptLayout, View playerDivider, FrameLayout controlContainer,
            View controlDivider, TextView controlTitle, TextView startTimeText, TextView endTimeText,
            TextView currentTimeText, ImageView fullscreenIcon, TextView speedText, ImageView closeIcon,
            ImageView playPauseIcon, SeekBar seekBar, ConstraintLayout seekLayout, View listDivider,
            RecyclerView recordList, ConstraintLayout listLayout, FrameLayout listContainer, TextView listTitle,
            TextView listHint, ImageView listIcon, TextView listValue, TextView listDescription,
            TPSettingCheckBox firstCheckBox, TPSettingCheckBox secondCheckBox, TextView firstOptionText,
            ImageView firstOptionIcon, TextView secondOptionText, ImageView secondOptionIcon,
            TextView thirdOptionText, ImageView thirdOptionIcon, TextView fourthOptionText,
            ImageView fourthOptionIcon, TextView footerText, LinearLayout footerLayout,
            LinearLayout footerActionLayout, TextView footerHint, ConstraintLayout bottomLayout,
            ImageView bottomIcon) {
        // This is the object getRootLayout and getRoot return.
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.headerContainer = headerContainer;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.headerStartText = headerStartText;
        this.headerEndText = headerEndText;
        this.infoLayout = infoLayout;
        this.infoContentLayout = infoContentLayout;
        this.infoContainer = infoContainer;
        this.infoText = infoText;
        this.previewTitle = previewTitle;
        this.capturePreview = capturePreview;
        this.relativeProgress = relativeProgress;
        this.playIcon = playIcon;
        this.playControlLayout = playControlLayout;
        this.pauseIcon = pauseIcon;
        this.muteIcon = muteIcon;
        this.pickerContainer = pickerContainer;
        this.wheelPicker = wheelPicker;
        this.pickerTitle = pickerTitle;
        this.pickerHint = pickerHint;
        this.pickerLayout = pickerLayout;
        this.pickerBar = pickerBar;
        this.pickerCloseIcon = pickerCloseIcon;
        this.playbackLayout = playbackLayout;
        this.playbackTitle = playbackTitle;
        this.playbackContentLayout = playbackContentLayout;
        this.playerContainer = playerContainer;
        this.playerOverlay = playerOverlay;
        this.fragmentContainer = fragmentContainer;
        this.touchInterceptLayout = touchInterceptLayout;
        this.playerDivider = playerDivider;
        this.controlContainer = controlContainer;
        this.controlDivider = controlDivider;
        this.controlTitle = controlTitle;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.currentTimeText = currentTimeText;
        this.fullscreenIcon = fullscreenIcon;
        this.speedText = speedText;
        this.closeIcon = closeIcon;
        this.playPauseIcon = playPauseIcon;
        this.seekBar = seekBar;
        this.seekLayout = seekLayout;
        this.listDivider = listDivider;
        this.recordList = recordList;
        this.listLayout = listLayout;
        this.listContainer = listContainer;
        this.listTitle = listTitle;
        this.listHint = listHint;
        this.listIcon = listIcon;
        this.listValue = listValue;
        this.listDescription = listDescription;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstOptionText = firstOptionText;
        this.firstOptionIcon = firstOptionIcon;
        this.secondOptionText = secondOptionText;
        this.secondOptionIcon = secondOptionIcon;
        this.thirdOptionText = thirdOptionText;
        this.thirdOptionIcon = thirdOptionIcon;
        this.fourthOptionText = fourthOptionText;
        this.fourthOptionIcon = fourthOptionIcon;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.footerActionLayout = footerActionLayout;
        this.footerHint = footerHint;
        this.bottomLayout = bottomLayout;
        this.bottomIcon = bottomIcon;
    }

    /**
     * Looks up descendants of view in a fixed order. Each required lookup gates the next nested
     * block, so the first missing required view ends the search and no later view is looked up.
     * Optional lookups sit between the checks and are never tested. On success the binding is
     * built and returned inside the innermost block; otherwise control falls out of every block to
     * the throw at the end.
     */
    public static PlaybackPanelBinding bind(View view) {
        MethodTrace.enter(24206);
        // id always holds the ID of the latest required lookup: it is written just before each
        // checked call, so when a check fails the exception names that ID. Optional lookups pass
        // their ID inline and leave id alone.
        int id = LayoutIds.contentLayout;
        // ViewBindings.findChildViewById returns null when no descendant of view has the ID; the
        // cast assumes the layout declares this view with that class, and a different class fails
        // with ClassCastException.
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            // Not tested, so headerLayout may reach the constructor as null.
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.headerLayout);
            id = LayoutIds.headerContainer;
            FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (headerContainer != null) {
                ImageView headerIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.headerIcon);
                TextView headerTitle = (TextView) ViewBindings.findChildViewById(view, LayoutIds.headerTitle);
                TextView headerSubtitle = (TextView) ViewBindings.findChildViewById(view, LayoutIds.headerSubtitle);
                TextView headerStartText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.headerStartText);
                TextView headerEndText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.headerEndText);
                ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.infoLayout);
                ConstraintLayout infoContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.infoContentLayout);
                FrameLayout infoContainer = (FrameLayout) ViewBindings.findChildViewById(view, LayoutIds.infoContainer);
                TextView infoText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.infoText);
                // previewTitle is checked before capturePreview, so if both are missing the
                // message names previewTitle.
                id = LayoutIds.previewTitle;
                TextView previewTitle = (TextView) ViewBindings.findChildViewById(view, id);
                if (previewTitle != null) {
                    id = LayoutIds.capturePreview;
                    TorbeTixCapturePreviewLayout capturePreview = (TorbeTixCapturePreviewLayout) ViewBindings.findChildViewById(view, id);
                    if (capturePreview != null) {
                        // The included sub-layout is bound only if it is present. When it exists,
                        // RelativeProgressBinding.bind applies that class's own rules, and any
                        // exception it throws propagates out of this method unchanged.
                        View relativeProgressView = ViewBindings.findChildViewById(view, LayoutIds.relativeProgress);
                        RelativeProgressBinding relativeProgress = relativeProgressView != null ? RelativeProgressBinding.bind(relativeProgressView) : null;
                        id = LayoutIds.playIcon;
                        ImageView playIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (playIcon != null) {
                            id = LayoutIds.playControlLayout;
                            RelativeLayout playControlLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (playControlLayout != null) {
                                id = LayoutIds.pauseIcon;
                                ImageView pauseIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (pauseIcon != null) {
                                    id = LayoutIds.muteIcon;
                                    ImageView muteIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (muteIcon != null) {
                                        // The picker lookups sit after the muteIcon check, so they
                                        // run only when all media icons above were found.
                                        FrameLayout pickerContainer = (FrameLayout) ViewBindings.findChildViewById(view, LayoutIds.pickerContainer);
                                        TPWheelPickerView wheelPicker = (TPWheelPickerView) ViewBindings.findChildViewById(view, LayoutIds.wheelPicker);
                                        TextView pickerTitle = (TextView) ViewBindings.findChildViewById(view, LayoutIds.pickerTitle);
                                        TextView pickerHint = (TextView) ViewBindings.findChildViewById(view, LayoutIds.pickerHint);
                                        ConstraintLayout pickerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.pickerLayout);
                                        RelativeLayout pickerBar = (RelativeLayout) ViewBindings.findChildViewById(view, LayoutIds.pickerBar);
                                        ImageView pickerCloseIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.pickerCloseIcon);
                                        id = LayoutIds.playbackLayout;
                                        ConstraintLayout playbackLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (playbackLayout != null) {
                                            id = LayoutIds.playbackTitle;
                                            TextView playbackTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (playbackTitle != null) {
                                                // Optional, read between the playbackTitle and
                                                // playerContainer checks.
                                                ConstraintLayout playbackContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.playbackContentLayout);
                                                id = LayoutIds.playerContainer;
                                                FrameLayout playerContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                if (playerContainer != null) {
                                                    // These four player lookups are optional;
                                                    // playerDivider keeps the plain View type and so
                                                    // needs no cast.
                                                    FrameLayout playerOverlay = (FrameLayout) ViewBindings.findChildViewById(view, LayoutIds.playerOverlay);
                                                    FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(view, LayoutIds.fragmentContainer);
                                                    TouchInterceptingFrameLayout touchInterceptLayout = (TouchInterceptingFrameLayout) ViewBindings.findChildViewById(view, LayoutIds.touchInterceptLayout);
                                                    View playerDivider = ViewBindings.findChildViewById(view, LayoutIds.playerDivider);
                                                    id = LayoutIds.controlContainer;
                                                    FrameLayout controlContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                    if (controlContainer != null) {
                                                        id = LayoutIds.controlDivider;
                                                        // A plain View with no cast, yet it is still
                                                        // required.
                                                        View controlDivider = ViewBindings.findChildViewById(view, id);
                                                        if (controlDivider != null) {
                                                            // The control texts and icons are optional and are
                                                            // only looked up once controlDivider was found.
                                                            TextView controlTitle = (TextView) ViewBindings.findChildViewById(view, LayoutIds.controlTitle);
                                                            TextView startTimeText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.startTimeText);
                                                            TextView endTimeText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.endTimeText);
                                                            TextView currentTimeText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.currentTimeText);
                                                            ImageView fullscreenIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.fullscreenIcon);
                                                            TextView speedText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.speedText);
                                                            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.closeIcon);
                                                            id = LayoutIds.playPauseIcon;
                                                            ImageView playPauseIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (playPauseIcon != null) {
                                                                id = LayoutIds.seekBar;
                                                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                                                                if (seekBar != null) {
                                                                    // Optional despite sitting between the required
                                                                    // seekBar and listDivider checks.
                                                                    ConstraintLayout seekLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.seekLayout);
                                                                    id = LayoutIds.listDivider;
                                                                    View listDivider = ViewBindings.findChildViewById(view, id);
                                                                    if (listDivider != null) {
                                                                        id = LayoutIds.recordList;
                                                                        RecyclerView recordList = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                                        if (recordList != null) {
                                                                            ConstraintLayout listLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.listLayout);
                                                                            id = LayoutIds.listContainer;
                                                                            FrameLayout listContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                            if (listContainer != null) {
                                                                                TextView listTitle = (TextView) ViewBindings.findChildViewById(view, LayoutIds.listTitle);
                                                                                TextView listHint = (TextView) ViewBindings.findChildViewById(view, LayoutIds.listHint);
                                                                                ImageView listIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.listIcon);
                                                                                TextView listValue = (TextView) ViewBindings.findChildViewById(view, LayoutIds.listValue);
                                                                                TextView listDescription = (TextView) ViewBindings.findChildViewById(view, LayoutIds.listDescription);
                                                                                id = LayoutIds.firstCheckBox;
                                                                                TPSettingCheckBox firstCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, id);
                                                                                if (firstCheckBox != null) {
                                                                                    id = LayoutIds.secondCheckBox;
                                                                                    TPSettingCheckBox secondCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, id);
                                                                                    if (secondCheckBox != null) {
                                                                                        // firstOptionText, firstOptionIcon and
                                                                                        // secondOptionText are optional; the required
                                                                                        // secondOptionIcon check comes right after them.
                                                                                        TextView firstOptionText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.firstOptionText);
                                                                                        ImageView firstOptionIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.firstOptionIcon);
                                                                                        TextView secondOptionText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.secondOptionText);
                                                                                        id = LayoutIds.secondOptionIcon;
                                                                                        ImageView secondOptionIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                        if (secondOptionIcon != null) {
                                                                                            id = LayoutIds.thirdOptionText;
                                                                                            TextView thirdOptionText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (thirdOptionText != null) {
                                                                                                // The remaining option and footer lookups are
                                                                                                // optional; bottomLayout is the last required view.
                                                                                                ImageView thirdOptionIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.thirdOptionIcon);
                                                                                                TextView fourthOptionText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.fourthOptionText);
                                                                                                ImageView fourthOptionIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.fourthOptionIcon);
                                                                                                TextView footerText = (TextView) ViewBindings.findChildViewById(view, LayoutIds.footerText);
                                                                                                LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, LayoutIds.footerLayout);
                                                                                                LinearLayout footerActionLayout = (LinearLayout) ViewBindings.findChildViewById(view, LayoutIds.footerActionLayout);
                                                                                                TextView footerHint = (TextView) ViewBindings.findChildViewById(view, LayoutIds.footerHint);
                                                                                                id = LayoutIds.bottomLayout;
                                                                                                ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                if (bottomLayout != null) {
                                                                                                    // The final, optional lookup; bottomIcon may be
                                                                                                    // null.
                                                                                                    ImageView bottomIcon = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.bottomIcon);
                                                                                                    // Reached only when every required lookup succeeded.
                                                                                                    // The cast of view assumes the root of the bound
                                                                                                    // tree is a ConstraintLayout; a different root fails
                                                                                                    // with ClassCastException and no binding is
                                                                                                    // returned.
                                                                                                    PlaybackPanelBinding playbackPanelBinding = new PlaybackPanelBinding((ConstraintLayout) view,
                                                                                                            contentLayout, headerLayout, headerContainer, headerIcon, headerTitle,
                                                                                                            headerSubtitle, headerStartText, headerEndText, infoLayout,
                                                                                                            infoContentLayout, infoContainer, infoText, previewTitle, capturePreview,
                                                                                                            relativeProgress, playIcon, playControlLayout, pauseIcon, muteIcon,
                                                                                                            pickerContainer, wheelPicker, pickerTitle, pickerHint, pickerLayout,
                                                                                                            pickerBar, pickerCloseIcon, playbackLayout, playbackTitle,
                                                                                                            playbackContentLayout, playerContainer, playerOverlay, fragmentContainer,
                                                                                                            touchInterceptLayout, playerDivider, controlContainer, controlDivider,
                                                                                                            controlTitle, startTimeText, endTimeText, currentTimeText, fullscreenIcon,
                                                                                                            speedText, closeIcon, playPauseIcon, seekBar, seekLayout, listDivider,
                                                                                                            recordList, listLayout, listContainer, listTitle, listHint, listIcon,
                                                                                                            listValue, listDescription, firstCheckBox, secondCheckBox,
                                                                                                            firstOptionText, firstOptionIcon, secondOptionText, secondOptionIcon,
                                                                                                            thirdOptionText, thirdOptionIcon, fourthOptionText, fourthOptionIcon,
                                                                                                            footerText, footerLayout, footerActionLayout, footerHint, bottomLayout,
                                                                                                            bottomIcon);
                                                                                                    // The exit trace runs before the return, so the
                                                                                                    // success path closes the same trace number that was
                                                                                                    // opened at entry.
                                                                                                    MethodTrace.exit(24206);
                                                                                                    return playbackPanelBinding;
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
        // Reached only when a required lookup returned null, and id still names that lookup. For
        // example, if the tree has no view for LayoutIds.seekBar, the checks pass through
        // playPauseIcon, id is set to LayoutIds.seekBar, the null test fails, every enclosing
        // block ends, and the message is the prefix joined with getResourceName of that ID, which
        // has the package:type/name form.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The exception is built before the exit trace and thrown after it, so the trace is closed
        // on this path too.
        MethodTrace.exit(24206);
        throw nullPointerException;
    }

    /**
     * Inflates Layouts.playbackPanel and binds it. A non-null viewGroup supplies layout parameters
     * for the new root even when the root is not attached, and z decides whether the root is added
     * to viewGroup. With z true and viewGroup null, the addView call fails with
     * NullPointerException.
     */
    public static PlaybackPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(24077);
        // attachToRoot is false, so inflate returns the new layout root rather than viewGroup;
        // bind needs that root, and any attaching is done separately below.
        View inflate = layoutInflater.inflate(Layouts.playbackPanel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any attach, so when z is true and a required view is missing, the
        // exception is thrown with the inflated tree already added to viewGroup.
        PlaybackPanelBinding bind = bind(inflate);
        MethodTrace.exit(24077);
        return bind;
    }

    /**
     * Returns the root with its concrete type and without trace calls; getRoot delegates here.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24208);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(24208);
        return rootLayout;
    }
}
