package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the views of the video player layout, found once in bind(); all fields are final and
 * non-null after construction.
 */
public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout controlBar;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final Button playButton;

    @NonNull
    public final LinearLayout infoPanel;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final VideoPager pager;

    @NonNull
    public final View divider;

    @NonNull
    public final Button fullscreenButton;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageView snapshotView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final VideoFishEyeLayout fishEyeLayout;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final Button muteButton;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final LinearLayout listPanel;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView errorText;

    // Same view as rootView.
    @NonNull
    public final ConstraintLayout overlay;

    /**
     * Parameter order is not field order; bind() relies on this exact order, and many parameters
     * share the type TextView, Button or LinearLayout, so a reorder swaps views without any
     * compile error.
     */
    public VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
                              @NonNull LinearLayout buttonRow, @NonNull ConstraintLayout contentLayout,
                              @NonNull LinearLayout controlBar, @NonNull TextView timeText,
                              @NonNull Button playButton, @NonNull LinearLayout infoPanel,
                              @NonNull TextView nameText, @NonNull VideoPager pager, @NonNull View divider,
                              @NonNull Button fullscreenButton, @NonNull LinearLayout topBar,
                              @NonNull ImageView snapshotView, @NonNull LinearLayout bottomBar,
                              @NonNull TextView levelText, @NonNull VideoFishEyeLayout fishEyeLayout,
                              @NonNull TextView speedText, @NonNull TextView sizeText,
                              @NonNull Button muteButton, @NonNull LinearLayout toolbar,
                              @NonNull TextView statusText, @NonNull TitleBar titleBar,
                              @NonNull LinearLayout listPanel, @NonNull TextView errorText,
                              @NonNull ConstraintLayout overlay) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.buttonRow = buttonRow;
        this.contentLayout = contentLayout;
        this.controlBar = controlBar;
        this.timeText = timeText;
        this.playButton = playButton;
        this.infoPanel = infoPanel;
        this.nameText = nameText;
        this.pager = pager;
        this.divider = divider;
        this.fullscreenButton = fullscreenButton;
        this.topBar = topBar;
        this.snapshotView = snapshotView;
        this.bottomBar = bottomBar;
        this.fishEyeLayout = fishEyeLayout;
        this.levelText = levelText;
        this.muteButton = muteButton;
        this.toolbar = toolbar;
        this.speedText = speedText;
        this.titleBar = titleBar;
        this.sizeText = sizeText;
        this.listPanel = listPanel;
        this.statusText = statusText;
        this.errorText = errorText;
        this.overlay = overlay;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit use the same id so that traces pair up.
        MethodTrace.enter(8757);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(8757);
        return constraintLayout;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(8694);
        // Passing a null parent with attachToParent false is the only safe way to call the
        // three-argument form without a parent.
        VideoPlayerBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8694);
        return inflate;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(8698);
        // Always inflates detached, leaving attachment to the explicit addView call so binding
        // works the same either way.
        View root = inflater.inflate(LayoutIds.videoPlayer, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        VideoPlayerBinding bind = bind(root);
        MethodTrace.exit(8698);
        return bind;
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View root) {
        // Each lookup updates id before it runs, so on failure id names the first required view
        // that was not found; later views are never searched.
        MethodTrace.enter(8753);
        int id = ViewIds.playerConfirmButton;
        Button confirmButton = (Button) ViewBindings.findChildViewById(root, id);
        if (confirmButton != null) {
            id = ViewIds.playerButtonRow;
            LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (buttonRow != null) {
                id = ViewIds.playerContentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                if (contentLayout != null) {
                    id = ViewIds.playerControlBar;
                    LinearLayout controlBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (controlBar != null) {
                        id = ViewIds.playerTimeText;
                        TextView timeText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (timeText != null) {
                            id = ViewIds.playerPlayButton;
                            Button playButton = (Button) ViewBindings.findChildViewById(root, id);
                            if (playButton != null) {
                                id = ViewIds.playerInfoPanel;
                                LinearLayout infoPanel = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (infoPanel != null) {
                                    id = ViewIds.playerNameText;
                                    TextView nameText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (nameText != null) {
                                        id = ViewIds.playerPager;
                                        VideoPager pager = (VideoPager) ViewBindings.findChildViewById(root, id);
                                        if (pager != null) {
                                            id = ViewIds.playerDivider;
                                            // Divider is kept as a plain View, so no cast is
                                            // applied.
                                            View divider = ViewBindings.findChildViewById(root, id);
                                            if (divider != null) {
                                                id = ViewIds.playerFullscreenButton;
                                                Button fullscreenButton = (Button) ViewBindings.findChildViewById(root, id);
                                                if (fullscreenButton != null) {
                                                    id = ViewIds.playerTopBar;
                                                    LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                    if (topBar != null) {
                                                        id = ViewIds.playerSnapshotView;
                                                        ImageView snapshotView = (ImageView) ViewBindings.findChildViewById(root, id);
                                                        if (snapshotView != null) {
                                                            id = ViewIds.playerBottomBar;
                                                            LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                            if (bottomBar != null) {
                                                                id = ViewIds.playerLevelText;
                                                                TextView levelText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                if (levelText != null) {
                                                                    id = ViewIds.playerFishEyeLayout;
                                                                    VideoFishEyeLayout fishEyeLayout = (VideoFishEyeLayout) ViewBindings.findChildViewById(root, id);
                                                                    if (fishEyeLayout != null) {
                                                                        id = ViewIds.playerSpeedText;
                                                                        TextView speedText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                        if (speedText != null) {
                                                                            id = ViewIds.playerSizeText;
                                                                            TextView sizeText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                            if (sizeText != null) {
                                                                                id = ViewIds.playerMuteButton;
                                                                                Button muteButton = (Button) ViewBindings.findChildViewById(root, id);
                                                                                if (muteButton != null) {
                                                                                    id = ViewIds.playerToolbar;
                                                                                    LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                    if (toolbar != null) {
                                                                                        id = ViewIds.playerStatusText;
                                                                                        TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                        if (statusText != null) {
                                                                                            id = ViewIds.playerTitleBar;
                                                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, id);
                                                                                            if (titleBar != null) {
                                                                                                id = ViewIds.playerListPanel;
                                                                                                LinearLayout listPanel = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                if (listPanel != null) {
                                                                                                    id = ViewIds.playerErrorText;
                                                                                                    TextView errorText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                    if (errorText != null) {
                                                                                                        // Root is passed twice, as rootView and as overlay;
                                                                                                        // both casts fail with ClassCastException if root is
                                                                                                        // not a ConstraintLayout.
                                                                                                        VideoPlayerBinding binding = new VideoPlayerBinding(
                                                                                                                (ConstraintLayout) root, confirmButton, buttonRow,
                                                                                                                contentLayout, controlBar, timeText, playButton,
                                                                                                                infoPanel, nameText, pager, divider,
                                                                                                                fullscreenButton, topBar, snapshotView, bottomBar,
                                                                                                                levelText, fishEyeLayout, speedText, sizeText,
                                                                                                                muteButton, toolbar, statusText, titleBar,
                                                                                                                listPanel, errorText, (ConstraintLayout) root);
                                                                                                        MethodTrace.exit(8753);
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
        // Reached only when a lookup returned null; the message carries the resource name of that
        // view's id.
        NullPointerException missingId = new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(id)));
        // Exit is traced before throwing to keep the trace balanced.
        MethodTrace.exit(8753);
        throw missingId;
    }
}
