/*
 * Fills a case list row from one NewCase: its title goes to the name text, its summary to the
 * description and its picture to the image, which is loaded by ImageBindingAdapter. setItem stores
 * the item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings clears both bits under a lock and writes all three views whenever either bit was
 * set.
 */
package com.jaltatia.tpdiscover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.BindingVariables;
import com.jaltatia.tpdiscover.entity.NewCase;
import com.jaltatia.tpdiscover.util.ImageBindingAdapter;

public class CaseListVhBindingImpl extends CaseListVhBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the next arrow is found by id, in slot 4; slots 1 to 3 are tagged views and slot 0
        // is the root.
        sViewsWithIds.put(AppResources.id.case_list_next_iv, 4);
    }
    /**
     * -1 marks everything pending, so the row counts as unbound until the first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public CaseListVhBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CaseListVhBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            );
        this.caseListDesText.setTag(null);
        this.caseListNameText.setTag(null);
        this.caseListVpItemIvImg.setTag(null);
        // The root RelativeLayout is kept privately, and no value is bound to it; clearing its tag
        // frees it like the other tagged views.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is caught by the 0x3 mask, so all three views are rewritten.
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
        // The layout's variable id is newCase, so setVariable with that id reaches setItem.
        if (BindingVariables.newCase == variableId) {
            setItem((NewCase) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NewCase Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The notification uses the newCase id, which matches the id that setVariable accepts.
        notifyPropertyChanged(BindingVariables.newCase);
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
            // A swap under the lock keeps a concurrent setItem from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewCase item = mItem;

        String itemPicture = null;
        String itemSummary = null;
        String itemTitle = null;

        // A null item yields null for all three values, so the texts and the image are set to null
        // rather than left as they were, which matters when a reused row gets a null item.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read item.picture
                itemPicture = (item != null) ? item.getPicture() : null;
                    // read item.summary
                itemSummary = (item != null) ? item.getSummary() : null;
                    // read item.title
                itemTitle = (item != null) ? item.getTitle() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.caseListDesText, itemSummary);
            TextViewBindingAdapter.setText(this.caseListNameText, itemTitle);
            ImageBindingAdapter.loadImage(this.caseListVpItemIvImg, itemPicture);
        }
    }
}
