package app.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;

import java.util.List;

import app.resources5.ColorRes;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds2;
import app.track2.TrackProxy;
import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

/**
 * 标题可点击切换时间类型的多滚轮时间选择弹窗
 */
public class TimeWheelDialog extends TPMultiWheelDialog {
    public static final String TAG;
    public int selectedType;
    public OnTypeSelectedListener typeListener;
    public List<Integer> cycleValues;
    public boolean checkRangeOnConfirm;

    static {
        MethodTrace.enter(77625);
        TAG = TimeWheelDialog.class.getSimpleName();
        MethodTrace.exit(77625);
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int selectedType);
    }

    /**
     * Each override only re-types the return value to this Builder, so chained calls can still
     * reach setSelectedType, setCycleValues and setCheckRange.
     */
    public static class Builder extends TPMultiWheelDialog.Builder {
        public int selectedType = 0;
        public OnTypeSelectedListener typeListener;
        public List<Integer> cycleValues;
        public boolean checkRange;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            MethodTrace.enter(77502);
            super.setCanceledOnTouchOutside(cancel);
            MethodTrace.exit(77502);
            return this;
        }

        @Override
        public Builder shouldYearMonthDayDialog(boolean judge) {
            MethodTrace.enter(77486);
            super.shouldYearMonthDayDialog(judge);
            MethodTrace.exit(77486);
            return this;
        }

        public Builder setSelectedType(int selectedType, OnTypeSelectedListener listener) {
            this.selectedType = selectedType;
            this.typeListener = listener;
            // Choosing a type also forces the selected-time layout on, because the type colour is
            // applied through that layout.
            this.mShowSelectedTimeLayout = true;
            return this;
        }

        public Builder setCycleValues(List<Integer> cycleValues) {
            this.cycleValues = cycleValues;
            return this;
        }

        @Override
        public Builder add(List<String> values, int current, boolean current_month, boolean futureAvailable) {
            MethodTrace.enter(77467);
            super.add(values, current, current_month, futureAvailable);
            MethodTrace.exit(77467);
            return this;
        }


        @Override
        public Builder add(List<String> values, int current, boolean current_month, boolean futureAvailable, String unit) {
            MethodTrace.enter(77473);
            super.add(values, current, current_month, futureAvailable, unit);
            MethodTrace.exit(77473);
            return this;
        }

        @Override
        public Builder setDialogTitleText(String title) {
            MethodTrace.enter(77477);
            super.setDialogTitleText(title);
            MethodTrace.exit(77477);
            return this;
        }

        public Builder setCheckRange(boolean checkRange) {
            this.checkRange = checkRange;
            return this;
        }

        @Override
        public Builder setOnConfirmClickListener(OnTitleClickListener listener) {
            MethodTrace.enter(77474);
            super.setOnConfirmClickListener(listener);
            MethodTrace.exit(77474);
            return this;
        }

        @Override
        public Builder setOnWheelItemChangeListener(OnWheelItemChangeListener listener) {
            MethodTrace.enter(77475);
            super.setOnWheelItemChangeListener(listener);
            MethodTrace.exit(77475);
            return this;
        }

        @Override
        public Builder updateYearMonthDayStartAndEndInfo(int year, boolean year_range, boolean future_year_available, List<Integer> month_range, List<Integer> day_range) {
            MethodTrace.enter(77482);
            super.updateYearMonthDayStartAndEndInfo(year, year_range, future_year_available, month_range, day_range);
            MethodTrace.exit(77482);
            return this;
        }

        @Override
        public Builder setShowDateAndTime(boolean show, int limit, List<Integer> month_range, List<Integer> day_range, List<Integer> dayRange) {
            MethodTrace.enter(77512);
            super.setShowDateAndTime(show, limit, month_range, day_range, dayRange);
            MethodTrace.exit(77512);
            return this;
        }

        @Override
        public Builder setUnit(boolean isInteger, List<String> unitList) {
            MethodTrace.enter(77509);
            super.setUnit(isInteger, unitList);
            MethodTrace.exit(77509);
            return this;
        }

        @Override
        public Builder setEndTimeZeroAutoTransformTwentyFour(boolean endTimeZeroAutoTransformTwentyFour) {
            MethodTrace.enter(77505);
            super.setEndTimeZeroAutoTransformTwentyFour(endTimeZeroAutoTransformTwentyFour);
            MethodTrace.exit(77505);
            return this;
        }


        @Override
        public Builder setJudgeNextDay(boolean setEndTimeZeroAtSecondDay) {
            MethodTrace.enter(77501);
            super.setJudgeNextDay(setEndTimeZeroAtSecondDay);
            MethodTrace.exit(77501);
            return this;
        }

        @Override
        public Builder setEnableSelectStartTime(boolean isEnableSelectStartTime) {
            MethodTrace.enter(77489);
            super.setEnableSelectStartTime(isEnableSelectStartTime);
            MethodTrace.exit(77489);
            return this;
        }

        @Override
        public Builder setShowSelectedTimeLayout(boolean showSelectedTimeLayout) {
            MethodTrace.enter(77497);
            super.setShowSelectedTimeLayout(showSelectedTimeLayout);
            MethodTrace.exit(77497);
            return this;
        }

        @Override
        public Builder shouldJudgeDismissWhenConfirm(boolean judgeDismissWhenConfirm) {
            MethodTrace.enter(77478);
            super.shouldJudgeDismissWhenConfirm(judgeDismissWhenConfirm);
            MethodTrace.exit(77478);
            return this;
        }

        /**
         * This must be called on this Builder to get a TimeWheelDialog; the base build does not
         * read the extra fields.
         */
        @Override
        public TimeWheelDialog build() {
            MethodTrace.enter(77517);
            TimeWheelDialog dialog = new TimeWheelDialog(this);
            MethodTrace.exit(77517);
            return dialog;
        }
    }

    @Override
    public void initParams(TPMultiWheelDialog.Builder builder) {
        MethodTrace.enter(77568);
        // Only this class's Builder carries the extra fields. Any other builder leaves them at
        // defaults: type 0, no listener, null cycleValues, no range check.
        if (builder instanceof Builder) {
            Builder b = (Builder) builder;
            this.selectedType = b.selectedType;
            this.cycleValues = b.cycleValues;
            this.typeListener = b.typeListener;
            this.checkRangeOnConfirm = b.checkRange;
        }
        MethodTrace.exit(77568);
    }

    /**
     * Returns a resolved colour value, not a resource id, even though the name says Res. Types
     * outside 1 to 6, including 0, use the default colour.
     */
    @Override
    public int selectedColorRes() {
        MethodTrace.enter(77595);
        int color;
        switch (selectedType) {
            case 1:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor1);
                break;
            case 2:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor2);
                break;
            case 3:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor3);
                break;
            case 4:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor4);
                break;
            case 5:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor5);
                break;
            case 6:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColor6);
                break;
            default:
                color = ContextCompat.getColor(getContext(), ColorRes.typeColorDefault);
                break;
        }
        MethodTrace.exit(77595);
        return color;
    }

    @Override
    public void beforeConfirmClick(int minSelect, int maxSelect) {
        MethodTrace.enter(77599);
        if (checkRangeOnConfirm) {
            // 显示次日提示时结束值加 1440 再比较，间隔不足 480 时提示
            if (minSelect + 480 > maxSelect + (mNextDayTipTv.getVisibility() == View.VISIBLE ? 1440 : 0)) {
                showToast(getContext().getString(ResourceIds2.error_message_time_range));
            } else {
                dismiss();
            }
        }
        MethodTrace.exit(77599);
    }

    @Override
    public void initDialogView() {
        MethodTrace.enter(77573);
        super.initDialogView();
        // Type 0 means the plain title with no click-to-switch behaviour. setSelectedType must be
        // given a nonzero type to enable the switchable title.
        if (selectedType == 0) {
            mTitleTv.setText(mTitle);
        } else {
            // 设置 title 样式
            mTitleTv.setPadding(4, 4, 24, 4);
            mTitleTv.setTextColor(ContextCompat.getColor(getContext(), ColorRes.titleTextColor));
            updateTitleView();
            mTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(77451);
                    TrackProxy.instance.onViewClicked(v);
                    // Types 1 and 2 toggle between each other. Types 3 to 6 follow the order in
                    // cycleValues. Any other nonzero type resets to 1.
                    switch (selectedType) {
                        case 1:
                            selectedType = 2;
                            break;
                        case 2:
                            selectedType = 1;
                            break;
                        case 3:
                            cycleToNextType(3, 4);
                            break;
                        case 4:
                            cycleToNextType(4, 3);
                            break;
                        case 5:
                            cycleToNextType(5, 3);
                            break;
                        case 6:
                            cycleToNextType(6, 3);
                            break;
                        default:
                            selectedType = 1;
                            break;
                    }
                    // Order matters: the title is redrawn and the listener notified before the
                    // wheel highlight is recoloured, because selectedColorRes reads the updated
                    // selectedType.
                    updateTitleView();
                    if (typeListener != null) {
                        typeListener.onTypeSelected(selectedType);
                    }
                    changeSelectedTimeType(mTimeType, true, selectedColorRes());
                    MethodTrace.exit(77451);
                }
            });
        }
        MethodTrace.exit(77573);
    }

    public final void cycleToNextType(int defaultCurrent, int defaultNext) {
        MethodTrace.enter(77582);
        // cycleValues must be non-null here, since it is dereferenced without a check. It is null
        // unless setCycleValues was called on the builder. Only types 3 to 6 reach this method.
        int index = cycleValues.indexOf(defaultCurrent);
        // A type missing from the list falls back to defaultNext, so clicking still changes the
        // type. An empty list also takes this branch.
        if (index == -1) {
            selectedType = defaultNext;
        } else if (index < cycleValues.size() - 1) {
            selectedType = cycleValues.get(index + 1);
        } else {
            selectedType = cycleValues.get(0);
        }
        MethodTrace.exit(77582);
    }


    /**
     * Type 0 leaves the title exactly as initDialogView set it. Unknown nonzero types render as
     * type 1.
     */
    public final void updateTitleView() {
        MethodTrace.enter(77616);
        if (selectedType == 0) {
            MethodTrace.exit(77616);
            return;
        }
        Drawable drawable;
        int bgColor;
        int titleTextId;
        switch (selectedType) {
            case 1:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon1);
                bgColor = ResourceIdTable.typeTitleBg1;
                titleTextId = ResourceIds2.typeTitle1;
                break;
            case 2:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon2);
                bgColor = ResourceIdTable.typeTitleBg2;
                titleTextId = ResourceIds2.typeTitle2;
                break;
            case 3:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon3);
                bgColor = ResourceIdTable.typeTitleBg3;
                titleTextId = ResourceIds2.typeTitle3;
                break;
            case 4:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon4);
                bgColor = ResourceIdTable.typeTitleBg4;
                titleTextId = ResourceIds2.typeTitle4;
                break;
            case 5:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon5);
                bgColor = ResourceIdTable.typeTitleBg5;
                titleTextId = ResourceIds2.typeTitle5;
                break;
            case 6:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon6);
                bgColor = ResourceIdTable.typeTitleBg6;
                titleTextId = ResourceIds2.typeTitle6;
                break;
            default:
                drawable = ContextCompat.getDrawable(getContext(), ResourceIdTable.typeIcon1);
                bgColor = ResourceIdTable.typeTitleBg1;
                titleTextId = ResourceIds2.typeTitle1;
        }
        // The icon is placed on the left, sized to its intrinsic bounds.
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTitleTv.setBackgroundResource(bgColor);
        mTitleTv.setText(titleTextId);
        MethodTrace.exit(77616);
    }


    public TimeWheelDialog(Builder builder) {
        super(builder);
    }
}
