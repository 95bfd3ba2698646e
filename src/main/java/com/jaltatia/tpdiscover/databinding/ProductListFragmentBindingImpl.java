/*
 * Connects the product list layout to a ProductViewModel and a refreshing flag. The constructor
 * maps the inflated views into slots, and invalidateAll and the setters set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later reads and clears those bits under the lock and
 * updates only the views whose inputs changed. The view model's category LiveData is observed in
 * local field slot 0, so a change to its value reaches onFieldChange, sets bit 0x1 and rebinds the
 * header text. The refreshing value chooses between the checked and unchecked filter drawables,
 * while the search mode setter only stores its value.
 */
package com.jaltatia.tpdiscover.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tpdiscover.BR;
import com.jaltatia.tpdiscover.R;
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification;
import com.jaltatia.tpdiscover.ui.product.ProductViewModel;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;

public class ProductListFragmentBindingImpl extends ProductListFragmentBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slots 0 to 2 hold the root and the
        // views found by binding tags, so IDs take slots 3 to 19, which is why mapBindings is
        // given 20 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_list_back_btn, 3);
        sViewsWithIds.put(R.id.product_list_first_fl, 4);
        sViewsWithIds.put(R.id.product_list_searchView, 5);
        sViewsWithIds.put(R.id.product_list_slide_cancel_btn, 6);
        sViewsWithIds.put(R.id.product_list_refresh_layout, 7);
        sViewsWithIds.put(R.id.product_list_rlv, 8);
        sViewsWithIds.put(R.id.product_list_no_item_ll, 9);
        sViewsWithIds.put(R.id.product_list_no_item_iv, 10);
        sViewsWithIds.put(R.id.product_list_filter_no_item_ll, 11);
        sViewsWithIds.put(R.id.product_list_filter_no_item_iv, 12);
        sViewsWithIds.put(R.id.product_list_filter_no_item_content_tv, 13);
        sViewsWithIds.put(R.id.product_list_not_item_undo_tv, 14);
        sViewsWithIds.put(R.id.product_list_screen_layout, 15);
        sViewsWithIds.put(R.id.case_list_filter_title_tv, 16);
        sViewsWithIds.put(R.id.product_list_filter_rv, 17);
        sViewsWithIds.put(R.id.product_list_screen_reset_btn, 18);
        sViewsWithIds.put(R.id.product_list_screen_confirm_btn, 19);
    }
    /**
     * Text view in slot 1 that shows the category name; it has no ID, so this field is the only
     * way to reach it.
     */
    @NonNull
    private final TextView mboundView1;

    public ProductListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ProductListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching slot 0 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (TextView) bindings[16]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[13]
            , (ImageView) bindings[12]
            , (ConstraintLayout) bindings[11]
            , (RecyclerView) bindings[17]
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[14]
            , (SwipeRefreshLayout) bindings[7]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[19]
            , (DrawerLayout) bindings[0]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[18]
            , (IosLikeSearchView) bindings[5]
            , (TextView) bindings[6]
            );
        this.mboundView1 = (TextView) bindings[1];
        // The tags used to find these views are cleared once they are mapped, leaving each view's
        // tag free for other code.
        this.mboundView1.setTag(null);
        this.filterImageView.setTag(null);
        this.drawerLayout.setTag(null);
        // Ties this binding to its root view so a later bind on the same view finds this instance.
        setRootTag(root);
        // Construction ends with every expression dirty, so the first executeBindings fills both
        // the text and the drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies in both masks that executeBindings tests (0x13 and 0x14), so one
                // pass recomputes everything. Assigning rather than OR-ing also drops any bits
                // already pending.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any dirty bit is set; there are no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the three variables this layout declares. An unknown id returns
        // false, and a value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
            if (BR.viewModel == variableId) {
                setViewModel((ProductViewModel) variable);
            }
            else if (BR.refreshing == variableId) {
                setRefreshing((Boolean) variable);
            }
            else if (BR.searchMode == variableId) {
                setSearchMode((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProductViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in the 0x13 mask, so the next pass re-reads category from the new view
            // model and moves the LiveData observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row lead to one pass.
        super.requestRebind();
    }
    @Override
    public void setRefreshing(@Nullable Boolean Refreshing) {
        this.mRefreshing = Refreshing;
        synchronized(this) {
            // Bit 0x4 lies only in the 0x14 mask, so a refreshing change reselects the drawable
            // without touching the category text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.refreshing);
        super.requestRebind();
    }
    @Override
    public void setSearchMode(@Nullable Boolean SearchMode) {
        // Only the field is written: no dirty bit is set and no rebind is requested.
        this.mSearchMode = SearchMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCategory((MutableLiveData<ProductSecondaryClassification>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCategory(MutableLiveData<ProductSecondaryClassification> ViewModelCategory, int fieldId) {
        // Only the whole-object notification marks bit 0x1 and returns true, which makes the base
        // class request a rebind. Any other field id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<ProductSecondaryClassification> viewModelCategory = null;
        ProductViewModel viewModel = mViewModel;
        Drawable filterImageViewAndroidDrawableSelectorCaseTypeFilterCheckedFilterImageViewAndroidDrawableSelectorCaseTypeFilterUnchecked = null;
        ProductSecondaryClassification viewModelCategoryGetValue = null;
        String viewModelCategoryGetValueName = null;
        Boolean refreshing = mRefreshing;

        // Mask 0x13 covers the category value (0x1), the viewModel (0x2) and full invalidation
        // (0x10). With a null view model, or a LiveData that has no value yet, the name stays null
        // and the text view is set to null.
        if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    // read viewModel.category
                    viewModelCategory = viewModel.getCategory();
                }
                // Registration runs even when viewModelCategory is null. Replacing or clearing the
                // view model therefore stops observing the old LiveData in slot 0.
                updateLiveDataRegistration(0, viewModelCategory);

                if (viewModelCategory != null) {
                    // read viewModel.category.getValue()
                    viewModelCategoryGetValue = viewModelCategory.getValue();
                }

                if (viewModelCategoryGetValue != null) {
                    // read viewModel.category.getValue().name
                    viewModelCategoryGetValueName = viewModelCategoryGetValue.getName();
                }
        }
        // Mask 0x14 covers refreshing (0x4) and full invalidation. safeUnbox turns a null
        // refreshing into false, so the unchecked drawable is used until a value is set. Example:
        // setRefreshing(true) leaves the flags at 0x4. Since 0x4 & 0x13 is 0, the category block
        // is skipped; since 0x4 & 0x14 is 0x4, the checked drawable is loaded and applied.
        if ((dirtyFlags & 0x14L) != 0) {

                // read refreshing
                boolean refreshingJavaLangBooleanFalse = ViewDataBinding.safeUnbox(refreshing);
            if((dirtyFlags & 0x14L) != 0) {
                if(refreshingJavaLangBooleanFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read refreshing ? selector_case_type_filter_checked : selector_case_type_filter_unchecked
                filterImageViewAndroidDrawableSelectorCaseTypeFilterCheckedFilterImageViewAndroidDrawableSelectorCaseTypeFilterUnchecked = ((refreshingJavaLangBooleanFalse) ? (getDrawableFromResource(filterImageView, R.drawable.selector_case_type_filter_checked)) : (getDrawableFromResource(filterImageView, R.drawable.selector_case_type_filter_unchecked)));
        }
        // The view writes use the same masks as the reads above, so each view is touched only when
        // one of its inputs changed.
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelCategoryGetValueName);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.filterImageView, filterImageViewAndroidDrawableSelectorCaseTypeFilterCheckedFilterImageViewAndroidDrawableSelectorCaseTypeFilterUnchecked);
        }
    }

    // 0x1 category value, 0x2 viewModel, 0x4 refreshing, 0x10 invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
