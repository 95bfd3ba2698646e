/*
 * Binds an OsdSettingViewModel to a settings screen through AndroidX data binding and tracks
 * pending work in a 14-bit mask held in dirtyFlags. Bits 0x1 to 0x800 stand for twelve observable
 * fields of the view model. executeBindings registers them under local ids 0 to 11, so a change on
 * id n sets bit 1 << n. Bit 0x1000 marks a newly set view model and 0x2000 a full invalidation.
 * Change callbacks and setters only set bits and request a rebind. executeBindings later takes and
 * clears the mask under the instance lock, re-reads each flagged field and pushes its value to a
 * view through the ViewUtilsKt helpers.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.devicesetting.viewmodel.OsdSettingViewModel;
import app.res.StateCodes;
import app.res.ViewIds;
import app.view.ViewUtilsKt;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * The view fields and the viewModel field written here are inherited from DeviceSettingsBinding2.
 * dirtyFlags is read and cleared in one synchronized step in executeBindings, so a callback cannot
 * set a bit between the read and the clear.
 */
public class ClockSettingBinding extends DeviceSettingsBinding2 {

    /**
     * Maps view ids to slots of the bindings array that mapBindings fills. Slots 10 to 12 are the
     * RelativeLayout and the two TextClock views that the array constructor casts and passes to
     * super.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Pending-change mask; zero means no rebind is outstanding. Apart from the constructor, every
     * access in this class is inside synchronized (this).
     */
    public long dirtyFlags;
    /**
     * Slot 0 of the bindings array; assigned once in the constructor after super has run.
     */
    public final LinearLayout rootLayout;

    static {
        tracelog.MethodTrace.enter(85470);
        // Filled once when the class loads, so the table is complete before any constructor passes
        // it to mapBindings.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.clockLayout, 10);
        VIEWS_WITH_IDS.put(ViewIds.clockText, 11);
        VIEWS_WITH_IDS.put(ViewIds.clockTextSecond, 12);
        tracelog.MethodTrace.exit(85470);
    }

