/*
 * Binds the LayoutRes.titleList layout, rooted in a ConstraintLayout, to eight typed fields. The
 * one-argument inflate forwards with no parent and no attachment. The three-argument inflate
 * inflates without attaching, adds the view to the parent on request, then calls bind. bind checks
 * seven children in a fixed order inside a labeled block, and the first missing one breaks out and
 * is reported as a NullPointerException naming its resource. Trace begin and end calls use
 * matching numbers on every return and on the missing-view throw.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class TitleListBinding2 implements ViewBinding {
    public final ConstraintLayout rootPad;
    public final TextView titleLead;
    public final TextView observeLabel;
    public final LinearLayout angleSpot;
    public final RecyclerView recordsPointOne;
    public final TitleBar layerZIndex;
    public final ConstraintLayout contextLinkId;
    public final TextView rowsGuardId;


    /**
     * Assigns the arguments without checks; only bind ensures that each is non-null and that
     * rootPad is the root.
     */
    public TitleListBinding2(ConstraintLayout rootPad,
                             TextView titleLead,
                             TextView observeLabel,
                             LinearLayout angleSpot,
                             RecyclerView recordsPointOne,
                             TitleBar layerZIndex,
                             ConstraintLayout contextLinkId,
                             TextView rowsGuardId) {
        this.rootPad = rootPad;
        this.titleLead = titleLead;
        this.observeLabel = observeLabel;
        this.angleSpot = angleSpot;
        this.recordsPointOne = recordsPointOne;
        this.layerZIndex = layerZIndex;
        this.contextLinkId = contextLinkId;
        this.rowsGuardId = rowsGuardId;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(69229);
        // Returns the root through getRootPad, between a begin and end trace pair with the same
        // number.
        ConstraintLayout root = getRootPad();
        MethodTrace.end(69229);
        return root;
    }

    public static TitleListBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.begin(69208);
        // With a null parent there is nothing to derive the root's layout params from, and the
        // false flag keeps the other overload from calling addView on null.
        TitleListBinding2 binding = inflate(inflater, null, false);
        MethodTrace.end(69208);
        return binding;
    }

    public static TitleListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(69214);
        // false keeps the inflater from attaching the view. The addView below does the attaching
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.titleList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleListBinding2 binding = bind(root);
        MethodTrace.end(69214);
        return binding;
    }

    public static TitleListBinding2 bind(View rootView) {
        MethodTrace.begin(69227);

        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several are absent.
            // findChildViewById searches the root's descendants and never the root itself.
            id = IdRes.titleListTitleLead;
            TextView titleLead = ViewBindings.findChildViewById(rootView, id);
            if (titleLead == null) {
                break missingId;
            }

            id = IdRes.titleListObserveLabel;
            TextView observeLabel = ViewBindings.findChildViewById(rootView, id);
            if (observeLabel == null) {
                break missingId;
            }

            id = IdRes.titleListAngleSpot;
            LinearLayout angleSpot = ViewBindings.findChildViewById(rootView, id);
            if (angleSpot == null) {
                break missingId;
            }

            id = IdRes.titleListRecordsPointOne;
            RecyclerView recordsPointOne = ViewBindings.findChildViewById(rootView, id);
            if (recordsPointOne == null) {
                break missingId;
            }

            id = IdRes.titleListLayerZIndex;
            TitleBar layerZIndex = ViewBindings.findChildViewById(rootView, id);
            if (layerZIndex == null) {
                break missingId;
            }

            id = IdRes.titleListContextLinkId;
            ConstraintLayout contextLinkId = ViewBindings.findChildViewById(rootView, id);
            if (contextLinkId == null) {
                break missingId;
            }

            id = IdRes.titleListRowsGuardId;
            TextView rowsGuardId = ViewBindings.findChildViewById(rootView, id);
            if (rowsGuardId == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root of another type throws
            // ClassCastException only when all lookups succeed. Arguments are positional, and
            // three are TextView, so swapping them would compile but bind the wrong views.
            TitleListBinding2 binding = new TitleListBinding2((ConstraintLayout) rootView, titleLead, observeLabel,
                    angleSpot, recordsPointOne, layerZIndex, contextLinkId, rowsGuardId);
            MethodTrace.end(69227);
            return binding;
        }
        // Reached only by a break, with id holding the failed lookup. For example, a missing
        // records list, with earlier children present, leaves IdRes.titleListRecordsPointOne,
        // whose full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(69227);
        throw e;
    }

    /**
     * Backs getRoot; unlike getRoot it is not traced.
     */
    public ConstraintLayout getRootPad() {
        return rootPad;
    }
}
