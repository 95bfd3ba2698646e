/*
 * Supplies its base day picker with a month adapter whose month views are each a SimpleMonthView
 * built with the same controller.
 */
package com.jaltatia.datepickerlibrary.date;

import android.content.Context;

/**
 * The day picker whose months are SimpleMonthViews.
 */
public class SimpleDayPickerView extends BaseDayPickerView {

    public SimpleDayPickerView(Context context, DatePickerController controller) {
        super(context, controller);
    }

    @Override
    public MonthAdapter createMonthAdapter(DatePickerController controller) {
        // The anonymous adapter captures the method's controller parameter.
        return new MonthAdapter(controller) {
            @Override
            public MonthView createMonthView(Context context) {
                return new SimpleMonthView(context, null, controller);
            }
        };
    }
}
