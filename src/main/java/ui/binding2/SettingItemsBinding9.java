/*
 * Data binding for an infrared-detection settings list. It extends SettingsBinding4, filling that
 * class's SettingItemView fields from a mapped view array, and pushes values from an
 * InfraredDetectionViewModel's observable fields into those rows. Changes only set bits in
 * mDirtyFlags under a lock and request a rebind. executeBindings later snapshots and clears those
 * bits, re-reads and re-registers just the fields whose bits are set, and updates the matching
 * rows. onFieldChange routes observer callbacks by registration slot to per-field handlers, and
 * ViewModelHolder turns the model's message-push toggle into a click action.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.devicesetting.viewmodel.InfraredDetectionViewModel;
import app.res.StateCodes;
import app.res.StringRes;
import app.res.ViewIds;
import app.ui.binding.ConstraintTextBinding;
import app.view.ViewUtilsKt;
import kotlin.jvm.functions.Function0;
import com.jaltatia.uifoundation.view.SettingItemView;
import kotlin.Unit;
import tracelog.MethodTrace;

public class SettingItemsBinding9 extends SettingsBinding4 {

    /**
     * Gives mapBindings array slots for views found by id: header title in slot 11, section layout
     * in 12, extra item in 13 and content layout in 14. The three-argument constructor then casts
     * these slots.
     */
    public static final SparseIntArray sViewIdToIndex;

    static {
        MethodTrace.enter(84547);
        sViewIdToIndex = new SparseIntArray();
        sViewIdToIndex.put(ViewIds.settingsHeaderTitle, 11);
        sViewIdToIndex.put(ViewIds.settingsSectionLayout, 12);
        sViewIdToIndex.put(ViewIds.settingsExtraItem, 13);
        sViewIdToIndex.put(ViewIds.settingsContentLayout, 14);
        MethodTrace.exit(84547);
    }

    /**
     * Binding for the included layout in slot 10, or null when that slot is empty.
     */
    public final ConstraintTextBinding mIncludedBinding;
    public final LinearLayout mRootLayout;
    /**
     * Pending-update bits. Bits 0x01 through 0x80 belong to registration slots 0 to 7, 0x100 marks
     * a new view model, and 0x200 is set by invalidateAll. After construction, every change
     * happens under synchronized (this).
     */
    public long mDirtyFlags;
    /**
     * Click adapter, created the first time executeBindings needs one and reused with each later
     * view model.
     */
    public ViewModelHolder viewModelHolder;

    public SettingItemsBinding9(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree into a 15-slot array, indexes 0 to 14, which the next
        // constructor reads.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewIdToIndex));
        MethodTrace.enter(84507);
        MethodTrace.exit(84507);
    }

    public SettingItemsBinding9(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable registration slots, matching cases 0 to 7 in
        // onFieldChange. The casts feed array slots to the superclass in its parameter order, so
        // slot numbers and parameter positions must stay aligned.
        super(bindingComponent, root, 8,
                (LinearLayout) bindings[14], (SettingItemView) bindings[5], (SettingItemView) bindings[6], (SettingItemView) bindings[8], (TextView) bindings[11], (SettingItemView) bindings[13], (SettingItemView) bindings[4], (SettingItemView) bindings[3], (LinearLayout) bindings[12], (SettingItemView) bindings[9], (SettingItemView) bindings[1], (SettingItemView) bindings[2], (SettingItemView) bindings[7]);
        MethodTrace.enter(84510);
        // -1L marks everything dirty until invalidateAll, called below, replaces it with 512.
        this.mDirtyFlags = -1L;
        this.mIncludedBinding = bindings[10] != null ? ConstraintTextBinding.bind((View) bindings[10]) : null;
        this.mRootLayout = (LinearLayout) bindings[0];
        // The mapped views have their tags cleared, and setRootTag then records this binding on
        // root.
        this.mRootLayout.setTag(null);
        super.itemAccount.setTag(null);
        super.itemName.setTag(null);
        super.itemEmail.setTag(null);
        super.itemAddress.setTag(null);
        super.itemDate.setTag(null);
        super.itemTime.setTag(null);
        super.itemStatus.setTag(null);
        super.itemNote.setTag(null);
        super.itemExtra.setTag(null);
        setRootTag(root);
        invalidateAll();
        MethodTrace.exit(84510);
    }

    /**
     * Accepts only StateCodes.STATE_THIRD, casting value to InfraredDetectionViewModel, so a value
     * of another type throws ClassCastException. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        MethodTrace.enter(84513);
        boolean variableSet = true;
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((InfraredDetectionViewModel) value);
            variableSet = true;
        } else {
            variableSet = false;
        }
        MethodTrace.exit(84513);
        return variableSet;
    }

    /**
     * Stores the model, sets bit 0x100, notifies listeners of STATE_THIRD, and schedules a rebind.
     * Every mask in executeBindings includes 0x100, so the next pass re-reads all eight fields.
     * With a null model, that pass unregisters the slots, gives text rows null and boolean rows
     * false, and clears itemDate's click action.
     */
    @Override
    public void setViewModel(InfraredDetectionViewModel viewModel) {
        try {
            MethodTrace.enter(84514);
            super.mViewModel = viewModel;
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            notifyPropertyChanged(StateCodes.STATE_THIRD);
            super.requestRebind();
            MethodTrace.exit(84514);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Replaces all pending bits with 512 (0x200). Every mask in executeBindings includes 0x200, so
     * the next pass refreshes every row.
     */
    public void invalidateAll() {
        try {
            MethodTrace.enter(84511);
            synchronized (this) {
                this.mDirtyFlags = 512L;
            }
            requestRebind();
            MethodTrace.exit(84511);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The slot number, assigned by updateRegistration in executeBindings, picks the handler. A
     * true result tells the data-binding framework to schedule a rebind, and unknown slots return
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        MethodTrace.enter(84521);
        switch (localFieldId) {
            case 0:
                boolean zOnChangeNameText = onChangeNameText((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeNameText;
            case 1:
                boolean zOnChangeTitleText = onChangeTitleText((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeTitleText;
            case 2:
                boolean zOnChangeToggleFlag = onChangeToggleFlag((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeToggleFlag;
            case 3:
                boolean zOnChangeCount = onChangeCount((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeCount;
            case 4:
                boolean zOnChangeVisibleFlag = onChangeVisibleFlag((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeVisibleFlag;
            case 5:
                boolean zOnChangeEnabledFlag = onChangeEnabledFlag((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeEnabledFlag;
            case 6:
                boolean zOnChangeIntervalState = onChangeIntervalState((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeIntervalState;
            case 7:
                boolean zOnChangeSubtitleText = onChangeSubtitleText((ObservableField) object, fieldId);
                MethodTrace.exit(84521);
                return zOnChangeSubtitleText;
            default:
                MethodTrace.exit(84521);
                return false;
        }
    }

    /**
     * Slot 0 holds the view model's sensitivity state, so this marks bit 0x01 for it. Only a
     * change reported with StateCodes.STATE_FIRST counts; any other field id returns false without
     * marking.
     */
    public final boolean onChangeNameText(ObservableField<String> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the record-time text; it marks bit 0x02.
     */
    public final boolean onChangeTitleText(ObservableField<String> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the message-push enabled state; it marks bit 0x04.
     */
    public final boolean onChangeToggleFlag(ObservableField<Boolean> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the stay-duration state; it marks bit 0x08.
     */
    public final boolean onChangeCount(ObservableField<Integer> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the people-detection enabled state; it marks bit 0x10.
     */
    public final boolean onChangeVisibleFlag(ObservableField<Boolean> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds the PIR-detection enabled state; it marks bit 0x20.
     */
    public final boolean onChangeEnabledFlag(ObservableField<Boolean> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds the interval state; it marks bit 0x40.
     */
    public final boolean onChangeIntervalState(ObservableField<Integer> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds the message-push plan text; it marks bit 0x80.
     */
    public final boolean onChangeSubtitleText(ObservableField<String> observable, int i) {
        if (i == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and clearing the bits in one locked step means a change that arrives mid-update sets
     * fresh bits for the next pass instead of being lost. Each block runs when its own field bit,
     * 0x100 or 0x200 is set. For example, j = 0x04 after a push-toggle change matches only 772, so
     * only itemDate's switch is refreshed; 768 misses, so its click action stays as it was.
     */
    @Override
    public void executeBindings() {
        long j;
        try {
            MethodTrace.enter(84546);
            synchronized (this) {
                j = this.mDirtyFlags;
                this.mDirtyFlags = 0L;
            }
            InfraredDetectionViewModel infraredViewModel = super.mViewModel;
            boolean zG = false;
            String strString = null;
            boolean zG2;
            boolean zG3;
            String strString3;
            ViewModelHolder holder;
            String str;
            String str2;
            String strString2;
            // Bits 0-7 mark the observed fields, bit 8 (0x100) marks the view model itself.
            if ((1023 & j) != 0) {
                // The holder is only rebuilt when the model changed or a full refresh is pending.
                // A null model leaves holder null, which clears itemDate's click action below.
                if ((j & 768) != 0 && infraredViewModel != null) {
                    ViewModelHolder currentHolder = this.viewModelHolder;
                    if (currentHolder == null) {
                        currentHolder = new ViewModelHolder();
                        this.viewModelHolder = currentHolder;
                    }
                    holder = currentHolder.withViewModel(infraredViewModel);
                } else {
                    holder = null;
                }
                if ((j & 769) != 0) {
                    ObservableField<String> sensitivityState = null;
                    if (infraredViewModel != null) {
                        sensitivityState = infraredViewModel.getSensitivityState();
                    }
                    // updateRegistration points slot 0 at the current model's field, or
                    // unregisters it when given null. That registration is what routes later
                    // changes to onChangeNameText.
                    updateRegistration(0, sensitivityState);
                    str = sensitivityState != null ? sensitivityState.get() : null;
                } else {
                    str = null;
                }
                if ((j & 770) != 0) {
                    ObservableField<String> recordTimeText = infraredViewModel != null ? infraredViewModel.getRecordTimeText() : null;
                    updateRegistration(1, recordTimeText);
                    str2 = recordTimeText != null ? recordTimeText.get() : null;
                } else {
                    str2 = null;
                }
                if ((j & 772) != 0) {
                    ObservableField<Boolean> msgPushEnabledState = infraredViewModel != null ? infraredViewModel.getMsgPushEnabledState() : null;
                    updateRegistration(2, msgPushEnabledState);
                    // safeUnbox turns a null Boolean into false, so a missing model or an empty
                    // field shows as false.
                    zG = ViewDataBinding.safeUnbox(msgPushEnabledState != null ? msgPushEnabledState.get() : null);
                } else {
                    zG = false;
                }
                if ((j & 776) != 0) {
                    ObservableField<Integer> stayDurationState = infraredViewModel != null ? infraredViewModel.getStayDurationState() : null;
                    updateRegistration(3, stayDurationState);
                    Integer stayDuration = stayDurationState != null ? stayDurationState.get() : null;
                    // The stay duration is formatted through numberValueFormat using itemExtra's
                    // resources; the interval below is formatted the same way through itemEmail's
                    // resources.
                    strString2 = super.itemExtra.getResources().getString(StringRes.numberValueFormat, stayDuration);
                } else {
                    strString2 = null;
                }
                if ((j & 784) != 0) {
                    ObservableField<Boolean> peopleEnabledState = infraredViewModel != null ? infraredViewModel.getPeopleEnabledState() : null;
                    updateRegistration(4, peopleEnabledState);
                    zG2 = ViewDataBinding.safeUnbox(peopleEnabledState != null ? peopleEnabledState.get() : null);
                } else {
                    zG2 = false;
                }
                if ((j & 800) != 0) {
                    ObservableField<Boolean> pirDetectionEnabledState = infraredViewModel != null ? infraredViewModel.getPirDetectionEnabledState() : null;
                    updateRegistration(5, pirDetectionEnabledState);
                    zG3 = ViewDataBinding.safeUnbox(pirDetectionEnabledState != null ? pirDetectionEnabledState.get() : null);
                } else {
                    zG3 = false;
                }
                if ((j & 832) != 0) {
                    ObservableField<Integer> intervalState = infraredViewModel != null ? infraredViewModel.getIntervalState() : null;
                    updateRegistration(6, intervalState);
                    Integer interval = intervalState != null ? intervalState.get() : null;
                    strString3 = super.itemEmail.getResources().getString(StringRes.numberValueFormat, interval);
                } else {
                    strString3 = null;
                }
                if ((j & 896) != 0) {
                    ObservableField<String> msgPushPlanState = infraredViewModel != null ? infraredViewModel.getMsgPushPlanState() : null;
                    updateRegistration(7, msgPushPlanState);
                    // strString keeps its initial null when the field is missing, since no else
                    // branch assigns it.
                    if (msgPushPlanState != null) {
                        strString = msgPushPlanState.get();
                    }
                }
            } else {
                // No bits are set, so every value takes its empty default. None of the setters
                // below runs either, because each one checks a mask inside 1023.
                zG2 = false;
                zG3 = false;
                strString3 = null;
                strString = null;
                holder = null;
                str = null;
                str2 = null;
                strString2 = null;
            }
            if ((j & 769) != 0) {
                // The sensitivity text goes to both itemAccount and itemName.
                ViewUtilsKt.setRightText(super.itemAccount, str);
                ViewUtilsKt.setRightText(super.itemName, str);
            }
            if ((j & 832) != 0) {
                ViewUtilsKt.setRightText(super.itemEmail, strString3);
            }
            if ((j & 896) != 0) {
                ViewUtilsKt.setRightText(super.itemAddress, strString);
            }
            if ((j & 772) != 0) {
                ViewUtilsKt.setItemSwitchStatus(super.itemDate, zG);
            }
            if ((768 & j) != 0) {
                // itemDate gets both the message-push switch state and, through ViewModelHolder, a
                // tap action that toggles message push.
                ViewUtilsKt.setItemClickAction(super.itemDate, holder);
            }
            if ((j & 770) != 0) {
                ViewUtilsKt.setRightText(super.itemTime, str2);
            }
            if ((j & 800) != 0) {
                ViewUtilsKt.setItemSwitchStatus(super.itemStatus, zG3);
            }
            if ((j & 784) != 0) {
                ViewUtilsKt.setItemSwitchStatus(super.itemNote, zG2);
            }
            if ((j & 776) != 0) {
                ViewUtilsKt.setRightText(super.itemExtra, strString2);
            }
            MethodTrace.exit(84546);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * True while any dirty bit is set, including right after construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    /**
     * Adapts the view model's toggleMsgPush into a Function0 that setItemClickAction can attach.
     * One instance is cached in viewModelHolder and pointed at the latest model.
     */
    public static class ViewModelHolder implements Function0 {
        public InfraredDetectionViewModel viewModel;

        @Override
        public Object invoke() {
            MethodTrace.enter(84505);
            Unit result = resolve();
            MethodTrace.exit(84505);
            return result;
        }

        /**
         * Calls toggleMsgPush on the stored model and returns null. If no model was stored, the
         * call throws NullPointerException.
         */
        public Unit resolve() {
            MethodTrace.enter(84503);
            this.viewModel.toggleMsgPush();
            MethodTrace.exit(84503);
            return null;
        }

        /**
         * Returns this only for a non-null model, so the result can be passed straight on as a
         * nullable action.
         */
        public ViewModelHolder withViewModel(InfraredDetectionViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
    }
}
