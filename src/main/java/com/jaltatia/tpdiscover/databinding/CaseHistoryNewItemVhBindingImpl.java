/*
 * Binds one case row in which a favorite flag picks the data source: when it is true, the
 * thumbnail and title come from the history case, and otherwise they come from the new case. Each
 * of the three setters stores its value, sets its own dirty bit and asks for a rebind.
 * executeBindings then takes and clears those bits under a lock, reads only the fields of the
 * chosen case and pushes the picture and title to the views. The bits set inside executeBindings
 * live only in its local copy, so they never leak into the shared field.
 */
package com.jaltatia.tpdiscover.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltatia.tpdiscover.AppResources;
import com.jaltatia.tpdiscover.BindingVariables;
import com.jaltatia.tpdiscover.entity.HistoryCase;
import com.jaltatia.tpdiscover.entity.NewCase;
import com.jaltatia.tpdiscover.util.ImageBindingAdapter;
import com.jaltatia.tpdiscover.ui.widget.AlignTextView;
import com.jaltatia.tpdiscover.ui.widget.LoadingDefaultLayout;

public class CaseHistoryNewItemVhBindingImpl extends CaseHistoryNewItemVhBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding tag are found by id and stored in the given slots of the
        // bindings array, so the name frame is slot 3 and the default layout is slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.id.case_primaryclass_case_name_fl, 3);
        sViewsWithIds.put(AppResources.id.case_primaryclass_defaultll, 4);
    }
    /**
     * Starts with every bit set so that hasPendingBindings reports true before the first bind.
     * Bits 0x1, 0x2 and 0x4 are newCase, historyCase and favorite, and 0x8 is invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CaseHistoryNewItemVhBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a five-slot array; slots 0 to 2 hold the
        // tagged views and slots 3 and 4 hold the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CaseHistoryNewItemVhBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[3]
            , (AlignTextView) bindings[2]
            , (LoadingDefaultLayout) bindings[4]
            );
        // Clears the tags that were used to find these views during mapping, which leaves them
        // free for other uses.
        this.thumbnail.setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the views are filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits with the single 0x8 bit, which the 0xf mask in
                // executeBindings still catches, so every view is rebound.
                mDirtyFlags = 0x8L;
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
        // Any id that none of these branches match returns false, which tells the caller that the
        // variable does not belong to this layout.
        if (BindingVariables.newCase == variableId) {
            setNewCase((NewCase) variable);
        }
        else if (BindingVariables.historyCase == variableId) {
            setHistoryCase((HistoryCase) variable);
        }
        else if (BindingVariables.favorite == variableId) {
            // The cast fails with an exception if the value is not a Boolean; a null value passes
            // and later counts as false.
            setFavorite((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNewCase(@Nullable NewCase NewCase) {
        this.mNewCase = NewCase;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.newCase);
        super.requestRebind();
    }
    @Override
    public void setHistoryCase(@Nullable HistoryCase historyCase) {
        this.mHistoryCase = historyCase;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.historyCase);
        super.requestRebind();
    }
    @Override
    public void setFavorite(@Nullable Boolean favorite) {
        this.mFavorite = favorite;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.favorite);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is an observable, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock; a setter that runs during the bind
            // therefore sets a fresh bit and schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewCase newCase = mNewCase;
        HistoryCase historyCase = mHistoryCase;
        Boolean favorite = mFavorite;

        String newCaseTitle = null;
        String historyCasePicture = null;
        String newCasePicture = null;
        String historyCaseTitle = null;
        String picture = null;
        String title = null;
        boolean isFavorite = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // safeUnbox turns a null favorite into false. For example, with favorite null the
            // local flags gain 0x10 and 0x40, so only the new case picture and title are read, and
            // the history strings stay null.
            isFavorite = ViewDataBinding.safeUnbox(favorite);
            // the flag decides whether the history case or the new case is read
            if (isFavorite) {
                dirtyFlags |= 0x20L | 0x80L;
            }
            else {
                dirtyFlags |= 0x10L | 0x40L;
            }
        }
        // 0x50 is the new-case branch (0x10 | 0x40), and 0xa0 below is the history branch (0x20 |
        // 0x80).
        if ((dirtyFlags & 0x50L) != 0) {
            newCaseTitle = ((dirtyFlags & 0x40L) != 0 && newCase != null) ? newCase.getTitle() : null;
            newCasePicture = ((dirtyFlags & 0x10L) != 0 && newCase != null) ? newCase.getPicture() : null;
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            historyCasePicture = ((dirtyFlags & 0x20L) != 0 && historyCase != null) ? historyCase.getPicture() : null;
            historyCaseTitle = ((dirtyFlags & 0x80L) != 0 && historyCase != null) ? historyCase.getTitle() : null;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            picture = isFavorite ? historyCasePicture : newCasePicture;
            title = isFavorite ? historyCaseTitle : newCaseTitle;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // A null picture or title reaches the adapters as null, which happens when the chosen
            // case is null.
            ImageBindingAdapter.loadImage(this.thumbnail, picture);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
