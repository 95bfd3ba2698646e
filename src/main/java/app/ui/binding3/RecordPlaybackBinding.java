/*
 * Binds the views of a recording playback screen, rooted in a ConstraintLayout, to final fields so
 * callers reach its date, timeline, toolbar, progress, title bar and pager views directly. inflate
 * and inflateWithParent create the tree from a layout resource and hand its root to bind, which
 * can also be used on an existing tree. bind treats all 28 children as required and checks them
 * one by one in declaration order, so a binding returned by bind has no null fields. The first
 * missing child aborts binding with a NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.RecordDelayTimeAxisV2Layout;
import com.jaltatia.uifoundation.button.ProgressButton;
import com.jaltatia.uifoundation.progressbar.LinearProgressBar;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;

import tracelog.MethodTrace;

public final class RecordPlaybackBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; it is the only field not found by id, and
     * getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Fields from topLayout through videoPager are public and final, so they can be read directly
     * but not replaced after construction.
     */
    public final ConstraintLayout topLayout;
    public final TextView dateText;
    public final ConstraintLayout dateLayout;
    public final TextView startText;
    public final TextView endText;
    public final TextView stepText;
    public final TextView zoomText;
    public final ConstraintLayout timelineLayout;
    public final TextView timeText;
    public final ImageView playIcon;
    public final LinearLayout toolbarLayout;
    public final TextView rateText;
    public final ImageView captureIcon;
    public final FrameLayout surfaceFrame;
    /**
     * ProgressButton, LinearProgressBar, TPSettingCheckBox, RecordDelayTimeAxisV2Layout, TitleBar
     * and VideoPager are custom view types; bind casts to these exact types, so a layout that puts
     * a different view class under one of these ids fails with ClassCastException.
     */
    public final ProgressButton progressButton;
    public final LinearLayout bottomBar;
    public final RelativeLayout centerLayout;
    public final ImageView downloadIcon;
    public final Space spacer;
    public final RelativeLayout zoomLayout;
    public final LinearProgressBar progressBar;
    public final TPSettingCheckBox lockCheckBox;
    public final LinearLayout sideLayout;
    public final ImageView shareIcon;
    public final ConstraintLayout hintLayout;
    public final RecordDelayTimeAxisV2Layout delayAxis;
    public final TitleBar titleBar;
    public final VideoPager videoPager;

    /**
     * Assigns the 29 arguments in order without checks. Many parameters share a type, such as
     * TextView and ConstraintLayout, so swapped arguments still compile; keep the call in bind
     * matched to this order.
     */
    public RecordPlaybackBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout topLayout,
            TextView dateText,
            ConstraintLayout dateLayout,
            TextView startText,
            TextView endText,
            TextView stepText,
            TextView zoomText,
            ConstraintLayout timelineLayout,
            TextView timeText,
            ImageView playIcon,
            LinearLayout toolbarLayout,
            TextView rateText,
            ImageView captureIcon,
            FrameLayout surfaceFrame,
            ProgressButton progressButton,
            LinearLayout bottomBar,
            RelativeLayout centerLayout,
            ImageView downloadIcon,
            Space spacer,
            RelativeLayout zoomLayout,
            LinearProgressBar progressBar,
            TPSettingCheckBox lockCheckBox,
            LinearLayout sideLayout,
            ImageView shareIcon,
            ConstraintLayout hintLayout,
            RecordDelayTimeAxisV2Layout delayAxis,
            TitleBar titleBar,
            VideoPager videoPager
    ) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.dateText = dateText;
        this.dateLayout = dateLayout;
        this.startText = startText;
        this.endText = endText;
        this.stepText = stepText;
        this.zoomText = zoomText;
        this.timelineLayout = timelineLayout;
        this.timeText = timeText;
        this.playIcon = playIcon;
        this.toolbarLayout = toolbarLayout;
        this.rateText = rateText;
        this.captureIcon = captureIcon;
        this.surfaceFrame = surfaceFrame;
        this.progressButton = progressButton;
        this.bottomBar = bottomBar;
        this.centerLayout = centerLayout;
        this.downloadIcon = downloadIcon;
        this.spacer = spacer;
        this.zoomLayout = zoomLayout;
        this.progressBar = progressBar;
        this.lockCheckBox = lockCheckBox;
        this.sideLayout = sideLayout;
        this.shareIcon = shareIcon;
        this.hintLayout = hintLayout;
        this.delayAxis = delayAxis;
        this.titleBar = titleBar;
        this.videoPager = videoPager;
    }

    /**
     * Same as inflateWithParent with no parent and no attachment; the root then carries no layout
     * parameters from a container and must be added to one by the caller.
     */
    public static RecordPlaybackBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(11841);
        RecordPlaybackBinding binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(11841);
        return binding;
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, because addView is called on it
     * directly.
     */
    public static RecordPlaybackBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11846);
        // attachToRoot is false so inflate returns the layout's own root rather than parent; a
        // given parent still supplies layout parameters for that root.
        View root = inflater.inflate(res.LayoutIds.recordPlayback, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws NullPointerException the view
            // is already in parent.
            parent.addView(root);
        }
        RecordPlaybackBinding binding = bind(root);
        MethodTrace.exit(11846);
        return binding;
    }

    /**
     * Each required lookup follows the same pattern: set id, search, and continue only if the
     * result is non-null. A null at any step skips every remaining lookup and falls out of all the
     * nested blocks to the shared failure code, so the error names the first missing view in
     * declaration order. For example, with topLayout and dateText present but dateLayout absent,
     * the search stops after three lookups and the message names the date layout's resource.
     */
    public static RecordPlaybackBinding bind(View rootView) {
        MethodTrace.enter(11903);
        // id of the required view checked last, reported when it is missing
        int id = app.res.ViewIds.recordTopLayout;
        // findChildViewById searches below rootView and returns null when no descendant has the id
        // or rootView is not a ViewGroup; a match of the wrong class throws ClassCastException at
        // the assignment.
        ConstraintLayout topLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (topLayoutView != null) {
            // id is reassigned before each search and never after, so at the failure code it
            // equals the id of the lookup that just returned null.
            id = app.res.ViewIds.recordDateText;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView != null) {
                id = app.res.ViewIds.recordDateLayout;
                ConstraintLayout dateLayoutView = ViewBindings.findChildViewById(rootView, id);
                if (dateLayoutView != null) {
                    id = app.res.ViewIds.recordStartText;
                    // The four texts from start to zoom are checked back to back; if only stepText
                    // is missing, id holds the step text's id when control leaves, and zoomText
                    // and every later view are never searched.
                    TextView startTextView = ViewBindings.findChildViewById(rootView, id);
                    if (startTextView != null) {
                        id = app.res.ViewIds.recordEndText;
                        TextView endTextView = ViewBindings.findChildViewById(rootView, id);
                        if (endTextView != null) {
                            id = app.res.ViewIds.recordStepText;
                            TextView stepTextView = ViewBindings.findChildViewById(rootView, id);
                            if (stepTextView != null) {
                                id = app.res.ViewIds.recordZoomText;
                                TextView zoomTextView = ViewBindings.findChildViewById(rootView, id);
                                if (zoomTextView != null) {
                                    id = app.res.ViewIds.recordTimelineLayout;
                                    // timelineLayout is the eighth required view; reaching this
                                    // lookup means all seven before it were found.
                                    ConstraintLayout timelineLayoutView = ViewBindings.findChildViewById(rootView, id);
                                    if (timelineLayoutView != null) {
                                        id = app.res.ViewIds.recordTimeText;
                                        TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
                                        if (timeTextView != null) {
                                            id = app.res.ViewIds.recordPlayIcon;
                                            // A null here leaves the views found so far as unused
                                            // locals; nothing is stored or attached until the
                                            // constructor call at the innermost level.
                                            ImageView playIconView = ViewBindings.findChildViewById(rootView, id);
                                            if (playIconView != null) {
                                                id = app.res.ViewIds.recordToolbarLayout;
                                                LinearLayout toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                if (toolbarLayoutView != null) {
                                                    id = app.res.ViewIds.recordRateText;
                                                    TextView rateTextView = ViewBindings.findChildViewById(rootView, id);
                                                    if (rateTextView != null) {
                                                        id = app.res.ViewIds.recordCaptureIcon;
                                                        ImageView captureIconView = ViewBindings.findChildViewById(rootView, id);
                                                        if (captureIconView != null) {
                                                            id = app.res.ViewIds.recordSurfaceFrame;
                                                            // Fetched as FrameLayout, so any subclass of
                                                            // FrameLayout under this id also passes the cast.
                                                            FrameLayout surfaceFrameView = ViewBindings.findChildViewById(rootView, id);
                                                            if (surfaceFrameView != null) {
                                                                id = app.res.ViewIds.recordProgressButton;
                                                                // A view under this id that is not a ProgressButton
                                                                // throws ClassCastException instead of producing the
                                                                // missing-view message.
                                                                ProgressButton progressButtonView = ViewBindings.findChildViewById(rootView, id);
                                                                if (progressButtonView != null) {
                                                                    id = app.res.ViewIds.recordBottomBar;
                                                                    LinearLayout bottomBarView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (bottomBarView != null) {
                                                                        id = app.res.ViewIds.recordCenterLayout;
                                                                        // centerLayout and zoomLayout share the
                                                                        // RelativeLayout type, so only their ids keep them
                                                                        // apart; swapping the two constants would bind each
                                                                        // field to the other's view without any error.
                                                                        RelativeLayout centerLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (centerLayoutView != null) {
                                                                            id = app.res.ViewIds.recordDownloadIcon;
                                                                            ImageView downloadIconView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (downloadIconView != null) {
                                                                                id = app.res.ViewIds.recordSpacer;
                                                                                // Even the Space, which draws nothing, is required;
                                                                                // removing it from the layout makes bind throw with
                                                                                // the spacer's resource name.
                                                                                Space spacerView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (spacerView != null) {
                                                                                    id = app.res.ViewIds.recordZoomLayout;
                                                                                    RelativeLayout zoomLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (zoomLayoutView != null) {
                                                                                        id = app.res.ViewIds.recordProgressBar;
                                                                                        LinearProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (progressBarView != null) {
                                                                                            id = app.res.ViewIds.recordLockCheckBox;
                                                                                            // The lock check box is only bound here; this method
                                                                                            // neither reads nor sets its checked state.
                                                                                            TPSettingCheckBox lockCheckBoxView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (lockCheckBoxView != null) {
                                                                                                id = app.res.ViewIds.recordSideLayout;
                                                                                                LinearLayout sideLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (sideLayoutView != null) {
                                                                                                    id = app.res.ViewIds.recordShareIcon;
                                                                                                    ImageView shareIconView = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (shareIconView != null) {
                                                                                                        id = app.res.ViewIds.recordHintLayout;
                                                                                                        // hintLayout is the twenty-fifth check, so a missing
                                                                                                        // hint layout is reported only after all twenty-four
                                                                                                        // views before it were found.
                                                                                                        ConstraintLayout hintLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (hintLayoutView != null) {
                                                                                                            id = app.res.ViewIds.recordDelayAxis;
                                                                                                            RecordDelayTimeAxisV2Layout delayAxisView = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (delayAxisView != null) {
                                                                                                                id = app.res.ViewIds.recordTitleBar;
                                                                                                                // titleBar and videoPager are the last two checks;
                                                                                                                // when videoPager is missing, all 27 earlier lookups
                                                                                                                // have succeeded and the message names the pager.
                                                                                                                TitleBar titleBarView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (titleBarView != null) {
                                                                                                                    id = app.res.ViewIds.recordVideoPager;
                                                                                                                    VideoPager videoPagerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (videoPagerView != null) {
                                                                                                                        // The root cast happens only here, after all 28
                                                                                                                        // children are found. A non-ConstraintLayout root
                                                                                                                        // with a missing child reports the missing child,
                                                                                                                        // while one with every child present fails with
                                                                                                                        // ClassCastException.
                                                                                                                        RecordPlaybackBinding binding = new RecordPlaybackBinding(
                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                topLayoutView,
                                                                                                                                dateTextView,
                                                                                                                                dateLayoutView,
                                                                                                                                startTextView,
                                                                                                                                endTextView,
                                                                                                                                stepTextView,
                                                                                                                                zoomTextView,
                                                                                                                                timelineLayoutView,
                                                                                                                                timeTextView,
                                                                                                                                playIconView,
                                                                                                                                toolbarLayoutView,
                                                                                                                                rateTextView,
                                                                                                                                captureIconView,
                                                                                                                                surfaceFrameView,
                                                                                                                                progressButtonView,
                                                                                                                                bottomBarView,
                                                                                                                                centerLayoutView,
                                                                                                                                downloadIconView,
                                                                                                                                spacerView,
                                                                                                                                zoomLayoutView,
                                                                                                                                progressBarView,
                                                                                                                                lockCheckBoxView,
                                                                                                                                sideLayoutView,
                                                                                                                                shareIconView,
                                                                                                                                hintLayoutView,
                                                                                                                                delayAxisView,
                                                                                                                                titleBarView,
                                                                                                                                videoPagerView
                                                                                                                        );
                                                                                                                        // Exit is recorded before returning, pairing this
                                                                                                                        // success path with the enter call at the top.
                                                                                                                        MethodTrace.exit(11903);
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
                    }
                }
            }
        }
        // Only reachable after a required lookup returned null. getResourceName maps id to a
        // package:id/entry string, or throws Resources.NotFoundException if id is not a resource
        // known to the root's context, in which case that exception replaces the missing-view
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with a descriptive message is the failure signal; callers that
        // want to recover must catch it around bind, inflate or inflateWithParent.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Recorded before the throw so the failure path also pairs exit with enter.
        MethodTrace.exit(11903);
        throw exception;
    }

    /**
     * Accessor for rootLayout without trace calls; getRoot delegates here.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same root as getRootLayout, widened to View, with
     * trace calls around the delegation.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(11904);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(11904);
        return rootLayout;
    }
}
