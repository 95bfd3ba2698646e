/*
 * Holds typed references to the views of the layout inflated from LayoutRes.cloudPreview, whose
 * root is a LinearLayout, so callers reach them through fields instead of repeated lookups.
 * inflate builds the view tree, adds it to the parent on request and hands the root to bind. bind
 * finds each required child by id in a fixed order, stops at the first one that is absent and
 * reports it as a NullPointerException naming that resource. Each traced method calls
 * MethodTrace.end with the same number as its begin, both before returning and before throwing its
 * missing-view exception.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.filelistplaybackimpl.card.cloudstorage.PreviewCloudHorizontalRecyclerView;

import app.ui.binding.RelativeProgressBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class CloudPreviewBinding implements ViewBinding {
    /**
     * Same object as groupPack, because bind passes the cast root view for both; getRoot returns
     * this one.
     */
    public final LinearLayout bannerRoot;
    public final RelativeLayout wellSlot;
    public final LinearLayout groupPack;
    /**
     * A nested binding built from the view found under IdRes.cloudPreviewLayerZIndexOne, not a
     * View itself.
     */
    public final RelativeProgressBinding layerZIndexOne;
    public final TextView titleLead;
    public final ImageView imageAnchor;
    public final TextView hintAnchor;
    public final RelativeLayout contextPoint;
    public final PreviewCloudHorizontalRecyclerView segmentSlot;


    /**
     * Stores the arguments as given, with no checks; only bind guarantees that every field is
     * non-null and that bannerRoot and groupPack are the root.
     */
    public CloudPreviewBinding(LinearLayout bannerRoot,
                               RelativeLayout wellSlot,
                               LinearLayout groupPack,
                               RelativeProgressBinding layerZIndexOne,
                               TextView titleLead,
                               ImageView imageAnchor,
                               TextView hintAnchor,
                               RelativeLayout contextPoint,
                               PreviewCloudHorizontalRecyclerView segmentSlot) {
        this.bannerRoot = bannerRoot;
        this.wellSlot = wellSlot;
        this.groupPack = groupPack;
        this.layerZIndexOne = layerZIndexOne;
        this.titleLead = titleLead;
        this.imageAnchor = imageAnchor;
        this.hintAnchor = hintAnchor;
        this.contextPoint = contextPoint;
        this.segmentSlot = segmentSlot;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(71909);
        LinearLayout root = getRootAnchor();
        MethodTrace.end(71909);
        return root;
    }

    public static CloudPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(71886);
        // Passing false stops the inflater from attaching the view, while a non-null parent can
        // still supply the root's layout params. Attachment happens only through the addView
        // below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutRes.cloudPreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CloudPreviewBinding binding = bind(root);
        MethodTrace.end(71886);
        return binding;
    }

    public static CloudPreviewBinding bind(View rootView) {
        MethodTrace.begin(71907);

        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The well slot is looked up before the root is cast, so a root lacking this child
            // reports its id even if the root is not a LinearLayout. findChildViewById searches
            // the root's descendants, never the root itself, and finds nothing when the root is
            // not a ViewGroup.
            id = IdRes.cloudPreviewWellSlot;
            RelativeLayout viewWell = ViewBindings.findChildViewById(rootView, id);
            if (viewWell == null) {
                break missingId;
            }

            // Throws ClassCastException when the root view is not a LinearLayout; nothing in this
            // method catches it.
            LinearLayout bannerRoot = (LinearLayout) rootView;

            id = IdRes.cloudPreviewLayerZIndexOne;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // Only the binding returned by RelativeProgressBinding.bind is kept; the raw progress
            // view is not stored in this class.
            RelativeProgressBinding progressBinding = RelativeProgressBinding.bind(progressView);

            id = IdRes.cloudPreviewTitleLead;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            id = IdRes.cloudPreviewImageAnchor;
            ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
            if (viewIcon == null) {
                break missingId;
            }

            id = IdRes.cloudPreviewHintAnchor;
            TextView viewHint = ViewBindings.findChildViewById(rootView, id);
            if (viewHint == null) {
                break missingId;
            }

            id = IdRes.cloudPreviewContextPoint;
            RelativeLayout viewPoint = ViewBindings.findChildViewById(rootView, id);
            if (viewPoint == null) {
                break missingId;
            }

            id = IdRes.cloudPreviewSegmentSlot;
            PreviewCloudHorizontalRecyclerView viewSegment = ViewBindings.findChildViewById(rootView, id);
            if (viewSegment == null) {
                break missingId;
            }

            // bannerRoot is passed twice, filling both the bannerRoot and the groupPack fields.
            CloudPreviewBinding binding = new CloudPreviewBinding(bannerRoot, viewWell, bannerRoot, progressBinding,
                    viewTitle, viewIcon, viewHint, viewPoint, viewSegment);
            MethodTrace.end(71907);
            return binding;
        }
        // Reached only through a break, when id still holds the lookup that failed. For example,
        // if the title view is absent but the earlier children exist, id is
        // IdRes.cloudPreviewTitleLead, and getResourceName turns it into the full
        // package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(71907);
        throw e;
    }

    /**
     * Backs getRoot; unlike getRoot it is not traced.
     */
    public LinearLayout getRootAnchor() {
        return bannerRoot;
    }
}
