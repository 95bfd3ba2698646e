/*
 * Binds the layout from LayoutRes.listPage, whose root is a ConstraintLayout, to typed fields that
 * include a nested ImageTextBinding. Callers use either inflate overload or call bind on an
 * existing view. The one-argument inflate forwards with no parent and no attachment; the
 * three-argument one inflates, optionally adds the view to the parent, then binds. bind looks up
 * seven children in order and turns the first missing one into a NullPointerException carrying its
 * resource name; it casts the root only once every child is found.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class ListPageBinding2 implements ViewBinding {
    public final ConstraintLayout rootPad;
    public final LinearLayout edgeLine;
    public final TextView titleLead;
    public final RelativeLayout segmentSlot;
    /**
     * A binding object produced from the child found under IdRes.listPageBottomSurface, rather
     * than a View.
     */
    public final ImageTextBinding bottomSurface;
    public final RecyclerView segmentBar;
    public final TitleBar titleMask;
    public final TextView captionMask;


    /**
     * No validation happens here; bind is what ensures that each reference is non-null and that
     * rootPad is the root.
     */
    public ListPageBinding2(ConstraintLayout rootPad,
                            LinearLayout edgeLine,
                            TextView titleLead,
                            RelativeLayout segmentSlot,
                            ImageTextBinding bottomSurface,
                            RecyclerView segmentBar,
                            TitleBar titleMask,
                            TextView captionMask) {
        this.rootPad = rootPad;
        this.edgeLine = edgeLine;
        this.titleLead = titleLead;
        this.segmentSlot = segmentSlot;
        this.bottomSurface = bottomSurface;
        this.segmentBar = segmentBar;
        this.titleMask = titleMask;
        this.captionMask = captionMask;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(69304);
        ConstraintLayout root = getRootPad();
        MethodTrace.end(69304);
        return root;
    }

    public static ListPageBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.begin(69279);
        // With a null parent the inflater has no parent from which to derive the root's layout
        // params. The false flag keeps the three-argument overload from ever calling addView on
        // that null parent.
        ListPageBinding2 binding = inflate(inflater, null, false);
        MethodTrace.end(69279);
        return binding;
    }

    public static ListPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(69280);
        // The inflater never attaches the view here. Attachment happens only through the addView
        // below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutRes.listPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListPageBinding2 binding = bind(root);
        MethodTrace.end(69280);
        return binding;
    }

    public static ListPageBinding2 bind(View rootView) {
        MethodTrace.begin(69302);

        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Lookups run in this fixed order, and the first absent child is the one reported.
            // findChildViewById searches the root's descendants, not the root itself.
            id = IdRes.listPageEdgeLine;
            LinearLayout edgeLine = ViewBindings.findChildViewById(rootView, id);
            if (edgeLine == null) {
                break missingId;
            }

            id = IdRes.listPageTitleLead;
            TextView titleLead = ViewBindings.findChildViewById(rootView, id);
            if (titleLead == null) {
                break missingId;
            }

            id = IdRes.listPageSegmentSlot;
            RelativeLayout segmentSlot = ViewBindings.findChildViewById(rootView, id);
            if (segmentSlot == null) {
                break missingId;
            }

            id = IdRes.listPageBottomSurface;
            View imageTextView = ViewBindings.findChildViewById(rootView, id);
            if (imageTextView == null) {
                break missingId;
            }
            // The found view is handed to ImageTextBinding.bind, and only that result is kept; the
            // raw view is not stored in this class.
            ImageTextBinding imageTextBinding = ImageTextBinding.bind(imageTextView);

            id = IdRes.listPageSegmentBar;
            RecyclerView segmentBar = ViewBindings.findChildViewById(rootView, id);
            if (segmentBar == null) {
                break missingId;
            }

            id = IdRes.listPageTitleMask;
            TitleBar titleMask = ViewBindings.findChildViewById(rootView, id);
            if (titleMask == null) {
                break missingId;
            }

            id = IdRes.listPageCaptionMask;
            TextView captionMask = ViewBindings.findChildViewById(rootView, id);
            if (captionMask == null) {
                break missingId;
            }

            // The root is cast here, after every lookup has succeeded. A root that is not a
            // ConstraintLayout therefore throws ClassCastException only when all the children
            // exist.
            ListPageBinding2 binding = new ListPageBinding2((ConstraintLayout) rootView, edgeLine, titleLead, segmentSlot,
                    imageTextBinding, segmentBar, titleMask, captionMask);
            MethodTrace.end(69302);
            return binding;
        }
        // Reached only by a break. For example, if segmentBar is absent but the earlier children
        // exist, id still holds IdRes.listPageSegmentBar, and its full resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(69302);
        throw e;
    }

    /**
     * Backs getRoot and returns the same object passed as the first constructor argument.
     */
    public ConstraintLayout getRootPad() {
        return rootPad;
    }
}
