/*
 * Binds the profile layout's root and eight required children. Two of those children are included
 * layouts wrapped in their own bindings: ConstraintProgressBinding for the progress area and
 * TwoTextItemBinding for the item row. inflate builds the layout and then calls bind, which
 * searches children by id one at a time and stops at the first absent view with a
 * NullPointerException naming it. The fields mirror DetailBaseBinding's views plus a title bar.
 * This class is a plain view binding with no view model and no rebinding.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

public final class ProfileBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView textView;

    public final LinearLayout linearLayout;

    public final RelativeLayout relativeLayout;

    /**
     * Nested binding of the included progress layout, not a view. It is built from the view found
     * under profileProgress.
     */
    public final ConstraintProgressBinding progress;

    public final RecyclerView recyclerView;

    public final TwoTextItemBinding twoTextItem;

    public final SwipeRefreshLayout refreshLayout;

    public final TitleBar titleBar;

    public ProfileBinding(ConstraintLayout root, TextView textView, LinearLayout linearLayout, RelativeLayout relativeLayout, ConstraintProgressBinding progress, RecyclerView recyclerView, TwoTextItemBinding twoTextItem, SwipeRefreshLayout refreshLayout, TitleBar titleBar) {
        this.root = root;
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.twoTextItem = twoTextItem;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    /**
     * Lookup order is text, LinearLayout, RelativeLayout, progress, list, item, refresh layout,
     * then title bar. When an earlier view is absent, no later view is checked, so the message
     * names only that first gap.
     */
    public static ProfileBinding bind(View view) {
        MethodTrace.enter(54912);
        int id = ViewIds.profileText;
        TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.profileLinearLayout;
            LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ViewIds.profileRelativeLayout;
                RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                if (relativeLayout != null) {
                    id = ViewIds.profileProgress;
                    final View childViewById = ViewBindings.findChildViewById(view, id);
                    // The include is required here, whereas DetailActivityBinding passes null for
                    // an absent one. It is wrapped at once, before the list lookup.
                    if (childViewById != null) {
                        final ConstraintProgressBinding bind = ConstraintProgressBinding.bind(childViewById);
                        id = ViewIds.profileList;
                        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                        if (recyclerView != null) {
                            id = ViewIds.profileItem;
                            final View childViewById2 = ViewBindings.findChildViewById(view, id);
                            if (childViewById2 != null) {
                                final TwoTextItemBinding bind2 = TwoTextItemBinding.bind(childViewById2);
                                id = ViewIds.profileRefreshLayout;
                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)ViewBindings.findChildViewById(view, id);
                                if (swipeRefreshLayout != null) {
                                    id = ViewIds.profileTitleBar;
                                    TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                                    if (titleBar != null) {
                                        // The root is cast to ConstraintLayout, so binding a view
                                        // of another type throws ClassCastException rather than
                                        // the absent-view error.
                                        final ProfileBinding profileBinding = new ProfileBinding((ConstraintLayout)view, textView, linearLayout, relativeLayout, bind, recyclerView, bind2, swipeRefreshLayout, titleBar);
                                        MethodTrace.exit(54912);
                                        return profileBinding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the failed lookup's id. For example, it is profileRefreshLayout when text
        // through item were all found.
        String s = view.getResources().getResourceName(id);
        final NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(54912);
        throw ex;
    }

    /**
     * Parentless form, so the caller attaches the returned root.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(54881);
        ProfileBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(54881);
        return inflate;
    }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(54886);
        // Inflates without attaching, so the parent only supplies layout parameters. The root is
        // added manually below when asked.
        View view = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ProfileBinding bind = bind(view);
        MethodTrace.exit(54886);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(54915);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(54915);
        return layout;
    }
}
