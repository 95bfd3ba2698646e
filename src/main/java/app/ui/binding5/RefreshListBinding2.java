/*
 * Binds a refresh-list layout rooted in a RelativeLayout. bind resolves the name, title and footer
 * texts, an icon, a footer LinearLayout, a SmartRefreshLayout and a RecyclerView by ID, while
 * contentLayout is the root itself rather than a child. The first absent child stops bind with a
 * NullPointerException naming it. Only the three-argument inflate exists, so callers always pass
 * the parent and attach flag explicitly.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import tracelog.MethodTrace;

public final class RefreshListBinding2 implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView nameText;

    public final TextView titleText;

    public final ImageView iconImage;

    public final LinearLayout footerLayout;

    public final TextView footerText;

    /**
     * Same object as rootLayout: bind assigns the cast root here instead of looking up an ID.
     */
    public final RelativeLayout contentLayout;

    public final SmartRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    /**
     * Stores all references unchecked; bind passes contentLayout and rootLayout as the same
     * object.
     */
    public RefreshListBinding2(RelativeLayout rootLayout, TextView nameText, TextView titleText,
                               ImageView iconImage, LinearLayout footerLayout, TextView footerText,
                               RelativeLayout contentLayout, SmartRefreshLayout refreshLayout,
                               RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The inflater receives false so its result is the new root. Attaching is done with addView
     * only when requested, and parent must then be non-null.
     */
    public static RefreshListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(28327);
        View root = inflater.inflate(LayoutIds.refreshListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshListBinding2 binding = bind(root);
        MethodTrace.exit(28327);
        return binding;
    }

    public static RefreshListBinding2 bind(View root) {
        MethodTrace.enter(28368);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Order is name, title, icon, footer layout, footer text, then refresh layout and recycler
        // view. The first null breaks out with id naming that view.
        missingId: {
            id = IdRes.nameTextId;
            TextView nameText = ViewBindings.findChildViewById(root, id);
            if (nameText == null) {
                break missingId;
            }

            id = IdRes.titleTextId;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.iconImageId;
            ImageView iconImage = ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }

            id = IdRes.refreshListFooterLayoutId;
            LinearLayout footerLayout = ViewBindings.findChildViewById(root, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = IdRes.refreshListFooterTextId;
            TextView footerText = ViewBindings.findChildViewById(root, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast sits between the footer-text and refresh-layout lookups. A root of another
            // type throws ClassCastException here, before the last two IDs are checked.
            RelativeLayout contentLayout = (RelativeLayout) root;

            id = IdRes.refreshListRefreshLayoutId;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.refreshListRecyclerViewId;
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
            if (recyclerView == null) {
                break missingId;
            }

            // (RelativeLayout) root repeats the earlier cast, so rootLayout and contentLayout
            // receive one reference.
            RefreshListBinding2 binding = new RefreshListBinding2((RelativeLayout) root, nameText, titleText,
                    iconImage, footerLayout, footerText, contentLayout, refreshLayout, recyclerView);
            MethodTrace.exit(28368);
            return binding;
        }
        // Reached only through a break; the failing ID's resource name forms the message.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw to pair with the enter on this path.
        MethodTrace.exit(28368);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the same RelativeLayout as getRootLayout, typed as View.
        MethodTrace.enter(28372);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(28372);
        return root;
    }
}
