/*
 * Shows and edits the list of share time periods and a weekday mask for the share settings screen.
 * newInstance stores the periods and the mask as arguments, and onCreateView reads them back,
 * binds the list to SharePeriodAdapter and sets the WeekdayPicker mask. Adding a period through
 * the add row, removing one through onEditClick and editing one through a time wheel dialog all
 * change the same periods list and then refresh the adapter. The host activity reads the outcome
 * through getPeriods and getSelectedWeekdays.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.view.WeekdayPicker;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;

import java.util.ArrayList;
import java.util.Locale;

import app.track2.TrackProxy;

import app.binding3.WeekdayPickerBinding;
import app.dialog2.TimeWheelDialog;
import app.res.ids3.DrawableResources;
import app.res.ids3.TextResIds;
import app.share.adapter.SharePeriodAdapter;

import androidx.viewbinding.ViewBinding;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

public class ShareSettingPeriodFragment extends CommonBaseFragment implements View.OnClickListener, SharePeriodAdapter.OnPeriodClickListener {
    public View rootView;

    public RecyclerView periodList;
    public ConstraintLayout addPeriodLayout;
    public SharePeriodAdapter periodAdapter;

    public WeekdayPicker weekdayPicker;

    /**
     * Backing list shared with periodAdapter, so every change made here reaches both the visible
     * list and getPeriods.
     */
    public ArrayList<SharePeriodBean> periods;

    /**
     * Static accessor the wheel dialog's listener uses to reach the adapter.
     */
    public static SharePeriodAdapter getPeriodAdapter(ShareSettingPeriodFragment fragment) {
        return fragment.periodAdapter;
    }

    /**
     * The period list goes into the arguments bundle under the key that onCreateView reads back.
     */
    public static ShareSettingPeriodFragment newInstance(ArrayList<SharePeriodBean> periods, int weekdays) {
        MethodTrace.begin(24400);
        ShareSettingPeriodFragment fragment = new ShareSettingPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("time_period_list", periods);
        bundle.putInt("setting_period_weekday", weekdays);
        fragment.setArguments(bundle);
        MethodTrace.end(24400);
        return fragment;
    }

    public WeekdayPickerBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(24401);
        WeekdayPickerBinding binding = WeekdayPickerBinding.inflate(inflater, container, false);
        MethodTrace.end(24401);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(24452);
        WeekdayPickerBinding binding = inflateBinding(inflater, container);
        MethodTrace.end(24452);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(24419);
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments the weekday mask stays 0; a missing period list becomes an empty list.
        int weekdays = 0;
        Bundle args = getArguments();
        if (args != null) {
            periods = args.getParcelableArrayList("time_period_list");
            if (periods == null) {
                periods = new ArrayList<>();
            }
            weekdays = args.getInt("setting_period_weekday");
        }

        periodList = rootView.findViewById(TextResIds.periodRecyclerView);
        TPDividerItemDecoration divider = new TPDividerItemDecoration(getActivity(), 1, ContextCompat.getDrawable(requireContext(), DrawableResources.periodListDivider));
        periodList.addItemDecoration(divider);
        addPeriodLayout = rootView.findViewById(TextResIds.addPeriodLayout);
        addPeriodLayout.setOnClickListener(this);
        // Four or more periods hide the add row, so the UI offers no further additions past four.
        if (periods.size() >= 4) {
            addPeriodLayout.setVisibility(View.GONE);
        }
        periodAdapter = new SharePeriodAdapter(periods);
        periodAdapter.setListener(this);

        periodList.setLayoutManager(new LinearLayoutManager(getActivity()));
        periodList.setAdapter(periodAdapter);

        weekdayPicker = rootView.findViewById(TextResIds.weekdayPicker);
        weekdayPicker.setSelectMask(weekdays);
        View view = rootView;
        MethodTrace.end(24419);
        return view;
    }

    /**
     * Returns the live list, including every addition, removal and time edit made in this
     * fragment.
     */
    public ArrayList<SharePeriodBean> getPeriods() {
        return periods;
    }

    /**
     * Reads the mask from the picker at call time, so it reflects the current selection;
     * onCreateView must have run first.
     */
    public int getSelectedWeekdays() {
        MethodTrace.begin(24421);
        int selectMask = weekdayPicker.getSelectMask();
        MethodTrace.end(24421);
        return selectMask;
    }

    @Override
    public void onClick(View content) {
        MethodTrace.begin(24426);
        TrackProxy.INSTANCE.onViewClicked(content);
        if (content.getId() == TextResIds.addPeriodLayout) {
            addPeriod();
        }
        MethodTrace.end(24426);
    }

    /**
     * Appends a default period; for example, going from 3 to 4 entries hides the add row.
     */
    public final void addPeriod() {
        MethodTrace.begin(24430);
        periods.add(SharePeriodBean.getDefaultSharePeriod());
        if (periods.size() >= 4) {
            addPeriodLayout.setVisibility(View.GONE);
        }
        periodAdapter.notifyDataSetChanged();
        MethodTrace.end(24430);
    }

    @Override
    public void onEditClick(int position) {
        MethodTrace.begin(24437);
        if (periods.size() <= 4) {
            addPeriodLayout.setVisibility(View.VISIBLE);
        }
        if (periods.size() > 1) {
            periods.remove(position);
        }
        periodAdapter.notifyDataSetChanged();
        MethodTrace.end(24437);
    }

    @Override
    public void onPeriodSelected(SharePeriodBean bean) {
        MethodTrace.begin(24451);
        // The hour and minute wheels start at the default period's start time, and a third wheel
        // with second labels starts at 0.
        TPMultiWheelDialog periodDialog = new TimeWheelDialog.Builder(getActivity())
            .add(TPMultiWheelDialog.HOUR_LABELS_24, SharePeriodBean.getDefaultSharePeriod().getStartHour(), true, true)
            .add(TPMultiWheelDialog.MINUTE_LABELS, SharePeriodBean.getDefaultSharePeriod().getStartMinute(), true, true)
            .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
            .setSelectedType(0, null).setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {
                @Override
                public void onConfirmClicked(String... values) {
                    MethodTrace.begin(24380);
                    // Confirmed values arrive as strings in the order start hour, start minute,
                    // end hour, end minute, and each is parsed into the bean, e.g. "08" becomes 8.
                    // The bean is the list element itself, so notifying the adapter redraws its
                    // row.
                    bean.setStartHour(Integer.parseInt(values[0]));
                    bean.setStartMinute(Integer.parseInt(values[1]));
                    bean.setEndHour(Integer.parseInt(values[2]));
                    bean.setEndMinute(Integer.parseInt(values[3]));
                    ShareSettingPeriodFragment.getPeriodAdapter(ShareSettingPeriodFragment.this).notifyDataSetChanged();
                    MethodTrace.end(24380);
                }

                @Override
                public void onCancelClicked(){}
            }).setJudgeNextDay(true).build();

        // Before the dialog is shown, time value 1 is set to the bean's start and time value 2 to
        // its end, each zero-padded to two digits; e.g. 9:05 becomes "09" and "05".
        periodDialog.updateTimeValue(1, String.format(Locale.getDefault(), "%02d", bean.getStartHour()), String.format(Locale.getDefault(), "%02d", bean.getStartMinute()));
        periodDialog.updateTimeValue(2, String.format(Locale.getDefault(), "%02d", bean.getEndHour()), String.format(Locale.getDefault(), "%02d", bean.getEndMinute()));
        periodDialog.showFromBottom();
        MethodTrace.end(24451);
    }

}
