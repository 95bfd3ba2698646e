/*
 * Concrete data binding that pushes a view model's limit value into summaryText and its switch
 * state into the visibility of divider and switchLayout. The constructor maps the layout's views
 * into a nine-slot array, stores them, clears their tags and calls invalidateAll to schedule the
 * first pass. setViewModel and the two onChange methods only OR bits into dirtyFlags under this
 * object's lock and request a rebind. executeBindings later takes and clears those bits, reads the
 * model's ObservableFields, re-registers them as local fields 0 and 1 and updates only the views
 * whose bits were set.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tracelog.MethodTrace;

public class ViewModelBindingImpl extends ViewModelBindingBase  {

    /**
     * Maps view ids to their slots in the bindings array the constructor reads. Slots 0 to 3 are
     * not listed here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        MethodTrace.begin(11254);
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ViewIds.viewModelSpacer, 4);
        sViewsWithIds.put(app.res.ViewIds.viewModelFooterLayout, 5);
        sViewsWithIds.put(app.res.ViewIds.viewModelToggleSwitch, 6);
        sViewsWithIds.put(app.res.ViewIds.viewModelArrowIcon, 7);
        sViewsWithIds.put(app.res.ViewIds.viewModelContentLayout, 8);
        MethodTrace.end(11254);
    }
    // bit 0: limit value, bit 1: switch state, bit 2: view model, bit 3: full rebind
    public long dirtyFlags;
    @NonNull
    public final android.widget.RelativeLayout rootContainer;

    public ViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // this(...) must be the first statement, so tracing starts only after mapBindings has
        // filled a 9-slot array (indices 0 to 8) and the other constructor has finished.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
        MethodTrace.begin(10514);
        MethodTrace.end(10514);
    }
    public ViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, matching the cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.jaltatia.uifoundation.view.AnimationSwitch) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        MethodTrace.begin(11156);
        // All bits start set, and invalidateAll below replaces them with bit 3 alone.
        this.dirtyFlags = -1L;
        // Tags are cleared on the views taken from slots 1 to 3 and on the root container.
        this.divider.setTag(null);
        this.switchLayout.setTag(null);
        this.summaryText.setTag(null);
        this.rootContainer = (android.widget.RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        // invalidate target to trigger first binding
        invalidateAll();
        MethodTrace.end(11156);
    }

    public void invalidateAll() {
        MethodTrace.begin(11158);
        synchronized(this) {
                // Assigns rather than ORs. Bit 3 alone still drives both update paths, because 0x8
                // lies inside both 0xd and 0xe.
                dirtyFlags = 0x8L;
        }
        requestRebind();
        MethodTrace.end(11158);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        MethodTrace.begin(11172);
        boolean variableSet = true;
        // Returns true only for the view-model id. A value of another type fails the cast with
        // ClassCastException.
        if (app.res2.Flags.viewModel == variableId) {
            setViewModel((mine.tool.MineToolFlowRemindViewModel) variable);
        }
        else {
            variableSet = false;
        }
        MethodTrace.end(11172);
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable mine.tool.MineToolFlowRemindViewModel ViewModel) {
        MethodTrace.begin(11182);
        this.viewModel = ViewModel;
        synchronized(this) {
                // Bit 2 falls in both masks, so a new model refreshes the summary text and the
                // switch-driven visibility.
                dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.res2.Flags.viewModel);
        super.requestRebind();
        MethodTrace.end(11182);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        MethodTrace.begin(11190);
        switch (localFieldId) {
            case 0 : {
                boolean changed = onChangeViewModelCount((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
                MethodTrace.end(11190);
                return changed;
            }
            case 1 : {
                boolean changed = onChangeViewModelEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
                MethodTrace.end(11190);
                return changed;
            }
        }
        MethodTrace.end(11190);
        return false;
    }
    public final boolean onChangeViewModelCount(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCount, int fieldId) {
            // Reacts only when the whole field is reported changed. Bit 0 then reaches only the
            // summary branch, since 0x1 & 0xe is zero.
            if (fieldId == app.res2.Flags.all) {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    public final boolean onChangeViewModelEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelEnabled, int fieldId) {
            if (fieldId == app.res2.Flags.all) {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        MethodTrace.begin(11244);
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them under the lock, so bits set while binding runs are
            // kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer viewModelCountGet = null;
        java.lang.String viewModelCountGetViewModelCount = null;
        java.lang.String summaryTextValue = null;
        java.lang.Boolean viewModelEnabledGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCount = null;
        mine.tool.MineToolFlowRemindViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelEnabled = null;
        boolean viewModelEnabledShown = false;

        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            viewModelCount = viewModel.getLimitField();
                        }
                        // Registers this field as local slot 0, so later changes come back through
                        // onFieldChange case 0.
                        updateRegistration(0, viewModelCount);

                        if (viewModelCount != null) {
                            viewModelCountGet = viewModelCount.get();
                        }

                        // A limit of 5 yields "5" followed by the limitUnit string. A null count
                        // yields "null".
                        viewModelCountGetViewModelCount = java.lang.String.valueOf(viewModelCountGet);
                        summaryTextValue = (viewModelCountGetViewModelCount) + (summaryText.getResources().getString(app.res2.StringIds.limitUnit));
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            viewModelEnabled = viewModel.getSwitchField();
                        }
                        updateRegistration(1, viewModelEnabled);

                        if (viewModelEnabled != null) {
                            viewModelEnabledGet = viewModelEnabled.get();
                        }

                        // safeUnbox turns a null Boolean into false, so with no model both views
                        // are hidden.
                        viewModelEnabledShown = ViewDataBinding.safeUnbox(viewModelEnabledGet);
                }
        }
        // Applied outside the computing block with the same mask. Skipped views keep their
        // previous state.
        if ((dirtyFlags & 0xeL) != 0) {
            app.view.ViewUtilsKt.setViewShown(this.divider, viewModelEnabledShown);
            app.view.ViewUtilsKt.setViewShown(this.switchLayout, viewModelEnabledShown);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, summaryTextValue);
        }
        MethodTrace.end(11244);
    }
}
