/*
 * Binds a statistics screen's views to an OblaVikStatisticsDataViewModel. The constructor takes
 * the views found in the layout, clears their tags, builds five numbered click listeners and marks
 * everything dirty. Each of the five observable fields of the view model owns one bit of
 * mDirtyFlags. The view model itself owns 0x20 and the listener wiring owns 0x40. Field changes
 * and setViewModel set bits and request a rebind. executeBindings then takes and clears the bits,
 * re-reads only the matching fields, re-registers their observers and writes the formatted text,
 * while clicks come back through onItemClick, which calls the view model by listener number.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.click.IndexedClickListener;
import app.res.StateCodes;
import app.res.ViewIds;

import com.github.mikephil.charting.charts.BarChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.OblaVikLineChartView;

import oblavik.OblaVikStatisticsDataViewModel;

public class OblaVikBinding2 extends OblaVikBinding implements IndexedClickListener.OnItemClickListener {

    /**
     * Maps layout view ids to their slots 10 to 40 in the bindings array; slots 0 to 9 hold the
     * views the expressions set, which have no entry here.
     */
    public static final SparseIntArray sViewsWithIds;

    public final android.view.View.OnClickListener mOnClickListener2;

    public final android.view.View.OnClickListener mOnClickListener5;

    public final android.view.View.OnClickListener mOnClickListener1;

    public final android.view.View.OnClickListener mOnClickListener4;

    public final android.view.View.OnClickListener mOnClickListener3;
    /**
     * Four text views set in executeBindings: 6 from inputTotal, 7 from outputTotal, 8 from
     * summaryText and 9 from averagePower.
     */
    public final TextView mboundView6;
    public final TextView mboundView7;
    public final TextView mboundView8;
    public final TextView mboundView9;

    // The base's views this binding sets, under the names its expressions give them: the day and
    // month mode buttons, the back and forward arrows, the date label, the refresh layout.
    private final Button mActionButton = actionButton;
    /**
     * These initializers run after super(...) returns, so they copy the base fields the super
     * constructor has just filled.
     */
    private final ImageView mArrowIcon = actionIcon;
    private final Button mConfirmButton = confirmButton;
    private final ImageView mCloseIcon = confirmIcon;
    private final SmartRefreshLayout mRefreshLayout = refreshLayout;
    private final TextView mEmptyText = emptyText;
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x40; every read and write
     * locks on this object so a bit set while executeBindings runs is not lost.
     */
    public long mDirtyFlags = -1L;

    static {
        tracelog.MethodTrace.enter(85976);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.dateBar, 10);
        sViewsWithIds.put(ViewIds.tabBar, 11);
        sViewsWithIds.put(ViewIds.tabLeftButton, 12);
        sViewsWithIds.put(ViewIds.tabMiddleButton, 13);
        sViewsWithIds.put(ViewIds.tabRightButton, 14);
        sViewsWithIds.put(ViewIds.headerLayout, 15);
        sViewsWithIds.put(ViewIds.contentLayout, 16);
        sViewsWithIds.put(ViewIds.overviewLayout, 17);
        sViewsWithIds.put(ViewIds.scrollView, 18);
        sViewsWithIds.put(ViewIds.chartsLayout, 19);
        sViewsWithIds.put(ViewIds.barChartLayout, 20);
        sViewsWithIds.put(ViewIds.dividerView, 21);
        sViewsWithIds.put(ViewIds.inputLabel, 22);
        sViewsWithIds.put(ViewIds.inputLayout, 23);
        sViewsWithIds.put(ViewIds.lineChartLayout, 24);
        sViewsWithIds.put(ViewIds.lineChart, 25);
        sViewsWithIds.put(ViewIds.outputLayout, 26);
        sViewsWithIds.put(ViewIds.outputLabel, 27);
        sViewsWithIds.put(ViewIds.lineChartTitle, 28);
        sViewsWithIds.put(ViewIds.legendLayout, 29);
        sViewsWithIds.put(ViewIds.legendDivider, 30);
        sViewsWithIds.put(ViewIds.dateTitle, 31);
        sViewsWithIds.put(ViewIds.legendInputLabel, 32);
        sViewsWithIds.put(ViewIds.barChart, 33);
        sViewsWithIds.put(ViewIds.legendOutputLabel, 34);
        sViewsWithIds.put(ViewIds.secondChartLayout, 35);
        sViewsWithIds.put(ViewIds.tipLayout, 36);
        sViewsWithIds.put(ViewIds.tipText, 37);
        sViewsWithIds.put(ViewIds.tipIcon, 38);
        sViewsWithIds.put(ViewIds.secondBarChartLayout, 39);
        sViewsWithIds.put(ViewIds.secondBarChart, 40);
        tracelog.MethodTrace.exit(85976);
    }

    public OblaVikBinding2(DataBindingComponent bindingComponent, View root) {
        // Allocates 41 slots, one per view index 0 to 40, and lets mapBindings fill them before
        // the three-argument constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, null, sViewsWithIds));
        tracelog.MethodTrace.enter(85898);
        tracelog.MethodTrace.exit(85898);
    }

    public OblaVikBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable fields this binding can watch, matching registration
        // slots 0 to 4 in executeBindings.
        super(bindingComponent, root, 5
                , (TextView) bindings[28], (LinearLayout) bindings[24], (Button) bindings[12]
                , (LinearLayout) bindings[11], (Button) bindings[14], (Button) bindings[13]
                , (LinearLayout) bindings[10], (TextView) bindings[31], (LinearLayout) bindings[26]
                , (TextView) bindings[22], (TextView) bindings[27], (LinearLayout) bindings[23]
                , (ImageView) bindings[38], (TextView) bindings[37], (LinearLayout) bindings[36]
                , (View) bindings[30], (View) bindings[21], (TextView) bindings[32]
                , (TextView) bindings[34], (LinearLayout) bindings[29], (BarChart) bindings[33]
                , (LinearLayout) bindings[20], (BarChart) bindings[40], (LinearLayout) bindings[39]
                , (LinearLayout) bindings[35], (LinearLayout) bindings[19], (LinearLayout) bindings[16]
                , (Button) bindings[4], (ImageView) bindings[1], (LinearLayout) bindings[17]
                , (Button) bindings[5], (ImageView) bindings[3], (SmartRefreshLayout) bindings[0]
                , (NestedScrollView) bindings[18], (TextView) bindings[2], (RelativeLayout) bindings[15]
                , (OblaVikLineChartView) bindings[25]);
        tracelog.MethodTrace.enter(85909);
        mboundView6 = (TextView) bindings[6];
        // Each bound view's tag is cleared once its slot has been taken; setRootTag then tags the
        // root with this binding.
        mboundView6.setTag(null);
        mboundView7 = (TextView) bindings[7];
        mboundView7.setTag(null);
        mboundView8 = (TextView) bindings[8];
        mboundView8.setTag(null);
        mboundView9 = (TextView) bindings[9];
        mboundView9.setTag(null);
        this.mActionButton.setTag(null);
        this.mArrowIcon.setTag(null);
        this.mConfirmButton.setTag(null);
        this.mCloseIcon.setTag(null);
        this.mRefreshLayout.setTag(null);
        this.mEmptyText.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener2 = new IndexedClickListener(this, 2);
        // Each listener carries its number back to onItemClick; executeBindings attaches them to
        // their views on a full rebind.
        mOnClickListener5 = new IndexedClickListener(this, 5);
        mOnClickListener1 = new IndexedClickListener(this, 1);
        mOnClickListener4 = new IndexedClickListener(this, 4);
        mOnClickListener3 = new IndexedClickListener(this, 3);
        // Called last so the first rebind runs with all views and listeners ready.
        invalidateAll();
        tracelog.MethodTrace.exit(85909);
    }

    @Override
    public void invalidateAll() {
        tracelog.MethodTrace.enter(85912);
        synchronized (this) {
            // Assigns rather than ORs: 0x40 alone already selects every block in executeBindings,
            // since each of its masks 0x61, 0x62, 0x64, 0x68 and 0x70 includes it.
            mDirtyFlags = 64;
        }
        requestRebind();
        tracelog.MethodTrace.exit(85912);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        tracelog.MethodTrace.enter(85917);
        boolean variableSet = true;
        // Only the id STATE_THIRD is taken, as the view model; any other id returns false so the
        // caller knows it was not handled, and a value of the wrong type throws ClassCastException
        // in the cast.
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((OblaVikStatisticsDataViewModel) variable);
        } else {
            variableSet = false;
        }
        tracelog.MethodTrace.exit(85917);
        return variableSet;
    }

    @Override
    public void setViewModel(OblaVikStatisticsDataViewModel ViewModel) {
        tracelog.MethodTrace.enter(85920);
        // The field is set before the dirty bit so the rebind reads the new model; 0x20 is in all
        // five field masks, so every text is recomputed and each observer moves to the new model's
        // fields, while listeners are not re-attached since 0x40 stays clear.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20;
        }
        // Tells this binding's property listeners that the view model changed, before the rebind
        // is requested.
        notifyPropertyChanged(StateCodes.STATE_THIRD);
        super.requestRebind();
        tracelog.MethodTrace.exit(85920);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        tracelog.MethodTrace.enter(85923);
        // localFieldId is the slot given to updateRegistration: 0 outputTotal, 1 dateLabel, 2
        // averagePower, 3 inputTotal, 4 summaryText; each case sets that slot's own bit, and any
        // other slot returns false.
        switch (localFieldId) {
            case 0:
                tracelog.MethodTrace.exit(85923);
                return onChangeViewModelField1((ObservableField<Float>) object, fieldId);
            case 1:
                tracelog.MethodTrace.exit(85923);
                return onChangeViewModelField2((ObservableField<String>) object, fieldId);
            case 2:
                tracelog.MethodTrace.exit(85923);
                return onChangeViewModelField3((ObservableField<Float>) object, fieldId);
            case 3:
                tracelog.MethodTrace.exit(85923);
                return onChangeViewModelField5((ObservableField<Float>) object, fieldId);
            case 4:
                tracelog.MethodTrace.exit(85923);
                return onChangeViewModelField4((ObservableField<String>) object, fieldId);
        }
        tracelog.MethodTrace.exit(85923);
        return false;
    }

    public final boolean onChangeViewModelField1(ObservableField<Float> ViewModelField, int fieldId) {
        // Only a change to the whole field (STATE_ALL) sets bit 0x1 and returns true; any other
        // property id leaves the flags as they are.
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField2(ObservableField<String> ViewModelField, int fieldId) {
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField3(ObservableField<Float> ViewModelField, int fieldId) {
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField5(ObservableField<Float> ViewModelField, int fieldId) {
        // Slot 3 (inputTotal) sets bit 0x8, so the next executeBindings runs only the 0x68 block
        // and rewrites only mboundView6.
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelField4(ObservableField<String> ViewModelField, int fieldId) {
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        tracelog.MethodTrace.enter(85959);
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step; a field change arriving during the rest
        // of the method sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetSummaryTextGet = null;
        java.lang.String viewModelGetDateLabelGet = null;
        java.lang.String dateLabel = null;
        java.lang.Float viewModelGetInputTotalGet = null;
        java.lang.String inputTotal = null;
        java.lang.String viewModelGet = null;
        java.lang.String outputTotal = null;
        java.lang.Float viewModelGetOutputTotalGet = null;
        ObservableField<Float> viewModelGetInputTotal = null;
        ObservableField<Float> viewModelGetOutputTotal = null;
        java.lang.String viewModelGetAveragePowerGet = null;
        java.lang.Float viewModelGetAveragePowerGet1 = null;
        ObservableField<String> viewModelGetDateLabel = null;
        ObservableField<Float> viewModelGetAveragePower = null;
        ObservableField<String> viewModelGetSummaryText = null;
        // Read once into a local so every block below uses the same model even if setViewModel
        // runs meanwhile.
        OblaVikStatisticsDataViewModel viewModel = this.viewModel;

        // 0x7f covers every bit; each inner mask is one field's own bit plus 0x20 and 0x40. For
        // example, if only outputTotal changed, dirtyFlags is 0x1 and only the 0x61 block runs.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.outputTotal
                    viewModelGetOutputTotal = viewModel.getOutputTotal();
                }
                // Runs even when the field is null, so slot 0 stops watching the previous field
                // once the model or its field is gone.
                updateRegistration(0, viewModelGetOutputTotal);


                // With a value of 12.34 the text becomes "12.3W·h" (one decimal, in the default
                // locale's format); if the field or its value is null, the Float stays null and
                // String.format prints "null".
                if (viewModelGetOutputTotal != null) {
                    // read viewModel.outputTotal.get()
                    viewModelGetOutputTotalGet = viewModelGetOutputTotal.get();
                }


                // read String.format("%.1f", viewModel.outputTotal.get())
                outputTotal = java.lang.String.format("%.1f", viewModelGetOutputTotalGet);


                // read (String.format("%.1f", viewModel.outputTotal.get())) + ("W·h")
                viewModelGet = (outputTotal) + ("W·h");
            }
            // dateLabel is passed through unformatted and goes to mEmptyText, not to one of the
            // mboundView texts.
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dateLabel
                    viewModelGetDateLabel = viewModel.getDateLabel();
                }
                updateRegistration(1, viewModelGetDateLabel);


                if (viewModelGetDateLabel != null) {
                    // read viewModel.dateLabel.get()
                    viewModelGetDateLabelGet = viewModelGetDateLabel.get();
                }
                dateLabel = viewModelGetDateLabelGet;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.averagePower
                    viewModelGetAveragePower = viewModel.getAveragePower();
                }
                updateRegistration(2, viewModelGetAveragePower);


                // Same one-decimal formatting as outputTotal with a "℃" suffix: 36.56 becomes
                // "36.6℃".
                if (viewModelGetAveragePower != null) {
                    // read viewModel.averagePower.get()
                    viewModelGetAveragePowerGet1 = viewModelGetAveragePower.get();
                }


                // read String.format("%.1f", viewModel.averagePower.get())
                viewModelGetAveragePowerGet = java.lang.String.format("%.1f", viewModelGetAveragePowerGet1);


                // read (String.format("%.1f", viewModel.averagePower.get())) + ("℃")
                viewModelGetAveragePowerGet = (viewModelGetAveragePowerGet) + ("℃");
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.inputTotal
                    viewModelGetInputTotal = viewModel.getInputTotal();
                }
                updateRegistration(3, viewModelGetInputTotal);


                // Same formatting as outputTotal, with the "W·h" suffix, for slot 3.
                if (viewModelGetInputTotal != null) {
                    // read viewModel.inputTotal.get()
                    viewModelGetInputTotalGet = viewModelGetInputTotal.get();
                }


                // read String.format("%.1f", viewModel.inputTotal.get())
                outputTotal = java.lang.String.format("%.1f", viewModelGetInputTotalGet);


                // read (String.format("%.1f", viewModel.inputTotal.get())) + ("W·h")
                inputTotal = (outputTotal) + ("W·h");
            }
            // summaryText is passed through as-is to mboundView8.
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.summaryText
                    viewModelGetSummaryText = viewModel.getSummaryText();
                }
                updateRegistration(4, viewModelGetSummaryText);


                if (viewModelGetSummaryText != null) {
                    // read viewModel.summaryText.get()
                    viewModelGetSummaryTextGet = viewModelGetSummaryText.get();
                }
            }
        }
        // Each view is written only when its own mask is dirty, so texts whose fields did not
        // change are left alone.
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, inputTotal);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelGetSummaryTextGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, viewModelGetAveragePowerGet);
        }
        // Listeners are attached only on a full invalidate (0x40), which the constructor triggers;
        // they survive view model changes because onItemClick reads the model at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mActionButton.setOnClickListener(mOnClickListener4);
            this.mArrowIcon.setOnClickListener(mOnClickListener1);
            this.mConfirmButton.setOnClickListener(mOnClickListener5);
            this.mCloseIcon.setOnClickListener(mOnClickListener3);
            this.mEmptyText.setOnClickListener(mOnClickListener2);
        }
        // mEmptyText shows the date label and is also the target of listener 2.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mEmptyText, dateLabel);
        }
        tracelog.MethodTrace.exit(85959);
    }

    @Override
    public final void onItemClick(int index, android.view.View view) {
        tracelog.MethodTrace.enter(85968);
        // Listener 1 is on the arrow icon, 2 on the date label, 3 on the close icon, 4 on the
        // action button and 5 on the confirm button; each case does nothing when no view model is
        // set, and any other index does nothing.
        switch (index) {
            case 1: {
                if ((viewModel) != null) {
                    //invoke viewModel.shiftBackward()
                    (viewModel).shiftBackward();
                }
                break;
            }
            case 2: {
                if ((viewModel) != null) {
                    //invoke viewModel.setLoadingState(true)
                    (viewModel).setModeLoading(true);
                }
                break;
            }
            case 3: {
                if ((viewModel) != null) {
                    //invoke viewModel.shiftForward()
                    (viewModel).shiftForward();
                }
                break;
            }
            case 4: {
                if ((viewModel) != null) {
                    //invoke viewModel.setDayModeAndRefresh(true)
                    (viewModel).setDayModeAndRefresh(true);
                }
                break;
            }
            case 5: {
                if ((viewModel) != null) {
                    //invoke viewModel.setDayModeAndRefresh(false)
                    (viewModel).setDayModeAndRefresh(false);
                }
                break;
            }
        }
        tracelog.MethodTrace.exit(85968);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.outputTotal
        flag 1 (0x2L): viewModel.dateLabel
        flag 2 (0x4L): viewModel.averagePower
        flag 3 (0x8L): viewModel.inputTotal
        flag 4 (0x10L): viewModel.summaryText
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
