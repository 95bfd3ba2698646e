/*
 * Draws a vertical day schedule made of hour rows and half-hour slots, and lets the user add,
 * select, resize, merge and delete time ranges that each belong to a preset id. All records live
 * in one list: setPresetRecordTimes adopts it and getFinalResultPanoramaRecords returns it. The
 * TimeSegment list mirrors which half-hour slots each record covers, and onLayout rebuilds it
 * because slot bounds depend on the view width. Each onDraw sorts the list and rebuilds the
 * per-record hit rectangles, plus the active record's handle and delete areas, which onTouchEvent
 * then tests. Taps and drags edit the list and the slot marks, then report per-preset counts
 * through RecordTimeOperateListener.
 */
package com.jaltatia.tpplayimplement.ui.preview.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import app.motor.ArrayResIds;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;

import tracelog.MethodTrace;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Custom view with no child views; all state is kept in the fields below and touched on the UI
 * thread through the View callbacks.
 */
public class PanoramaMultiPointView extends View {
    private static final String TAG = PanoramaMultiPointView.class.getSimpleName();
    /**
     * Pixel sizes converted from dp in initialize; leftMargin also sets the smallest measured
     * width, four times its value.
     */
    private int leftMargin;
    private int textSize;
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Height of one hour row in pixels. Each half-hour slot is rowHeight / 2 tall, and drag
     * distances are turned into slots using that half height.
     */
    private int rowHeight;
    /**
     * One label per grid line, so n labels give n - 1 hour rows and 2 * (n - 1) half-hour slots.
     */
    private String[] timeLabels;

    private Paint textPaint;
    private Paint dividerPaint;
    private Paint recordPaint;
    private Paint circlePaint;
    private Paint activePaint;
    private Paint namePaint;
    private Paint timePaint;

    /**
     * Font height of textPaint (bottom minus top), used to move each label baseline relative to
     * its divider line.
     */
    private float textHeight;
    /**
     * downX/downY hold the touch-down point, which the release hit-tests against the delete area.
     * lastX/lastY are the reference for move deltas and only advance when a drag actually steps a
     * record edge.
     */
    private int downX, downY;
    private int lastX, lastY;
    /**
     * Colours keyed by preset ids 1 to 8; SparseIntArray.get returns 0, a fully transparent
     * colour, for any other id.
     */
    private SparseIntArray presetFillColors;
    private SparseIntArray presetStrokeColors;
    /**
     * Set on touch-down when the press lands inside the active record's start or end handle area.
     */
    private boolean isDraggingStart, isDraggingEnd;
    private Bitmap deleteIcon;
    /**
     * Hit areas of the active record. Each drawRecords pass that draws an active record recomputes
     * them, and clearSelection sets them to null.
     */
    private Rect startDragRect, endDragRect, deleteRect;
    private ArrayList<PanoramaMultiPointRecordBean> records;
    /**
     * Maps each record to the rectangle it was drawn in during the last draw, so a tap can be
     * matched to a record.
     */
    private Map<PanoramaMultiPointRecordBean, Rect> recordRects;
    /**
     * Preset given to records created by tapping empty slots and reported to the listener. -1
     * means none is chosen yet, and empty-slot taps are then ignored.
     */
    private int modifyPresetId;
    private PanoramaMultiPointRecordBean activeRecord;
    /**
     * Last selected record; a later tap on an adjacent record of the same preset merges the two.
     */
    private PanoramaMultiPointRecordBean previousSelectedRecord;
    private PresetNameProvider presetNameProvider;
    /**
     * Half-hour slots in time order: slot i covers minutes i*30 to i*30+30. Its stop flag and
     * record tell which record, if any, occupies it.
     */
    private ArrayList<TimeSegment> timeSegments;
    /**
     * Set during a drag when the moving edge passes over a slot held by a record of the same
     * preset; cleared on every touch-down.
     */
    private boolean hasSamePresetStop;
    /**
     * A quarter of an hour row, i.e. half a slot: the vertical move needed before a drag steps an
     * edge.
     */
    private final int dragThreshold;
    private boolean isDragging;
    /**
     * Per-preset counter reset at the start of each drawRecords pass, giving each record its order
     * number within its preset.
     */
    private SparseIntArray presetSequenceCounts;
    /**
     * Number of records per preset id, rebuilt by refreshPresetRecordCounts after each list change
     * and passed to the listener.
     */
    private SparseIntArray presetRecordCounts;
    private RecordTimeOperateListener timeOperateListener;
    /**
     * Wall-clock time of the last touch-down, used to tell a quick tap (under 300 ms) from a long
     * press.
     */
    private long pressTime = 0;
    private int moveDx = 0;
    private int moveDy = 0;
    private boolean fromDeviceDetail;

    /**
     * initialize must run first, because dragThreshold is derived from the rowHeight it sets; with
     * a 132 px row the threshold is 33 px.
     */
    public PanoramaMultiPointView(Context context, AttributeSet attr) {
        super(context, attr);
        MethodTrace.enter(88015);
        initialize(context);
        dragThreshold = rowHeight / 4;
        MethodTrace.exit(88015);

    }

    /**
     * Same order as the two-argument constructor: rowHeight has to be known before dragThreshold
     * is derived.
     */
    public PanoramaMultiPointView(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        MethodTrace.enter(88018);
        initialize(context);
        dragThreshold = rowHeight / 4;
        MethodTrace.exit(88018);
    }

