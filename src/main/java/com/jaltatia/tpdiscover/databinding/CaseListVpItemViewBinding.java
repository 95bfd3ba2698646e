/*
 * Declares the bound view of one pager page in the case list, which holds a swipe-refresh
 * container around a list and an empty-state layout with an icon, a message and an undo text. It
 * has no bindable variables, so callers use it only to inflate the case_list_vp_item_view layout
 * and reach the six views. The static inflate and bind methods hand off to ViewDataBinding, which
 * builds the concrete subclass and passes the views to the constructor.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tpdiscover.AppResources;

/**
 * Since no variable is declared, nothing here changes what a view shows; callers set the list
 * adapter and toggle the empty state themselves.
 */
public abstract class CaseListVpItemViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView caseListFilterNoItemContentTv;
    @NonNull
    public final ImageView caseListFilterNoItemIv;
    @NonNull
    public final ConstraintLayout caseListNoItemLl;
    @NonNull
    public final TextView caseListNoItemUndoTv;
    /**
     * The swipe-refresh layout is the root of this layout.
     */
    @NonNull
    public final SwipeRefreshLayout caseListVpItemCl;
    @NonNull
    public final RecyclerView caseListVpItemRv;

    /**
     * Each view is stored once in a final field, so the references stay fixed for the binding's
     * life.
     */
    protected CaseListVpItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView caseListFilterNoItemContentTv
        , ImageView caseListFilterNoItemIv
        , ConstraintLayout caseListNoItemLl
        , TextView caseListNoItemUndoTv
        , SwipeRefreshLayout caseListVpItemCl
        , RecyclerView caseListVpItemRv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caseListFilterNoItemContentTv = caseListFilterNoItemContentTv;
        this.caseListFilterNoItemIv = caseListFilterNoItemIv;
        this.caseListNoItemLl = caseListNoItemLl;
        this.caseListNoItemUndoTv = caseListNoItemUndoTv;
        this.caseListVpItemCl = caseListVpItemCl;
        this.caseListVpItemRv = caseListVpItemRv;
    }
    @NonNull
    public static CaseListVpItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the page gets its layout parameters from the
        // parent but is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListVpItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixes which XML is inflated, and the result is cast to this type.
        return ViewDataBinding.<CaseListVpItemViewBinding>inflateInternal(inflater, AppResources.layout.case_list_vp_item_view, root, attachToRoot, component);
    }
    @NonNull
    public static CaseListVpItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListVpItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given here, so the page is returned detached.
        return ViewDataBinding.<CaseListVpItemViewBinding>inflateInternal(inflater, AppResources.layout.case_list_vp_item_view, null, false, component);
    }
    public static CaseListVpItemViewBinding bind(@NonNull View view) {
        // Wraps a view that already exists, and that view must come from case_list_vp_item_view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaseListVpItemViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CaseListVpItemViewBinding)bind(component, view, AppResources.layout.case_list_vp_item_view);
    }
}