    public ClockSettingBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 13 slots (0 to 12) from the views under root, with slots 10 to 12
        // found by id through VIEWS_WITH_IDS. The trace calls after this line run only once the
        // delegated constructor has finished.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, VIEWS_WITH_IDS));
        tracelog.MethodTrace.enter(85434);
        tracelog.MethodTrace.exit(85434);
    }

    public ClockSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed here equals the number of local field ids (0 to 11) that this class
        // registers and dispatches in onFieldChange. Each cast throws ClassCastException if the
        // layout holds a different view type in that slot.
        super(bindingComponent, root, 12
                , (SettingItemView) bindings[7]
                , (SettingItemView) bindings[6]
                , (SettingItemView) bindings[5]
                , (SettingItemView) bindings[8]
                , (AnimationSwitch) bindings[1]
                , (RelativeLayout) bindings[10]
                , (TextClock) bindings[11]
                , (SettingItemView) bindings[9]
                , (SettingItemView) bindings[4]
                , (AnimationSwitch) bindings[3]
                , (RelativeLayout) bindings[2]
                , (TextClock) bindings[12]
        );
        tracelog.MethodTrace.enter(85435);
        // This -1 is replaced by invalidateAll below, which sets exactly 0x2000. Either value
        // makes hasPendingBindings return true.
        this.dirtyFlags = -1L;
        // Tags are reset on the views taken from the bindings array. setRootTag then ties this
        // binding to the root view.
        this.itemOne.setTag(null);
        this.itemThree.setTag(null);
        this.itemTwo.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemFour.setTag(null);
        this.itemFive.setTag(null);
        this.itemSix.setTag(null);
        this.layoutTwo.setTag(null);
        this.switchOne.setTag(null);
        this.switchTwo.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for a rebind. The first executeBindings pass then reads
        // every field of whatever view model is set by then, or applies null text and false flags
        // if none is.
        invalidateAll();
        tracelog.MethodTrace.exit(85435);
    }

    @Override
    public void invalidateAll() {
        try {
            tracelog.MethodTrace.enter(85437);
            synchronized (this) {
                try {
                    // This assigns rather than ORs, so bits already pending are dropped. Nothing
                    // is lost, because 0x2000 lies inside every block's mask in executeBindings.
                    this.dirtyFlags = 0x2000L;
                } catch (Throwable undeclared) {
                    // The trace exit is recorded before the throwable leaves, so enter and exit
                    // stay paired on the failure path. setViewModel and executeBindings use the
                    // same pattern.
                    tracelog.MethodTrace.exit(85437);
                    throw rethrowUnchecked(undeclared);
                }
            }
            // Called outside the lock, after the bit is set, so the pass it schedules sees 0x2000.
            requestRebind();
            tracelog.MethodTrace.exit(85437);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from the moment any bit is set until executeBindings clears the mask.
            return this.dirtyFlags != 0L;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable) {
        tracelog.MethodTrace.enter(85439);
        boolean variableSet = true;
        // Only the variable id StateCodes.STATE_THIRD is accepted. Its value must be an
        // OsdSettingViewModel or null, or the cast throws ClassCastException. Any other id returns
        // false, so the caller can tell the variable was not bound here.
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((OsdSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        tracelog.MethodTrace.exit(85439);
        return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable OsdSettingViewModel ViewModel) {
        try {
            tracelog.MethodTrace.enter(85440);
            // The model is stored before the bit is raised, so the rebind it triggers already sees
            // the new model. Null is allowed: the next pass passes null to updateRegistration for
            // all twelve slots and resets the views to null text and false flags.
            this.viewModel = ViewModel;
            synchronized (this) {
                try {
                    // 0x1000 is in every block's mask, so every field is re-read from the new
                    // model even if none of its own bits changed.
                    this.dirtyFlags |= 0x1000L;
                } catch (Throwable undeclared) {
                    tracelog.MethodTrace.exit(85440);
                    throw rethrowUnchecked(undeclared);
                }
            }
            // Raises a property change for the same STATE_THIRD id that setVariable accepts,
            // before the rebind is scheduled.
            notifyPropertyChanged(StateCodes.STATE_THIRD);
            super.requestRebind();
            tracelog.MethodTrace.exit(85440);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observableField, int fieldId) {
        tracelog.MethodTrace.enter(85442);
        // localFieldId is the slot number passed to updateRegistration in executeBindings, and
        // each case goes to the handler that sets bit 1 << localFieldId. Handler names differ from
        // the getters they serve: id 0 (onChangeTitle) is getItemTwoText, id 5 (onChangeHighlight)
        // is getViewSevenChecked and id 8 (onChangeExpanded) is getViewSevenShown. Returning true
        // lets the data binding runtime schedule a rebind.
        switch (localFieldId) {
            case 0:
                boolean onChangeTitle = onChangeTitle((ObservableField<String>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeTitle;
            case 1:
                boolean onChangeEnabled = onChangeEnabled((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeEnabled;
            case 2:
                boolean onChangeLoading = onChangeLoading((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeLoading;
            case 3:
                boolean onChangeState = onChangeState((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeState;
            case 4:
                boolean onChangePressed = onChangePressed((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangePressed;
            case 5:
                boolean onChangeHighlight = onChangeHighlight((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeHighlight;
            case 6:
                boolean onChangeVisible = onChangeVisible((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeVisible;
            case 7:
                boolean onChangeChecked = onChangeChecked((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeChecked;
            case 8:
                boolean onChangeExpanded = onChangeExpanded((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeExpanded;
            case 9:
                boolean onChangeAlarmState = onChangeAlarmState((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeAlarmState;
            case 10:
                boolean onChangeSubtitle = onChangeSubtitle((ObservableField<String>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeSubtitle;
            case 11:
                boolean onChangeFocused = onChangeFocused((ObservableField<Boolean>) observableField, fieldId);
                tracelog.MethodTrace.exit(85442);
                return onChangeFocused;
            // An unknown id sets no bit and returns false, so no rebind follows.
            default:
                tracelog.MethodTrace.exit(85442);
                return false;
        }
    }

    public final boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        // Only fieldId StateCodes.STATE_FIRST marks the slot dirty; any other id returns false and
        // leaves the mask alone. Every onChange handler below has this shape and differs only in
        // its bit.
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeEnabled(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6, bit 0x40, is getSwitchOneChecked. A change there re-runs only the block that feeds
     * switchOne's animation state.
     */
    public final boolean onChangeVisible(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoading(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangePressed(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHighlight(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 11, bit 0x800, is getClockLayoutSecondShown, which drives layoutTwo's visibility.
     */
    public final boolean onChangeFocused(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Worked case: a change on getViewSevenShown (slot 8) sets 0x100. The next pass then runs the
     * 0x3100 block, reads the field again and calls setViewShown on itemSix.
     */
    public final boolean onChangeExpanded(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeChecked(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9, bit 0x200, is getItemTwoShown, which drives itemTwo's visibility.
     */
    public final boolean onChangeAlarmState(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10, bit 0x400, is getViewSixText, which becomes itemFive's right text and may be null.
     */
    public final boolean onChangeSubtitle(ObservableField<String> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeState(ObservableField<Boolean> observable, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        try {
            tracelog.MethodTrace.enter(85467);
            long dirtyFlags;
            synchronized (this) {
                try {
                    // The mask is copied and cleared under the lock. A field change that lands
                    // after this point sets a fresh bit and leads to another pass, instead of
                    // being cleared unseen.
                    dirtyFlags = this.dirtyFlags;
                    this.dirtyFlags = 0;
                } catch (Throwable undeclared) {
                    tracelog.MethodTrace.exit(85467);
                    throw rethrowUnchecked(undeclared);
                }
            }
            // These locals keep their null or false defaults unless their own block below runs.
            // They are named apart from their sources, so follow the getter that fills each one.
            String title = null;
            boolean onLoading = false;
            boolean onEnabled = false;
            boolean onSeconds = false;
            boolean onVisible = false;
            String subtitle = null;
            boolean onChecked = false;
            boolean onChecked2 = false;
            boolean onVisible2 = false;
            boolean onChecked4 = false;
            boolean onVisible3 = false;
            boolean onChecked5 = false;
            OsdSettingViewModel ViewModel = this.viewModel;
            // 0x3fff covers all fourteen bits, so this is false only when nothing is pending. Each
            // inner block tests its own bit plus 0x3000. For example, a mask of 0x100 alone runs
            // only the getViewSevenShown block, while 0x1000 or 0x2000 runs all twelve.
            if ((dirtyFlags & 0x3fffL) != 0) {


                if ((dirtyFlags & 0x3001L) != 0) {

                    ObservableField<String> itemTwoText = null;
                    if (ViewModel != null) {
                        itemTwoText = ViewModel.getItemTwoText();
                    }
                    // Re-registering on each pass moves the listener to the current field object,
                    // so replacing the view model or one of its fields stops updates from the old
                    // object. A null field drops the listener for that slot.
                    updateRegistration(0, itemTwoText);

                    if (itemTwoText != null) {
                        title = itemTwoText.get();
                    }
                }
                if ((dirtyFlags & 0x3002L) != 0) {

                    ObservableField<Boolean> viewThreeShown = null;
                    if (ViewModel != null) {
                        viewThreeShown = ViewModel.getViewThreeShown();
                    }
                    updateRegistration(1, viewThreeShown);

                    // safeUnbox turns a null Boolean into false, whether there is no model, no
                    // field or no value yet.
                    onLoading = ViewDataBinding.safeUnbox(viewThreeShown != null ? viewThreeShown.get() : null);
                }
                if ((dirtyFlags & 0x3004L) != 0) {

                    ObservableField<Boolean> itemOneShown = null;
                    if (ViewModel != null) {
                        itemOneShown = ViewModel.getItemOneShown();
                    }
                    updateRegistration(2, itemOneShown);

                    onEnabled = ViewDataBinding.safeUnbox(itemOneShown != null ? itemOneShown.get() : null);
                }
                if ((dirtyFlags & 0x3008L) != 0) {

                    ObservableField<Boolean> itemOneChecked = null;
                    if (ViewModel != null) {
                        itemOneChecked = ViewModel.getItemOneChecked();
                    }
                    updateRegistration(3, itemOneChecked);

                    onSeconds = ViewDataBinding.safeUnbox(itemOneChecked != null ? itemOneChecked.get() : null);
                }
                if ((dirtyFlags & 0x3010L) != 0) {

                    ObservableField<Boolean> switchTwoChecked = null;
                    if (ViewModel != null) {
                        switchTwoChecked = ViewModel.getSwitchTwoChecked();
                    }
                    updateRegistration(4, switchTwoChecked);

                    onVisible = ViewDataBinding.safeUnbox(switchTwoChecked != null ? switchTwoChecked.get() : null);
                }
                if ((dirtyFlags & 0x3020L) != 0) {

                    ObservableField<Boolean> viewSevenChecked = null;
                    if (ViewModel != null) {
                        viewSevenChecked = ViewModel.getViewSevenChecked();
                    }
                    updateRegistration(5, viewSevenChecked);

                    onChecked = ViewDataBinding.safeUnbox(viewSevenChecked != null ? viewSevenChecked.get() : null);
                }
                if ((dirtyFlags & 0x3040L) != 0) {

                    ObservableField<Boolean> switchOneChecked = null;
                    if (ViewModel != null) {
                        switchOneChecked = ViewModel.getSwitchOneChecked();
                    }
                    updateRegistration(6, switchOneChecked);

                    onVisible2 = ViewDataBinding.safeUnbox(switchOneChecked != null ? switchOneChecked.get() : null);
                }
                if ((dirtyFlags & 0x3080L) != 0) {

                    ObservableField<Boolean> itemThreeChecked = null;
                    if (ViewModel != null) {
                        itemThreeChecked = ViewModel.getItemThreeChecked();
                    }
                    updateRegistration(7, itemThreeChecked);

                    onVisible3 = ViewDataBinding.safeUnbox(itemThreeChecked != null ? itemThreeChecked.get() : null);
                }
                if ((dirtyFlags & 0x3100L) != 0) {

                    ObservableField<Boolean> viewSevenShown = null;
                    if (ViewModel != null) {
                        viewSevenShown = ViewModel.getViewSevenShown();
                    }
                    updateRegistration(8, viewSevenShown);

                    onChecked4 = ViewDataBinding.safeUnbox(viewSevenShown != null ? viewSevenShown.get() : null);
                }
                if ((dirtyFlags & 0x3200L) != 0) {

                    ObservableField<Boolean> itemTwoShown = null;
                    if (ViewModel != null) {
                        itemTwoShown = ViewModel.getItemTwoShown();
                    }
                    updateRegistration(9, itemTwoShown);

                    onChecked2 = ViewDataBinding.safeUnbox(itemTwoShown != null ? itemTwoShown.get() : null);
                }
                if ((dirtyFlags & 0x3400L) != 0) {

                    ObservableField<String> viewSixText = null;
                    if (ViewModel != null) {
                        viewSixText = ViewModel.getViewSixText();
                    }
                    updateRegistration(10, viewSixText);

                    if (viewSixText != null) {
                        subtitle = viewSixText.get();
                    }
                }
                if ((dirtyFlags & 0x3800L) != 0) {

                    ObservableField<Boolean> clockLayoutSecondShown = null;
                    if (ViewModel != null) {
                        clockLayoutSecondShown = ViewModel.getClockLayoutSecondShown();
                    }
                    updateRegistration(11, clockLayoutSecondShown);

                    onChecked5 = ViewDataBinding.safeUnbox(clockLayoutSecondShown != null ? clockLayoutSecondShown.get() : null);
                }
            }
            // Each view update is guarded by the same mask as the block that computed its value. A
            // local left at its default therefore reaches a view only when its block ran with a
            // null source.
            if ((dirtyFlags & 0x3004L) != 0) {
                ViewUtilsKt.setViewShown(this.itemOne, onEnabled);
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                ViewUtilsKt.setItemSwitchStatus(this.itemOne, onSeconds);
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                ViewUtilsKt.setViewShown(this.itemTwo, onChecked2);
            }
            // itemTwo's visibility comes from slot 9 above; its text comes from slot 0 and is null
            // when there is no model or field.
            if ((dirtyFlags & 0x3001L) != 0) {
                ViewUtilsKt.setRightText(this.itemTwo, title);
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                ViewUtilsKt.setItemSwitchStatus(this.itemThree, onVisible3);
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                ViewUtilsKt.setViewShown(this.itemFour, onLoading);
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                ViewUtilsKt.setAnimationSwitchState(this.switchOne, onVisible2);
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                ViewUtilsKt.setRightText(this.itemFive, subtitle);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                ViewUtilsKt.setItemSwitchStatus(this.itemSix, onChecked);
            }
            // itemSix is driven by two fields: its switch state from bit 0x20 and its
            // visibility from bit 0x100. Each can change without the other.
            if ((dirtyFlags & 0x3100L) != 0) {
                ViewUtilsKt.setViewShown(this.itemSix, onChecked4);
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                ViewUtilsKt.setAnimationSwitchState(this.switchTwo, onVisible);
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                ViewUtilsKt.setViewShown(this.layoutTwo, onChecked5);
            }
            tracelog.MethodTrace.exit(85467);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping, because the cast to T is
     * unchecked. Callers write throw rethrowUnchecked(...) only to satisfy the compiler; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
