/*
 * Wraps a layout whose root is a LinearLayout holding one RecyclerView. The inflate overloads
 * create the view from LayoutIds.recyclerView and pass it to bind, which finds the RecyclerView by
 * id and throws a NullPointerException naming that id if it is absent. The one-argument inflate
 * delegates with no parent and no attachment.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerViewBinding implements ViewBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout rootLayout;

    public RecyclerViewBinding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = linearLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerViewBinding bind(@NonNull View view) {
        MethodTrace.enter(8842);
        // If the lookup returns null, i still holds ViewIds.recyclerView, the only id that can be
        // reported as missing here.
        int i = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recyclerView != null) {
            // The cast requires the bound view itself to be a LinearLayout; any other root type
            // throws ClassCastException after the child was found.
            RecyclerViewBinding recyclerViewBinding = new RecyclerViewBinding((LinearLayout) view, recyclerView);
            MethodTrace.exit(8842);
            return recyclerViewBinding;
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(8842);
        throw nullPointerException;
    }

    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(8833);
        RecyclerViewBinding inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(8833);
        return inflate;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(8843);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(8843);
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Inflates detached so the returned view is the new root rather than the parent. If z is true
     * it is then added to viewGroup, which must be non-null in that case.
     */
    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        MethodTrace.enter(8837);
        View inflate = layoutInflater.inflate(LayoutIds.recyclerView, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        RecyclerViewBinding bind = bind(inflate);
        MethodTrace.exit(8837);
        return bind;
    }
}
