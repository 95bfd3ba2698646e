/*
 * Binds a LinearLayout-rooted screen made of a title bar over a RecyclerView. Either inflate
 * overload produces the view tree and passes it to bind, which requires both children and
 * otherwise throws, naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    public TitleRecyclerBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar titleBar,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.enter(4233);
        LinearLayout linearLayout = rootLayout;
        MethodTrace.exit(4233);
        return linearLayout;
    }

    @NonNull
    public static TitleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(4224);
        TitleRecyclerBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(4224);
        return inflate;
    }

    @NonNull
    public static TitleRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4226);
        // Passing false and calling addView separately keeps attaching explicit. In both branches
        // bind receives the layout's own root, never the parent.
        View root = inflater.inflate(LayoutRes.titleRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleRecyclerBinding bind = bind(root);
        MethodTrace.exit(4226);
        return bind;
    }

    @NonNull
    public static TitleRecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4231);
        // The title bar is checked before the list. If it is missing, id still holds
        // titleRecyclerTitleBar and the list is never searched.
        int id = IdRes.titleRecyclerTitleBar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = IdRes.titleRecyclerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                // Both children exist. rootView is cast to LinearLayout, which throws
                // ClassCastException for any other root type.
                TitleRecyclerBinding titleRecyclerBinding = new TitleRecyclerBinding((LinearLayout) rootView, titleBar, recyclerView);
                MethodTrace.exit(4231);
                return titleRecyclerBinding;
            }
        }
        // Builds the exception text from the full resource name of whichever ID failed.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4231);
        throw nullPointerException;
    }
}
