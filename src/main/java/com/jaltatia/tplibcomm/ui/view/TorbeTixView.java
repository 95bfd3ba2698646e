/*
 * A FrameLayout cell that hosts one live video view and draws the overlays around it: a cover
 * image, a loading bar, retry, paused and no-stream prompts, lens-mask panels, record and time
 * labels, a microphone level, motor arrows and focus and zoom controls. The owner pushes player
 * state into updateStatus, which shows and hides overlays by channel status and finish reason.
 * setVideoView adopts a TPTextureVideoView and places it at child index 0, under every overlay.
 * Touches go through CellTouchListener, which either feeds the GL touch handler and the gesture
 * detector or, when the cell is flagged as inside another cell, drags the cell by its
 * RelativeLayout margins and detects taps itself. Clicks, gestures and layout questions go to the
 * required CellViewCallback, and an optional RelayCountDownListener drives a relay countdown
 * timer.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.album.gesture.ExtendedGestureListener;
import app.album.gesture.TouchGestureDetector;
import app.core.base.AnimIds;
import app.resid.ColorIds;
import res.DimenIds;
import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;
import app.track2.TrackProxy;
import com.jaltatia.constant.TimeConstants;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.TPGLTouchHandler;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.constant.PlayConstants;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.progressbar.LinearProgressBar;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import java.lang.ref.WeakReference;

import config.AppConfig;
import tracelog.MethodTrace;

/**
 * Both constructors store the callback and split mode before initViews runs, because initViews
 * reads them for the info margin and the label offsets. The drag path casts this cell's layout
 * params to RelativeLayout.LayoutParams, so dragging needs a RelativeLayout parent.
 */
public class TorbeTixView extends FrameLayout {
    /**
     * Assigned once in the static initializer; logInfo prefixes every message with the cell index
     * under this tag.
     */
    public static final String TAG;
    public LinearLayout bottomButtonLayout;
    public LinearLayout dataStrengthLayout;
    public ImageView offlineImage;
    public ImageView dataStrengthImage;
    /**
     * Set in initViews before CellTouchListener is built, because that listener's constructor
     * hands it to the GL touch handler and the gesture detector.
     */
    public Context context;
    public LinearProgressBar loadingProgressBar;
    public ImageView statusImage;
    public TextView errorCodeText;
    public TextView offlineBannerText;
    public TextView noStreamHintText;
    public TextView offlineHintText;
    public TextView statusText;
    public TextView statusTitleText;
    public TextView statusActionText;
    public TextView recordTimeView;
    public TextView playByCellularText;
    public TextView recordTimeText;
    public LinearLayout statusLayout;
    public ImageView microphoneImage;
    public ProgressBar microphoneProgressBar;
    public LinearLayout microphoneLayout;
    public ImageView muteImage, coverImage, recordImage, coverClickImage;
    public MultipleZoomSeekBar zoomSeekBar;
    public TextView switchZoomScaleTv;
    public DragableLocator vcvLocator;
    public TouchButton focusButtonFirst, focusButtonSecond;
    public ImageView lensMaskIcon;
    public TextView lensMaskText;
    public LinearLayout lensMaskLayoutBottom;
    public ConstraintLayout lensMaskLayout;
    public ConstraintLayout focusLayout;
    public TextView focusTextView;
    public ImageView focusImage1, focusImage2, focusImage3,
            focusImage4, focusImage5, focusImage6;
    public ImageView motorImage;
    public TextView timeText;
    public TextView noStreamText;
    public ConstraintLayout noSdcardLayout;
    public TextView sdcardStatusText;
    public TextView buySdcardText;
    public TextView enableCloudStorageText;
    public TextView lensMaskOperationButton;
    public TextView lensMaskScheduleButton;
    public LinearLayout wakeUpLayout;
    public LinearLayout primaryInfoLayout;
    public LinearLayout secondaryInfoLayout;
    public LinearLayout lensMaskOperationLayout;
    public ConstraintLayout coverLayout;
    /**
     * Built lazily the first time the cover becomes visible and reused afterwards, so the cover
     * ratio and top margin are read from the callback only once per cell.
     */
    public ConstraintSet coverConstraintHelper;
    public LinearLayout infoLayout;
    public View coverBlankView;
    /**
     * Final and set before initViews. Most paths dereference it without a null check, so it must
     * be non-null for status updates, cover changes and touch handling. showNoStreamHint,
     * setLoadingProgress, applyVideoVerticalOffset and the locator listener do check it.
     */
    public final CellViewCallback callback;
    public TPTextureVideoView videoView;
    /**
     * Runs on the main looper and carries two delayed events: the single tap reported as focus
     * gain, and hiding the motor arrow.
     */
    public CellViewHandler handler;
    public CellTouchListener touchListener;
    /**
     * Captured in initViews; isDoubleTap reads its scaled double-tap slop.
     */
    public ViewConfiguration viewConfiguration;
    /**
     * Holds a color resource id rather than a color value; it is resolved through ContextCompat
     * when applied, and 0 is passed on to the video view unresolved.
     */
    public int videoBackgroundColor;
    /**
     * initViews sets marginHorizontal to 1dp in pixels; setVideoView uses it for all four video
     * margins when hasMargin is true.
     */
    public int cellIndex, marginHorizontal = 0;
    /**
     * isPlayingStarted marks the first entry into the playing state, so the cover is handed to the
     * video view once per playback. canBeFocusableInTouchMode remembers the owner's choice so
     * onTouch can restore focusability after inside-cell mode turns it off.
     */
    public boolean isPlayingStarted, canBeFocusableInTouchMode, isShareFromOthers, isOthersDevice,
            isLensMaskSupported, isLensMaskScheduleSupported, isMicrophoneSupported, isPipMode = false, isMultiPreviewMode = false;
    public boolean needShowAudioVolume = true;
    /**
     * Fixed at construction; it selects the cell background, the portrait top-label offset and the
     * time and record text styles.
     */
    public final boolean isSingleSplitMode;
    public RelayCountDownListener relayCountDownListener;
    /**
     * Created once in initViews. cancelCountDown nulls it, and after that startCountDown,
     * stopCountDown and the relay branch of updateStatus all skip their timer work.
     */
    public AbstractCountDownTimer countDownTimer;
    /**
     * isCountDownRunning is set by start and by each tick and cleared by stop. isCountDownFinished
     * is set when the paused path finds the relay end time already passed, and cleared by a tick,
     * a start or a stop.
     */
    public boolean isCountDownRunning, isCountDownFinished;
    /**
     * When true, a failure status stops the countdown and returns before any failure overlay or
     * record-time update is applied.
     */
    public boolean keepViewOnFailure = false;
    /**
     * Set by showLoadFailed and cleared when loading starts; the failure path uses it to decide
     * whether finish reason 14 still shows the retry image.
     */
    public boolean needShowStatusAfterFailure = false;
    /**
     * The inverse of the last isPlayingStarted value passed to setRelayStatus; while true,
     * setTimeText and setTimeTextWithStyle update the text but never make the time label visible.
     */
    public boolean isPaused = false;
    /**
     * The highest record duration shown during the current recording; reset to 0 whenever the
     * record status is not 1.
     */
    public long recordDuration;
    /**
     * Private copies obtained from the touch stream for double-tap detection in handleTouch; each
     * copy is recycled when replaced.
     */
    public MotionEvent lastDownEvent, lastUpEvent;
    /**
     * Changed together with clickable and focusable by setDispatchTouchEventEnable; while false,
     * handleTouch returns false at once.
     */
    public boolean dispatchTouchEventEnabled = true;
    public boolean needShowLensMaskLayout = true;
    /**
     * Written by setDataStrength as its show flag; updateLensMaskVisibility reads it to gate the
     * data-strength layout.
     */
    public boolean isLensMaskEnabled = false;
    /**
     * When true, touches take the drag path in handleTouch and focusable-in-touch-mode is switched
     * off; isLandscapeInside also reads it.
     */
    public boolean isInsideCellFlag;
    /**
     * initViews sets it to true; setVideoView applies marginHorizontal around the video only while
     * it holds.
     */
    public boolean hasMargin;

    static {
        // Every method in this class brackets its body with MethodTrace begin and end using one
        // numeric id, and the early returns call end before returning so the pair stays matched.
        MethodTrace.begin(83555);
        TAG = TorbeTixView.class.getSimpleName();
        MethodTrace.end(83555);
    }

    /**
     * The handler keeps the cell only through a weak reference, so a single-tap message delivered
     * after the cell has been collected does nothing.
     */
    public static class CellViewHandler extends Handler {
        /**
         * Sent by showMotorView with the arrow image as msg.obj, two seconds after the latest
         * arrow update.
         */
        private static final int HIDE_MOTOR_EVENT = 0;
        /**
         * Posted by handleTouch on a tap release and removed again if a second tap arrives within
         * the double-tap timeout.
         */
        private static final int SINGLE_TAP_EVENT = 1;

        public final WeakReference<TorbeTixView> viewRef;

        public CellViewHandler(TorbeTixView view) {
            // Bound to the main looper so the handlers below can change views directly.
            super(Looper.getMainLooper());
            MethodTrace.begin(83043);
            viewRef = new WeakReference<>(view);
            MethodTrace.end(83043);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTrace.begin(83046);
            switch (msg.what) {
                case HIDE_MOTOR_EVENT:
                    // The image travels in the message, so hiding it does not depend on the weak
                    // cell reference.
                    ImageView view = (ImageView) msg.obj;
                    if (view != null) {
                        view.clearAnimation();
                        view.setVisibility(GONE);
                    }
                    break;
                case SINGLE_TAP_EVENT:
                    // A confirmed single tap on the drag path is reported to the callback as focus
                    // gain, not as a click.
                    TorbeTixView cellView = viewRef.get();
                    if (cellView != null) {
                        cellView.callback.onFocusChange(cellView, true);
                    }
                    break;
                default:
                    break;
            }
            MethodTrace.end(83046);
        }
    }

