/*
 * Data binding for a dashboard screen that reads twelve observable fields off an
 * OblaVikStatisticViewModel and pushes their values into icons, texts and the hidden state of
 * views. Views come from a 59-slot array built by mapBindings: most go to the RefreshListBinding2
 * base, and nine are kept in fields here. The shared state is the long bit mask mDirtyFlags.
 * setViewModel, initDirtyState and the onChangeViewModel handlers set bits under the object lock,
 * and executeBindings takes and clears the mask, then recomputes and applies only the sections
 * whose bits were set. Setting a view model or invalidating marks every section, so the next pass
 * refills all views.
 */
package ui.binding2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.click.IndexedClickListener;
import res.DrawableIds;
import app.res.StateCodes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.view.ViewUtilsKt;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;

import oblavik.OblaVikStatisticViewModel;

/**
 * Implements the item-click interface so that it can be handed to the IndexedClickListener built
 * in the constructor.
 */
public class DashboardFragmentBinding extends RefreshListBinding2 implements IndexedClickListener.OnItemClickListener {

    /**
     * Maps view ids to slots of the array that mapBindings builds.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Pending-change mask. Bits 0x1 to 0x800 each stand for one observable field, in the same
     * order as registration slots 0 to 11. Bit 0x1000 means a new view model and 0x2000 means a
     * full rebind. Each section of executeBindings tests its own field bit together with 0x1000
     * and 0x2000, e.g. 0x3008 for the battery percent text.
     */
    public long mDirtyFlags;
    /**
     * Attached to iconView only on a full rebind.
     */
    public final View.OnClickListener callback;
    public final LinearLayout linearContainer;

    public final ConstraintLayout rootLayout;
    public final RelativeLayout relativeContainer;
    public final RoundProgressBar progressBar3;
    public final ImageView iconView;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView secondaryText;
    public final TextView temperatureText;

    // The base's views this binding sets, under the names its expressions give them: the battery,
    // charging and discharging icons, the status and percent texts, the input power row.
    private final ImageView batteryIconView = imageView1;
    /**
     * These initializers run right after the base constructor returns, so they copy whatever views
     * the base stored before the constructor body below clears their tags.
     */
    private final ImageView chargingIconView = imageView2;
    private final ImageView selectorImgView = imageView3;
    private final TextView selector = textView3;
    private final TextView percentText4 = textView16;
    private final RelativeLayout inputWattLayout = relativeLayout;

    static {
        MethodTrace.enter(86361);
        // Each entry sends the view with that id to the given slot. The entries cover slots 16 to
        // 58, one per slot, so a new view needs a new slot number and a larger array size in the
        // constructor below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.linearLayout16, 16);
        sViewsWithIds.put(ViewIds.textView17, 17);
        sViewsWithIds.put(ViewIds.linearLayout18, 18);
        sViewsWithIds.put(ViewIds.imageView19, 19);
        sViewsWithIds.put(ViewIds.constraintLayout20, 20);
        sViewsWithIds.put(ViewIds.view21, 21);
        sViewsWithIds.put(ViewIds.progressBar22, 22);
        sViewsWithIds.put(ViewIds.textView23, 23);
        sViewsWithIds.put(ViewIds.constraintLayout24, 24);
        sViewsWithIds.put(ViewIds.textView25, 25);
        sViewsWithIds.put(ViewIds.textView26, 26);
        sViewsWithIds.put(ViewIds.constraintLayout27, 27);
        sViewsWithIds.put(ViewIds.textView28, 28);
        sViewsWithIds.put(ViewIds.textView29, 29);
        sViewsWithIds.put(ViewIds.constraintLayout30, 30);
        sViewsWithIds.put(ViewIds.guideline31, 31);
        sViewsWithIds.put(ViewIds.linearLayout32, 32);
        sViewsWithIds.put(ViewIds.linearLayout33, 33);
        sViewsWithIds.put(ViewIds.textView34, 34);
        sViewsWithIds.put(ViewIds.linearLayout35, 35);
        sViewsWithIds.put(ViewIds.textView36, 36);
        sViewsWithIds.put(ViewIds.linearLayout37, 37);
        sViewsWithIds.put(ViewIds.linearLayout38, 38);
        sViewsWithIds.put(ViewIds.textView39, 39);
        sViewsWithIds.put(ViewIds.constraintLayout40, 40);
        sViewsWithIds.put(ViewIds.textView41, 41);
        sViewsWithIds.put(ViewIds.imageView42, 42);
        sViewsWithIds.put(ViewIds.textView43, 43);
        sViewsWithIds.put(ViewIds.constraintLayout44, 44);
        sViewsWithIds.put(ViewIds.textView45, 45);
        sViewsWithIds.put(ViewIds.imageView46, 46);
        sViewsWithIds.put(ViewIds.imageView47, 47);
        sViewsWithIds.put(ViewIds.linearLayout48, 48);
        sViewsWithIds.put(ViewIds.imageView49, 49);
        sViewsWithIds.put(ViewIds.textView50, 50);
        sViewsWithIds.put(ViewIds.recyclerView51, 51);
        sViewsWithIds.put(ViewIds.constraintLayout52, 52);
        sViewsWithIds.put(ViewIds.textView53, 53);
        sViewsWithIds.put(ViewIds.imageView54, 54);
        sViewsWithIds.put(ViewIds.recyclerView55, 55);
        sViewsWithIds.put(ViewIds.textView56, 56);
        sViewsWithIds.put(ViewIds.textView57, 57);
        sViewsWithIds.put(ViewIds.textView58, 58);
        MethodTrace.exit(86361);
    }

