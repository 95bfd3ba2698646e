/*
 * A data-binding class for a tab-and-pager layout with no variables and no observed fields. The
 * static map assigns slots 1 to 12 of a 13-element array to view ids. The two-argument constructor
 * has ViewDataBinding.mapBindings fill that array from the root. The three-argument constructor
 * passes the slots to TabPagerBinding, keeps slot 0 as the root RelativeLayout and schedules a
 * rebind. The only state is dirtyFlags, guarded by synchronized(this): invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.res.ViewIds;
import tracelog.MethodTrace;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.TitleBar;

public class TabPagerBinding2 extends TabPagerBinding {
    // Maps view ids to their index in the bindings array
    public static final SparseIntArray VIEW_INDEX_MAP;
    public final RelativeLayout rootLayout;
    /**
     * Non-zero means a rebind is pending. It is read and written only inside synchronized(this)
     * blocks.
     */
    public long dirtyFlags;

    static {
        MethodTrace.enter(80857);
        // Slot 0 is not mapped here; the three-argument constructor reads it as the root layout.
        // Each other view's index must match the slot the constructor casts for it.
        VIEW_INDEX_MAP = new SparseIntArray();
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Content, 1);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2TitleBar, 2);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Tabs, 3);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Divider, 4);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Pager, 5);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Layout, 6);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2InnerLayout, 7);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Image1, 8);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Text1, 9);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Text2, 10);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Image2, 11);
        VIEW_INDEX_MAP.put(ViewIds.tabPager2Image3, 12);
        MethodTrace.exit(80857);
    }

    public TabPagerBinding2(DataBindingComponent bindingComponent, View root) {
        // The array size 13 covers slot 0 plus the twelve mapped slots. MethodTrace.enter follows
        // this() because a constructor call must come first, so the inner constructor's trace
        // finishes before this one starts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_INDEX_MAP));
        MethodTrace.enter(80842);
        MethodTrace.exit(80842);
    }

    public TabPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the super constructor by type, not in index order. For example, bindings[4]
        // is the divider View and bindings[12] the last ImageView. Each cast must match what the
        // layout puts in that slot.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (View) bindings[4], (TabLayout) bindings[3], (TitleBar) bindings[2], (ViewPager) bindings[5], (ImageView) bindings[12], (RelativeLayout) bindings[6], (ImageView) bindings[8], (ConstraintLayout) bindings[7], (TextView) bindings[9], (ImageView) bindings[11], (TextView) bindings[10]);
        MethodTrace.enter(80843);
        // -1 sets every bit, but invalidateAll below replaces it with 1 before the constructor
        // returns.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag on the root layout view so it no longer carries a value.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view, so the root can be mapped back to it.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
        MethodTrace.exit(80843);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports it as handled without storing anything.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so running the bindings only clears the pending flag.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings next runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        try {
            MethodTrace.enter(80847);
            synchronized (this) {
                // Set under the lock before requestRebind, so a rebind that runs sees the pending
                // flag.
                this.dirtyFlags = 1;
            }
            // requestRebind is called outside the lock, so the monitor is not held while
            // scheduling.
            requestRebind();
            MethodTrace.exit(80847);
        } catch (Throwable undeclared$0) {
            // Passes any Throwable from the trace calls or requestRebind out unchanged. The
            // generic rethrow lets checked exceptions escape without a throws clause.
            throw rethrow(undeclared$0);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
