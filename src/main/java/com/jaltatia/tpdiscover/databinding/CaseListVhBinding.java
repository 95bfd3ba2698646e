/*
 * Declares the bound view of one case list row, which holds a title, a description, a picture and
 * a next arrow, together with a bindable NewCase item. The static inflate and bind methods tie
 * this type to the case_list_vh layout and hand off to ViewDataBinding, which builds the concrete
 * subclass. That subclass fills the four final view fields and supplies setItem and the rebind
 * logic.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.entity.NewCase;

/**
 * Holds the views and the item only, and subclasses decide how the item reaches the views.
 */
public abstract class CaseListVhBinding extends ViewDataBinding {
    @NonNull
    public final TextView caseListDesText;
    @NonNull
    public final TextView caseListNameText;
    @NonNull
    public final ImageView caseListNextIv;
    @NonNull
    public final ImageView caseListVpItemIvImg;
    /**
     * Written by the subclass setItem, and it stays null until then.
     */
    @Bindable
    protected NewCase mItem;

    /**
     * The view fields are final, so each binding keeps the same four views for its whole life,
     * which suits reuse in a list holder.
     */
    protected CaseListVhBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView caseListDesText
        , TextView caseListNameText
        , ImageView caseListNextIv
        , ImageView caseListVpItemIvImg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caseListDesText = caseListDesText;
        this.caseListNameText = caseListNameText;
        this.caseListNextIv = caseListNextIv;
        this.caseListVpItemIvImg = caseListVpItemIvImg;
    }
    /**
     * Implementations store the item and schedule a rebind, so that the row shows its fields.
     */
    public abstract void setItem(@Nullable NewCase Item);
    @Nullable
    public NewCase getItem() {
        return mItem;
    }

    @NonNull
    public static CaseListVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This form suits list adapters: pass the parent and false, so that the parent supplies
        // layout parameters while the list attaches the row itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CaseListVhBinding>inflateInternal(inflater, AppResources.layout.case_list_vh, root, attachToRoot, component);
    }
    @NonNull
    public static CaseListVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view's layout parameters from the XML are not applied by a
        // parent.
        return ViewDataBinding.<CaseListVhBinding>inflateInternal(inflater, AppResources.layout.case_list_vh, null, false, component);
    }
    public static CaseListVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaseListVhBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from case_list_vh.
        return (CaseListVhBinding)bind(component, view, AppResources.layout.case_list_vh);
    }
}