    public DashboardFragmentBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Builds a 59-slot view array, indexes 0 to 58, from the inflated tree; 59 must stay one
        // above the highest slot used.
        this(component, view, mapBindings(component, view, 59, null, sViewsWithIds));
        MethodTrace.enter(86247);
        MethodTrace.exit(86247);
    }

    /**
     * Each slot is cast to the view type expected at that position, so a layout change that alters
     * a view's type throws ClassCastException here.
     */
    public DashboardFragmentBinding(@NonNull DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // The 12 is the number of observable slots, matching registration slots 0 to 11 in
        // executeBindings and the cases in onFieldChange. Slot 0 is the SmartRefreshLayout.
        super(component, view, 12, (LinearLayout) bindings[38], (TextView) bindings[39], (TextView) bindings[58], (LinearLayout) bindings[16],
                (ImageView) bindings[3], (TextView) bindings[2], (ImageView) bindings[4], (TextView) bindings[28], (ImageView) bindings[5],
                (TextView) bindings[29], (TextView) bindings[26], (ProgressBar) bindings[22], (ConstraintLayout) bindings[20], (View) bindings[21],
                (ConstraintLayout) bindings[27], (TextView) bindings[57], (LinearLayout) bindings[37], (LinearLayout) bindings[33],
                (ConstraintLayout) bindings[30], (LinearLayout) bindings[35], (LinearLayout) bindings[32], (TextView) bindings[17],
                (TextView) bindings[34], (ImageView) bindings[47], (ConstraintLayout) bindings[44], (ImageView) bindings[49],
                (LinearLayout) bindings[48], (TextView) bindings[50], (ImageView) bindings[46], (RecyclerView) bindings[51], (TextView) bindings[45],
                (ImageView) bindings[42], (ConstraintLayout) bindings[40], (TextView) bindings[41], (TextView) bindings[43], (ImageView) bindings[19],
                (LinearLayout) bindings[18], (RelativeLayout) bindings[15], (TextView) bindings[36], (TextView) bindings[25], (TextView) bindings[1],
                (ConstraintLayout) bindings[24], (TextView) bindings[23], (SmartRefreshLayout) bindings[0], (ConstraintLayout) bindings[52],
                (ImageView) bindings[54], (RecyclerView) bindings[55], (TextView) bindings[53], (TextView) bindings[56], (Guideline) bindings[31]);
        MethodTrace.enter(86261);
        // Briefly all ones; initDirtyState at the end narrows the mask to 0x2000, which still
        // selects every section of executeBindings.
        mDirtyFlags = -1L;
        rootLayout = (ConstraintLayout) bindings[10];
        // Each bound view's tag is cleared once the view is held in a field.
        rootLayout.setTag(null);
        relativeContainer = (RelativeLayout) bindings[11];
        relativeContainer.setTag(null);
        progressBar3 = (RoundProgressBar) bindings[12];
        progressBar3.setTag(null);
        linearContainer = (LinearLayout) bindings[13];
        linearContainer.setTag(null);
        iconView = (ImageView) bindings[14];
        iconView.setTag(null);
        valueText = (TextView) bindings[6];
        valueText.setTag(null);
        unitText = (TextView) bindings[7];
        unitText.setTag(null);
        secondaryText = (TextView) bindings[8];
        secondaryText.setTag(null);
        temperatureText = (TextView) bindings[9];
        temperatureText.setTag(null);
        // The aliased base views are cleared the same way, which relies on the field initializers
        // having already run.
        batteryIconView.setTag(null);
        selector.setTag(null);
        chargingIconView.setTag(null);
        selectorImgView.setTag(null);
        inputWattLayout.setTag(null);
        percentText4.setTag(null);
        refreshLayout.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(view);
        // Assigned before initDirtyState requests the first rebind, whose 0x2000 bit attaches it
        // to iconView.
        callback = new IndexedClickListener(this, 1);
        initDirtyState();
        MethodTrace.exit(86261);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        MethodTrace.enter(86266);
        boolean handled = true;
        // Only StateCodes.STATE_THIRD is accepted, and its value must be an
        // OblaVikStatisticViewModel or null, or the cast throws. Any other id returns false so the
        // caller knows the value was not applied.
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((OblaVikStatisticViewModel) value);
        }
        else {
            handled = false;
        }
        MethodTrace.exit(86266);
        return handled;
    }

    @Override
    public void setViewModel(@Nullable OblaVikStatisticViewModel input) {
        MethodTrace.enter(86269);
        // Bit 0x1000 makes every section of executeBindings re-read the new model, which also
        // moves each observable registration to the new model's fields. With a null model every
        // field reads as absent, e.g. the battery flag unboxes to false and rootLayout gets the
        // hidden flag.
        this.mViewModel = input;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(StateCodes.STATE_THIRD);
        super.requestRebind();
        MethodTrace.exit(86269);
    }

    public void initDirtyState() {
        MethodTrace.enter(86262);
        synchronized (this) {
            // Assigns rather than ORs, because 0x2000 alone already selects every section plus the
            // click-listener attach.
            mDirtyFlags = 8192L;
        }
        requestRebind();
        MethodTrace.exit(86262);
    }

    @Override
    public boolean onFieldChange(int sourceId, @Nullable Object target, int value) {
        MethodTrace.enter(86274);
        boolean changed;
        // sourceId is the slot passed to updateRegistration in executeBindings, so each case must
        // stay aligned with that slot. The handler names do not match the getters, e.g. slot 0
        // holds getFourCellFlag and is handled by onChangeViewModelVisible.
        switch (sourceId) {
            case 0: {
                changed = onChangeViewModelVisible((ObservableField<Boolean>) target, value);
                break;
            }
            case 1: {
                changed = onChangeViewModelSelected((ObservableField<Boolean>) target, value);
                break;
            }
            case 2: {
                changed = onChangeViewModelLoading((ObservableField<Boolean>) target, value);
                break;
            }
            case 3: {
                changed = onChangeViewModelTemperature((ObservableField<Integer>) target, value);
                break;
            }
            case 4: {
                changed = onChangeViewModelTitle((ObservableField<String>) target, value);
                break;
            }
            case 5: {
                changed = onChangeViewModelPowerValue((ObservableField<Float>) target, value);
                break;
            }
            case 6: {
                changed = onChangeViewModelProgress((ObservableField<Float>) target, value);
                break;
            }
            case 7: {
                changed = onChangeViewModelEnabled((ObservableField<Boolean>) target, value);
                break;
            }
            case 8: {
                changed = onChangeViewModelSelectedTab((ObservableField<Integer>) target, value);
                break;
            }
            case 9: {
                changed = onChangeViewModelExpanded((ObservableField<Boolean>) target, value);
                break;
            }
            case 10: {
                changed = onChangeViewModelChecked((ObservableField<Boolean>) target, value);
                break;
            }
            case 11: {
                changed = onChangeViewModelStatusText((ObservableField<String>) target, value);
                break;
            }
            default: {
                changed = false;
            }
        }
        MethodTrace.exit(86274);
        return changed;
    }

    /**
     * Slot 0, fed by getFourCellFlag, picks the drawable on batteryIconView. A change counts only
     * when its field id equals StateCodes.STATE_FIRST; true then tells the caller a rebind is
     * needed, and any other id leaves the mask untouched.
     */
    public final boolean onChangeViewModelVisible(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, fed by getBatteryFlag, drives the hidden flag of rootLayout and relativeContainer.
     */
    public final boolean onChangeViewModelSelected(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, fed by getChargingFlag, picks the drawable on chargingIconView.
     */
    public final boolean onChangeViewModelLoading(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x04L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, fed by getBatteryPercent, drives the text of temperatureText.
     */
    public final boolean onChangeViewModelTemperature(ObservableField<Integer> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x08L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, fed by getHintText, drives the text of valueText.
     */
    public final boolean onChangeViewModelTitle(ObservableField<String> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, fed by getInputWatt, drives the text of unitText.
     */
    public final boolean onChangeViewModelPowerValue(ObservableField<Float> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, fed by getOutputWatt, drives the text of secondaryText.
     */
    public final boolean onChangeViewModelProgress(ObservableField<Float> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, fed by getShowInputWatt, drives the hidden flag of inputWattLayout.
     */
    public final boolean onChangeViewModelEnabled(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, fed by getSelectedTab, picks the label shown in selector.
     */
    public final boolean onChangeViewModelSelectedTab(ObservableField<Integer> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9, fed by getStatusFlag, drives the hidden flags of progressBar3 and linearContainer.
     */
    public final boolean onChangeViewModelExpanded(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10, fed by getDischargingFlag, picks the drawable on selectorImgView.
     */
    public final boolean onChangeViewModelChecked(ObservableField<Boolean> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, fed by getPercentText, drives the text of percentText4.
     */
    public final boolean onChangeViewModelStatusText(ObservableField<String> viewModel, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        MethodTrace.enter(86351);
        Integer temperatureValue = null;
        String iconSolarText = null;
        String statusText = null;
        String OutputWattText = null;
        String InputWattText = null;
        String percentText = null;
        Drawable chargingIcon = null;
        Drawable dischargingIcon = null;
        Drawable batteryIcon = null;
        boolean mutedStatus = false;
        boolean invertCharging = false;
        boolean invertSelected = false;
        boolean inputWattEnabled = false;
        boolean invertStatus = false;

        long dirty;
        // Copying and zeroing the mask in one locked step means a change arriving mid-pass sets a
        // fresh bit and is picked up by a later pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Read once so every section of this pass works from the same model.
        OblaVikStatisticViewModel viewModelObj = mViewModel;

        // 0x3fff covers the twelve field bits plus 0x1000 and 0x2000. If none of them is set, no
        // getter runs and every later section is skipped as well, since each later mask lies
        // inside this one or is only set in here.
        if ((dirty & 0x3fffL) != 0) {

            if ((dirty & 0x3001L) != 0) {
                ObservableField<Boolean> fourCellFlag = (viewModelObj != null) ? viewModelObj.getFourCellFlag() : null;
                // Registering slot 0 makes later changes of this field arrive as onFieldChange(0,
                // ...); a null field drops the listener.
                updateRegistration(0, fourCellFlag);
                // safeUnbox turns an absent field or a null value into false.
                boolean selected = ViewDataBinding.safeUnbox(fourCellFlag != null ? (Boolean) fourCellFlag.get() : null);
                if ((dirty & 0x3001L) != 0) {
                    if (selected) {
                        dirty |= 0x00200000L;
                    }
                    else {
                        dirty |= 0x00100000L;
                    }
                }

                // Example: a true flag picks DrawableIds.iconOn, while false or absent picks
                // iconOff. The drawable is loaded with the target view's context.
                int res = selected ? DrawableIds.iconOn : DrawableIds.iconOff;
                batteryIcon = AppCompatResources.getDrawable(batteryIconView.getContext(), res);
            }
            if ((dirty & 0x3002L) != 0) {
                ObservableField<Boolean> batteryFlag = (viewModelObj != null) ? viewModelObj.getBatteryFlag() : null;
                updateRegistration(1, batteryFlag);
                boolean selected2 = ViewDataBinding.safeUnbox(batteryFlag != null ? (Boolean) batteryFlag.get() : null);
                // True when the battery flag is false or absent, and then passed as the hidden
                // flag of the two containers.
                invertSelected = ViewDataBinding.safeUnbox(!selected2);
            }
            if ((dirty & 0x3004L) != 0) {
                ObservableField<Boolean> chargingFlag = (viewModelObj != null) ? viewModelObj.getChargingFlag() : null;
                updateRegistration(2, chargingFlag);
                boolean charging = ViewDataBinding.safeUnbox(chargingFlag != null ? (Boolean) chargingFlag.get() : null);
                if ((dirty & 0x3004L) != 0) {
                    if (charging) {
                        dirty |= 0x00800000L;
                    }
                    else {
                        dirty |= 0x00400000L;
                    }
                }
                // Same choice as for the battery icon, driven by the charging flag.
                int res = charging ? DrawableIds.iconOn : DrawableIds.iconOff;
                chargingIcon = AppCompatResources.getDrawable(chargingIconView.getContext(), res);
            }
            if ((dirty & 0x3008L) != 0) {
                ObservableField<Integer> batteryValue = (viewModelObj != null) ? viewModelObj.getBatteryPercent() : null;
                updateRegistration(3, batteryValue);
                temperatureValue = batteryValue != null ? (Integer) batteryValue.get() : null;
                // Compared after unboxing, so a null value becomes 0 and takes the not-missing
                // branch.
                invertCharging = ViewDataBinding.safeUnbox(temperatureValue) == Integer.MIN_VALUE;
                // The local bit 0x20000 or 0x10000 records the branch taken; 0x10000 alone decides
                // below whether the unit string is built.
                if ((dirty & 0x3008L) != 0) {
                    if (invertCharging) {
                        dirty |= 0x00020000L;
                    }
                    else {
                        dirty |= 0x00010000L;
                    }
                }
            }
            if ((dirty & 0x3010L) != 0) {
                ObservableField<String> titleText = (viewModelObj != null) ? viewModelObj.getHintText() : null;
                updateRegistration(4, titleText);
                iconSolarText = titleText != null ? (String) titleText.get() : null;
            }

            if ((dirty & 0x3020L) != 0) {
                ObservableField<Float> inputValue = (viewModelObj != null) ? viewModelObj.getInputWatt() : null;
                updateRegistration(5, inputValue);
                // Example: 12.34f formats as 12.3 and becomes 12.3W. %.1f rounds half-up to one
                // decimal and uses the default locale's decimal separator.
                InputWattText = String.format("%.1f", inputValue != null ? (Float) inputValue.get() : null) + "W";
            }
            if ((dirty & 0x3040L) != 0) {
                ObservableField<Float> outputValue = (viewModelObj != null) ? viewModelObj.getOutputWatt() : null;
                updateRegistration(6, outputValue);
                OutputWattText = String.format("%.1f", outputValue != null ? (Float) outputValue.get() : null) + "W";
            }

            if ((dirty & 0x3080L) != 0) {
                ObservableField<Boolean> selectedFlag = (viewModelObj != null) ? viewModelObj.getShowInputWatt() : null;
                updateRegistration(7, selectedFlag);
                boolean selected3 = ViewDataBinding.safeUnbox(selectedFlag != null ? (Boolean) selectedFlag.get() : null);
                // True when showing input watts is off or absent, and then passed as the hidden
                // flag of inputWattLayout.
                inputWattEnabled = ViewDataBinding.safeUnbox(!selected3);
            }

            if ((dirty & 0x3100L) != 0) {
                ObservableField<Integer> selectedTab = (viewModelObj != null) ? viewModelObj.getSelectedTab() : null;
                updateRegistration(8, selectedTab);
                // An absent tab unboxes to 0, so only exactly 1 selects tabOneLabel; 0, 2 or null
                // all show tabOtherLabel.
                int selectedTabNum = ViewDataBinding.safeUnbox(selectedTab != null ? (Integer) selectedTab.get() : null);
                boolean firstTab = selectedTabNum == 1;
                if ((dirty & 0x3100L) != 0) {
                    if (firstTab) {
                        dirty |= 0x00008000L;
                    }
                    else {
                        dirty |= 0x00004000L;
                    }
                }
                // Resources are taken from the view that will show the label.
                Resources rs = selector.getResources();

                statusText = rs.getString(firstTab ? StringRes.tabOneLabel : StringRes.tabOtherLabel);
            }

            if ((dirty & 0x3200L) != 0) {
                ObservableField<Boolean> statusFlag = (viewModelObj != null) ? viewModelObj.getStatusFlag() : null;
                updateRegistration(9, statusFlag);
                mutedStatus = ViewDataBinding.safeUnbox(statusFlag != null ? (Boolean) statusFlag.get() : null);
                // The two booleans are opposites, so exactly one of progressBar3 and
                // linearContainer gets a true hidden flag.
                invertStatus = ViewDataBinding.safeUnbox(!mutedStatus);
            }

            if ((dirty & 0x3400L) != 0) {
                ObservableField<Boolean> dischargingFlag = (viewModelObj != null) ? viewModelObj.getDischargingFlag() : null;
                updateRegistration(10, dischargingFlag);
                boolean selected4 = ViewDataBinding.safeUnbox(dischargingFlag != null ? (Boolean) dischargingFlag.get() : null);
                if ((dirty & 0x3400L) != 0) {
                    if (selected4) {
                        dirty |= 0x00080000L;
                    }
                    else {
                        dirty |= 0x00040000L;
                    }
                }

                // Same choice as the other icons, driven by the discharging flag and shown on
                // selectorImgView.
                int res = selected4 ? DrawableIds.iconOn : DrawableIds.iconOff;
                dischargingIcon = AppCompatResources.getDrawable(selectorImgView.getContext(), res);
            }
            if ((dirty & 0x3800L) != 0) {
                ObservableField<String> percentValue = (viewModelObj != null) ? viewModelObj.getPercentText() : null;
                updateRegistration(11, percentValue);
                percentText = percentValue != null ? (String) percentValue.get() : null;
            }
        }

        String temperatureWithUnit = null;
        // Built only when the 0x10000 branch bit was set in this pass. For example, 25 gives 25℃,
        // using the degree Celsius sign.
        if ((dirty & 0x00010000L) != 0) {
            temperatureWithUnit = temperatureValue + "\u2103";
        }

        // Integer.MIN_VALUE marks a missing reading and shows a placeholder text instead
        String temperatureText2 = null;
        // Uses the same mask as the battery percent section, so temperatureText2 is filled exactly
        // when that section ran.
        if ((dirty & 0x3008L) != 0) {
            if (invertCharging) {
                temperatureText2 = temperatureText.getResources().getString(StringRes.temperatureEmpty);
            }
            else {
                temperatureText2 = temperatureWithUnit;
            }
        }

        // From here on, views are touched only for sections whose bits were set, so unchanged
        // views keep what they show.
        if ((dirty & 0x3002L) != 0) {
            ViewUtilsKt.setViewHidden(rootLayout, invertSelected);
            ViewUtilsKt.setViewHidden(relativeContainer, invertSelected);
        }
        if ((dirty & 0x3200L) != 0) {
            ViewUtilsKt.setViewHidden(progressBar3, mutedStatus);
            ViewUtilsKt.setViewHidden(linearContainer, invertStatus);
        }
        // Only on a full rebind: the listener is not set again when just the view model changes.
        if ((dirty & 0x00002000L) != 0) {
            iconView.setOnClickListener(callback);
        }
        if ((dirty & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(valueText, iconSolarText);
        }
        if ((dirty & 0x3020L) != 0) {
            TextViewBindingAdapter.setText(unitText, InputWattText);
        }
        if ((dirty & 0x3040L) != 0) {
            TextViewBindingAdapter.setText(secondaryText, OutputWattText);
        }
        if ((dirty & 0x3008L) != 0) {
            TextViewBindingAdapter.setText(temperatureText, temperatureText2);
        }
        if ((dirty & 0x3001L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(batteryIconView, batteryIcon);
        }
        if ((dirty & 0x3100L) != 0) {

            TextViewBindingAdapter.setText(selector, statusText);
        }
        if ((dirty & 0x3004L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(chargingIconView, chargingIcon);
        }
        if ((dirty & 0x3400L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(selectorImgView, dischargingIcon);
        }
        // Passes true as the hidden flag when the show-input-watt field is false or absent.
        if ((dirty & 0x3080L) != 0) {
            ViewUtilsKt.setViewHidden(inputWattLayout, inputWattEnabled);
        }
        if ((dirty & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(percentText4, percentText);
        }
        MethodTrace.exit(86351);
    }

    @Override
    public final void onItemClick(int sourceId, View clickedView) {
        MethodTrace.enter(86354);
        OblaVikStatisticViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.clearState();
        }
        MethodTrace.exit(86354);
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still waiting for executeBindings, e.g. 0x2000 right after
        // construction.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Same as the constructor's last step: resets the mask to 0x2000 and requests a rebind, so
        // every view is refreshed and the click listener is attached again.
        initDirtyState();
    }
}
