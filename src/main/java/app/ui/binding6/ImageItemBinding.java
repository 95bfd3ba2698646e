/*
 * Holds typed references to the views of the layout inflated from LayoutRes.imageItem, whose root
 * is a ConstraintLayout. inflate creates the tree without letting the inflater attach it, adds it
 * to the parent on request, and delegates to bind. bind casts the root first, then looks up ten
 * children by id in a fixed order. The first child that cannot be found ends the lookups and
 * becomes a NullPointerException naming its resource; otherwise every reference goes into one
 * instance with final fields. Trace begin and end calls share a number on the normal return and on
 * the missing-view throw.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class ImageItemBinding implements ViewBinding {
    /**
     * Holds the same ConstraintLayout as stripMain, since bind passes the root view for both.
     */
    public final ConstraintLayout rootPad;
    public final ConstraintLayout stripMain;
    public final TextView subtitleLead;
    public final ConstraintLayout mainPanel;
    public final ImageView summaryIcon;
    public final TextView summaryCaption;
    public final TextView summaryBody;
    public final ConstraintLayout rowPanel;
    public final TextView routerChild;
    public final ImageView markerImage;
    public final ImageView headerImage;
    public final TextView summaryWatcher;


    /**
     * Assigns the arguments unchecked; the guarantees that none is null and that rootPad and
     * stripMain share the root come only from bind.
     */
    public ImageItemBinding(ConstraintLayout rootPad,
                            ConstraintLayout stripMain,
                            TextView subtitleLead,
                            ConstraintLayout mainPanel,
                            ImageView summaryIcon,
                            TextView summaryCaption,
                            TextView summaryBody,
                            ConstraintLayout rowPanel,
                            TextView routerChild,
                            ImageView markerImage,
                            ImageView headerImage,
                            TextView summaryWatcher) {
        this.rootPad = rootPad;
        this.stripMain = stripMain;
        this.subtitleLead = subtitleLead;
        this.mainPanel = mainPanel;
        this.summaryIcon = summaryIcon;
        this.summaryCaption = summaryCaption;
        this.summaryBody = summaryBody;
        this.rowPanel = rowPanel;
        this.routerChild = routerChild;
        this.markerImage = markerImage;
        this.headerImage = headerImage;
        this.summaryWatcher = summaryWatcher;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(71862);
        // Returns the root through getRootPad, between a begin and end trace pair with the same
        // number.
        ConstraintLayout root = getRootPad();
        MethodTrace.end(71862);
        return root;
    }

    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(71818);
        // Passing false keeps the inflater from attaching the view, while a non-null parent still
        // provides layout params for the root. With a null parent and attachToParent true, the
        // addView call below has no parent to add to.
        View root = inflater.inflate(LayoutRes.imageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageItemBinding binding = bind(root);
        MethodTrace.end(71818);
        return binding;
    }

    public static ImageItemBinding bind(View rootView) {
        MethodTrace.begin(71859);

        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Unlike the other files' bind methods, this cast runs before any child is checked. A
            // root of another type therefore fails with ClassCastException, not with a missing-id
            // message.
            ConstraintLayout bindingRoot = (ConstraintLayout) rootView;

            // The order of these lookups decides which id is reported when several children are
            // absent: the earliest one in this sequence wins. findChildViewById searches only the
            // root's descendants and never matches the root itself.
            id = IdRes.imageItemSubtitleLead;
            TextView subtitleLead = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLead == null) {
                break missingId;
            }

            id = IdRes.imageItemMainPanel;
            ConstraintLayout mainPanel = ViewBindings.findChildViewById(rootView, id);
            if (mainPanel == null) {
                break missingId;
            }

            id = IdRes.imageItemSummaryIcon;
            ImageView summaryIcon = ViewBindings.findChildViewById(rootView, id);
            if (summaryIcon == null) {
                break missingId;
            }

            id = IdRes.imageItemSummaryCaption;
            TextView summaryCaption = ViewBindings.findChildViewById(rootView, id);
            if (summaryCaption == null) {
                break missingId;
            }

            id = IdRes.imageItemSummaryBody;
            TextView summaryBody = ViewBindings.findChildViewById(rootView, id);
            if (summaryBody == null) {
                break missingId;
            }

            id = IdRes.imageItemRowPanel;
            ConstraintLayout rowPanel = ViewBindings.findChildViewById(rootView, id);
            if (rowPanel == null) {
                break missingId;
            }

            id = IdRes.imageItemRouterChild;
            TextView routerChild = ViewBindings.findChildViewById(rootView, id);
            if (routerChild == null) {
                break missingId;
            }

            id = IdRes.imageItemMarkerImage;
            ImageView markerImage = ViewBindings.findChildViewById(rootView, id);
            if (markerImage == null) {
                break missingId;
            }

            id = IdRes.imageItemHeaderImage;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = IdRes.imageItemSummaryWatcher;
            TextView summaryWatcher = ViewBindings.findChildViewById(rootView, id);
            if (summaryWatcher == null) {
                break missingId;
            }

            // Arguments are positional and several share a type: five TextViews, three ImageViews
            // and four ConstraintLayouts, two of which are the root. Swapping two arguments of the
            // same type would still compile but bind the wrong views.
            ImageItemBinding binding = new ImageItemBinding(bindingRoot, bindingRoot, subtitleLead,
                    mainPanel, summaryIcon, summaryCaption, summaryBody, rowPanel, routerChild,
                    markerImage, headerImage, summaryWatcher);
            MethodTrace.end(71859);
            return binding;
        }
        // Reached only by a break, with id holding the failed lookup. For example, a missing
        // marker image, with every earlier child present, leaves IdRes.imageItemMarkerImage, whose
        // full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(71859);
        throw e;
    }

    /**
     * Backs getRoot; unlike getRoot it is not traced.
     */
    public ConstraintLayout getRootPad() {
        return rootPad;
    }
}
