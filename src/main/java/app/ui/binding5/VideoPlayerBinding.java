/*
 * Binds the eight required child views of the video player layout, including a TPMediaVideoView
 * and a TitleBar, to final fields beside its ConstraintLayout root. inflateWithParent inflates
 * LayoutIds.videoPlayer, attaches it on request and passes the root to bind, and the one-argument
 * inflate makes the same call with no parent. bind resolves each child in a fixed order and throws
 * at the first absent one. getRoot returns the stored root. Trace enter/exit pairs with matching
 * numbers wrap bind, both inflate methods and getRoot.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class VideoPlayerBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TitleBar titleBar;

    public final TextView infoText;

    public final TPMediaVideoView videoView;

    public final ImageView coverImage;

    public final ConstraintLayout controlLayout;

    public final ImageView playButton;

    /**
     * Assigns the views unchecked; bind calls it only after all eight lookups are non-null.
     */
    public VideoPlayerBinding(ConstraintLayout rootLayout, TextView titleText,
            TextView subtitleText, TitleBar titleBar, TextView infoText, TPMediaVideoView videoView,
            ImageView coverImage, ConstraintLayout controlLayout, ImageView playButton) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.titleBar = titleBar;
        this.infoText = infoText;
        this.videoView = videoView;
        this.coverImage = coverImage;
        this.controlLayout = controlLayout;
        this.playButton = playButton;
    }

    public static VideoPlayerBinding bind(View view) {
        // Last id attempted; after a failure it is the absent child's id.
        int viewId;
        MethodTrace.enter(24062);

        // For example, if title, subtitle and IdRes.videoPlayerTitleBar resolve but
        // IdRes.videoPlayerInfo does not, the four lookups after it are skipped and the message
        // names the info resource.
        viewId = IdRes.videoPlayerTitle;
        TextView titleText = ViewBindings.findChildViewById(view, viewId);
        if (titleText != null) {
            viewId = IdRes.videoPlayerSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(view, viewId);
            if (subtitleText != null) {
                // This layout looks its TitleBar up by IdRes.videoPlayerTitleBar, not the
                // IdRes.titleBar id used by ContentListBinding2 and SettingsFormBinding.
                viewId = IdRes.videoPlayerTitleBar;
                TitleBar titleBar = ViewBindings.findChildViewById(view, viewId);
                if (titleBar != null) {
                    viewId = IdRes.videoPlayerInfo;
                    TextView infoText = ViewBindings.findChildViewById(view, viewId);
                    if (infoText != null) {
                        viewId = IdRes.videoPlayerVideoView;
                        // The declared type is applied by an unchecked generic cast, so a view of
                        // another class at this id throws ClassCastException.
                        TPMediaVideoView videoView = ViewBindings.findChildViewById(view, viewId);
                        if (videoView != null) {
                            viewId = IdRes.videoPlayerCover;
                            ImageView coverImage = ViewBindings.findChildViewById(view, viewId);
                            if (coverImage != null) {
                                viewId = IdRes.videoPlayerControlLayout;
                                ConstraintLayout controlLayout = ViewBindings.findChildViewById(view, viewId);
                                if (controlLayout != null) {
                                    viewId = IdRes.videoPlayerPlayButton;
                                    ImageView playButton = ViewBindings.findChildViewById(view, viewId);
                                    if (playButton != null) {
                                        // ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        VideoPlayerBinding object = new VideoPlayerBinding((ConstraintLayout) view,
                                                titleText,
                                                subtitleText,
                                                titleBar,
                                                infoText,
                                                videoView,
                                                coverImage,
                                                controlLayout,
                                                playButton);
                                        MethodTrace.exit(24062);
                                        return object;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only after a null lookup; getResourceName supplies the name for the message or throws
        // Resources.NotFoundException.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit recorded before throwing so the trace pair closes on the failure path.
        MethodTrace.exit(24062);
        throw exception;
    }

    /**
     * No parent: the root is returned detached and without parent-derived layout params.
     */
    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(24019);
        VideoPlayerBinding result = inflateWithParent(inflater, null, false);
        MethodTrace.exit(24019);
        return result;
    }

    public static VideoPlayerBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(24029);
        // Inflating with attach false returns the player root itself, not parent, so bind gets the
        // right view.
        View root = inflater.inflate(LayoutIds.videoPlayer, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        VideoPlayerBinding result = bind(root);
        MethodTrace.exit(24029);
        return result;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * ViewBinding accessor for rootLayout.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(24066);

        ConstraintLayout box = getRootLayout();
        MethodTrace.exit(24066);
        return box;
    }
}
