/*
 * Binds the video player screen: a LinearLayout root with a toolbar header, a cover image, control
 * and panel layouts, the TPMediaVideoView, a divider, play and mute buttons, and time, duration
 * and title texts. inflate builds LayoutIds.videoPlayerLinear and hands the root to bind. bind
 * resolves eleven children in a fixed order and throws a NullPointerException naming the first one
 * it cannot find. The header is the only child not stored as a view: it is wrapped in its own
 * ToolbarLayoutBinding, so its inner views are reached through that nested binding. All fields are
 * final and refer into the one tree given to bind.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * A nested binding built from the header view by ToolbarLayoutBinding.bind, not the header
     * view itself.
     */
    @NonNull
    public final ToolbarLayoutBinding header;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ConstraintLayout controlLayout;

    @NonNull
    public final TPMediaVideoView videoView;

    /**
     * Declared as plain View, so the view under ViewIds.videoDivider may be of any view class.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageView muteButton;

    @NonNull
    public final TextView titleText;

    public VideoPlayerBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayoutBinding header,
            @NonNull ImageView coverImage, @NonNull ConstraintLayout controlLayout,
            @NonNull TPMediaVideoView videoView, @NonNull View divider,
            @NonNull ConstraintLayout panelLayout, @NonNull ImageView playButton,
            @NonNull TextView timeText, @NonNull TextView durationText,
            @NonNull ImageView muteButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.header = header;
        this.coverImage = coverImage;
        this.controlLayout = controlLayout;
        this.videoView = videoView;
        this.divider = divider;
        this.panelLayout = panelLayout;
        this.playButton = playButton;
        this.timeText = timeText;
        this.durationText = durationText;
        this.muteButton = muteButton;
        this.titleText = titleText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(39166);
        // Only layout parameters come from parent here. Attaching happens through addView below,
        // which needs a non-null parent when attachToRoot is true.
        View root = inflater.inflate(LayoutIds.videoPlayerLinear, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        VideoPlayerBinding binding = bind(root);
        tracelog.MethodTrace.exit(39166);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(39213);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            id = ViewIds.videoHeader;
            // Looked up as a plain View and passed whole to ToolbarLayoutBinding.bind, which runs
            // before the remaining lookups.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // This call runs only after the header is found and before coverImage is looked up.
            // Anything it throws leaves bind directly instead of setting id for the message below.
            ToolbarLayoutBinding binding_header = ToolbarLayoutBinding.bind(header);

            id = ViewIds.videoCoverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.videoControlLayout;
            ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            id = ViewIds.videoView;
            // The assignment casts to TPMediaVideoView, so a different view class under this id
            // raises ClassCastException rather than breaking out.
            TPMediaVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = ViewIds.videoDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.videoPanelLayout;
            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = ViewIds.videoPlayButton;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = ViewIds.videoTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.videoDurationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = ViewIds.videoMuteButton;
            ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = ViewIds.videoTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all eleven lookups and the header
            // binding have succeeded.
            VideoPlayerBinding result = new VideoPlayerBinding((LinearLayout) rootView,
                    binding_header, coverImage, controlLayout, videoView, divider, panelLayout,
                    playButton, timeText, durationText, muteButton, titleText);
            tracelog.MethodTrace.exit(39213);
            return result;
        }
        // Example: if everything through playButton is found but timeText is not, id holds
        // ViewIds.videoTimeText and the message names it. durationText and the later views are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(39213);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(39214);
        // Same object as rootView, widened to View for ViewBinding.
        LinearLayout localLinearLayout = getRootLayout();
        tracelog.MethodTrace.exit(39214);
        return localLinearLayout;
    }
}