    /**
     * Sums the per-preset counts, which after the last refreshPresetRecordCounts equals the number
     * of records in the list.
     */
    private int getPresetRecordTotalNum() {
        MethodTrace.enter(88121);
        int result = 0;
        for (int i = 0; i < presetRecordCounts.size(); i++) {
            result += presetRecordCounts.valueAt(i);
        }
        MethodTrace.exit(88121);
        return result;
    }

    /**
     * Measured height: the hour rows plus padding above and below. For example, 25 labels with a
     * 132 px row and 27 px padding give 24 * 132 + 54 = 3222 px.
     */
    private int getSuggestedHeight() {
        return rowHeight * (timeLabels.length - 1) + verticalPadding * 2;
    }

    /**
     * Leaves pr as the only active record and stores it as the previous selection, so an adjacent
     * same-preset record tapped next can merge into it.
     */
    private void selectRecord(PanoramaMultiPointRecordBean pr) {
        MethodTrace.enter(88123);
        deactivateAllRecords();
        pr.setActive(true);
        activeRecord = pr;
        previousSelectedRecord = pr;
        invalidate();
        MethodTrace.exit(88123);
    }

    /**
     * Turns minutes since midnight into H:M text; hours below 10 get a leading zero and a zero
     * minute part becomes "00". For example, 90 gives "01:30" and 1440 gives "24:00".
     */
    private String formatTime(int minutes) {
        MethodTrace.enter(88109);
        StringBuilder time = new StringBuilder();
        int hours = minutes / 60;
        if (hours / 10 == 0) {
            time.append("0").append(hours);
        } else {
            time.append(hours);
        }
        time.append(":");
        int min = minutes % 60;
        if (min == 0) {
            time.append("00");
        } else {
            time.append(min);
        }
        MethodTrace.exit(88109);
        return time.toString();
    }

    /**
     * Clears only the active flags; activeRecord and the hit rectangles keep their values until
     * clearSelection.
     */
    private void deactivateAllRecords() {
        MethodTrace.enter(88126);
        for (PanoramaMultiPointRecordBean pr : records) pr.setActive(false);
        MethodTrace.exit(88126);

    }


    /**
     * Marks every slot from each record's start up to, but not including, its end as occupied by
     * that record. Nothing is cleared first, so callers unmark or rebuild the slots beforehand.
     * Where records overlap, the later one in the list owns the slot.
     */
    private void markSegments(ArrayList<PanoramaMultiPointRecordBean> records) {
        MethodTrace.enter(88115);
        for (PanoramaMultiPointRecordBean pr : records) {
            for (int time = pr.getStartTime(); time < pr.getEndTime(); time += 30) {
                int index = time / 30;
                // Skips times beyond the last slot, so a record reaching past the grid only marks
                // the slots that exist.
                if (index < timeSegments.size()) {
                    timeSegments.get(index).setStop(true);
                    timeSegments.get(index).setRecord(pr);
                }
            }
        }
        MethodTrace.exit(88115);
    }

    /**
     * All record and slot rectangles share one left edge, the same x where the divider lines
     * start, and reach the view's right edge.
     */
    private Rect createRecordRect(int top, int bottom) {
        MethodTrace.enter(88106);
        Rect rect = new Rect(leftMargin + horizontalPadding + verticalPadding, top, getWidth(), bottom);
        MethodTrace.exit(88106);
        return rect;
    }

    /**
     * Returns the view's live list, not a copy, in the order left by the last drawRecords sort.
     */
    public ArrayList<PanoramaMultiPointRecordBean> getFinalResultPanoramaRecords() {
        return records;
    }

    public interface PresetNameProvider {
        String getPresetName(int id);
    }

    /**
     * onRecordCountChanged carries the current preset, its record count and the touch y of the
     * action; onPresetSelected fires when an existing record is tapped.
     */
    public interface RecordTimeOperateListener {
        void onRecordCountChanged(int presetId, int recordCount, int deletePointY);

        void onPresetSelected(int presetId);
    }

    /**
     * One half-hour slot of the grid. start is true for the first half of an hour, and stop with
     * record tells whether and by whom the slot is taken.
     */
    public class TimeSegment {
        private boolean stop;
        private boolean start;
        private final int startTime;
        private final int endTime;
        private final Rect bounds;
        private PanoramaMultiPointRecordBean record;

        /**
         * Bounds are computed from getWidth at construction time, so segments built before layout
         * would have zero width; this is why onLayout rebuilds them.
         */
        public TimeSegment(boolean stop, int startTime, int endTime, boolean start) {
            MethodTrace.enter(87994);
            this.stop = stop;
            this.startTime = startTime;
            this.endTime = endTime;
            this.start = start;
            this.bounds = createRecordRect(timeToY(startTime), timeToY(endTime));
            record = null;
            MethodTrace.exit(87994);
        }

        public boolean containsPoint(int x, int y) {
            MethodTrace.enter(87997);
            boolean contained = bounds.contains(x, y);
            MethodTrace.exit(87997);
            return contained;
        }

        public PanoramaMultiPointRecordBean getRecord() {
            return record;
        }

        public boolean isStart() {
            return start;
        }

        public boolean isStop() {
            return stop;
        }

        public void setRecord(PanoramaMultiPointRecordBean record) {
            this.record = record;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }
    }

