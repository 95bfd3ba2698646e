/*
 * Hosts a horizontally scrolling time axis with a movable selection rectangle, converts pixel
 * offsets to seconds through the scale view, and reports time, selection and load events to two
 * listeners. Scrolling the scroll view drives onScrollChanged, which turns the scroll offset into
 * cursorTime and currentTime and queues a delayed TimeHandler message; once the offset has stayed
 * the same for 200 ms, the handler reports a seek and refreshes the selection boundary times.
 * setCurrentTime works the other way: it scrolls to a time and sets pendingScroll, so the scroll
 * change that follows is reported as a programmatic one. Drags of the selection edges and pulls
 * past the axis ends feed boundary times and load callbacks back through OnLoadingListener. The
 * state is held in shared mutable fields, and init must run before other calls because most
 * methods dereference the views it looks up.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.util.TPViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rd.R;

import androidx.core.content.ContextCompat;

/**
 * Registers itself in init as listener with the scroll view, the scale view and the selection
 * rectangle, so their callbacks arrive in the overridden methods below.
 */
public class RecordDelayTimeAxisLayout extends FrameLayout implements TimeAxisHorizontalScrollView.OnLoadingMoreListener,
        TimeAxisHorizontalScrollView.OnScrollViewListener, TimeAxisScaleView.ScaleViewListener, SelectionRect.TouchActionListener {
    public static final String TAG = RecordDelayTimeAxisLayout.class.getSimpleName();

    /**
     * Computed once, when the class is initialised, from the screen width at that moment minus 48
     * dp. It reads BaseApplication.instance, so that must be set before the class is first used.
     * Example: a 1080 px screen at 3x density gives 1080 - 144 = 936 px.
     */
    public static final int contentWidth = TPScreenUtils.getScreenSize(BaseApplication.instance)[0] - TPScreenUtils.dp2px(48, BaseApplication.instance);

    /**
     * Width of a side load panel and the pull distance at which a pull switches to the release
     * hint and starts loading; panels are hidden by a negative margin of this size.
     */
    public static final int sideMarginPx = TPScreenUtils.dp2px(48, BaseApplication.instance);

    /** Handler that reports the seek time once scrolling has settled */
    public static class TimeHandler extends Handler {
        /**
         * Weak reference, so queued messages do not keep the layout alive; a message that arrives
         * after the layout was collected is dropped by the null check.
         */
        public final WeakReference<RecordDelayTimeAxisLayout> layoutRef;

        public TimeHandler(RecordDelayTimeAxisLayout layout) {
            // Bound to the main looper, so handleMessage runs on the UI thread and may touch the
            // views directly.
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordDelayTimeAxisLayout layout = layoutRef.get();
            // onScrollChanged sends these messages with what 0, arg1 the scroll offset and arg2
            // the time at that offset, 200 ms after each scroll change.
            if (msg.what == 0 && layout != null) {
                // The seek is reported only if the view has not scrolled since the message was
                // queued. Example: changes at x 500 and then 520 queue (500, t1) and (520, t2);
                // when the first fires, scrollX is 520, so it is ignored, and the second reports
                // t2.
                if (msg.arg1 == layout.scrollView.getScrollX()) {
                    // Drops any other queued settle messages, so one settled scroll yields one
                    // seek.
                    removeCallbacksAndMessages(null);
                    layout.currentTime = msg.arg2;
                    if (layout.timeChangedListener != null) {
                        layout.timeChangedListener.onTimeSeeked(msg.arg2);
                    }
                    // Clearing scrolling lets setCurrentTime move the view again.
                    layout.scrolling = false;
                    layout.onSelectionChanged();
                }
            }
        }
    }

    public LinearLayout infoLayout;
    public Context context;
    /**
     * TimeHandler instance; onScrollChanged queues settle checks on it and onDetachedFromWindow
     * empties it.
     */
    public Handler handler;
    /** Time axis scale view */
    public TimeAxisScaleView scaleView;

    /** Center selection rectangle */
    public SelectionRect selectionRect;

    public ConstraintLayout channelNameLayout;

    /**
     * Last time reported to the listener, in seconds. setCurrentTime re-applies it after zoom or
     * layout changes, and it is saved with the view state.
     */
    public int currentTime;
    /**
     * Time at the current scroll offset, clamped to 0..recordDays*86400 seconds. Boundary and
     * cursor times are this value plus a pixel offset, measured from the selection's minimum valid
     * left boundary and converted to seconds.
     */
    public int cursorTime;
    /**
     * Time requested by setCurrentTime, not clamped; onScrollChanged reports it when the
     * programmatic scroll it triggered arrives.
     */
    public int targetTime;
    /**
     * Seconds, set from selection edge drags and from onSelectionChanged, and read through the
     * getters.
     */
    public long leftBoundaryTime;
    public long rightBoundaryTime;
    /**
     * Length in seconds of the selection placed by centerSelection and selectRange.
     */
    public final int defaultSelectTimeInterval = 120;

    /**
     * True while the selection rectangle is being dragged; in that time onScrollChanged ignores
     * scroll changes and setCurrentTime does not scroll.
     */
    public boolean userDragging = false;
    /**
     * Set by each handled scroll change and cleared when the scroll settles or on a pending or
     * ignored scroll; while it is true, setCurrentTime only updates the fields.
     */
    public boolean scrolling = false;
    /**
     * Makes the next scroll change silent: no time report and no settle check.
     */
    public boolean ignoreNextScroll = false;
    /**
     * Marks that the next scroll change was caused by setCurrentTime, so onScrollChanged reports
     * targetTime as a non-scrolled change.
     */
    public boolean pendingScroll = false;

    /** Time change callback */
    public OnTimeChangedListener timeChangedListener;
    public OnLoadingListener loadingListener;

    /** Loading state enum */
    public enum LoadState {
        /**
         * In setLoadState only INIT changes anything; the other states are accepted and ignored.
         */
        INIT, LOADING, TIPS, DATA
    }

    /*  Panel views  */
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;

    public TextView leftHint;
    public TextView rightHint;

    public RoundProgressBar leftProgress;
    public RoundProgressBar rightProgress;

    /** Horizontal scroll view */
    public TimeAxisHorizontalScrollView scrollView;

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public RecordDelayTimeAxisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr default style attribute
     */
    public RecordDelayTimeAxisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialize layout views
     */
    public final void init(Context context) {
        this.context = context;
        // The handler is created before the views are looked up; it reaches them only later, when
        // a message is handled.
        handler = new TimeHandler(this);
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the lookups below search this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.tpplayimplement_view_record_playback_delay_time_axis_layout, this, true);

        scrollView = rootView.findViewById(R.id.th_scroll_view);
        scaleView = rootView.findViewById(R.id.tas_scale_view);
        selectionRect = rootView.findViewById(R.id.selection_rect);

        leftLayout = rootView.findViewById(R.id.rl_left);
        rightLayout = rootView.findViewById(R.id.rl_right);
        leftHint = rootView.findViewById(R.id.tv_left_hint);
        rightHint = rootView.findViewById(R.id.tv_right_hint);
        leftProgress = rootView.findViewById(R.id.pb_left);
        rightProgress = rootView.findViewById(R.id.pb_right);
        infoLayout = rootView.findViewById(R.id.ll_time);

        channelNameLayout = rootView.findViewById(R.id.view_channel_name_group);

        // These registrations route scroll, load-more, scale layout and selection drag events to
        // the overridden methods of this class.
        scrollView.setScrollViewListener(this);
        scrollView.setOnLoadingMoreListener(this);

        selectionRect.setOnTouchActionListener(this);

        scaleView.setScaleViewListener(this);
        scaleView.setMaxZoomRatio(288);

        // Must come after the lookups: INIT clears the scale view's data and calls setCurrentTime,
        // which uses scaleView and scrollView.
        setLoadState(LoadState.INIT);
    }

    /**
     * Pass the given range to the scale view.
     *
     * @param startTime first value
     * @param endTime   second value
     */
    public void scaleTo(int startTime, int endTime) {
        if (scaleView != null) {
            scaleView.scaleTo(startTime, endTime);
        }
    }

    /**
     * Hide the left panel
     */
    public void hideLeftPanel() {
        // The progress bar becomes GONE but the layout only INVISIBLE, and the negative margin
        // shifts it off the content edge; onLeftPanelPull shows it again by shrinking that margin.
        leftProgress.setVisibility(GONE);
        leftLayout.setVisibility(INVISIBLE);
        setLayoutMargins(leftLayout, -sideMarginPx, 0);
    }

    /**
     * Hide the right panel
     */
    public void hideRightPanel() {
        rightProgress.setVisibility(GONE);
        rightLayout.setVisibility(INVISIBLE);
        setLayoutMargins(rightLayout, 0, -sideMarginPx);
    }

    public void setChannelNames(boolean hideChannelName, List<String> channelNames) {
        // A set flag, or a null or empty list, hides the group. Otherwise labels are added only
        // when the group is not already visible and has fewer children than there are names.
        if (hideChannelName) {
            TPViewUtils.setVisibility(View.GONE, channelNameLayout);
        } else {
            if (channelNames == null || channelNames.isEmpty()) {
                TPViewUtils.setVisibility(GONE, channelNameLayout);
            } else {
                // avoid repeatedly setting new channel LayoutParams
                if (channelNameLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Enough labels already exist, so the group is only shown again and the label
                // texts are left as they are.
                if (channelNameLayout.getChildCount() >= channelNames.size()) {
                    TPViewUtils.setVisibility(View.VISIBLE, channelNameLayout);
                } else {
                    TPViewUtils.setVisibility(VISIBLE, channelNameLayout);
                    setChannelNameLayoutParams(channelNames);
                    // Each label is chained vertically to the previous one. With three names A, B
                    // and C, A's top meets the group's top, B sits below A with A's bottom meeting
                    // B, C sits below B with B's bottom meeting C, and C's bottom meets the
                    // group's bottom.
                    View top = null;
                    for (int i = 0; i < channelNames.size(); i++) {
                        TextView textView = new TextView(context);
                        // The ids are generated per label. They are used only for the
                        // chain constraints between neighbouring labels.
                        textView.setId(View.generateViewId());
                        ConstraintLayout.LayoutParams textViewParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewParams.verticalBias = 0.5f;
                        if (top != null) {
                            if (top.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                                ((ConstraintLayout.LayoutParams) top.getLayoutParams()).bottomToTop = textView.getId();
                            }
                            textViewParams.topToBottom = top.getId();
                        } else {
                            textViewParams.topToTop = R.id.view_channel_name_group;
                        }
                        if (i == channelNames.size() - 1) {
                            textViewParams.bottomToBottom = R.id.view_channel_name_group;
                        }
                        textView.setText(channelNames.get(i));
                        // 9 dip text with 4 dp horizontal and 2 dp vertical padding on a rounded
                        // white background.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                        textView.setTextColor(context.getColor(R.color.colorPrimary));
                        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rect_white_bg_rounded_20));
                        textView.setPadding(TPScreenUtils.dp2px(4f, context), TPScreenUtils.dp2px(2f, context), TPScreenUtils.dp2px(4f, context), TPScreenUtils.dp2px(2f, context));
                        textView.setLayoutParams(textViewParams);
                        channelNameLayout.addView(textView);
                        top = textView;
                    }
                }

            }
        }
    }

    public void clearDetectTimes() {
        if (scaleView != null) {
            // Clears the five single-channel lists only; unlike clearAllDetectTimes, it leaves the
            // per-channel SparseArray data.
            scaleView.setRecordTimes(null);
            scaleView.setMotionDetectTimes(null);
            scaleView.setHumanDetectTimes(null);
            scaleView.setCarDetectTimes(null);
            scaleView.setAOVDetectTimes(null);
        }
    }

    /**
     * Set channel name layout parameters
     *
     * @param childNames List of child names
     */
    private void setChannelNameLayoutParams(List<String> childNames) {
        // Margins are changed only when the group sits in a RelativeLayout and the scale view
        // exists.
        if (!(channelNameLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) || scaleView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelNameLayout.getLayoutParams();
        layoutParams.topMargin = scaleView.getRecordAreaTop();
        int space = 0;
        if (childNames != null && childNames.size() > 1) {
            // The bottom margin shrinks by one middle margin per gap between labels. Example: 3
            // names, a 10 px middle margin and a 50 px bottom margin give space 20 and
            // bottomMargin 30.
            space = (childNames.size() - 1) * scaleView.getRecordAreaMarginMiddle();
        }
        layoutParams.bottomMargin = scaleView.getRecordAreaMarginBottom() - space;
        channelNameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Move the cursor to the given play time
     *
     * @param time    current play time
     * @param animate whether to use animation
     */
    public void setPlayTime(int time, boolean animate) {
        TPLog.d(TAG, "playTime:" + time + ", mCursorTime:" + cursorTime);
        // Times before cursorTime, the time at the scroll position, are ignored. Example:
        // cursorTime 3600 and time 3630 move the cursor 30 seconds' worth of pixels right of the
        // minimum valid left boundary.
        if (time >= cursorTime) {
            int offset = scaleView.secondsToPixel(time - cursorTime);
            selectionRect.moveCursorTo(offset + selectionRect.getMinimumValidLeftBoundaryX(), animate);
        }
    }

    /**
     * Center the selection rectangle
     */
    public void centerSelection() {
        // Deferred with post, so the bounds are computed in a later UI-thread pass instead of
        // during this call; the same applies to the other posted selection placements below.
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                int midScreen = TPScreenUtils.getScreenSize(getContext())[0] / 2;
                // The right edge sits half the content width right of the screen centre and the
                // left edge 120 seconds earlier. Example: a 1080 px screen and a contentWidth of
                // 936 put the right edge at 540 + 468 = 1008 px.
                selectionRect.setSelectionBounds(midScreen + contentWidth / 2 - scaleView.secondsToPixel(defaultSelectTimeInterval), midScreen + contentWidth / 2);
            }
        });
    }

    /**
     * Place a default-length selection at the offset between the two times.
     *
     * @param startTime start time, unit: seconds
     * @param endTime   end time, unit: seconds
     */
    public void selectRange(long startTime, long endTime) {
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                // The long difference is cast to int, and its sign only picks the side of the
                // screen centre where the selection starts. Example: start 100 and end 40 give
                // interval 60 and direction -1, so the selection begins 60 seconds' worth of
                // pixels left of centre and spans 120 seconds to the right.
                int timeInterval = (int) (endTime - startTime);
                int xStartOffset;
                if (endTime < startTime) {
                    timeInterval = -timeInterval;
                    xStartOffset = -1;
                } else {
                    xStartOffset = 1;
                }
                int midScreen = TPScreenUtils.getScreenSize(getContext())[0] / 2;
                int start = midScreen + scaleView.secondsToPixel(timeInterval) * xStartOffset;
                selectionRect.setSelectionBounds(start, start + scaleView.secondsToPixel(defaultSelectTimeInterval));
            }
        });
    }

    /**
     * Select the default range
     */
    public void selectDefaultRange() {
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                int midScreen = TPScreenUtils.getScreenSize(getContext())[0] / 2;
                // Spans 60 seconds on each side of the screen centre, 120 seconds in total, the
                // same length as defaultSelectTimeInterval.
                selectionRect.setSelectionBounds(midScreen - scaleView.secondsToPixel(60), midScreen + scaleView.secondsToPixel(60));
            }
        });
    }

    /**
     * Finish initializing left and right panels and initialize the selection rectangle after layout
     */
    public void layoutPanels() {
        // Layout after measuring
        selectionRect.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the selection rectangle so it runs in a later UI-thread pass; it
                // copies the scale view's record area to the rectangle and then hides both panels
                // behind negative 48 dp margins.
                selectionRect.setRecordArea(scaleView.getRecordAreaTop(), scaleView.getRecordAreaBottom());
                int panelWidth = TPScreenUtils.dp2px(48, getContext());
                setLayoutMargins(leftLayout, -panelWidth, 0);
                setLayoutMargins(rightLayout, 0, -panelWidth);
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued settle messages so that no seek is reported after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Sets a 24 dp blank width on the scale view in each measure pass whose width mode is not
        // UNSPECIFIED, before super measures the children.
        if (null != scaleView && widthMode != MeasureSpec.UNSPECIFIED) {
            scaleView.setBlankWidth(TPScreenUtils.dp2px(24, getContext()));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set layout margins
     *
     * @param layout      Target layout
     * @param marginLeft  Left margin
     * @param marginRight Right margin
     */
    public final void setLayoutMargins(RelativeLayout layout, int marginLeft, int marginRight) {
        // The cast requires the panel's parent to use LinearLayout parameters; any other type
        // throws ClassCastException. Top and bottom margins always follow the scale view's record
        // area, so the panels line up with it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = scaleView.getRecordAreaTop();
        params.bottomMargin = scaleView.getRecordAreaMarginBottom();
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        layout.setLayoutParams(params);
    }

    // region View state saving/restoring

    /** Saved state for view */
    public static class SavedState extends BaseSavedState {
        public int currentTime;
        public float zoomRatio;
        public int[] recordTimes;
        public int[] motionDetectTimes;
        public int[] humanDetectTimes;
        public int[] carDetectTimes;
        public int[] aovDetectTimes;

        /**
         * Constructor
         *
         * @param superState Parcelable
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order must match the read order in the Parcel constructor; changing one
            // side without the other shifts every later field.
            out.writeInt(currentTime);
            out.writeFloat(zoomRatio);
            out.writeIntArray(recordTimes);
            out.writeIntArray(motionDetectTimes);
            out.writeIntArray(humanDetectTimes);
            out.writeIntArray(carDetectTimes);
            out.writeIntArray(aovDetectTimes);
        }

        /**
         * Constructor
         *
         * @param in Parcel
         */
        public SavedState(Parcel in) {
            super(in);
            currentTime = in.readInt();
            zoomRatio = in.readFloat();
            recordTimes = in.createIntArray();
            motionDetectTimes = in.createIntArray();
            humanDetectTimes = in.createIntArray();
            carDetectTimes = in.createIntArray();
            aovDetectTimes = in.createIntArray();
        }

        /** Parcelable.Creator implementation */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            // Creates a SavedState from Parcel

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            // requests a SavedState array
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Convert time list to integer array
     *
     * @param timeList List of integer arrays
     * @return int[]
     */
    public final int[] flattenTimes(List<int[]> timeList) {
        // Each interval contributes its first two elements, in order. Example: [[10, 20], [30,
        // 40]] becomes [10, 20, 30, 40]; null or empty input gives a zero-length array, not null.
        if (timeList == null || timeList.isEmpty()) {
            return new int[0];
        }
        int[] times = new int[timeList.size() * 2];
        for (int i = 0; i < timeList.size(); i++) {
            times[2 * i] = timeList.get(i)[0];
            times[2 * i + 1] = timeList.get(i)[1];
        }
        return times;
    }

    /**
     * Convert integer array to time list
     *
     * @param times int[] with even length
     */
    public final ArrayList<int[]> toTimeList(int[] times) {
        // Inverse of flattenTimes: consecutive values become two-element arrays. An odd length
        // drops the last value because times.length / 2 rounds down, and null or empty input gives
        // an empty list.
        if (times == null || times.length <= 0) {
            return new ArrayList<>();
        }
        ArrayList<int[]> timeList = new ArrayList<>(times.length / 2 + 1);
        for (int i = 0; i < times.length / 2; i++) {
            int[] time = new int[2];
            time[0] = times[2 * i];
            time[1] = times[2 * i + 1];
            timeList.add(time);
        }
        return timeList;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superState);
        savedState.currentTime = currentTime;
        // Only the single-channel lists are saved; the per-channel SparseArray data is not part of
        // the state.
        savedState.zoomRatio = scaleView.getZoomRatio();

        savedState.recordTimes = flattenTimes(scaleView.getRecordTimes());
        savedState.motionDetectTimes = flattenTimes(scaleView.getMotionDetectTimes());
        savedState.humanDetectTimes = flattenTimes(scaleView.getHumanDetectTimes());
        savedState.carDetectTimes = flattenTimes(scaleView.getCarDetectTimes());
        savedState.aovDetectTimes = flattenTimes(scaleView.getAOVDetectTimes());
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above. setCurrentTime runs
        // first and may scroll the view, then the zoom and the five lists are restored, and the
        // wrapped parent state goes to super last.
        SavedState savedState = (SavedState) state;
        setCurrentTime(savedState.currentTime);
        scaleView.setZoomRatio(savedState.zoomRatio);

        scaleView.setRecordTimes(toTimeList(savedState.recordTimes));
        scaleView.setMotionDetectTimes(toTimeList(savedState.motionDetectTimes));
        scaleView.setHumanDetectTimes(toTimeList(savedState.humanDetectTimes));
        scaleView.setCarDetectTimes(toTimeList(savedState.carDetectTimes));
        scaleView.setAOVDetectTimes(toTimeList(savedState.aovDetectTimes));
        super.onRestoreInstanceState(savedState.getSuperState());
    }
    // endregion

    /**
     * Format time to HH:MM string (from seconds of the day)
     *
     * @param time time in seconds
     * @return time in HH:MM format
     */
    public final String formatTime(long time) {
        // Hours wrap at 24. Example: 90061 seconds gives h 25 and m 1, shown as 01:01.
        int h = (int) (time / 3600);
        int m = (int) ((time % 3600) / 60);
        return String.format(Locale.getDefault(), "%02d:%02d", h % 24, m);
    }

    /**
     * Update left boundary time
     *
     * @param offset offset to minimum left boundary(unit : pixel)
     */
    public final void updateLeftBoundary(int offset) {
        // The pixel offset is measured from the selection's minimum valid left boundary, which
        // corresponds to cursorTime, so the boundary time is cursorTime plus the converted
        // seconds.
        offset = scaleView.pixelToSeconds(offset);
        leftBoundaryTime = cursorTime + offset;
        selectionRect.setLeftBoundaryValue(formatTime(leftBoundaryTime));
    }

    /**
     * Update right boundary time
     *
     * @param offset offset to minimum left boundary (unit : pixel)
     */
    public final void updateRightBoundary(int offset) {
        offset = scaleView.pixelToSeconds(offset);
        rightBoundaryTime = cursorTime + offset;
        selectionRect.setRightBoundaryValue(formatTime(rightBoundaryTime));
    }

    /**
     * Update both boundary times from the selection and notify the listener
     */
    public void onSelectionChanged() {
        // Both edges are measured from the same minimum valid left boundary, so each time is
        // relative to cursorTime.
        updateLeftBoundary(selectionRect.getValidLeftBoundaryX() - selectionRect.getMinimumValidLeftBoundaryX());
        updateRightBoundary(selectionRect.getValidRightBoundaryX() - selectionRect.getMinimumValidLeftBoundaryX());
        if (timeChangedListener != null) {
            timeChangedListener.onSelectionUpdated();
        }
    }

    public void setIOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadState(LoadState loadState) {
        switch (loadState) {
            case INIT:
                clearAllDetectTimes();
                // 43200 seconds, which formatTime shows as 12:00; because init calls this, a new
                // layout starts scrolled to that time.
                setCurrentTime(60 * 60 * 12);
                break;
            case LOADING:
                break;
            case DATA:
                break;
            case TIPS:
                break;
            default:
                break;
        }
    }

    public void setCanLoadLeftMore(boolean enabled) {
        scrollView.setCanLoadLeftMore(enabled);
    }

    public void setCanLoadRightMore(boolean enabled) {
        scrollView.setCanLoadRightMore(enabled);
    }

    public void setZoomRatio(float zoomRatio) {
        scaleView.setZoomRatio(zoomRatio);
    }

    public void setReferenceDayInSeconds(long referenceDayInSeconds) {
        scaleView.setReferenceDayInSeconds(referenceDayInSeconds);
    }

    public long getLeftBoundaryTime() {
        return leftBoundaryTime;
    }

    public long getRightBoundaryTime() {
        return rightBoundaryTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public long getCursorTime() {
        // The cursor's pixel distance from the minimum valid left boundary, converted to seconds
        // and added to cursorTime. Example: cursorTime 3600 and a distance worth 90 seconds return
        // 3690.
        int cursorPosition = selectionRect.getCursorPosition();
        int deltaX = cursorPosition - selectionRect.getMinimumValidLeftBoundaryX();
        int seconds = scaleView.pixelToSeconds(deltaX);

        return cursorTime + seconds;
    }

    public long getReferenceDayInSeconds() {
        return scaleView.getReferenceDayInSeconds();
    }

    public int getDefaultSelectTimeInterval() {
        return defaultSelectTimeInterval;
    }

    public int getSecondsOfHalfScreenWidth() {
        // Seconds covered between the minimum valid left boundary and the screen centre at the
        // current zoom.
        int halfScreenWidth = TPScreenUtils.getScreenSize(getContext())[0] / 2;
        int deltaX = halfScreenWidth - selectionRect.getMinimumValidLeftBoundaryX();
        return scaleView.pixelToSeconds(deltaX);
    }

    public int getCurrentDragerDirection() {
        return selectionRect.getCurrentDragerDirection();
    }

    public void setRecordTimes(ArrayList<int[]> recordTimes) {
        // Null or empty input is ignored and keeps the previous data; clearAllDetectTimes or
        // clearDetectTimes remove it.
        if (recordTimes == null || recordTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setRecordTimes(recordTimes);
        }
    }

    /**
     * Set motion detection times.
     *
     * @param motionDetectTimes motionDetectTimes
     */
    public void setMotionDetectTimes(ArrayList<int[]> motionDetectTimes) {
        // Follows the same rule as setRecordTimes: an empty list does not clear the motion
        // intervals already set.
        if (motionDetectTimes == null || motionDetectTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setMotionDetectTimes(motionDetectTimes);
        }
    }

    public void setHumanDetectTimes(ArrayList<int[]> humanDetectTimes) {
        if (humanDetectTimes == null || humanDetectTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setHumanDetectTimes(humanDetectTimes);
        }
    }

    public void setCarDetectTimes(ArrayList<int[]> carDetectTimes) {
        if (carDetectTimes == null || carDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setCarDetectTimes(carDetectTimes);
        }
    }

    public void setAOVDetectTimes(ArrayList<int[]> aovDetectTimes) {
        if (aovDetectTimes == null || aovDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setAOVDetectTimes(aovDetectTimes);
        }
    }

    public void setMultiRecordTimes(SparseArray<ArrayList<int[]>> recordTimes) {
        // The argument is not checked for null, so passing null clears that per-channel data, as
        // clearMultiDetectTimes does.
        if (scaleView != null) {
            scaleView.setMultiRecordTimes(recordTimes);
        }
    }

    public void setMultiMotionDetectTimes(SparseArray<ArrayList<int[]>> motionDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiMotionDetectTimes(motionDetectTimes);
        }
    }

    public void setMultiHumanDetectTimes(SparseArray<ArrayList<int[]>> humanDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiHumanDetectTime(humanDetectTimes);
        }
    }

    public void setMultiCarDetectTimes(SparseArray<ArrayList<int[]>> carDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiCarDetectTime(carDetectTimes);
        }
    }

    public void setMultiAOVDetectTimes(SparseArray<ArrayList<int[]>> aovDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiAOVDetectTime(aovDetectTimes);
        }
    }

    /**
     * Clear all detection times
     */
    public final void clearAllDetectTimes() {
        // Clears both the single-channel lists and the per-channel SparseArrays;
        // clearMultiDetectTimes clears only the latter.
        if (scaleView != null) {
            scaleView.setRecordTimes(null);
            scaleView.setMotionDetectTimes(null);
            scaleView.setHumanDetectTimes(null);
            scaleView.setCarDetectTimes(null);
            scaleView.setAOVDetectTimes(null);
            scaleView.setMultiRecordTimes(null);
            scaleView.setMultiMotionDetectTimes(null);
            scaleView.setMultiHumanDetectTime(null);
            scaleView.setMultiCarDetectTime(null);
            scaleView.setMultiAOVDetectTime(null);
        }
    }

    public void clearMultiDetectTimes() {
        if (scaleView != null) {
            scaleView.setMultiRecordTimes(null);
            scaleView.setMultiMotionDetectTimes(null);
            scaleView.setMultiHumanDetectTime(null);
            scaleView.setMultiCarDetectTime(null);
            scaleView.setMultiAOVDetectTime(null);
        }
    }

    /**
     * Set record days
     *
     * @param recordDays Number of days for timeline
     */
    public void setRecordDays(int recordDays) {
        // setCurrentTime and onLeftEdgeReached clamp to recordDays * 86400 seconds, so this limit
        // applies to their later calls.
        scaleView.setRecordDays(recordDays);
    }

    public void setCurrentTime(int time) {
        // All three fields take the raw time, and then only cursorTime is clamped to
        // 0..recordDays*86400. Example: recordDays 1 and time 90000 leave currentTime and
        // targetTime at 90000 and cursorTime at 86400.
        currentTime = targetTime = cursorTime = time;
        cursorTime = Math.max(0, time);
        cursorTime = Math.min(scaleView.getRecordDays() * 24 * 60 * 60, cursorTime);
        // During a scroll or a drag only the fields change; the view is not moved and nothing is
        // reported.
        if (!scrolling && !userDragging) {
            final int finalCursorTime = cursorTime;
            int offset = scaleView.secondsToPixel(finalCursorTime);
            // When the view is already at the offset, no scroll change will follow, so the time is
            // reported here. Otherwise pendingScroll makes onScrollChanged report targetTime for
            // the scroll this call starts.
            if (offset == scrollView.getScrollX()) {
                if (null != timeChangedListener) {
                    timeChangedListener.onTimeChanged(currentTime, false);
                }
            } else {
                pendingScroll = true;
                scrollView.scrollTo(offset, 0);
            }
        }

    }

    /**
     * Set cursor to left side
     *
     * @param animate whether to use animation
     */
    public void setCursorToLeft(boolean animate) {
        selectionRect.moveCursorTo(selectionRect.getValidLeftBoundaryX(), animate);
    }

    /**
     * Set cursor to right side
     *
     * @param animate whether to use animation
     */
    public void setCursorToRight(boolean animate) {
        selectionRect.moveCursorTo(selectionRect.getValidRightBoundaryX(), animate);
    }

    /**
     * Handle zoom change
     */
    public void onZoomChanged(float zoomRatio) {
        // After the scale changes, the same time maps to a different pixel offset, so
        // setCurrentTime scrolls to it again before the listener hears of the zoom;
        // timeChangedListener must be set before this is called.
        scaleView.setZoomScale(zoomRatio);
        setCurrentTime(currentTime);
        timeChangedListener.onZoomUpdated();
    }

    /**
     * The scale's length changed, so the current time is scrolled to again, as after a zoom.
     */
    @Override
    public void onLayoutChanged() {
        setCurrentTime(currentTime);
    }

    /**
     * Update the left panel and its hint while it is pulled
     */
    public void onLeftPanelPull(float offset) {
        // Pulls are ignored while the left progress bar is shown.
        if (leftProgress.getVisibility() == VISIBLE) {
            return;
        }
        leftHint.setVisibility(VISIBLE);
        // A pull shorter than sideMarginPx reveals the panel in proportion. Example: sideMarginPx
        // 144 and offset 72 set the left margin to -72, so half the panel shows. A pull of 144 or
        // more shows the whole panel with the release hint, and a negative offset hides it.
        if (offset >= 0 && offset < sideMarginPx) {
            leftHint.setText(getContext().getString(R.string.tpplayimplement_playback_load_more_history_tips));
            setLayoutMargins(leftLayout, (int) (-sideMarginPx + offset), 0);
            leftLayout.setVisibility(VISIBLE);
            return;
        }
        if (offset >= sideMarginPx) {
            leftHint.setText(getContext().getString(R.string.tpplayimplement_playback_release_to_load_tips));
            leftLayout.setVisibility(VISIBLE);
            setLayoutMargins(leftLayout, 0, 0);
            return;
        }
        leftLayout.setVisibility(INVISIBLE);
        leftProgress.setVisibility(GONE);
        setLayoutMargins(leftLayout, -sideMarginPx, 0);
    }

    /**
     * Start loading on the left when pulled far enough, otherwise hide the left panel
     */
    public void onLeftPanelDrag(float offset) {
        // Loading starts only at or beyond sideMarginPx. The progress bar then stays visible,
        // which makes onLeftPanelPull ignore further pulls.
        if (offset >= sideMarginPx) {
            leftProgress.setVisibility(VISIBLE);
            leftHint.setVisibility(GONE);
            if (null != loadingListener) {
                loadingListener.onLeftLoadStarted();
            }
        } else {
            leftProgress.setVisibility(GONE);
            leftLayout.setVisibility(INVISIBLE);
            setLayoutMargins(leftLayout, -sideMarginPx, 0);
        }
    }

    /**
     * Start loading on the right when pulled far enough, otherwise hide the right panel
     */
    public void onRightPanelPull(float offset) {
        // Right-side pulls arrive as negative offsets, so -offset is compared with the threshold.
        // Example: offset -150 with sideMarginPx 144 starts the right load.
        if (-offset >= sideMarginPx) {
            rightProgress.setVisibility(VISIBLE);
            rightHint.setVisibility(GONE);
            if (null != loadingListener) {
                loadingListener.onRightLoadStarted();
            }
        } else {
            rightProgress.setVisibility(GONE);
            rightLayout.setVisibility(INVISIBLE);
            setLayoutMargins(rightLayout, 0, -sideMarginPx);
        }
    }

    /**
     * Update the right panel and its hint while it is pulled
     */
    public void onRightPanelDrag(float offset) {
        // Ignored while the right progress bar is shown.
        if (rightProgress.getVisibility() == VISIBLE) {
            return;
        }
        rightHint.setVisibility(VISIBLE);
        // Unlike the left side, an offset of exactly 0 falls through to hiding the panel. Example:
        // offset -72 with sideMarginPx 144 sets the right margin to -72.
        if (-offset > 0 && -offset < sideMarginPx) {
            rightHint.setText(getContext().getString(R.string.tpplayimplement_playback_load_more_recent_tips));
            setLayoutMargins(rightLayout, 0, (int) (-sideMarginPx + -offset));
            rightLayout.setVisibility(VISIBLE);
            return;
        }
        if (-offset >= sideMarginPx) {
            rightHint.setText(getContext().getString(R.string.tpplayimplement_playback_release_to_load_tips));
            rightLayout.setVisibility(VISIBLE);
            setLayoutMargins(rightLayout, 0, 0);
            return;
        }
        rightLayout.setVisibility(INVISIBLE);
        rightProgress.setVisibility(GONE);
        setLayoutMargins(rightLayout, 0, -sideMarginPx);
    }

    /**
     * Update the left boundary time and its label
     */
    @Override
    public void onLeftDragEnd(int offset) {
        // Refreshes the left boundary time and its label from the edge's pixel offset, then
        // notifies the listener through onLeftLoadRequested.
        updateLeftBoundary(offset);
        if (null != loadingListener) {
            loadingListener.onLeftLoadRequested();
        }
    }

    /**
     * @param offset offset to the minimum valid cursor position
     */
    @Override
    public void onLeftChanged(int offset) {
        // Updates the time without refreshing the label or requesting a load. Those happen in
        // onLeftDragEnd.
        int seconds = scaleView.pixelToSeconds(offset);
        // Same conversion as updateLeftBoundary: cursorTime plus the edge's offset in seconds.
        leftBoundaryTime = cursorTime + seconds;
        if (null != loadingListener) {
            loadingListener.onLeftTimeChanged();
        }
    }

    /**
     * Update the right boundary time and its label
     */
    @Override
    public void onRightDragEnd(int offset) {
        updateRightBoundary(offset);
        if (null != loadingListener) {
            loadingListener.onRightLoadRequested();
        }
    }

    /**
     * @param offset offset to the minimum valid cursor position
     */
    @Override
    public void onRightChanged(int offset) {
        // Updates the time without refreshing the label or requesting a load. Those happen in
        // onRightDragEnd.
        int seconds = scaleView.pixelToSeconds(offset);
        // Mirrors onLeftChanged for the right edge.
        rightBoundaryTime = cursorTime + seconds;
        if (null != loadingListener) {
            loadingListener.onRightTimeChanged();
        }
    }

    /**
     * Scroll back to the clamped cursor time without reporting the scroll
     */
    @Override
    public void onLeftEdgeReached() {
        // Clamps cursorTime to 0..recordDays*86400 and scrolls back to it. Example: recordDays 2
        // and cursorTime 200000 become 172800.
        cursorTime = Math.max(0, cursorTime);
        cursorTime = Math.min(scaleView.getRecordDays() * 24 * 60 * 60, cursorTime);
        int offset = scaleView.secondsToPixel(cursorTime);
        // Set before scrollTo, so onScrollChanged swallows the scroll change this causes instead
        // of reporting it as a user scroll.
        ignoreNextScroll = true;
        scrollView.scrollTo(offset, 0);
    }

    /**
     * Handle drag start
     */
    @Override
    public void onDragStart() {
        // From here until onDragEnd, onScrollChanged ignores scroll changes and setCurrentTime
        // does not scroll.
        if (!userDragging) {
            userDragging = true;
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Handle drag end
     */
    @Override
    public void onDragEnd() {
        // Must be cleared before the setCurrentTime call below, which neither scrolls nor reports
        // while userDragging is set. If the new time converts back to the current scrollX,
        // setCurrentTime reports onTimeChanged directly; otherwise it scrolls to that offset.
        if (userDragging) {
            userDragging = false;
        }
        // Records the time at the scroll position, because scroll changes during the drag were
        // ignored, and applies it. It then refreshes both boundary labels.
        setCurrentTime(scaleView.pixelToSeconds(scrollView.getScrollX()));
        onSelectionChanged();
    }

    @Override
    public void onScrollStop() {

    }

    /**
     * Handle scroll changes
     */
    @Override
    public void onScrollChanged(TimeAxisHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (scaleView == null) {
            return;
        }
        // Scroll changes during a selection drag are dropped; onDragEnd picks up the final
        // position.
        if (userDragging) {
            return;
        }
        scrolling = true;
        // A negative offset, or a scale with no valid length, maps to time 0.
        if (l < 0 || scaleView.getValidLength() == 0) {
            cursorTime = 0;
        } else {
            cursorTime = scaleView.pixelToSeconds(l);
        }
        // Checked before ignoreNextScroll. A scroll started by setCurrentTime reports the
        // requested, unclamped targetTime with scrolled false and queues no settle check.
        if (pendingScroll) {
            pendingScroll = false;
            scrolling = false;
            currentTime = targetTime;
            if (null != timeChangedListener) {
                timeChangedListener.onTimeChanged(currentTime, false);
            }
            return;
        }
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            scrolling = false;
            return;
        }
        // For a scroll not started by this class, the new time is reported as scrolled, and a
        // settle check carrying this offset and time is queued 200 ms ahead. TimeHandler reports
        // the seek only if the offset is still the same at that point.
        currentTime = cursorTime;
        if (null != timeChangedListener) {
            timeChangedListener.onTimeChanged(currentTime, true);
        }
        handler.sendMessageDelayed(handler.obtainMessage(0, l, cursorTime), 200);
    }

    /**
     * onTimeChanged gets scrolled true from user scrolls in onScrollChanged and false from
     * setCurrentTime or a pending scroll. onTimeSeeked comes only from TimeHandler once a scroll
     * settles, and is followed there by onSelectionUpdated.
     */
    public interface OnTimeChangedListener {
        /**
         * Callback when zoom scale changes.
         */
        void onZoomUpdated();

        /**
         * Callback when selection is updated.
         */
        void onSelectionUpdated();

        /**
         * Callback when time is changed.
         *
         * @param time     time in seconds
         * @param scrolled whether the change came from scrolling
         */
        void onTimeChanged(int time, boolean scrolled);

        /**
         * Callback when time is seeked.
         *
         * @param time time in seconds
         */
        void onTimeSeeked(int time);
    }

    /**
     * The Started callbacks come from panel pulls past sideMarginPx, the LoadRequested callbacks
     * come when a selection edge drag ends, and the TimeChanged callbacks come when an edge's
     * offset changes.
     */
    public interface OnLoadingListener {
        /**
         * Callback when loading more data on left.
         */
        void onLeftLoadStarted();

        /**
         * Callback when loading more data on right.
         */
        void onRightLoadStarted();

        /**
         * Callback when the left boundary and its label are updated.
         */
        void onLeftLoadRequested();

        /**
         * Callback when the right boundary and its label are updated.
         */
        void onRightLoadRequested();

        /**
         * Callback when the right boundary time is changed.
         */
        void onRightTimeChanged();

        /**
         * Callback when the left boundary time is changed.
         */
        void onLeftTimeChanged();
    }
}
