/*
 * Replaces the accessibility text of window-state-change events with the held date, formatted with
 * year, date and weekday. Every other event type goes through the normal ViewAnimator dispatch.
 * setDateMillis must be called first, because the field starts at zero.
 */
package com.jaltatia.datepicker;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

import tracelog.MethodTrace;

public class AccessibleDateAnimator extends ViewAnimator {
    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        MethodTrace.enter(40);
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Clearing first drops the default text, so only the date is announced; returning true
            // marks the event as fully populated.
            event.getText().clear();
            String selectedDate = DateUtils.formatDateTime(getContext(), dateMillis,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
            event.getText().add(selectedDate);
            MethodTrace.exit(40);
            return true;
        }
        boolean result = super.dispatchPopulateAccessibilityEvent(event);
        MethodTrace.exit(40);
        return result;
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }
}