    /**
     * Frees the slots pr covers. Unlike markSegments there is no bounds check, so pr must lie
     * inside the grid.
     */
    private void unmarkSegments(PanoramaMultiPointRecordBean pr) {
        MethodTrace.enter(88122);
        for (int time = pr.getStartTime(); time < pr.getEndTime(); time += 30) {
            timeSegments.get(time / 30).setStop(false);
            timeSegments.get(time / 30).setRecord(null);
        }
        MethodTrace.exit(88122);
    }

    /**
     * Label i and its divider sit at y = rowHeight * i plus the top padding, one line per hour
     * boundary.
     */
    private void drawGrid(Canvas canvas) {
        MethodTrace.enter(88050);
        for (int i = 0; i < timeLabels.length; i++) {
            String time = timeLabels[i];
            float y = rowHeight * i;
            // The baseline is pushed a quarter of the text height below the divider line.
            drawTimeLabel(canvas, time, horizontalPadding, y + verticalPadding + textHeight / 4);
            drawDivider(canvas, verticalPadding + leftMargin + horizontalPadding, verticalPadding + y, getWidth() - (verticalPadding + leftMargin + horizontalPadding));
        }
        MethodTrace.exit(88050);
    }

    private void drawDivider(Canvas canvas, float startX, float startY, float length) {
        MethodTrace.enter(88054);
        canvas.drawLine(startX, startY, startX + length, startY, dividerPaint);
        MethodTrace.exit(88054);
    }

