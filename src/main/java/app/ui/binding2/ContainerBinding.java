/*
 * Binds the nine child views of a container layout, rooted in a ConstraintLayout, to public final
 * fields. A caller either inflates the layout resource through one of the inflate methods, which
 * hand the new root to bind, or calls bind directly on an existing view tree. bind resolves each
 * ID in turn and builds the binding only when all nine are present. Otherwise it throws a
 * NullPointerException naming the first missing ID. getRoot hands back the root through
 * getRootLayout, bracketed by matching MethodTrace calls.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout containerFrame;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout bodyLayout;

    public final ConstraintLayout footerLayout;

    public final ImageView iconImage;

    public final ConstraintLayout actionLayout;

    public final ImageView arrowImage;

    public final ConstraintLayout detailLayout;

    public final TextView captionText;

    /**
     * Plain field assignment with no checks. bind is the path that guarantees every argument is
     * non-null and of the declared type.
     */
    public ContainerBinding(ConstraintLayout rootView, FrameLayout containerFrame,
        ConstraintLayout headerLayout, ConstraintLayout bodyLayout, ConstraintLayout footerLayout,
        ImageView iconImage, ConstraintLayout actionLayout, ImageView arrowImage,
        ConstraintLayout detailLayout, TextView captionText) {
        this.rootView = rootView;
        this.containerFrame = containerFrame;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.actionLayout = actionLayout;
        this.arrowImage = arrowImage;
        this.detailLayout = detailLayout;
        this.captionText = captionText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // Enter and exit use the same tag, and exit runs before the return, so the pair always
        // closes.
        MethodTrace.enter(26478);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(26478);
        return layout;
    }

    /**
     * Delegates to the three-argument inflate with no parent and no attachment. The returned root
     * is not part of any hierarchy, and the caller must add getRoot() wherever it belongs.
     */
    public static ContainerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26446);
        ContainerBinding containerBinding = inflate(inflater, null, false);
        MethodTrace.exit(26446);
        return containerBinding;
    }

    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(26453);
        // parent is handed to the inflater while attachment stays false, so the inflater can use
        // parent when building the root's layout parameters. Attachment is left to the explicit
        // addView below. When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(LayoutIds.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. A missing child therefore throws only after the
        // root has already been added to parent.
        ContainerBinding containerBinding = bind(root);
        MethodTrace.exit(26453);
        return containerBinding;
    }

    public static ContainerBinding bind(View rootView) {
        MethodTrace.enter(26477);
        // Set before every lookup, so after a break it names exactly the view that was missing.
        // Lookups after that one are never attempted.
        int id;
        missingId: {
            id = ViewIds.containerFrame;
            // A null result means no view below rootView carries this ID. A view of another class
            // at this ID throws a ClassCastException from the cast instead.
            FrameLayout containerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerFrame == null) {
                break missingId;
            }
            id = ViewIds.containerHeaderLayout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = ViewIds.containerBodyLayout;
            ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }
            id = ViewIds.containerFooterLayout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ViewIds.containerIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ViewIds.containerActionLayout;
            ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = ViewIds.containerArrowImage;
            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }
            id = ViewIds.containerDetailLayout;
            ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }
            id = ViewIds.containerCaptionText;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }
            // Reached only when all nine lookups found a view. rootView itself must be a
            // ConstraintLayout for this cast to succeed.
            ContainerBinding containerBinding = new ContainerBinding((ConstraintLayout) rootView, containerFrame, headerLayout, bodyLayout, footerLayout, iconImage, actionLayout, arrowImage, detailLayout, captionText);
            MethodTrace.exit(26477);
            return containerBinding;
        }
        // Runs only after a break. The numeric id is converted to its full resource name, for
        // example of the form package:id/entry, and that name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(26477);
        throw nullPointerException;
    }
}
