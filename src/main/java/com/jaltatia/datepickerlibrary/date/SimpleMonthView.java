/*
 * Paints one day cell of a month grid. It first draws any markers behind the number: for the
 * selected day, the range start and end, and today. It then draws the number in a color chosen
 * from the message state and the selection, and finally an optional message dot below it. Without
 * isDecoration the markers are circles. With it they are rounded bars running from radius left of
 * x to textWidth plus radius right of it, and they are drawn only when selectedDate is true.
 */
package com.jaltatia.datepickerlibrary.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import util.DatePickerUtils;

public class SimpleMonthView extends BaseMonthView {

    public SimpleMonthView(Context context, AttributeSet attr, DatePickerController controller) {
        super(context, attr, controller);
    }

    @Override
    public void drawMonthDay(Canvas canvas, int year, int month, int day, int x, int y, int startX, int stopX, int startY, int stopY, boolean isDecoration, float textWidth, boolean selectedDate) {
        // The selected day is matched on day of month alone, while the range start and end checks
        // below also compare month and year.
        if (selectedDay != null && selectedDay.getDay() == day) {
            if (!isDecoration) {
                // Markers are centred rowHeight / 8 above the text baseline y so they sit behind
                // the glyphs; with rowHeight 96 the centre lies at y - 12.
                canvas.drawCircle(x, y - rowHeight / 8, radius, selectedPaint);
            } else if (selectedDate) {
                // The bar's height is 2 * radius around that same shifted centre, and its corner
                // radii are radius / 2 converted with dpToPx.
                canvas.drawRoundRect(new RectF(x - radius, y - radius - rowHeight / 8, x + textWidth + radius, y - rowHeight / 8 + radius),
                        DatePickerUtils.dpToPx(radius / 2, getResources()), DatePickerUtils.dpToPx(radius / 2, getResources()), selectedPaint);
            }
        }
        if (rangeStartDay != null && rangeStartDay.getDay() == day && rangeStartDay.getMonth() == month && rangeStartDay.getYear() == year && isDecoration && selectedDate) {
            canvas.drawRoundRect(new RectF(x - radius, y - radius - rowHeight / 8, x + textWidth + radius, y - rowHeight / 8 + radius),
                    DatePickerUtils.dpToPx(radius / 2, getResources()), DatePickerUtils.dpToPx(radius / 2, getResources()), selectedPaint);
        }
        // Today's marker is painted after the selected and range-start ones, so when they share a
        // cell the todayPaint shape covers them.
        if (hasToday && today == day) {
            if (!isDecoration) {
                canvas.drawCircle(x, y - rowHeight / 8, radius, todayPaint);
            } else if (selectedDate) {
                canvas.drawRoundRect(new RectF(x - radius, y - radius - rowHeight / 8, x + textWidth + radius, y - rowHeight / 8 + radius),
                        DatePickerUtils.dpToPx(radius / 2, getResources()), DatePickerUtils.dpToPx(radius / 2, getResources()), todayPaint);
            }
        }
        if (isDecoration && rangeEndDay != null && rangeEndDay.getDay() == day && rangeEndDay.getMonth() == month && rangeEndDay.getYear() == year && selectedDate) {
            canvas.drawRoundRect(new RectF(x - radius, y - radius - rowHeight / 8, x + textWidth + radius, y - rowHeight / 8 + radius),
                    DatePickerUtils.dpToPx(radius / 2, getResources()), DatePickerUtils.dpToPx(radius / 2, getResources()), todayPaint);
        }
        if (isHighlightedDay(year, month, day)) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
        boolean inSelectedRange;
        // Non-decoration mode counts only the selected day itself. Decoration mode asks isInRange
        // and isInSelectedRange, and whenever the first two tests fail it reads rangeStartDay,
        // which must then be non-null.
        if ((selectedDay != null && selectedDay.getDay() == day && !isDecoration) || (selectedDay != null && isDecoration
                && isInRange(year, month, selectedDay.getDay(), day)) || (isDecoration && isInSelectedRange(rangeStartDay.getYear(), rangeStartDay.getMonth(), rangeStartDay.getDay(), year, month, day))) {
            inSelectedRange = true;
        } else {
            inSelectedRange = false;
        }
        // Message state 0 from the decorator forces the normal color ahead of every other rule,
        // selection included.
        if (dayDecorator != null && dayDecorator.msgGetMessageDateState(year, month, day) == 0) {
            textPaint.setColor(normalTextColor);
        } else {
            if (inSelectedRange) {
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                textPaint.setColor(selectedTextColor);
            } else if (hasToday && today == day) {
                textPaint.setColor(normalTextColor);
            } else {
                textPaint.setColor(isHighlightedDay(year, month, day) ? highlightedTextColor :
                        normalTextColor);
            }
        }
        // The number is drawn after all markers so it lands on top of them, with y as its
        // baseline.
        canvas.drawText(String.valueOf(day), x, y, textPaint);

        if (dayDecorator != null) {
            // State 2 and state 1 pick the unread and read dot colors, stored in the shared
            // dotColor field. The 3 dp dot sits rowHeight / 3 below the baseline, at y + 32 for
            // rowHeight 96.
            if (dayDecorator.msgGetMessageDateState(year, month, day) == 2) {
                dotColor = dayDecorator.msgDefineColorWithUnreadMessage();
                dotPaint.setColor(dotColor);
                canvas.drawCircle(x, y + rowHeight / 3, DatePickerUtils.dpToPx(3.0F, getResources()), dotPaint);
            }
            if (dayDecorator.msgGetMessageDateState(year, month, day) == 1) {
                dotColor = dayDecorator.msgDefineColorWithReadMessage();
                dotPaint.setColor(dotColor);
                canvas.drawCircle(x, y + rowHeight / 3, DatePickerUtils.dpToPx(3.0F, getResources()), dotPaint);
            }
        }
    }

}
