/*
 * Turns an already inflated audio settings view tree into typed references: one final field for
 * each required child, plus the root. The static bind method walks rootView and looks up thirty
 * child ids in a fixed order through ViewBindings.findChildViewById. It calls the constructor only
 * after every lookup has returned a view. The first lookup that returns null ends the walk and
 * throws a NullPointerException naming that id's resource, so bind never returns a binding with a
 * missing view. getRoot returns the root that bind was given, and each traced method wraps its
 * work in MethodTrace.enter and exit calls that share one id per method.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;
import tracelog.MethodTrace;

/**
 * Holds no state beyond the view references set once in the constructor. It neither inflates nor
 * attaches views, so the caller must supply a root whose layout already contains every id that
 * bind asks for.
 */
public final class AudioSettingsBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout; getRoot and getRootLayout both
     * return this same object.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView icon;
    public final LinearLayout row;
    public final TextView label;
    public final ConstraintLayout panel;
    public final ImageView arrowIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TouchButton actionButton;
    public final TextView valueText;
    /**
     * Two fields share the VolumeSeekBar type: volumeSeekBar from audioVolumeSeekBar and
     * micSeekBar from audioMicSeekBar. Swapping their constructor arguments would still compile
     * but would wire each name to the other bar.
     */
    public final VolumeSeekBar volumeSeekBar;
    public final LinearLayout volumeRow;
    public final ImageView muteIcon;
    public final TextView minText;
    public final TextView maxText;
    public final VolumeSeekBar micSeekBar;
    public final ImageView micIcon;
    /**
     * The cast in bind requires the view under audioFishEyeLayout to be a VideoFishEyeLayout or a
     * subclass of it.
     */
    public final VideoFishEyeLayout fishEyeLayout;
    public final ImageView fishEyeIcon;
    public final LinearLayout extraRow;
    public final TextView extraText;
    /**
     * overlayLayout is a RelativeLayout while panel and contentLayout are ConstraintLayouts. The
     * casts in bind depend on the layout declaring exactly these types under their ids.
     */
    public final RelativeLayout overlayLayout;
    public final ConstraintLayout contentLayout;
    /**
     * Looked up under audioFeatureController and required like every other child, so a binding
     * from bind always has it.
     */
    public final FeatureController featureController;
    public final TextView noteText;
    public final TextView tipText;
    public final LinearLayout bottomRow;
    public final TextView bottomText;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final TextView footerText;

    /**
     * Stores each argument as given, with no null check. Only bind guarantees that all thirty-one
     * references are non-null, so code that calls this constructor directly takes on that duty
     * itself. Parameters are positional and many share a type (eleven TextViews, five ImageViews,
     * six LinearLayouts), so their order must match the argument list in bind exactly or views end
     * up under the wrong names.
     */
    public AudioSettingsBinding(ConstraintLayout rootLayout, ImageView icon, LinearLayout row, TextView label, ConstraintLayout panel, ImageView arrowIcon, TextView titleText, TextView subtitleText, TouchButton actionButton, TextView valueText, VolumeSeekBar volumeSeekBar, LinearLayout volumeRow, ImageView muteIcon, TextView minText, TextView maxText, VolumeSeekBar micSeekBar, ImageView micIcon, VideoFishEyeLayout fishEyeLayout, ImageView fishEyeIcon, LinearLayout extraRow, TextView extraText, RelativeLayout overlayLayout, ConstraintLayout contentLayout, FeatureController featureController, TextView noteText, TextView tipText, LinearLayout bottomRow, TextView bottomText, LinearLayout leftColumn, LinearLayout rightColumn, TextView footerText) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.row = row;
        this.label = label;
        this.panel = panel;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.valueText = valueText;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeRow = volumeRow;
        this.muteIcon = muteIcon;
        this.minText = minText;
        this.maxText = maxText;
        this.micSeekBar = micSeekBar;
        this.micIcon = micIcon;
        this.fishEyeLayout = fishEyeLayout;
        this.fishEyeIcon = fishEyeIcon;
        this.extraRow = extraRow;
        this.extraText = extraText;
        this.overlayLayout = overlayLayout;
        this.contentLayout = contentLayout;
        this.featureController = featureController;
        this.noteText = noteText;
        this.tipText = tipText;
        this.bottomRow = bottomRow;
        this.bottomText = bottomText;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.footerText = footerText;
    }

    /**
     * A plain accessor with no trace calls. getRoot wraps it to meet the ViewBinding contract,
     * which declares the wider View return type.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // Enter and exit use the same id, and exit runs before the return so each traced call is
        // closed.
        MethodTrace.enter(15197);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(15197);
        return constraintLayout;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout that contains all thirty child ids.
     * findChildViewById searches only the descendants of rootView, so an id carried by rootView
     * itself does not count. Each lookup runs only after the previous one succeeded, so once a
     * view is missing, later ids are never searched and only the first absent one is reported.
     */
    public static AudioSettingsBinding bind(View rootView) {
        MethodTrace.enter(15195);
        // i always holds the id of the lookup in progress. It is reassigned before each
        // findChildViewById so that, when a check fails, the exception at the end can name exactly
        // the id that was missing.
        int i = ViewIds.audioIcon;
        // The cast happens before the null check. A view found under this id but of another type
        // throws ClassCastException here instead of the missing-view error, while a null result
        // passes the cast and is caught by the check.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        // Null means no descendant carries ViewIds.audioIcon. Control then falls through every
        // closing brace to the exception, with i still set to that id.
        if (imageView != null) {
            i = ViewIds.audioRow;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
            if (linearLayout != null) {
                i = ViewIds.audioLabel;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView != null) {
                    i = ViewIds.audioPanel;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                    if (constraintLayout != null) {
                        i = ViewIds.audioArrowIcon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView2 != null) {
                            i = ViewIds.audioTitleText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView2 != null) {
                                i = ViewIds.audioSubtitleText;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (textView3 != null) {
                                    i = ViewIds.audioActionButton;
                                    TouchButton touchButton = (TouchButton) ViewBindings.findChildViewById(rootView, i);
                                    // TouchButton is cast like the standard widgets, so the layout
                                    // must declare that class or a subclass under
                                    // audioActionButton.
                                    if (touchButton != null) {
                                        i = ViewIds.audioValueText;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView4 != null) {
                                            i = ViewIds.audioVolumeSeekBar;
                                            VolumeSeekBar volumeSeekBar = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, i);
                                            if (volumeSeekBar != null) {
                                                i = ViewIds.audioVolumeRow;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (linearLayout2 != null) {
                                                    i = ViewIds.audioMuteIcon;
                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                    if (imageView3 != null) {
                                                        i = ViewIds.audioMinText;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (textView5 != null) {
                                                            i = ViewIds.audioMaxText;
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (textView6 != null) {
                                                                i = ViewIds.audioMicSeekBar;
                                                                VolumeSeekBar volumeSeekBar2 = (VolumeSeekBar) ViewBindings.findChildViewById(rootView, i);
                                                                // The second seek bar is checked separately from the
                                                                // first. Finding audioVolumeSeekBar says nothing
                                                                // about whether audioMicSeekBar exists.
                                                                if (volumeSeekBar2 != null) {
                                                                    i = ViewIds.audioMicIcon;
                                                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (imageView4 != null) {
                                                                        i = ViewIds.audioFishEyeLayout;
                                                                        VideoFishEyeLayout videoFishEyeLayout = (VideoFishEyeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (videoFishEyeLayout != null) {
                                                                            i = ViewIds.audioFishEyeIcon;
                                                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (imageView5 != null) {
                                                                                i = ViewIds.audioExtraRow;
                                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                if (linearLayout3 != null) {
                                                                                    i = ViewIds.audioExtraText;
                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (textView7 != null) {
                                                                                        i = ViewIds.audioOverlayLayout;
                                                                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (relativeLayout != null) {
                                                                                            i = ViewIds.audioContentLayout;
                                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (constraintLayout2 != null) {
                                                                                                i = ViewIds.audioFeatureController;
                                                                                                // FeatureController is the twenty-third lookup, so
                                                                                                // it is only searched when the twenty-two ids before
                                                                                                // it are all present.
                                                                                                FeatureController featureController = (FeatureController) ViewBindings.findChildViewById(rootView, i);
                                                                                                if (featureController != null) {
                                                                                                    i = ViewIds.audioNoteText;
                                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (textView8 != null) {
                                                                                                        i = ViewIds.audioTipText;
                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                        if (textView9 != null) {
                                                                                                            i = ViewIds.audioBottomRow;
                                                                                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                            if (linearLayout4 != null) {
                                                                                                                i = ViewIds.audioBottomText;
                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                if (textView10 != null) {
                                                                                                                    i = ViewIds.audioLeftColumn;
                                                                                                                    LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                    if (linearLayout5 != null) {
                                                                                                                        i = ViewIds.audioRightColumn;
                                                                                                                        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                                                                                        if (linearLayout6 != null) {
                                                                                                                            i = ViewIds.audioFooterText;
                                                                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                                                            // The thirtieth and last child. Reaching the body of
                                                                                                                            // this check means every required view was found.
                                                                                                                            if (textView11 != null) {
                                                                                                                                // rootView is cast to ConstraintLayout only here,
                                                                                                                                // after all thirty lookups. A root of another type
                                                                                                                                // therefore fails with ClassCastException after
                                                                                                                                // every child was found, never with the missing-view
                                                                                                                                // message. The arguments are listed in the
                                                                                                                                // constructor's parameter order, and reordering them
                                                                                                                                // would silently swap fields of the same type.
                                                                                                                                AudioSettingsBinding audioSettingsBinding = new AudioSettingsBinding((ConstraintLayout) rootView, imageView, linearLayout, textView, constraintLayout, imageView2, textView2, textView3, touchButton, textView4, volumeSeekBar, linearLayout2, imageView3, textView5, textView6, volumeSeekBar2, imageView4, videoFishEyeLayout, imageView5, linearLayout3, textView7, relativeLayout, constraintLayout2, featureController, textView8, textView9, linearLayout4, textView10, linearLayout5, linearLayout6, textView11);
                                                                                                                                // Exit is logged before the return so the success
                                                                                                                                // path closes the trace pair opened on entry.
                                                                                                                                MethodTrace.exit(15195);
                                                                                                                                return audioSettingsBinding;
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
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if icon, row and label are found but the panel lookup returns null, i holds
        // ViewIds.audioPanel. The message becomes "Missing required view with ID: " followed by
        // getResourceName's package:type/entry form of that id. getResourceName throws
        // Resources.NotFoundException instead if the id is not a known resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // Exit is logged before the throw, so the trace pair still closes on the failure path.
        MethodTrace.exit(15195);
        throw nullPointerException;
    }
}
