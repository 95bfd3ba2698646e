/*
 * Binds a power statistics view model to a refreshable page: eight observable fields of the model
 * drive the text, enabled state and visibility of views held by the base page binding and by this
 * class. A field change sets one bit in mDirtyFlags through onFieldChange, setViewModel sets a
 * model bit, and invalidateAll sets a full-refresh bit. executeBindings then takes and clears
 * those bits under the lock, re-reads only the fields the bits reach, and updates only the views
 * whose inputs changed. The clear button sends clicks through an indexed listener back to
 * onItemClick, which asks the model to clear its state.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.click.IndexedClickListener;
import app.res.StateCodes;
import app.res.StringRes;
import app.res.ViewIds;
import app.view.ViewUtilsKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import oblavik.OblaVikStatisticViewModel;
import tracelog.MethodTrace;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PowerDetailBinding extends RefreshPageBinding implements IndexedClickListener.OnItemClickListener {
    /**
     * Maps the ids of views that have no binding expression to their slots (12 to 30) in the array
     * that mapBindings builds; the constructor clears the tags of the twelve views in slots 0 to
     * 11.
     */
    public static final SparseIntArray sViewsWithIds;
    // Bit set of the bindings that still have to be evaluated
    public long mDirtyFlags;
    /**
     * Views from slots 1, 10, 6, 7, 8 and 9 that the base does not hold: executeBindings sets
     * stateLayout's enabled state, shows or hides the next four, and gives clearButton its click
     * listener.
     */
    public final LinearLayout stateLayout;
    public final ConstraintLayout inputLayout;
    public final ConstraintLayout batteryLayout;
    public final RoundProgressBar progressView;
    public final LinearLayout statusLayout;
    public final ImageView clearButton;
    /**
     * Created once in the constructor with source id 1; executeBindings attaches it to clearButton
     * only when the full-refresh bit 512 is set.
     */
    public final View.OnClickListener clickCallback;

    // The base's views this binding sets, under the names its expressions give them: the power
    // icon, the percent (title) and power texts, the hint.
    private final ImageView powerIcon = iconView;
    /**
     * These copies are taken when the field initializers run, just after the base constructor
     * returns and before the constructor body below clears their tags.
     */
    private final TextView titleView = primaryText;
    private final TextView powerView = statusText;
    private final TextView hintView = hintText;

    static {
        // Fills the id table once, when the class is loaded, so it is ready before either
        // constructor passes it to mapBindings.
        MethodTrace.enter(84279);
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.icon_grid, 12);
        sparseIntArray.put(ViewIds.header_space, 13);
        sparseIntArray.put(ViewIds.progress_layout, 14);
        sparseIntArray.put(ViewIds.progress_bar, 15);
        sparseIntArray.put(ViewIds.progress_text, 16);
        sparseIntArray.put(ViewIds.progress_hint, 17);
        sparseIntArray.put(ViewIds.info_layout, 18);
        sparseIntArray.put(ViewIds.info_text, 19);
        sparseIntArray.put(ViewIds.info_icon, 20);
        sparseIntArray.put(ViewIds.middle_space, 21);
        sparseIntArray.put(ViewIds.detail_layout, 22);
        sparseIntArray.put(ViewIds.detail_guideline, 23);
        sparseIntArray.put(ViewIds.detail_inner_layout, 24);
        sparseIntArray.put(ViewIds.detail_label, 25);
        sparseIntArray.put(ViewIds.detail_value_layout, 26);
        sparseIntArray.put(ViewIds.detail_value, 27);
        sparseIntArray.put(ViewIds.bottom_space, 28);
        sparseIntArray.put(ViewIds.bottom_text, 29);
        sparseIntArray.put(ViewIds.info_value, 30);
        MethodTrace.exit(84279);
    }

    public PowerDetailBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the inflated tree and returns an array of 31 slots, some of which may
        // be null; the three-argument constructor does all the field setup, so this body only
        // traces.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 31, null, sViewsWithIds));
        MethodTrace.enter(84224);
        MethodTrace.exit(84224);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        MethodTrace.enter(84234);
        synchronized (this) {
            // Assigns instead of ORing, so only bit 512 is set, and it also replaces the -1 the
            // constructor stored; every mask in executeBindings contains 512, so the next pass
            // re-reads all eight fields and refreshes every view, including the click listener.
            this.mDirtyFlags = 512L;
        }
        requestRebind();
        MethodTrace.exit(84234);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        MethodTrace.enter(84235);
        // Only the view model variable id is handled; any other id returns false, telling the
        // caller this layout has no such variable.
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((OblaVikStatisticViewModel) variable);
            MethodTrace.exit(84235);
            return true;
        }
        MethodTrace.exit(84235);
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        MethodTrace.enter(84243);
        // localFieldId is the slot under which executeBindings registered the field through
        // updateRegistration: 0 input wattage, 1 show-input flag, 2 power-enabled flag, 3 loading
        // flag, 4 status flag, 5 battery flag, 6 percent text, 7 hint text. Returning true lets
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                boolean onChangeWattage = onChangeWattage((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeWattage;
            case 1:
                boolean onChangeFlagB = onChangeFlagB((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagB;
            case 2:
                boolean onChangeFlagC = onChangeFlagC((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagC;
            case 3:
                boolean onChangeFlagF = onChangeFlagF((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagF;
            case 4:
                boolean onChangeFlagE = onChangeFlagE((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagE;
            case 5:
                boolean onChangeFlagD = onChangeFlagD((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagD;
            case 6:
                boolean onChangeTitleText = onChangeTitleText((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeTitleText;
            case 7:
                boolean onChangeFlagA = onChangeFlagA((ObservableField) object, fieldId);
                MethodTrace.exit(84243);
                return onChangeFlagA;
            // executeBindings registers only slots 0 to 7, so any other slot is ignored.
            default:
                MethodTrace.exit(84243);
                return false;
        }
    }

    @Override // ui.binding2.RefreshPageBinding
    public void setViewModel(OblaVikStatisticViewModel oblaVikStatisticViewModel) {
        MethodTrace.enter(84236);
        this.mViewModel = oblaVikStatisticViewModel;
        synchronized (this) {
            // Bit 256 is in every mask of executeBindings, so the next pass fetches and
            // re-registers all eight fields from the new model; a null model leaves every field
            // null, which unboxes to false or 0 or gives null text.
            this.mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(StateCodes.STATE_THIRD);
        super.requestRebind();
        MethodTrace.exit(84236);
    }

    /**
     * Sets bit 128, which only the hint-text mask 896 tests; a notice for any property id other
     * than STATE_FIRST changes nothing and returns false.
     */
    public final boolean onChangeFlagA(ObservableField<String> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 64, which only mask 832 tests, so only the title text is refreshed.
     */
    public final boolean onChangeTitleText(ObservableField<String> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 2, which masks 778 and 810 test: the input layout's visibility and the state
     * layout's enabled state.
     */
    public final boolean onChangeFlagB(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 1, which only mask 769 tests, so only the power text is recomputed.
     */
    public final boolean onChangeWattage(ObservableField<Float> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 4, which only mask 772 tests: the power icon's enabled state.
     */
    public final boolean onChangeFlagC(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 32, which masks 808 and 810 test: the battery layout's visibility and the state
     * layout's enabled state.
     */
    public final boolean onChangeFlagD(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 16, which only mask 784 tests: the visibility of the progress view and the status
     * layout.
     */
    public final boolean onChangeFlagE(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 8, which masks 776, 778, 808 and 810 all test, so a loading change can refresh the
     * content, input, battery and state layouts.
     */
    public final boolean onChangeFlagF(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == StateCodes.STATE_FIRST) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    public PowerDetailBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 8 is the number of observable field slots that onFieldChange serves. The casts must
        // follow the base constructor's parameter order. Slot 12 is the root of an included layout
        // and is bound only when present, so the base gets null when it is absent.
        super(dataBindingComponent, view, 8, (ConstraintLayout) bindings[11], (ImageView) bindings[20], (ConstraintLayout) bindings[18], (TextView) bindings[19], (TextView) bindings[30], (ImageView) bindings[4], (TextView) bindings[25], (TextView) bindings[3], (ConstraintLayout) bindings[22], (ConstraintLayout) bindings[24], (RelativeLayout) bindings[26], (TextView) bindings[27], (TextView) bindings[5], (Guideline) bindings[23], bindings[12] != null ? IconGridBinding.bind((View) bindings[12]) : null, (Space) bindings[13], (Space) bindings[21], (Space) bindings[28], (TextView) bindings[29], (RelativeLayout) bindings[14], (ProgressBar) bindings[15], (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[2], (SmartRefreshLayout) bindings[0]);
        MethodTrace.enter(84231);
        // -1 sets every bit, but invalidateAll at the end of this constructor replaces it with
        // 512.
        this.mDirtyFlags = -1L;
        // The twelve views in slots 0 to 11 have their tags cleared here and below, the base's
        // views included, once mapping has found them.
        this.contentLayout.setTag(null);
        this.powerIcon.setTag(null);
        this.titleView.setTag(null);
        this.powerView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.stateLayout = linearLayout;
        linearLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[10];
        this.inputLayout = constraintLayout;
        constraintLayout.setTag(null);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[6];
        this.batteryLayout = constraintLayout2;
        constraintLayout2.setTag(null);
        RoundProgressBar roundProgressBar = (RoundProgressBar) bindings[7];
        this.progressView = roundProgressBar;
        roundProgressBar.setTag(null);
        LinearLayout linearLayout2 = (LinearLayout) bindings[8];
        this.statusLayout = linearLayout2;
        linearLayout2.setTag(null);
        ImageView imageView = (ImageView) bindings[9];
        this.clearButton = imageView;
        imageView.setTag(null);
        this.hintView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(view);
        // Source id 1 comes back to onItemClick, which does not read it.
        this.clickCallback = new IndexedClickListener(this, 1);
        // Runs last so that the first binding pass is requested only after every view field and
        // the click callback are assigned.
        invalidateAll();
        MethodTrace.exit(84231);
    }

    @Override // app.click.IndexedClickListener.OnItemClickListener
    public final void onItemClick(int sourceId, View view) {
        MethodTrace.enter(84277);
        // The model is read once into a local, so with no model set a click does nothing; the
        // source id and view are not used.
        OblaVikStatisticViewModel oblaVikStatisticViewModel = this.mViewModel;
        int hasViewModel = oblaVikStatisticViewModel != null ? 1 : 0;
        if (hasViewModel != 0) {
            oblaVikStatisticViewModel.clearState();
        }
        MethodTrace.exit(84277);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        MethodTrace.enter(84274);
        long dirtyFlags;
        // Taking the bits and zeroing them under one lock means a field change arriving during
        // this pass sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, outside the lock; each getter below is skipped when the model is null, which
        // leaves that field null.
        OblaVikStatisticViewModel oblaVikStatisticViewModel = this.mViewModel;
        boolean showInputWatt;
        ObservableField<Boolean> batteryFlagField;
        boolean powerEnabled;
        String titleText;
        ObservableField<Boolean> loadingFlagField;
        Float inputWatt;
        boolean statusFlag;
        boolean notStatusFlag;
        boolean inputWattMissing;
        Boolean loadingFlag;
        Boolean batteryFlag;
        boolean batteryFlagValue;
        boolean loadingFlagValue;
        String hintText;
        // 1023 covers bits 1 through 512, that is the eight field bits plus the model and
        // full-refresh bits; when none of them is set, every value takes its default in the final
        // else branch.
        if ((dirtyFlags & 1023) != 0) {
            // 769 is 512 + 256 + 1: the full-refresh, model and wattage bits.
            long wattFlags = dirtyFlags & 769;
            if (wattFlags != 0) {
                ObservableField<Float> inputWattField;
                if (oblaVikStatisticViewModel != null) {
                    inputWattField = oblaVikStatisticViewModel.getInputWatt();
                } else {
                    inputWattField = null;
                }
                // Registers the wattage field in slot 0 so that its changes reach onFieldChange;
                // with a null model, null is registered in the slot instead.
                updateRegistration(0, inputWattField);
                if (inputWattField != null) {
                    inputWatt = inputWattField.get();
                } else {
                    inputWatt = null;
                }
                // A null wattage unboxes to 0, so it counts as present and shows as 0.0W; only a
                // value equal to Float.MIN_VALUE selects the unavailable text.
                inputWattMissing = ViewDataBinding.safeUnbox(inputWatt) == Float.MIN_VALUE;
                if (wattFlags != 0) {
                    if (inputWattMissing) {
                        // Bit 524288 records a missing value and 262144 a present one; only 262144
                        // lets the watt text be formatted below.
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }
            } else {
                inputWattMissing = false;
                inputWatt = null;
            }
            // 810 is 512 + 256 + 32 + 8 + 2. The show-input flag is read not only for the input
            // layout (778) but also when the battery or loading bit changes, because the state
            // layout depends on it too.
            if ((dirtyFlags & 810) != 0) {
                ObservableField<Boolean> showInputWattField;
                if (oblaVikStatisticViewModel != null) {
                    showInputWattField = oblaVikStatisticViewModel.getShowInputWatt();
                } else {
                    showInputWattField = null;
                }
                updateRegistration(1, showInputWattField);
                showInputWatt = ViewDataBinding.safeUnbox(showInputWattField != null ? showInputWattField.get() : null);
                if ((dirtyFlags & 778) != 0) {
                    // Bit 8192 (flag true) later makes the pass read the loading flag for the
                    // input layout.
                    if (showInputWatt) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if ((dirtyFlags & 810) != 0) {
                    // Bit 16384 (flag false) later makes the pass read the battery flag, since the
                    // state layout then depends on it.
                    if (showInputWatt) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
            } else {
                showInputWatt = false;
            }
            // 772 is 512 + 256 + 4.
            if ((dirtyFlags & 772) != 0) {
                ObservableField<Boolean> powerEnabledField;
                if (oblaVikStatisticViewModel != null) {
                    powerEnabledField = oblaVikStatisticViewModel.getPowerEnabled();
                } else {
                    powerEnabledField = null;
                }
                updateRegistration(2, powerEnabledField);
                powerEnabled = ViewDataBinding.safeUnbox(powerEnabledField != null ? powerEnabledField.get() : null);
            } else {
                powerEnabled = false;
            }
            // 776 is 512 + 256 + 8. The field and its raw value are kept so that the later
            // re-reads can fall back on them.
            if ((dirtyFlags & 776) != 0) {
                if (oblaVikStatisticViewModel != null) {
                    loadingFlagField = oblaVikStatisticViewModel.getLoadingFlag();
                } else {
                    loadingFlagField = null;
                }
                updateRegistration(3, loadingFlagField);
                if (loadingFlagField != null) {
                    loadingFlag = loadingFlagField.get();
                } else {
                    loadingFlag = null;
                }
                loadingFlagValue = ViewDataBinding.safeUnbox(loadingFlag);
            } else {
                loadingFlagField = null;
                loadingFlag = null;
                loadingFlagValue = false;
            }
            // 784 is 512 + 256 + 16. notStatusFlag is the complement, so exactly one of the
            // progress view and the status layout is shown.
            if ((dirtyFlags & 784) != 0) {
                ObservableField<Boolean> statusFlagField;
                if (oblaVikStatisticViewModel != null) {
                    statusFlagField = oblaVikStatisticViewModel.getStatusFlag();
                } else {
                    statusFlagField = null;
                }
                updateRegistration(4, statusFlagField);
                statusFlag = ViewDataBinding.safeUnbox(statusFlagField != null ? statusFlagField.get() : null);
                notStatusFlag = ViewDataBinding.safeUnbox(!statusFlag);
            } else {
                statusFlag = false;
                notStatusFlag = false;
            }
            // 808 is 512 + 256 + 32 + 8.
            long batteryFlags = dirtyFlags & 808;
            if (batteryFlags != 0) {
                if (oblaVikStatisticViewModel != null) {
                    batteryFlagField = oblaVikStatisticViewModel.getBatteryFlag();
                } else {
                    batteryFlagField = null;
                }
                updateRegistration(5, batteryFlagField);
                if (batteryFlagField != null) {
                    batteryFlag = batteryFlagField.get();
                } else {
                    batteryFlag = null;
                }
                batteryFlagValue = ViewDataBinding.safeUnbox(batteryFlag);
                if (batteryFlags != 0) {
                    // 2048 marks a true battery flag and 1024 a false one; 2048 later selects the
                    // loading check for the battery layout.
                    if (batteryFlagValue) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            } else {
                batteryFlagField = null;
                batteryFlag = null;
                batteryFlagValue = false;
            }
            // 832 is 512 + 256 + 64.
            if ((dirtyFlags & 832) != 0) {
                ObservableField<String> titleTextField;
                if (oblaVikStatisticViewModel != null) {
                    titleTextField = oblaVikStatisticViewModel.getPercentText();
                } else {
                    titleTextField = null;
                }
                updateRegistration(6, titleTextField);
                if (titleTextField != null) {
                    titleText = titleTextField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            // 896 is 512 + 256 + 128.
            if ((dirtyFlags & 896) != 0) {
                ObservableField<String> hintTextField;
                if (oblaVikStatisticViewModel != null) {
                    hintTextField = oblaVikStatisticViewModel.getHintText();
                } else {
                    hintTextField = null;
                }
                updateRegistration(7, hintTextField);
                if (hintTextField != null) {
                    hintText = hintTextField.get();
                } else {
                    hintText = null;
                }
            } else {
                hintText = null;
            }
        } else {
            hintText = null;
            showInputWatt = false;
            batteryFlagField = null;
            powerEnabled = false;
            titleText = null;
            loadingFlagField = null;
            inputWatt = null;
            statusFlag = false;
            notStatusFlag = false;
            inputWattMissing = false;
            loadingFlag = null;
            loadingFlagValue = false;
            batteryFlag = null;
            batteryFlagValue = false;
        }
        // Formats with one decimal in the default locale: for example 12.34 becomes 12.3W, or
        // 12,3W where the comma is the decimal mark. The text stays null when the value is missing
        // or no wattage bit is set.
        String wattText = (dirtyFlags & 262144L) != 0 ? String.format("%.1f", ViewDataBinding.safeUnbox(inputWatt)) + "W" : null;
        boolean notLoading;
        // Reached only when the show-input flag is true: the input layout is then shown only if
        // the loading flag is false.
        if ((dirtyFlags & 8192) != 0) {
            if (oblaVikStatisticViewModel != null) {
                loadingFlagField = oblaVikStatisticViewModel.getLoadingFlag();
            }
            updateRegistration(3, loadingFlagField);
            if (loadingFlagField != null) {
                loadingFlag = loadingFlagField.get();
            }
            loadingFlagValue = ViewDataBinding.safeUnbox(loadingFlag);
            notLoading = !loadingFlagValue;
        } else {
            notLoading = false;
        }
        // Reached only when the show-input flag is false: the battery flag is read and falls back
        // to the raw value kept earlier when the field is null.
        if ((dirtyFlags & 16384) != 0) {
            if (oblaVikStatisticViewModel != null) {
                batteryFlagField = oblaVikStatisticViewModel.getBatteryFlag();
            }
            updateRegistration(5, batteryFlagField);
            batteryFlagValue = ViewDataBinding.safeUnbox(batteryFlagField != null ? batteryFlagField.get() : batteryFlag);
            if ((dirtyFlags & 808) != 0) {
                if (batteryFlagValue) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
        }
        // For example, show-input true and loading false give true, so the input layout is shown,
        // while show-input false always hides it; this must be captured before notLoading is
        // reused for the battery layout.
        boolean showInputLayout = (dirtyFlags & 778) != 0 && showInputWatt ? notLoading : false;
        long inputOrBatteryFlags = dirtyFlags & 810;
        boolean inputOrBattery;
        // inputOrBattery is true when the show-input flag or the battery flag is true; bit 131072
        // or 65536 records which case it is.
        if (inputOrBatteryFlags != 0) {
            if (showInputWatt) {
                inputOrBattery = true;
            } else {
                inputOrBattery = batteryFlagValue;
            }
            if (inputOrBatteryFlags != 0) {
                dirtyFlags |= inputOrBattery ? 131072L : 65536L;
            }
        } else {
            inputOrBattery = false;
        }
        long powerTextFlags = dirtyFlags & 769;
        // Uses the unavailable string resource when the wattage is missing, and the formatted watt
        // text otherwise.
        String powerText = powerTextFlags != 0 ? inputWattMissing ? this.powerView.getResources().getString(StringRes.power_unavailable) : wattText : null;
        // 67584 is 65536 + 2048: the loading flag is read again when neither show-input nor
        // battery is true, for the state layout, or when the battery flag is true, for the battery
        // layout.
        if ((dirtyFlags & 67584L) != 0) {
            if (oblaVikStatisticViewModel != null) {
                loadingFlagField = oblaVikStatisticViewModel.getLoadingFlag();
            }
            updateRegistration(3, loadingFlagField);
            loadingFlagValue = ViewDataBinding.safeUnbox(loadingFlagField != null ? loadingFlagField.get() : loadingFlag);
            // With the battery flag true, the battery layout is shown only while the loading flag
            // is false.
            if ((dirtyFlags & 2048) != 0) {
                notLoading = !loadingFlagValue;
            }
        }
        long batteryLayoutFlags = dirtyFlags & 808;
        // With no battery bit set, or the battery flag false, the battery layout is hidden; this
        // overwrites the value the input layout used, which was already captured.
        if (batteryLayoutFlags == 0 || !batteryFlagValue) {
            notLoading = false;
        }
        long stateFlags = dirtyFlags & 810;
        // The state layout is enabled when the show-input, battery or loading flag is true; all
        // three false gives false.
        boolean stateEnabled = stateFlags != 0 ? inputOrBattery ? true : loadingFlagValue : false;
        if ((dirtyFlags & 776) != 0) {
            // The content layout is shown exactly when the loading flag is true.
            ViewUtilsKt.setViewShown(this.contentLayout, loadingFlagValue);
        }
        if ((dirtyFlags & 772) != 0) {
            this.powerIcon.setEnabled(powerEnabled);
        }
        if ((dirtyFlags & 832) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if (powerTextFlags != 0) {
            TextViewBindingAdapter.setText(this.powerView, powerText);
        }
        if (stateFlags != 0) {
            this.stateLayout.setEnabled(stateEnabled);
        }
        if ((dirtyFlags & 778) != 0) {
            ViewUtilsKt.setViewShown(this.inputLayout, showInputLayout);
        }
        if (batteryLayoutFlags != 0) {
            ViewUtilsKt.setViewShown(this.batteryLayout, notLoading);
        }
        if ((dirtyFlags & 784) != 0) {
            ViewUtilsKt.setViewShown(this.progressView, notStatusFlag);
            ViewUtilsKt.setViewShown(this.statusLayout, statusFlag);
        }
        // Only a full refresh attaches the listener, and invalidateAll sets that bit in the
        // constructor; later field changes leave the listener in place.
        if ((dirtyFlags & 512) != 0) {
            this.clearButton.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 896) != 0) {
            TextViewBindingAdapter.setText(this.hintView, hintText);
        }
        MethodTrace.exit(84274);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any dirty-bit change until the next executeBindings zeroes the bits.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
