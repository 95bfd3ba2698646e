/*
 * Declares the bound view of the case list screen, which holds a drawer, tabs with a pager, a back
 * button, a filter button and two lists for needs and scenes, together with one bindable checked
 * flag. The static inflate and bind methods tie this type to the case_list_fragment layout. Each
 * of them hands off to ViewDataBinding, which builds the concrete subclass and fills the final
 * view fields through the constructor.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.ui.widget.ScrollControlViewPager;

/**
 * Subclasses must supply setChecked and the rebind logic, and this class only holds the views and
 * the checked value.
 */
public abstract class CaseListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView caseListScreenCancelBtn;
    @NonNull
    public final TextView caseListScreenConfirmBtn;
    @NonNull
    public final DrawerLayout caseListScreenDl;
    @NonNull
    public final ConstraintLayout caseListScreenLayout;
    @NonNull
    public final RecyclerView caseListScreenNeedRlv;
    @NonNull
    public final TextView caseListScreenNeedTitleTv;
    @NonNull
    public final RecyclerView caseListScreenSceneRlv;
    @NonNull
    public final TextView caseListScreenSceneTitleTv;
    @NonNull
    public final TextView caseListScreenTitleTv;
    @NonNull
    public final SlidingTabLayout caseListTabLayout;
    @NonNull
    public final ScrollControlViewPager caseListVp;
    @NonNull
    public final ImageView caselistBackIv;
    @NonNull
    public final ImageView caselistFilterIv;
    /**
     * The value is stored here but written only by the subclass setter, and that setter also
     * notifies listeners of the checked id.
     */
    @Bindable
    protected Boolean mChecked;

    /**
     * Every view is passed in and stored once. The fields are final, so the same view objects stay
     * in place for the lifetime of the binding.
     */
    protected CaseListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView caseListScreenCancelBtn
        , TextView caseListScreenConfirmBtn
        , DrawerLayout caseListScreenDl
        , ConstraintLayout caseListScreenLayout
        , RecyclerView caseListScreenNeedRlv
        , TextView caseListScreenNeedTitleTv
        , RecyclerView caseListScreenSceneRlv
        , TextView caseListScreenSceneTitleTv
        , TextView caseListScreenTitleTv
        , SlidingTabLayout caseListTabLayout
        , ScrollControlViewPager caseListVp
        , ImageView caselistBackIv
        , ImageView caselistFilterIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caseListScreenCancelBtn = caseListScreenCancelBtn;
        this.caseListScreenConfirmBtn = caseListScreenConfirmBtn;
        this.caseListScreenDl = caseListScreenDl;
        this.caseListScreenLayout = caseListScreenLayout;
        this.caseListScreenNeedRlv = caseListScreenNeedRlv;
        this.caseListScreenNeedTitleTv = caseListScreenNeedTitleTv;
        this.caseListScreenSceneRlv = caseListScreenSceneRlv;
        this.caseListScreenSceneTitleTv = caseListScreenSceneTitleTv;
        this.caseListScreenTitleTv = caseListScreenTitleTv;
        this.caseListTabLayout = caseListTabLayout;
        this.caseListVp = caseListVp;
        this.caselistBackIv = caselistBackIv;
        this.caselistFilterIv = caselistFilterIv;
    }
    /**
     * Implementations store the value and schedule a rebind, so that any view that depends on
     * checked is refreshed.
     */
    public abstract void setChecked(@Nullable Boolean checked);
    @Nullable
    public Boolean getChecked() {
        // Returns null until setChecked has been called with a value.
        return mChecked;
    }

    @NonNull
    public static CaseListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers don't need to pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot behave as they do in LayoutInflater.inflate: with attachToRoot
        // false, root only supplies layout parameters.
        return ViewDataBinding.<CaseListFragmentBinding>inflateInternal(inflater, AppResources.layout.case_list_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static CaseListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root view is not attached to anything.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CaseListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CaseListFragmentBinding>inflateInternal(inflater, AppResources.layout.case_list_fragment, null, false, component);
    }
    public static CaseListFragmentBinding bind(@NonNull View view) {
        // Used when the layout's view already exists, such as a view inflated elsewhere, and it
        // attaches a binding to that view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaseListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from case_list_fragment.
        return (CaseListFragmentBinding)bind(component, view, AppResources.layout.case_list_fragment);
    }
}
