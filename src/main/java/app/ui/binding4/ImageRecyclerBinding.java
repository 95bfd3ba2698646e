/*
 * Wraps a view tree rooted at a LinearLayout and exposes its icon and RecyclerView as typed
 * fields. inflate builds the tree from LayoutIds2.imageRecycler, optionally adds it to the parent,
 * then calls bind; bind finds the two children and throws a NullPointerException with the resource
 * name of whichever is missing first.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class ImageRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RecyclerView recyclerView;

    public ImageRecyclerBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView) {
        this.rootLayout = linearLayout;
        this.iconView = imageView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ImageRecyclerBinding bind(@NonNull View view) {
        MethodTrace.enter(23142);
        // If the icon is absent the list lookup never runs and i still holds imageRecyclerIcon, so
        // that name goes into the message; if only the list is absent, i has moved on to
        // imageRecyclerList.
        int i = LayoutIds.imageRecyclerIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = LayoutIds.imageRecyclerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                // The LinearLayout cast of the root runs only after both children are found, so a
                // missing child is reported even when the root type is also wrong.
                ImageRecyclerBinding imageRecyclerBinding = new ImageRecyclerBinding((LinearLayout) view, imageView, recyclerView);
                MethodTrace.exit(23142);
                return imageRecyclerBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23142);
        throw nullPointerException;
    }

    @NonNull
    public static ImageRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(23126);
        View inflate = layoutInflater.inflate(LayoutIds2.imageRecycler, viewGroup, false);
        // Attaching is manual because inflate was told not to attach; a null viewGroup with z true
        // fails at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        ImageRecyclerBinding bind = bind(inflate);
        MethodTrace.exit(23126);
        return bind;
    }

    @NonNull
    public LinearLayout getLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23147);
        LinearLayout layout = getLayout();
        MethodTrace.exit(23147);
        return layout;
    }
}
