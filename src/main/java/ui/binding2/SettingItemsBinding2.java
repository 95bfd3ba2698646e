/*
 * Data-binding class that fills nine setting items from a VideoStreamInfoViewModel. Eight items
 * take right-hand text from String observables such as quality, bitrate and resolution, and the
 * ninth gets a Boolean observable through setViewShown. setData stores the view model and requests
 * a rebind. executeBindings then fetches each observable, registers it under a local field id and
 * writes its item. When an observable later changes, onFieldChange routes by that id to a handler
 * that sets the field's bit, so the next pass rewrites only that item. All dirty bits share one
 * long guarded by the instance lock.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.uifoundation.view.SettingItemView;

import app.res.StateCodes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.VideoStreamInfoViewModel;
import app.view.ViewUtilsKt;

public class SettingItemsBinding2 extends SettingItemsBinding {

    /**
     * Slots 10 to 12 hold views that have ids but no expressions; the array constructor passes
     * them to the superclass after the nine setting items.
     */
    public static final SparseIntArray VIEW_INDEX_MAP;
    /**
     * Read and zeroed together in executeBindings. Each setter and handler ORs its bit in under
     * synchronized(this).
     */
    public long dirtyFlags;

    public final ConstraintLayout rootLayout;

    static {
        MethodTrace.begin(85787);
        VIEW_INDEX_MAP = new SparseIntArray();
        VIEW_INDEX_MAP.put(ViewIds.streamInfoTitleText, 10);
        VIEW_INDEX_MAP.put(ViewIds.streamInfoTitleLayout, 11);
        VIEW_INDEX_MAP.put(ViewIds.streamInfoExtraItem, 12);
        MethodTrace.end(85787);
    }

    public SettingItemsBinding2(DataBindingComponent bindingComponent, View view) {
        // Thirteen slots cover indices 0 to 12: the root, the nine bound items and the three
        // id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, VIEW_INDEX_MAP));
        MethodTrace.begin(85752);
        MethodTrace.end(85752);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        MethodTrace.begin(85762);
        // Returns false for any other id. A matching id casts the value, so an object of the wrong
        // type throws ClassCastException.
        if (StateCodes.STATE_THIRD != variableId) {
            MethodTrace.end(85762);
            return false;
        }
        setData((VideoStreamInfoViewModel) variable);
        MethodTrace.end(85762);
        return true;
    }

    @Override
    public void setData(VideoStreamInfoViewModel videoStreamInfoViewModel) {
        MethodTrace.begin(85767);
        this.data = videoStreamInfoViewModel;
        synchronized (this) {
            // Value 512 is part of every item mask in executeBindings, so a new view model
            // refreshes all nine items and moves each registration onto its fields.
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(StateCodes.STATE_THIRD);
        super.requestRebind();
        MethodTrace.end(85767);
    }

    @Override
    public void invalidateAll() {
        MethodTrace.begin(85758);
        synchronized (this) {
            // Assigned rather than OR-ed. 1024 appears in every item mask, so one full pass still
            // reaches every view.
            this.dirtyFlags = 1024L;
        }
        requestRebind();
        MethodTrace.end(85758);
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
        MethodTrace.begin(85770);
        // The case number is the local field id given to updateRegistration in executeBindings: 0
        // quality, 1 smart codec flag, 2 bitrate type, 3 hint text, 4 encode type, 5 digital
        // quality, 6 resolution, 7 frame rate, 8 bitrate. A true return asks the library to
        // rebind.
        switch (localFieldId) {
            case 0:
                boolean onChangeObservable0 = onChangeObservable0((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable0;
            case 1:
                boolean onChangeObservable1 = onChangeObservable1((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable1;
            case 2:
                boolean onChangeObservable2 = onChangeObservable2((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable2;
            case 3:
                boolean onChangeObservable3 = onChangeObservable3((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable3;
            case 4:
                boolean onChangeObservable4 = onChangeObservable4((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable4;
            case 5:
                boolean onChangeObservable5 = onChangeObservable5((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable5;
            case 6:
                boolean onChangeObservable6 = onChangeObservable6((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable6;
            case 7:
                boolean onChangeObservable7 = onChangeObservable7((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable7;
            case 8:
                boolean onChangeObservable8 = onChangeObservable8((ObservableField) object, fieldId);
                MethodTrace.end(85770);
                return onChangeObservable8;
            default:
                // Ids outside 0 to 8 are never registered, so they report no change.
                MethodTrace.end(85770);
                return false;
        }
    }

    public final boolean onChangeObservable8(ObservableField<String> field, int fieldId) {
        // Only the STATE_FIRST notification marks the field; any other property id returns false
        // and causes no rebind. Each handler below follows the same rule.
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 256 = 1 << 8, matched by mask 1792 (1024 + 512 + 256), which refreshes settingItem1
            // with the bitrate.
            this.dirtyFlags |= 256;
        }
        return true;
    }

    public final boolean onChangeObservable2(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 4 = 1 << 2, matched by mask 1540 for settingItem2 and the bitrate type.
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onChangeObservable4(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 16 = 1 << 4, matched by mask 1552 for settingItem4 and the encode type.
            this.dirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onChangeObservable7(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 128 = 1 << 7, matched by mask 1664 for settingItem5 and the frame rate.
            this.dirtyFlags |= 128;
        }
        return true;
    }

    public final boolean onChangeObservable6(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 64 = 1 << 6, matched by mask 1600 for settingItem7 and the resolution.
            this.dirtyFlags |= 64;
        }
        return true;
    }

    public final boolean onChangeObservable3(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 8 = 1 << 3, matched by mask 1544 for settingItem8 and the hint text.
            this.dirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeObservable1(ObservableField<Boolean> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 2 = 1 << 1, matched by mask 1538, which recomputes the value passed to setViewShown
            // for settingItem9.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeObservable5(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 32 = 1 << 5, matched by mask 1568 for settingItem3 and the digital quality.
            this.dirtyFlags |= 32;
        }
        return true;
    }

    public final boolean onChangeObservable0(ObservableField<String> field, int fieldId) {
        if (fieldId != StateCodes.STATE_FIRST) {
            return false;
        }
        synchronized (this) {
            // 1 = 1 << 0, matched by mask 1537 for settingItem6 and the quality.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public SettingItemsBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 9 is the number of observable fields the superclass tracks, matching local ids 0 to 8.
        // The slots are passed in the superclass's parameter order, so they are not sequential.
        super(bindingComponent, view, 9, (SettingItemView) bindings[6], (SettingItemView) bindings[3], (SettingItemView) bindings[5], (SettingItemView) bindings[8], (SettingItemView) bindings[2], (SettingItemView) bindings[4], (SettingItemView) bindings[1], (SettingItemView) bindings[9], (SettingItemView) bindings[7], (SettingItemView) bindings[12], (TextView) bindings[10], (LinearLayout) bindings[11]);
        MethodTrace.begin(85756);
        // -1 sets every bit before the first bind; invalidateAll then narrows it to 1024, which
        // still covers every block.
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Clears the tags on the root and the nine bound items; the id-mapped views in slots 10 to
        // 12 are left as they are.
        constraintLayout.setTag(null);
        this.settingItem1.setTag(null);
        this.settingItem2.setTag(null);
        this.settingItem3.setTag(null);
        this.settingItem4.setTag(null);
        this.settingItem5.setTag(null);
        this.settingItem6.setTag(null);
        this.settingItem7.setTag(null);
        this.settingItem8.setTag(null);
        this.settingItem9.setTag(null);
        setRootTag(view);
        invalidateAll();
        MethodTrace.end(85756);
    }

    // Bits 0-8 of dirtyFlags mark the observable fields, 0x200 the view model and 0x400 a full rebind.
    @Override
    public void executeBindings() {
        // item1Text and item9Shown start with defaults because their blocks below have no else;
        // the other strings get null in explicit else branches.
        String item1Text = null;
        String item2Text;
        String item3Text;
        String item4Text;
        String item5Text;
        String item6Text;
        String item7Text;
        String item8Text;
        boolean item9Shown = false;
        MethodTrace.begin(85785);
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoStreamInfoViewModel videoStreamInfoViewModel = this.data;
        // 2047 covers bits 0 to 10, so any pending change enters. Each inner mask is one field bit
        // plus 512 and 1024; for example, 1537 = 1024 + 512 + 1 for quality.
        if ((flags & 2047) != 0) {
            if ((flags & 1537) != 0) {
                // With no view model the field is null, updateRegistration with null drops any
                // earlier listener for id 0, and the text becomes null.
                ObservableField<String> item6Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getQuality() : null;
                updateRegistration(0, item6Field);
                item6Text = item6Field != null ? item6Field.get() : null;
            } else {
                item6Text = null;
            }
            if ((flags & 1538) != 0) {
                ObservableField<Boolean> item9Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getSmartCodecEnabled() : null;
                updateRegistration(1, item9Field);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // flag gives false to setViewShown.
                item9Shown = ViewDataBinding.safeUnbox(item9Field != null ? item9Field.get() : null);
            }
            if ((flags & 1540) != 0) {
                ObservableField<String> item2Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getBitrateType() : null;
                updateRegistration(2, item2Field);
                item2Text = item2Field != null ? item2Field.get() : null;
            } else {
                item2Text = null;
            }
            if ((flags & 1544) != 0) {
                ObservableField<String> item8Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getHintText() : null;
                updateRegistration(3, item8Field);
                item8Text = item8Field != null ? item8Field.get() : null;
            } else {
                item8Text = null;
            }
            if ((flags & 1552) != 0) {
                ObservableField<String> item4Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getEncodeType() : null;
                updateRegistration(4, item4Field);
                item4Text = item4Field != null ? item4Field.get() : null;
            } else {
                item4Text = null;
            }
            if ((flags & 1568) != 0) {
                ObservableField<String> item3Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getDigitalQuality() : null;
                updateRegistration(5, item3Field);
                item3Text = item3Field != null ? item3Field.get() : null;
            } else {
                item3Text = null;
            }
            if ((flags & 1600) != 0) {
                ObservableField<String> item7Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getResolution() : null;
                updateRegistration(6, item7Field);
                item7Text = item7Field != null ? item7Field.get() : null;
            } else {
                item7Text = null;
            }
            if ((flags & 1664) != 0) {
                ObservableField<String> item5Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getFrameRate() : null;
                updateRegistration(7, item5Field);
                item5Text = item5Field != null ? item5Field.get() : null;
            } else {
                item5Text = null;
            }
            // Worked example: after only the bitrate field fires, flags is 256. 256 & 1792 is
            // nonzero while every other mask gives 0, so only settingItem1 is rewritten.
            if ((flags & 1792) != 0) {
                ObservableField<String> item1Field = videoStreamInfoViewModel != null ? videoStreamInfoViewModel.getBitrate() : null;
                updateRegistration(8, item1Field);
                if (item1Field != null) {
                    item1Text = item1Field.get();
                }
            }
        } else {
            item1Text = null;
            item2Text = null;
            item3Text = null;
            item4Text = null;
            item5Text = null;
            item6Text = null;
            item7Text = null;
            item8Text = null;
        }
        // The writes use the same masks as the reads above, so a view is written only when its
        // value was just recomputed. A null text is passed to setRightText as is.
        if ((flags & 1792) != 0) {
            ViewUtilsKt.setRightText(this.settingItem1, item1Text);
        }
        if ((flags & 1540) != 0) {
            ViewUtilsKt.setRightText(this.settingItem2, item2Text);
        }
        if ((flags & 1568) != 0) {
            ViewUtilsKt.setRightText(this.settingItem3, item3Text);
        }
        if ((flags & 1552) != 0) {
            ViewUtilsKt.setRightText(this.settingItem4, item4Text);
        }
        if ((flags & 1664) != 0) {
            ViewUtilsKt.setRightText(this.settingItem5, item5Text);
        }
        if ((flags & 1537) != 0) {
            ViewUtilsKt.setRightText(this.settingItem6, item6Text);
        }
        if ((flags & 1600) != 0) {
            ViewUtilsKt.setRightText(this.settingItem7, item7Text);
        }
        if ((flags & 1544) != 0) {
            ViewUtilsKt.setRightText(this.settingItem8, item8Text);
        }
        if ((flags & 1538) != 0) {
            ViewUtilsKt.setViewShown(this.settingItem9, item9Shown);
        }
        MethodTrace.end(85785);
    }
}
