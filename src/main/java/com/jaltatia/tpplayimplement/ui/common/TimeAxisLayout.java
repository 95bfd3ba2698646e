/*
 * Wraps a horizontal scroll view over a scale view to form a 24-hour time axis. A scroll position
 * maps to a second of the day through the scale view's pixel conversions and is clamped to
 * 0..86400. Shared flags sort the scroll callbacks: userDragging ignores scrolls during a drag,
 * pendingSeek marks a scroll that setCurrentTime started, and skipNextScroll swallows the
 * re-scroll after a layout change. Any other scroll posts a delayed check that confirms where it
 * stopped. Results go to one TimeChangeListener, which several paths call without a null check, so
 * it must be set before the user touches the axis. The time, the zoom and the single-channel
 * ranges survive state saving as flat int arrays.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.util.TPViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.res.ArrayRes;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;

/*
 * 滑动时间轴布局
 *
 */
public class TimeAxisLayout extends FrameLayout implements TimeAxisHorizontalScrollView.OnScrollViewListener, TimeAxisScaleView.ScaleViewListener {

    public TimeAxisHorizontalScrollView scrollView;
    public TimeAxisScaleView scaleView;
    public ConstraintLayout channelNameLayout;

    public Context context;
    /**
     * True between onDragStart and onDragEnd. While it is set, onScrollChanged ignores scroll
     * changes and setCurrentTime only stores the time without scrolling.
     */
    public boolean userDragging = false;
    /**
     * Set by each scroll change that is not part of a drag. Seek and layout scrolls clear it at
     * once; other scrolls clear it only when a settle check finds the position unchanged. While it
     * is set, setCurrentTime does not scroll.
     */
    public boolean scrollSyncing = false;
    /**
     * Set by onLayoutChanged just before its own scrollTo. The resulting onScrollChanged then
     * updates pendingTime but reports nothing and posts no settle check.
     */
    public boolean skipNextScroll = false;
    public boolean pendingSeek = false; // 程序触发的 seek 正在等待 scroll 完成
    public int seekTargetTime; // setCurrentTime 的目标时间（等待滚动完成时使用）
    public ImageView contentImage;
    public ImageView loadingImage;
    public TextView tipsText;

    /**
     * Seconds of the day last reported or requested. setCurrentTime stores it unclamped, so it can
     * lie outside 0..86400 even though pendingTime cannot.
     */
    public int currentTime;
    /**
     * Seconds at the scroll position, kept in 0..86400. onLayoutChanged scrolls back to it after
     * the scale's pixel mapping changes.
     */
    public int pendingTime;
    /**
     * Seconds per image step. It starts at 10 and is replaced from the time_axis_time_intervals
     * array by setImageTimeInterval.
     */
    public int timeInterval = 10;

