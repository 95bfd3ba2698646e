/*
 * Binds a list entry's selected flag to its TextView. setSelected stores the value, sets dirty bit
 * 0x1 and schedules a rebind. executeBindings then reads and clears the bits and sets the text
 * colour and background for the selected or unselected state. The root FrameLayout and the text
 * view are found by binding tags rather than IDs and fill slots 0 and 1 of a two-slot array.
 * Nothing is observed, so only setter calls and invalidateAll cause work.
 */
package com.jaltatia.tpdiscover.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jaltatia.tpdiscover.BR;
import com.jaltatia.tpdiscover.R;

public class ProductListScreenVhBindingImpl extends ProductListScreenVhBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no views reached only by ID; every mapped view is found through its binding
        // tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ProductListScreenVhBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProductListScreenVhBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        // Both views carried tags for lookup; clearing them once mapped leaves each tag free for
        // other code.
        this.textView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with every expression dirty, so the first pass paints the unselected look for a
        // null selected value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies in the 0x3 mask that executeBindings tests, so it forces the colour
                // and background to be recomputed.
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
        // Only selected is accepted; any other id returns false, and a non-Boolean value fails the
        // cast.
        boolean variableSet = true;
            if (BR.selected == variableId) {
                setSelected((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // Bit 0x1 also lies in mask 0x3; bits accumulate until the next pass clears them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setSelected call during the pass starts a
        // new pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean selected = mSelected;
        int textViewAndroidColorBlue20TextViewAndroidColorTextInputColor = 0;
        Drawable textViewAndroidDrawableShapeListScreenSelectBgTextViewAndroidDrawableShapeListScreenUnselectBg = null;

        // safeUnbox maps null to false. Example: setSelected(true) leaves the flags at 0x1, and
        // 0x1 & 0x3 is non-zero. The value unboxes to true, so the text gets blue_20 and the
        // select background. setSelected(null) or setSelected(false) gives text_input_color and
        // the unselect background.
        if ((dirtyFlags & 0x3L) != 0) {

                // read selected
                boolean selectedJavaLangBooleanFalse = ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x3L) != 0) {
                if(selectedJavaLangBooleanFalse) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read selected ? blue_20 : text_input_color
                textViewAndroidColorBlue20TextViewAndroidColorTextInputColor = ((selectedJavaLangBooleanFalse) ? (getColorFromResource(textView, R.color.blue_20)) : (getColorFromResource(textView, R.color.text_input_color)));
                // read selected ? shape_list_screen_select_bg : shape_list_screen_unselect_bg
                textViewAndroidDrawableShapeListScreenSelectBgTextViewAndroidDrawableShapeListScreenUnselectBg = ((selectedJavaLangBooleanFalse) ? (getDrawableFromResource(textView, R.drawable.shape_list_screen_select_bg)) : (getDrawableFromResource(textView, R.drawable.shape_list_screen_unselect_bg)));
        }
        // Colour and background are written together, so they always match the same selected value
        // after a pass.
        if ((dirtyFlags & 0x3L) != 0) {
            this.textView.setTextColor(textViewAndroidColorBlue20TextViewAndroidColorTextInputColor);
            ViewBindingAdapter.setBackground(this.textView, textViewAndroidDrawableShapeListScreenSelectBgTextViewAndroidDrawableShapeListScreenUnselectBg);
        }
    }

    // 0x1 selected, 0x2 invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
