/*
 * Maps the popup layout onto its binding, with the root FrameLayout in slot 0 and the
 * RecyclerView, found by its ID, in slot 1 of a two-slot array. No variables or observed fields
 * are declared, so setVariable, onFieldChange and executeBindings have nothing to bind. The dirty
 * flag only tracks whether a pass is pending.
 */
package com.jaltatia.tpdiscover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdiscover.R;

public class ProductListScreenPopupViewBindingImpl extends ProductListScreenPopupViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list's ID maps to slot 1 because slot 0 holds the root.
        sViewsWithIds.put(R.id.device_list_screen_rlv, 1);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ProductListScreenPopupViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProductListScreenPopupViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, since the layout binds no expressions.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only makes hasPendingBindings report true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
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
        // Reports every variable as set even though none is stored, so any id returns true and
        // nothing changes.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    /**
     * The all-ones start value is overwritten by invalidateAll in the constructor, because field
     * initializers run before the constructor body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
