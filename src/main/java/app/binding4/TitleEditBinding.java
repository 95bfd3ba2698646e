/*
 * Concrete data binding for a screen with a title bar, two labels, two combined edit fields and a
 * third label whose text comes from a BindPhoneViewModel. Construction maps the layout's views
 * into a slot array, hands them to ScreenBinding, then marks everything dirty. Setting the view
 * model raises a dirty bit and requests a rebind. executeBindings later clears the bits and writes
 * the model's button text resource into the third label.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.Flags;
import app.res2.ViewIds2;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx;
import com.jaltatia.uifoundation.view.TitleBar;
import mine.tool.BindPhoneViewModel;
import tracelog.MethodTrace;

public class TitleEditBinding extends ScreenBinding {
    /**
     * Maps view ids to slots of the seven-entry array filled by mapBindings; slots 0 and 1 have no
     * entry here.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 marks a changed view model and value 2 a full invalidate; the field is read and
     * written only inside synchronized blocks.
     */
    public long mDirtyFlags;
    public final LinearLayout mboundView0;

    static {
        MethodTrace.enter(8371);
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds2.teTitleBar, 2);
        sparseIntArray.put(ViewIds2.teSecondLabel, 3);
        sparseIntArray.put(ViewIds2.teFirstEdit, 4);
        sparseIntArray.put(ViewIds2.teSecondEdit, 5);
        sparseIntArray.put(ViewIds2.teFirstLabel, 6);
        MethodTrace.exit(8371);
    }

    public TitleEditBinding(DataBindingComponent bindingComponent, View root) {
        // The trace enter comes after this(...) because Java requires the delegating call first.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
        MethodTrace.enter(8302);
        MethodTrace.exit(8302);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        MethodTrace.enter(8341);
        boolean z = true;
        // Only the variable id Flags.two is accepted; any other id returns false and the value is
        // ignored.
        if (Flags.two == variableId) {
            setViewModel((BindPhoneViewModel) variable);
        } else {
            z = false;
        }
        MethodTrace.exit(8341);
        return z;
    }

    @Override
    // app.binding4.ScreenBinding
    public void setViewModel(BindPhoneViewModel viewModel) {
        MethodTrace.enter(8348);
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting the bit under the lock lets executeBindings see the change. For example,
            // flags 0 become 1, and 1 & 3 is non-zero, so the next pass re-reads the button text.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(Flags.two);
        super.requestRebind();
        MethodTrace.exit(8348);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        MethodTrace.enter(8322);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
        MethodTrace.exit(8322);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        int buttonTextRes;
        MethodTrace.enter(8364);
        synchronized (this) {
            // Flags are copied and cleared together under the lock, so a change made while binding
            // runs sets new bits for a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BindPhoneViewModel bindPhoneViewModel = this.viewModel;
        if ((3 & dirtyFlags) == 0 || bindPhoneViewModel == null) {
            buttonTextRes = 0;
        } else {
            buttonTextRes = bindPhoneViewModel.getBindButtonText();
        }
        if ((dirtyFlags & 3) != 0) {
            this.thirdLabel.setText(buttonTextRes);
        }
        MethodTrace.exit(8364);
    }

    public TitleEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout and slot 1 is a TextView with no id in the map; slots 2
        // to 6 come from sViewsWithIds.
        super(bindingComponent, root, 0, (TextView) bindings[6], (TextView) bindings[3], (TPCommonEditTextCombineEx) bindings[4], (TitleBar) bindings[2], (TextView) bindings[1], (TPCommonEditTextCombineEx) bindings[5]);
        MethodTrace.enter(8316);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        this.thirdLabel.setTag(null);
        setRootTag(root);
        // The -1 set above is replaced by 2, and that bit alone makes the first executeBindings
        // set the label.
        invalidateAll();
        MethodTrace.exit(8316);
    }
}
