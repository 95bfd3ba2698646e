/*
 * Concrete case-detail binding that turns the favorite flag into the favorite button's icon.
 * setFavorite, or setVariable with the favorite id, stores the value and sets bit 0x1 of
 * mDirtyFlags; invalidateAll sets bit 0x2, and both request a rebind. executeBindings then takes
 * and clears the flags under the lock. When either bit is set, it picks the filled red drawable
 * for true and the unchecked selector for false or null, and writes it to the favorite button in
 * slot 1.
 */
package com.jaltatia.tpdiscover.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.BindingVariables;
import com.ycbjie.webviewlib.X5WebView;

public class CaseDetailFragmentBindingImpl extends CaseDetailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four ids to slots 2 to 5; slot 0 is the root, and slot 1, the favorite button, is
     * not listed here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(AppResources.id.case_detail_cover_iv, 2);
        sViewsWithIds.put(AppResources.id.case_detail_back_btn, 3);
        sViewsWithIds.put(AppResources.id.case_detail_share_btn, 4);
        sViewsWithIds.put(AppResources.id.case_detail_wv, 5);
    }

    @NonNull
    private final CoordinatorLayout rootLayout;

    public CaseDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the favorite button at 1, and the four listed ids at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CaseDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. The parameters run back, cover, favorite, share, web view, which
        // is slots 3, 2, 1, 4 and 5.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (X5WebView) bindings[5]
        );
        this.favoriteButton.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation; executeBindings tests 0x3, so this bit alone
            // forces the icon to be recomputed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the favorite id is accepted; any other id returns false, telling the caller the
        // variable does not belong to this binding. The cast throws ClassCastException for a value
        // that is not a Boolean.
        if (BindingVariables.favorite == variableId) {
            setFavorite((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFavorite(@Nullable Boolean favorite) {
        // The field is written before the dirty bit is set under the lock, so a binding pass that
        // sees the bit also sees the new value.
        this.favorite = favorite;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for the favorite property, which the @Bindable field in
        // the base class declares.
        notifyPropertyChanged(BindingVariables.favorite);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): favorite
    flag mapping end*/

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock means a setFavorite that arrives
            // during this pass sets a fresh bit and causes another pass, so the change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean favorite = this.favorite;
        Drawable favoriteDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into false. Right after construction (flags 0x2, favorite
            // null), the unchecked selector is shown.
            boolean isFavorite = ViewDataBinding.safeUnbox(favorite);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isFavorite) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // filled red icon when favorited, the unchecked selector otherwise
            favoriteDrawable = ((isFavorite) ? (ViewDataBinding.getDrawableFromResource(favoriteButton, AppResources.drawable.favorite_fill_red_normal)) : (ViewDataBinding.getDrawableFromResource(favoriteButton, AppResources.drawable.selector_favorite_detail_unchecked)));
        }
        // After setFavorite(true), the flags are 0x1, and 0x1 & 0x3 = 1, so the filled red
        // drawable chosen above is set on the button.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.favoriteButton, favoriteDrawable);
        }
    }
}