    /**
     * Forwards the cell's own focus changes to the callback, with the cell as the argument.
     */
    public class CellFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            MethodTrace.begin(82890);
            callback.onFocusChange(TorbeTixView.this, hasFocus);
            MethodTrace.end(82890);
        }
    }


    /**
     * Lets the callback decide every drag-and-drop event over this cell; its return value is what
     * the platform receives.
     */
    public class CellDragListener implements OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            MethodTrace.begin(82876);
            boolean onDrag = callback.onDrag(TorbeTixView.this, event);
            MethodTrace.end(82876);
            return onDrag;
        }
    }

    /**
     * Takes focus before the callback runs, so the callback sees this cell as focused.
     */
    public class AddVideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(82843);
            TrackProxy.INSTANCE.onViewClicked(v);
            TorbeTixView.this.requestFocus();
            callback.onClickAddVideo(TorbeTixView.this);
            MethodTrace.end(82843);
        }
    }

    /**
     * Carries the finish reason that triggered the prompt (1 or 35 in updateStatus), so onAuth can
     * tell the two cases apart.
     */
    public class AuthClickListener implements View.OnClickListener {
        public int finishReason;

        public AuthClickListener(int finishReason) {
            this.finishReason = finishReason;
        }

        @Override
        public void onClick(View v) {
            MethodTrace.begin(82854);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.onAuth(TorbeTixView.this, finishReason);
            // In landscape with the inside-cell flag set, the cell does not take focus after the
            // click; otherwise it does.
            if (!isLandscapeInside()) {
                TorbeTixView.this.requestFocus();
            }
            MethodTrace.end(82854);
        }
    }

    public class PlayByCellularClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(83008);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.onPlayByCellular(TorbeTixView.this);
            if (!isLandscapeInside()) {
                TorbeTixView.this.requestFocus();
            }
            MethodTrace.end(83008);
        }
    }

    public class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(83025);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.onRetryClicked(TorbeTixView.this);
            if (!isLandscapeInside()) {
                TorbeTixView.this.requestFocus();
            }
            MethodTrace.end(83025);
        }
    }

    /**
     * Returns false after notifying the callback, so the long press is not marked as consumed.
     */
    public class CellLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            MethodTrace.begin(82916);
            TrackProxy.INSTANCE.onViewLongClicked(v);
            callback.onLongClick(TorbeTixView.this);
            MethodTrace.end(82916);
            return false;
        }
    }

    public class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(83016);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.onClickPlay(TorbeTixView.this);
            if (!isLandscapeInside()) {
                TorbeTixView.this.requestFocus();
            }
            MethodTrace.end(83016);
        }
    }

    public class SetPasswordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(83054);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.gotoSetPassword();
            MethodTrace.end(83054);
        }
    }

    public class BuySdcardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(82869);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.buySdcard();
            MethodTrace.end(82869);
        }
    }

    public class SdcardStatusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(82906);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.goSdcardStatus();
            MethodTrace.end(82906);
        }
    }

    public class BuyFlowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(82861);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.gotoBuyFlow();
            MethodTrace.end(82861);
        }
    }

    public class EnableCloudStorageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MethodTrace.begin(82878);
            TrackProxy.INSTANCE.onViewClicked(view);
            callback.gotoEnableCloudStorage();
            MethodTrace.end(82878);
        }
    }

    /**
     * Holds the id passed to showStatusLayout and hands it to gotoFlowCardRecharge on click.
     */
    public class FlowCardRechargeClickListener implements View.OnClickListener {

        public String cardId;

        public FlowCardRechargeClickListener(String cardId) {
            this.cardId = cardId;
        }

        @Override
        public void onClick(View view) {
            MethodTrace.begin(82884);
            TrackProxy.INSTANCE.onViewClicked(view);
            callback.gotoFlowCardRecharge(cardId);
            MethodTrace.end(82884);
        }
    }

    /**
     * Chooses between the doorbell-host help page and the general offline help page when clicked.
     */
    public class OfflineHelpClickListener implements View.OnClickListener {
        public boolean doorbell;

        public OfflineHelpClickListener(boolean doorbell) {
            this.doorbell = doorbell;
        }

        @Override
        public void onClick(View v) {
            MethodTrace.begin(82900);
            TrackProxy.INSTANCE.onViewClicked(v);
            if (doorbell) {
                callback.gotoDoorbellHostOfflineHelp();
            } else {
                callback.gotoOfflineHelp();
            }
            MethodTrace.end(82900);
        }
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int index) {
        this.cellIndex = index;
    }


    /**
     * initViews attaches this to lensMaskScheduleButton; it takes focus and then calls
     * cancelLensMask, which is a no-op unless the callback overrides it.
     */
    public class CancelLensMaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MethodTrace.begin(82874);
            TrackProxy.INSTANCE.onViewClicked(v);
            TorbeTixView.this.requestFocus();
            callback.cancelLensMask();
            MethodTrace.end(82874);
        }
    }

    /**
     * initViews attaches this to lensMaskOperationButton; it takes focus and then opens the
     * lens-mask schedule through the callback.
     */
    public class LensMaskScheduleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MethodTrace.begin(82909);
            TrackProxy.INSTANCE.onViewClicked(v);
            TorbeTixView.this.requestFocus();
            callback.gotoLensMaskSchedule();
            MethodTrace.end(82909);
        }
    }

    /**
     * One instance per cell, created in initViews and installed as the cell's touch listener.
     * setVideoView also uses it to configure the GL handler.
     */
    public class CellTouchListener implements View.OnTouchListener {
        /**
         * The layout margins and raw pointer position captured on the down event; moves are
         * measured as offsets from them.
         */
        public int startLeftMargin, startTopMargin;
        public float touchStartRawX, touchStartRawY;
        /**
         * The down time of the last double tap the gesture detector accepted while the cell was
         * focused.
         */
        public long lastDoubleTapTime;
        public TPGLTouchHandler glTouchHandler;
        public TouchGestureDetector gestureDetector;
        /**
         * isTouchDown is set on down and cleared only on cancel. isDragging is reset on each down.
         * skipSingleTap suppresses the delayed tap after a detected double tap. isLongPressed
         * pairs a long press with its release.
         */
        public boolean isDragging = false, isTouchDown = false, skipSingleTap = false, isLongPressed = false;

        public CellTouchListener() {
            MethodTrace.begin(82962);
            // Both receive this cell's context, which initViews has already stored.
            glTouchHandler = new TPGLTouchHandler(context, new CellTouchHandlerListener());
            gestureDetector = new TouchGestureDetector(context, new CellGestureListener());
            MethodTrace.end(82962);
        }

        /**
         * Converts GL touch results, given as percentages of the view, into callback calls tagged
         * with this cell.
         */
        public class CellTouchHandlerListener implements TPGLTouchHandler.OnTouchListener {
            @Override
            public void onSingleTouch(int key, int xPercent, int yPercent) {
                MethodTrace.begin(82953);
                callback.onSingleTouch(TorbeTixView.this, key, xPercent, yPercent);
                MethodTrace.end(82953);
            }

            @Override
            public void onDoubleTouch(int key, int xPercent0, int yPercent0, int xPercent1, int yPercent1) {
                MethodTrace.begin(82955);
                callback.onDoubleTouch(TorbeTixView.this, key, xPercent0, yPercent0, xPercent1, yPercent1);
                MethodTrace.end(82955);
            }
        }

        public void setAlwaysSendActionDown(boolean isAlways) {
            MethodTrace.begin(82963);
            glTouchHandler.setAlwaysSendActionDown(isAlways);
            MethodTrace.end(82963);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MethodTrace.begin(82972);
            // With dispatch disabled, the result of handleTouch is returned, and that is false at
            // once while dispatch stays disabled.
            if (!dispatchTouchEventEnabled) {
                boolean handle = handleTouch(event);
                MethodTrace.end(82972);
                return handle;
            }
            // Inside-cell mode drops touch-mode focusability and uses only the drag and tap logic
            // of handleTouch. Outside it, focusability is restored if the owner allowed it.
            if (isInsideCellFlag) {
                TorbeTixView.this.setFocusableInTouchMode(false);
                boolean handle = handleTouch(event);
                MethodTrace.end(82972);
                return handle;
            } else if (canBeFocusableInTouchMode) {
                TorbeTixView.this.setFocusableInTouchMode(true);
            }

            boolean doubleClick = false;
            // True when this gesture began strictly after the last accepted double tap and within
            // one double-tap timeout of it. With lastDoubleTapTime 5000 and a 300 ms timeout, a
            // gesture that starts at 5200 qualifies, while the double tap's own gesture, down time
            // 5000, does not.
            boolean handle = event.getDownTime() > lastDoubleTapTime && event.getDownTime() < lastDoubleTapTime + ViewConfiguration.getDoubleTapTimeout();
            // Only move events of such a follow-up gesture are kept from the GL handler; its down
            // and up events still reach it.
            if (handle && event.getAction() == MotionEvent.ACTION_MOVE) {
                doubleClick = true;
            }
            // The GL handler sees events only while the cell is focusable in touch mode, which the
            // branch above controls.
            if (v.isFocusableInTouchMode() && !doubleClick) {
                glTouchHandler.onTouchEvent(event);
            }
            // Every event on this path reaches the gesture detector, and its result becomes
            // onTouch's return value.
            boolean onTouch = gestureDetector.onTouchEvent(event);
            MethodTrace.end(82972);
            return onTouch;
        }

        /**
         * Checks the current down against the previous tap: it must come within the double-tap
         * timeout after the last up, and lie within the scaled double-tap slop of the last down,
         * compared as squared distances to avoid a square root.
         */
        public final boolean isDoubleTap(MotionEvent lastDown, MotionEvent lastUp, MotionEvent current) {
            MethodTrace.begin(83003);
            if (current.getEventTime() - lastUp.getEventTime() > ViewConfiguration.getDoubleTapTimeout()) {
                MethodTrace.end(83003);
                return false;
            }
            // Coordinates are truncated to int before subtracting, so sub-pixel differences are
            // ignored.
            int deltaX = (int) lastDown.getX() - (int) current.getX();
            int deltaY = (int) lastDown.getY() - (int) current.getY();
            // Strictly less than slop squared. With a slop of 100 px the limit is 10000; a delta
            // of (60, 70) gives 3600 + 4900 = 8500 and counts as a double tap, while (80, 70)
            // gives 11300 and does not.
            boolean doubleTap = (deltaX * deltaX + deltaY * deltaY
                    < TorbeTixView.this.viewConfiguration.getScaledDoubleTapSlop() * TorbeTixView.this.viewConfiguration.getScaledDoubleTapSlop());
            MethodTrace.end(83003);
            return doubleTap;
        }

        /**
         * The drag and tap path used in inside-cell mode: moves shift the cell by its
         * RelativeLayout margins, downs check for a double tap, and ups schedule a delayed single
         * tap. The return value is isDragging, so a gesture that has moved the cell stays consumed
         * through its release.
         */
        public boolean handleTouch(MotionEvent event) {
            MethodTrace.begin(82999);
            // A second guard; from onTouch's disabled branch this ends the event at once.
            if (!dispatchTouchEventEnabled) {
                MethodTrace.end(82999);
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only after a down, and only once the raw pointer position
                    // differs from where the down happened.
                    if (isTouchDown && (event.getRawX() != touchStartRawX || event.getRawY() != touchStartRawY)) {
                        isDragging = true;
                        // New margin = start margin + raw pointer offset. A start left margin of
                        // 100 with raw x moving from 300 to 380 gives 180.
                        int newlMargin = startLeftMargin + (int) (event.getRawX() - touchStartRawX);
                        int newtMargin = startTopMargin + (int) (event.getRawY() - touchStartRawY);

                        // keep the dragged window at least 16dp away from the screen edges
                        if (newlMargin < TPScreenUtils.dp2px(16, context)) {
                            newlMargin = TPScreenUtils.dp2px(16, context);
                        } else if (newlMargin > TPScreenUtils.getScreenSize(context)[0] - TPScreenUtils.dp2px(16, context) - getWidth()) {
                            newlMargin = TPScreenUtils.getScreenSize(context)[0] - TPScreenUtils.dp2px(16, context) - getWidth();
                        }
                        if (newtMargin < TPScreenUtils.dp2px(16, context)) {
                            newtMargin = TPScreenUtils.dp2px(16, context);
                        } else if (newtMargin > TPScreenUtils.getScreenSize(context)[1] - TPScreenUtils.dp2px(16, context) - getHeight()) {
                            newtMargin = TPScreenUtils.getScreenSize(context)[1] - TPScreenUtils.dp2px(16, context) - getHeight();
                        }

                        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
                        par.leftMargin = newlMargin;
                        par.topMargin = newtMargin;
                        // Reassigning the params makes the parent relayout the cell at the new
                        // margins.
                        setLayoutParams(par);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Clearing isDragging here makes each gesture start as a tap until it moves.
                    isTouchDown = true;
                    isDragging = false;
                    // Records the margins and raw position that later moves measure from.
                    RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
                    startLeftMargin = par.leftMargin;
                    startTopMargin = par.topMargin;
                    touchStartRawX = event.getRawX();
                    touchStartRawY = event.getRawY();

                    // Double-tap detection needs both a previous down and a previous up. A match
                    // cancels the pending single-tap message and reports the double click with
                    // this down's coordinates.
                    if (lastDownEvent != null && lastUpEvent != null) {
                        if (isDoubleTap(lastDownEvent, lastUpEvent, event)) {
                            skipSingleTap = true;
                            handler.removeMessages(CellViewHandler.SINGLE_TAP_EVENT);
                            callback.onDoubleClick(TorbeTixView.this, (int) event.getX(), (int) event.getY());
                        }
                    }
                    // The old copy is compared first and recycled only after isDoubleTap has used
                    // it; then a fresh copy replaces it, because the platform may reuse the event
                    // it passed in.
                    if (lastDownEvent != null) {
                        lastDownEvent.recycle();
                    }
                    lastDownEvent = MotionEvent.obtain(event);
                    // Keeps ancestors from intercepting the rest of this gesture while the cell
                    // may be dragged; cancel releases it.
                    TorbeTixView.this.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // The up copy becomes the reference for the next double-tap timing check.
                    if (lastUpEvent != null) {
                        lastUpEvent.recycle();
                    }
                    lastUpEvent = MotionEvent.obtain(event);
                    // A plain tap posts the single-tap event after the double-tap timeout, so a
                    // quick second tap can still remove it on its down.
                    if (!skipSingleTap && !isDragging) {
                        handler.sendEmptyMessageDelayed(CellViewHandler.SINGLE_TAP_EVENT, ViewConfiguration.getDoubleTapTimeout());
                    } else {
                        skipSingleTap = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel ends the touch-down state; a normal up leaves isTouchDown set until
                    // the next down or cancel.
                    if (isTouchDown) {
                        isTouchDown = false;
                    }
                    TorbeTixView.this.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            MethodTrace.end(82999);
            return isDragging;
        }

        /**
         * Gesture callbacks for the normal path; each one forwards to CellViewCallback with this
         * cell.
         */
        public class CellGestureListener extends ExtendedGestureListener {
            @Override
            public void onLongPress(MotionEvent e) {
                MethodTrace.begin(82939);
                logInfo("GESTURE_LONG_PRESS");
                // Remembered so the matching release can be reported as onLongClickUp.
                isLongPressed = true;
                callback.onLongClick(TorbeTixView.this);
                MethodTrace.end(82939);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                MethodTrace.begin(82934);
                logInfo("GESTURE_SINGLE_TAP");
                callback.onClick(TorbeTixView.this, e);
                // The click goes to the callback first, then the superclass supplies the return
                // value.
                boolean onSingle = super.onSingleTapConfirmed(e);
                MethodTrace.end(82934);
                return onSingle;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MethodTrace.begin(82946);
                logInfo("GESTURE_DOUBLE_TAP");
                // Double taps count only on a focused cell; the time is recorded so onTouch can
                // keep the next gesture's moves from the GL handler. True is returned either way.
                if (TorbeTixView.this.isFocused()) {
                    callback.onDoubleClick(TorbeTixView.this, (int) e.getX(), (int) e.getY());
                    lastDoubleTapTime = e.getDownTime();
                }
                MethodTrace.end(82946);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                MethodTrace.begin(82926);
                callback.onDown(TorbeTixView.this);
                // The callback hears every down before the superclass decides the return value.
                boolean onDown = super.onDown(e);
                MethodTrace.end(82926);
                return onDown;
            }

            @Override
            public boolean shouldConsumeUpEvent() {
                MethodTrace.begin(82948);
                // Ends a pending long press first, then reports the plain touch-up on every
                // release, before deferring to the superclass's answer.
                if (isLongPressed) {
                    callback.onLongClickUp(TorbeTixView.this);
                    isLongPressed = false;
                }
                callback.onTouchUp();
                boolean shouldConsumeUpEvent = super.shouldConsumeUpEvent();
                MethodTrace.end(82948);
                return shouldConsumeUpEvent;
            }
        }
    }

    /**
     * The owner's side of the cell: click, gesture, drag and locator events flow out through it,
     * and the cell asks it for cover bitmaps, ratios, offsets, scale mode, text resources and
     * visibility decisions. The cell does not work without one.
     */
    public interface CellViewCallback {
        void onShowLocator(TorbeTixView view, float x, float y, float scaleSquareWidth, float scaleSquareHeight);

        void onClickAddVideo(TorbeTixView view);

        void onClickPlay(TorbeTixView view);

        void onDown(TorbeTixView view);

        /**
         * Optional; the cell calls it on every release that reaches shouldConsumeUpEvent.
         */
        default void onTouchUp() {
        }

        void onFocusChange(TorbeTixView view, boolean hasFocus);

        void onDoubleClick(TorbeTixView view, int x, int y);

        void onSingleTouch(TorbeTixView view, int key, int xPercent, int yPercent);

        void onDoubleTouch(TorbeTixView view, int key, int x0Percent, int y0Percent, int x1Percent, int y1Percent);

        boolean onDrag(TorbeTixView view, DragEvent event);

        void onShowNoSdcardLayout(TorbeTixView view);

        void onShowBlueTooth(TorbeTixView view);

        void onShowOsd(TorbeTixView view);

        void onShowWakeUpHelp();

        void onDeviceOffline(TorbeTixView view, int finishCode);

        /**
         * Called from setLoadingProgress with the raw progress value; the returned text is shown
         * on the loading bar.
         */
        String getCustomProgressText(int progress);

        void onAuth(TorbeTixView view, int finishReason);

        void onLongClick(TorbeTixView view);

        void onPlayByCellular(TorbeTixView view);

        void onRetryClicked(TorbeTixView view);

        void onClick(TorbeTixView view, MotionEvent event);

        /**
         * Called only when a failure carries finish code -69603, after the wake-up help is shown.
         */
        default void checkWakeUpStatus(TorbeTixView view) {
        }

        void onLongClickUp(TorbeTixView view);

        void onLocatorTouchDown(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y);

        void onLocatorTouchUp(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y);

        boolean onGetIsForeground(TorbeTixView view);

        int getInfoPosition();

        void updateLensMaskInfo(TorbeTixView view);

        /**
         * No-op by default, so the cancel button does nothing unless the owner overrides it.
         */
        default void cancelLensMask() {
        }

        /**
         * When false, updateStatus hides the operation button and the schedule button during a
         * lens mask.
         */
        default boolean shouldShowLensMaskOperationButton() {
            return false;
        }

        void onWakeUpFail();

        void onWakeUpClick(TorbeTixView view);

        boolean shouldShowMute();

        boolean shouldShowRecordTime(TorbeTixView view);

        void gotoLensMaskSchedule();

        void gotoDoorbellHostOfflineHelp();

        void gotoFlowCardRecharge(String cardId);

        /**
         * Read only in single-split mode when the cell is unoccupied; true shows the add-video
         * prompt, false shows nothing.
         */
        boolean onGetIfShowAddWhenNotOccupy();

        void gotoOfflineHelp();

        void gotoBuyFlow();

        void gotoSetPassword();

        void gotoEnableCloudStorage();

        void buySdcard();

        void goSdcardStatus();

        /**
         * Returns a string resource id that is set on the status text for the no-stream state.
         */
        int onGetNoStreamResource(TorbeTixView view);

        float onGetVideoDisplayRatio(TorbeTixView view);

        /**
         * 0 by default; setVideoView applies the ratio only when it is greater than 0.
         */
        default float onGetPreviewMainRatio(TorbeTixView view) {
            return 0;
        }

        int onGetScaleMode(TorbeTixView view);

        boolean onGetIfAlwaysSendActionDown(TorbeTixView view);

        int onGetVideoVerticalOffset(TorbeTixView view);

        /**
         * May return null; setCoverLayoutVisibility then keeps whatever bitmap the cover already
         * holds, and the loading branch keeps the video view visible.
         */
        Bitmap onAttachCoverBitmap(TorbeTixView view);

        String onGetCoverRatio(TorbeTixView view);

        int onGetCoverMarginTop(TorbeTixView view);
    }

    public boolean isInsideCellViewFlag() {
        return isInsideCellFlag;
    }

    /**
     * True only in landscape with the inside-cell flag set; the click listeners skip requestFocus
     * in that case.
     */
    public boolean isLandscapeInside() {
        MethodTrace.begin(83113);
        boolean isLandscapeInside = TPScreenUtils.isLandscape(getContext()) && isInsideCellFlag;
        MethodTrace.end(83113);
        return isLandscapeInside;
    }

    /**
     * Delegates to the locator, so it must not be called before initViews has found the locator.
     */
    public float getLocatorHeightOverWidthRatio() {
        MethodTrace.begin(83406);
        float ratio = vcvLocator.getViewHeightOverWidthRatio();
        MethodTrace.end(83406);
        return ratio;
    }

    /**
     * true makes the error-code and offline-hint texts VISIBLE; false makes them INVISIBLE, so
     * they keep their layout space.
     */
    public void setExtraOfflineHintVisibility(boolean isGone) {
        MethodTrace.begin(83252);
        TPViewUtils.setVisibility(isGone ? View.VISIBLE : View.INVISIBLE, errorCodeText, offlineHintText);
        MethodTrace.end(83252);
    }

    /**
     * true makes the status layout VISIBLE; false makes it INVISIBLE rather than GONE.
     */
    public void setStatusHintVisibility(boolean isGone) {
        MethodTrace.begin(83247);
        TPViewUtils.setVisibility(isGone ? View.VISIBLE : View.INVISIBLE, statusLayout);
        MethodTrace.end(83247);
    }

    /**
     * Also controls whether the cell is clickable and focusable, so disabling it takes the cell
     * out of click and focus handling as well as touch dispatch.
     */
    public void setDispatchTouchEventEnable(boolean isEnabled) {
        MethodTrace.begin(83108);
        this.dispatchTouchEventEnabled = isEnabled;
        setClickable(isEnabled);
        setFocusable(isEnabled);
        MethodTrace.end(83108);
    }

    /**
     * Read on each touch, so switching it takes effect from the next event.
     */
    public void setIsInsideCellView(boolean isInside) {
        this.isInsideCellFlag = isInside;
    }

    public void setIsCellViewHasMargin(boolean hasMargin) {
        this.hasMargin = hasMargin;
    }

    public boolean hasMarginFlag() {
        return hasMargin;
    }

    /**
     * Installed on the no-stream text and the wake-up layout in initViews.
     */
    public class WakeUpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MethodTrace.begin(83033);
            TrackProxy.INSTANCE.onViewClicked(v);
            callback.onWakeUpClick(TorbeTixView.this);
            MethodTrace.end(83033);
        }
    }

    /**
     * Releases the video and clears the cover, then shows only the loading-only text: no status
     * image and no progress bar.
     */
    public void showLoadingOnly() {
        MethodTrace.begin(83270);
        releaseVideoView();
        setCoverLayoutVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(ResourceIds2.loading_only_text);
        statusImage.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        MethodTrace.end(83270);
    }

    public void showNoSdcardText() {
        MethodTrace.begin(83273);
        statusText.setText(ResourceIds2.no_sdcard_text);
        MethodTrace.end(83273);
    }

    /**
     * Makes the whole status layout a retry button with the retry image and text; visibility is
     * changed only for the image and the layout, so the status text keeps its current visibility.
     */
    public void showRetryStatus() {
        MethodTrace.begin(83274);
        TPViewUtils.setImageSource(statusImage, ResourceIdTable.ic_retry);
        TPViewUtils.setText(statusText, ResourceIds2.retry_status_text);
        TPViewUtils.setVisibility(View.VISIBLE, statusImage, statusLayout);
        TPViewUtils.setOnClickListenerTo(new RetryClickListener(), statusLayout);
        MethodTrace.end(83274);
    }

    /**
     * addTransparent only toggles the no-stream hint text. The status image and progress bar are
     * hidden, and the status layout retries on click.
     */
    public void showNoStreamText(boolean addTransparent, String desText) {
        MethodTrace.begin(83281);
        TPViewUtils.setVisibility(View.GONE, statusImage, loadingProgressBar);
        TPViewUtils.setText(statusText, desText);
        TPViewUtils.setVisibility(View.VISIBLE, statusLayout);
        TPViewUtils.setVisibility(addTransparent ? VISIBLE : GONE, noStreamHintText);
        TPViewUtils.setOnClickListenerTo(new RetryClickListener(), statusLayout);
        MethodTrace.end(83281);
    }

    /**
     * Only the text changes; visibility is left as it is.
     */
    public void showNoStreamHint() {
        MethodTrace.begin(83459);
        if (callback != null) {
            TPViewUtils.setText(statusText, callback.onGetNoStreamResource(TorbeTixView.this));
        }
        MethodTrace.end(83459);
    }

    /**
     * Replaces the status, no-stream text and bottom buttons with the no-sdcard layout, and makes
     * the corner cover image open wake-up help. In PiP or multi-preview mode the corner image is
     * not set up.
     */
    public void showWakeUpHelp() {
        MethodTrace.begin(83266);
        TPViewUtils.setVisibility(View.GONE, statusLayout, noStreamText, bottomButtonLayout);
        noSdcardLayout.setVisibility(View.VISIBLE);
        setCoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(82806);
                TrackProxy.INSTANCE.onViewClicked(v);
                callback.onShowWakeUpHelp();
                MethodTrace.end(82806);
            }
        });
        MethodTrace.end(83266);
    }

    /**
     * Multi-preview mode shows the wake-up layout inside the status layout and returns. Otherwise
     * the no-stream text is shown, and the corner image opens wake-up help unless PiP mode blocks
     * it.
     */
    public void showWakeUpFailed() {
        MethodTrace.begin(83261);
        if (isMultiPreviewMode) {
            TPViewUtils.setVisibility(View.VISIBLE, statusLayout, wakeUpLayout);
            TPViewUtils.setVisibility(View.GONE, statusImage, statusText, noSdcardLayout, bottomButtonLayout);
            MethodTrace.end(83261);
            return;
        }
        noStreamText.setVisibility(View.VISIBLE);
        noSdcardLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(GONE);
        setCoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(82799);
                TrackProxy.INSTANCE.onViewClicked(v);
                callback.onShowWakeUpHelp();
                MethodTrace.end(82799);
            }
        });
        MethodTrace.end(83261);
    }

    /**
     * Shows the failure status with the given text as an error code, then shows the offline hint
     * text; its click leads to the doorbell or the general help page.
     */
    public void showOfflineHint(String status, boolean isDoorbellDevice, boolean needAddTransparent) {
        MethodTrace.begin(83231);
        showStatusText(status, needAddTransparent, false);
        offlineHintText.setVisibility(VISIBLE);
        offlineHintText.setOnClickListener(new OfflineHelpClickListener(isDoorbellDevice));
        MethodTrace.end(83231);
    }

    public void setOfflineImageVisible(boolean isVisible) {
        MethodTrace.begin(83387);
        offlineImage.setVisibility(isVisible ? VISIBLE : GONE);
        MethodTrace.end(83387);
    }

    /**
     * Releases the video, clears the cover, and shows the status image and text without a progress
     * bar. It also sets needShowStatusAfterFailure, which later keeps the retry image visible for
     * finish reason 14.
     */
    public void showLoadFailed(boolean isFromVisitor, boolean isFromPip) {
        MethodTrace.begin(83237);
        releaseVideoView();
        setCoverLayoutVisibility(View.INVISIBLE);
        statusText.setVisibility(VISIBLE);
        statusImage.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        needShowStatusAfterFailure = true;
        // The visitor text is used only outside PiP; in every other case the status text keeps its
        // previous content.
        if (isFromVisitor && !isFromPip) {
            statusText.setText(ResourceIds2.visitor_status_text);
        }
        MethodTrace.end(83237);
    }

    /**
     * An empty or null error code leaves the error-code text untouched; otherwise it is formatted
     * through the error_code_format resource.
     */
    public void showStatusText(String errorCode, boolean isFromVisitor, boolean isFromPip) {
        MethodTrace.begin(83243);
        showLoadFailed(isFromVisitor, isFromPip);
        if (!TextUtils.isEmpty(errorCode)) {
            errorCodeText.setVisibility(View.VISIBLE);
            errorCodeText.setText(getResources().getString(ResourceIds2.error_code_format, errorCode));
        }
        MethodTrace.end(83243);
    }

    /**
     * Returns without changes while the wake-up layout, the no-stream text or the no-sdcard layout
     * is showing, so those prompts keep priority.
     */
    public void showStatusLayout(int status, boolean isSupportBuyFlow, String ipcId) {
        MethodTrace.begin(83223);
        if (wakeUpLayout.getVisibility() == VISIBLE || noStreamText.getVisibility() == VISIBLE
                || noSdcardLayout.getVisibility() == VISIBLE) {
            MethodTrace.end(83223);
            return;
        }
        statusLayout.setVisibility(VISIBLE);
        bottomButtonLayout.setVisibility(VISIBLE);
        // The action text follows isSupportBuyFlow here, but status 2 hides it regardless.
        statusActionText.setVisibility(isSupportBuyFlow ? VISIBLE : GONE);

        // Resets the four views so each branch starts hidden; only the offline and retry branches
        // show the image again.
        statusImage.setVisibility(GONE);
        statusText.setVisibility(GONE);
        errorCodeText.setVisibility(GONE);
        offlineHintText.setVisibility(GONE);

        // Status 4 and any value not listed below get the offline-help action, the retry image and
        // a retrying layout; they differ only in title, status_title_offline_alt versus
        // status_title_offline.
        if (status == 4) {
            statusTitleText.setText(ResourceIds2.status_title_offline_alt);
            statusActionText.setText(ResourceIds2.status_action_offline_help);
            statusActionText.setOnClickListener(new OfflineHelpClickListener(false));
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(ResourceIdTable.ic_retry);
            statusLayout.setOnClickListener(new RetryClickListener());
        } else if (status == 2) {
            statusTitleText.setText(ResourceIds2.status_title_retry);
            statusActionText.setVisibility(GONE);
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(ResourceIdTable.ic_retry);
            statusLayout.setOnClickListener(new RetryClickListener());
        } else if (status == 1) {
            statusActionText.setText(ResourceIds2.status_action_buy_flow);
            statusTitleText.setText(ResourceIds2.status_title_buy_flow);
            statusActionText.setOnClickListener(new BuyFlowClickListener());
        } else if (status == 0) {
            statusActionText.setText(ResourceIds2.status_action_flow_card);
            statusTitleText.setText(ResourceIds2.status_title_flow_card);
            statusActionText.setOnClickListener(new FlowCardRechargeClickListener(ipcId));
        } else {
            statusTitleText.setText(ResourceIds2.status_title_offline);
            statusActionText.setText(ResourceIds2.status_action_offline_help);
            statusActionText.setOnClickListener(new OfflineHelpClickListener(false));
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(ResourceIdTable.ic_retry);
            statusLayout.setOnClickListener(new RetryClickListener());
        }
        MethodTrace.end(83223);
    }

    /**
     * Picture mode uses 12dp text, shows the primary layout and shows the secondary layout only
     * when buying is supported. Otherwise the status layout stops being clickable, the text is
     * 14dp and the secondary layout hides, while the primary layout is left as it was.
     */
    public void setStatusTextLarge(boolean isPicMode, boolean isBuySupported) {
        MethodTrace.begin(83192);
        if (isPicMode) {
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            TPViewUtils.setVisibility(View.VISIBLE, primaryInfoLayout);
            TPViewUtils.setVisibility(isBuySupported ? View.VISIBLE : View.GONE, secondaryInfoLayout);
        } else {
            statusLayout.setClickable(false);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            secondaryInfoLayout.setVisibility(GONE);
        }
        MethodTrace.end(83192);
    }

    /**
     * If either wake-up or buying is supported, the text is 12dp and each info layout follows its
     * own flag. With neither, the text is 14dp, both layouts hide and the status layout stops
     * being clickable.
     */
    public void setStatusTextSmall(boolean isSupportWakeUp, boolean isBuySupported) {
        MethodTrace.begin(83200);
        if (isSupportWakeUp || isBuySupported) {
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            TPViewUtils.setVisibility(isSupportWakeUp ? View.VISIBLE : View.GONE, primaryInfoLayout);
            TPViewUtils.setVisibility(isBuySupported ? View.VISIBLE : View.GONE, secondaryInfoLayout);
        } else {
            statusLayout.setClickable(false);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            TPViewUtils.setVisibility(View.GONE, primaryInfoLayout, secondaryInfoLayout);
        }
        MethodTrace.end(83200);
    }

    /** The cell's top tip (on its banner text), shown with the text or hidden. */
    public void showTopTip(boolean show, String text) {
        showTip(offlineBannerText, show, text);
    }

    /** The cell's bottom tip (on its hint text), shown with the text or hidden. */
    public void showBottomTip(boolean show, String text) {
        showTip(noStreamHintText, show, text);
    }

    /**
     * Hiding keeps the old text; text is written only when showing.
     */
    private void showTip(TextView tip, boolean show, String text) {
        if (show) {
            TPViewUtils.setText(tip, text);
        }
        TPViewUtils.setVisibility(show ? VISIBLE : GONE, tip);
    }

    public MultipleZoomSeekBar getMultipleZoomSeekBar() {
        return zoomSeekBar;
    }

    /**
     * Uses initViews without hiding any optional views.
     */
    public TorbeTixView(Context context, boolean isSingleSplitMode, int cellIndex, CellViewCallback callback) {
        super(context);
        MethodTrace.begin(83089);
        this.cellIndex = cellIndex;
        this.isSingleSplitMode = isSingleSplitMode;
        this.callback = callback;
        initViews(context, false);
        MethodTrace.end(83089);
    }

    /**
     * hideUnnecessaryViews hides the status image, info layout, mute, corner, record images and
     * record time text once, at inflation.
     */
    public TorbeTixView(Context context, boolean isSingleSplitMode, int cellIndex, boolean hideUnnecessaryViews, CellViewCallback callback) {
        super(context);
        MethodTrace.begin(83098);
        this.cellIndex = cellIndex;
        this.isSingleSplitMode = isSingleSplitMode;
        this.callback = callback;
        initViews(context, hideUnnecessaryViews);
        MethodTrace.end(83098);
    }

    /**
     * Cancels and drops the countdown timer, so no relay callback fires for a detached cell.
     */
    @Override
    public void onDetachedFromWindow() {
        MethodTrace.begin(83099);
        super.onDetachedFromWindow();
        cancelCountDown();
        MethodTrace.end(83099);
    }

    /**
     * Unlike stopCountDown, this nulls the timer and does not notify the relay listener.
     */
    public final void cancelCountDown() {
        MethodTrace.begin(83513);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        MethodTrace.end(83513);
    }

    /**
     * Ignored while no video view is attached.
     */
    public void setScaleMode(int mode) {
        MethodTrace.begin(83105);
        if (videoView != null) videoView.setScaleMode(mode);
        MethodTrace.end(83105);
    }

    /**
     * The video view is released with this cell as its argument and the field is cleared, so a
     * later setVideoView treats any view as new.
     */
    public void releaseVideoView() {
        MethodTrace.begin(83286);
        if (videoView != null) {
            videoView.release(this);
            videoView = null;
        }
        MethodTrace.end(83286);
    }

    /**
     * Finish reason 14 keeps the video view attached; every other reason releases it.
     */
    public void onChannelFinishReason(int channelFinishReason) {
        MethodTrace.begin(83290);
        if (channelFinishReason != 14) {
            releaseVideoView();
        }
        MethodTrace.end(83290);

    }

    // Moves the video view to the bottom of the child order so that it lies beneath the other layers
    public void reattachVideoView() {
        MethodTrace.begin(83296);
        // Only a view that is still a child is moved. detachViewFromParent and attachViewToParent
        // reorder it without a full remove and add, and the relayout and redraw then apply the new
        // order.
        if (videoView != null) {
            int index = this.indexOfChild(videoView);
            if (index >= 0) {
                this.detachViewFromParent(index);
                this.attachViewToParent(videoView, 0, videoView.getLayoutParams());
                this.requestLayout();
                this.invalidate();
            }
        }
        MethodTrace.end(83296);
    }

    /**
     * Ignored while the cover layout is not visible, so the bitmap applies only to a cover already
     * on screen.
     */
    public void setCoverBitmap(Bitmap bgBitmap) {
        MethodTrace.begin(83421);
        if (coverImage != null) {
            if (coverLayout.getVisibility() == VISIBLE) {
                coverImage.setImageBitmap(bgBitmap);
            }
        }
        MethodTrace.end(83421);
    }

    /**
     * Returns early when the visibility is unchanged, which keeps repeated status updates from
     * re-fetching the bitmap. Hiding also clears the bitmap, so a new one is requested the next
     * time the cover is shown.
     */
    private void setCoverLayoutVisibility(int visibility) {
        MethodTrace.begin(83476);
        if (coverLayout.getVisibility() == visibility) {
            MethodTrace.end(83476);
            return;
        }
        if (visibility == VISIBLE) {
            // A null bitmap leaves the current image in place.
            Bitmap coverBitmap = callback.onAttachCoverBitmap(this);
            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            }
            // The ratio and top margin come from the callback only on the first show; later shows
            // reapply the cached set.
            if (coverConstraintHelper == null) {
                coverConstraintHelper = new ConstraintSet();
                coverConstraintHelper.clone(coverLayout);
                coverConstraintHelper.setDimensionRatio(ResourceIds.cover_image, callback.onGetCoverRatio(this));
                coverConstraintHelper.setMargin(ResourceIds.cover_image, ConstraintSet.TOP, callback.onGetCoverMarginTop(this));
            }
            // Reapplied on every show, in case the constraints inside the cover layout changed
            // while it was hidden.
            coverConstraintHelper.applyTo(coverLayout);
        } else {
            coverImage.setImageBitmap(null);
        }
        coverLayout.setVisibility(visibility);
        MethodTrace.end(83476);
    }

    /**
     * The progress passed for the first loading step when the wake-up status is -1.
     */
    private static final int PROGRESS_FIRST_LOADING = 0;

    /**
     * isPaused follows the inverse of the playing flag on every call, while the time label is
     * toggled only for channel statuses 2 and 3.
     */
    public void setRelayStatus(boolean isPlayingStarted, IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.begin(83418);
        this.isPaused = !isPlayingStarted;
        if (status.channelStatus == 2 || status.channelStatus == 3) {
            timeText.setVisibility(isPlayingStarted ? VISIBLE : GONE);
        }
        MethodTrace.end(83418);
    }

    /**
     * The offset moves the status image up by shrinking its top margin, and only while the top and
     * bottom margins are equal, so it applies once. With both margins at 20 and an offset of 8,
     * the top becomes 12; the next call sees 12 ≠ 20 and does nothing.
     */
    public void applyVideoVerticalOffset() {
        MethodTrace.begin(83450);
        int offset = callback != null ? callback.onGetVideoVerticalOffset(this) : 0;
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) statusImage.getLayoutParams();
        if (offset != 0 && par.topMargin == par.bottomMargin) {
            par.setMargins(par.leftMargin, par.topMargin - offset, par.rightMargin, par.bottomMargin);
            statusImage.setLayoutParams(par);
        }
        MethodTrace.end(83450);
    }

    /**
     * Removes every pending hide message along with the image, so an arrow hidden here is not
     * hidden again later.
     */
    public final void hideMotorView() {
        MethodTrace.begin(83480);
        motorImage.clearAnimation();
        motorImage.setVisibility(GONE);
        handler.removeMessages(CellViewHandler.HIDE_MOTOR_EVENT);
        MethodTrace.end(83480);
    }

    /**
     * Produces lines such as "CellIndex = 2, GESTURE_SINGLE_TAP".
     */
    public final void logInfo(String msg) {
        MethodTrace.begin(83481);
        TPLog.d(TAG, "CellIndex = " + cellIndex + ", " + msg);
        MethodTrace.end(83481);
    }

    /**
     * The failure path's retry branch uses 12dp; the other failure branches use oprDeviceTipsSize,
     * 14dp.
     */
    private static final int visitorDeviceTipsSize = 12; //dp
    private static final int oprDeviceTipsSize = 14; //dp

    /**
     * The main state dispatcher. isPendingVisitor selects the microphone indicator alone.
     * Otherwise an unoccupied cell is reset to the add-video or blank state, a foreground cell is
     * laid out by channel status and then has its record time updated, and an occupied background
     * cell is cleared to a textless loading bar.
     */
    public void updateStatus(boolean isPendingVisitor, boolean isOperating, IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.begin(83157);
        // The banner, no-stream hint and wake-up layout are hidden on every call, so callers that
        // want them must show them again after each status update.
        TPViewUtils.setVisibility(View.GONE, offlineBannerText, noStreamHintText, wakeUpLayout);
        if (!isPendingVisitor) {
            TPViewUtils.setVisibility(View.GONE, primaryInfoLayout, secondaryInfoLayout, bottomButtonLayout, errorCodeText, offlineHintText);
            // Runs before the occupancy check, so the data-strength badge is refreshed for empty
            // and background cells too.
            updateLensMaskVisibility(status);
            // An unoccupied cell stops the countdown, hides every overlay, clears the cover,
            // releases the video, lets the screen sleep and hides the motor arrow.
            if (!isOperating) {
                isPlayingStarted = false;
                logInfo("window is not occupied");
                // In single-split mode the add-video prompt depends on the callback; in
                // multi-split mode an empty cell always offers it.
                if (isSingleSplitMode) {
                    if (callback.onGetIfShowAddWhenNotOccupy()) {
                        statusLayout.setVisibility(VISIBLE);
                        statusLayout.setOnClickListener(new AddVideoClickListener());
                        statusImage.setVisibility(VISIBLE);
                        statusImage.setImageResource(ResourceIdTable.ic_add_video);
                    } else {
                        statusLayout.setVisibility(GONE);
                        statusImage.setVisibility(GONE);
                    }
                } else {
                    statusLayout.setVisibility(VISIBLE);
                    statusLayout.setOnClickListener(new AddVideoClickListener());
                    statusImage.setVisibility(VISIBLE);
                    statusImage.setImageResource(ResourceIdTable.ic_add_video);
                }
                stopCountDown();
                statusText.setVisibility(GONE);
                loadingProgressBar.setVisibility(GONE);
                muteImage.setVisibility(GONE);
                offlineImage.setVisibility(GONE);
                recordTimeView.setVisibility(GONE);
                microphoneLayout.setVisibility(GONE);
                coverClickImage.setVisibility(GONE);
                recordImage.setVisibility(GONE);
                playByCellularText.setVisibility(GONE);
                coverBlankView.setVisibility(GONE);
                lensMaskLayout.setVisibility(GONE);
                lensMaskLayoutBottom.setVisibility(GONE);
                timeText.setVisibility(GONE);
                recordTimeText.setVisibility(GONE);
                setCoverLayoutVisibility(View.INVISIBLE);
                releaseVideoView();
                setKeepScreenOn(false);
                hideMotorView();
            } else if (callback.onGetIsForeground(this)) {
                if (status == null) {
                    MethodTrace.end(83157);
                    return;
                }
                // The cover stays as it is for loading (1), playing (2) and finish reason 14;
                // every other state hides it before the switch.
                if (status.channelStatus != 2 && status.channelStatus != 1 && status.channelFinishReason != 14) {
                    setCoverLayoutVisibility(View.INVISIBLE);
                }
                lensMaskLayout.setVisibility(GONE);
                lensMaskLayoutBottom.setVisibility(GONE);
                recordTimeText.setVisibility(GONE);
                switch (status.channelStatus) {
                    // Channel status 0, logged as invalid: everything is hidden and the video
                    // released, but the screen stays on. The wake-up status then decides whether
                    // the cover shows with first-loading progress, a wake-up failure or wake-up
                    // help; any other value leaves the cover hidden.
                    case 0:
                        isPlayingStarted = false;
                        logInfo("channelStaus: invalid, mVideoView = " + videoView);
                        stopCountDown();
                        statusLayout.setVisibility(GONE);
                        loadingProgressBar.setVisibility(GONE);
                        muteImage.setVisibility(GONE);
                        offlineImage.setVisibility(GONE);
                        coverClickImage.setVisibility(GONE);
                        recordImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        releaseVideoView();
                        setKeepScreenOn(true);
                        hideMotorView();
                        switch (status.wakeUpStatus) {
                            case -1:
                                setCoverLayoutVisibility(VISIBLE);
                                setLoadingProgress(PROGRESS_FIRST_LOADING);
                                break;
                            case 0:
                                setCoverLayoutVisibility(VISIBLE);
                                showWakeUpFailed();
                                callback.onWakeUpFail();
                                break;
                            case 1:
                                setCoverLayoutVisibility(VISIBLE);
                                showWakeUpHelp();
                                break;
                        }
                        break;
                    // Loading (channel status 1) keeps the cover visible. When the callback has a
                    // cover bitmap, the video view is hidden so the cover is not covered by it.
                    // The progress text follows status.loadingProgress, truncated to int.
                    case 1:
                        setCoverLayoutVisibility(VISIBLE);
                        if (callback.onAttachCoverBitmap(this) != null) {
                            TPViewUtils.setVisibility(View.GONE, videoView);
                        }
                        isPlayingStarted = false;
                        logInfo("channelStaus: loading, loadingProgress = " + (int) status.loadingProgress);
                        stopCountDown();
                        statusLayout.setVisibility(GONE);
                        statusImage.setVisibility(GONE);
                        // Cleared so that a failure after this load shows reason 14 without the
                        // retry image, unless showLoadFailed runs again.
                        needShowStatusAfterFailure = false;
                        setLoadingProgress((int) status.loadingProgress);
                        muteImage.setVisibility(GONE);
                        offlineImage.setVisibility(GONE);
                        microphoneLayout.setVisibility(GONE);
                        coverClickImage.setVisibility(GONE);
                        recordImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        noStreamText.setVisibility(GONE);
                        noSdcardLayout.setVisibility(GONE);
                        setKeepScreenOn(true);
                        hideMotorView();
                        callback.updateLensMaskInfo(this);
                        break;
                    // Playing (channel status 2): overlays are hidden, the video view is shown and
                    // the OSD and Bluetooth callbacks run on every playing update. The lens mask
                    // and the relay countdown are then refreshed.
                    case 2:
                        // The cover becomes the video view's background only on the first playing
                        // update after a non-playing state.
                        if (!isPlayingStarted) {
                            isPlayingStarted = true;
                            logInfo("channelStaus: playing, mVideoView = " + videoView);
                            if (videoView != null) {
                                videoView.setBackgroundView(coverImage);
                            }
                        }
                        statusLayout.setVisibility(GONE);
                        loadingProgressBar.setVisibility(GONE);
                        // The mute icon needs both a volume of exactly 0 and the callback's
                        // consent.
                        if (status.playVolume == 0 && callback.shouldShowMute()) {
                            muteImage.setVisibility(VISIBLE);
                        } else {
                            muteImage.setVisibility(GONE);
                        }
                        if (videoView == null) logInfo("playing while videoview is still not set");
                        else {
                            videoView.setVisibility(VISIBLE);
                        }
                        coverClickImage.setVisibility(GONE);
                        recordImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        setKeepScreenOn(true);
                        callback.onShowOsd(this);
                        callback.onShowBlueTooth(this);
                        recordTimeText.setVisibility(GONE);
                        noStreamText.setVisibility(GONE);
                        noSdcardLayout.setVisibility(GONE);
                        //update lens mask layout
                        IPCAppBaseConstants.PlayerAllStatus tmpStatus = status;
                        // With the lens mask on, the icon and hint show only for an owned device
                        // that supports the schedule. The cancel button needs lens-mask support,
                        // an owned device and the callback's consent.
                        boolean isLensMaskOn = (tmpStatus.lensMaskEnabled == 1);
                        if (isLensMaskOn) {
                            TPViewUtils.setVisibility(View.VISIBLE, lensMaskLayout, lensMaskLayoutBottom);
                            if (isLensMaskScheduleSupported && !isOthersDevice) {
                                TPViewUtils.setVisibility(View.VISIBLE, lensMaskIcon, lensMaskText);
                                TPViewUtils.setVisibility(callback.shouldShowLensMaskOperationButton() ? VISIBLE : GONE, lensMaskOperationButton);
                                if (isMicrophoneSupported) {
                                    TPViewUtils.setText(lensMaskText, context.getString(ResourceIds2.lens_mask_hint_with_microphone));
                                } else {
                                    TPViewUtils.setText(lensMaskText, context.getString(ResourceIds2.lens_mask_hint));
                                }
                            } else {
                                TPViewUtils.setVisibility(View.GONE, lensMaskIcon, lensMaskText, lensMaskOperationButton);
                            }
                            boolean needShowCancelLensMask = isLensMaskSupported && !isOthersDevice && callback.shouldShowLensMaskOperationButton();
                            TPViewUtils.setVisibility(needShowCancelLensMask ? VISIBLE : GONE, lensMaskScheduleButton);
                        } else {
                            TPViewUtils.setVisibility(View.GONE, lensMaskLayout, lensMaskLayoutBottom);
                        }
                        // The operation layout follows only the owner's needShowLensMaskLayout
                        // flag, whatever the lens-mask state.
                        TPViewUtils.setVisibility(needShowLensMaskLayout ? View.VISIBLE : View.GONE, lensMaskOperationLayout);
                        // The countdown runs only while a relay listener is set and enabled; p2p
                        // type 1 manages the timer and any other type stops it.
                        if (relayCountDownListener != null && relayCountDownListener.isRelayCountDownEnabled()) {
                            // relay connection
                            if (status.p2pType == 1) {
                                // The timer is started only when it exists and is idle, measured
                                // against the listener's end time.
                                if (countDownTimer != null) {
                                    if (!isCountDownRunning) {
                                        long endTime = relayCountDownListener.getRelayEndTime(this);
                                        long currentTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();

                                        // An end time still ahead counts down the remainder: with
                                        // 90,000 ms left, startCountDown(90000, endTime).
                                        if (endTime > currentTime) {
                                            startCountDown(endTime - currentTime, endTime);
                                        } else if (endTime < currentTime) {
                                            startCountDown(10L * 60L * 1000L, currentTime + 10L * 60L * 1000L);
                                        } else {
                                            relayCountDownListener.onRelayCountDownFinish(this);
                                        }
                                    } else if (relayCountDownListener.getRelayEndTime(this) <= TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() && isCountDownFinished) {
                                        isCountDownRunning = false;
                                    }
                                }
                            } else {
                                stopCountDown();
                            }
                        }
                        break;
                    // Channel statuses 3 and 6 make the status layout a play button. A relay whose
                    // end time is positive and no longer in the future shows the relay-ended image
                    // and text and hides the video; otherwise the paused image shows, and status 6
                    // also stops the countdown.
                    case 3:
                    case 6:
                        statusLayout.setVisibility(VISIBLE);
                        statusLayout.setOnClickListener(new PlayClickListener());
                        statusImage.setVisibility(VISIBLE);
                        if (relayCountDownListener != null) {
                            long relayEndTime = relayCountDownListener.getRelayEndTime(this);
                            // An end time of 0 or less means no relay end is known, so the paused
                            // image is used.
                            if (relayEndTime > 0 && !isEndTimeAfterNow(relayEndTime)) {
                                isCountDownFinished = true;
                                statusImage.setImageResource(ResourceIdTable.ic_relay_ended);
                                statusText.setVisibility(VISIBLE);
                                statusText.setText(context.getString(ResourceIds2.relay_ended_text));
                                if (videoView != null) {
                                    videoView.setVisibility(GONE);
                                }
                            } else {
                                if (status.channelStatus == 6) {
                                    stopCountDown();
                                }
                                showPausedStatus();
                            }
                        } else {
                            showPausedStatus();
                        }
                        loadingProgressBar.setVisibility(GONE);
                        if (status.playVolume == 0 && callback.shouldShowMute()) {
                            muteImage.setVisibility(VISIBLE);
                        } else {
                            muteImage.setVisibility(GONE);
                        }
                        callback.onShowBlueTooth(this);
                        coverClickImage.setVisibility(GONE);
                        recordImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        noStreamText.setVisibility(GONE);
                        noSdcardLayout.setVisibility(GONE);
                        setKeepScreenOn(true);
                        hideMotorView();
                        // Only status 6 hides the time label here; status 3 leaves it to
                        // setRelayStatus.
                        if (status.channelStatus == 6) {
                            timeText.setVisibility(GONE);
                        }
                        break;
                    // No stream (channel status 4): the text comes from the callback. The status
                    // image is loaded with the no-stream icon but kept hidden, the layout is not
                    // clickable and the screen may sleep.
                    case 4:
                        logInfo("channelStaus: no stream");
                        isPlayingStarted = false;
                        stopCountDown();
                        statusLayout.setVisibility(VISIBLE);
                        statusLayout.setClickable(false);
                        statusImage.setVisibility(GONE);
                        statusImage.setImageResource(ResourceIdTable.ic_no_stream);
                        statusText.setVisibility(VISIBLE);
                        recordImage.setVisibility(GONE);
                        statusText.setText(callback.onGetNoStreamResource(this));
                        loadingProgressBar.setVisibility(GONE);
                        muteImage.setVisibility(GONE);
                        offlineImage.setVisibility(GONE);
                        if (videoView != null)
                            videoView.setVisibility(GONE);
                        microphoneLayout.setVisibility(GONE);
                        coverClickImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        noStreamText.setVisibility(GONE);
                        noSdcardLayout.setVisibility(GONE);
                        setKeepScreenOn(false);
                        hideMotorView();
                        break;
                    // Failure (channel status 5): the generic failure overlay is shown and its
                    // text comes from PlayConstants for the finish reason and code. The first
                    // chain then adapts it per reason, and the second chain adds the sdcard,
                    // wake-up or retry treatment.
                    case 5:
                        logInfo("channelStaus: failure, finishReason = " + status.channelFinishReason + ", finishCode = " + status.channelFinishCode);
                        isPlayingStarted = false;
                        stopCountDown();
                        // Returns before the record-time block below as well.
                        if (keepViewOnFailure) {
                            MethodTrace.end(83157);
                            return;
                        }

                        statusLayout.setVisibility(VISIBLE);
                        statusText.setVisibility(VISIBLE);
                        loadingProgressBar.setVisibility(GONE);
                        muteImage.setVisibility(GONE);
                        coverClickImage.setVisibility(GONE);
                        recordImage.setVisibility(GONE);
                        playByCellularText.setVisibility(GONE);
                        timeText.setVisibility(GONE);
                        microphoneLayout.setVisibility(GONE);
                        coverBlankView.setVisibility(GONE);
                        noStreamText.setVisibility(GONE);
                        noSdcardLayout.setVisibility(GONE);
                        // Releases the video for every failure reason except 14.
                        onChannelFinishReason(status.channelFinishReason);
                        setKeepScreenOn(false);
                        hideMotorView();
                        PlayConstants.FinishReason reason = PlayConstants.INSTANCE.getFinishReason(status.channelFinishReason, status.channelFinishCode);
                        statusText.setText(reason.getReason());

                        // Reasons 1 and 35 hide the text and turn the blank cover into an auth
                        // prompt that reports the reason back.
                        boolean authFailed = status.channelFinishReason == 1 || status.channelFinishReason == 35;

                        if (authFailed) {
                            statusText.setVisibility(GONE);
                            coverBlankView.setOnClickListener(new AuthClickListener(status.channelFinishReason));
                            coverBlankView.setVisibility(VISIBLE);
                        } else if (status.channelFinishReason == 14) {
                            statusText.setVisibility(GONE);
                            loadingProgressBar.setVisibility(VISIBLE);
                            setLoadingProgress((int) status.loadingProgress);
                            callback.onDeviceOffline(this, status.channelFinishCode);
                        } else if (status.channelFinishReason == 68) {
                            if (isShareFromOthers) {
                                TPViewUtils.setText(statusText, context.getString(ResourceIds2.share_password_hint));
                                TPViewUtils.setVisibility(View.VISIBLE, statusText);
                                TPViewUtils.setVisibility(View.GONE, statusImage, offlineBannerText);
                            } else {
                                TPViewUtils.setVisibility(View.VISIBLE, statusText, offlineBannerText);
                                TPViewUtils.setVisibility(View.GONE, statusImage);
                                TPViewUtils.setOnClickListenerTo(new SetPasswordClickListener(), offlineBannerText);
                            }
                        } else if (status.channelFinishReason == 17 || status.channelFinishReason == 18) {
                            if (isPipMode && status.channelFinishReason == 18) {
                                TPViewUtils.setText(statusText, ResourceIds2.play_by_cellular_hint);
                                TPViewUtils.setVisibility(VISIBLE, statusImage, statusLayout);
                                TPViewUtils.setOnClickListenerTo(new PlayByCellularClickListener(), statusLayout);
                            } else {
                                TPViewUtils.setVisibility(View.GONE, statusText);
                                TPViewUtils.setOnClickListenerTo(new PlayByCellularClickListener(), playByCellularText);
                                TPViewUtils.setVisibility(View.VISIBLE, playByCellularText);
                            }
                        }

                        // Reasons 13 and 54 never show the status image; they use the no-sdcard
                        // layout when the app config enables it, and otherwise plain 14dp text.
                        if (status.channelFinishReason == 13 || status.channelFinishReason == 54) {
                            statusImage.setVisibility(View.GONE);
                            // The callback decides how the no-sdcard layout is shown; the cell
                            // only wires its three links.
                            if (AppConfig.getInstance().isNoSdcardLayoutEnabled()) {
                                callback.onShowNoSdcardLayout(this);
                                sdcardStatusText.setOnClickListener(new SdcardStatusClickListener());
                                buySdcardText.setOnClickListener(new BuySdcardClickListener());
                                enableCloudStorageText.setOnClickListener(new EnableCloudStorageClickListener());
                            } else {
                                statusLayout.setClickable(false);
                                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, oprDeviceTipsSize);
                            }
                        } else if (status.channelFinishCode == -69601) {
                            setCoverLayoutVisibility(VISIBLE);
                            showWakeUpFailed();
                        } else if (status.channelFinishCode == -69603) {
                            showWakeUpHelp();
                            callback.checkWakeUpStatus(this);
                        } else if (reason.getShowRetryImage()) {
                            if (bottomButtonLayout.getVisibility() != VISIBLE
                                    && playByCellularText.getVisibility() != VISIBLE) {
                                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, visitorDeviceTipsSize);
                                // For reason 14 the retry image stays hidden unless showLoadFailed
                                // has asked for the status to stay visible.
                                if (status.channelFinishReason == 14 && !needShowStatusAfterFailure) {
                                    statusImage.setVisibility(GONE);
                                } else {
                                    statusImage.setVisibility(VISIBLE);
                                }
                                statusImage.setImageResource(ResourceIdTable.ic_retry);
                                statusLayout.setOnClickListener(new RetryClickListener());
                                statusLayout.setOnLongClickListener(new CellLongClickListener());
                                // The code is appended to the error_code_prefix string; finish
                                // code -5 gives the prefix followed by "-5".
                                if (reason.getShowErrorCode()) {
                                    errorCodeText.setVisibility(VISIBLE);
                                    String errorInfo = context.getResources().getString(ResourceIds2.error_code_prefix) + status.channelFinishCode;
                                    errorCodeText.setText(errorInfo);
                                }
                            }
                        } else {
                            // Reasons without a retry image get non-clickable 14dp text and no
                            // image.
                            statusLayout.setClickable(false);
                            statusImage.setVisibility(GONE);
                            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, oprDeviceTipsSize);
                        }

                        break;
                    default:
                        break;
                }
                // Record status 1 shows the duration when the callback allows it. Any other value
                // resets the stored duration to 0 and hides the label.
                if (status.recordStatus != 1) {
                    recordDuration = 0;
                    recordTimeView.setVisibility(GONE);
                } else {
                    if (callback.shouldShowRecordTime(this)) {
                        recordTimeView.setVisibility(VISIBLE);
                        // The label never moves backward: with 65 stored, an update of 64 keeps
                        // showing 65 and an update of 70 shows 70.
                        if (status.recordDuration >= recordDuration) {
                            recordDuration = status.recordDuration;
                            recordTimeView.setText(TPTimeUtils.formatTimeToString(
                                    status.recordDuration, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR));
                        }
                    } else {
                        recordTimeView.setVisibility(GONE);
                    }
                }
            } else {
                // An occupied cell in the background keeps the screen on but drops the video and
                // every overlay, leaving the loading bar without text.
                logInfo("###is occupied but not at foreground");
                stopCountDown();
                statusLayout.setVisibility(GONE);
                lensMaskLayout.setVisibility(GONE);
                lensMaskLayoutBottom.setVisibility(GONE);
                muteImage.setVisibility(GONE);
                coverClickImage.setVisibility(GONE);
                recordImage.setVisibility(GONE);
                playByCellularText.setVisibility(GONE);
                coverBlankView.setVisibility(GONE);
                timeText.setVisibility(GONE);
                recordTimeText.setVisibility(GONE);
                releaseVideoView();
                setKeepScreenOn(true);
                hideMotorView();
                recordTimeView.setVisibility(GONE);
                showLoadingProgress();
            }
        } else {
            //show/hide microphone status
            if (needShowAudioVolume && status != null) {
                // Microphone status 1 shows an empty level and status 2 shows the record volume;
                // any other value, a null status or a disabled indicator hides it.
                switch (status.channelStatus) {
                    case 1:
                        logInfo("microphone is loading");
                        microphoneLayout.setVisibility(VISIBLE);
                        microphoneProgressBar.setProgress(0);
                        break;
                    case 2:
                        logInfo("microphone is playing, the volume = " + status.recordVolume);
                        microphoneLayout.setVisibility(VISIBLE);
                        microphoneProgressBar.setProgress(status.recordVolume);
                        break;
                    default:
                        logInfo("microphone is not running");
                        microphoneLayout.setVisibility(GONE);
                        break;
                }
            } else {
                microphoneLayout.setVisibility(GONE);
            }
        }
        MethodTrace.end(83157);
    }

    /**
     * The loading bar without its text, used for background cells.
     */
    public final void showLoadingProgress() {
        MethodTrace.begin(83484);
        if (loadingProgressBar.getVisibility() != VISIBLE) {
            loadingProgressBar.setVisibility(VISIBLE);
        }
        if (loadingProgressBar.getIsTextDisplay()) {
            loadingProgressBar.setIsTextDisplay(false);
        }
        MethodTrace.end(83484);
    }

    /**
     * The data-strength badge shows only when setDataStrength enabled it, the channel is loading,
     * playing or in status 3 (or the wake-up status is 1), and the lens mask is off. With it
     * enabled, channel status 2 and lensMaskEnabled 0 it shows; lensMaskEnabled 1 hides it.
     */
    public final void updateLensMaskVisibility(IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.begin(83540);
        if (status == null) {
            MethodTrace.end(83540);
            return;
        }

        boolean isShowDataStrength = (status.channelStatus == 2 || status.channelStatus == 1
                || status.channelStatus == 3 || status.wakeUpStatus == 1);

        boolean isLensMaskOn = (status.lensMaskEnabled == 1);

        TPViewUtils.setVisibility(isLensMaskEnabled && isShowDataStrength && !isLensMaskOn ? View.VISIBLE : View.GONE, dataStrengthLayout);
        MethodTrace.end(83540);
    }

    /**
     * A different non-null view replaces the current one; the same view, or a null one while a
     * view is attached, only makes the attached view visible again. A playing cell gives any
     * incoming view the cover as background before that choice.
     */
    public void setVideoView(TPTextureVideoView videoView) {
        MethodTrace.begin(83172);
        logInfo("setVideoView: " + videoView);
        if (videoView != null) {
            if (isPlayingStarted) {
                videoView.setBackgroundView(coverImage);
            }
        }
        // The old view is released before the new one is configured, and the field is set before
        // the layout steps that use it.
        if (videoView != this.videoView && videoView != null) {
            releaseVideoView();
            float previewMainRatio = callback.onGetPreviewMainRatio(TorbeTixView.this);
            if (previewMainRatio > 0) {
                videoView.setMainRatio(previewMainRatio);
            }
            // The GL touch handler's action-down behavior follows the callback each time a new
            // video view is adopted.
            touchListener.setAlwaysSendActionDown(callback.onGetIfAlwaysSendActionDown(TorbeTixView.this));
            this.videoView = videoView;
            int videoMarginHorizontal = marginHorizontal;
            // A view still attached elsewhere is removed first, because addView below requires a
            // view without a parent.
            if (this.videoView.getParent() != null && this.videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.videoView.getParent()).removeView(this.videoView);
            }
            // Scale mode, display ratio and vertical offset all come from the callback for this
            // adoption only; later changes go through setScaleMode.
            this.videoView.setScaleMode(callback.onGetScaleMode(this), callback.onGetVideoDisplayRatio(TorbeTixView.this), callback.onGetVideoVerticalOffset(TorbeTixView.this));
            FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // With the default 1dp marginHorizontal and dp2px yielding 3 px, the video is inset 3
            // px on every side.
            if (this.hasMargin) par.setMargins(videoMarginHorizontal, videoMarginHorizontal, videoMarginHorizontal, videoMarginHorizontal);
            this.videoView.setLayoutParams(par);
            // The lens-mask bottom layout receives the same params object, so its size and margins
            // match the video and later edits to one affect both.
            lensMaskLayoutBottom.setLayoutParams(par);
            this.videoView.start();
            // A nonzero value is treated as a color resource id and resolved; 0 is passed on
            // unchanged.
            this.videoView.setVideoBackgroundColor(videoBackgroundColor != 0 ? androidx.core.content.ContextCompat.getColor(context, videoBackgroundColor) : videoBackgroundColor);
            // Index 0 places the video beneath every overlay inflated in initViews.
            TorbeTixView.this.addView(this.videoView, 0);

            // The video reports its drawn rectangle, which is forwarded so the owner can position
            // the locator.
            this.videoView.setGetDisplayParamsListener(new TPTextureVideoView.GetDisplayParamsListener() {
                @Override
                public void onGetDisplayParams(float displayLeft, float displayTop, float displayWidth, float displayHeight) {
                    MethodTrace.begin(82795);
                    callback.onShowLocator(TorbeTixView.this, displayLeft, displayTop, displayWidth, displayHeight);
                    MethodTrace.end(82795);
                }
            });
        } else if (this.videoView != null) {
            this.videoView.setVisibility(View.VISIBLE);
        }

        MethodTrace.end(83172);
    }

    public void setOnRelayCountDownListener(RelayCountDownListener onRelayCoutDownListener) {
        this.relayCountDownListener = onRelayCoutDownListener;
    }

    public void setNeedKeepViewWhenFailure(boolean keepViewWhenFailure) {
        keepViewOnFailure = keepViewWhenFailure;
    }

    /**
     * Stores the resource id so later video views resolve it too, and applies the resolved color
     * to the cell and the current video view.
     */
    public void setVideoViewBackgroundColor(int videoBackgroundColor) {
        MethodTrace.begin(83175);
        this.videoBackgroundColor = videoBackgroundColor;
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, videoBackgroundColor));
        if (videoView != null) {
            videoView.setVideoBackgroundColor(androidx.core.content.ContextCompat.getColor(context, videoBackgroundColor));
        }
        MethodTrace.end(83175);
    }

    public void setNeedShowAudioVolume(boolean needShowAudioVolume) {
        this.needShowAudioVolume = needShowAudioVolume;
    }

    public void setNeedShowLensMaskOperationLayout(boolean needShow) {
        needShowLensMaskLayout = needShow;
    }

    public void setDeviceIsSupportLensMask(boolean isSupport) {
        isLensMaskSupported = isSupport;
    }

    /**
     * Without schedule support, the operation layout gets a 4dp top margin; with it, 0.
     */
    public void setDeviceIsSupportLensMaskSchedule(boolean isSupport) {
        MethodTrace.begin(83183);
        isLensMaskScheduleSupported = isSupport;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(lensMaskLayout);
        constraintSet.setMargin(ResourceIds.lens_mask_operation_layout, ConstraintSet.TOP, TPScreenUtils.dp2px(isSupport ? 0 : 4));
        constraintSet.applyTo(lensMaskLayout);
        MethodTrace.end(83183);
    }

    public void setDeviceIsSupportMicrophone(boolean isSupport) {
        isMicrophoneSupported = isSupport;
    }

    public void setDeviceIsOthers(boolean isOthers) {
        isOthersDevice = isOthers;
    }

    public void setDeviceIsShareFromOthers(boolean isShareFromOthers) {
        this.isShareFromOthers = isShareFromOthers;
    }

    public void setMultiPreviewMode(boolean isMultiPreviewMode) {
        this.isMultiPreviewMode = isMultiPreviewMode;
    }

    public void setPIPMode(boolean isPipMode) {
        this.isPipMode = isPipMode;
    }

    /**
     * In PiP or multi-preview mode the corner cover image is neither wired nor shown.
     */
    public void setCoverClickListener(View.OnClickListener listener) {
        MethodTrace.begin(83327);
        if (isPipMode || isMultiPreviewMode) {
            MethodTrace.end(83327);
            return;
        }
        coverClickImage.setOnClickListener(listener);
        coverClickImage.setVisibility(VISIBLE);
        MethodTrace.end(83327);
    }

    /**
     * In PiP or multi-preview mode the offline hint is neither wired nor shown.
     */
    public void setOfflineClickListener(View.OnClickListener listener) {
        MethodTrace.begin(83331);
        if (isPipMode || isMultiPreviewMode) {
            MethodTrace.end(83331);
            return;
        }
        offlineHintText.setOnClickListener(listener);
        offlineHintText.setVisibility(VISIBLE);
        MethodTrace.end(83331);
    }

    public void setRecordClickListener(View.OnClickListener listener) {
        MethodTrace.begin(83337);
        recordImage.setOnClickListener(listener);
        recordImage.setVisibility(VISIBLE);
        MethodTrace.end(83337);
    }

    /**
     * While paused the text updates but the label is not made visible.
     */
    public void setTimeText(String recordTime) {
        MethodTrace.begin(83340);
        timeText.setText(recordTime);
        if (timeText.getVisibility() != VISIBLE && !isPaused) {
            timeText.setVisibility(VISIBLE);
        }
        MethodTrace.end(83340);
    }

    /**
     * In landscape, small size uses the portrait multi-cell dimensions and large size the
     * landscape single-cell ones. Portrait always uses the portrait single-cell set, whatever
     * isSmallSize is.
     */
    public void setTimeTextWithStyle(String recordTime, boolean isSmallSize) {
        MethodTrace.begin(83365);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeText.getLayoutParams();
        if (TPScreenUtils.isLandscape(context)) {
            if (isSmallSize) {
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_portrait));
                layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_portrait);
                layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_portrait);
                layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_portrait);
            } else {
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_landscape_single));
                layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_landscape_single);
                layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_landscape_single);
                layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_landscape_single);
            }
        } else {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_portrait_single));
            // The portrait top margin reads the top-margin dimension.
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_portrait_single);
            layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_portrait_single);
            layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_portrait_single);
        }
        timeText.setText(recordTime);
        if (timeText.getVisibility() != VISIBLE && !isPaused) {
            timeText.setVisibility(VISIBLE);
        }
        timeText.requestLayout();
        MethodTrace.end(83365);
    }

    /**
     * Only the image and text change; the caller owns the status layout's visibility.
     */
    public final void showPausedStatus() {
        MethodTrace.begin(83478);
        statusImage.setImageResource(ResourceIdTable.ic_paused);
        statusText.setVisibility(GONE);
        if (videoView == null) {
            logInfo("paused while videoview is still not set");
        }
        MethodTrace.end(83478);
    }

    /**
     * Shows the loading bar with text. The text comes from the callback for the given progress,
     * and with no callback it is null.
     */
    public void setLoadingProgress(final int progress) {
        MethodTrace.begin(83324);
        if (loadingProgressBar.getVisibility() != VISIBLE) {
            loadingProgressBar.setVisibility(VISIBLE);
        }
        if (!loadingProgressBar.getIsTextDisplay()) {
            loadingProgressBar.setIsTextDisplay(true);
        }
        loadingProgressBar.setCustomDisplayText(callback != null ? callback.getCustomProgressText(progress) : null);
        MethodTrace.end(83324);
    }

    /**
     * Each call replaces the pending hide for the arrow, so the arrow stays up until two seconds
     * after the last call; the show animation plays only when the arrow was hidden.
     */
    public void showMotorView(JoyStick.Direction direction, boolean isMax) {
        MethodTrace.begin(83317);
        Message message = Message.obtain();
        message.what = CellViewHandler.HIDE_MOTOR_EVENT;
        message.obj = motorImage;
        TPLog.v(TAG, "showMotorView: direction = " + direction + "; isMax = " + isMax);
        // A direction other than the four listed keeps the previous arrow image.
        switch (direction) {
            case UP:
                motorImage.setImageResource(isMax ? ResourceIdTable.ic_motor_up_max : ResourceIdTable.ic_motor_up);
                break;
            case DOWN:
                motorImage.setImageResource(isMax ? ResourceIdTable.ic_motor_down_max : ResourceIdTable.ic_motor_down);
                break;
            case LEFT:
                motorImage.setImageResource(isMax ? ResourceIdTable.ic_motor_left_max : ResourceIdTable.ic_motor_left);
                break;
            case RIGHT:
                motorImage.setImageResource(isMax ? ResourceIdTable.ic_motor_right_max : ResourceIdTable.ic_motor_right);
                break;
            default:
                break;
        }
        if (((ImageView) message.obj).getVisibility() != VISIBLE) {
            ((ImageView) message.obj).setVisibility(VISIBLE);
            ((ImageView) message.obj).startAnimation(AnimationUtils.loadAnimation(context, AnimIds.motor_show));
        }
        // Pending hides matching both the event and this image are removed, so only the newest
        // two-second timer remains.
        handler.removeMessages(message.what, message.obj);
        handler.sendMessageDelayed(message, 2000);
        MethodTrace.end(83317);
    }

    /**
     * The stored value is what onTouch restores after inside-cell mode has turned focusability
     * off.
     */
    public void setCanBeFocusableInTouchMode(boolean focusable) {
        MethodTrace.begin(83435);
        this.logInfo("setCanBeFocusableInTouchMode: " + focusable);
        canBeFocusableInTouchMode = focusable;
        setFocusableInTouchMode(focusable);
        MethodTrace.end(83435);
    }

    /**
     * A null listener clears both button callbacks. A listener is attached only when showing, so
     * hiding with a non-null listener leaves the earlier callbacks in place.
     */
    public void setFocusLayoutByMode(boolean isShow, TouchButton.OnUpdateButtonStatus listener) {
        MethodTrace.begin(83382);
        focusLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        focusButtonFirst.setImageResource(ResourceIdTable.ic_focus_button_first);
        focusButtonSecond.setImageResource(ResourceIdTable.ic_focus_button_second);
        if (listener == null) {
            focusButtonFirst.setCallback(null);
            focusButtonSecond.setCallback(null);
        }
        if (isShow && listener != null) {
            focusButtonFirst.setCallback(listener);
            focusButtonSecond.setCallback(listener);
        }
        MethodTrace.end(83382);
    }

    /**
     * The owner's needShowLensMaskLayout flag overrides isVisible.
     */
    public void setLensMaskOperationLayoutVisibility(boolean isVisible) {
        MethodTrace.begin(83187);
        TPViewUtils.setVisibility(needShowLensMaskLayout && isVisible ? View.VISIBLE : View.GONE, lensMaskOperationLayout);
        MethodTrace.end(83187);
    }

    /**
     * Also stores the flag that updateLensMaskVisibility reads. The drawable is looked up by name,
     * for example strength 3 gives label_data_strength_3_grey; if no such drawable exists, the
     * lookup gives 0 and the old image stays.
     */
    public void setDataStrength(boolean isShow, int dataStrength) {
        MethodTrace.begin(83536);
        isLensMaskEnabled = isShow;
        if (!isShow) {
            TPViewUtils.setVisibility(View.GONE, dataStrengthLayout);
            MethodTrace.end(83536);
            return;
        }
        String imageName = "label_data_strength_" + dataStrength + "_grey";
        Resources resources = getResources();
        int resId = resources.getIdentifier(imageName, "drawable", getContext().getPackageName());
        if (resId != 0) {
            TPViewUtils.setImageSource(dataStrengthImage, resId);
        }
        MethodTrace.end(83536);
    }

    /**
     * Hiding here uses GONE, while updateStatus uses INVISIBLE; since the early return compares
     * exact values, changing between the two still runs the hide path.
     */
    public void setCoverVisible(boolean isVisible) {
        MethodTrace.begin(83453);
        setCoverLayoutVisibility(isVisible ? VISIBLE : GONE);
        MethodTrace.end(83453);
    }

    /**
     * Only in portrait, and only when the info layout sits in a FrameLayout, does the callback set
     * its bottom margin.
     */
    public void adjustInfoMargin() {
        MethodTrace.begin(83458);
        if (!TPScreenUtils.isLandscape(getContext())) {
            ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                frameLayoutParams.bottomMargin = callback.getInfoPosition();
                infoLayout.requestLayout();
            }
        }
        MethodTrace.end(83458);
    }

    public void setStatusImage(int resId) {
        MethodTrace.begin(83445);
        TPViewUtils.setVisibility(View.VISIBLE, statusImage);
        statusImage.setImageResource(resId);
        MethodTrace.end(83445);
    }

    /**
     * The dp margin is converted to pixels and set on all four sides of the cover's FrameLayout
     * params.
     */
    public void setLayoutMargin(int margin) {
        MethodTrace.begin(83425);
        if (coverLayout == null) {
            MethodTrace.end(83425);
            return;
        }

        int px = TPScreenUtils.dp2px(margin, context);
        FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) coverLayout.getLayoutParams();
        par.setMargins(px, px, px, px);
        MethodTrace.end(83425);
    }

    public DragableLocator getVcvLocator() {
        return vcvLocator;
    }

    /**
     * Hiding uses INVISIBLE, so the locator keeps its layout space.
     */
    public void setLocatorVisible(boolean visible) {
        MethodTrace.begin(83412);
        TPViewUtils.setVisibility(visible ? VISIBLE : View.INVISIBLE, vcvLocator);
        MethodTrace.end(83412);
    }

    public void setLocatorJunction(float newX, float newY) {
        MethodTrace.begin(83404);
        if (vcvLocator != null) {
            vcvLocator.setJunction(newX, newY);
        }
        MethodTrace.end(83404);
    }

    /**
     * The seek bar follows enabled. A null response clears both its click and touch handlers, and
     * a response is attached only when enabled; the zoom-scale text is always hidden.
     */
    public void setZoomSeekBarTouch(boolean enabled, MultipleZoomSeekBar.ResponseOnTouch response) {
        MethodTrace.begin(83385);
        zoomSeekBar.setVisibility(enabled ? VISIBLE : GONE);
        if (response == null) {
            zoomSeekBar.setOnClickListener(null);
            zoomSeekBar.setResponseOnTouch(null);
        }
        if (enabled && response != null) {
            zoomSeekBar.setResponseOnTouch(response);
        }
        switchZoomScaleTv.setVisibility(GONE);
        MethodTrace.end(83385);
    }

    public void setFirstButtonImage(int resid) {
        MethodTrace.begin(83396);
        focusButtonFirst.setImageResource(resid);
        MethodTrace.end(83396);
    }

    public void setSecondButtonImage(int resid) {
        MethodTrace.begin(83398);
        focusButtonSecond.setImageResource(resid);
        MethodTrace.end(83398);
    }

    public void setFocusEnabled(boolean enable) {
        MethodTrace.begin(83391);
        focusLayout.setEnabled(enable);
        focusButtonFirst.setEnabled(enable);
        focusButtonSecond.setEnabled(enable);
        MethodTrace.end(83391);
    }

    public View getFocusingLayout() {
        return focusLayout;
    }

    /**
     * Every focus view is made visible first, so each call undoes the previous mode's hiding.
     * Modes 0 and 1 move the layout to the right centre or the bottom right with a 20dp margin, 2
     * to 4 hide one pair of images, and 5 hides the text.
     */
    public void setFocusLayoutByMode(int mode) {
        MethodTrace.begin(83441);
        TPViewUtils.setVisibility(View.VISIBLE, focusTextView, focusImage1, focusImage2, focusImage3, focusImage4, focusImage5, focusImage6);
        switch (mode) {
            case 0:
                FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) focusLayout.getLayoutParams();
                centerParams.gravity = Gravity.END | Gravity.CENTER;
                centerParams.bottomMargin = 0;
                focusLayout.setLayoutParams(centerParams);
                break;
            case 1:
                FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) focusLayout.getLayoutParams();
                bottomParams.gravity = Gravity.END | Gravity.BOTTOM;
                bottomParams.bottomMargin = TPScreenUtils.dp2px(20, context);
                focusLayout.setLayoutParams(bottomParams);
                break;
            case 2:
                focusImage1.setVisibility(View.GONE);
                focusImage4.setVisibility(View.GONE);
                break;
            case 3:
                focusImage2.setVisibility(View.GONE);
                focusImage5.setVisibility(View.GONE);
                break;
            case 4:
                focusImage3.setVisibility(View.GONE);
                focusImage6.setVisibility(View.GONE);
                break;
            case 5:
                focusTextView.setVisibility(View.GONE);
                break;
        }
        MethodTrace.end(83441);
    }

    public int getMarginHorizontal() {
        return marginHorizontal;
    }

    public TextView getSwitchZoomScaleTv() {
        return switchZoomScaleTv;
    }

    /**
     * The secondary info text is looked up inside its layout on each call.
     */
    public void setStatusTvSingleLine(boolean isOne) {
        MethodTrace.begin(83524);
        TextView secondaryInfoText = (TextView) secondaryInfoLayout.findViewById(ResourceIds.secondary_info_text);
        setTextsSingleLine(isOne, this.statusText, errorCodeText, secondaryInfoText);
        MethodTrace.end(83524);
    }

    /**
     * Single-line mode ellipsizes at the end; multi-line mode clears the ellipsis.
     */
    public final void setTextsSingleLine(boolean single, TextView... textViews) {
        MethodTrace.begin(83530);
        TextUtils.TruncateAt type = null;
        if (single) {
            type = TextUtils.TruncateAt.END;
        }
        for (TextView textview : textViews) {
            textview.setSingleLine(single);
            textview.setEllipsize(type);
        }
        MethodTrace.end(83530);
    }

    public void setLoadProgressBarColor(int id) {
        MethodTrace.begin(83533);
        if (loadingProgressBar != null) {
            loadingProgressBar.setLoadPatternColor(id);
        }
        MethodTrace.end(83533);
    }

    public void setZoomEnabled(boolean enabled) {
        MethodTrace.begin(83393);
        zoomSeekBar.setEnabled(enabled);
        MethodTrace.end(83393);
    }

    /**
     * The argument is a color resource id, resolved before use.
     */
    public void setTextColor(int color) {
        MethodTrace.begin(83430);
        TPViewUtils.setTextColor(statusText, androidx.core.content.ContextCompat.getColor(getContext(), color));
        TPViewUtils.setTextColor(errorCodeText, androidx.core.content.ContextCompat.getColor(getContext(), color));
        MethodTrace.end(83430);
    }

    /**
     * Only background cells lose the loading bar; foreground cells keep it.
     */
    public void hideLoadingIfNotForeground() {
        MethodTrace.begin(83455);
        if (!callback.onGetIsForeground(this)) {
            loadingProgressBar.setVisibility(GONE);
        }
        MethodTrace.end(83455);
    }

    /**
     * Order matters: context, handler and viewConfiguration are set before the touch listener that
     * uses them. Views are found before adjustInfoMargin and the text style setup read them, and
     * the countdown timer is created here once per cell.
     */
    public final void initViews(Context context, boolean hideUnnecessaryViews) {
        MethodTrace.begin(83472);
        // The 1dp value becomes the video margin in setVideoView.
        marginHorizontal = TPScreenUtils.dp2px(1, context);
        this.hasMargin = true;
        this.context = context;
        handler = new CellViewHandler(this);
        canBeFocusableInTouchMode = true;
        videoBackgroundColor = ColorIds.video_cell_background;
        isInsideCellFlag = false;
        viewConfiguration = ViewConfiguration.get(getContext());
        // Inflation attaches the layout's views directly to this cell, so the video view later
        // added at index 0 sits beneath them.
        View gContentView = LayoutInflater.from(context).inflate(LayoutIds.view_video_cell, this, true);
        setClickable(true);
        setFocusableInTouchMode(true);

        touchListener = new CellTouchListener();
        setOnTouchListener(touchListener);

        setOnFocusChangeListener(new CellFocusChangeListener());

        setOnDragListener(new CellDragListener());

        coverLayout = gContentView.findViewById(ResourceIds.cover_layout);
        coverImage = gContentView.findViewById(ResourceIds.cover_image);
        // Reset so the first cover show builds its constraint set from this layout.
        coverConstraintHelper = null;
        loadingProgressBar = gContentView.findViewById(ResourceIds.loading_progress_bar);
        statusImage = gContentView.findViewById(ResourceIds.status_image);
        statusText = gContentView.findViewById(ResourceIds.status_text);
        errorCodeText = gContentView.findViewById(ResourceIds.error_code_text);
        offlineHintText = gContentView.findViewById(ResourceIds.offline_hint_text);
        offlineBannerText = gContentView.findViewById(ResourceIds.offline_banner_text);
        noStreamHintText = gContentView.findViewById(ResourceIds.no_stream_hint_text);
        wakeUpLayout = gContentView.findViewById(ResourceIds.wake_up_layout);
        primaryInfoLayout = gContentView.findViewById(ResourceIds.primary_info_layout);
        sdcardStatusText = gContentView.findViewById(ResourceIds.sdcard_status_text);
        buySdcardText = gContentView.findViewById(ResourceIds.buy_sdcard_text);
        secondaryInfoLayout = gContentView.findViewById(ResourceIds.secondary_info_layout);
        enableCloudStorageText = gContentView.findViewById(ResourceIds.enable_cloud_storage_text);
        bottomButtonLayout = gContentView.findViewById(ResourceIds.bottom_button_layout);
        statusTitleText = gContentView.findViewById(ResourceIds.status_title_text);
        statusActionText = gContentView.findViewById(ResourceIds.status_action_text);
        statusLayout = gContentView.findViewById(ResourceIds.status_layout);
        infoLayout = gContentView.findViewById(ResourceIds.info_layout);

        // Runs right after infoLayout is found and reads the callback, which both constructors set
        // before calling initViews.
        adjustInfoMargin();

        recordTimeView = gContentView.findViewById(ResourceIds.record_time_view);
        recordTimeView.setShadowLayer(2, getResources().getDimension(DimenIds.text_shadow_dx),
                getResources().getDimension(DimenIds.text_shadow_dy), androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.text_shadow));
        microphoneLayout = gContentView.findViewById(ResourceIds.microphone_layout);
        microphoneLayout.setVisibility(GONE);
        microphoneImage = gContentView.findViewById(ResourceIds.microphone_image);
        microphoneProgressBar = gContentView.findViewById(ResourceIds.microphone_progress_bar);
        vcvLocator = gContentView.findViewById(ResourceIds.locator);
        // Only touch down and up are forwarded, and only with a callback; moves are ignored.
        vcvLocator.setOnLocatorTouchListener(new DragableLocator.OnLocatorTouchListener() {
            @Override
            public void onTouchDown(DragableLocator view, float x, float y) {
                MethodTrace.begin(82812);
                if (callback != null) {
                    callback.onLocatorTouchDown(TorbeTixView.this, view, x, y);
                }
                MethodTrace.end(82812);
            }

            @Override
            public void onTouchMove(DragableLocator view, float x, float y) {

            }

            @Override
            public void onTouchUp(DragableLocator view, float x, float y) {
                MethodTrace.begin(82817);
                if (callback != null) {
                    callback.onLocatorTouchUp(TorbeTixView.this, view, x, y);
                }
                MethodTrace.end(82817);
            }
        });

        muteImage = gContentView.findViewById(ResourceIds.mute_image);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gContentView.findViewById(ResourceIds.top_label_layout).getLayoutParams();
        // In portrait single-split mode the top labels are pushed down by half the space left
        // above a 16:9 video in a screen-wide cell, plus half the status bar. A 1080 px width
        // gives (1080 − 607.5) / 2 = 236.25, truncated to 236, plus 72 / 2 = 36, so 272.
        if (!TPScreenUtils.isLandscape(context) && isSingleSplitMode) {
            // offset by half of the space left above a 16:9 video in portrait
            float cellViewWidth = TPScreenUtils.getScreenSize(this.context)[0];
            layoutParams.topMargin = (int) ((cellViewWidth - 0.5625F * cellViewWidth) / 2.0F) + TPScreenUtils.getStatusBarHeight(this.context) / 2;
        } else {
            layoutParams.topMargin = 0;
        }
        gContentView.findViewById(ResourceIds.top_label_layout).requestLayout();
        coverClickImage = gContentView.findViewById(ResourceIds.cover_click_image);
        // Landscape moves the corner cover image and the record image to the landscape corner
        // margins; portrait keeps the layout's values.
        if (TPScreenUtils.isLandscape(context)) {
            layoutParams = (FrameLayout.LayoutParams) coverClickImage.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.corner_image_top_margin_landscape);
            layoutParams.rightMargin = (int) getResources().getDimension(DimenIds.corner_image_right_margin_landscape);
            coverClickImage.requestLayout();
        }
        recordImage = gContentView.findViewById(ResourceIds.record_image);
        if (TPScreenUtils.isLandscape(context)) {
            layoutParams = (FrameLayout.LayoutParams) recordImage.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.corner_image_top_margin_landscape);
            layoutParams.rightMargin = (int) getResources().getDimension(DimenIds.corner_image_right_margin_landscape);
            recordImage.requestLayout();
        }

        focusLayout = gContentView.findViewById(ResourceIds.focus_layout);
        focusButtonFirst = focusLayout.findViewById(ResourceIds.focus_button_first);
        focusButtonSecond = focusLayout.findViewById(ResourceIds.focus_button_second);
        focusTextView = focusLayout.findViewById(ResourceIds.focus_text);
        focusImage1 = focusLayout.findViewById(ResourceIds.focus_image_1);
        focusImage2 = focusLayout.findViewById(ResourceIds.focus_image_2);
        focusImage3 = focusLayout.findViewById(ResourceIds.focus_image_3);
        focusImage4 = focusLayout.findViewById(ResourceIds.focus_image_4);
        focusImage5 = focusLayout.findViewById(ResourceIds.focus_image_5);
        focusImage6 = focusLayout.findViewById(ResourceIds.focus_image_6);
        zoomSeekBar = gContentView.findViewById(ResourceIds.zoom_seek_bar);
        switchZoomScaleTv = gContentView.findViewById(ResourceIds.switch_zoom_scale_text);
        playByCellularText = gContentView.findViewById(ResourceIds.play_by_cellular_text);
        motorImage = gContentView.findViewById(ResourceIds.motor_image);
        timeText = gContentView.findViewById(ResourceIds.time_text);
        initTopTextStyle();


        recordTimeText = gContentView.findViewById(ResourceIds.record_time_text);
        initBottomTextStyle();

        coverBlankView = gContentView.findViewById(ResourceIds.cover_blank_view);
        // The background depends only on the split mode chosen at construction.
        if (isSingleSplitMode) {
            setBackgroundResource(ResourceIdTable.bg_cell_single);
        } else {
            setBackgroundResource(ResourceIdTable.bg_cell_multi);
        }
        // Hiding is applied once here; later status updates may show these views again.
        if (hideUnnecessaryViews) {
            statusImage.setVisibility(GONE);
            infoLayout.setVisibility(GONE);
            muteImage.setVisibility(GONE);
            coverClickImage.setVisibility(GONE);
            recordImage.setVisibility(GONE);
            recordTimeText.setVisibility(GONE);
        }
        offlineImage = gContentView.findViewById(ResourceIds.offline_image);
        dataStrengthImage = gContentView.findViewById(ResourceIds.data_strength_image);
        dataStrengthLayout = gContentView.findViewById(ResourceIds.data_strength_layout);
        noStreamText = gContentView.findViewById(ResourceIds.no_stream_text);
        // The no-stream text and the wake-up layout both start a wake-up through the callback.
        TPViewUtils.setOnClickListenerTo(new WakeUpClickListener(), noStreamText, wakeUpLayout);
        noSdcardLayout = gContentView.findViewById(ResourceIds.no_sdcard_layout);
        createCountDownTimer();
        lensMaskLayout = gContentView.findViewById(ResourceIds.lens_mask_layout);
        lensMaskIcon = gContentView.findViewById(ResourceIds.lens_mask_icon);
        lensMaskText = gContentView.findViewById(ResourceIds.lens_mask_text);
        lensMaskOperationButton = gContentView.findViewById(ResourceIds.lens_mask_operation_button);
        lensMaskScheduleButton = gContentView.findViewById(ResourceIds.lens_mask_schedule_button);
        lensMaskLayoutBottom = gContentView.findViewById(ResourceIds.lens_mask_bottom_layout);
        lensMaskOperationLayout = gContentView.findViewById(ResourceIds.lens_mask_operation_layout);
        // The operation button opens the schedule, and the schedule button cancels the mask.
        lensMaskOperationButton.setOnClickListener(new LensMaskScheduleClickListener());
        lensMaskScheduleButton.setOnClickListener(new CancelLensMaskClickListener());
        MethodTrace.end(83472);
    }

    /**
     * Picks one of four size and margin sets from orientation and split mode; only portrait
     * single-split adds the status-bar height to the top margin.
     */
    public final void initTopTextStyle() {
        MethodTrace.begin(83495);
        timeText.setTypeface(BaseApplication.typeface);
        timeText.setShadowLayer(2, getResources().getDimension(DimenIds.text_shadow_dx),
                getResources().getDimension(DimenIds.text_shadow_dy), androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.text_shadow));

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeText.getLayoutParams();
        if (!TPScreenUtils.isLandscape(context) && isSingleSplitMode) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_portrait_single));
            layoutParams.topMargin = TPScreenUtils.getStatusBarHeight(context) + (int) getResources().getDimension(DimenIds.time_text_top_margin_portrait_single);
            layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_portrait_single);
            layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_portrait_single);
        } else if (!TPScreenUtils.isLandscape(context) && !isSingleSplitMode) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_portrait));
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_portrait);
            layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_portrait);
            layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_portrait);
        } else if (TPScreenUtils.isLandscape(context) && isSingleSplitMode) {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_landscape_single));
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_landscape_single);
            layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_landscape_single);
            layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_landscape_single);
        } else {
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.time_text_size_landscape));
            layoutParams.topMargin = (int) getResources().getDimension(DimenIds.time_text_top_margin_landscape);
            layoutParams.leftMargin = (int) getResources().getDimension(DimenIds.time_text_left_margin_landscape);
            layoutParams.height = (int) getResources().getDimension(DimenIds.time_text_height_landscape);
        }
        timeText.requestLayout();
        MethodTrace.end(83495);
    }

    /**
     * Picks the text size and bottom margin from orientation and split mode; the right margin is
     * the same in all four cases.
     */
    public final void initBottomTextStyle() {
        MethodTrace.begin(83507);
        recordTimeText.setTypeface(BaseApplication.typeface);
        recordTimeText.setShadowLayer(2, getResources().getDimension(DimenIds.text_shadow_dx),
                getResources().getDimension(DimenIds.text_shadow_dy), androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.text_shadow));

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recordTimeText.getLayoutParams();
        if (!TPScreenUtils.isLandscape(context) && isSingleSplitMode) {
            recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.record_text_size_portrait_single));
            layoutParams.bottomMargin = (int) getResources().getDimension(DimenIds.record_text_bottom_margin_portrait_single);
        } else if (!TPScreenUtils.isLandscape(context) && !isSingleSplitMode) {
            recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.record_text_size_portrait));
            layoutParams.bottomMargin = (int) getResources().getDimension(DimenIds.record_text_bottom_margin_portrait);
        } else if (TPScreenUtils.isLandscape(context) && isSingleSplitMode) {
            recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.record_text_size_landscape_single));
            layoutParams.bottomMargin = (int) getResources().getDimension(DimenIds.record_text_bottom_margin_landscape_single);
        } else {
            recordTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.record_text_size_landscape));
            layoutParams.bottomMargin = (int) getResources().getDimension(DimenIds.record_text_bottom_margin_landscape);
        }
        layoutParams.rightMargin = (int) getResources().getDimension(DimenIds.record_text_right_margin);
        recordTimeText.requestLayout();
        MethodTrace.end(83507);
    }

    /**
     * onTick marks the countdown as running and not finished. onFinish reports the current time
     * and then the finish to the relay listener, when one is set.
     */
    public final void createCountDownTimer() {
        MethodTrace.begin(83512);
        isCountDownRunning = false;
        countDownTimer = new AbstractCountDownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTrace.begin(82824);
                isCountDownRunning = true;
                isCountDownFinished = false;
                MethodTrace.end(82824);
            }

            @Override
            public void onFinish() {
                MethodTrace.begin(82830);
                if (relayCountDownListener != null) {
                    relayCountDownListener.onRelayCountDownUpdate(TorbeTixView.this, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
                    relayCountDownListener.onRelayCountDownFinish(TorbeTixView.this);
                }
                MethodTrace.end(82830);
            }

        };
        MethodTrace.end(83512);
    }

    /**
     * Strictly later than now; an end time equal to now counts as ended.
     */
    public final boolean isEndTimeAfterNow(long endTime) {
        MethodTrace.begin(83510);
        boolean isEndTimeAfterNow = endTime > TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
        MethodTrace.end(83510);
        return isEndTimeAfterNow;
    }

    //relay count down start
    public final void startCountDown(long countDownTime, long endTime) {
        MethodTrace.begin(83517);
        // The listener hears the end time even when the timer has been dropped, and then the timer
        // restarts with one-second ticks.
        if (relayCountDownListener != null) {
            relayCountDownListener.onRelayCountDownUpdate(this, endTime);
        }
        if (countDownTimer != null) {
            countDownTimer.setTPCountDownTimerParams(countDownTime, 1000);
            countDownTimer.start();
            isCountDownRunning = true;
            isCountDownFinished = false;
        }
        MethodTrace.end(83517);
    }

    /**
     * Cancels without dropping the timer and reports -1 as the end time, so the listener can tell
     * a stop from a real end.
     */
    public final void stopCountDown() {
        MethodTrace.begin(83519);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isCountDownRunning = false;
            isCountDownFinished = false;
            if (relayCountDownListener != null) {
                relayCountDownListener.onRelayCountDownUpdate(this, -1);
            }
        }
        MethodTrace.end(83519);
    }

    /**
     * Hiding uses GONE, unlike setStatusHintVisibility, which uses INVISIBLE.
     */
    public void setStatusLayoutVisibility(boolean isVisible) {
        MethodTrace.begin(83520);
        if (isVisible)
            statusLayout.setVisibility(View.VISIBLE);
        else
            statusLayout.setVisibility(View.GONE);
        MethodTrace.end(83520);
    }

    /**
     * The cell reads the relay end time and the enabled flag from it and reports end-time changes:
     * the end time on start, the current time on finish and -1 on stop. onRelayCountDownFinish is
     * called from the timer's finish and when the end time equals now.
     */
    public interface RelayCountDownListener {
        long getRelayEndTime(TorbeTixView view);

        void onRelayCountDownUpdate(TorbeTixView view, long endTime);

        boolean isRelayCountDownEnabled();

        void onRelayCountDownFinish(TorbeTixView view);
    }
}
