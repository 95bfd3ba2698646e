/*
 * Builds the discover_fragment binding by mapping three view ids to slots 1 to 3 and keeping the
 * root CoordinatorLayout from slot 0 in a private field. Construction clears the root's plain tag,
 * registers this binding on the root and requests the first rebind. The layout has no variables,
 * so the dirty-flag cycle is only set by invalidateAll and then cleared by executeBindings.
 */
package com.jaltatia.tpdiscover.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.jaltatia.tpdiscover.AppResources;

public class DiscoverFragmentBindingImpl extends DiscoverFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.fragment_discover_appbar_layout, 1);
        sViewsWithIds.put(AppResources.id.fragment_discover_tab_layout, 2);
        sViewsWithIds.put(AppResources.id.fragment_discover_vp, 3);
    }
    /**
     * Root of the layout, kept here because the abstract parent has no field for it.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    public DiscoverFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids mapped above. Adding an id needs both a table entry
        // and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DiscoverFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (SlidingTabLayout) bindings[2]
            , (ViewPager) bindings[3]
            );
        // Slot 0 is the root view, which mapBindings records itself rather than through the id
        // table.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for a full rebind, since nothing else can change.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings runs, including while the field still holds its -1
            // start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts every id without storing anything, because the layout declares no variables.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flags; -1 until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
