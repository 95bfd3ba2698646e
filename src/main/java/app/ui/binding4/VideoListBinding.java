/*
 * Binds an inflated video_list layout, rooted at a LinearLayout, whose ten children are included
 * layouts: nine wrapped in ProgressCardBinding and one, downloadProgress, in
 * DownloadProgressBinding. inflate builds the layout and hands its root to bind, which looks the
 * children up in field order and wraps each as soon as it is found. Every child is required, so
 * the first missing id stops the walk and bind throws a NullPointerException naming it. Each
 * public method apart from getRootLayout brackets its work in MethodTrace enter and exit calls,
 * and the trace is closed before a throw as well.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class VideoListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ProgressCardBinding progressCard1;
    public final ProgressCardBinding progressCard2;
    public final ProgressCardBinding progressCard3;
    /**
     * The only child with a different binding type. It sits between progressCard3 and
     * progressCard4 in both field and constructor order, so card numbers do not match argument
     * positions: progressCard4 is the fifth nested argument.
     */
    public final DownloadProgressBinding downloadProgress;
    public final ProgressCardBinding progressCard4;
    public final ProgressCardBinding progressCard5;
    public final ProgressCardBinding progressCard6;
    public final ProgressCardBinding progressCard7;
    public final ProgressCardBinding progressCard8;
    public final ProgressCardBinding progressCard9;

    /**
     * Nine of the ten nested bindings share one type, so argument order alone decides which card
     * lands in which field. The compiler only catches a misplaced downloadProgress.
     */
    public VideoListBinding(LinearLayout linearLayout, ProgressCardBinding progressCardBinding, ProgressCardBinding progressCardBinding2, ProgressCardBinding progressCardBinding3, DownloadProgressBinding downloadProgressBinding, ProgressCardBinding progressCardBinding4, ProgressCardBinding progressCardBinding5, ProgressCardBinding progressCardBinding6, ProgressCardBinding progressCardBinding7, ProgressCardBinding progressCardBinding8, ProgressCardBinding progressCardBinding9) {
        this.rootView = linearLayout;
        this.progressCard1 = progressCardBinding;
        this.progressCard2 = progressCardBinding2;
        this.progressCard3 = progressCardBinding3;
        this.downloadProgress = downloadProgressBinding;
        this.progressCard4 = progressCardBinding4;
        this.progressCard5 = progressCardBinding5;
        this.progressCard6 = progressCardBinding6;
        this.progressCard7 = progressCardBinding7;
        this.progressCard8 = progressCardBinding8;
        this.progressCard9 = progressCardBinding9;
    }

    /**
     * Walks the ten children in a fixed order, resetting id before each lookup and wrapping each
     * found view before moving on. The nesting means a missing child skips every later lookup and
     * falls through to the throw.
     */
    public static VideoListBinding bind(View rootView) {
        MethodTrace.enter(22783);
        // id of the view being looked up, reported if it is missing
        int id = LayoutIds.progressCard1;
        View findChildViewById = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard1);
        if (findChildViewById != null) {
            // Wrapped immediately, so ProgressCardBinding.bind has run on earlier cards by the
            // time a later card is found missing.
            ProgressCardBinding bind = ProgressCardBinding.bind(findChildViewById);
            id = LayoutIds.progressCard2;
            View findChildViewById2 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard2);
            if (findChildViewById2 != null) {
                ProgressCardBinding bind2 = ProgressCardBinding.bind(findChildViewById2);
                id = LayoutIds.progressCard3;
                View findChildViewById3 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard3);
                if (findChildViewById3 != null) {
                    ProgressCardBinding bind3 = ProgressCardBinding.bind(findChildViewById3);
                    id = LayoutIds.downloadProgress;
                    // downloadProgress is checked at the same step as the cards, so if it is
                    // missing the message reports its own id, not a card's.
                    View findChildViewById4 = ViewBindings.findChildViewById(rootView, LayoutIds.downloadProgress);
                    if (findChildViewById4 != null) {
                        // Uses DownloadProgressBinding rather than ProgressCardBinding, matching
                        // the type of the downloadProgress field.
                        DownloadProgressBinding bind4 = DownloadProgressBinding.bind(findChildViewById4);
                        id = LayoutIds.progressCard4;
                        View findChildViewById5 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard4);
                        if (findChildViewById5 != null) {
                            ProgressCardBinding bind5 = ProgressCardBinding.bind(findChildViewById5);
                            id = LayoutIds.progressCard5;
                            View findChildViewById6 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard5);
                            if (findChildViewById6 != null) {
                                ProgressCardBinding bind6 = ProgressCardBinding.bind(findChildViewById6);
                                id = LayoutIds.progressCard6;
                                View findChildViewById7 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard6);
                                if (findChildViewById7 != null) {
                                    ProgressCardBinding bind7 = ProgressCardBinding.bind(findChildViewById7);
                                    id = LayoutIds.progressCard7;
                                    View findChildViewById8 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard7);
                                    if (findChildViewById8 != null) {
                                        ProgressCardBinding bind8 = ProgressCardBinding.bind(findChildViewById8);
                                        id = LayoutIds.progressCard8;
                                        View findChildViewById9 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard8);
                                        if (findChildViewById9 != null) {
                                            ProgressCardBinding bind9 = ProgressCardBinding.bind(findChildViewById9);
                                            // Last required child. Its binding is built inline in
                                            // the constructor call below, only after this check
                                            // passes.
                                            id = LayoutIds.progressCard9;
                                            View findChildViewById10 = ViewBindings.findChildViewById(rootView, LayoutIds.progressCard9);
                                            if (findChildViewById10 != null) {
                                                // The root cast requires a LinearLayout. Any other
                                                // root type fails here with ClassCastException after
                                                // all ten children were already found and bound.
                                                VideoListBinding videoListBinding = new VideoListBinding((LinearLayout) rootView, bind, bind2, bind3, bind4, bind5, bind6, bind7, bind8, bind9, ProgressCardBinding.bind(findChildViewById10));
                                                MethodTrace.exit(22783);
                                                return videoListBinding;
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
        // For example, if progressCard5 is absent, id was set to LayoutIds.progressCard5 just
        // before its lookup. Cards 1 to 4 and downloadProgress have already been bound and are
        // dropped, and the message ends with progressCard5's resource name.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Closing the trace before throwing keeps enter and exit paired on the failure path.
        MethodTrace.exit(22783);
        throw nullPointerException;
    }

    public static VideoListBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(22746);
        // Passes false so that viewGroup only supplies layout parameters. Attaching is done
        // separately, so bind sees the same view either way.
        View inflate = inflater.inflate(LayoutIds2.video_list, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null. Because addView runs before bind,
        // a missing child still leaves the new view attached to the parent when bind throws.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        VideoListBinding binding = bind(inflate);
        MethodTrace.exit(22746);
        return binding;
    }

    /**
     * Typed accessor for the root. getRoot returns the same object widened to View.
     */
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout between a trace enter and exit.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(22785);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(22785);
        return rootLayout;
    }
}
