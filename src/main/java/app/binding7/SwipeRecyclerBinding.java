package app.binding7;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;
import app.cloudservice.BR;
import app.res.ViewIds;
import cloudstorage2.CouponViewModel;

/**
 * Data binding for the list page layout. It declares no binding expressions, so the only state it
 * tracks is whether a rebind is pending.
 */
public class SwipeRecyclerBinding extends ListPageBinding {

    /**
     * The slot numbers here must match the indexes the second constructor reads from objArr; slot
     * 0 is the root, which is why numbering starts at 1.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;

    // Maps each view id to its slot in the bindings array
    static {
        MethodTrace.enter(58979);
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.listPageProgressLayout, 1);
        sparseIntArray.put(ViewIds.listPageRefreshLayout, 2);
        sparseIntArray.put(ViewIds.listPageScrollView, 3);
        sparseIntArray.put(ViewIds.listPageContentLayout, 4);
        sparseIntArray.put(ViewIds.listPageTitleText, 5);
        sparseIntArray.put(ViewIds.listPageListContainer, 6);
        sparseIntArray.put(ViewIds.listPageRecyclerView, 7);
        sparseIntArray.put(ViewIds.listPageInfoText, 8);
        sparseIntArray.put(ViewIds.listPageBottomLayout, 9);
        sparseIntArray.put(ViewIds.listPageBottomText, 10);
        sparseIntArray.put(ViewIds.listPageHintText, 11);
        sparseIntArray.put(ViewIds.listPageCardView, 12);
        MethodTrace.exit(58979);
    }

    public SwipeRecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View view) {
        // 13 slots cover the root at index 0 plus the twelve mapped views at indexes 1 to 12.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIdMap));
        MethodTrace.enter(58926);
        MethodTrace.exit(58926);
    }

    // Whether any binding is still dirty
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // Reads dirtyFlags under the same lock that invalidateAll and executeBindings use to write it.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // There are no expressions to evaluate, so only the dirty flags are cleared
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    // Marks the binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        MethodTrace.enter(58957);
        synchronized (this) {
            // Sets a single pending bit, so hasPendingBindings reports true until executeBindings clears it.
            this.dirtyFlags = 2L;
        }
        requestRebind();
        MethodTrace.exit(58957);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object obj) {
        MethodTrace.enter(58966);
        boolean handled = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not handled.
        if (BR.viewModel == variableId) {
            setDataModel((CouponViewModel) obj);
        } else {
            handled = false;
        }
        MethodTrace.exit(58966);
        return handled;
    }

    @Override // app.binding7.ListPageBinding
    public void setDataModel(@Nullable CouponViewModel couponViewModel) {
        // Stores the model without marking the binding dirty, since no expression reads it.
        this.dataModel = couponViewModel;
    }

    public SwipeRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View view, Object[] objArr) {
        // The progress slot is optional: it is bound only when present, otherwise the field stays
        // null.
        super(bindingComponent, view, 0, (TextView) objArr[5], (ConstraintLayout) objArr[4], (NestedScrollView) objArr[3], (ConstraintLayout) objArr[9], (TextView) objArr[10], (TextView) objArr[8], (TextView) objArr[11], (RelativeLayout) objArr[6], objArr[1] != null ? ConstraintProgressBinding.bind((View) objArr[1]) : null, (RecyclerView) objArr[7], (SwipeRefreshLayout) objArr[2], (CardView) objArr[12]);
        MethodTrace.enter(58947);
        // Starts fully dirty with all bits set; invalidateAll then narrows this to the single pending bit
        // before the first rebind.
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        // Clears the root's tag once the binding has taken ownership of the root view.
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
        MethodTrace.exit(58947);
    }
}
