/*
 * Binds the LayoutRes.titleList layout: a ConstraintLayout root with a TitleBar, two LinearLayouts
 * and a TextView. bind finds the four children by id and builds the binding, or throws
 * NullPointerException naming the first missing one. inflate and inflateWithParent create the tree
 * and end in bind.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ids4.LayoutRes;
import account2.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class TitleListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * listLayout and footerLayout are both LinearLayout and sit apart in the parameter list, so a
     * swap would still compile; bind must pass them in this order.
     */
    public TitleListBinding(@NonNull ConstraintLayout rootView,
            @NonNull TitleBar titleBar, @NonNull LinearLayout listLayout,
            @NonNull TextView infoText, @NonNull LinearLayout footerLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.listLayout = listLayout;
        this.infoText = infoText;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.begin(16060);
        ConstraintLayout rootView = this.rootView;
        MethodTrace.end(16060);
        return rootView;
    }

    /** Inflates a new TitleListBinding instance without a parent. */
    @NonNull
    public static TitleListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.begin(16036);
        // inflate is inflateWithParent with no parent and no attaching, so it returns a detached
        // tree.
        TitleListBinding inflateWithParent = inflateWithParent(inflater, null, false);
        MethodTrace.end(16036);
        return inflateWithParent;
    }

    /** Inflates a new TitleListBinding instance from a LayoutInflater and parent. */
    @NonNull
    public static TitleListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(16044);
        // When a parent is given, it only shapes the root's layout params here; attaching happens
        // in the next step, so inflate returns the layout root rather than the parent.
        View root = inflater.inflate(LayoutRes.titleList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleListBinding inflateWithParent = bind(root);
        MethodTrace.end(16044);
        return inflateWithParent;
    }

    @NonNull
    public static TitleListBinding bind(@NonNull View rootView) {
        // bind can also be called on a tree inflated elsewhere, as long as it has a
        // ConstraintLayout root and all four ids below on views of the matching types.
        MethodTrace.begin(16059);
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId:
        {
            id = ViewIds.titleBar6;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.listLayout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ViewIds.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            // footerLayout is checked last, so the message names it only when the three views
            // before it were all found.
            id = ViewIds.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            TitleListBinding binding = new TitleListBinding((ConstraintLayout) rootView, titleBar,
                    listLayout, infoText, footerLayout);
            MethodTrace.end(16059);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace opened at entry is closed here before throwing, just as on the success path.
        MethodTrace.end(16059);
        throw exception;
    }
}
