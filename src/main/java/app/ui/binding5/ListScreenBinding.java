/*
 * Binds the listScreen layout to typed references: a ConstraintLayout root and twelve required
 * children, including a RecyclerView, a SwipeRefreshLayout, a CheckBox, two further
 * ConstraintLayouts and a TitleBar. inflate builds the tree and passes it to bind, which walks the
 * children in a fixed order. It either constructs the binding with all of them or throws a
 * NullPointerException naming the first one missing. Callers may also call bind directly on a tree
 * inflated elsewhere, as long as its root is a ConstraintLayout. MethodTrace.exit is called on
 * every exit path with the same number as the matching enter.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView actionText;

    public final ImageView arrowIcon;

    public final CheckBox checkView;

    /**
     * contentWrap and panelRoot are ConstraintLayouts found by id beneath the root; they are
     * distinct from rootView, which is the layout's own root.
     */
    public final ConstraintLayout contentWrap;

    public final TextView nameText;

    public final ConstraintLayout panelRoot;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView statusText;

    public final TextView subStatusText;

    public final TextView titleText;

    public final TitleBar topBar;

    /**
     * The parameter order differs from the field declaration order; bind passes arguments in its
     * lookup order, so any change to this signature must be mirrored in the constructor call in
     * bind.
     */
    public ListScreenBinding(ConstraintLayout rootView, ConstraintLayout contentWrap, TextView titleText, TextView subStatusText, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView nameText, TextView statusText, CheckBox checkView, TextView actionText, ConstraintLayout panelRoot, ImageView arrowIcon, TitleBar topBar) {
        this.rootView = rootView;
        this.contentWrap = contentWrap;
        this.titleText = titleText;
        this.subStatusText = subStatusText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.nameText = nameText;
        this.statusText = statusText;
        this.checkView = checkView;
        this.actionText = actionText;
        this.panelRoot = panelRoot;
        this.arrowIcon = arrowIcon;
        this.topBar = topBar;
    }

    /**
     * Typed accessor for the root; getRoot delegates here and widens the result to View for the
     * ViewBinding interface.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22856);
        ConstraintLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(22856);
        return uiNotifyWrap;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(22663);
        // Passes no parent and no attach, so the root's layout params from the XML are dropped
        // until the caller adds it to a container.
        ListScreenBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(22663);
        return inflate;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup taskBar, boolean itemTab) {
        MethodTrace.enter(22666);
        // With itemTab true the caller must pass a non-null taskBar, since addView is called on
        // it; with false, taskBar may be null and is used only to build layout params.
        View inflate = inflater.inflate(LayoutIds.listScreen, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        ListScreenBinding bind = bind(inflate);
        MethodTrace.exit(22666);
        return bind;
    }

    public static ListScreenBinding bind(View rootView) {
        MethodTrace.enter(22852);
        // i is reassigned before every lookup so that, on failure, it identifies the view that was
        // not found; the order of these blocks decides which id is reported when several are
        // missing.
        int i = IdRes.listScreenContentWrap;
        ConstraintLayout contentWrap = ViewBindings.findChildViewById(rootView, i);
        if (contentWrap != null) {
            i = IdRes.listScreenTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, i);
            if (titleText != null) {
                i = IdRes.listScreenSubStatusText;
                TextView subStatusText = ViewBindings.findChildViewById(rootView, i);
                if (subStatusText != null) {
                    i = IdRes.listScreenRecyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i);
                    if (recyclerView != null) {
                        i = IdRes.listScreenRefreshLayout;
                        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, i);
                        if (refreshLayout != null) {
                            i = IdRes.listScreenNameText;
                            TextView nameText = ViewBindings.findChildViewById(rootView, i);
                            if (nameText != null) {
                                i = IdRes.listScreenStatusText;
                                TextView statusText = ViewBindings.findChildViewById(rootView, i);
                                if (statusText != null) {
                                    i = IdRes.listScreenCheckView;
                                    CheckBox checkView = ViewBindings.findChildViewById(rootView, i);
                                    if (checkView != null) {
                                        i = IdRes.listScreenActionText;
                                        TextView actionText = ViewBindings.findChildViewById(rootView, i);
                                        if (actionText != null) {
                                            i = IdRes.listScreenPanelRoot;
                                            ConstraintLayout panelRoot = ViewBindings.findChildViewById(rootView, i);
                                            if (panelRoot != null) {
                                                i = IdRes.listScreenArrowIcon;
                                                ImageView arrowIcon = ViewBindings.findChildViewById(rootView, i);
                                                if (arrowIcon != null) {
                                                    // Unlike the other children, the title bar uses the
                                                    // shared id titleBar rather than a
                                                    // listScreen-specific one.
                                                    i = IdRes.titleBar;
                                                    TitleBar topBar = ViewBindings.findChildViewById(rootView, i);
                                                    if (topBar != null) {
                                                        // Reached only when all twelve lookups succeed; the
                                                        // cast of rootView to ConstraintLayout throws a
                                                        // ClassCastException for any other root type.
                                                        ListScreenBinding listScreenBinding = new ListScreenBinding((ConstraintLayout) rootView, contentWrap, titleText, subStatusText, recyclerView, refreshLayout, nameText, statusText, checkView, actionText, panelRoot, arrowIcon, topBar);
                                                        MethodTrace.exit(22852);
                                                        return listScreenBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if contentWrap, titleText and subStatusText are found but recyclerView is
        // not, i equals IdRes.listScreenRecyclerView and no later lookup runs, so only that name
        // appears in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // exit is called before the throw so that the trace enter made on entry is always closed.
        MethodTrace.exit(22852);
        throw nullPointerException;
    }
}
