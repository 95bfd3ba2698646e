/*
 * Holds typed references to a ConstraintLayout screen with one TextView and one RecyclerView.
 * inflate builds the tree from LayoutIds.textRecycler and passes its root to bind. bind finds the
 * text first and the list second, and returns a binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing id. MethodTrace enter and exit calls wrap each
 * public method on every path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TextRecyclerBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textA;

    @NonNull
    public final RecyclerView listA;

    public TextRecyclerBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull TextView textA,
        @NonNull RecyclerView listA) {
        this.rootLayout = rootLayout;
        this.textA = textA;
        this.listA = listA;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(87337);
        ConstraintLayout view = getRootLayout();
        MethodTrace.exit(87337);
        return view;
    }

    @NonNull
    public static TextRecyclerBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(87335);

        // parent gives the inflater layout params to build without attaching; attaching is done by
        // hand below.
        View root = inflater.inflate(LayoutIds.textRecycler, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null.
            parent.addView(root);
        }
        TextRecyclerBinding textRecyclerBinding = bind(root);
        MethodTrace.exit(87335);
        return textRecyclerBinding;
    }

    @NonNull
    public static TextRecyclerBinding bind(@NonNull View view) {
        MethodTrace.enter(87336);
        // Holds the last id looked up, so after a break it names the missing child: if both are
        // absent, that is textRecyclerText.
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            id = ViewIds.textRecyclerText;
            TextView textA = ViewBindings.findChildViewById(view, id);
            if (textA == null) {
                break missingId;
            }

            id = ViewIds.textRecyclerList;
            RecyclerView listA = ViewBindings.findChildViewById(view, id);
            if (listA == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            TextRecyclerBinding textRecyclerBinding = new TextRecyclerBinding((ConstraintLayout) view, textA, listA);
            MethodTrace.exit(87336);
            return textRecyclerBinding;
        }
        // getResourceName gives the package:type/entry name of the missing id for the message.
        String missingId = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(87336);
        throw nullPointerException;
    }
}
