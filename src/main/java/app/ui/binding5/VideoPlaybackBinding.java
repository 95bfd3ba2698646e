/*
 * Wraps the inflated video-playback layout, a RelativeLayout root with twelve required children,
 * among them a title bar and a video view. inflate calls inflateWithParent without a parent;
 * inflateWithParent inflates the layout and passes its root to bind. bind checks each child id in
 * turn and builds the binding only when all twelve are present; otherwise it throws an exception
 * naming the first missing id. getRoot returns the RelativeLayout for callers that use the
 * ViewBinding interface.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds the views of its layout, looked up by id in {@link #bind(View)}.
 */
public final class VideoPlaybackBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The view bind received as root, cast to RelativeLayout; getRoot and getRootLayout return it.
     */
    public final RelativeLayout rootLayout;

    public final TextView textView1;

    public final TextView textView2;

    public final LinearLayout layoutA;

    public final TextView textView3;

    public final TextView textView4;

    public final LinearLayout layoutB;

    public final TextView textView5;

    public final TitleBar titleBar;

    public final ImageView imageViewA;

    /**
     * Declared after imageViewA, but the constructor takes videoView before imageViewA; the
     * assignments go by name, so only callers of the constructor need to follow the parameter
     * order.
     */
    public final TPMediaVideoView videoView;

    public final ConstraintLayout layoutC;

    public final ImageView imageViewB;

    /**
     * Only stores the views and checks none of them; the presence checks are done in bind before
     * this is called.
     */
    public VideoPlaybackBinding(RelativeLayout rootLayout,
                                TextView textView1,
                                TextView textView2,
                                LinearLayout layoutA,
                                TextView textView3,
                                TextView textView4,
                                LinearLayout layoutB,
                                TextView textView5,
                                TitleBar titleBar,
                                TPMediaVideoView videoView,
                                ImageView imageViewA,
                                ConstraintLayout layoutC,
                                ImageView imageViewB) {
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.layoutA = layoutA;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.layoutB = layoutB;
        this.textView5 = textView5;
        this.titleBar = titleBar;
        this.videoView = videoView;
        this.imageViewA = imageViewA;
        this.layoutC = layoutC;
        this.imageViewB = imageViewB;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        // Enter and exit share the number 24319 around the one call.
        MethodTrace.enter(24319);
        RelativeLayout obtain = this.getRootLayout();
        MethodTrace.exit(24319);
        return obtain;
    }

    public static VideoPlaybackBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(24277);
        // A null parent with no attach means the inflated root gets no layout params derived from
        // a parent, and the null never reaches addView because attachToParent is false.
        VideoPlaybackBinding inflateWithParent = inflateWithParent(layoutInflater, null, false);
        MethodTrace.exit(24277);
        return inflateWithParent;
    }

    public static VideoPlaybackBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(24284);
        // attachToRoot is always false, so inflate returns the layout's own root, which is what
        // bind needs; attaching, if asked for, happens below and then requires a non-null parent.
        View inflate = layoutInflater.inflate(LayoutIds.videoPlayback, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        VideoPlaybackBinding bind = bind(inflate);
        MethodTrace.exit(24284);
        return bind;
    }

    public static VideoPlaybackBinding bind(View root) {
        int id;
        MethodTrace.enter(24318);
        // Each lookup first stores its id in id, so a failed check falls through to the throw with
        // that id; for example, if textView1 through layoutB are found but textView5 is not, the
        // message names videoPlaybackTextView5.
        id = IdRes.videoPlaybackTextView1;
        TextView textView = ViewBindings.findChildViewById(root, id);
        if (textView != null) {
            id = IdRes.videoPlaybackTextView2;
            TextView textView2 = ViewBindings.findChildViewById(root, id);
            if (textView2 != null) {
                id = IdRes.videoPlaybackLayoutA;
                LinearLayout layoutA = ViewBindings.findChildViewById(root, id);
                if (layoutA != null) {

                    id = IdRes.videoPlaybackTextView3;
                    TextView textView3 = ViewBindings.findChildViewById(root, id);
                    if (textView3 != null) {

                        id = IdRes.videoPlaybackTextView4;
                        TextView textView4 = ViewBindings.findChildViewById(root, id);
                        if (textView4 != null) {
                            id = IdRes.videoPlaybackLayoutB;
                            LinearLayout layoutB = ViewBindings.findChildViewById(root, id);
                            if (layoutB != null) {
                                id = IdRes.videoPlaybackTextView5;
                                TextView textView5 = ViewBindings.findChildViewById(root, id);
                                if (textView5 != null) {
                                    id = IdRes.videoPlaybackTitleBar;
                                    TitleBar titleBar = ViewBindings.findChildViewById(root, id);
                                    if (titleBar != null) {
                                        id = IdRes.videoPlaybackVideoView;
                                        // The target type of the generic lookup comes from this
                                        // assignment; an id that points at a view of another type
                                        // fails here with a ClassCastException, not with the
                                        // missing-view message.
                                        TPMediaVideoView videoView = ViewBindings.findChildViewById(root , id);
                                        if (videoView != null) {
                                            id = IdRes.videoPlaybackImageViewA;
                                            ImageView imageA = ViewBindings.findChildViewById(root, id);
                                            if (imageA != null) {
                                                id = IdRes.videoPlaybackLayoutC;
                                                ConstraintLayout layoutC = ViewBindings.findChildViewById(root, id);
                                                if (layoutC != null) {
                                                    id = IdRes.videoPlaybackImageViewB;
                                                    ImageView imageB = ViewBindings.findChildViewById(root, id);
                                                    if (imageB != null) {
                                                        // videoView is passed before imageA to match the
                                                        // constructor's parameter order rather than the
                                                        // field order; the root cast runs only after all
                                                        // twelve lookups succeed.
                                                        VideoPlaybackBinding obtain = new VideoPlaybackBinding((RelativeLayout) root,
                                                                textView,
                                                                textView2,
                                                                layoutA,
                                                                textView3,
                                                                textView4,
                                                                layoutB,
                                                                textView5,
                                                                titleBar,
                                                                videoView,
                                                                imageA,
                                                                layoutC,
                                                                imageB);
                                                        MethodTrace.exit(24318);
                                                        return obtain;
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
        // Reached from any failed check; getResourceName turns the numeric id into its
        // "package:type/entry" name for the message.
        String resName = root.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resName));
        // Closes the 24318 trace before the throw so the failure path stays paired like the return
        // above.
        MethodTrace.exit(24318);
        throw nullPointerException;
    }
}
