/*
 * Drives the filter icon of the case list screen from the checked flag. setChecked stores the
 * value, marks bit 0x1 and asks for a rebind, while invalidateAll marks bit 0x2. executeBindings
 * takes and clears those bits under a lock, turns checked into either the checked or the unchecked
 * selector drawable and sets it on the filter image. No other view in the layout gets values from
 * this class, because the remaining views are only exposed for code to use directly.
 */
package com.jaltatia.tpdiscover.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.BindingVariables;
import com.jaltatia.tpdiscover.ui.widget.ScrollControlViewPager;

public class CaseListFragmentBindingImpl extends CaseListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven views are found by id in slots 2 to 12; slot 0 is the root drawer and slot 1 is
        // the tagged filter icon, so the 13-slot array passed to mapBindings is full.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.caselist_back_iv, 2);
        sViewsWithIds.put(AppResources.id.case_list_tab_layout, 3);
        sViewsWithIds.put(AppResources.id.case_list_vp, 4);
        sViewsWithIds.put(AppResources.id.case_list_screen_layout, 5);
        sViewsWithIds.put(AppResources.id.case_list_screen_title_tv, 6);
        sViewsWithIds.put(AppResources.id.case_list_screen_need_title_tv, 7);
        sViewsWithIds.put(AppResources.id.case_list_screen_need_rlv, 8);
        sViewsWithIds.put(AppResources.id.case_list_screen_scene_title_tv, 9);
        sViewsWithIds.put(AppResources.id.case_list_screen_scene_rlv, 10);
        sViewsWithIds.put(AppResources.id.case_list_screen_cancel_btn, 11);
        sViewsWithIds.put(AppResources.id.case_list_screen_confirm_btn, 12);
    }
    /**
     * -1 sets all bits, so a binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CaseListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CaseListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (DrawerLayout) bindings[0]
            , (ConstraintLayout) bindings[5]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (SlidingTabLayout) bindings[3]
            , (ScrollControlViewPager) bindings[4]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            );
        // Only these two views carry binding tags, and clearing them frees the tags for other
        // uses.
        this.caseListScreenDl.setTag(null);
        this.caselistFilterIv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so a full invalidation reloads the icon even
                // when checked has not changed.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // This layout has one variable, so every other id returns false.
        if (BindingVariables.checked == variableId) {
            // A null value is allowed, but a value that is not a Boolean throws
            // ClassCastException.
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.checked);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means that a setChecked call made
            // during this pass schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean checked = mChecked;

        Drawable androidxDatabindingViewDataBindingSafeUnboxChecked0CommonCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterCheckedCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterUnchecked = null;
        int androidxDatabindingViewDataBindingSafeUnboxChecked01 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxChecked0 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null checked counts as false.
                    androidxDatabindingViewDataBindingSafeUnboxChecked0 = ViewDataBinding.safeUnbox(checked);
                if((dirtyFlags & 0x3L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxChecked0) {
                            // Bits 0x8 and 0x4 only record which branch was taken in the local
                            // copy, and nothing later reads them.
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // Example: when checked is true, the icon is
                    // selector_case_type_filter_checked; when it is false or null, the icon is
                    // selector_case_type_filter_unchecked.
                    androidxDatabindingViewDataBindingSafeUnboxChecked01 = (androidxDatabindingViewDataBindingSafeUnboxChecked0) ? AppResources.drawable.selector_case_type_filter_checked : AppResources.drawable.selector_case_type_filter_unchecked;

                    // The drawable is resolved through the filter view's own context, so it
                    // follows that view's theme and resources.
                    androidxDatabindingViewDataBindingSafeUnboxChecked0CommonCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterCheckedCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterUnchecked = ViewDataBinding.getDrawableFromResource(this.caselistFilterIv, androidxDatabindingViewDataBindingSafeUnboxChecked01);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.caselistFilterIv, androidxDatabindingViewDataBindingSafeUnboxChecked0CommonCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterCheckedCaselistFilterIvAndroidDrawableSelectorCaseTypeFilterUnchecked);
        }
    }
}
