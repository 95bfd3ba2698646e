/*
 * Data-binding class for a paged screen with a title bar and previous/next controls, built on
 * PagerActivityBinding. The constructor maps the layout's views into an 11-slot array, hands them
 * to the superclass and creates two click listeners that route back into onItemClick with indexes
 * 1 and 2. dirtyFlags records pending work, and executeBindings reads and clears it under the same
 * lock, attaching the listeners only when a full rebind was requested. Clicks call prevPage or
 * nextPage on whatever model is current, so replacing the model needs no listener rebind.
 */
package app.binding7;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.click.IndexedClickListener;
import app.cloudservice.BR;
import app.res.ViewIds;
import cloudstorage2.CouponPagingViewModel;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public class TitleBarPageBinding extends PagerActivityBinding implements IndexedClickListener.OnItemClickListener {
    /**
     * Maps view IDs to slots 3 through 10 of the array built by mapBindings; slots 0, 1 and 2 are
     * not in this table.
     */
    public static final SparseIntArray viewsWithIds;
    public final View.OnClickListener prevPageListener;
    public final View.OnClickListener nextPageListener;
    // Bit 1: data model changed; bit 2: full rebind requested.
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        MethodTrace.begin(56722);
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.page_title_bar, 3);
        sparseIntArray.put(ViewIds.page_indicator_layout, 4);
        sparseIntArray.put(ViewIds.prev_page_tv, 5);
        sparseIntArray.put(ViewIds.prev_page_iv, 6);
        sparseIntArray.put(ViewIds.next_page_tv, 7);
        sparseIntArray.put(ViewIds.next_page_iv, 8);
        sparseIntArray.put(ViewIds.title_bar_divider, 9);
        sparseIntArray.put(ViewIds.page_view_pager, 10);
        MethodTrace.end(56722);
    }

    public TitleBarPageBinding(DataBindingComponent bindingComponent, View view) {
        // 11 is the array size: one slot for each index from 0 to 10 read by the other
        // constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, (ViewDataBinding.IncludedLayouts) null, viewsWithIds));
        // Because this() must come first, the trace here opens only after the delegate constructor
        // has run, so it spans no work.
        MethodTrace.begin(56594);
        MethodTrace.end(56594);
    }

    public TitleBarPageBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // The third argument 0 tells ViewDataBinding that no observable fields are tracked, which
        // matches onFieldChange always returning false.
        super(bindingComponent, view, 0, (ImageView) views[6], (RelativeLayout) views[1], (TextView) views[5], (ImageView) views[8], (RelativeLayout) views[2], (TextView) views[7], (LinearLayout) views[4], (TitleBar) views[3], (View) views[9], (ViewPager) views[10]);
        MethodTrace.begin(56616);
        // -1 sets every bit as a start value. invalidateAll below then replaces it with exactly 2,
        // so the first executeBindings attaches the click listeners.
        this.dirtyFlags = -1L;
        this.headerLayout2.setTag(null);
        this.bottomLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) views[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // Click IDs 1 and 2 are the values that onItemClick branches on, so they must stay
        // matched.
        this.prevPageListener = new IndexedClickListener(this, 1);
        this.nextPageListener = new IndexedClickListener(this, 2);
        // Called last, after both listeners exist, because the rebind it requests reads them in
        // executeBindings.
        invalidateAll();
        MethodTrace.end(56616);
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        MethodTrace.begin(56646);
        // Only the data-model variable is accepted; any other ID returns false, and a value of the
        // wrong type for that ID fails the cast below.
        if (BR.dataModel != i) {
            MethodTrace.end(56646);
            return false;
        }
        setDataModel((CouponPagingViewModel) obj);
        MethodTrace.end(56646);
        return true;
    }

    @Override
    public void setDataModel(CouponPagingViewModel couponPagingViewModel) {
        MethodTrace.begin(56666);
        // The field is written outside the lock; only the flag update is synchronized, matching
        // the read-and-clear in executeBindings.
        this.dataModel = couponPagingViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.dataModel);
        // The rebind this requests finds only bit 1 set, so executeBindings leaves the listeners
        // alone; they read dataModel at click time instead.
        super.requestRebind();
        MethodTrace.end(56666);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        MethodTrace.begin(56628);
        synchronized (this) {
            // Assigns rather than ORs, so any pending data-model bit is cleared; executeBindings
            // acts only on bit 2 in either case.
            this.dirtyFlags = 2L;
        }
        requestRebind();
        MethodTrace.end(56628);
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final void onItemClick(int i, View view) {
        CouponPagingViewModel couponPagingViewModel;
        MethodTrace.begin(56707);
        // Index 1 goes to prevPage and 2 to nextPage; other indexes and a null model do nothing. A
        // tap on the view holding nextPageListener arrives here as i = 2.
        if (i != 1) {
            if (i == 2 && (couponPagingViewModel = this.dataModel) != null) {
                couponPagingViewModel.nextPage();
            }
        } else {
            CouponPagingViewModel couponPagingViewModel2 = this.dataModel;
            if (couponPagingViewModel2 != null) {
                couponPagingViewModel2.prevPage();
            }
        }
        MethodTrace.end(56707);
    }

    @Override
    public void executeBindings() {
        long j;
        MethodTrace.begin(56689);
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Example: after setDataModel alone j is 1, and 1 & 2 is 0, so this block is skipped;
        // after invalidateAll j is 2 and both listeners are set.
        if ((j & 2) != 0) {
            this.headerLayout2.setOnClickListener(this.prevPageListener);
            this.bottomLayout.setOnClickListener(this.nextPageListener);
        }
        MethodTrace.end(56689);
    }
}