    /**
     * Redraws every record and, for the active one, also stores the handle and delete hit areas
     * that onTouchEvent tests on the next gesture.
     */
    private void drawRecords(Canvas canvas) {
        MethodTrace.enter(88073);
        recordRects.clear();
        // Sorts the shared list in place; the numbers drawn next come from this order, so the nth
        // record of a preset in sorted order is labelled n.
        Collections.sort(records);
        presetSequenceCounts.clear();
        for (int i = 0; i < records.size(); i++) {
            PanoramaMultiPointRecordBean r = records.get(i);
            Rect rect = createRecordRect(timeToY(r.getStartTime()), timeToY(r.getEndTime()));
            recordRects.put(r, rect);
            // The active record gets an outline in its preset stroke colour, two small filled bars
            // as drag handles and a delete icon.
            if (r.isActive()) {
                activePaint.setStrokeWidth(2);
                activePaint.setStyle(Paint.Style.STROKE);
                activePaint.setColor(presetStrokeColors.get(r.getPresetId()));
                canvas.drawRect(rect, activePaint);
                activePaint.setStyle(Paint.Style.FILL);
                // Start handle: a 20 dp bar ending at the start line, placed 70 to 90 dp right of
                // the centre.
                canvas.drawRect(getWidth() / 2 + TPScreenUtils.dp2px(70, getContext()), timeToY(r.getStartTime()) - TPScreenUtils.dp2px(4, getContext()), getWidth() / 2 + TPScreenUtils.dp2px(90, getContext()), timeToY(r.getStartTime()), activePaint);
                // End handle: a 20 dp bar centred horizontally, just below the end line.
                canvas.drawRect(getWidth() / 2 - TPScreenUtils.dp2px(10, getContext()), timeToY(r.getEndTime()), getWidth() / 2 + TPScreenUtils.dp2px(10, getContext()), timeToY(r.getEndTime()) + TPScreenUtils.dp2px(4, getContext()), activePaint);
                canvas.drawBitmap(deleteIcon, getWidth() - TPScreenUtils.dp2px(20, getContext()), timeToY(r.getStartTime()) + TPScreenUtils.dp2px(5, getContext()), null);

                // The hit areas are wider than the drawn marks: 80 dp boxes around each handle,
                // and a box at the right edge around the delete icon.
                deleteRect = new Rect(getWidth() - TPScreenUtils.dp2px(30, getContext()), timeToY(r.getStartTime()) - TPScreenUtils.dp2px(10, getContext()), getWidth(), timeToY(r.getStartTime()) + TPScreenUtils.dp2px(30, getContext()));
                startDragRect = new Rect(getWidth() / 2 + TPScreenUtils.dp2px(40, getContext()), timeToY(r.getStartTime()) - TPScreenUtils.dp2px(40, getContext()), getWidth() / 2 + TPScreenUtils.dp2px(120, getContext()), timeToY(r.getStartTime()) + TPScreenUtils.dp2px(40, getContext()));
                endDragRect = new Rect(getWidth() / 2 - TPScreenUtils.dp2px(40, getContext()), timeToY(r.getEndTime()) - TPScreenUtils.dp2px(40, getContext()), getWidth() / 2 + TPScreenUtils.dp2px(40, getContext()), timeToY(r.getEndTime()) + TPScreenUtils.dp2px(40, getContext()));
            }
            // Presets without a colour entry get 0 from the arrays and draw transparent.
            recordPaint.setColor(presetFillColors.get(r.getPresetId()));
            circlePaint.setColor(presetStrokeColors.get(r.getPresetId()));
            canvas.drawRect(rect, recordPaint);
            // The number, time range and name share one baseline, 15 dp below the record's top.
            float textY = timeToY(r.getStartTime()) + TPScreenUtils.dp2px(15, getContext());
            canvas.drawCircle(leftMargin + horizontalPadding * 3 + TPScreenUtils.dp2px(2, getContext()), textY - TPScreenUtils.dp2px(3, getContext()), TPScreenUtils.dp2px(5, getContext()), circlePaint);
            timePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.recordIndexText));
            timePaint.setTextSize(TPScreenUtils.dp2px(8, getContext()));
            // Sequence number of this record within its preset; two digits get a smaller font
            int index = incrementDisplayIndex(r);
            if (index / 10 == 0) {
                canvas.drawText(String.valueOf(index), leftMargin + horizontalPadding * 3, textY, timePaint);
            } else {
                timePaint.setTextSize(TPScreenUtils.dp2px(7, getContext()));
                canvas.drawText(String.valueOf(index), leftMargin + horizontalPadding * 3 - 4, textY, timePaint);
            }
            String time = formatTime(r.getStartTime()) + "-" + formatTime(r.getEndTime());
            timePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.recordTimeText));
            timePaint.setTextSize(TPScreenUtils.dp2px(9, getContext()));
            canvas.drawText(time, leftMargin + horizontalPadding * 4, textY, timePaint);
            // The name is placed after the measured width of the time text, so it follows the time
            // range whatever its length.
            if (presetNameProvider != null) {
                canvas.drawText("·" + presetNameProvider.getPresetName(r.getPresetId()), leftMargin + horizontalPadding * 5 + timePaint.measureText(time), textY, namePaint);
            }
        }
        MethodTrace.exit(88073);
    }

    public void setPresetNameProvider(PresetNameProvider provider) {
        presetNameProvider = provider;
    }

    private void drawTimeLabel(Canvas canvas, String label, float x, float y) {
        MethodTrace.enter(88052);
        canvas.drawText(label, x, y, textPaint);
        MethodTrace.exit(88052);
    }

    // Each 30-minute slot takes half a row
    private int timeToY(int time) {
        // Multiplies before halving: time 90 with a 132 px row gives verticalPadding + 3 * 132 / 2
        // = verticalPadding + 198.
        return verticalPadding + (time / 30) * rowHeight / 2;
    }

    /**
     * Converts every size from dp and loads the label array and colours. Label text height is read
     * from the font metrics once here.
     */
    private void initialize(Context context) {
        MethodTrace.enter(88028);
        textSize = TPScreenUtils.dp2px(12, context);
        horizontalPadding = TPScreenUtils.dp2px(12, context);
        verticalPadding = TPScreenUtils.dp2px(9, context);
        rowHeight = TPScreenUtils.dp2px(44, context);
        leftMargin = TPScreenUtils.dp2px(36, context);
        timeLabels = context.getResources().getStringArray(ArrayResIds.timeLabels);
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, ColorRes.labelText));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // bottom minus top covers the full glyph extent, not just the ascent.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.bottom - metrics.top;
        namePaint = new Paint();
        namePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.labelText));
        namePaint.setTextSize(TPScreenUtils.dp2px(9, context));
        namePaint.setAntiAlias(true);
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, ColorRes.divider));
        recordPaint = new Paint();
        activePaint = new Paint();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        presetFillColors = new SparseIntArray();
        presetFillColors.put(1, ContextCompat.getColor(context, ColorRes.presetFill1));
        presetFillColors.put(2, ContextCompat.getColor(context, ColorRes.presetFill2));
        presetFillColors.put(3, ContextCompat.getColor(context, ColorRes.presetFill3));
        presetFillColors.put(4, ContextCompat.getColor(context, ColorRes.presetFill4));
        presetFillColors.put(5, ContextCompat.getColor(context, ColorRes.presetFill5));
        presetFillColors.put(6, ContextCompat.getColor(context, ColorRes.presetFill6));
        presetFillColors.put(7, ContextCompat.getColor(context, ColorRes.presetFill7));
        presetFillColors.put(8, ContextCompat.getColor(context, ColorRes.presetFill8));
        presetStrokeColors = new SparseIntArray();
        presetStrokeColors.put(1, ContextCompat.getColor(context, ColorRes.presetStroke1));
        presetStrokeColors.put(2, ContextCompat.getColor(context, ColorRes.presetStroke2));
        presetStrokeColors.put(3, ContextCompat.getColor(context, ColorRes.presetStroke3));
        presetStrokeColors.put(4, ContextCompat.getColor(context, ColorRes.presetStroke4));
        presetStrokeColors.put(5, ContextCompat.getColor(context, ColorRes.presetStroke5));
        presetStrokeColors.put(6, ContextCompat.getColor(context, ColorRes.presetStroke6));
        presetStrokeColors.put(7, ContextCompat.getColor(context, ColorRes.presetStroke7));
        presetStrokeColors.put(8, ContextCompat.getColor(context, ColorRes.presetStroke8));
        // Decoded once and drawn at its own pixel size for the active record.
        deleteIcon = BitmapFactory.decodeResource(getResources(), DrawableRes.deleteRecord);
        // Empty record list and counters, with no preset chosen yet.
        initState();
        MethodTrace.exit(88028);
    }

    /**
     * The grid is drawn first so that the records paint over the divider lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(88046);
        super.onDraw(canvas);
        drawGrid(canvas);
        drawRecords(canvas);
        MethodTrace.exit(88046);
    }

    /**
     * Rebuilds the slots with the final width and marks them again from the current list, since
     * slot bounds come from getWidth.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MethodTrace.enter(88042);
        super.onLayout(changed, l, t, r, b);
        initSegments();
        markSegments(records);
        MethodTrace.exit(88042);
    }

    /**
     * Width follows the spec with a minimum (see measureWidth); height always comes from the label
     * count.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(88034);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        MethodTrace.exit(88034);
    }

    /**
     * Returns true for every event so the view receives the whole gesture. Down records the press,
     * move drags a handle of the active record in 30-minute steps, and up handles delete, select,
     * merge or create when the gesture was a quick, short tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(88092);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Resets all per-gesture state so nothing carries over from the last gesture.
                pressTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastX = downX;
                lastY = downY;
                isDragging = false;
                hasSamePresetStop = false;
                moveDx = 0;
                moveDy = 0;
                // Handle hit-tests use the rectangles from the last draw; with no active record
                // they are null and no drag can start.
                isDraggingStart = startDragRect != null && startDragRect.contains(lastX, lastY);
                isDraggingEnd = endDragRect != null && endDragRect.contains(lastX, lastY);
                // Keeps scrolling parents from taking the gesture while it may still turn into a
                // handle drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last point where an edge stepped, not from the
                // press point.
                moveDx = (int) event.getX() - lastX;
                moveDy = (int) event.getY() - lastY;
                int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Nothing happens until the finger has travelled farther than the system touch
                // slop from that point.
                if (Math.sqrt(Math.pow(Math.abs(moveDx), 2) + Math.pow(Math.abs(moveDy), 2)) > mTouchSlop) {
                    TPLog.d(TAG, "run in ACTION_MOVE  mTouchSlop = RowHeight / 4");
                    // Dragging the start edge of the active record.
                    if (isDraggingStart && activeRecord != null) {
                        isDragging = true;
                        TPLog.d(TAG, "mActiveStartTimeRect");
                        // The dragThreshold check also ensures moveDy is non-zero before it is
                        // divided by its own absolute value below.
                        if (Math.abs(moveDy) > dragThreshold) {
                            lastX = (int) event.getX();
                            lastY = (int) event.getY();
                            // Whole half-rows moved, plus one slot in the direction of travel.
                            // With a 66 px half-row, moveDy = 40 gives 0 + 1 = +30 minutes, and
                            // moveDy = -70 gives -1 - 1 = -60 minutes.
                            int currentMovedTime = activeRecord.getStartTime() + (moveDy / (rowHeight / 2) + moveDy / (Math.abs(moveDy))) * 30;
                            TPLog.d(TAG, "current moved time : " + currentMovedTime);

                            // The start can't go before minute 0.
                            int limit = Math.max(currentMovedTime, 0);
                            if (moveDy < 0) {
                                // Moves the start up one slot at a time; each step checks the slot
                                // that would be added.
                                for (int timePointer = activeRecord.getStartTime() - 30; timePointer >= limit; timePointer -= 30) {
                                    boolean samePreset = timeSegments.get(timePointer / 30).getRecord() != null
                                            && timeSegments.get(timePointer / 30).getRecord().getPresetId() == activeRecord.getPresetId();
                                    // A slot held by another preset stops the edge right below it.
                                    if (timeSegments.get(timePointer / 30).isStop() && !samePreset) {
                                        TPLog.d(TAG, "startTime move to small stop, meet other preset");
                                        break;
                                    }
                                    if (timeSegments.get(timePointer / 30).isStop() && samePreset) {
                                        hasSamePresetStop = true;
                                    }
                                    // Unmarking before the update and marking after it keep the
                                    // slot marks in step with the new range.
                                    unmarkSegments(activeRecord);
                                    activeRecord.updateStartTime(timePointer);
                                    markSegments(records);
                                    invalidate();
                                }

                            } else {
                                // Moves the start down one slot at a time toward limit.
                                for (int timePointer = activeRecord.getStartTime() + 30; timePointer <= limit; timePointer += 30) {
                                    int segmentIndex = timePointer / 30;
                                    boolean samePreset = segmentIndex < timeSegments.size()
                                            && timeSegments.get(segmentIndex).getRecord() != null
                                            && timeSegments.get(segmentIndex).getRecord().getPresetId() == activeRecord.getPresetId();
                                    // Stops at a slot held by another preset, or once the start
                                    // would reach the end time, so at least one slot always
                                    // remains.
                                    if ((segmentIndex < timeSegments.size() && timeSegments.get(segmentIndex).isStop()) && !samePreset || timePointer >= activeRecord.getEndTime()) {
                                        TPLog.d(TAG, "startTime move to big stop, meet other preset or endTime");
                                        break;
                                    } else {
                                        unmarkSegments(activeRecord);
                                        activeRecord.updateStartTime(timePointer);
                                        markSegments(records);
                                        invalidate();
                                    }
                                }
                            }


                        }
                    } else if (isDraggingEnd && activeRecord != null) {
                        isDragging = true;
                        TPLog.d(TAG, "mActiveEndTimeRect");
                        if (Math.abs(moveDy) > dragThreshold) {
                            lastX = (int) event.getX();
                            lastY = (int) event.getY();
                            int currentMovedTime = activeRecord.getEndTime() + (moveDy / (rowHeight / 2) + moveDy / (Math.abs(moveDy))) * 30;
                            TPLog.d(TAG, "current moved time : " + currentMovedTime);
                            // The end can't go past 1440 minutes, the end of the day.
                            int limit = Math.min(currentMovedTime, 1440);
                            if (moveDy > 0) {
                                for (int timePointer = activeRecord.getEndTime() + 30; timePointer <= limit; timePointer += 30) {
                                    // Index of the slot ending at timePointer; an end at 600
                                    // checks slot 19 (570 to 600).
                                    int segmentIndex = timePointer / 30 - 1;
                                    boolean samePreset = timeSegments.get(segmentIndex).getRecord() != null
                                            && timeSegments.get(segmentIndex).getRecord().getPresetId() == activeRecord.getPresetId();
                                    if (timeSegments.get(segmentIndex).isStop() && !samePreset) {
                                        TPLog.d(TAG, "endTime move to big stop, meet other preset");
                                        break;
                                    }
                                    if (timeSegments.get(segmentIndex).isStop() && samePreset) {
                                        hasSamePresetStop = true;
                                    }
                                    unmarkSegments(activeRecord);
                                    activeRecord.updateEndTime(timePointer);
                                    markSegments(records);
                                    invalidate();
                                }

                            } else {
                                // Moves the end up one slot at a time.
                                for (int timePointer = activeRecord.getEndTime() - 30; timePointer >= limit; timePointer -= 30) {
                                    int segmentIndex = timePointer / 30 - 1;
                                    boolean samePreset = false;
                                    boolean isStop = false;
                                    // Slot lookups are bounds-checked here; an index outside the
                                    // list counts as free.
                                    if (segmentIndex >= 0 && timeSegments.size() > segmentIndex) {
                                        samePreset = timeSegments.get(segmentIndex).getRecord() != null
                                                && timeSegments.get(segmentIndex).getRecord().getPresetId() == activeRecord.getPresetId();
                                        isStop = timeSegments.get(segmentIndex).isStop();
                                    }
                                    // Stops at a slot held by another preset, or when the end
                                    // would reach the start time, keeping at least 30 minutes.
                                    if (isStop && !samePreset || timePointer <= activeRecord.getStartTime()) {
                                        TPLog.d(TAG, "endTime move to small stop, meet other preset or startTime");
                                        break;
                                    } else {
                                        unmarkSegments(activeRecord);
                                        activeRecord.updateEndTime(timePointer);
                                        markSegments(records);
                                        invalidate();
                                    }
                                }
                            }
                        }

                    } else {
                        // The press isn't on a handle of an active record, so the parent may take
                        // the gesture over, for example to scroll.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap means no handle drag happened, the press was shorter than 300 ms, and the
                // last delta is within the touch slop.
                if (!isDragging && System.currentTimeMillis() - pressTime < 300 && Math.sqrt(Math.pow(moveDx, 2) + Math.pow(moveDy, 2)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Uses the press point, not the release point, against the delete area stored
                    // by the last draw.
                    if (deleteRect != null && deleteRect.contains(downX, downY)) {
                        TPLog.d(TAG, "mDeleteRect");
                        for (PanoramaMultiPointRecordBean pr : records) {
                            if (pr.isActive()) {
                                unmarkSegments(pr);
                                // Only the first active record is removed. Its slots are freed
                                // first, and the loop stops right after removing it.
                                records.remove(pr);
                                refreshPresetRecordCounts(records);
                                clearSelection();
                                break;
                            }
                        }
                        invalidate();
                        // Reports the count for modifyPresetId, which may differ from the deleted
                        // record's preset.
                        if (timeOperateListener != null)
                            timeOperateListener.onRecordCountChanged(modifyPresetId, presetRecordCounts.get(modifyPresetId), (int) event.getY());
                    } else {
                        PanoramaMultiPointRecordBean clickedRecord = null;
                        // Matches the tap against the rectangles from the last draw.
                        for (Map.Entry<PanoramaMultiPointRecordBean, Rect> entry : recordRects.entrySet()) {
                            if (entry.getValue().contains(x, y)) {
                                clickedRecord = entry.getKey();
                                break;
                            }
                        }
                        if (clickedRecord != null) {
                            activeRecord = clickedRecord;
                            modifyPresetId = activeRecord.getPresetId();
                            // Tapping an adjacent record of the same preset right after another merges the two
                            if (previousSelectedRecord != null && previousSelectedRecord.getPresetId() == activeRecord.getPresetId() && (previousSelectedRecord.getEndTime() == activeRecord.getStartTime() || activeRecord.getEndTime() == previousSelectedRecord.getStartTime())) {
                                // The tapped record grows to the union of both ranges and the
                                // previously selected record leaves the list; for example, 420 to
                                // 480 and 480 to 540 become 420 to 540.
                                clickedRecord.updateStartTime(Math.min(previousSelectedRecord.getStartTime(), activeRecord.getStartTime()));
                                clickedRecord.updateEndTime(Math.max(previousSelectedRecord.getEndTime(), activeRecord.getEndTime()));
                                records.remove(previousSelectedRecord);
                                refreshPresetRecordCounts(records);
                            }
                            // The listener hears the selection before selectRecord marks it active
                            // and redraws.
                            if (timeOperateListener != null) timeOperateListener.onPresetSelected(clickedRecord.getPresetId());
                            selectRecord(clickedRecord);
                            invalidate();
                        } else {
                            // No preset chosen yet, so an empty-slot tap can't create anything.
                            if (modifyPresetId == -1) {
                                MethodTrace.exit(88092);
                                return true;
                            }
                            // Every slot that contains the tap point is checked.
                            for (int i = 0; i < timeSegments.size(); i++) {
                                TimeSegment u = timeSegments.get(i);
                                if (u.containsPoint(x, y)) {
                                    PanoramaMultiPointRecordBean newRecord;
                                    // In the first half of an hour the new record also takes the
                                    // second half if that slot is free, and the other way round.
                                    // Tapping slot 16 (480 to 510) with slot 17 free gives 480 to
                                    // 540; if slot 17 is taken, it gives 480 to 510.
                                    if (u.isStart())
                                        newRecord = timeSegments.get(i + 1).isStop() ? new PanoramaMultiPointRecordBean(false, modifyPresetId, u.startTime, u.endTime) : new PanoramaMultiPointRecordBean(false, modifyPresetId, u.startTime, timeSegments.get(i + 1).endTime);
                                    else
                                        newRecord = timeSegments.get(i - 1).isStop() ? new PanoramaMultiPointRecordBean(false, modifyPresetId, u.startTime, u.endTime) : new PanoramaMultiPointRecordBean(false, modifyPresetId, timeSegments.get(i - 1).startTime, u.endTime);
                                    // Same-preset records that end where the new one starts, or
                                    // start where it ends, are absorbed into it and removed from
                                    // the list. For example, an existing 420 to 480 plus a new 480
                                    // to 540 becomes one 420 to 540 record.
                                    for (Iterator<PanoramaMultiPointRecordBean> iter = records.iterator(); iter.hasNext(); ) {
                                        PanoramaMultiPointRecordBean pr = iter.next();
                                        if (pr.getPresetId() == newRecord.getPresetId()) {
                                            if (newRecord.getStartTime() == pr.getEndTime()) {
                                                newRecord.updateStartTime(pr.getStartTime());
                                                iter.remove();
                                            }
                                            if (newRecord.getEndTime() == pr.getStartTime()) {
                                                newRecord.updateEndTime(pr.getEndTime());
                                                iter.remove();
                                            }
                                        }
                                    }
                                    // The list may hold at most 10 records across all presets,
                                    // counted after absorbed neighbours were removed. The toast
                                    // casts the context to CommonBaseActivity, so the view has to
                                    // be hosted in one.
                                    if (records.size() + 1 > 10) {
                                        TPLog.d(TAG, "More than 10 record time added ! need to extra process");
                                        ((CommonBaseActivity) getContext()).showToast(getContext().getString(fromDeviceDetail ? StringRes.recordLimitFromDeviceDetail : StringRes.recordLimit));
                                    } else {
                                        records.add(newRecord);
                                        refreshPresetRecordCounts(records);
                                        markSegments(records);
                                        selectRecord(newRecord);
                                    }
                                }
                            }
                        }
                        // The count is reported after every empty-area tap, whether or not a
                        // record was added.
                        if (timeOperateListener != null)
                            timeOperateListener.onRecordCountChanged(modifyPresetId, presetRecordCounts.get(modifyPresetId), (int) event.getY());
                        // mergeDraggedRecords acts only when isDragging is set, which a tap
                        // doesn't set.
                        mergeDraggedRecords(event);
                    }

                } else {
                    // A long press, a moved finger or a finished handle drag ends here; after a
                    // drag, overlapping same-preset records are merged.
                    mergeDraggedRecords(event);
                }
                break;
            // A cancelled gesture still merges whatever the drag changed so far.
            case MotionEvent.ACTION_CANCEL:
                mergeDraggedRecords(event);
                pressTime = 0;
                break;
            default:
                break;
        }
        MethodTrace.exit(88092);
        return true;
    }

    /**
     * Two slots per hour row: with 25 labels this gives 48 slots, slot 2i starting at i*60 with
     * start set, and slot 2i+1 at i*60+30.
     */
    private void initSegments() {
        MethodTrace.enter(88045);
        timeSegments = new ArrayList<>();
        for (int i = 0; i < timeLabels.length - 1; i++) {
            timeSegments.add(new TimeSegment(false, i * 60, i * 60 + 30, true));
            timeSegments.add(new TimeSegment(false, i * 60 + 30, i * 60 + 60, false));
        }
        MethodTrace.exit(88045);
    }

    /**
     * Starts with an empty list and no preset chosen, so empty-slot taps do nothing until
     * setCurrentModifyPresetFromOutSide.
     */
    private void initState() {
        MethodTrace.enter(88032);
        records = new ArrayList<>();
        recordRects = new HashMap<>();
        presetRecordCounts = new SparseIntArray();
        presetSequenceCounts = new SparseIntArray();
        modifyPresetId = -1;
        MethodTrace.exit(88032);
    }

    /**
     * Drops the selection and its hit areas, so the next touch-down can't start a handle drag.
     */
    private void clearSelection() {
        activeRecord = null;
        previousSelectedRecord = null;
        startDragRect = null;
        endDragRect = null;
        deleteRect = null;
    }

    /**
     * The height spec is not used: the view always asks for its full schedule height.
     */
    private int measureHeight(int heightMeasureSpec) {
        MethodTrace.enter(88039);
        MeasureSpec.getMode(heightMeasureSpec);
        int height = getSuggestedHeight();
        MethodTrace.exit(88039);
        return height;
    }

    /**
     * Chooses the preset for later empty-slot taps and removes any current selection, so handles
     * and the delete icon disappear on redraw.
     */
    public void setCurrentModifyPresetFromOutSide(int presetId) {
        MethodTrace.enter(88103);
        modifyPresetId = presetId;
        clearSelection();
        deactivateAllRecords();
        invalidate();
        MethodTrace.exit(88103);
    }

    /**
     * Only decides which message the record-limit toast shows.
     */
    public void setIsFromDeviceDetail(boolean isFromDeviceDetail){
        fromDeviceDetail = isFromDeviceDetail;
    }

    /**
     * Stored listener receives count changes after delete, create, merge and drag, and preset
     * selection on a record tap.
     */
    public void setOnPanoramaRecordTimeOperateListener(RecordTimeOperateListener mRecordTimeOperateListener) {
        this.timeOperateListener = mRecordTimeOperateListener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits change the caller's list. The
     * slots are rebuilt only after a layout has created them; otherwise onLayout marks them later.
     */
    public void setPresetRecordTimes(ArrayList<PanoramaMultiPointRecordBean> records) {
        MethodTrace.enter(88100);
        // Empties the current list first, so a null argument leaves the view with no records.
        this.records.clear();
        if (records != null) {
            this.records = records;
            if (timeSegments != null) {
                initSegments();
                markSegments(records);
            }
            refreshPresetRecordCounts(records);
        }
        invalidate();
        MethodTrace.exit(88100);
    }

    /**
     * EXACTLY gives the larger of the spec size and 4 * leftMargin, UNSPECIFIED gives 4 *
     * leftMargin, and AT_MOST takes the spec size.
     */
    private int measureWidth(int widthMeasureSpec) {
        MethodTrace.enter(88038);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size > leftMargin * 4 ? size : leftMargin * 4;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = leftMargin * 4;
                break;
            default:
                result = size;
        }
        MethodTrace.exit(88038);
        return result;
    }

    /**
     * After a handle drag, folds every other record of the active record's preset into it where
     * they touch or overlap. Exits on the first iteration when no record is active, which skips
     * the count refresh and the listener call.
     */
    private void mergeDraggedRecords(MotionEvent event) {
        MethodTrace.enter(88097);
        TPLog.d(TAG, "run in move merge action!");
        if (isDragging) {
            for (Iterator<PanoramaMultiPointRecordBean> iter = records.iterator(); iter.hasNext(); ) {
                PanoramaMultiPointRecordBean currentRecord = iter.next();
                if (activeRecord == null) {
                    MethodTrace.exit(88097);
                    return;
                }
                // Only other records of the same preset are compared; other presets were kept
                // apart by the drag stop rules.
                if (currentRecord.getPresetId() == activeRecord.getPresetId() && !currentRecord.equals(activeRecord)) {
                    // A record lying fully inside the active range is dropped.
                    if (currentRecord.getStartTime() >= activeRecord.getStartTime() && currentRecord.getEndTime() <= activeRecord.getEndTime())
                        iter.remove();
                    else if (currentRecord.getStartTime() <= activeRecord.getStartTime() && currentRecord.getEndTime() >= activeRecord.getEndTime()) {
                        records.remove(activeRecord);
                        activeRecord = currentRecord;
                        break;
                    } else if (currentRecord.getStartTime() < activeRecord.getStartTime() && currentRecord.getEndTime() >= activeRecord.getStartTime() && currentRecord.getEndTime() <= activeRecord.getEndTime()) {
                        activeRecord.updateStartTime(currentRecord.getStartTime());
                        iter.remove();
                    } else if (currentRecord.getStartTime() >= activeRecord.getStartTime() && currentRecord.getStartTime() <= activeRecord.getEndTime() && currentRecord.getEndTime() > activeRecord.getEndTime()) {
                        activeRecord.updateEndTime(currentRecord.getEndTime());
                        iter.remove();
                    }
                }
            }
            // Counts, redraw and listener run only when a drag happened.
            refreshPresetRecordCounts(records);
            invalidate();
            if (timeOperateListener != null)
                timeOperateListener.onRecordCountChanged(modifyPresetId, presetRecordCounts.get(modifyPresetId), (int) event.getY());
        }
        MethodTrace.exit(88097);
    }

    /**
     * Returns 1 for the first record of a preset in this draw pass and one more for each later
     * one, using -1 as the marker for a preset not yet seen.
     */
    private int incrementDisplayIndex(PanoramaMultiPointRecordBean pr) {
        MethodTrace.enter(88120);
        if (presetSequenceCounts.get(pr.getPresetId(), -1) == -1)
            presetSequenceCounts.put(pr.getPresetId(), 1);
        else
            presetSequenceCounts.put(pr.getPresetId(), presetSequenceCounts.get(pr.getPresetId()) + 1);
        int i = presetSequenceCounts.get(pr.getPresetId());
        MethodTrace.exit(88120);
        return i;
    }

    /**
     * Rebuilds the per-preset counts from scratch. For example, presets 2, 2 and 5 give 2 for
     * preset 2 and 1 for preset 5.
     */
    private void refreshPresetRecordCounts(ArrayList<PanoramaMultiPointRecordBean> records) {
        MethodTrace.enter(88117);
        presetRecordCounts.clear();
        for (PanoramaMultiPointRecordBean pr : records) {
            if (presetRecordCounts.get(pr.getPresetId(), -1) == -1)
                presetRecordCounts.put(pr.getPresetId(), 1);
            else
                presetRecordCounts.put(pr.getPresetId(), presetRecordCounts.get(pr.getPresetId()) + 1);
        }
        MethodTrace.exit(88117);
    }
}
