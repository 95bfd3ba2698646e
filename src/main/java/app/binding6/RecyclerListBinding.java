/*
 * Binds the LayoutRes.recyclerList layout, whose ConstraintLayout root holds a header TextView, a
 * TitleBar, an ImageView, a RelativeLayout and a RecyclerView. inflate and inflateWithParent
 * create the view tree and both finish in bind, which collects the five children by id in a fixed
 * order and builds the binding from them. If any id is not found, bind stops at that id and throws
 * NullPointerException with its resource name, so a caller never receives a partly filled binding.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout bodyLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The constructor takes views already found in one tree and checks nothing itself; the
     * non-null guarantee comes only from bind.
     */
    public RecyclerListBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView headerText, @NonNull TitleBar titleBar,
            @NonNull ImageView imageView, @NonNull RelativeLayout bodyLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.titleBar = titleBar;
        this.imageView = imageView;
        this.bodyLayout = bodyLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.begin(15981);
        ConstraintLayout rootView = this.rootView;
        MethodTrace.end(15981);
        return rootView;
    }

    /** Inflates a new RecyclerListBinding instance without a parent. */
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(15954);
        RecyclerListBinding inflateWithParent =
                inflateWithParent(inflater, null, false);
        MethodTrace.end(15954);
        return inflateWithParent;
    }

    /** Inflates a new RecyclerListBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static RecyclerListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(15961);
        // The layout is always inflated with attachToRoot false; the boolean argument only
        // controls the separate addView step below, so the root is never attached twice.
        View root = inflater.inflate(LayoutRes.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerListBinding inflateWithParent = bind(root);
        MethodTrace.end(15961);
        return inflateWithParent;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        MethodTrace.begin(15980);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // Lookups stop at the first failure. For example, if headerText and titleBar are found
            // but imageView is null, the last two ids are never searched and the message names
            // ViewIds.imageView.
            id = ViewIds.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.titleBar4;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.bodyLayout;
            RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            // The RecyclerView is only bound here; this class sets no adapter or layout manager,
            // so the caller must configure both before it shows items.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            RecyclerListBinding binding = new RecyclerListBinding((ConstraintLayout) rootView,
                    headerText, titleBar, imageView, bodyLayout, recyclerView);
            MethodTrace.end(15980);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // end is called before throwing, so the trace started at entry is closed on the failure
        // path as well.
        MethodTrace.end(15980);
        throw exception;
    }
}
