/*
 * Gives typed access to the info-card layout: a ConstraintLayout root holding a Barrier, a Group,
 * an ImageView and ten TextViews. inflateAndAttach inflates the layout, attaches it to the parent
 * only when asked, and then calls bind. bind looks up each of the thirteen children by ID in a
 * fixed order and builds the binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing child's resource ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class InfoCardBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Barrier and Group are ConstraintLayout helpers that are themselves views in the hierarchy,
     * so bind finds and requires them like any other child.
     */
    public final Barrier barrier;

    public final TextView textView1;

    public final TextView textView10;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView textView6;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    public final Group group;

    public final ImageView imageView;

    /**
     * Parameters follow lookup order in bind, with group and textView9 after textView8, which
     * differs from the field order. Match arguments to this signature; values are stored without
     * null checks.
     */
    public InfoCardBinding2(ConstraintLayout rootView, Barrier barrier, TextView textView1, TextView textView2,
            TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7,
            TextView textView8, Group group, TextView textView9, ImageView imageView, TextView textView10) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.group = group;
        this.imageView = imageView;
        this.textView10 = textView10;
    }

    /**
     * Returns the root typed as ConstraintLayout; getRoot exposes the same object as a plain View.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // The enter and exit calls share one number and bracket the single return.
        MethodTrace.enter(31315);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(31315);
        return layout;
    }

    /**
     * The inflater only borrows parent for layout params because it is passed false. The root is
     * added with addView when attachToParent is true, which requires a non-null parent. bind runs
     * on the root in both cases.
     */
    public static InfoCardBinding2 inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(31261);
        View root = inflater.inflate(LayoutIds.infoCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        InfoCardBinding2 binding = bind(root);
        MethodTrace.exit(31261);
        return binding;
    }

    /**
     * Lookups run from the barrier through textView10. The first null leaves its ID in id and
     * jumps past the construction to the throw below.
     */
    public static InfoCardBinding2 bind(View rootView) {
        MethodTrace.enter(31312);
        int id;
        missingId: {
            id = ViewIds.infoCardBarrier;
            // The result type comes from the local variable, so a child with this ID that is not a
            // Barrier throws ClassCastException here instead of the missing-view error.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = ViewIds.infoCardGroup;
            // A Group is found and stored like any other child view; bind requires it to be
            // present, just as it requires the text views.
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = ViewIds.infoCardImageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.infoCardTextView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            // Reached only once all thirteen children are non-null. The cast also requires the
            // layout root to be a ConstraintLayout.
            InfoCardBinding2 binding = new InfoCardBinding2((ConstraintLayout) rootView, barrier, textView1, textView2,
                    textView3, textView4, textView5, textView6, textView7, textView8, group, textView9, imageView,
                    textView10);
            MethodTrace.exit(31312);
            return binding;
        }
        // For example, if infoCardGroup is absent, the first nine lookups succeed, id stays at
        // infoCardGroup, textView9 and later views are never looked up, and the message names that
        // group's resource. exit runs before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(31312);
        throw e;
    }
}
