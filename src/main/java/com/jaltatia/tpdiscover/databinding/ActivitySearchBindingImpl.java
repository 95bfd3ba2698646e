/*
 * Concrete search-screen binding. A static table maps each view id in the layout to a slot in the
 * binding array. The public constructor fills all 19 slots with mapBindings and passes them to the
 * base constructor, keeping the root ConstraintLayout separately. No view is written here, so the
 * binding lifecycle reduces to a dirty flag: invalidateAll sets it and asks for a rebind,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package com.jaltatia.tpdiscover.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.AppResources;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers are indices into the bindings array that the private constructor reads; slot 0
     * is kept for the root, so the ids use slots 1 through 18.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.id.search_searchView, 1);
        sViewsWithIds.put(AppResources.id.search_cancel_btn, 2);
        sViewsWithIds.put(AppResources.id.search_divider, 3);
        sViewsWithIds.put(AppResources.id.search_recommended_frame, 4);
        sViewsWithIds.put(AppResources.id.search_history_frame, 5);
        sViewsWithIds.put(AppResources.id.search_history_delete_btn, 6);
        sViewsWithIds.put(AppResources.id.search_history_divider, 7);
        sViewsWithIds.put(AppResources.id.search_history_collection_view, 8);
        sViewsWithIds.put(AppResources.id.search_no_result_frame, 9);
        sViewsWithIds.put(AppResources.id.search_all_result_frame, 10);
        sViewsWithIds.put(AppResources.id.search_all_product_result_frame, 11);
        sViewsWithIds.put(AppResources.id.search_all_product_result_rlv, 12);
        sViewsWithIds.put(AppResources.id.search_all_case_result_frame, 13);
        sViewsWithIds.put(AppResources.id.search_all_case_result_rlv, 14);
        sViewsWithIds.put(AppResources.id.search_product_refresh_layout, 15);
        sViewsWithIds.put(AppResources.id.search_product_result_rlv, 16);
        sViewsWithIds.put(AppResources.id.search_case_refresh_layout, 17);
        sViewsWithIds.put(AppResources.id.search_case_result_rlv, 18);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size, the root slot 0 plus the 18 id slots; for example,
        // search_case_result_rlv lands in bindings[18] and becomes caseResultList.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. Each cast's slot must match the id table, for example
        // search_searchView at slot 1 becomes searchView, and the casts follow the base
        // constructor's parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (ScrollView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.view.View) bindings[3]
            , (com.jaltatia.tpdiscover.ui.widget.SearchItemCollectionView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (ScrollView) bindings[4]
            , (com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Java runs the mDirtyFlags field initializer right after super(...) returns, so the
        // all-ones starting value is already in place and is replaced by 0x1L here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so a reader never sees a
        // flag value that is only partly written.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set and stores nothing, since this class has no variable
        // fields to write.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions in this layout; only the dirty flags are cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
