/*
 * Concrete binding for case_primary_class_fragment that turns the layout's view ids into slots of
 * an array and passes the views to the abstract parent. The static table assigns slots 1 to 8 to
 * the ids, and mapBindings walks the root to fill a 9-slot array whose slot 0 is the root itself,
 * which is why refreshLayout receives bindings[0]. The layout declares no variables. setVariable
 * stores nothing, onFieldChange ignores changes, and a rebind only clears the dirty flags that
 * invalidateAll sets.
 */
package com.jaltatia.tpdiscover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.ui.widget.CardHorizontalScrollRecyclerView;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;

public class CasePrimaryClassFragmentBindingImpl extends CasePrimaryClassFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.case_primary_first_fl, 1);
        sViewsWithIds.put(AppResources.id.case_primary_searchView, 2);
        sViewsWithIds.put(AppResources.id.case_primary_scrollView, 3);
        sViewsWithIds.put(AppResources.id.case_primary_all_1_btn, 4);
        sViewsWithIds.put(AppResources.id.case_primary_great_case_rv, 5);
        sViewsWithIds.put(AppResources.id.case_primary_all_2_btn, 6);
        sViewsWithIds.put(AppResources.id.case_primary_new_case_rv, 7);
        sViewsWithIds.put(AppResources.id.case_primary_recent_read_rv, 8);
    }

    public CasePrimaryClassFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight ids in sViewsWithIds. Adding an id to the
        // table means raising this number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CasePrimaryClassFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index here must match the table above. For example, case_primary_all_1_btn was put
        // at 4, so allOneButton takes bindings[4]. A mismatch gives a ClassCastException or
        // silently binds the wrong view.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (FrameLayout) bindings[1]
            , (SwipeRefreshLayout) bindings[0]
            , (CardHorizontalScrollRecyclerView) bindings[5]
            , (CardHorizontalScrollRecyclerView) bindings[7]
            , (CardHorizontalScrollRecyclerView) bindings[8]
            , (NestedScrollView) bindings[3]
            , (IosLikeSearchView) bindings[2]
            );
        // Clears the plain tag that mapBindings read from the root; setRootTag then attaches this
        // binding to the root under its own key.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables whose changes need to be told
                // apart.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, since the field starts at -1, until executeBindings resets
            // it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports true for every id, although nothing is stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flags; -1 until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
