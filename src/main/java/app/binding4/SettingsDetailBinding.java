/*
 * A data-binding class that shows six observable fields of a MineToolListViewModel in a settings
 * detail layout. The constructor maps the layout's views into a 26-slot array, hands them to
 * FragmentLayoutBinding, then calls invalidateAll() so the first executeBindings() pass sets every
 * view. setViewModel(), invalidateAll() and the six change callbacks only set bits in dirtyFlags
 * and request a rebind. executeBindings() later takes and clears those bits under the same lock
 * and updates only the views whose bits are set. onFieldChange() sends each registered field's
 * change to its callback by the local id given to updateRegistration().
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.res2.Flags;
import app.res2.StringIds;
import app.res2.ViewIds2;
import app.view.ViewUtilsKt;
import com.jaltatia.uifoundation.view.TitleBar;
import mine.tool.MineToolListViewModel;
import tracelog.MethodTrace;

public class SettingsDetailBinding extends FragmentLayoutBinding {
    /**
     * Maps view ids to the slots of the array that mapBindings fills. It lists slots 9 to 25 only,
     * so slots 0 to 8 are located by mapBindings without this map.
     */
    public static final SparseIntArray viewIdMap;
    public final LinearLayout rootLayout;
    /**
     * Pending-change bitmask. It is only read or written inside synchronized (this), because
     * change callbacks and executeBindings() can run on different threads.
     */
    public long dirtyFlags;

    static {
        MethodTrace.enter(10093);
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds2.detailTitleBar, 9);
        viewIdMap.put(ViewIds2.detailRow10, 10);
        viewIdMap.put(ViewIds2.detailRow11, 11);
        viewIdMap.put(ViewIds2.detailRow12, 12);
        viewIdMap.put(ViewIds2.detailRow13, 13);
        viewIdMap.put(ViewIds2.detailRow14, 14);
        viewIdMap.put(ViewIds2.detailLabel15, 15);
        viewIdMap.put(ViewIds2.detailRow16, 16);
        viewIdMap.put(ViewIds2.detailLabel17, 17);
        viewIdMap.put(ViewIds2.detailRow18, 18);
        viewIdMap.put(ViewIds2.detailRow19, 19);
        viewIdMap.put(ViewIds2.detailRow20, 20);
        viewIdMap.put(ViewIds2.detailRow21, 21);
        viewIdMap.put(ViewIds2.detailRow22, 22);
        viewIdMap.put(ViewIds2.detailRow23, 23);
        viewIdMap.put(ViewIds2.detailLabel24, 24);
        viewIdMap.put(ViewIds2.detailLabel25, 25);
        MethodTrace.exit(10093);
    }

    public SettingsDetailBinding(DataBindingComponent component, View view) {
        // mapBindings fills 26 slots, indices 0 to 25. Java requires this(...) to come first, so
        // the trace below records entry only after the whole delegated construction has finished.
        this(component, view, ViewDataBinding.mapBindings(component, view, 26, null, viewIdMap));
        MethodTrace.enter(9902);
        MethodTrace.exit(9902);
    }

    public SettingsDetailBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 6 equals the number of local field ids, 0 to 5, that executeBindings() registers.
        // Each slot is cast to a fixed view type, so a layout with a different type at any slot
        // fails here with ClassCastException.
        super(component, view, 6, (LinearLayout) bindings[19], (TextView) bindings[3], (TextView) bindings[1], (LinearLayout) bindings[11], (LinearLayout) bindings[12], (LinearLayout) bindings[6], (LinearLayout) bindings[2], (LinearLayout) bindings[10], (TextView) bindings[25], (LinearLayout) bindings[8], (LinearLayout) bindings[23], (TextView) bindings[24], (LinearLayout) bindings[14], (TextView) bindings[15], (LinearLayout) bindings[16], (TextView) bindings[17], (LinearLayout) bindings[22], (TextView) bindings[7], (LinearLayout) bindings[13], (LinearLayout) bindings[18], (LinearLayout) bindings[20], (TextView) bindings[4], (TitleBar) bindings[9], (LinearLayout) bindings[21], (TextView) bindings[5]);
        MethodTrace.enter(9932);
        // Starts with every bit set. invalidateAll() at the end of the constructor then replaces
        // this with exactly 128.
        this.dirtyFlags = -1;
        this.textHeaderTitle.setTag(null);
        this.textHeaderSubtitle.setTag(null);
        // These two views get a string resource as their tag, while the other views handled here
        // have their tags cleared to null.
        this.layoutFooter.setTag(this.layoutFooter.getResources().getString(StringIds.footerTag));
        this.layoutSectionH.setTag(this.layoutSectionH.getResources().getString(StringIds.sectionHTag));
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutSectionK.setTag(null);
        this.textSectionS.setTag(null);
        this.textSectionW.setTag(null);
        this.textSectionZ.setTag(null);
        // invalidateAll() comes last, after every view field is assigned, because the rebind it
        // requests writes to those views.
        setRootTag(view);
        invalidateAll();
        MethodTrace.exit(9932);
    }

    /**
     * Accepts only the Flags.viewModel id; any other id returns false, telling the caller this
     * layout has no such variable. The value must be a MineToolListViewModel or null, or the cast
     * throws.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        MethodTrace.enter(9955);
        if (Flags.viewModel == variableId) {
            setViewModel((MineToolListViewModel) variable);
            MethodTrace.exit(9955);
            return true;
        }
        MethodTrace.exit(9955);
        return false;
    }

    @Override
    public void setViewModel(MineToolListViewModel mineToolListViewModel) {
        MethodTrace.enter(9965);
        this.viewModel = mineToolListViewModel;
        synchronized (this) {
            // Bit 64 is part of every per-field mask in executeBindings() (193, 194, 196, 200, 208, 224). A new
            // view model therefore re-reads and re-registers all six fields.
            this.dirtyFlags |= 64;
        }
        // notifyPropertyChanged tells observers of this binding that the view model changed.
        // requestRebind schedules executeBindings() rather than running it at once.
        notifyPropertyChanged(Flags.viewModel);
        super.requestRebind();
        MethodTrace.exit(9965);
    }

    @Override
    public void invalidateAll() {
        MethodTrace.enter(9939);
        synchronized (this) {
            // Plain assignment, not OR. Any bits already pending are replaced by 128, which alone
            // also satisfies every per-field mask in executeBindings().
            this.dirtyFlags = 128;
        }
        requestRebind();
        MethodTrace.exit(9939);
    }

    /**
     * Each of the six callbacks sets one bit: title 1, enabled 2, count 4, device mode 8, color
     * 16, size 32. A callback reacts only when the change is reported with Flags.all; otherwise it
     * returns false and leaves dirtyFlags alone. A true result lets the base class schedule a
     * rebind.
     */
    public final boolean onChangeViewModelDeviceMode(ObservableField<Integer> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeViewModelTitle(ObservableField<String> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeViewModelEnabled(ObservableField<Boolean> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeViewModelCount(ObservableField<Integer> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onChangeViewModelColor(ObservableField<Integer> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onChangeViewModelSize(ObservableField<Integer> field, int i) {
        if (i != Flags.all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        MethodTrace.enter(10079);
        long j;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is read once, and each field getter below is guarded, so a null view
        // model yields null fields rather than an exception.
        MineToolListViewModel mineToolListViewModel = this.viewModel;
        String title = null;
        String titleValue = null;
        Integer integer;
        boolean sectionsVisible;
        int countRes;
        int deviceModeRes;
        int colorRes;
        int sizeRes;
        // 255 covers all eight bits, and when none is set every value keeps its default. Example:
        // a title change alone leaves j = 1, so only the 193 test passes; 194 & 1 through 224 & 1
        // are all 0, and only the subtitle is updated.
        if ((255 & j) != 0) {
            if ((j & 193) != 0) {
                // getCacheSizeText() supplies the string for textHeaderSubtitle. With a null view
                // model or a null field, title stays null and that null is what gets written.
                ObservableField<String> titleField = mineToolListViewModel != null ? mineToolListViewModel.getCacheSizeText() : null;
                // The local field ids 0 to 5 passed here must match the cases in onFieldChange(). Each case
                // routes back to the callback that sets the matching dirty bit.
                updateRegistration(0, titleField);
                if (titleField != null) {
                    titleValue = titleField.get();
                }
                title = titleValue;
            }
            if ((j & 194) != 0) {
                ObservableField<Boolean> enabledField = mineToolListViewModel != null ? mineToolListViewModel.getSwitchChecked() : null;
                updateRegistration(1, enabledField);
                // safeUnbox turns a null Boolean into false, so a missing view model or unset
                // field passes false to setViewShown for all three sections.
                sectionsVisible = ViewDataBinding.safeUnbox(enabledField != null ? enabledField.get() : null);
            } else {
                sectionsVisible = false;
            }
            if ((j & 196) != 0) {
                ObservableField<Integer> countField = mineToolListViewModel != null ? mineToolListViewModel.getToggleText() : null;
                updateRegistration(2, countField);
                // A null Integer unboxes to 0. The int goes to setText(int), which treats it as a
                // string resource id, so these fields carry resource ids rather than numbers to
                // print.
                countRes = ViewDataBinding.safeUnbox(countField != null ? countField.get() : null);
            } else {
                // These zero defaults never reach a view: each is used only under the same mask
                // that chose this else branch, so the matching view update below is skipped too.
                countRes = 0;
            }
            if ((j & 200) != 0) {
                ObservableField<Integer> deviceModeField = mineToolListViewModel != null ? mineToolListViewModel.getDeviceModeText() : null;
                updateRegistration(3, deviceModeField);
                deviceModeRes = ViewDataBinding.safeUnbox(deviceModeField != null ? deviceModeField.get() : null);
            } else {
                deviceModeRes = 0;
            }
            if ((j & 208) != 0) {
                ObservableField<Integer> colorField = mineToolListViewModel != null ? mineToolListViewModel.getQualityText() : null;
                updateRegistration(4, colorField);
                colorRes = ViewDataBinding.safeUnbox(colorField != null ? colorField.get() : null);
            } else {
                colorRes = 0;
            }
            if ((j & 224) != 0) {
                ObservableField<Integer> sizeField = mineToolListViewModel != null ? mineToolListViewModel.getBandwidthText() : null;
                updateRegistration(5, sizeField);
                if (sizeField != null) {
                    integer = sizeField.get();
                } else {
                    integer = null;
                }
                sizeRes = ViewDataBinding.safeUnbox(integer);
            } else {
                sizeRes = 0;
            }
        } else {
            // No bit is set here, so every write below is skipped as well and these defaults only
            // satisfy definite assignment.
            sectionsVisible = false;
            countRes = 0;
            deviceModeRes = 0;
            colorRes = 0;
            sizeRes = 0;
            title = null;
        }
        // Writes use the same masks as the reads, so a view is touched only when its own field
        // bit, 64 or 128 was set. textHeaderTitle gets the device-mode resource and
        // textHeaderSubtitle the title string.
        if ((j & 200) != 0) {
            this.textHeaderTitle.setText(deviceModeRes);
        }
        if ((j & 193) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHeaderSubtitle, title);
        }
        // The single enabled value shows or hides all three layouts together.
        if ((j & 194) != 0) {
            ViewUtilsKt.setViewShown(this.layoutFooter, sectionsVisible);
            ViewUtilsKt.setViewShown(this.layoutSectionH, sectionsVisible);
            ViewUtilsKt.setViewShown(this.layoutSectionK, sectionsVisible);
        }
        // Color goes to textSectionS, count to textSectionW and size to textSectionZ, each as a
        // resource id.
        if ((j & 208) != 0) {
            this.textSectionS.setText(colorRes);
        }
        if ((j & 196) != 0) {
            this.textSectionW.setText(countRes);
        }
        if ((j & 224) != 0) {
            this.textSectionZ.setText(sizeRes);
        }
        MethodTrace.exit(10079);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        MethodTrace.enter(9977);
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = onChangeViewModelTitle((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            case 1:
                changed = onChangeViewModelEnabled((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            case 2:
                changed = onChangeViewModelCount((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            case 3:
                changed = onChangeViewModelDeviceMode((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            case 4:
                changed = onChangeViewModelColor((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            case 5:
                changed = onChangeViewModelSize((ObservableField) object, fieldId);
                MethodTrace.exit(9977);
                return changed;
            default:
                MethodTrace.exit(9977);
                return false;
        }
    }
}
