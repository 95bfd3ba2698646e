/*
 * Data-binding class for the cloud storage status screen. It adds two ConstraintLayouts and
 * dirty-flag bookkeeping to DetailBaseBinding. The public constructor lets
 * ViewDataBinding.mapBindings gather the layout's views into a nine-slot array, using viewsWithIds
 * to place views that have ids, and the array constructor hands those views to the base class. The
 * layout binds no expressions, so a rebind only clears dirtyFlags, and setVariable accepts just
 * the viewModel variable.
 */
package app.binding7;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;
import app.cloudservice.BR;
import app.res.ViewIds;
import cloudstorage2.CloudStorageStatusViewModel;

public class DetailActivityBinding extends DetailBaseBinding {
    // View id -> index of that view in the mapped bindings array
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;

    static {
        MethodTrace.enter(59166);
        // Slots 0 and 1 are not listed here because the array constructor reads them as the root
        // and content layouts. The indices here must match the array reads there.
        viewsWithIds = new SparseIntArray();
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailItem, 2);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailProgress, 3);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailRefreshLayout, 4);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailText, 5);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailRelativeLayout, 6);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailList, 7);
        DetailActivityBinding.viewsWithIds.put(ViewIds.detailLinearLayout, 8);
        MethodTrace.exit(59166);
    }

    /**
     * Delegates to the array constructor. The 9 sizes the array to the highest index used, 8, plus
     * one.
     */
    public DetailActivityBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, DetailActivityBinding.viewsWithIds));
        MethodTrace.enter(59111);
        MethodTrace.exit(59111);
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        MethodTrace.enter(59146);
        boolean b = true;
        // Returns true only for BR.viewModel. Any other variable id leaves the binding unchanged
        // and returns false, so the caller knows it was not handled.
        if (BR.viewModel == n) {
            this.setViewModel((CloudStorageStatusViewModel)o);
        }
        else {
            b = false;
        }
        MethodTrace.exit(59146);
        return b;
    }

    @Override
    public void setViewModel(final CloudStorageStatusViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void invalidateAll() {
        MethodTrace.enter(59132);
        synchronized (this) {
            // A nonzero value makes hasPendingBindings report true until executeBindings resets it
            // to zero.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
        MethodTrace.exit(59132);
    }

    // The layout has no bound expressions; only the dirty flags are cleared.
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                final boolean b = true;
                return b;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    public DetailActivityBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Slots 3 and 2 hold included layouts, so each is wrapped in its own binding only when
        // present, and null is passed otherwise. The 0 is the count of observed local fields,
        // consistent with onFieldChange always returning false.
        super(bindingComponent, view, 0, (TextView)array[5], (LinearLayout)array[8], (RelativeLayout)array[6], (array[3] != null) ? ConstraintProgressBinding.bind((View)array[3]) : null, (RecyclerView)array[7], (SwipeRefreshLayout)array[4], (array[2] != null) ? TwoTextItemBinding.bind((View)array[2]) : null);
        MethodTrace.enter(59128);
        this.dirtyFlags = -1L;
        (this.rootLayout = (ConstraintLayout)array[0]).setTag((Object)null);
        (this.contentLayout = (ConstraintLayout)array[1]).setTag((Object)null);
        this.setRootTag(view);
        // Replaces the -1 set above with 2 and schedules the first rebind.
        this.invalidateAll();
        MethodTrace.exit(59128);
    }
}
