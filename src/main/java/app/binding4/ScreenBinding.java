/*
 * Declares the data-binding class for the activity_mine_tool_register_account layout. It holds six
 * view fields plus a BindPhoneViewModel slot, and leaves setViewModel for a concrete subclass to
 * implement. inflate goes through the default binding component to ViewDataBinding.inflateInternal
 * with no parent and no attach. It then casts the result to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import mine.tool.BindPhoneViewModel;

public abstract class ScreenBinding extends ViewDataBinding {

    /**
     * Unlike the view fields this one is not final, and the constructor does not set it, so it
     * stays null until assigned.
     */
    public BindPhoneViewModel viewModel;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TPCommonEditTextCombineEx firstEdit;

    public final TitleBar titleBar;

    public final TextView thirdLabel;

    public final TPCommonEditTextCombineEx secondEdit;

    /**
     * bindingComponent, root and localFieldCount go straight to ViewDataBinding. The remaining
     * arguments fill the final view fields in the order given.
     */
    public ScreenBinding(Object bindingComponent, View root, int localFieldCount, TextView firstLabel, TextView secondLabel, TPCommonEditTextCombineEx firstEdit, TitleBar titleBar, TextView thirdLabel, TPCommonEditTextCombineEx secondEdit) {
        super(bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstEdit = firstEdit;
        this.titleBar = titleBar;
        this.thirdLabel = thirdLabel;
        this.secondEdit = secondEdit;
    }

    public abstract void setViewModel(BindPhoneViewModel viewModel);

    /**
     * Uses the component currently registered through DataBindingUtil, so callers need not supply
     * one.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScreenBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // inflateInternal receives a null parent and false for attach, so the caller must place
        // the root. The cast assumes the binding created for this layout is a ScreenBinding
        // subtype.
        return (ScreenBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_mine_tool_register_account, null, false, bindingComponent);
    }
}