    public TimeChangeListener timeChangedListener;

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setIOnTimeChangedListener(TimeChangeListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    public enum DisplayState {
        INIT,
        LOADING,
        TIPS,
        DATA
    }

    /**
     * Created in initViews before any scroll can happen, because onScrollChanged posts to it
     * without a null check.
     */
    public Handler scrollHandler;

    public TimeAxisLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TimeAxisLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the axis into this view, points both child listeners at this layout and ends in the
     * INIT state, which moves the axis to 43200 seconds, half of the 86400-second day. That final
     * call scrolls through scaleView and scrollView, so the views must be looked up first.
     */
    public final void initViews(Context context) {
        this.context = context;

        scrollHandler = new ScrollSettleHandler(this);
        View mRootLayout = LayoutInflater.from(context).inflate(LayoutRes.layout_time_axis, this, true);
        mRootLayout.setClipToOutline(true);
        scrollView = mRootLayout.findViewById(IdRes.time_axis_scroll_view);
        scaleView = mRootLayout.findViewById(IdRes.time_axis_scale_view);
        contentImage = mRootLayout.findViewById(IdRes.time_axis_content_iv);
        loadingImage = mRootLayout.findViewById(IdRes.time_axis_loading_iv);
        tipsText = mRootLayout.findViewById(IdRes.time_axis_tips_tv);
        channelNameLayout = mRootLayout.findViewById(IdRes.time_axis_channel_name_layout);
        scrollView.setScrollViewListener(this);
        scaleView.setScaleViewListener(this);

        if (loadingImage != null) {
            // The cast requires the loading image's drawable to be an AnimationDrawable; any other
            // drawable throws ClassCastException. The animation is started once here, and this
            // class never stops it.
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            if (drawable != null) {
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            }
        }
        setDisplayState(DisplayState.INIT, true);

    }

    /**
     * Runs when the scale's layout changes, which changes the pixel for each second. It clamps
     * pendingTime (90000 becomes 86400) and scrolls back to it. skipNextScroll is raised so the
     * scroll this causes is not reported as a time change.
     */
    @Override
    public void onLayoutChanged() {
        pendingTime = Math.max(0, pendingTime);
        pendingTime = Math.min(24 * 60 * 60, pendingTime);
        int scrollX = scaleView.secondsToPixel(pendingTime);
        skipNextScroll = true;
        scrollView.scrollTo(scrollX, 0);
    }

    @Override
    public void onScrollStart() {
        timeChangedListener.onDragStarted();
    }

    /**
     * Clears only the single-channel lists, recordings included; the multi-channel ones stay
     * drawn.
     */
    public void clearDetectTimes() {
        if (scaleView != null) {
            scaleView.setRecordTimes(null);
            scaleView.setMotionDetectTimes(null);
            scaleView.setHumanDetectTimes(null);
            scaleView.setCarDetectTimes(null);
            scaleView.setAOVDetectTimes(null);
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
     * Clears both sets at once; setDisplayState(INIT) relies on it.
     */
    public final void clearAllDetectTimes() {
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

    /**
     * Ends the drag first, records the time at the scroll position, then sets currentTime so the
     * axis settles on it. The listener
     * gets pendingTime, which is where the scroll stopped, and the image interval is updated for
     * the present zoom.
     */
    @Override
    public void onDragEnd() {
        if (userDragging) {
            userDragging = false;
            timeChangedListener.onDragEnded();
        }
        // userDragging is already false here, so setCurrentTime may scroll. If the converted pixel
        // equals the scroll position, it reports at once; otherwise it snaps the scroll, and the
        // report comes from onScrollChanged. If scrollSyncing is still set, it only stores the
        // time.
        setCurrentTime(scaleView.pixelToSeconds(scrollView.getScrollX()));
        timeChangedListener.onTimeSettled(pendingTime);
        // Reads the zoom after the snap. The listener hears about the interval only if it changed.
        setImageTimeInterval(scaleView.getZoomRatio());
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onDragStart() {
        if (!userDragging) {
            userDragging = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued settle checks so none runs after detach. The weak reference alone would not
        // stop a check from firing on a layout that is still alive.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main looper and holds the layout weakly, so a queued check does not keep the
     * layout alive. A message with what 0 carries the scroll x at posting time in arg1 and that
     * position's second in arg2.
     */
    public static class ScrollSettleHandler extends Handler {
        public final WeakReference<TimeAxisLayout> layoutRef;

        public ScrollSettleHandler(TimeAxisLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TimeAxisLayout layout = layoutRef.get();
            if (msg.what == 0 && layout != null) {
                int scrollX = msg.arg1;
                // An unchanged position 200 ms later means the scroll stopped there. Example: a
                // fling posts checks at x 500, 520 and 530. The checks for 500 and 520 find 530
                // and do nothing, and only the one for 530 matches.
                if (scrollX == layout.scrollView.getScrollX()) {
                    // Removes every other queued check, so one stop is settled only once.
                    this.removeCallbacksAndMessages(null);
                    layout.currentTime = msg.arg2;
                    if (layout.timeChangedListener != null) {
                        layout.timeChangedListener.onTimeSettled(msg.arg2);
                    }
                    layout.scrollSyncing = false;
                }
            }
        }
    }


    @Override
    public void onScrollChanged(TimeAxisHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (scaleView == null) {
            return;
        }
        if (userDragging) {
            return;
        }
        scrollSyncing = true;
        // Negative positions and a scale with no valid length map to 0 instead of being converted.
        if (l < 0 || scaleView.getValidLength() == 0) {
            pendingTime = 0;
        } else {
            pendingTime = scaleView.pixelToSeconds(l);
        }
        // This is a scroll that setCurrentTime asked for. It reports seekTargetTime, the requested
        // second, rather than pendingTime rounded back from pixels, and passes false as the second
        // argument.
        if (pendingSeek) {
            // 程序触发的 scroll 完成，同步 UI 并通知
            pendingSeek = false;
            scrollSyncing = false;
            this.currentTime = seekTargetTime;
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged(currentTime, false);
            }
        } else if (skipNextScroll) {
            skipNextScroll = false;
            scrollSyncing = false;
        } else {
            // 其他滑动，通知后延时确认停止位置
            currentTime = pendingTime;
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged(currentTime, true);
                timeChangedListener.onPendingTimeChanged(pendingTime);
            }
            // Every such scroll step posts its own check with this x and time. ScrollSettleHandler
            // acts only on the one whose x still matches after 200 ms.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0, l, pendingTime), 200);
        }
    }

    @Override
    public void onScrollStop() {

    }

    /**
     * Zooming changes each second's pixel, so setCurrentTime scrolls to where currentTime now
     * lies. The listener is called without a null check.
     */
    public void onZoomScaleChanged(float zoomRatio) {
        scaleView.setZoomScale(zoomRatio);
        setCurrentTime(currentTime);
        timeChangedListener.onZoomChanged();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width carries no usable size and is skipped. The blank width is set
        // before super.onMeasure so the children measure with it. Example: 1080 px wide gives 540.
        if (scaleView != null && widthMode != MeasureSpec.UNSPECIFIED) {
            scaleView.setBlankWidth(widthSize / 2);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * LOADING and TIPS change nothing. INIT clears every drawn range and, when resetTime is true,
     * moves the axis to 43200 seconds. DATA only swaps visibility.
     */
    public void setDisplayState(DisplayState state, boolean resetTime) {
        switch (state) {
            case INIT: {
                TPViewUtils.setVisibility(View.VISIBLE, contentImage);
                TPViewUtils.setVisibility(View.GONE, tipsText, loadingImage);
                clearAllDetectTimes();
                if (resetTime) {
                    setCurrentTime(43200);
                }
                break;
            }
            case LOADING:
                break;
            case DATA: {
                TPViewUtils.setVisibility(View.GONE, tipsText, loadingImage);
                TPViewUtils.setVisibility(View.VISIBLE, contentImage);
            }
            break;
        }
    }

    /**
     * Packs each range's first two ints side by side: [[10, 20], [30, 40]] becomes [10, 20, 30,
     * 40]. Null or empty input gives an empty array, never null, and a range shorter than two
     * throws.
     */
    public final int[] flattenTimeRanges(List<int[]> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return new int[0];
        }
        int[] flattened = new int[ranges.size() * 2];
        for (int i = 0; i < ranges.size(); i++) {
            flattened[i * 2] = ranges.get(i)[0];
            flattened[i * 2 + 1] = ranges.get(i)[1];
        }
        return flattened;
    }

    /**
     * Reverses flattenTimeRanges. A trailing odd value is dropped, so an array of length 5 gives
     * two ranges. Null or empty input gives an empty list.
     */
    public final ArrayList<int[]> toTimeRanges(int[] flattened) {
        if (flattened == null || flattened.length <= 0) {
            return new ArrayList<>();
        }
        int length = flattened.length / 2;
        ArrayList<int[]> ranges = new ArrayList<>(length + 1);
        for (int i = 0; i < flattened.length / 2; i++) {
            int[] time = new int[2];
            time[0] = flattened[i * 2];
            time[1] = flattened[i * 2 + 1];
            ranges.add(time);
        }
        return ranges;
    }

    public void setZoomRatio(float zoomRatio) {
        scaleView.setZoomRatio(zoomRatio);
    }


    public float getZoomRation() {
        return scaleView.getZoomRatio();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * currentTime keeps the raw value while pendingTime is clamped: 90000 is stored as is and
     * scrolled to 86400. seekTargetTime keeps the raw value for onScrollChanged to report once the
     * scroll lands.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        seekTargetTime = currentTime;
        pendingTime = currentTime;
        pendingTime = Math.max(0, pendingTime);
        pendingTime = Math.min(24 * 60 * 60, pendingTime);
        // During a drag or an unresolved scroll the time is only stored. The axis does not move
        // until a later call.
        if (scrollSyncing || userDragging) {
            return;
        }
        int scrollX = scaleView.secondsToPixel(pendingTime);
        if (scrollX == scrollView.getScrollX()) {
            // 目标位置与当前位置相同，直接通知 UI 更新
            if (timeChangedListener != null) {
                timeChangedListener.onTimeChanged(this.currentTime, false);
            }
        } else {
            // 需要滚动，等 onScrollChanged 触发后再通知
            pendingSeek = true;
            scrollView.scrollTo(scrollX, 0);
        }
    }

    public int pixelToTime(int pixel) {
        if (scaleView != null) {
            return scaleView.pixelToSeconds(pixel);
        }
        return 0;
    }

    public void setFirstIndex(boolean isFirst) {
        if (scaleView != null) {
            scaleView.setFirstIndex(isFirst);
        }
    }

    public boolean getShowTimeAxis() {
        return scaleView.isShowTimeAxis();
    }

    public void setSelectedTimeAxis(int currentTimeAxis) {
        if (scaleView != null) {
            scaleView.setSelectedTimeAxis(currentTimeAxis);
        }
    }

    public float getScaleMaxZoomRation() {
        return scaleView.getMaxZoomRatio();
    }

    public float getScaleMinZoomRation() {
        return scaleView.getMinZoomRatio();
    }

    public void setScaleRange(int start, int end) {
        if (scaleView != null) {
            scaleView.scaleTo(start, end);
        }
    }

    /**
     * Picks the interval for the highest step not above ratio. n stops at the first index from 1
     * whose zoom ratio exceeds ratio, and timeIntervals[n - 1] is used. For ratios {1, 2, 4}:
     * ratio 3 stops at n = 2 and takes the second interval, 0.5 takes the first, and 9 takes the
     * last. timeIntervals needs at least as many entries as zoomRatios.
     */
    public void setImageTimeInterval(float ratio) {
        int curInterval = timeInterval;
        int[] zoomRatios = getResources().getIntArray(ArrayRes.time_axis_zoom_ratios);
        int[] timeIntervals = getResources().getIntArray(ArrayRes.time_axis_time_intervals);
        int n = 1;
        while (n < zoomRatios.length) {
            if (ratio < zoomRatios[n]) {
                break;
            }
            n++;
        }
        timeInterval = timeIntervals[n - 1];
        // Only a real change reaches the listener, which is called without a null check.
        if (timeInterval != curInterval) {
            timeChangedListener.onTimeIntervalChanged(timeInterval);
        }
    }

    /**
     * Multi-channel axes and empty name lists hide the labels. Labels are built once: a visible
     * layout is left untouched, and one that already holds at least as many children as names is
     * only shown.
     */
    public void setChannelNames(boolean isMultiChannel, List<String> channelNames) {
        if (isMultiChannel) {
            TPViewUtils.setVisibility(View.GONE, channelNameLayout);
            return;
        }
        if (channelNames == null || channelNames.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, channelNameLayout);
            return;
        }
        if (channelNameLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (channelNameLayout.getChildCount() >= channelNames.size()) {
            TPViewUtils.setVisibility(View.VISIBLE, channelNameLayout);
            return;
        }
        TPViewUtils.setVisibility(View.VISIBLE, channelNameLayout);

        setChannelNameLayoutParams(channelNames);

        View lastView = null;

        for (int i = 0; i < channelNames.size(); i++) {

            TextView channelName = new TextView(context);
            // Ids are generated for each label and are used to chain each label's constraints to
            // the one before.
            channelName.setId(View.generateViewId());
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.verticalBias = 0.5f;
            // Forms a vertical chain. The first label's top meets the layout's top, each later
            // label links both ways with the one before it, and the last label's bottom meets the
            // layout's bottom, so the labels spread over the layout's height.
            if (lastView != null) {
                if (lastView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) lastView.getLayoutParams()).bottomToTop = channelName.getId();
                }
                params.topToBottom = lastView.getId();
            } else {
                params.topToTop = IdRes.time_axis_channel_name_layout;
            }
            if (i == channelNames.size() - 1) {
                params.bottomToBottom = IdRes.time_axis_channel_name_layout;
            }
            channelName.setText(channelNames.get(i));
            channelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            channelName.setTextColor(context.getColor(ColorRes.time_axis_channel_name_text));
            channelName.setBackground(ContextCompat.getDrawable(context, DrawableRes.time_axis_channel_name_bg));
            channelName.setPadding(TPScreenUtils.dp2px(4.0f, context), TPScreenUtils.dp2px(2.0f, context), TPScreenUtils.dp2px(4.0f, context), TPScreenUtils.dp2px(2.0f, context));
            channelName.setLayoutParams(params);
            channelNameLayout.addView(channelName);
            lastView = channelName;
        }
    }

    /**
     * The top margin becomes the record area's top. The bottom margin is the record area's bottom
     * margin less one middle margin per name after the first. Example: 3 names, middle 20, bottom
     * 100 gives 100 - 20 × 2 = 60; with one name the full 100 is used.
     */
    private void setChannelNameLayoutParams(List<String> channelNames) {
        // LayoutParams here resolves to FrameLayout's, since this class extends FrameLayout; any
        // other params are left alone.
        if (!(channelNameLayout.getLayoutParams() instanceof LayoutParams) || scaleView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) channelNameLayout.getLayoutParams();
        layoutParams.topMargin = scaleView.getRecordAreaTop();
        int height;
        if (channelNames == null || channelNames.size() < 2) {
            height = 0;
        } else {
            height = scaleView.getRecordAreaMarginMiddle() * (channelNames.size() - 1);
        }
        layoutParams.bottomMargin = scaleView.getRecordAreaMarginBottom() - height;
        channelNameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Holds only the single-channel record, motion, human, car and AOV ranges; multi-channel, pet,
     * person and low-FPS ranges are not saved. writeToParcel and the Parcel constructor must keep
     * the same field order.
     */
    public static class SavedState extends BaseSavedState {

        public int currentTime;
        public float zoomRatio;
        public int[] recordTimes;
        public int[] motionDetectTimes;
        public int[] humanDetectTimes;
        public int[] carDetectTimes;
        public int[] aovDetectTimes;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTime);
            out.writeFloat(zoomRatio);
            out.writeIntArray(recordTimes);
            out.writeIntArray(motionDetectTimes);
            out.writeIntArray(humanDetectTimes);
            out.writeIntArray(carDetectTimes);
            out.writeIntArray(aovDetectTimes);
        }

        public SavedState(Parcel in) {
            super(in);
            this.currentTime = in.readInt();
            this.zoomRatio = in.readFloat();
            this.recordTimes = in.createIntArray();
            this.motionDetectTimes = in.createIntArray();
            this.humanDetectTimes = in.createIntArray();
            this.carDetectTimes = in.createIntArray();
            this.aovDetectTimes = in.createIntArray();
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.currentTime = currentTime;
        ss.zoomRatio = scaleView.getZoomRatio();
        ss.recordTimes = flattenTimeRanges(scaleView.getRecordTimes());
        ss.motionDetectTimes = flattenTimeRanges(scaleView.getMotionDetectTimes());
        ss.humanDetectTimes = flattenTimeRanges(scaleView.getHumanDetectTimes());
        ss.carDetectTimes = flattenTimeRanges(scaleView.getCarDetectTimes());
        ss.aovDetectTimes = flattenTimeRanges(scaleView.getAOVDetectTimes());
        return ss;
    }

    /**
     * The state must be a SavedState; any other Parcelable throws ClassCastException. Empty saved
     * arrays become empty lists passed straight to the scale view, so unlike this class's setters
     * they do replace what is drawn.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        setCurrentTime(ss.currentTime);
        scaleView.setZoomRatio(ss.zoomRatio);
        scaleView.setRecordTimes(toTimeRanges(ss.recordTimes));
        scaleView.setMotionDetectTimes(toTimeRanges(ss.motionDetectTimes));
        scaleView.setHumanDetectTimes(toTimeRanges(ss.humanDetectTimes));
        scaleView.setCarDetectTimes(toTimeRanges(ss.carDetectTimes));
        scaleView.setAOVDetectTimes(toTimeRanges(ss.aovDetectTimes));

        super.onRestoreInstanceState(ss.getSuperState());
    }

    /**
     * What a time axis screen hears from its time axis fragment: the axis's reports, handed on, and
     * the fragment's own touch-up and zoom-start.
     */
    public interface OnTimeChangedListener {
        void onTimeSelected(int time, boolean userAction);

        void onScrollStart();

        void onScrollEnd();

        void onDragTimeChanged(int time);

        void onTimeChanged(int time);

        void onZoomStart();

        void onZoomEnd();

        void onZoomChanged(int zoomRatio);

        void onTouchUp();
    }

    /**
     * This is the interface the layout calls itself; the onTimeChangedListener overload adapts to
     * it.
     */
    public interface TimeChangeListener {
        void onDragStarted();

        void onDragEnded();

        void onZoomChanged();

        /**
         * The flag is true for scrolls the layout did not start itself. It is false when
         * setCurrentTime's target is reached or was already in place.
         */
        void onTimeChanged(int time, boolean visibility);

        /**
         * Sent from onDragEnd and when a settle check finds the scroll stopped.
         */
        void onTimeSettled(int time);

        /**
         * Sent on each scroll step not caused by a drag, a seek or a layout change.
         */
        void onPendingTimeChanged(int pendingTime);

        void onTimeIntervalChanged(int timeInterval);
    }

    /**
     * Null or empty lists are ignored, so the single-channel setters cannot clear a range;
     * clearDetectTimes does that.
     */
    public void setCarDetectTimes(ArrayList<int[]> carDetectTimes) {
        if (carDetectTimes == null || carDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setCarDetectTimes(carDetectTimes);
        }
    }

    /**
     * Unlike the single-channel setters, this passes null and empty arrays through to the scale
     * view.
     */
    public void setMultiHumanDetectTimes(SparseArray<ArrayList<int[]>> humanDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiHumanDetectTime(humanDetectTimes);
        }
    }

    public void setMultiRecordTimes(SparseArray<ArrayList<int[]>> recordTimes) {
        if (scaleView != null) {
            scaleView.setMultiRecordTimes(recordTimes);
        }
    }


    public void setMultiMotionDetectTimes(SparseArray<ArrayList<int[]>> motionDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiMotionDetectTimes(motionDetectTimes);
        }
    }

    public void setMultiCarDetectTimes(SparseArray<ArrayList<int[]>> carDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiCarDetectTime(carDetectTimes);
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

    public void setRecordTimes(ArrayList<int[]> recordTimes) {
        if (recordTimes == null || recordTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setRecordTimes(recordTimes);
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

    public void setMultiAOVDetectTimes(SparseArray<ArrayList<int[]>> aovDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiAOVDetectTime(aovDetectTimes);
        }
    }


    public void setMotionDetectTimes(ArrayList<int[]> motionDetectTimes) {
        if (motionDetectTimes == null || motionDetectTimes.size() == 0) {
            return;
        }
        if (scaleView != null) {
            scaleView.setMotionDetectTimes(motionDetectTimes);
        }
    }

    public void setSelectedSingleTimeStyle(boolean isSingle) {
        if (scaleView != null) {
            scaleView.setSelectedSingleTimeStyle(isSingle);
        }

    }

    /**
     * The listener form of the event list pages' time axis (tplibcomm TimeAxisFragment): the axis's
     * reports under those pages' names, handed on by {@link #setIOnTimeChangedListener(onTimeChangedListener)}.
     */
    public interface onTimeChangedListener {
        void onTimeChanged(int endTime, boolean isAuto);

        void onTouchDown();

        void onZoomRatioChanged(float ratio);

        void onScrollStart();

        void onTimeSelected(int time);

        void onZoomStart();

        void onScrollEnd();

        void onTimeScrolled(int time);

        void onZoomEnd();
    }

    /**
     * Hands the axis's reports to an event list page's listener: a drag's start (a touch down and
     * a scroll start) and end, each time change with whether the user made it, the time under the
     * center line while it moves (selected) and where it settles (scrolled), the new zoom ratio
     * when the image interval changes and the end of a zoom.
     */
    public void setIOnTimeChangedListener(final onTimeChangedListener listener) {
        // Wraps the given listener and replaces any listener set before.
        setIOnTimeChangedListener(new TimeChangeListener() {
            @Override
            public void onDragStarted() {
                listener.onTouchDown();
                listener.onScrollStart();
            }

            @Override
            public void onDragEnded() {
                listener.onScrollEnd();
            }

            @Override
            public void onZoomChanged() {
                listener.onZoomEnd();
            }

            @Override
            public void onTimeChanged(int time, boolean userAction) {
                listener.onTimeChanged(time, userAction);
            }

            @Override
            public void onTimeSettled(int time) {
                listener.onTimeScrolled(time);
            }

            @Override
            public void onPendingTimeChanged(int time) {
                listener.onTimeSelected(time);
            }

            @Override
            public void onTimeIntervalChanged(int interval) {
                // Reports the current zoom ratio, not the new interval.
                listener.onZoomRatioChanged(getZoomRation());
            }
        });
    }

    public void setRecordTimeColor(int recordColor) {
        if (scaleView != null) {
            scaleView.setRecordTimeColor(recordColor);
        }
    }

    public void setTimeAxisBackgroundColor(int backgroundColor) {
        if (scaleView != null) {
            scaleView.setTimeAxisBackgroundColor(backgroundColor);
        }
    }

    /**
     * Same rule as the other single-channel setters: null or empty input is ignored.
     */
    public void setLowFPSDetectTimes(ArrayList<int[]> lowFPSDetectTimes) {
        if (lowFPSDetectTimes == null || lowFPSDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setLowFPSDetectTimes(lowFPSDetectTimes);
        }
    }

    public void setPetDetectTimes(ArrayList<int[]> petDetectTimes) {
        if (petDetectTimes == null || petDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setPetDetectTimes(petDetectTimes);
        }
    }

    public void setPersonDetectTimes(ArrayList<int[]> personDetectTimes) {
        if (personDetectTimes == null || personDetectTimes.isEmpty()) {
            return;
        }
        if (scaleView != null) {
            scaleView.setPersonDetectTimes(personDetectTimes);
        }
    }

    public void setMultiLowFPSDetectTimes(SparseArray<ArrayList<int[]>> lowFPSDetectTimes) {
        if (scaleView != null) {
            scaleView.setMultiLowFPSDetectTime(lowFPSDetectTimes);
        }
    }

    /** Draws one row a channel ([lineCount] rows, [gapDp] dp apart) and measures again. */
    public void setLineCount(int lineCount, int gapDp) {
        if (scaleView != null) {
            // The gap is converted from dp to px first, and requestLayout makes the scale measure
            // again with the new row count.
            scaleView.enableMultiAxis(lineCount, TPScreenUtils.dp2px(gapDp, context));
            scaleView.requestLayout();
        }
    }

    /**
     * The axis in a third-party landscape screen or full screen: the page resizes it, and the
     * scale is measured again so that the current time stays under the center line.
     */
    public void updateMode(boolean isThirdPartyLandscapeScreen, boolean isFullScreen) {
        if (scaleView != null) {
            scaleView.requestLayout();
        }
    }
}
