/*
 * Binds product_detail_fragment, mapping the back, share and web views by id and picking up the
 * favourite button at slot 1. The only expression is the favourite icon. setFavorite stores the
 * value, sets bit 0x1 and requests a rebind, and executeBindings turns the flags into a drawable
 * choice. Bit 0x2 is the full-invalidate bit, so either bit updates favoriteButton.
 */
package com.jaltatia.tpdiscover.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.jaltatia.tpdiscover.BindingVariables;
import com.jaltatia.tpdiscover.AppResources;
import com.ycbjie.webviewlib.X5WebView;

public class ProductDetailFragmentBindingImpl extends ProductDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.product_detail_back_btn, 2);
        sViewsWithIds.put(AppResources.id.product_detail_share_btn, 3);
        sViewsWithIds.put(AppResources.id.product_detail_wv, 4);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public ProductDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0, the favourite button at 1, and the ids mapped at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (X5WebView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tag that mapBindings used to locate this view.
        this.favoriteButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means invalidate everything, while favourite changes use 0x1.
                // executeBindings tests both bits with the mask 0x3.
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
        // favorite is the only variable. Any other id returns false, so a caller can tell the
        // value was not taken.
        if (BindingVariables.favorite == variableId) {
            setFavorite((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavorite(@Nullable Boolean Favorite) {
        // The field is written before the flag is set, so executeBindings, which reads
        // this.favorite, sees the new value.
        this.favorite = Favorite;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the favorite property, then schedules executeBindings.
        notifyPropertyChanged(BindingVariables.favorite);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets a fresh bit and causes another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean favorite = this.favorite;
        int favoriteDrawableRes = 0;
        Drawable favoriteDrawable = null;
        boolean favoriteUnboxed = false;

        if ((dirtyFlags & 0x3L) != 0) {
                    // safeUnbox turns null into false, so a null favourite shows the unchecked
                    // icon.
                    favoriteUnboxed = ViewDataBinding.safeUnbox(favorite);
                // Records the branch taken in the local copy: 0x8 when true, 0x4 when false.
                if((dirtyFlags & 0x3L) != 0) {
                    if(favoriteUnboxed) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // Example: setFavorite(true) leaves flags at 0x1, the mask 0x3 matches, and the
                // filled red drawable is picked. setFavorite(false) or null picks the unchecked
                // selector.
                if(favoriteUnboxed) {
                    favoriteDrawableRes = AppResources.drawable.favorite_fill_red_normal;
                }
                else {
                    favoriteDrawableRes = AppResources.drawable.selector_favorite_detail_unchecked;
                }
                // Resolves the resource id through favoriteButton's context.
                favoriteDrawable = ViewDataBinding.getDrawableFromResource(favoriteButton, favoriteDrawableRes);
        }
        // Applies the drawable only when bit 0x1 or 0x2 was set, leaving the button as is on other
        // passes.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.favoriteButton, favoriteDrawable);
        }
    }
    // dirty flags; -1 until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
