/*
 * Shows a vertical list of months that runs backwards in time, from a start month down to an end
 * month, with the active month checked and year headers drawn between years. newInstance checks
 * the range and stores it in the arguments, which onCreate reads back; onCreateView then wires the
 * RecyclerView to MonthAdapter and MonthItemDecoration and scrolls near the active month.
 * getMonthPosition and its inverse computeYearMonth map between list positions and year/month
 * pairs, and the adapter, the decoration and click handling all rely on them. A click asks the
 * host activity, which must implement OnMonthConfirmClickedListener, whether the month may be
 * chosen and then reports it. Drawing the sticky header records the top visible month, and
 * scrolling reports that month to an optional OnMonthScrollListener.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.ui.binding3.RecyclerLayoutBinding;

import app.track2.TrackProxy;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;

import java.util.Calendar;
import java.util.List;

import tracelog.MethodTrace;

/**
 * Every callback is wrapped in MethodTrace enter and exit calls with a fixed id, and each early
 * return or throw calls exit before leaving.
 */
@SuppressWarnings("ConstantConditions") public class ChartChooseMonthFragment
    extends CommonBaseFragment<RecyclerLayoutBinding> {
    public static final String TAG = ChartChooseMonthFragment.class.getSimpleName();
    private RecyclerView monthRecyclerView;
    /**
     * Holds a MonthAdapter and stays null until onCreateView runs, so setActiveYearMonth must not
     * be called before the view exists.
     */
    private RecyclerView.Adapter monthAdapter;

    /**
     * Range bounds read from the arguments. The start is the newest month and maps to position 0,
     * and the end is the oldest and maps to the last position. Months run from 1 to 12, not
     * Calendar's zero-based values.
     */
    private int startYear;
    private int endYear;
    private int startMonth;
    private int endMonth;

    /**
     * The month at the top of the list, set in onDrawOver and setActiveYearMonth. A value of 0
     * means it is not known yet, and the scroll callback stays silent until both fields are set.
     */
    private int visibleYear;
    private int visibleMonth;

    /**
     * The selected month, which gets the check icon. Only setActiveYearMonth and an accepted click
     * change it.
     */
    private int activeYear;
    private int activeMonth;

    /**
     * Serves only as a payload marker. selectPosition passes it to notifyItemChanged, and the
     * three-argument onBindViewHolder looks for it so that it refreshes just the selected state.
     */
    private final Object lock = new Object();

    /**
     * The host activity, taken in onCreate and cleared in onDetach.
     */
    private ChartChooseMonthFragment.OnMonthConfirmClickedListener confirmListener;
    private ChartChooseMonthFragment.OnMonthScrollListener scrollListener = null;

    /**
     * Returns null instead of a fragment when any month is outside 1 to 12, when the start is
     * earlier than the end, or when the active month lies outside the range, so callers must check
     * the result.
     */
    public static ChartChooseMonthFragment newInstance(
        int startYear,
        int startMonth,
        int endYear,
        int endMonth,
        int activeYear,
        int activeMonth) {
        MethodTrace.enter(38778);
        ChartChooseMonthFragment fragment = new ChartChooseMonthFragment();

        // Year and month are packed into one comparable value; the start is the latest month
        if (startMonth < Calendar.JANUARY + 1 || startMonth > Calendar.DECEMBER + 1
            || endMonth < Calendar.JANUARY + 1 || endMonth > Calendar.DECEMBER + 1
            || activeMonth < Calendar.JANUARY + 1 || activeMonth > Calendar.DECEMBER + 1
            || ((startYear << 4) | startMonth) < ((endYear << 4) | endMonth)
            || ((activeYear << 4) | activeMonth) > ((startYear << 4) | startMonth)
            || ((activeYear << 4) | activeMonth) < ((endYear << 4) | endMonth)) {
            // Any failed check ends here. A month never exceeds 12 and so fits in the low four
            // bits; for example, 2024/3 packs to (2024 << 4) | 3, which is larger than 2023/1
            // packed as (2023 << 4) | 1.
            TPLog.e(TAG, "Illegal argument");
            MethodTrace.exit(38778);
            return null;
        }

        // The arguments outlive fragment recreation, and onCreate reads them back under these same
        // keys.
        Bundle bundle = new Bundle();
        bundle.putInt("start_year", startYear);
        bundle.putInt("start_month", startMonth);
        bundle.putInt("end_year", endYear);
        bundle.putInt("end_month", endMonth);
        bundle.putInt("active_year", activeYear);
        bundle.putInt("active_month", activeMonth);
        fragment.setArguments(bundle);
        MethodTrace.exit(38778);
        return fragment;
    }

    @Override
    public RecyclerLayoutBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(38628);
        RecyclerLayoutBinding layoutBinding = RecyclerLayoutBinding.inflate(inflater, container, false);
        MethodTrace.exit(38628);
        return layoutBinding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(38663);
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // A host that does not implement the listener makes onCreate throw, so the fragment cannot
        // run without one.
        if (activity instanceof ChartChooseMonthFragment.OnMonthConfirmClickedListener) {
            confirmListener = (ChartChooseMonthFragment.OnMonthConfirmClickedListener) activity;
        } else {
            MethodTrace.exit(38663);
            throw new RuntimeException(
                activity + " must implement OnMonthConfirmClickedListener");
        }

        // With no arguments, every range field stays 0.
        if (getArguments() != null) {
            startYear = getArguments().getInt("start_year");
            startMonth = getArguments().getInt("start_month");
            endYear = getArguments().getInt("end_year");
            endMonth = getArguments().getInt("end_month");
            activeYear = getArguments().getInt("active_year");
            activeMonth = getArguments().getInt("active_month");
        }
        MethodTrace.exit(38663);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        MethodTrace.enter(38683);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class builds no view, nothing is wired and monthAdapter stays null.
        if (view == null) {
            MethodTrace.exit(38683);
            return null;
        }
        monthRecyclerView = view.findViewById(ViewIds.chooseMonthRecyclerView);
        monthRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        monthAdapter = new MonthAdapter();
        monthRecyclerView.setAdapter(monthAdapter);
        // The decoration reserves gaps for the year headers and draws the sticky header over the
        // list.
        monthRecyclerView.addItemDecoration(new MonthItemDecoration());
        monthRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(
                @NonNull
                    RecyclerView recyclerView,
                int dx,
                int dy) {
                MethodTrace.enter(38309);
                super.onScrolled(recyclerView, dx, dy);
                // visibleYear and visibleMonth come from the latest onDrawOver or
                // setActiveYearMonth, so the report can lag one frame behind the scroll.
                if (visibleMonth == 0 || visibleYear == 0 || scrollListener == null) {
                    MethodTrace.exit(38309);
                    return;
                }
                scrollListener.onMonthScrolled(visibleYear, visibleMonth);
                MethodTrace.exit(38309);
            }
        });
        // Scrolls to the row just above the active one so that a row of context shows above it. An
        // active month at position 0 gives -1, which is clamped to 0.
        monthRecyclerView.scrollToPosition(
            Math.max(getMonthPosition(activeYear, activeMonth) - 1, 0));
        MethodTrace.exit(38683);
        return view;
    }

    public void setScrollListener(ChartChooseMonthFragment.OnMonthScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * The new month is not checked against the range. Setting the visible month as well lets a
     * scroll callback report it before the next draw.
     */
    public void setActiveYearMonth(
        int activeYear,
        int activeMonth) {
        MethodTrace.enter(38704);
        this.visibleYear = activeYear;
        this.visibleMonth = activeMonth;
        this.activeYear = activeYear;
        this.activeMonth = activeMonth;

        // Rebinds every row so the old check is cleared and the new one appears.
        monthAdapter.notifyDataSetChanged();
        monthRecyclerView.scrollToPosition(
            Math.max(getMonthPosition(this.activeYear, this.activeMonth) - 1, 0));
        MethodTrace.exit(38704);
    }

    @Override
    public void onDetach() {
        MethodTrace.enter(38691);
        super.onDetach();
        // Once the listener is cleared, clicks select nothing, because selectPosition checks for
        // null.
        confirmListener = null;
        MethodTrace.exit(38691);
    }

    // Positions count backwards in time from the start month
    private int getMonthPosition(
        int year,
        int month) {
        // For example, with a start of 2024/3, month 2024/3 is position 0, 2024/1 is 2 and 2023/12
        // is 12 + 3 - 12 = 3.
        return (startYear - year) * 12 + startMonth - month;
    }

    /**
     * Turns a clicked row into a month, lets the host veto it, then moves the check and reports
     * the choice.
     */
    private void selectPosition(int position) {
        MethodTrace.enter(38733);
        int[] yearMonth = computeYearMonth(position);
        // Clicking the month that is already active does nothing and fires no callback.
        if (activeYear == yearMonth[0] && activeMonth == yearMonth[1]) {
            MethodTrace.exit(38733);
            return;
        }

        // The old month is kept so that its row can be refreshed after the active fields change.
        int oldActiveYear = activeYear;
        int oldActiveMonth = activeMonth;
        if (confirmListener != null && confirmListener.isMonthSelectable(yearMonth[0], yearMonth[1])) {
            activeYear = yearMonth[0];
            activeMonth = yearMonth[1];

            // Passing the lock payload limits both rebinds to the selected state; the text and the
            // click listener are left as they are.
            monthAdapter.notifyItemChanged(
                getMonthPosition(oldActiveYear, oldActiveMonth), lock);
            monthAdapter.notifyItemChanged(
                getMonthPosition(activeYear, activeMonth), lock);

            // The host is told only after both rows have been refreshed.
            confirmListener.onMonthConfirmed(activeYear, activeMonth);
        }
        MethodTrace.exit(38733);
    }

    // Inverse of getMonthPosition: returns {year, month}
    private int[] computeYearMonth(int position) {
        // Splits the position into whole years and a remainder offset. When the offset reaches the
        // start month, the count wraps into the previous year.
        int[] result = new int[2];
        int offset = position % 12;

        // Trace with a start of 2024/3 and position 14: the offset is 2, which is less than 3, so
        // the month is 1 and the year is 2024 - 1 = 2023.
        int relativeMonth = offset - startMonth;
        boolean nearPreviousYear = relativeMonth >= 0;

        // With position 3, the offset equals 3, so the month becomes 3 - 3 + 12 = 12 and the year
        // becomes 2024 - 0 - 1 = 2023.
        result[1] = startMonth - offset + (nearPreviousYear ? 12 : 0);
        result[0] = startYear - position / 12 - (nearPreviousYear ? 1 : 0);

        return result;
    }

    public interface OnMonthConfirmClickedListener {
        /**
         * Consulted on every click before the active month changes; returning false leaves the
         * selection unchanged.
         */
        boolean isMonthSelectable(int year, int month);

        void onMonthConfirmed(int year, int month);
    }

    /**
     * Optional listener that gets the top visible month each time the list scrolls.
     */
    public interface OnMonthScrollListener {
        void onMonthScrolled(int year, int month);
    }

    private static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        ImageView checkIcon;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(38592);
            monthText = itemView.findViewById(ViewIds.monthText);
            checkIcon = itemView.findViewById(ViewIds.monthCheckIcon);
            MethodTrace.exit(38592);
        }

        /**
         * INVISIBLE keeps the icon's space in the layout, so the text stays put when the selection
         * moves.
         */
        public void setSelectedState(boolean isSelected) {
            MethodTrace.enter(38605);
            if (isSelected) {
                monthText.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.selectedMonthText));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                monthText.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.normalMonthText));
                checkIcon.setVisibility(View.INVISIBLE);
            }
            MethodTrace.exit(38605);
        }
    }

    /**
     * Draws the year headers. Each year's header band sits in the top gap of its first row, and a
     * sticky copy is drawn over the top of the list.
     */
    private class MonthItemDecoration extends RecyclerView.ItemDecoration {
        private final Paint textPaint;
        private final Paint backgroundPaint;
        /**
         * headerHeight is 38dp. textHeight is the height of the first character of a sample string
         * and is used to centre the year text vertically in the band.
         */
        private final int headerHeight;
        private final int textHeight;

        public MonthItemDecoration() {
            MethodTrace.enter(38346);
            textPaint = new Paint();
            textPaint.setColor(ContextCompat.getColor(requireActivity(), ColorRes.yearHeaderText));
            textPaint.setTextSize(TPScreenUtils.sp2px(13, requireContext()));

            backgroundPaint = new Paint();
            backgroundPaint.setColor(ContextCompat.getColor(requireActivity(), ColorRes.yearHeaderBackground));

            headerHeight = TPScreenUtils.dp2px(38, requireContext());
            Rect tempRect = new Rect();
            textPaint.getTextBounds("default", 0, 1, tempRect);
            textHeight = tempRect.height();
            MethodTrace.exit(38346);
        }

        @Override
        public void getItemOffsets(
            @NonNull
                Rect outRect,
            @NonNull
                View view,
            @NonNull
                RecyclerView parent,
            @NonNull
                RecyclerView.State state) {
            MethodTrace.enter(38370);
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The first row always starts a year, so it always gets a header gap.
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
                MethodTrace.exit(38370);
                return;
            }
            int[] yearMonthInfo = computeYearMonth(position);
            // Going down the list, December is the first month of each earlier year, so only
            // December rows get a gap. For example, with a start of 2024/3, position 3 (2023/12)
            // gets one.
            outRect.set(0, yearMonthInfo[1] == Calendar.DECEMBER + 1 ? headerHeight : 0, 0, 0);
            MethodTrace.exit(38370);
        }

        @Override
        public void onDraw(
            @NonNull
                Canvas c,
            @NonNull
                RecyclerView parent,
            @NonNull
                RecyclerView.State state) {
            MethodTrace.enter(38414);
            super.onDraw(c, parent, state);
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                View childView = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(childView);
                int[] yearMonth = computeYearMonth(position);

                // The first attached child gets a band even in the middle of a year. That band
                // sits in its top gap or under the sticky header.
                if (i <= 0 || yearMonth[1] == Calendar.DECEMBER + 1) {
                    c.drawRect(
                        0,
                        childView.getTop() - headerHeight - parent.getPaddingTop(),
                        parent.getRight(),
                        childView.getTop() - parent.getPaddingTop(),
                        backgroundPaint);

                    // The baseline sits (headerHeight - textHeight) / 2 above the child's top,
                    // less its top margin. With a height of 100 and a text height of 30, that is
                    // 35 pixels above.
                    c.drawText(
                        getString(StringRes.yearFormat, yearMonth[0]),
                        childView.getPaddingLeft() + TPScreenUtils.dp2px(
                            16,
                            requireContext()),
                        childView.getTop() - ((RecyclerView.LayoutParams) childView
                            .getLayoutParams()).topMargin - (headerHeight - textHeight)
                            / 2,
                        textPaint);
                }
            }
            MethodTrace.exit(38414);
        }

        @Override
        public void onDrawOver(
            @NonNull
                Canvas c,
            @NonNull
                RecyclerView parent,
            @NonNull
                RecyclerView.State state) {
            MethodTrace.enter(38474);
            super.onDrawOver(c, parent, state);
            int firstVisibleItem = -1;
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) parent.getLayoutManager())
                    .findFirstVisibleItemPosition();
            }
            // NO_POSITION is -1, so this also covers a layout manager that is not linear.
            if (firstVisibleItem == RecyclerView.NO_POSITION) {
                MethodTrace.exit(38474);
                return;
            }
            RecyclerView.ViewHolder vh = parent.findViewHolderForAdapterPosition(
                firstVisibleItem);
            if (vh == null) {
                MethodTrace.exit(38474);
                return;
            }
            View firstItem = vh.itemView;
            int[] yearMonth = computeYearMonth(firstVisibleItem);
            // These are the values the scroll listener reports.
            visibleYear = yearMonth[0];
            visibleMonth = yearMonth[1];

            // Push the sticky year header up when the next year's header reaches it
            int[] nextYearMonth = computeYearMonth(firstVisibleItem + 1);
            // When the first row is the last month of its year and its bottom rises above the
            // header height, the canvas shifts up. For example, a height of 120 and a top of -50
            // give a bottom of 70, and with a header of 100 the header moves up 30 and is pushed
            // out by the next year.
            boolean yearRedraw = nextYearMonth[0] != yearMonth[0] && firstItem
                .getHeight() + firstItem.getTop() < headerHeight;
            if (yearRedraw) {
                c.save();
                c.translate(0, firstItem.getHeight() + firstItem.getTop() - headerHeight);
            }

            // Drawn at the top inside the padding, over the rows, so it hides the row headers
            // drawn in onDraw.
            c.drawRect(
                parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight,
                backgroundPaint);

            c.drawText(
                getString(StringRes.yearFormat, yearMonth[0]),
                firstItem.getPaddingLeft() + TPScreenUtils.dp2px(16, requireContext()),
                parent.getPaddingTop() + headerHeight - (headerHeight - textHeight) / 2,
                textPaint);

            if (yearRedraw) {
                c.restore();
            }
            MethodTrace.exit(38474);
        }
    }

    /**
     * Binds one row per month from the start back to the end, with the month number as the text.
     */
    private class MonthAdapter extends RecyclerView.Adapter<ChartChooseMonthFragment.MonthViewHolder> {

        @NonNull
        @Override
        public ChartChooseMonthFragment.MonthViewHolder onCreateViewHolder(
            @NonNull
                ViewGroup parent,
            int viewType) {
            MethodTrace.enter(38514);
            View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.monthItem, parent, false);
            ChartChooseMonthFragment.MonthViewHolder holder = new ChartChooseMonthFragment.MonthViewHolder(view);
            MethodTrace.exit(38514);
            return holder;
        }

        @Override
        public void onBindViewHolder(
            @NonNull
                ChartChooseMonthFragment.MonthViewHolder holder,
            int position) {
            MethodTrace.enter(38534);
            // The text shows only the month number; the year appears in the headers.
            int[] yearMonth = computeYearMonth(position);
            holder.monthText.setText(getString(StringRes.monthFormat, yearMonth[1]));
            holder.setSelectedState(
                yearMonth[0] == activeYear && yearMonth[1] == activeMonth);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(38494);
                    TrackProxy.instance.onViewClicked(v);
                    // The position is read at click time rather than captured, so it stays correct
                    // after the list changes.
                    selectPosition(holder.getAdapterPosition());
                    MethodTrace.exit(38494);
                }
            });
            MethodTrace.exit(38534);
        }

        @Override
        public void onBindViewHolder(
            @NonNull
                ChartChooseMonthFragment.MonthViewHolder holder,
            int position,
            @NonNull
                List<Object> payloads) {
            MethodTrace.enter(38553);
            // A rebind triggered by selectPosition touches only the check state.
            if (payloads.contains(lock)) {
                int[] yearMonth = computeYearMonth(position);
                holder.setSelectedState(
                    yearMonth[0] == activeYear && yearMonth[1] == activeMonth);
            } else {
                // With no lock payload, the base class falls through to the two-argument full
                // bind.
                super.onBindViewHolder(holder, position, payloads);
            }
            MethodTrace.exit(38553);
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(38560);
            // For example, a start of 2024/3 and an end of 2023/1 give 12 + 3 - 1 + 1 = 15 rows,
            // which are March 2024 back to January 2023.
            int count = getMonthPosition(endYear, endMonth) + 1;
            MethodTrace.exit(38560);
            return count;
        }
    }
}
