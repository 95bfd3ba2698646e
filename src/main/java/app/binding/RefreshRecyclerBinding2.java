/*
 * Binds a RelativeLayout-rooted layout holding an image, a RecyclerView, a SmartRefreshLayout and
 * a title bar to public typed fields. The one-argument inflate delegates to the three-argument
 * form with no parent, which inflates the layout resource and passes the root to bind. bind checks
 * the children in a fixed order and either builds the binding or throws, naming the first absent
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class RefreshRecyclerBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    public RefreshRecyclerBinding2(@NonNull RelativeLayout rootLayout,
            @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        MethodTrace.enter(4254);
        RelativeLayout relativeLayout = rootLayout;
        MethodTrace.exit(4254);
        return relativeLayout;
    }

    @NonNull
    public static RefreshRecyclerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment, which leaves the caller to
        // place the returned root in a hierarchy.
        MethodTrace.enter(4246);
        RefreshRecyclerBinding2 inflate = inflate(inflater, null, false);
        MethodTrace.exit(4246);
        return inflate;
    }

    @NonNull
    public static RefreshRecyclerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4248);
        // With attachToParent false the root is returned detached. With true it is added to parent
        // by addView, so parent must not be null in that case.
        View root = inflater.inflate(LayoutRes.refreshRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshRecyclerBinding2 bind = bind(root);
        MethodTrace.exit(4248);
        return bind;
    }

    @NonNull
    public static RefreshRecyclerBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(4253);
        // Lookups run image, list, refresh layout, then title bar, and id is reassigned before
        // each one. If the first three are found but the title bar is not, the exception message
        // names refreshRecyclerTitleBar.
        int id = IdRes.refreshRecyclerImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = IdRes.refreshRecyclerList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = IdRes.refreshRecyclerRefreshLayout;
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = IdRes.refreshRecyclerTitleBar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        // All four children were found. The root must be a RelativeLayout, or the
                        // cast throws ClassCastException.
                        RefreshRecyclerBinding2 refreshRecyclerBinding2 = new RefreshRecyclerBinding2((RelativeLayout) rootView, imageView, recyclerView, refreshLayout, titleBar);
                        MethodTrace.exit(4253);
                        return refreshRecyclerBinding2;
                    }
                }
            }
        }
        // Turns the last attempted ID into a readable resource name, so the failure points at the
        // layout entry that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4253);
        throw nullPointerException;
    }
}
