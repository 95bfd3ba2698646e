/*
 * Binds a ConstraintLayout-rooted layout with an image, two RelativeLayout panels, a RecyclerView,
 * a title bar and a FrameLayout header, one public final field each. inflate builds the view tree
 * and calls bind, which looks up the six children by id and either returns a new binding or throws
 * a NullPointerException naming the missing id. getRoot and getRootLayout both return the root
 * kept by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class ImageRecyclerBinding implements ViewBinding {
    public final ImageView image;
    public final RelativeLayout leftPanel;
    public final RecyclerView list;
    public final RelativeLayout rightPanel;
    public final ConstraintLayout root;
    public final TitleBar titleBar;
    /**
     * Looked up under IdRes.nvrMediaUploadStickyHeader, the one child id here without the
     * imageRecycler prefix; bind still treats it as required.
     */
    public final FrameLayout nvrMediaUploadStickyHeader;

    /**
     * Parameter order differs from the field order: image, left panel, list, right panel, title
     * bar, sticky group header. Any caller must follow this order.
     */
    public ImageRecyclerBinding(ConstraintLayout constraintLayout, ImageView imageView, RelativeLayout relativeLayout, RecyclerView recyclerView, RelativeLayout relativeLayout2, TitleBar titleBar, FrameLayout nvrMediaUploadStickyHeader) {
        // Each field is set once from the matching argument; the binding only keeps references and
        // creates no views.
        this.root = constraintLayout;
        this.image = imageView;
        this.leftPanel = relativeLayout;
        this.list = recyclerView;
        this.rightPanel = relativeLayout2;
        this.titleBar = titleBar;
        this.nvrMediaUploadStickyHeader = nvrMediaUploadStickyHeader;
    }

    /**
     * Checks the children in this order: image, left panel, list, right panel, title bar, sticky
     * group header. The first null stops the chain and its id goes into the exception. The root must be a
     * ConstraintLayout, or the cast throws.
     */
    public static ImageRecyclerBinding bind(View view) {
        MethodTrace.enter(3996);
        // id always names the lookup in progress, so if the list is missing after the image and
        // left panel were found, the message uses imageRecyclerList.
        int id = IdRes.imageRecyclerImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = IdRes.imageRecyclerLeftPanel;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (relativeLayout != null) {
                id = IdRes.imageRecyclerList;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = IdRes.imageRecyclerRightPanel;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (relativeLayout2 != null) {
                        id = IdRes.imageRecyclerTitleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                        if (titleBar != null) {
                            id = IdRes.nvrMediaUploadStickyHeader;
                            FrameLayout stickyHeader = (FrameLayout) ViewBindings.findChildViewById(view, id);
                            if (stickyHeader != null) {
                                ImageRecyclerBinding imageRecyclerBinding = new ImageRecyclerBinding((ConstraintLayout) view, imageView, relativeLayout, recyclerView, relativeLayout2, titleBar, stickyHeader);
                                MethodTrace.exit(3996);
                                return imageRecyclerBinding;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders the id as package:type/entry in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace is closed before throwing, so both ways out of bind balance the enter.
        MethodTrace.exit(3996);
        throw nullPointerException;
    }

    public static ImageRecyclerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(3978);
        // No parent is given, so the root gets no container layout params and stays detached until
        // a caller adds it.
        ImageRecyclerBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(3978);
        return inflate;
    }

    public static ImageRecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(3981);
        // Passing false keeps the inflater from returning the parent, so bind receives the
        // inflated root and its ConstraintLayout cast holds.
        View inflate = layoutInflater.inflate(LayoutRes.imageRecycler, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup when attachToParent is true.
            viewGroup.addView(inflate);
        }
        ImageRecyclerBinding bind = bind(inflate);
        MethodTrace.exit(3981);
        return bind;
    }

    @Override
    public View getRoot() {
        // Delegates to getRootLayout inside its own trace pair; the returned object is the
        // ConstraintLayout root.
        MethodTrace.enter(3997);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(3997);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }
}
