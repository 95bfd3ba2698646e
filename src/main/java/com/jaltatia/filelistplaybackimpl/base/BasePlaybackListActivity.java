/*
 * Runs a playback screen that pairs a list of cloud recordings with one video cell, or two in sync
 * player mode, and works with any FileListBaseViewModel subclass T. initData2 copies the intent
 * extras into the view model and builds the speed list. initViews finds the views, creates the
 * cells and the date picker, and registers mask views. observeViewModel turns LiveData (player
 * status, current event, play time, download state, errors) into view updates, and most other
 * methods are helpers those observers and the click handler reach. The int playbackMode is shared
 * state read by setPanelState, refreshViewVisibility, refreshCellLayout and onClick. Portrait
 * talks to the embedded FileListFragment and landscape to FileListLandscapeDialog, so nearly every
 * list call branches on isLandscape2().
 */
package com.jaltatia.filelistplaybackimpl.base;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaybackSpeedAdapter;
import app.adapter.SpaceTagAdapter;
import app.ui.binding6.CloudStoragePlaybackBinding;
import ui.callback.DataProvider;
import config.CloudTagConfig;
import app.dialog2.ToastSuccessDialog;
import app.playback.filelist.FileListBaseViewModel;
import playback.FileListViewCallback;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.res.ids4.GifDecodeViewModel;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.status.StatusLabel;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;

import com.google.gson.reflect.TypeToken;
import com.jaltatia.busevent.BusEvent;
import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.gson.TPGson;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean;
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.dialog.ToastButtonDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.uifoundation.dialog.DialogManagerKt;
import java.util.Iterator;
import app.devicehelper.UiHelper;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.jaltatia.filelistplaybackimpl.common.CloudSyncVideoFragment;
import com.jaltatia.filelistplaybackimpl.filelist.people.SinglePeopleAlbumPlaybackActivity;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.util.TPTimeUtils;
import app.res.ids4.SytaToViewModel;
import app.resources.DimenRes;
import kotlin.Triple;
import android.graphics.Point;
import androidx.lifecycle.Observer;
import com.jaltatia.filelistplaybackimpl.common.CloudStorageFavoriteTipsDialog;
import com.jaltatia.share.util.TPShareUtils;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import app.devicehelper.DownloadStatusEvent;
import filelist.cloudstorage.CloudStorageViewModel;
import android.animation.ObjectAnimator;
import com.jaltatia.filelistplaybackimpl.filelist.FileListFragment;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fish.FishTopMountedFragment;
import com.jaltatia.tplibcomm.ui.fish.FishWallMountedFragment;
import com.jaltatia.tpplayexport.bean.FeatureSpec;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import app.devicehelper.DisplayModes;
import app.aianalysis.GuideViews;
import java.util.Calendar;
import android.view.MotionEvent;
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import java.util.Locale;
import app.velnodor.PaymentPlan;
import android.graphics.Bitmap;
import com.jaltatia.tpdownloader.CSDownloadItem;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tplibcomm.bean.DepositDeviceBean;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import app.track2.TrackProxy;

/**
 * T is the concrete view model that getViewModel() returns. The activity registers itself as the
 * listener for the seek bar, the date picker, the speed list, both video cells, the progress
 * dialog's cancel button and the masking layout, so those widgets call back into the methods
 * declared below.
 */
public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener,
        PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthScrollListener, SeekBar.OnSeekBarChangeListener,
        TorbeTixView.CellViewCallback, FileListViewCallback, DataProvider, ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener,
        BlurBackgroundMaskingLayout.MaskingViewListener {
    /**
     * Used as the log tag, and as the fragment tag for the upgrade and permission TipsDialogs.
     */
    public static final String TAG;
    /**
     * The fragment tag that toggleDatePicker passes to showByManager when it shows the picker.
     */
    public static final String DATE_PICKER_TAG;
    public TitleBar titleBar;
    public TPSettingCheckBox firstSettingCheckBox;
    /**
     * The numbered state flags, ints and longs below are plain holders. Only the ones that methods
     * in this class read or write get their own comments.
     */
    public boolean firstStateFlag;
    public TPSettingCheckBox secondSettingCheckBox;
    public ConstraintLayout firstContainer;
    public TPSettingCheckBox thirdSettingCheckBox;
    public RelativeLayout firstRelativeLayout;
    public TPSettingCheckBox fourthSettingCheckBox;
    public ConstraintLayout secondContainer;
    public TPSettingCheckBox fifthSettingCheckBox;
    public VideoFishEyeLayout fishEyeLayout;
    public TPSettingCheckBox sixthSettingCheckBox;
    /**
     * Not read in this class; the tab labels the code uses are held in tabViews.
     */
    public StatusLabel[] statusLabels;
    public TPSettingCheckBox seventhSettingCheckBox;
    public ConstraintLayout thirdContainer;
    public ImageView firstImageView;
    public TextView firstTextView;
    public float firstFloatValue;
    public ImageView secondImageView;
    public ImageView thirdImageView;
    public float secondFloatValue;
    public ImageView fourthImageView;
    public ConstraintLayout fourthContainer;
    public long firstLongValue;
    public ImageView fifthImageView;
    public boolean secondStateFlag;
    public ImageView sixthImageView;
    public ImageView seventhImageView;
    public int firstIntValue;
    public TextView secondTextView;
    public Button actionButton;
    public String textValue;
    public TextView thirdTextView;
    public VideoScaleModeButton scaleModeButton;
    public long secondLongValue;
    public View firstView;
    public ConstraintLayout fifthContainer;
    public long thirdLongValue;
    public View secondView;
    public RelativeLayout secondRelativeLayout;
    public int secondIntValue;
    public View thirdView;
    public CloudStorageListMaskingLayout listMaskingLayout;
    public View fourthView;
    public ViewGroup firstViewGroup;
    public ViewGroup secondViewGroup;
    public CheckedTextView firstCheckedTextView;
    public TPDatePickerDialog datePickerDialog;
    public CheckedTextView secondCheckedTextView;
    public TextView fourthTextView;
    public CheckedTextView thirdCheckedTextView;
    public TextView fifthTextView;
    public CheckedTextView fourthCheckedTextView;
    public SeekBar seekBar;
    public View fifthView;
    public RecyclerView recyclerView;
    public PlaybackSpeedAdapter speedAdapter;
    public TPScreenUtils.OrientationListener orientationListener;
    public ImageView tipImageView;
    public int thirdIntValue;
    public ConstraintLayout tipLayout;
    public int fourthIntValue;
    public TextView sixthTextView;
    public TextView seventhTextView;
    /**
     * A dp value that setHeaderViewsVisible converts with dp2px when the header is hidden. Nothing
     * here assigns it, so it keeps Java's default of 0.
     */
    public int headerHiddenTopMargin;
    public TextView eighthTextView;
    public TextView ninthTextView;
    public TextView tenthTextView;
    public CustomLayoutDialog tagDialog;
    public TextView eleventhTextView;
    public SectionAxisAmplifyBar axisAmplifyBar;
    public TextView twelfthTextView;
    public GifDecodeViewModel gifDecodeViewModel;
    public ImageView eighthImageView;
    public TextView thirteenthTextView;
    public SpaceTagAdapter tagAdapter;
    public ImageView ninthImageView;
    public View sixthView;
    public LinearLayout firstLinearLayout;
    public View seventhView;
    public LinearLayout secondLinearLayout;
    public FrameLayout frameLayout;
    public ConstraintLayout sixthContainer;
    public TorbeTixView firstCellView;
    public ConstraintLayout seventhContainer;
    public TorbeTixView secondCellView;
    public ConstraintLayout eighthContainer;
    public TPTextureGLRenderView firstRenderView;
    public ConstraintLayout ninthContainer;
    public TPTextureGLRenderView secondRenderView;
    public View eighthView;
    public View floatTipView;
    public LinearLayout thirdLinearLayout;
    public ProgressDialog progressDialog;
    /**
     * Boolean flags given an explicit value here start in that state; the constructor sets the
     * remaining ones.
     */
    public boolean thirdStateFlag = false;
    public boolean fourthStateFlag = false;
    public boolean fifthStateFlag = false;
    public boolean sixthStateFlag = false;
    public boolean seventhStateFlag = false;
    public boolean eighthStateFlag = false;
    public boolean ninthStateFlag = false;
    public boolean tenthStateFlag = true;
    public boolean eleventhStateFlag = false;
    public final boolean twelfthStateFlag;
    public boolean thirteenthStateFlag;
    public boolean fourteenthStateFlag;
    public boolean fifteenthStateFlag;
    /**
     * A dp value used as the list's top decoration while the header is shown. The constructor sets
     * it to 44.
     */
    public int headerShownTopMargin;
    public boolean sixteenthStateFlag;
    public boolean seventeenthStateFlag;
    public long fourthLongValue;
    /**
     * Cleared by hideFloatTipRunnable once it has hidden the float tip.
     */
    public boolean isFloatTipPending;
    public boolean isFullScreenMode;
    public boolean eighteenthStateFlag;
    public boolean nineteenthStateFlag;
    /**
     * showHeader does nothing unless this is true.
     */
    public boolean isHeaderEnabled;
    public float thirdFloatValue;
    public boolean twentiethStateFlag;
    /**
     * The views that hideAutoHideViewsRunnable hides. It hides only the entries that are currently
     * VISIBLE.
     */
    public List<View> autoHideViews;
    public List<View> firstViewList;
    public List<View> secondViewList;
    public long fifthLongValue;
    public long sixthLongValue;
    public long seventhLongValue;
    public boolean twentyFirstStateFlag;
    public boolean twentySecondStateFlag;
    public boolean twentyThirdStateFlag;
    public int fifthIntValue;
    public boolean twentyFourthStateFlag;
    /**
     * Created on the main looper, so anything posted to it runs on the UI thread. The constructor
     * also stores it in the handler field, which is the one the delayed tasks use.
     */
    public Handler mainHandler;
    public Runnable hideFloatTipRunnable;
    public Runnable hideTipRunnable;
    public AbstractDayMessageHandler dayMessageHandler;
    public ContentObserver navigationBarObserver;
    /**
     * Receives download results from the app bus. downloadResultBus holds the same object, and
     * that field is what onCreate and onDestroy register and unregister.
     */
    public final BusEvent<DownloadResultBean> downloadResultEvent;
    public Runnable hideAutoHideViewsRunnable;

    static {
        TAG = "BasePlaybackListActivity";
        DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();
    }

    /**
     * Creates the handler and the anonymous listeners up front so that initViews and onCreate can
     * register them straight away. No view is touched here.
     */
    public BasePlaybackListActivity() {
        twelfthStateFlag = false;
        thirteenthStateFlag = false;
        fourteenthStateFlag = false;
        fifteenthStateFlag = false;
        headerShownTopMargin = 44;
        sixteenthStateFlag = false;
        seventeenthStateFlag = false;
        fourthLongValue = 0L;
        isFloatTipPending = false;
        isFullScreenMode = false;
        eighteenthStateFlag = false;
        nineteenthStateFlag = false;
        isHeaderEnabled = false;
        thirdFloatValue = 0.0F;
        twentiethStateFlag = false;
        autoHideViews = new ArrayList<>();
        firstViewList = new ArrayList<>();
        secondViewList = new ArrayList<>();
        fifthLongValue = -1L;
        sixthLongValue = 0L;
        seventhLongValue = 0L;
        twentyFirstStateFlag = false;
        twentySecondStateFlag = false;
        twentyThirdStateFlag = false;
        fifthIntValue = 0;
        twentyFourthStateFlag = false;
        mainHandler = new Handler(Looper.getMainLooper());
        // Both fields point to the same Handler. onDestroy later sets handler to null, and from
        // then on every method that checks handler for null stops posting delayed work.
        handler = mainHandler;
        // Acts only if the float tip is flagged as shown and its view is VISIBLE. After hiding it,
        // portrait mode gives the list footer 88 dp of space again.
        hideFloatTipRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(17822);
                if (BasePlaybackListActivity.accessIsFloatTipShown(BasePlaybackListActivity.this)
                        && BasePlaybackListActivity.this.floatTipView.getVisibility() == View.VISIBLE) {
                    BasePlaybackListActivity.this.floatTipView.setVisibility(View.GONE);
                    BasePlaybackListActivity.accessSetFloatTipShown(BasePlaybackListActivity.this, false);
                    // In landscape the list lives in a dialog with its own footer, so only the
                    // portrait fragment's footer is adjusted here.
                    if (!BasePlaybackListActivity.this.isLandscape2() && BasePlaybackListActivity.this.getFileListFragment() != null) {
                        BasePlaybackListActivity.this.getFileListFragment().updateFooter(TPScreenUtils.dp2px(88, BasePlaybackListActivity.this));
                    }
                    BasePlaybackListActivity.this.isFloatTipPending = false;
                }
                MethodTrace.exit(17822);
            }
        };
        // Hides the tip image, the extra tip view and the tip layout together once either the
        // image or the layout is VISIBLE.
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18086);
                if (BasePlaybackListActivity.this.tipImageView.getVisibility() == View.VISIBLE
                        || BasePlaybackListActivity.this.tipLayout.getVisibility() == View.VISIBLE) {
                    View[] views = new View[3];
                    BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                    views[0] = activity.tipImageView;
                    // Looked up by id each time because the field list has no reference to this
                    // view.
                    views[1] = activity.findViewById(IdRes.tip_extra_view);
                    views[2] = BasePlaybackListActivity.this.tipLayout;
                    TPViewUtils.setVisibility(View.GONE, views);
                }
                MethodTrace.exit(18086);
            }
        };
        // The date picker's day decorator. It supplies the colour for days with unread messages
        // and tells the picker which days have records.
        dayMessageHandler = new AbstractDayMessageHandler() {
            @Override
            public int msgDefineColorWithReadMessage() {
                // Returning 0 passes no custom colour for read days to the picker.
                return 0;
            }

            @Override
            public int msgDefineColorWithUnreadMessage() {
                MethodTrace.enter(18284);
                int color = ContextCompat.getColor(BasePlaybackListActivity.this, ColorRes.unread_message_color);
                MethodTrace.exit(18284);
                return color;
            }

            // Called for every day the picker draws. hasRecordOnDate makes the decision from the
            // view model's month data, so days show as empty until inquireCalender has loaded that
            // month.
            @Override
            public int msgGetMessageDateState(int year, int month, int day) {
                MethodTrace.enter(18279);
                // 2 marks a day that has records, 1 a day without
                int state = ((FileListBaseViewModel) BasePlaybackListActivity.accessDayViewModel(BasePlaybackListActivity.this))
                        .hasRecordOnDate(year, month, day) ? 2 : 1;
                MethodTrace.exit(18279);
                return state;
            }
        };
        // Registered in initViews, and unregistered in onDestroy, only when
        // TPSystemUtils.isEMUI3_1() is true. It watches the navigationbar_is_min system setting
        // and re-applies the navigation bar layout, taking the full-screen flag into account.
        navigationBarObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                MethodTrace.enter(18453);
                boolean shown = BasePlaybackListActivity.this.hasNavigationBarFlag();
                TPLog.d(BasePlaybackListActivity.TAG, "navigation is show: " + shown);
                BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                TPScreenUtils.solveNavigationBar(activity, shown, BasePlaybackListActivity.accessIsFullScreenMode(activity));
                MethodTrace.exit(18453);
            }
        };
        // Bus events may arrive on a non-UI thread, so onReceiveEvent hands the bean to
        // runOnUiThread. handleDownloadResult then drops it if the activity has already been
        // destroyed.
        downloadResultEvent = new BusEvent() {
            private void handleDownloadResult(DownloadResultBean bean) {
                MethodTrace.enter(18480);
                if (!BasePlaybackListActivity.this.isDestroyed()) {
                    // The first flag is true only when both counts are 0 (success 0, fail 0).
                    // updateTipsText stores that flag as isCloudTipsShown.
                    BasePlaybackListActivity.accessShowDownloadResult(BasePlaybackListActivity.this,
                            bean.getSuccessCount() == 0 && bean.getFailCount() == 0, bean.getSuccessCount(),
                            bean.getFailCount());
                }
                MethodTrace.exit(18480);
            }

            public void postDownloadResult(DownloadResultBean bean) {
                MethodTrace.enter(18470);
                BasePlaybackListActivity.this.runOnUiThread(() -> handleDownloadResult(bean));
                MethodTrace.exit(18470);
            }

            @Override
            public void onReceiveEvent(Object event) {
                MethodTrace.enter(18472);
                postDownloadResult((DownloadResultBean) event);
                MethodTrace.exit(18472);
            }
        };
        // The bus registers the same listener (onCreate/onDestroy).
        downloadResultBus = downloadResultEvent;
        // Hides every view in autoHideViews that is VISIBLE and leaves the others alone.
        hideAutoHideViewsRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18251);
                for (View view : BasePlaybackListActivity.this.autoHideViews) {
                    if (view.getVisibility() == View.VISIBLE) {
                        TPViewUtils.setVisibility(View.GONE, view);
                    }
                }
                MethodTrace.exit(18251);
            }
        };
    }

    /**
     * The static accessor methods in this class take the activity as an argument, which lets the
     * anonymous classes and other callers reach private methods and fields through it.
     */
    public static void accessShowAddTagToast(BasePlaybackListActivity activity) {
        activity.showAddTagToast();
    }

    public static void accessSelectTab(BasePlaybackListActivity activity, int tab) {
        activity.setActiveTab(tab);
    }

    /**
     * Resets both the current time and the current index to 0. Playback resumes only if
     * fourthContainer exists, is not VISIBLE, and the view model reports that a resume is needed.
     */
    private void resetPlayProgress() {
        getViewModel().setCurrentTime(0L);
        getViewModel().setCurrentIndex(0);
        View view = fourthContainer;
        if (view != null && view.getVisibility() != View.VISIBLE && getViewModel().needResume()) {
            getViewModel().resume();
        }
    }

    public static boolean accessIsFullScreenMode(BasePlaybackListActivity activity) {
        return activity.isFullScreenMode;
    }

    /**
     * Shows or hides the header and its four items as one group, then changes the list's top
     * decoration to match. For example, with the header shown the decoration is dp2px(44) from
     * headerShownTopMargin; with it hidden it is dp2px(0).
     */
    private void setHeaderViewsVisible(boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(IdRes.header_layout), findViewById(IdRes.header_first_item),
                findViewById(IdRes.header_second_item), findViewById(IdRes.header_third_item), findViewById(IdRes.header_fourth_item));
        if (getFileListFragment() != null) {
            getFileListFragment().updateItemDecoration(TPScreenUtils.dp2px(visible ? headerShownTopMargin : headerHiddenTopMargin));
        }
    }

    public static boolean accessTwentyFourthStateFlag(BasePlaybackListActivity activity) {
        return activity.twentyFourthStateFlag;
    }

    /**
     * The confirm button returns result code 1 with extra_need_update_feature set to true and
     * closes the screen, leaving the caller to act on the update. Any other button only dismisses
     * the dialog.
     */
    private void onFeatureUpdateDialogClick(int button, TipsDialog dialog) {
        dialog.dismiss();
        if (button == TipsDialog.BUTTON_CONFIRM) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_update_feature", true);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Works only in portrait, only when both header views exist, and only when isHeaderEnabled is
     * true. The panel animation is posted to the view so that it starts after the header has
     * become VISIBLE and been laid out.
     */
    private void showHeader(boolean animate) {
        View view = (LinearLayout) findViewById(IdRes.header_layout);
        RelativeLayout layout = (RelativeLayout) findViewById(IdRes.header_container);
        if (!isLandscape2() && view != null && layout != null && isHeaderEnabled) {
            TPViewUtils.setVisibility(View.VISIBLE, view);
            BasePlaybackListActivity activity = this;
            view.post(() -> activity.animateTopPanel(animate));
            setHeaderViewsVisible(true);
        }
    }

    public static ProgressDialog accessProgressDialog(BasePlaybackListActivity activity) {
        return activity.progressDialog;
    }

    /**
     * The API 30+ path set up in initViews. When the system bars show up again while the screen is
     * in landscape, full screen is applied again. The insets are still passed on to the view's own
     * handler.
     */
    private WindowInsets handleWindowInsets(View view, WindowInsets insets) {
        boolean visible = insets.isVisible(WindowInsets.Type.systemBars());
        TPLog.v(TAG, "onApplyWindowInsetsListener::visible = " + visible);
        if (visible && isLandscape2()) {
            setFullScreen(true);
        }
        return view.onApplyWindowInsets(insets);
    }

    public static ProgressDialog accessSetProgressDialog(BasePlaybackListActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    /**
     * The path used before API 30. A visibility value of 0 means no system UI hide flags are set,
     * so the bars are showing. In landscape, full screen is restored.
     */
    private void handleSystemUiVisibilityChange(int visibility) {
        TPLog.v(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
        if (visibility == 0 && isLandscape2()) {
            setFullScreen(true);
        }
    }

    /**
     * These accessors all return the same view model; they are separate entry points for different
     * anonymous classes.
     */
    public static BaseUiViewModel accessFirstViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    public static BaseUiViewModel accessViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    public static BaseUiViewModel accessDayViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    public static BaseUiViewModel accessEventViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    public static SpaceTagAdapter accessTagAdapter(BasePlaybackListActivity activity) {
        return activity.tagAdapter;
    }

    /**
     * The callback that checkCloudStatus invokes from Kotlin. It must return Unit.INSTANCE to
     * satisfy the Kotlin function type. true opens openCalreRioPage with the argument 3, and false
     * opens the cloud service home page.
     */
    private Unit openServiceByState(Boolean useCloudService) {
        if (useCloudService) {
            ((FileListBaseViewModel) getViewModel()).getCloudService().openCalreRioPage(this, 3);
        } else {
            ((FileListBaseViewModel) getViewModel()).getCloudService().openCloudServiceHome(this);
        }
        return Unit.INSTANCE;
    }

    public static void accessUpdateDownloadState(BasePlaybackListActivity activity) {
        activity.updateTipsLayout();
    }

    /**
     * Passes the text of the dialog's edit field to addCloudTag. The dialog is dismissed before
     * the call.
     */
    private void onAddTagConfirm(PicEditTextDialog dialog) {
        dialog.dismiss();
        getViewModel().addCloudTag(dialog.getEditText().getText());
    }

    public static BaseUiViewModel accessSecondViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Only button 0 confirms, and it calls confirmTagAction(true, true). Any other button just
     * closes the toast.
     */
    private void onAddTagToastClick(int button, ToastButtonDialog dialog) {
        dialog.dismiss();
        if (button == 0) {
            getViewModel().confirmTagAction(true, true);
        }
    }

    /**
     * Collects the names of the existing cloud tags, skipping null names, and passes them to the
     * add-tag dialog. If the tag LiveData has no value, the list passed is empty.
     */
    private void showAddTagDialog() {
        ArrayList<DalraNiaTagInfo> tagList = (ArrayList) getViewModel().getCloudTagList().getValue();
        ArrayList tagNames = new ArrayList<>();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                String tagName = tagList.get(i).getTagName();
                if (tagName != null) {
                    tagNames.add(tagName);
                }
            }
        }
        BasePlaybackListActivity activity = this;
        // The extra arguments are passed to newInstanceWithCloudTags exactly as written;
        // confirming leads to onAddTagConfirm.
        CommonWithPicEditTextDialog.newInstanceWithCloudTags(getString(StringRes.add_tag), false, false, 18, null, "", tagNames)
                .setOnConfirmClickListener(dialog -> activity.onAddTagConfirm(dialog))
                .show(getSupportFragmentManager(), "add_tag_dialog_tag");
    }

    public static void accessHandleTipMessage(BasePlaybackListActivity activity, String message) {
        activity.showTipsDialog(message);
    }

    private void onHideBottomTipClick(View view) {
        showTipPanel(false, null, null);
    }

    /**
     * A success toast with an add-tag shortcut. showToast receives a duration of 5000 and a 124 dp
     * offset; the shortcut button leads to onAddTagToastClick.
     */
    private void showAddTagToast() {
        ToastButtonDialog dialog = new ToastSuccessDialog(this, false);
        BasePlaybackListActivity activity = this;
        dialog.updateRightTextWithIcon(getString(StringRes.add_tag), ContextCompat.getDrawable(this, DrawableIds.add_tag_icon))
                .setOnButtonClickListener((button, clickedDialog) -> activity.onAddTagToastClick(button, clickedDialog));
        dialog.showToast(getString(StringRes.add_tag_toast_text), 5000, getWindow().getDecorView(), 0, TPScreenUtils.dp2px(124));
    }

    public static BaseUiViewModel accessThirdViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Counts the download items whose status is not 0. For example, statuses [0, 2, 1] give 2, and
     * an empty list gives 0. updateTipsLayout and updateTipsText call this more than once, so
     * every call walks the list again.
     */
    private int getTipsCount() {
        ArrayList<CloudStorageDownloadItem> items = getViewModel().getDownloadItems();
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getStatus() != 0) {
                count++;
            }
        }
        return count;
    }

    private void onTagDialogCancelClick(View view) {
        tagDialog.dismiss();
    }

    public static BaseUiViewModel accessFourthViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Applies the chosen tags as the filter and saves their ids as JSON under spKey. bindTagDialog
     * reads the same key to restore the selection the next time the dialog is bound.
     */
    private void onTagDialogConfirmClick(String spKey, View view) {
        tagDialog.dismiss();
        SpaceTagAdapter tagAdapter = this.tagAdapter;
        if (tagAdapter != null) {
            ArrayList<Long> selectedIds = tagAdapter.getSelectedTagIds();
            getViewModel().filterByTags(selectedIds);
            SPUtils.putString(this, spKey, TPGson.toJson(selectedIds));
        }
    }

    public static BaseUiViewModel accessFifthViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private void onAddTagClick(View view) {
        showAddTagDialog();
    }

    public static void accessSetHeaderViewsVisible(BasePlaybackListActivity activity, boolean visible) {
        activity.setHeaderViewsVisible(visible);
    }

    /**
     * Binds the tag dialog's layout. It wires cancel, confirm and add, creates a new
     * SpaceTagAdapter into tagAdapter, loads the current cloud tags and restores the saved
     * selection.
     */
    private void bindTagDialog(String spKey, CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        BasePlaybackListActivity activity = this;
        holder.setOnClickListener(IdRes.tag_dialog_cancel, clickedView -> activity.onTagDialogCancelClick(clickedView));
        holder.setOnClickListener(IdRes.tag_dialog_confirm, clickedView -> activity.onTagDialogConfirmClick(spKey, clickedView));
        holder.setOnClickListener(IdRes.tag_dialog_add, clickedView -> activity.onAddTagClick(clickedView));
        (tagAdapter = new SpaceTagAdapter(this, LayoutRes.tag_list_item)).setListener(new SpaceTagAdapter.SpaceTagListener() {
            @Override
            public void onDataChanged() {
                MethodTrace.enter(18195);
                View listLayout = (ConstraintLayout) holder.getView(IdRes.tag_dialog_list_layout);
                if (listLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                    layoutParams.height = TPScreenUtils.dp2px(BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this)
                            .getItemCount() == 0 ? 80 : 36);
                    listLayout.setLayoutParams(layoutParams);
                }
                // hide the add button once the tag limit is reached
                TPViewUtils.setVisibility(BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this).getItemCount() + 2
                        >= CloudTagConfig.INSTANCE.getMaxTagCount() ? View.GONE : View.VISIBLE, holder.getView(IdRes.tag_dialog_add));
                MethodTrace.exit(18195);
            }

            @Override
            public void onSelectionChanged() {
                MethodTrace.enter(18179);
                TPViewUtils.setEnabled(!BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this).getSelectedTagIds().isEmpty(),
                        holder.getView(IdRes.tag_dialog_confirm));
                MethodTrace.exit(18179);
            }
        });
        // Read straight from the LiveData, so it may be null if no tag list has arrived yet.
        ArrayList<DalraNiaTagInfo> tagList = (ArrayList) getViewModel().getCloudTagList().getValue();
        tagAdapter.setData(tagList);
        ArrayList savedIds = (ArrayList) TPGson.fromJson(SPUtils.getString(this, spKey, ""),
                new TypeToken<ArrayList<Long>>() {}.getType());
        // If either the tag list or the saved ids are null, the selection starts empty.
        if (tagList != null && savedIds != null) {
            // keep only saved ids of tags that still exist
            ArrayList existingIds = new ArrayList<>();
            for (DalraNiaTagInfo info : tagList) {
                existingIds.add(info.getTagId());
            }
            // For example, saved ids [3, 7] and current tag ids {7, 9} leave [7] selected.
            savedIds.retainAll(existingIds);
            tagAdapter.setSelectedTagIds(savedIds);
        } else {
            tagAdapter.setSelectedTagIds(new ArrayList<>());
        }
        RecyclerView view = (RecyclerView) holder.getView(IdRes.tag_dialog_recycler_view);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(tagAdapter);
    }

    public static void accessShowDownloadResult(BasePlaybackListActivity activity, boolean isEmpty, int successCount, int failCount) {
        activity.updateTipsText(isEmpty, successCount, failCount);
    }

    public static void dismissTipsDialog(int button, TipsDialog dialog) {
        dialog.dismiss();
    }

    public static LinearLayout accessFirstLinearLayout(BasePlaybackListActivity activity) {
        return activity.firstLinearLayout;
    }

    /**
     * pair.first gates everything: false does nothing at all. When it is true, a non-null
     * UpgradePackageInfo opens a dialog built from its product name, formatted duration and file
     * duration, and confirming it goes to onFeatureUpdateDialogClick. A null package shows a
     * toast.
     */
    private void onUpgradeInfoResult(Pair pair) {
        if ((Boolean) pair.getFirst()) {
            UpgradePackageInfo second = (UpgradePackageInfo) pair.getSecond();
            if (second != null) {
                TipsDialog.newInstance(getString(StringRes.upgrade_package_info, second.getProductName(), second.getFormatDurationStr(),
                        Integer.valueOf(second.getFileDuration())), "", false, false).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.upgrade_dialog_button))
                        .setOnClickListener((button, dialog) -> onFeatureUpdateDialogClick(button, dialog)).show(getSupportFragmentManager(), TAG);
            } else {
                showToast(getString(StringRes.upgrade_info_unavailable));
            }
        }
    }

    public static void accessUpdateEditMode(BasePlaybackListActivity activity, boolean enabled) {
        activity.updateControlsState(enabled);
    }

    /**
     * Reloads the adapter with the new tag list and then selects the tag the view model was
     * waiting to select. The pending tag is cleared in every case, even when no adapter exists
     * yet.
     */
    private void onTagListChanged(ArrayList tagList) {
        SpaceTagAdapter tagAdapter = this.tagAdapter;
        if (tagAdapter != null) {
            tagAdapter.setData(tagList);
            if (getViewModel().getPendingSelectTag() != null) {
                this.tagAdapter.addSelectedTag(getViewModel().getPendingSelectTag());
            }
        }
        getViewModel().setPendingSelectTag(null);
    }

    public static void accessUpdatePlayControlVisibility(BasePlaybackListActivity activity, boolean visible) {
        activity.updatePlayControlVisibility(visible);
    }

    /**
     * Any value from the empty flag rebuilds the expired-service banner.
     */
    private void onServiceRefreshEvent(Boolean value) {
        updateExpiredBanner();
    }

    public static View accessEighthView(BasePlaybackListActivity activity) {
        return activity.eighthView;
    }

    /**
     * Only state 2 rebuilds the tips layout; other device states are ignored here.
     */
    private void onStateChanged(Integer state) {
        if (state.intValue() == 2) {
            updateTipsLayout();
        }
    }

    public static void accessReloadData(BasePlaybackListActivity activity) {
        activity.refreshPlaybackList();
    }

    /**
     * State 0 redraws the day picker so that the record decorations from dayMessageHandler are
     * shown.
     */
    private void onMessageReqStateChanged(Integer state) {
        if (state.intValue() == 0) {
            datePickerDialog.refreshDayPicker();
        }
    }

    public static boolean accessSetSixteenthStateFlag(BasePlaybackListActivity activity, boolean value) {
        activity.sixteenthStateFlag = value;
        return value;
    }

    /**
     * Confirm stops all playback, records a statistics event and opens the cloud service home
     * page. Any other button only dismisses the dialog.
     */
    private void onServiceTipsClick(int button, TipsDialog dialog) {
        dialog.dismiss();
        if (button == TipsDialog.BUTTON_CONFIRM) {
            getViewModel().stopAll();
            DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.service_event_name), this, new HashMap<>());
            getViewModel().getCloudService().openCloudServiceHome(this);
        }
    }

    /**
     * The log tag used by most of the methods below.
     */
    public static final String logTag = BasePlaybackListActivity.class.getSimpleName();
    public ImageView calendarImage;
    public ImageView horizontalIcon;
    public int channelId;
    public String deviceId;
    public int spaceTagCount;
    public SeekBar progressSeekBar;
    public PlaybackSpeedAdapter controller;
    public TextView cloudTimeText;
    public TextView dateText;
    public CustomLayoutDialog spaceTagDialog;
    public SpaceTagAdapter spaceTagAdapter;
    public ImageView middleBackImage;
    public ConstraintLayout contentLayout;
    public LinearLayout cloudStorageContainer;
    public FrameLayout container;
    public ConstraintLayout topToolbar;
    public ConstraintLayout leftPanelLayout;
    public ConstraintLayout landscapeLayout;
    public TPTextureGLRenderView primaryRenderView;
    public TPTextureGLRenderView secondaryRenderView;
    public View rightIndicator;
    public LinearLayout cloudStorageBottomContainer;
    /**
     * isCloudMode and isRightPanelShown switch to true from the playing and collected LiveData
     * observers. Once true, those observers do not set them back to false.
     */
    public boolean isPlaybackPaused = false;
    public boolean isCloudMode = false;
    public boolean isRightPanelShown = false;
    /**
     * isCloudTipsShown, isTipsLayoutShown and spaceTagCount are written by updateTipsText and read
     * by updateTipsLayout.
     */
    public boolean isCloudTipsShown = false;
    public boolean isTipsLayoutShown = false;
    /**
     * Set by updateTipsText when there is progress and no alert. onResume, onActivityResult and
     * the service entry buttons read it.
     */
    public boolean isAutoHideEnabled;
    public boolean isOrientationLocked;
    public boolean isAnimating;
    public boolean isSwiping;
    public long currentTime;
    public boolean showAdditionalRightImage;
    /**
     * One of the PLAYBACK_MODE_* values declared further down (0 to 4). setPanelState stores it,
     * and the view-visibility and layout helpers read it.
     */
    public int playbackMode;
    /**
     * The same Handler as mainHandler until onDestroy sets it to null.
     */
    public Handler handler;
    public Runnable hideControlsRunnable;

    private void onSpaceNotOpenClick(int which, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        // Button id 2 is the action button added in showDalraNiaDialog. Id 1 (cancel) only
        // dismisses the dialog.
        if (which == TipsDialog.BUTTON_CONFIRM) {
            // Opens the service detail page for the device and channel taken from the intent.
            getViewModel().getCloudService().openCloudServiceDetail(this, this.deviceId, this.channelId, false);
        }
    }

    /**
     * Each of the two error codes opens its own dialog with its own fragment tag. Any other code
     * shows nothing.
     */
    private void showDalraNiaDialog(Integer errorCode) {
        if (errorCode.intValue() == -86052) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaFullTitle), "", true, false).addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.commonCancel)).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.dalraNiaFullAction), ColorRes.buttonHighlight).setOnClickListener((which, tipsDialog) -> onServiceTipsClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_fulled");
            return;
        }
        if (errorCode.intValue() == -86051) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaNotOpenTitle), getString(StringRes.dalraNiaNotOpenContent), false, false).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.dalraNiaNotOpenAction), ColorRes.buttonHighlight).addButton(TipsDialog.BUTTON_CANCEL, getString(StringRes.commonCancel)).setOnClickListener((which, tipsDialog) -> onSpaceNotOpenClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_not_open");
        }
    }

    private void showTipsDialog(String message) {
        TipsDialog.newInstance(message, null, false, false).addButton(TipsDialog.BUTTON_CONFIRM, getString(StringRes.commonOk)).setOnClickListener((which, tipsDialog) -> dismissTipsDialog(which, tipsDialog)).show(getSupportFragmentManager());
    }

    /**
     * Does nothing until the main render view has been delivered by getMainRenderViewData.
     */
    private void refreshRenderView() {
        TPTextureGLRenderView renderView = this.primaryRenderView;
        if (renderView != null) {
            renderView.refresh();
        }
    }

    /**
     * Landscape uses adjustVerticalStreamRatio, spyhole doorbells use the doorbell ratio, and
     * every other device gets 16:9. The render view refresh is posted so that it runs after the
     * new constraints have been laid out.
     */
    private void applyPlayerLayout(boolean isLandscape) {
        if (isLandscape) {
            adjustVerticalStreamRatio();
        } else if (getViewModel().getDeviceInfo().isSpyholeDoorbell()) {
            applyDoorbellAspectRatio();
        } else {
            applyAspectRatio16x9();
        }
        findViewById(IdRes.playerLayout).post(() -> refreshRenderView());
    }

    /**
     * Stops playback before opening the deposit page, so nothing keeps playing behind it.
     */
    private void requestDalraNiaInfo() {
        stopPlaybackTimer();
        getViewModel().getDepositService().openDepositPage(this, logTag);
    }

    /**
     * Changes the player to 4:3 only in portrait and only for devices that support nothing but
     * that ratio.
     */
    private void applyFourToThreeRatio() {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        if (!isLandscape2() && device.isOnlySupport4To3Ratio()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(IdRes.playerParentLayout));
            constraintSet.setDimensionRatio(IdRes.playerLayout, "4:3");
            constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.playerParentLayout));
        }
    }

    /**
     * Subclasses override this; initViews and animateHide use it to decide whether bottomLayout4
     * is visible.
     */
    public boolean isLandscapeOnly() {
        return false;
    }

    /**
     * Asks the visible list to reload its events: the dialog's fragment in landscape, the embedded
     * fragment in portrait. If no list exists, nothing happens.
     */
    public void refreshPlaybackList() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().refreshEvents();
                return;
            }
            return;
        }
        if (getFileListFragment() != null) {
            getFileListFragment().refreshEvents();
        }
    }

    /**
     * Redraws the tips indicator from stored state. In cloud mode it shows a count icon when
     * getTipsCount() > 0; otherwise it shows a progress icon when spaceTagCount > 0; if neither
     * applies it hides the indicator. Landscape only rewires the click on its own tips layout.
     */
    private void updateTipsLayout() {
        this.rightIndicator.setVisibility(isTipsLayoutShown ? View.VISIBLE : View.GONE);
        if (isTipsLayoutShown) {
            ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
            TextView textView = (TextView) findViewById(IdRes.tipsText);
            if (isCloudTipsShown) {
                if (getTipsCount() > 0) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconCount));
                    textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(getTipsCount())));
                } else {
                    this.rightIndicator.setVisibility(View.GONE);
                }
            } else if (this.spaceTagCount > 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconProgress));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(this.spaceTagCount)));
            } else {
                this.rightIndicator.setVisibility(View.GONE);
            }
        }
        if (isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayoutLandscape));
            return;
        }
        // Portrait draws a rounded background with a 14 dp radius and a 1 dp stroke in the page
        // colour, then makes the layout clickable.
        int cornerRadius = TPScreenUtils.dp2px(14, this);
        int strokeWidth = TPScreenUtils.dp2px(1, this);
        findViewById(IdRes.tipsLayout).setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(cornerRadius, strokeWidth, ContextCompat.getColor(this, ColorRes.pageBackground)), null, null, null));
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayout));
    }

    /**
     * The dialog is built once, with a SharedPreferences key that includes the cloud user id, so
     * every account keeps its own last tag selection. Opening it again clears spaceTagAdapter's
     * selection when that adapter is set.
     */
    private void showSpaceTagDialog() {
        if (this.spaceTagDialog == null) {
            final String spKey = String.format("account%s_cloud_space_tag_last_selected", getViewModel().getAccountService().getCloudUserId());
            this.spaceTagDialog = CustomLayoutDialog.init().setLayoutId(LayoutRes.dialogSelectSpaceTag).setConvertViewHolder((holder, dialog) -> bindTagDialog(spKey, holder, dialog));
        } else {
            SpaceTagAdapter spaceTagAdapter = this.spaceTagAdapter;
            if (spaceTagAdapter != null) {
                spaceTagAdapter.setSelectedTagIds(new ArrayList<>());
            }
        }
        this.spaceTagDialog.setShowBottom(true).setDimAmount(0.3f);
        DialogManagerKt.showByManager(this.spaceTagDialog, this, getSupportFragmentManager(), "select_cloud_space_tag_dialog_tag", false);
    }

    /**
     * Ends a swipe seek: the floating time text is hidden and the position is applied through
     * onStopTrackingTouch. If no swipe is in progress, nothing happens.
     */
    private void hideSpeedLayout() {
        if (this.isSwiping) {
            this.isSwiping = false;
            TPViewUtils.setVisibility(View.GONE, this.cloudTimeText);
            onStopTrackingTouch(this.progressSeekBar);
        }
    }

    /**
     * index selects an entry in the speed adapter. updateSelection is true when the user picks a
     * speed, which updates the icon and closes the panel. onLongClick and onLongClickUp pass
     * false, so their temporary speed leaves the stored selection unchanged. The chosen scale is
     * sent to the view model in both cases.
     */
    private void changePlaybackSpeed(int index, boolean showBottom, boolean updateSelection) {
        if (updateSelection) {
            this.controller.setSelectedIndex(index);
            TPViewUtils.setImageSource(this.calendarImage, this.controller.getSpeedIconId(index, true, TPScreenUtils.isLandscape(this)));
            // A panel opened as mode 4 is closed back to mode 3 instead of 0, so the recents panel
            // stays open.
            if (this.playbackMode == 4) {
                setPanelState(3);
            } else {
                setPanelState(0);
            }
        }
        TPViewUtils.setVisibility(showBottom ? View.VISIBLE : View.GONE, this.cloudStorageBottomContainer);
        PlaybackScaleBean speed = this.controller.getSpeed(index);
        TPLog.i(logTag, "change playback speed to:" + speed.getNumerator() + "/" + speed.getDenominator());
        getViewModel().setPlaybackScale(speed);
    }

    /**
     * Copies the list into an array of the same size, placing each view at the position indexOf
     * returns for it.
     */
    private View[] toViewArray(List<View> list) {
        View[] viewArr = new View[list.size()];
        for (View view : list) {
            viewArr[list.indexOf(view)] = view;
        }
        return viewArr;
    }

    /**
     * Opens the player over the list. It switches to record-only mode and starts the orientation
     * listener unless orientation is locked. The container then scales from 0 to full height over
     * 300 ms: at the start the player layout is shown with touches off, and at the end touches
     * come back, the control bar shows, and the list and toolbar are hidden.
     */
    private void startPlayerAnimation() {
        this.isAnimating = true;
        getViewModel().setRecordOnlyMode(true);
        refreshItemDecoration();
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null && !this.isOrientationLocked) {
            orientationEventListener.enable();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.begin(18332);
                BasePlaybackListActivity.this.findViewById(IdRes.playerLayout).setVisibility(View.VISIBLE);
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, false);
                BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this).setVisibility(View.GONE);
                Transition transition = new ChangeBounds();
                transition.setDuration(300L);
                // ChangeBounds on the decor view animates the anchor and title bar changes that
                // follow over the same 300 ms as the scale.
                TransitionManager.beginDelayedTransition((ViewGroup) BasePlaybackListActivity.this.getWindow().getDecorView(), transition);
                BasePlaybackListActivity.this.updateLayoutAnchor(true);
                BasePlaybackListActivity.this.updateTitleBar(true);
                MethodTrace.end(18332);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.begin(18343);
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, true);
                TPViewUtils.setVisibility(View.VISIBLE, BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this));
                TPViewUtils.setVisibility(View.GONE, BasePlaybackListActivity.getFileListView(BasePlaybackListActivity.this));
                TPViewUtils.setVisibility(View.GONE, BasePlaybackListActivity.this.topToolbar);
                // The list has just been hidden, so these calls move the list to the current event
                // and apply the device's aspect rules to the new layout.
                BasePlaybackListActivity.this.refreshCloudEvent();
                BasePlaybackListActivity.this.refreshCellLayout();
                BasePlaybackListActivity.this.onBeforeRefresh();
                MethodTrace.end(18343);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.container.startAnimation(scaleAnimation);
    }

    /**
     * cloudTipsShown becomes isCloudTipsShown, progressCount is the number in progress, and
     * alertCount is the number of alerts. Alerts win over progress. For example, progress 2 with
     * alert 0 shows the progress icon with 2, turns on auto-hide and schedules the hide in 5000
     * ms, while progress 0, alert 0 with three pending items shows the count icon with 3.
     */
    private void updateTipsText(boolean cloudTipsShown, int progressCount, int alertCount) {
        this.isCloudTipsShown = cloudTipsShown;
        this.isAutoHideEnabled = progressCount > 0 && alertCount == 0;
        this.spaceTagCount = getTipsCount();
        int tipsCount = getTipsCount();
        Handler handler = this.handler;
        // After onDestroy the handler is null, and the method returns before any view is changed.
        if (handler == null) {
            return;
        }
        Runnable runnable = this.hideControlsRunnable;
        if (runnable != null) {
            // Any hide task already scheduled is removed first, so only the newest result decides
            // when the indicator hides.
            handler.removeCallbacks(runnable);
        }
        this.isTipsLayoutShown = true;
        ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
        TextView textView = (TextView) findViewById(IdRes.tipsText);
        if (progressCount != 0 || alertCount != 0) {
            if (alertCount != 0) {
                this.rightIndicator.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconAlert, null));
                textView.setText(String.format(getString(StringRes.tipsAlertFormat), Integer.valueOf(alertCount)));
            } else {
                this.rightIndicator.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconProgress, null));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(progressCount)));
                Runnable runnable2 = this.hideControlsRunnable;
                if (runnable2 != null) {
                    this.handler.postDelayed(runnable2, 5000L);
                }
            }
        } else if (tipsCount > 0) {
            this.rightIndicator.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconCount, null));
            textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(tipsCount)));
        } else {
            this.rightIndicator.setVisibility(View.GONE);
        }
        // The portrait list footer grows to 132 dp so that the tips indicator does not cover the
        // last items.
        if (!isLandscape2() && getFileListFragment() != null) {
            getFileListFragment().updateFooter(TPScreenUtils.dp2px(132, this));
        }
    }

    /**
     * Forwards two ints to onPlayerSizeChanged. onScrollStop uses it to pass a year and a month.
     */
    private void sendPlaybackRequest(int width, int height) {
        getViewModel().onPlayerSizeChanged(width, height);
    }

    // True when no device in the device list has this cloud device ID.
    private boolean isCloudDeviceAbsent() {
        boolean absent = true;
        // Fetches the device list service through ARouter and checks every device of type 0. The
        // loop stops at the first device whose cloud id equals deviceId.
        Iterator<DeviceForList> it = ((DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation()).getDevicesByTypeAll(0).iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().getCloudDeviceID().equals(this.deviceId)) {
                    absent = false;
                    break;
                }
            } else {
                break;
            }
        }
        return absent;
    }

    /**
     * Sets up the title bar for one of three layouts. Landscape gets a light back arrow on the
     * landscape background. Portrait player mode gets a light back arrow with the right image
     * wired to clicks. Portrait list mode gets a dark back arrow over the page colour with the
     * empty text as title.
     */
    private void updateTitleBar(boolean isPlayerMode) {
        if (isLandscape2()) {
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgLandscape).updateAdditionalRightImage(0, null);
        } else {
            TitleBar titleBar = this.titleBar;
            String str = "";
            titleBar.updateLeftText(str);
            this.titleBar.updateRightText("");
            if (isPlayerMode) {
                this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateCenterText(null).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgPlayer);
                View rightImage = this.titleBar.getRightImage();
                if (rightImage != null) {
                    rightImage.setTag(getString(StringRes.tagRightImage));
                    TPViewUtils.setOnClickListenerTo(this, rightImage);
                    TPViewUtils.setVisibility(View.VISIBLE, rightImage);
                    ((ImageView) rightImage).setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.rightImageNormal), ContextCompat.getDrawable(this, DrawableIds.rightImagePressed), null, null));
                }
                if (this.showAdditionalRightImage) {
                    this.titleBar.updateAdditionalRightImage(DrawableIds.additionalRightImage, this);
                } else {
                    this.titleBar.updateAdditionalRightImage(0, null);
                }
                // In cloud or right-panel mode, the list mode moves the left panel into the title
                // area, and player mode puts it back.
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(false);
                }
            } else {
                String string;
                if (isCloudMode || this.isRightPanelShown) {
                    string = str;
                } else {
                    // With neither mode on, the centre title shows the empty-list text from
                    // getEmptyTextResId.
                    string = getString(getEmptyTextResId());
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams();
                marginLayoutParams.topMargin = 0;
                this.contentLayout.setLayoutParams(marginLayoutParams);
                this.titleBar.updateLeftImage(DrawableIds.titleBackDark, this).updateCenterText(string, ContextCompat.getColor(this, ColorRes.titleText)).updateDividerVisibility(8).updateAdditionalRightImage(0, null).setBackgroundColor(ContextCompat.getColor(this, ColorRes.pageBackground));
                clearRightImage();
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(true);
                }
            }
            // The bottom panel is shown in list mode and hidden in player mode; setToolbarVisible
            // applies this only in portrait with auto-collect on.
            setToolbarVisible(!isPlayerMode);
        }
        // The left view's tag is set in every layout, after all the branches.
        this.titleBar.findViewById(IdRes.titleBarLeftView).setTag(getString(StringRes.tagLeftImage));
    }

    /**
     * A hook called from the player status observer before its channelStatus switch; nothing
     * happens here unless a subclass overrides it.
     */
    public void onPlayerStatusChanged(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
    }

    /**
     * Reads the navigationbar_is_min system setting. 0 means the bar is shown. -1, the default
     * when the setting is missing, falls back to a hardware check. Any other value, such as 1,
     * counts as hidden.
     */
    public boolean hasNavigationBarFlag() {
        int navigationBarState = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", -1);
        return navigationBarState == 0 || (navigationBarState == -1 && TPScreenUtils.checkDeviceHasNavigationBar(this));
    }

    public boolean isFishEyeSupported() {
        return false;
    }

    /**
     * These two mode callbacks choose install tabs 2 and 1 through changeStorageMode.
     */
    @Override
    public void onModeTwoClick() {
        changeStorageMode(2);
    }

    @Override
    public void onModeOneClick() {
        changeStorageMode(1);
    }

    /**
     * stopPlayback(true) is the stopping call used before leaving for another page or showing a
     * blocking tip.
     */
    public void stopPlaybackTimer() {
        getViewModel().stopPlayback(true);
    }

    /**
     * Applies only to fish-eye devices. The primary cell uses channelId and the secondary uses the
     * sub-player type. The stored install style and the current display mode are reconciled by
     * IPCPlayerManager, saved back to the view model, and then applied to the chosen render view
     * along with the lens geometry.
     */
    public final void applyFishEyeDisplay(boolean isPrimary) {
        TPTextureGLRenderView renderView;
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        if (!device.isSupportFishEye()) {
            return;
        }
        int channel = isPrimary ? this.channelId : getViewModel().getSubPlayerType();
        int storedDisplayMode = TPDeviceInfoStorageContext.INSTANCE.getInstallStyle(this, device.getDeviceID(), channel, getViewModel().getAccountService().getCloudUserId());
        int displayMode = getViewModel().getDisplayMode();
        int fixedDisplayMode = IPCPlayerManager.INSTANCE.fixDisplayModeByInstallMode(storedDisplayMode, displayMode);
        getViewModel().saveDisplayMode(fixedDisplayMode);
        if (isPrimary) {
            renderView = this.primaryRenderView;
        } else {
            renderView = this.secondaryRenderView;
        }
        if (renderView != null) {
            renderView.setDisplayMode(fixedDisplayMode);
        }
        if (renderView != null) {
            renderView.setDisplayInfo(new TPDisplayInfoFishEye(device.isFishEyeCircle(), device.isFishEyeCenterCalibration(), device.getFishEyeInvalidPixelRatio(), device.getFishEyeCirlceCenterX(), device.getFishEyeCircleCenterY(), device.getFishEyeRadius()));
        }
    }

    /**
     * In portrait, devices with a vertical stream show the seventh checkbox, with the active icon
     * in mode 3, and hide the horizontal icon. Every other case does the reverse.
     */
    public void updateFishEyeVisibility(boolean checked) {
        boolean isModeThree = this.playbackMode == 3;
        if (getViewModel().getDeviceInfo().isStreamVertical() && !isLandscape2()) {
            TPViewUtils.setVisibility(View.VISIBLE, this.seventhSettingCheckBox);
            TPViewUtils.setVisibility(View.GONE, this.horizontalIcon);
            UiHelper.updateCheckBoxes(checked, isModeThree, new int[]{isModeThree ? DrawableIds.verticalStreamIconActive : DrawableIds.verticalStreamIcon}, new int[]{DrawableIds.verticalStreamIconLight}, new int[]{DrawableIds.verticalStreamIconDark}, this.seventhSettingCheckBox);
            return;
        }
        TPViewUtils.setVisibility(View.GONE, this.seventhSettingCheckBox);
        TPViewUtils.setVisibility(View.VISIBLE, this.horizontalIcon);
    }

    /**
     * Gets the device record for the chosen channel and stream. The sensor rotation is applied
     * only when the device needs it and the chosen render view exists.
     */
    public final void applyRotateType(boolean isPrimary) {
        DeviceForCloudStorage cloudStorageDevice = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation()).getCloudStorageDevice(this.deviceId, isPrimary ? this.channelId : getViewModel().getSubPlayerType(), getViewModel().getStreamType());
        if (cloudStorageDevice.isNeedSensorRotate()) {
            TPTextureGLRenderView renderView = isPrimary ? this.primaryRenderView : this.secondaryRenderView;
            if (renderView != null) {
                renderView.setRotateType(cloudStorageDevice.getSensorRotateType());
            }
        }
    }

    /** The render view that plays in the given cell: the primary cell's or the secondary cell's. */
    public TPTextureGLRenderView getRenderView(TorbeTixView cell) {
        if (cell == null) {
            return null;
        }
        if (cell == this.primaryCell) {
            return this.primaryRenderView;
        }
        return cell == this.secondaryCell ? this.secondaryRenderView : null;
    }

    /**
     * Portrait only: hides the centre title, then shows the left panel and hides the landscape
     * layout, or the opposite. When the left panel is shown, a -44 dp top margin pulls it up by 44
     * dp.
     */
    public void updatePortraitLayout(boolean showLeftPanel) {
        if (!isLandscape2()) {
            this.titleBar.findViewById(IdRes.titleBarCenterView).setVisibility(View.GONE);
            ConstraintLayout constraintLayout = this.leftPanelLayout;
            if (constraintLayout != null && this.landscapeLayout != null) {
                if (showLeftPanel) {
                    TPViewUtils.setVisibility(View.VISIBLE, constraintLayout);
                    TPViewUtils.setVisibility(View.GONE, this.landscapeLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.leftPanelLayout.getLayoutParams();
                    layoutParams.topMargin = TPScreenUtils.dp2px(-44, this);
                    this.leftPanelLayout.setLayoutParams(layoutParams);
                    return;
                }
                TPViewUtils.setVisibility(View.GONE, constraintLayout);
                TPViewUtils.setVisibility(View.VISIBLE, this.landscapeLayout);
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPlayerReset() {
    }

    /**
     * The latest-time extra, which defaults to now.
     */
    public long latestTime;
    public GifDecodeViewModel presenter;
    public RelativeLayout bannerLayout;
    public ConstraintLayout bottomLayout;
    public TPSettingCheckBox audioCheckBox;

    public ViewGroup bottomBarGroup;

    public View datePickView;
    public ImageView backImage;
    public TextView displayModeText;
    public TPSettingCheckBox favoriteCheckBox;
    public View favoriteGuideView;
    public View favoriteGuideView2;
    public View overlayView;

    public ImageView calendarImageView;

    public ViewGroup layoutDualStitch;
    public TextView actionTextView;
    public ImageView playImage;

    public TextView rightTextB;
    public TextView rightTextA;
    public TextView centerTextA;
    public TextView centerTextB;
    public TextView leftTextA;

    public ConstraintLayout bottomPanelLayout;
    public ImageView leftSelectorImage;
    public ImageView backImage2;
    public View overlayView2;
    public TextView speedTextView;

    public ConstraintLayout cloudRulesLayout;
    public Button cloudRulesButton;
    public ImageView cloudRulesImage;

    public TextView endTimeText;
    public TextView dateLabel;
    public LinearLayout cloudStorageBar;

    public ConstraintLayout dualImageLayout;
    public ImageView exitImage;
    public View listToggleView;
    public int cloudDeviceState;

    public CheckedTextView tabOneView;
    public CheckedTextView tabTwoView;
    public CheckedTextView tabThreeView;
    public CheckedTextView tabFourView;

    public FrameLayout videoContainer;
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;

    public RelativeLayout cloudStorageLayout;
    public CloudStorageListMaskingLayout maskingLayout;
    public LinearLayout bottomContainer;
    public boolean isAutoPlayOff;
    public LinearLayout bottomLayout3;
    public ConstraintLayout bottomLayout4;

    public View bottomPanelView;
    public boolean isHorizontalLayout;

    public ConstraintLayout layoutMaskBelow;
    public View downloadBadgeView;
    public View overlayView22;

    /**
     * Mask views that addViews collects for landscape. refreshViewVisibility toggles them, and
     * refreshPlayback clears the list before initViews fills it again.
     */
    public List<View> cellMaskViews = new ArrayList<>();

    public SectionAxisAmplifyBar sectionAxisBar;
    public boolean dialogShown = false;
    /**
     * Three labels indexed by install tab: 0 top-mounted, 1 and 2 wall-mounted. setActiveTab
     * styles them, and initViewHolders creates them.
     */
    public StatusLabel[] tabViews;

    @Override
    public void initData(Bundle savedInstanceState) {
        initData2(savedInstanceState);
    }

    /**
     * Copies the intent extras into fields and the view model, then builds the speed list. The
     * eight scales run from 1/4 to 32/1, and 1/1, at index 2, is the default. When the activity is
     * restored from saved state, it stops before creating the orientation listener and reloading
     * the list.
     */
    public void initData2(Bundle savedInstanceState) {
        this.tabViews = new StatusLabel[3];
        getViewModel().setPendingIndex(-1);
        this.deviceId = getIntent().getStringExtra("extra_cloud_device_id");
        this.channelId = getIntent().getIntExtra("extra_channel_id", 0);
        this.cloudDeviceState = getIntent().getIntExtra("extra_list_type", 0);
        // The list type under the name the album screens read it by.
        this.displayModeIndex = this.cloudDeviceState;
        getViewModel().setPlaying(getIntent().getBooleanExtra("extra_is_from_smart_search", false));
        getViewModel().setPlayModeAndStatus(getIntent().getIntExtra("extra_highlight_type", 0));
        getViewModel().initParams(this.deviceId, this.channelId, this.cloudDeviceState);
        getViewModel().initPlayer(this);
        saveViewState();
        if (getPresenter() instanceof SytaToViewModel) {
            ((SytaToViewModel) getPresenter()).setPrivacyCoverVisible(getViewModel().getDeviceInfo().isSupportPrivacyCover());
        }
        boolean autoPlay = getIntent().getBooleanExtra("extra_is_auto_play", false);
        getViewModel().setAutoPlay(autoPlay);
        // Only needed when autoplay is off and the playback type is 0 or 5. For example, type 5
        // without autoplay gives true, so updateRecordList selects the first event itself.
        this.isAutoPlayOff = !autoPlay && (getViewModel().getPlaybackType() == 0 || getViewModel().getPlaybackType() == 5);
        // With no extra, the current time in the GMT-by-timezone calendar is used.
        long currentTimeExtra = getIntent().getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        getViewModel().checkDateChanged(currentTimeExtra);
        this.latestTime = getIntent().getLongExtra("extra_latest_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        onTabChanged();
        ArrayList<PlaybackScaleBean> speedList = new ArrayList<>();
        speedList.add(new PlaybackScaleBean(1, 4));
        speedList.add(new PlaybackScaleBean(1, 2));
        speedList.add(new PlaybackScaleBean(1, 1));
        speedList.add(new PlaybackScaleBean(2, 1));
        speedList.add(new PlaybackScaleBean(4, 1));
        speedList.add(new PlaybackScaleBean(8, 1));
        speedList.add(new PlaybackScaleBean(16, 1));
        speedList.add(new PlaybackScaleBean(32, 1));
        getViewModel().setPlaybackScaleBean(new PlaybackScaleBean(1, 1));

        // Creates the speed adapter in controller. initViews later gives that adapter to the speed
        // RecyclerView, and before this runs controller is null.
        showScaleDialog(speedList);
        if (savedInstanceState != null) {
            return;
        }
        this.orientationListener = new TPScreenUtils.OrientationListener(this);
        resetPlaybackState();
        refreshTimeline();
    }

    /**
     * Portrait only. It animates bottomLayout4's top margin over 300 ms, from 0 to -44 dp when
     * showHeader is true and from -44 dp to 0 otherwise, and fades the title in the opposite
     * direction. For example, at density 3 showHeader moves the margin from 0 to -132 px.
     */
    public final void animateTopPanel(boolean showHeader) {
        if (isLandscape2()) {
            return;
        }
        int panelOffset = TPScreenUtils.dp2px(44, this);
        ValueAnimator animator = ValueAnimator.ofInt(showHeader ? 0 : -panelOffset, showHeader ? -panelOffset : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(18393);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout4.getLayoutParams();
                params.topMargin = (Integer) animation.getAnimatedValue();
                bottomLayout4.setLayoutParams(params);
                MethodTrace.exit(18393);
            }
        });
        animator.start();
        fadeTitle(!showHeader);

    }

    /**
     * initSectionAxisBar looks the bar up again and installs a fresh listener on every call before
     * the index list is updated.
     */
    public void updateAxisIndexList(ArrayList<Triple<Float, Float, Integer>> playbackAxisIndexList) {
        initSectionAxisBar();
        if (sectionAxisBar != null) {
            sectionAxisBar.updateIndexList(playbackAxisIndexList);
        }
    }

    /**
     * The non-short-circuit & makes controlsEnabled true only when enabled is true and cloud sync
     * is off. The left selector also stays enabled in a pet-mode people album, but never on a
     * device deposited from others. The back control needs controlsEnabled on a device that is not
     * shared.
     */
    public void updateControlsState(boolean enabled){
        boolean controlsEnabled = enabled&!getViewModel().isCloudSyncEnabled();
        TPViewUtils.setEnabled(!isDepositedFromOthers() && (this instanceof SinglePeopleAlbumPlaybackActivity && getViewModel().isPetMode() || controlsEnabled), findViewById(IdRes.leftSelectorContainer), leftSelectorImage);
        TPViewUtils.setEnabled(!isSharedDevice()&&controlsEnabled, findViewById(IdRes.backContainer), backImage2);
        // INVISIBLE keeps the container's space when hidden, so the layout does not shift.
        TPViewUtils.setVisibility(isAutoPlayEnabled() ? View.VISIBLE : View.INVISIBLE, findViewById(IdRes.backContainer));
    }

    /**
     * Builds a new sync fragment around both cells every time. The first call adds it and later
     * calls replace the existing one. A 24 dp top margin is used when the view model asks for one.
     */
    public void showCloudSyncFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction =  supportFragmentManager.beginTransaction();
        String tag = CloudSyncVideoFragment.Companion.getClassName();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(tag);
        int guideMarginPx = getViewModel().isTopMarginNeeded() ?TPScreenUtils.dp2px(24, this) : 0;
        CloudSyncVideoFragment fragment = new CloudSyncVideoFragment(primaryCell, secondaryCell, guideMarginPx, false, false);
        if (findFragmentByTag == null) {
            beginTransaction.add(IdRes.videoContainer, fragment, tag);
        } else {
            beginTransaction.replace(IdRes.videoContainer, fragment, tag);
        }
        beginTransaction.commit();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.firstSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.firstSettingCheckBox);
        this.titleBar = (TitleBar) findViewById(IdRes.titleBar);
        this.overlayView2 = findViewById(IdRes.overlayView2);
        this.speedTextView = (TextView) findViewById(IdRes.speedTextView);
        this.speedTextView.setShadowLayer(2.0f, getResources().getDimension(DimenRes.shadowDx), getResources().getDimension(DimenRes.shadowDy), ContextCompat.getColor(this, ColorRes.shadowColor));
        UiHelper.setSizeText(this.speedTextView, this, getViewModel().getDataReceivedSpeed(), getViewModel().getDataTrafficUsage());
        this.endTimeText = (TextView) findViewById(IdRes.endTimeText);
        this.dateLabel = (TextView) findViewById(IdRes.dateLabel);
        this.progressSeekBar = (SeekBar) findViewById(IdRes.progressSeekBar);
        this.progressSeekBar.setOnSeekBarChangeListener(this);
        this.progressSeekBar.setMax(100);
        this.downloadBadgeView = findViewById(IdRes.downloadBadgeView);
        this.cloudTimeText = (TextView) findViewById(IdRes.cloudTimeText);
        this.cloudStorageBar = (LinearLayout) findViewById(IdRes.cloudStorageBar);
        this.bannerLayout = (RelativeLayout) findViewById(IdRes.bannerLayout);
        this.contentLayout = (ConstraintLayout) findViewById(IdRes.contentLayout);
        this.bottomLayout = (ConstraintLayout) findViewById(IdRes.bottomLayout);
        ConstraintLayout constraintLayout = this.contentLayout;
        if (constraintLayout != null) {
            TPViewUtils.setOnClickListenerTo(this, constraintLayout.findViewById(IdRes.contentLayoutButton));
        }
        // currentTime is multiplied by 1000 because updateSeekProgress and updateTimeText take
        // milliseconds.
        updateSeekProgress(this.currentTime * 1000);
        updateTimeText(this.currentTime * 1000);
        // Window layout for the date picker. Landscape anchors it to the right edge (gravity 5,
        // right) at 375 dp wide and full height; portrait anchors it to the bottom (gravity 80,
        // bottom) at full width and 384 dp high. A size of -1 means match parent.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        if (isLandscape2()) {
            windowParams.gravity = 5;
            windowParams.width = TPScreenUtils.dp2px(375, this);
            windowParams.height = -1;
        } else {
            windowParams.gravity = 80;
            windowParams.width = -1;
            windowParams.height = TPScreenUtils.dp2px(384, this);
        }
        // initViews runs again on configuration changes, so an old picker that is still showing is
        // dismissed before a new one takes its place.
        TPDatePickerDialog oldDatePickerDialog = this.datePickerDialog;
        if (oldDatePickerDialog != null && oldDatePickerDialog.isVisible()) {
            this.datePickerDialog.dismiss();
        }
        this.datePickerDialog = new TPDatePickerDialog.Builder().setDateSetListener(this).setScrollListener(this).setWindowParams(windowParams).setDayDecorator(this.dayMessageHandler).build();
        // Month 0 is January, so dates before 1 January 2000 cannot be picked.
        this.datePickerDialog.defaultLimiter.setMinDate(createCalendar(2000, 0, 1));
        this.datePickerDialog.setDateMillis(getViewModel().getCalendar().getTimeInMillis());
        this.bottomLayout3 = (LinearLayout) findViewById(IdRes.bottomLayout3);
        this.exitImage = (ImageView) findViewById(IdRes.exitImage);
        this.dualImageLayout = (ConstraintLayout) findViewById(IdRes.dualImageLayout);
        this.dualImageLayout.setBackground(ContextCompat.getDrawable(this, DrawableIds.dualImageBackground));
        TPViewUtils.setOnClickListenerTo(this, this.exitImage, this.dualImageLayout);
        this.calendarImage = (ImageView) findViewById(IdRes.calendarImage);
        this.audioCheckBox = (TPSettingCheckBox) findViewById(IdRes.audioCheckBox);
        this.fourthSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.fourthSettingCheckBox);
        this.fifthSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.fifthSettingCheckBox);
        this.favoriteCheckBox = (TPSettingCheckBox) findViewById(IdRes.favoriteCheckBox);
        this.backImage = (ImageView) findViewById(IdRes.backImage);
        this.displayModeText = (TextView) findViewById(IdRes.displayModeText);
        this.bottomBarGroup = (ViewGroup) findViewById(IdRes.bottomBarGroup);
        this.favoriteGuideView = findViewById(IdRes.favoriteGuideView);
        TPViewUtils.setTranslationZ(this.favoriteGuideView, TPScreenUtils.dp2px(8));
        this.overlayView = findViewById(IdRes.overlayView);
        this.favoriteGuideView2 = findViewById(IdRes.favoriteGuideView2);
        this.datePickView = findViewById(IdRes.datePickView);
        TPViewUtils.setOnClickListenerTo(this, this.overlayView, this.favoriteGuideView2, this.datePickView);
        this.layoutDualStitch = (ViewGroup) findViewById(IdRes.layoutDualStitch);
        this.playImage = (ImageView) findViewById(IdRes.playImage);
        this.actionTextView = (TextView) findViewById(IdRes.actionTextView);
        // Landscape and portrait use different view ids for the same fields. The horizontal icon
        // and the seventh checkbox exist only in portrait.
        if (isLandscape2()) {
            this.secondSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.secondSettingCheckBoxLand);
            this.calendarImageView = (ImageView) findViewById(IdRes.calendarImageViewLand);
            this.overlayView22 = findViewById(IdRes.overlayView22);
        } else {
            this.secondSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.secondSettingCheckBox);
            this.calendarImageView = (ImageView) findViewById(IdRes.calendarImageView);
            this.horizontalIcon = (ImageView) findViewById(IdRes.horizontalIcon);
            this.seventhSettingCheckBox = (TPSettingCheckBox) findViewById(IdRes.seventhSettingCheckBox);
            this.displayModeText.setShadowLayer(2.0f, getResources().getDimension(DimenRes.shadowDx), getResources().getDimension(DimenRes.shadowDy), ContextCompat.getColor(this, ColorRes.shadowColor));
        }
        updateControlsState(true);
        this.listToggleView = findViewById(IdRes.listToggleView);
        TPViewUtils.setOnClickListenerTo(this, this.listToggleView);
        this.recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The speed list scrolls horizontally in portrait and vertically in landscape.
        if (!isLandscape2()) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.controller);
        this.videoContainer = (FrameLayout) findViewById(IdRes.videoContainer);
        // A primary cell is always created. In sync player mode a second cell is created as well,
        // and CloudSyncVideoFragment hosts both; otherwise the primary cell fills videoContainer
        // directly.
        this.primaryCell = new TorbeTixView(this, true, 0, this);
        if (getViewModel().isSyncPlayerMode()) {
            this.secondaryCell = new TorbeTixView(this, true, 0, this);
            showCloudSyncFragment();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            this.primaryCell.setLayoutParams(layoutParams);
            this.videoContainer.addView(this.primaryCell);
        }
        if (isLandscape2()) {
            this.leftSelectorImage = (ImageView) findViewById(IdRes.leftSelectorImage);
            this.backImage2 = (ImageView) findViewById(IdRes.backImage2);
            this.leftSelectorImage.setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.leftSelectorIcon), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIconAlt), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIcon), ContextCompat.getDrawable(this, DrawableIds.leftSelectorIconAlt)));
            this.backImage2.setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.backIcon), ContextCompat.getDrawable(this, DrawableIds.backIconAlt), ContextCompat.getDrawable(this, DrawableIds.backIcon), ContextCompat.getDrawable(this, DrawableIds.backIconAlt)));
            TPViewUtils.setVisibility(isAutoPlayEnabled() ? View.VISIBLE : View.GONE, this.backImage2);
        } else {
            this.bottomContainer = (LinearLayout) findViewById(IdRes.bottomContainer);
            this.leftPanelLayout = (ConstraintLayout) findViewById(IdRes.leftPanelLayout);
            this.bottomPanelLayout = (ConstraintLayout) findViewById(IdRes.bottomPanelLayout);
            this.landscapeLayout = (ConstraintLayout) findViewById(IdRes.landscapeLayout);
            this.bottomLayout4 = (ConstraintLayout) findViewById(IdRes.bottomLayout4);
            this.bottomPanelView = findViewById(IdRes.bottomPanelView);
            // bottomLayout4 is hidden (GONE) for record-only devices. The next line then sets
            // its visibility again from isLandscapeOnly, and that later call decides the final
            // state.
            TPViewUtils.setVisibility(getViewModel().isRecordOnly() ? View.GONE : View.VISIBLE, this.bottomLayout4, this.bottomPanelView);
            TPViewUtils.setVisibility(isLandscapeOnly() ? View.VISIBLE : View.GONE, this.bottomLayout4);
            this.tabOneView = (CheckedTextView) findViewById(IdRes.tabOneView);
            this.tabTwoView = (CheckedTextView) findViewById(IdRes.tabTwoView);
            this.tabThreeView = (CheckedTextView) findViewById(IdRes.tabThreeView);
            this.tabFourView = (CheckedTextView) findViewById(IdRes.tabFourView);
            TPViewUtils.setOnClickListenerTo(this, this.tabOneView, this.tabTwoView, this.tabThreeView, this.tabFourView);

            // The cloud rules views are looked up only for devices that support rules; otherwise
            // cloudRulesLayout stays null, which toggleListPanel and hideControls handle.
            if (getViewModel().getDeviceInfo().isSupportCloudStorageRules()) {
                this.cloudRulesLayout = (ConstraintLayout) findViewById(IdRes.cloudRulesLayout);
                this.cloudRulesImage = (ImageView) findViewById(IdRes.cloudRulesImage);
                this.cloudRulesButton = (Button) findViewById(IdRes.cloudRulesButton);
                TPViewUtils.setOnClickListenerTo(this, this.cloudRulesImage, this.cloudRulesButton);
            }
            this.layoutMaskBelow = (ConstraintLayout) findViewById(IdRes.layoutMaskBelow);
            this.cloudStorageLayout = (RelativeLayout) findViewById(IdRes.cloudStorageLayout);
            this.maskingLayout = (CloudStorageListMaskingLayout) findViewById(IdRes.maskingLayout);
            // The masking layout reports service actions back to this activity.
            this.maskingLayout.attachServiceListener(this, this);
        }
        // The audio checkbox and the fourth checkbox are hidden for a pet-mode people album and in
        // sync player mode.
        TPViewUtils.setVisibility((this instanceof SinglePeopleAlbumPlaybackActivity && getViewModel().isPetMode()) || getViewModel().isSyncPlayerMode() ? View.GONE : View.VISIBLE, this.audioCheckBox, this.fourthSettingCheckBox);
        // These controls start disabled, and applyFeatureSpecs enables them once the player status
        // arrives.
        TPViewUtils.setEnabled(false, this.firstSettingCheckBox, this.fifthSettingCheckBox, this.secondSettingCheckBox, this.calendarImageView, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch);
        TPViewUtils.setOnClickListenerTo(this, this.secondSettingCheckBox, this.calendarImage, this.calendarImageView, this.audioCheckBox, this.fourthSettingCheckBox, this.fifthSettingCheckBox, this.horizontalIcon, this.firstSettingCheckBox, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch, this.seventhSettingCheckBox, this.leftSelectorImage, this.backImage2, this.bottomPanelLayout);
        // The panel texts exist only in portrait, where both panel layouts were found. The left
        // panel and the landscape layout share child ids, so each lookup is made inside its own
        // parent.
        if (!(this.leftPanelLayout == null || this.landscapeLayout == null)) {
            this.leftTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelLeftText);
            this.dateText = (TextView) this.landscapeLayout.findViewById(IdRes.panelLeftText);
            this.rightTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelRightText);
            this.rightTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelRightText);
            this.centerTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelCenterText);
            this.centerTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelCenterText);
            TPViewUtils.setOnClickListenerTo(this, this.leftPanelLayout.findViewById(IdRes.panelButton), this.leftTextA, this.dateText, this.landscapeLayout.findViewById(IdRes.panelButton), this.rightTextA, this.rightTextB);
        }
        initViews();
        resumeOrientationListener();
        // Stores the navigation bar state at build time; updateNavigationBar passes it to
        // solveNavigationBar.
        this.isHorizontalLayout = hasNavigationBarFlag();
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> handleWindowInsets(view, windowInsets));
        } else {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> handleSystemUiVisibilityChange(visibility));
        }

        if (TPSystemUtils.isEMUI3_1()) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, this.navigationBarObserver);
        }
        // addViews sends these to cellMaskViews in landscape and to auxMaskViews in portrait.
        // Nulls are skipped, so views missing in this orientation do no harm.
        addViews(isLandscape2(), findViewById(IdRes.insetAdjustView), this.overlayView22, this.overlayView2, this.fourthSettingCheckBox, this.audioCheckBox, findViewById(IdRes.insetAdjustView2));
        if (isLandscape2()) {
            addViews(true, this.titleBar.findViewById(IdRes.titleBarInsetView));
        }
        // Applies the stored mode again to the freshly built views and starts the auto-hide timer.
        setPanelState(this.playbackMode);
        resetHideControlsTimer();
        this.fishEyeLayout = (VideoFishEyeLayout) findViewById(IdRes.fishEyeLayout);
        if (!isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, this.fishEyeLayout);
            if (this.isCloudMode || isRightPanelShown) {
                // In cloud or right-panel mode, the left panel appears only when the screen was
                // not opened for autoplay.
                updatePortraitLayout(!getIntent().getBooleanExtra("extra_is_auto_play", false));
            }
            // The left texts follow cloud mode and the right texts follow the right panel flag.
            // Both are hidden (GONE) otherwise.
            TPViewUtils.setVisibility(this.isCloudMode ? View.VISIBLE : View.GONE, this.leftTextA, this.dateText);
            TPViewUtils.setVisibility(isRightPanelShown ? View.VISIBLE : View.GONE, this.rightTextA, this.rightTextB);
        }
        initViewHolders();
    }

    public void resumeOrientationListener() {
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.enable();
        }
    }

    // Fades each view to the given alpha; a target visibility of VISIBLE shows it at the start, GONE hides it at the end.
    public void fadeViews(float alpha, int duration, int targetVisibility, View... views) {
        for (View view : views) {
            if (view != null) {
                // Clearing old animations first keeps an earlier fade from finishing after this
                // one and changing visibility.
                view.clearAnimation();
                view.animate().alpha(alpha).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        MethodTrace.enter(18299);
                        // Only GONE is applied at the end and only VISIBLE at the start.
                        // Other visibility values leave the visibility unchanged and only fade the
                        // alpha.
                        if (targetVisibility == View.GONE) {
                            TPViewUtils.setVisibility(View.GONE, view);
                        }
                        MethodTrace.exit(18299);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}

                    @Override
                    public void onAnimationStart(Animator animator) {
                        MethodTrace.enter(18294);
                        if (targetVisibility == View.VISIBLE) {
                            TPViewUtils.setVisibility(View.VISIBLE, view);
                        }
                        MethodTrace.exit(18294);
                    }
                }).start();
            }
        }
    }

    @Override
    public void resetPanel() {
        setPanelState(0);
    }

    @Override
    public GifDecodeViewModel getPresenter() {
        return presenter;
    }

    public float swipeStartX;
    public ConstraintLayout bottomLayout2;
    public ImageView settingImage;
    public View loadingView;
    public long lastSeekTime;
    public boolean isShareEnabled;
    public boolean favoriteRemindPending = false;
    public boolean isInitialized = false;
    public boolean isLongPressEnabled;
    public int landscapeBottomOffset;

    /**
     * Registers the observers that drive the screen from the view model. Some registrations depend
     * on state at the time of the call: the favorite guide observers only when
     * favoriteRemindPending is true, and the download observer only when isShareEnabled is true.
     */
    @Override
    public void observeViewModel() {
        super.observeViewModel();
        getViewModel().getPlayingLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCloudMode) {
                MethodTrace.enter(18529);
                // Only the first non-null value while isCloudMode is false takes effect. After it
                // becomes true, later values are ignored. Turning it on moves the left panel
                // (unless record-only), sets landscapeBottomOffset to getItemHeight() + 44 (88 by
                // default), and reloads the month highlights.
                if (isCloudMode != null && !BasePlaybackListActivity.this.isCloudMode) {
                    BasePlaybackListActivity.this.isCloudMode = isCloudMode;
                    if (BasePlaybackListActivity.this.isCloudMode) {
                        updatePortraitLayout(!getViewModel().isRecordOnly());
                        landscapeBottomOffset = getItemHeight() + 44;
                        refreshItemDecoration();
                        ((CloudStorageViewModel) getViewModel()).reloadMonthHighlights(false);
                    }
                    TPViewUtils.setVisibility(BasePlaybackListActivity.this.isCloudMode ? View.VISIBLE : View.GONE, leftTextA, dateText);
                }
                MethodTrace.exit(18529);
            }
        });
        getViewModel().getCollectedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCollected) {
                MethodTrace.enter(18555);
                // Works like the playing observer, but for the right panel, and it reloads the
                // month thumbnails whenever it accepts a value.
                if (isCollected != null && !BasePlaybackListActivity.this.isRightPanelShown) {
                    BasePlaybackListActivity.this.isRightPanelShown = isCollected;
                    if (BasePlaybackListActivity.this.isRightPanelShown) {
                        updatePortraitLayout(!getViewModel().isRecordOnly());
                        landscapeBottomOffset = getItemHeight() + 44;
                    }
                    ((CloudStorageViewModel) getViewModel()).reloadMonthTimeMiniature(false);
                    TPViewUtils.setVisibility(BasePlaybackListActivity.this.isRightPanelShown ? View.VISIBLE : View.GONE, rightTextA, rightTextB);
                }
                MethodTrace.exit(18555);
            }
        });
        getViewModel().getNewRecordAvailableLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasNewRecord) {
                MethodTrace.enter(18580);
                TPViewUtils.setVisibility(hasNewRecord ? View.VISIBLE : View.GONE, centerTextA, centerTextB);
                MethodTrace.exit(18580);
            }
        });
        // Each loading state refreshes the list in its own way. 0 moves to the selected day and
        // switches to the secondary layout; 1 shows loading and reapplies the records; 2 updates
        // the empty view and reapplies the records, and also scrolls to the current event when
        // record-only; 3 shows the tertiary layout.
        getViewModel().getLoadingProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                MethodTrace.enter(17833);
                switch (progress) {
                    case 0:
                        seekPlayback(getViewModel().getCalendar().getTimeInMillis());
                        callFileListSecondary();
                        break;
                    case 1:
                        callFileListPrimary();
                        updateRecordList();
                        break;
                    case 2:
                        resetFileListSelection();
                        updateRecordList();
                        if (getViewModel().isRecordOnly()) {
                            refreshCloudEvent();
                        }
                        break;
                    case 3:
                        callFileListTertiary();
                        updateRecordList();
                        break;
                }
                // The masking layout is checked after every loading state change, without counting
                // it as a first display.
                updateSwitchState(false);
                MethodTrace.exit(17833);
            }
        });
        getViewModel().getDeviceStatusLive().observe(this, this::onStateChanged);
        getViewModel().getFirstSearchIndexLiveData().observe(this, this::onMessageReqStateChanged);
        getViewModel().getMainRenderViewData().observe(this, new Observer<TPTextureGLRenderView>() {
            @Override
            public void onChanged(TPTextureGLRenderView renderView) {
                MethodTrace.enter(17852);
                TPLog.d(logTag, "setVideoView:" + renderView);
                // Stored before the cell receives it, so getRenderView and the fish-eye helpers
                // can find it. Both cells are enabled, and onFileListChanged lets subclasses
                // configure the new view.
                primaryRenderView = renderView;
                if (getViewModel().getDeviceInfo().isSupportPrivacyCover()) {
                    primaryRenderView.setPrivacy(true);
                }
                primaryCell.setVideoView(renderView);
                setPrimaryCellEnabled(BasePlaybackListActivity.this, true);
                setSecondaryCellEnabled(BasePlaybackListActivity.this, true);
                onFileListChanged();
                MethodTrace.exit(17852);
            }
        });
        getViewModel().getSubRenderViewLive().observe(this, new Observer<TPTextureGLRenderView>() {
            @Override
            public void onChanged(TPTextureGLRenderView subRenderView) {
                MethodTrace.enter(17878);
                TPLog.d(logTag, "setVideoView:" + subRenderView);
                // A sub render view matters only in sync player mode, so in any other mode it is
                // ignored.
                if (subRenderView == null || !getViewModel().isSyncPlayerMode()) {
                    MethodTrace.exit(17878);
                    return;
                }
                secondaryRenderView = subRenderView;
                if (getViewModel().getDeviceInfo().isSupportPrivacyCover()) {
                    secondaryRenderView.setPrivacy(true);
                }
                if (secondaryCell != null) {
                    secondaryCell.setVideoView(subRenderView);
                }
                // Both cells are disabled once the sub view is attached; only a later main render
                // view turns them back on.
                setPrimaryCellEnabled(BasePlaybackListActivity.this, false);
                setSecondaryCellEnabled(BasePlaybackListActivity.this, false);
                onVideoDisplayChanged();
                MethodTrace.exit(17878);
            }
        });
        getViewModel().getPlayerStatusLiveSource().observe(this, new Observer<IPCAppBaseConstants.PlayerAllStatus>() {
            @Override
            public void onChanged(IPCAppBaseConstants.PlayerAllStatus player) {
                MethodTrace.enter(17928);
                // The primary cell always gets the status. The secondary cell gets it too unless
                // the sub player has no stream.
                primaryCell.updateStatus(false, true, player);
                if (!getViewModel().isSubPlayerNoStream()) {
                    updatePlayerStatusOverlay(player);
                }
                int recordStatus = player.recordStatus;
                // playVolume is passed to the feature methods below as their mode index.
                int modeIndex = player.playVolume;
                TPLog.d(logTag, "channelStatus:" + player.channelStatus);

                if (isShareEnabled) {
                    // With sharing on, the share button is enabled only while channelStatus is 2
                    // or 3.
                    TPViewUtils.setEnabled(player.channelStatus == 3 || player.channelStatus == 2,
                            titleBar.getSecondRightImage());
                }
                onPlayerStatusChanged(player);
                // Status 1 disables every feature, 2 and 3 enable most of them, and 0, 4 and 5
                // disable them and then check the finish reason. Long press is allowed only in
                // states 2 and 3.
                switch (player.channelStatus) {
                    case 1:
                        updateFeatureVisibility(modeIndex);
                        isLongPressEnabled = false;
                        break;
                    case 2:
                        updateFeatureState(recordStatus, modeIndex);
                        isLongPressEnabled = true;
                        break;
                    case 3:
                        updateFeatureSpecs(modeIndex);
                        isLongPressEnabled = true;
                        break;
                    case 0:
                    case 4:
                    case 5:
                        applyFeatureFlags(modeIndex);
                        isLongPressEnabled = false;
                        // Three finish reasons each lead to a different reset: moving to the end
                        // of the event, showing loading in the cells, or releasing the cells'
                        // video views.
                        switch (player.channelFinishReason) {
                            case 42:
                                refreshPlaybackTime();
                                break;
                            case 11:
                                stopVideoCells();
                                break;
                            case 5:
                                releaseCellViews();
                                break;
                        }
                        break;
                }
                // In landscape sync mode the sync fragment's time text follows the record status
                // and duration.
                if (isLandscape2() && getViewModel().isSyncPlayerMode()) {
                    updateCloudSyncVideo(recordStatus, player.recordDuration);
                }
                MethodTrace.exit(17928);
            }
        });
        getViewModel().getSubPlayerStatusLive().observe(this, new Observer<IPCAppBaseConstants.PlayerAllStatus>() {
            @Override
            public void onChanged(IPCAppBaseConstants.PlayerAllStatus player) {
                MethodTrace.enter(17946);
                updatePlayerStatusOverlay(player);
                MethodTrace.exit(17946);
            }
        });
        getViewModel().getDataReceivedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                MethodTrace.enter(17962);
                UiHelper.setSizeText(speedTextView, BasePlaybackListActivity.this,
                        getViewModel().getDataReceivedSpeed(),
                        getViewModel().getDataTrafficUsage());
                MethodTrace.exit(17962);
            }
        });
        getViewModel().getCurrentEventLiveData().observe(this, new Observer<CloudStorageEvent>() {
            @Override
            public void onChanged(CloudStorageEvent event) {
                MethodTrace.enter(17992);
                // The list selection follows every change, including null. Playback starts only
                // for a non-null event.
                applyCloudEvent(event, false);
                if (event != null) {
                    playRecord(event);
                }
                // The favorite button's tag records which play mode is active: pet, mode five or
                // default.
                int tagResId = getViewModel().isPetPlayMode() ? StringRes.labelPetPlayMode :
                        getViewModel().isPlayModeFive() ? StringRes.labelPlayModeFive : StringRes.labelDefault;
                favoriteCheckBox.setTag(getString(tagResId));
                MethodTrace.exit(17992);
            }
        });
        getViewModel().getPlaybackTimeLiveData2().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long playbackTime) {
                MethodTrace.enter(18007);
                updateSeekProgress(playbackTime);
                updateTimeText(playbackTime);
                MethodTrace.exit(18007);
            }
        });
        getViewModel().getManualSwitchLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isManualSwitch) {
                MethodTrace.enter(18037);
                // Only manual switches close the landscape list and record a statistics event with
                // the device id. The event label depends on the play mode.
                if (isManualSwitch) {
                    if (getLandscapeDialog() != null) {
                        getLandscapeDialog().dismissAllowingStateLoss();
                    }
                    HashMap<String, String> params = new HashMap<>(1);
                    params.put("devId", deviceId);
                    String tag;
                    if (getViewModel().isAcquaintanceMode())
                        tag = getString(StringRes.labelAcquaintance);
                    else if (getViewModel().isVisitorPlayMode())
                        tag = getString(StringRes.labelVisitor);
                    else
                        tag = getString(StringRes.labelNormal);

                    DataRecordUtils.INSTANCE.trackEventOnActivity(tag, BasePlaybackListActivity.this, params);
                }
                MethodTrace.exit(18037);
            }
        });
        getViewModel().getErrorLiveData().observe(this, this::showDalraNiaDialog);
        getViewModel().getCollectStateFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean collectedStateFlag) {
                MethodTrace.enter(18060);
                if (collectedStateFlag == null) {
                    MethodTrace.exit(18060);
                    return;
                }
                // The favorite icon follows the collect state, and the list re-selects the point
                // at the time of the last seek.
                if (collectedStateFlag) {
                    TPViewUtils.setImageSource(favoriteCheckBox, DrawableIds.favoriteSelected);
                } else {
                    TPViewUtils.setImageSource(favoriteCheckBox,
                            isLandscape2() ? DrawableIds.favoriteLandscapeNormal : DrawableIds.favoriteNormal);
                }
                if (getFileListFragment() != null) {
                    Point point = getViewModel().findPointByTime(lastSeekTime);
                    if (point != null) {
                        getFileListFragment().selectPoint(point);
                    }
                }
                MethodTrace.exit(18060);
            }
        });
        getViewModel().getCollectingFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean succeeded) {
                MethodTrace.enter(18104);
                if (succeeded) {
                    // The first successful favorite shows the tips dialog and clears the one-time
                    // preference; every later success shows the add-tag toast. A failure shows a
                    // toast.
                    if (SPUtils.getBoolean(BasePlaybackListActivity.this, "cloud_space_add_favorite_succeed", true)) {
                        CloudStorageFavoriteTipsDialog.newInstance().show(getSupportFragmentManager(), "add_favorite_succeed");
                        SPUtils.putBoolean(BasePlaybackListActivity.this, "cloud_space_add_favorite_succeed", false);
                    } else {
                        accessShowAddTagToast(BasePlaybackListActivity.this);
                    }
                } else {
                    showToast(getString(StringRes.favoriteFailedMessage));
                }
                MethodTrace.exit(18104);
            }
        });
        // The favorite reminder is only tracked while its guide is still pending on the user's own device
        favoriteRemindPending = SPUtils.getBoolean(this, "cloud_space_favorite_remind_guide", true)
                && !getViewModel().getDeviceInfo().isOthers()
                && getViewModel().isAutoCollectEnabled();
        // Both observers pass their value to showFavoriteRemindGuide, which clears
        // favoriteRemindPending after it fires; after that the observers no longer show anything.
        if (favoriteRemindPending) {
            getViewModel().getRecordIndexLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    MethodTrace.enter(18116);
                    showFavoriteRemindGuide(value);
                    MethodTrace.exit(18116);
                }
            });
            getViewModel().getEventCountLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer count) {
                    MethodTrace.enter(18127);
                    showFavoriteRemindGuide(count);
                    MethodTrace.exit(18127);
                }
            });
        }

        if (isShareEnabled) {
            getViewModel().getDownloadStateData().observe(this, new Observer<DownloadStatusEvent>() {
                @Override
                public void onChanged(DownloadStatusEvent event) {
                    MethodTrace.enter(18162);
                    // isCancelled is set by onCancelClick and cleared by finishRefresh, so events
                    // from a cancelled download are dropped.
                    if (BasePlaybackListActivity.this.isCancelled) {
                        MethodTrace.exit(18162);
                        return;
                    }
                    // The four failure states close the progress dialog and show their own
                    // message. Start opens a new dialog at 0. Downloading and Transferring update
                    // the dialog from the retry count. Completed closes it and shares the file.
                    // Any other state closes it.
                    switch (event) {
                        case TaskFull:
                        case NoNetwork:
                        case NoSpace:
                        case RecordDeleted:
                            BasePlaybackListActivity.this.dismissProgressDialog();

                            int msgId;
                            switch (event) {
                                case TaskFull:
                                    msgId = StringRes.downloadFailedMessage;
                                    break;
                                case NoNetwork:
                                    msgId = StringRes.networkErrorMessage;
                                    break;
                                case NoSpace:
                                    msgId = StringRes.storageNotEnoughMessage;
                                    break;
                                default:
                                    msgId = StringRes.fileNotFoundMessage;
                                    break;
                            }

                            BasePlaybackListActivity.this.showToast(getString(msgId));
                            break;
                        case Start:
                            accessSetProgressDialog(BasePlaybackListActivity.this, new ProgressDialog(getString(StringRes.downloadingMessage), BasePlaybackListActivity.this));
                            accessProgressDialog(BasePlaybackListActivity.this).updateProgressBar(0);
                            accessProgressDialog(BasePlaybackListActivity.this).show(getSupportFragmentManager());
                            break;
                        case Downloading:
                        case Transferring:
                            if (accessProgressDialog(BasePlaybackListActivity.this) != null) {
                                accessProgressDialog(BasePlaybackListActivity.this).updateProgressBar(getViewModel().getDownloadRetryCount());
                            }
                            break;
                        case Completed:
                            BasePlaybackListActivity.this.dismissProgressDialog();

                            // Shares the MP4 through the app's file provider authority using the
                            // view model's playback URL.
                            TPShareUtils.startMP4FileShareActivity(BasePlaybackListActivity.this, "com.jaltatia.ipc.fileprovider",
                                    getViewModel().getPlaybackUrl());
                            break;

                        default:
                            BasePlaybackListActivity.this.dismissProgressDialog();
                    }
                    MethodTrace.exit(18162);
                }
            });
        }
        getViewModel().getUpgradeInfoLiveData().observe(this, this::onUpgradeInfoResult);
        getViewModel().getDalraNiaTags().observe(this, this::onTagListChanged);
        getViewModel().getDalraNiaEmptyFlag().observe(this, this::onServiceRefreshEvent);
    }

    public float lastTouchX;
    public ImageView displayModeIcon;
    public boolean listVisible;
    public int displayModeIndex;
    public boolean isLoading = false;
    public boolean zoomReset;
    public long clickArrowTime;
    public boolean isUpdated;

    /**
     * Named values for playbackMode, used by setPanelState.
     */
    private static final int PLAYBACK_MODE_DEFAULT = 0;
    private static final int PLAYBACK_MODE_DATE_CALENDAR = 1;
    private static final int PLAYBACK_MODE_FISH_EYE = 2;
    private static final int PLAYBACK_MODE_HIDE_CALENDAR = 3;
    private static final int PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE = 4;

    /**
     * Animates the title's alpha from 0 to 1 when fadeIn is true, and from 1 to 0 otherwise, over
     * 300 ms.
     */
    public final void fadeTitle(boolean fadeIn) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar.findViewById(IdRes.tv_title), "alpha", fadeIn ? 0.0f : 1.0f,
                fadeIn ? 1.0f : 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Shows the favorite reminder guide once the value reaches 3 while the reminder is still
     * pending. For example, 2 does nothing and 3 shows it. The guide is shown again 2000 ms later
     * if the anchor is still VISIBLE, and the pending flag is cleared so it fires only once.
     */
    public final void showFavoriteRemindGuide(int playbackSpeedIndex) {
        if (playbackSpeedIndex >= 3 && favoriteRemindPending) {
            GuideViews.showGuide(this, "cloud_space_favorite_remind_guide", favoriteGuideView2, datePickView);
            Handler handler = this.handler;
            if (handler == null) {
                return;
            }
            // If the handler is null (after onDestroy), the method returns before the flag is
            // cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.begin(18212);
                    // The delayed task runs 2s later. It rechecks that the activity is still alive
                    // and in portrait, and shows the guide only if the anchor view is visible.
                    if (!BasePlaybackListActivity.this.isDestroyed() && !BasePlaybackListActivity.this.isLandscape2()) {
                        if (BasePlaybackListActivity.this.favoriteGuideView2.getVisibility() == View.VISIBLE) {
                            BasePlaybackListActivity<T> basePlaybackListActivity = BasePlaybackListActivity.this;
                            GuideViews.showGuide(basePlaybackListActivity, "cloud_space_favorite_remind_guide", basePlaybackListActivity.favoriteGuideView2, basePlaybackListActivity.datePickView);
                        }
                        MethodTrace.end(18212);
                        return;
                    }
                    MethodTrace.end(18212);
                }
            }, 2000L);
            this.favoriteRemindPending = false;
        }
    }

    @Override
    public void onSpeedClick(int position) {
        // A pick from the speed list goes through onPageSelected, which also closes the speed
        // panel and hides the bottom speed container.
        onPageSelected(position);
    }

    public void onPageSelected(int position) {
        changePlaybackSpeed(position, false, true);
    }

    /**
     * Moves the time label and progress bar to the end of the current event.
     */
    public void refreshPlaybackTime() {
        long eventEndTime = getViewModel().getCurrentEventEndTime();
        updateTimeText(eventEndTime);
        updateSeekProgress(eventEndTime);
    }

    /**
     * calendar.set changes only the date, so the time of day stays as it is now.
     */
    Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Does anything only in CloudStoragePlaybackActivity. A device that is in the device list gets
     * a pet detect request and, if supported, the day thumbnails. A device missing from the list
     * gets a pet highlight check and the day thumbnails.
     */
    public final void updateCloudStorageInfo(CloudStorageServiceInfo serviceInfo) {
        if (this instanceof CloudStoragePlaybackActivity) {
            if (!isCloudDeviceAbsent()) {
                ((CloudStorageViewModel) getViewModel()).requestPetDetectSupport();
                DeviceForCloudStorage storage = getViewModel().getDeviceInfo();
                if (storage.isSupportTimeMiniature()) {
                    ((CloudStorageViewModel) getViewModel()).requestTimeMiniatureDay();
                }
            } else {
                ((CloudStorageViewModel) getViewModel()).requestPetHighlightCheck();
                ((CloudStorageViewModel) getViewModel()).requestTimeMiniatureDay();
            }
        }
    }

    /** The device id the screen was started for (not Context.getDeviceId, the platform's virtual device id). */
    public String getPlaybackDeviceId() {
        return deviceId;
    }

    /**
     * Channel state 1 disables all ten features. Only the speed spec is checked; the display-mode
     * spec is checked when visibility is 0, and the fisheye-position spec follows the collected
     * state. The argument order matches applyFeatureSpecs' parameters.
     */
    public void updateFeatureVisibility(int visibility) {
        applyFeatureSpecs(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, visibility == 0),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, getViewModel().isCurrentEventCollected()),
                new FeatureSpec(false)
        );
    }

    /**
     * Null until the landscape list dialog has been shown under its tag.
     */
    public FileListLandscapeDialog getLandscapeDialog() {
        return (FileListLandscapeDialog) getSupportFragmentManager().findFragmentByTag(FileListLandscapeDialog.TAG);
    }

    @Override
    public boolean isLightStatusBar() {
        return fitsSystemWindows();
    }

    /**
     * Only in portrait and only with auto-collect on; otherwise the bottom panel is left as it is.
     */
    public void setToolbarVisible(boolean visible) {
        if (!isLandscape2() && getViewModel().isAutoCollectEnabled()) {
            TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, bottomPanelLayout);
        }
    }

    /**
     * In landscape the dialog handles list scrolling. In portrait the date bar and rules fade out,
     * and the header slides up. listVisible records whether the rules layout was showing, so that
     * hideControls can bring it back.
     */
    public void toggleListPanel() {
        if (isLandscape2() && getLandscapeDialog() != null) {
            getLandscapeDialog().onListScrolling();
        } else {
            if (cloudRulesLayout != null) {
                listVisible = cloudRulesLayout.getVisibility() == View.VISIBLE;
            } else {
                listVisible = false;
            }
            fadeViews(
                    0.0f,
                    300,
                    View.GONE,
                    findViewById(IdRes.cloud_dateAnchor_bg),
                    findViewById(IdRes.cl_date),
                    cloudRulesLayout
            );

            animateTopPanel(true);
        }

    }

    public int getContentLayoutId() {
        return DrawableIds.playback_list;
    }

    /**
     * Loads the record days for the selected year and month, then opens the picker.
     */
    public void refreshDisplayState() {
        getViewModel().inquireCalender(getViewModel().getCalendar().get(Calendar.YEAR), getViewModel().getCalendar().get(Calendar.MONTH));
        toggleDatePicker(true);
    }

    /**
     * Tells the media scanner about each saved path and reports the result unless the device
     * supports a privacy cover. The toast is then shown on the UI thread. Code 0 loads the saved
     * covers, codes 1 to 4 pick a specific success message, and anything else uses the general
     * one. A failure has its own message for code 1.
     */
    @Override
    public void onSelectionChanged(int code, boolean success, String deviceId, String[] paths, long[] timestamps) {
        for (String path : paths) {
            TPBitmapUtils.notifySystemMediaScan(BaseApplication.Companion.getContext(), path);
        }
        if (!getViewModel().getDeviceInfo().isSupportPrivacyCover()) {
            getViewModel().getStatisticsService().reportSaveResult(deviceId, success ? 1 : 0);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(18240);
                if (success) {
                    ((FileListBaseViewModel) BasePlaybackListActivity.accessViewModel(BasePlaybackListActivity.this)).setSaveProgress(0);
                    switch (code) {
                        case 0:
                            loadCoverImages(true, paths, timestamps);
                            break;
                        case 1:
                            showToast(getString(StringRes.save_success_album));
                            break;
                        case 2:
                            showToast(getString(StringRes.save_success_video));
                            break;
                        case 3:
                            showToast(getString(StringRes.save_success_clip));
                            break;
                        case 4:
                            showToast(getString(StringRes.save_success_gif));
                            break;
                        default:
                            showToast(getString(StringRes.save_success));
                            break;
                    }
                } else {
                    switch (code) {
                        case 0:
                            loadCoverImages(false, paths, timestamps);
                            break;
                        case 1:
                            showToast(getString(StringRes.save_failed_album));
                            break;
                        default:
                            showToast(getString(StringRes.save_failed));
                            break;
                    }
                }
                MethodTrace.end(18240);
            }
        });
    }

    public int getTitleResId() {
        return StringRes.playback_title;
    }

    /**
     * Slides the fish-eye layout in from the side in landscape and from the bottom in portrait,
     * then selects a tab.
     */
    public void showFishEyeLayout() {
        if (isLandscape2()) {
            TPViewUtils.startAnimation(TPAnimationUtils.getViewInAnimation(this, false), fishEyeLayout);
        } else {
            TPViewUtils.startAnimation(TPAnimationUtils.getInFromBottomAnimation(this), fishEyeLayout);
        }
        updateControlVisibility();
    }

    /**
     * Returns 0 while no main render view has been delivered.
     */
    public int getPrimaryDisplayMode() {
        TPTextureGLRenderView renderView = primaryRenderView;
        return renderView == null ? 0 : renderView.getDisplayMode();
    }

    /**
     * Doorbells hide the three mount icons. When no tab has been chosen, a doorbell picks tab 1
     * and hides the VR icon, and any other device maps its stored install style to a tab. A chosen
     * tab is shown again.
     */
    public void updateControlVisibility() {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        boolean isDoorbellDevice = device.isDoorbellDevice();
        TPViewUtils.setVisibility(View.VISIBLE, fishEyeLayout);
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_wall));
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_center));
        TPViewUtils.setVisibility(isDoorbellDevice ? View.GONE : View.VISIBLE, findViewById(IdRes.iv_fish_ground));

        // -1 means no install mode has been chosen yet
        if (getViewModel().getPendingIndex() == -1) {
            if (isDoorbellDevice) {
                setActiveTab(1);
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.iv_fish_vr));
            } else {
                int installStyle = TPDeviceInfoStorageContext.INSTANCE.getInstallStyle(this, device.getDeviceID(), channelId, getViewModel().getAccountService().getCloudUserId());
                setActiveTab(getViewModel().mapPlayMode(installStyle));
            }
        } else {
            setActiveTab((int) getViewModel().getPendingIndex());
        }

    }

    public int getDisplayIcon(int mode, boolean selected) {
        return DisplayModes.getModeIconRes(mode, selected);
    }

    /**
     * Modes 0, 3 and 5 set the file list mode and the filter bar; any other mode only rebuilds the
     * fragment. The new fragment's transaction is executed right away, so updateCloudStorageState
     * can find it.
     */
    public final void switchFragment(int mode) {
        if (mode == 0) {
            getViewModel().setFileListMode(0);
            bottomLayout3.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            getViewModel().setFileListMode(3);
            TPViewUtils.setVisibility(getViewModel().isFilterBarVisible() ? View.VISIBLE : View.GONE, bottomLayout3);
        } else if (mode == 5) {
            getViewModel().setFileListMode(5);
            TPViewUtils.setVisibility(getViewModel().isFilterBarVisible() ? View.VISIBLE : View.GONE, bottomLayout3);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.file_list_container, FileListFragment.newInstance(false, 0, getViewModel().getFileListStyle(), getViewModel().getCalendar().getTimeInMillis()), FileListFragment.tag).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        updateCloudStorageState();
    }

    public String getDisplayModeText(int mode) {
        return DisplayModes.getModeName(this, mode);
    }

    /**
     * The three callFileList methods each pick the landscape dialog or the portrait fragment. When
     * neither exists, they do nothing.
     */
    public void callFileListPrimary() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().resetFileListState();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showLoading();
        }
    }

    /**
     * Null in landscape, or before switchFragment has added the list.
     */
    public FileListFragment getFileListFragment() {
        return (FileListFragment) getSupportFragmentManager().findFragmentByTag(FileListFragment.tag);
    }

    public void callFileListSecondary() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().clearFileListSelection();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showSecondaryLayout();
        }
    }

    @Override
    public void onRetry() {
        refreshPlaybackList();
    }

    public ViewProducer getViewProducer() {
        return null;
    }

    public void callFileListTertiary() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().refreshFileListItems();
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().showTertiaryLayout();
        }
    }

    /**
     * The default portrait bottom offset in dp; saveViewState stores it.
     */
    public int getDefaultMode() {
        return 0;
    }

    /**
     * The acquaintance play mode stays on its current list.
     */
    public void switchToFragmentThree() {
        if (getViewModel().isAcquaintanceMode()) {
            return;
        }
        switchFragment(3);
    }

    @Override
    public boolean isVideoPlaying() {
        return getViewModel().getPlaying();
    }

    public int getDisplayModeIndex() {
        return displayModeIndex;
    }

    /**
     * In sync mode it needs at least two paths and two timestamps, and looks only at the first
     * two. The timestamp for the main render goes on the left. If either side is empty, the cover
     * is not changed, but the dual layout is still shown. Otherwise a single cover is loaded into
     * exitImage.
     */
    public void loadCoverImages(boolean success, String[] coverPaths, long[] timestamps) {
        DeviceForCloudStorage storage = getViewModel().getDeviceInfo();
        if (getViewModel().isSyncPlayerMode()) {
            if (timestamps.length > 1 && coverPaths.length > 1) {
                String leftImagePath = "";
                String rightImagePath = "";
                for (int i = 0; i <= 1; i++) {
                    if (getViewModel().isMainRenderHandle(timestamps[i])) {
                        leftImagePath = coverPaths[i];
                    } else {
                        rightImagePath = coverPaths[i];
                    }
                }
                if (leftImagePath.isEmpty() || rightImagePath.isEmpty()) {
                    return;
                }
                if (leftImagePath.startsWith("file://")) {
                    leftImagePath = TPImageLoaderUtil.Scheme.FILE.crop(leftImagePath);
                }
                if (rightImagePath.startsWith("file://")) {
                    rightImagePath = TPImageLoaderUtil.Scheme.FILE.crop(rightImagePath);
                }
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(dualImageLayout);
                // The two covers split the layout at 50 percent, and the bottom cover is 16:9.
                constraintSet.setGuidelinePercent(IdRes.guideline_cover, 0.5f);
                constraintSet.setDimensionRatio(IdRes.iv_cover_bottom, "16:9");
                constraintSet.applyTo(dualImageLayout);
                ImageView smallImage = findViewById(IdRes.iv_cover_top);
                ImageView largeImage = findViewById(IdRes.iv_cover_bottom);
                if (getViewModel().getDeviceInfo().isDoorbellDualDevice()) {
                    // 6 dp split into two halves: at density 3 that is 18 px, so each image gets 9
                    // px of margin next to the other.
                    int halfMargin = TPScreenUtils.dp2px(6, this) / 2;
                    if (smallImage.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) smallImage.getLayoutParams();
                        params.bottomMargin = halfMargin;
                    }
                    if (largeImage.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) largeImage.getLayoutParams();
                        params.topMargin = halfMargin;
                    }
                }
                if (success) {
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, leftImagePath, smallImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, rightImagePath, largeImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(this, leftImagePath, (ImageView) findViewById(IdRes.iv_cover_top), null);
                    TPImageLoaderUtil.getInstance().loadImg(this, rightImagePath, (ImageView) findViewById(IdRes.iv_cover_bottom), null);
                }
            }
            TPViewUtils.setVisibility(View.VISIBLE, dualImageLayout);
        } else {
            // Devices with a special display ratio or corridor support are letterboxed with
            // FIT_CENTER; all others are stretched with FIT_XY.
            if (storage.isSpecialPlayerDisplayRatio() || storage.isSupportCorridor()) {
                exitImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                exitImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            exitImage.setVisibility(View.VISIBLE);
            if (coverPaths.length > 0) {
                String leftImagePath = coverPaths[0];
                if (success) {
                    TPImageLoaderUtil.getInstance().loadDefinedImg(this, leftImagePath, exitImage,
                            getViewModel().getAlbumImageSource(), new TPImageLoaderOptions().setNoAnimation(true));
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(this, leftImagePath, exitImage, new TPImageLoaderOptions().setNoAnimation(true));
                }
            }
        }
        // After a save, the locator badge is anchored to whichever cover is showing; after a
        // failure it is hidden. scheduleHideLocator then hides it after 2000 ms.
        View locatorView = findViewById(IdRes.iv_channel_locator);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) locatorView.getLayoutParams();
        if (success) {
            params.bottomToBottom = getViewModel().isSyncPlayerMode() ? IdRes.cl_dual_cover : IdRes.iv_single_cover;
            params.leftToLeft = getViewModel().isSyncPlayerMode() ? IdRes.cl_dual_cover : IdRes.iv_single_cover;
            TPViewUtils.setVisibility(View.VISIBLE, locatorView);
        } else {
            TPViewUtils.setVisibility(View.GONE, locatorView);
        }
        scheduleHideLocator();
    }

    /**
     * The default item height in dp; landscapeBottomOffset starts from it.
     */
    public int getItemHeight() {
        return 44;
    }

    public void switchToFragmentZero() {
        if (getViewModel().isDefaultPlayMode()) {
            return;
        }
        switchFragment(0);
    }

    public long getSelectedTime() {
        return lastSeekTime;
    }

    /**
     * Shows or hides the bottom tip panel and then recalculates the list spacing, since
     * refreshItemDecoration adds 44 dp for it. The text and the accept handler are set only when
     * visible, and cancel always hides the panel again.
     */
    public void showTipPanel(boolean visible, String message, View.OnClickListener onAcceptClick) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, bottomLayout);
        refreshItemDecoration();

        if (visible) {
            TextView messageView = findViewById(IdRes.tip_message);
            View acceptButton = findViewById(IdRes.tip_accept);
            View cancelButton = findViewById(IdRes.tip_cancel);

            TPViewUtils.setText(messageView, message);
            TPViewUtils.setOnClickListenerTo(onAcceptClick, acceptButton);
            TPViewUtils.setOnClickListenerTo(v -> onHideBottomTipClick(v), cancelButton);
        }
    }

    /**
     * Playing state. Most features are enabled, and those that change content are blocked for
     * devices deposited from others. The display-mode spec is enabled only when no speed adapter
     * exists or normal speed is selected with no end hint. zoomReset follows visibility == 0.
     */
    public void updateFeatureState(int mode, int visibility) {
        boolean isDepositedFromOthers = isDepositedFromOthers();
        applyFeatureSpecs(
                new FeatureSpec(true, true),
                new FeatureSpec(!isDepositedFromOthers),
                new FeatureSpec(!isDepositedFromOthers, mode == 1),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(
                        controller == null || controller.isNormalSelected()
                                && !getViewModel().isShowEndHint(),
                        visibility == 0
                ),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(
                        true,
                        getViewModel().isCurrentEventCollected()
                ),
                new FeatureSpec(true)
        );


        this.zoomReset = (visibility == 0);
    }

    /**
     * The current event's duration in ms. For example, start 1000 and end 61000 give 60000. A
     * negative end is returned unchanged.
     */
    public long getPlaybackOffset() {
        long startTime = getViewModel().getCurrentEventStartTime();
        long endTime = getViewModel().getCurrentEventEndTime();
        return (endTime >= 0L) ? (endTime - startTime) : endTime;
    }

    /**
     * Stopped state, like the playing state except that event filtering and the display mode are
     * disabled.
     */
    public void updateFeatureSpecs(int fishSubtype) {
        applyFeatureSpecs(
                new FeatureSpec(true),
                new FeatureSpec(!isDepositedFromOthers()),
                new FeatureSpec(false),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(false, fishSubtype == 0),
                new FeatureSpec(true),
                new FeatureSpec(true),
                new FeatureSpec(true, getViewModel().isCurrentEventCollected()),
                new FeatureSpec(true)
        );
    }

    /**
     * Install mode 0 maps to the top-mounted fragment and modes 1 and 2 map to the wall-mounted
     * one. Any other value returns null, which setActiveTab treats as invalid.
     */
    public String getFishFragmentTag(int installMode) {
        if (installMode == 0) {
            return FishTopMountedFragment.TAG;
        }
        if (installMode == 1 || installMode == 2) {
            return FishWallMountedFragment.TAG;
        }
        return null;
    }

    public int getEmptyTextResId() {
        return StringRes.file_list_empty;
    }

    public void switchToFragmentFive() {
        if (getViewModel().isVisitorPlayMode()) {
            return;
        }
        switchFragment(5);
    }

    public TPTextureGLRenderView getRenderViewForCell(TorbeTixView player) {
        if (player == primaryCell) {
            return primaryRenderView;
        }
        if (player == secondaryCell) {
            return secondaryRenderView;
        }
        return null;
    }

    /**
     * Opens the device's detection settings with the given type in the bundle. The other numbers
     * are passed through unchanged.
     */
    public final void openDetectionSetting(int detectionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        getViewModel().getDeviceSettingService().startActivityLongBundle(this, getViewModel().getDeviceInfo().getDeviceID(), 0, 15, channelId, bundle);
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Moves the panel from its current mode to the requested state, calling the show or hide
     * helpers each change needs. The final line always leaves playbackMode equal to state.
     * Assignments inside the cases only affect the helpers called before that line, such as
     * refreshViewVisibility, which reads the mode.
     */
    public void setPanelState(int state) {
        switch (state) {
            case 0:
                if (playbackMode == PLAYBACK_MODE_DATE_CALENDAR) {
                    playbackMode = PLAYBACK_MODE_DEFAULT;
                    toggleActionView();
                    refreshViewVisibility();
                } else if (playbackMode == PLAYBACK_MODE_FISH_EYE) {
                    // The mode is reset to default in landscape only once the loading view is
                    // gone.
                    if (isLandscape2() && loadingView.getVisibility() == View.GONE) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        refreshViewVisibility();
                    }
                    hideFishEyeLayout();
                } else if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR) {
                    if (!isLandscape2()) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        animateTopPanel(false);
                    }
                } else if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE) {
                    if (!isLandscape2()) {
                        playbackMode = PLAYBACK_MODE_DEFAULT;
                        toggleActionView();
                        refreshViewVisibility();
                        animateTopPanel(false);
                    }
                }

                break;
            case 1:
                playbackMode = PLAYBACK_MODE_DEFAULT;
                toggleActionView();
                refreshViewVisibility();
                break;
            case 2:
                // In landscape a fish-eye panel opened during loading resets the mode before the
                // layout is shown.
                if (isLandscape2() && loadingView.getVisibility() != View.GONE) {
                    playbackMode = PLAYBACK_MODE_DEFAULT;
                    refreshViewVisibility();
                }
                showFishEyeLayout();
                break;
            case 3:
                // Going from mode 4 to mode 3 first toggles the action view and refreshes the
                // masks.
                if (playbackMode == PLAYBACK_MODE_HIDE_CALENDAR_FISH_EYE) {
                    playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                    toggleActionView();
                    refreshViewVisibility();
                }
                if (!isLandscape2()) {
                    playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                    animateTopPanel(true);
                }

                break;
            case 4:
                playbackMode = PLAYBACK_MODE_HIDE_CALENDAR;
                toggleActionView();
                refreshViewVisibility();
                if (!isLandscape2()) {
                    animateTopPanel(true);
                }
                break;
        }
        playbackMode = state;
    }

    @Override
    public void onDisplayModeSelected(int displayMode) {
        TPTextureGLRenderView renderView = primaryRenderView;
        if (renderView != null) {
            renderView.setDisplayMode(displayMode);
        }
        int installMode = (int) getViewModel().getPendingIndex();
        if (installMode == 0) {
            FishFragment fragment = (FishTopMountedFragment) getSupportFragmentManager().findFragmentByTag(FishTopMountedFragment.TAG);
            if (fragment != null) {
                fragment.setFishMode(DisplayModes.getModeSubtype(displayMode));
            }
        } else if (installMode == 1 || installMode == 2) {
            FishFragment fragment = (FishWallMountedFragment) getSupportFragmentManager()
                    .findFragmentByTag(FishWallMountedFragment.TAG);
            if (fragment != null) {
                fragment.setFishMode(DisplayModes.getModeSubtype(displayMode));
            }
        }
        displayModeText.setText(getDisplayModeText(displayMode));
        TPViewUtils.setImageSource(displayModeIcon, getDisplayIcon(displayMode, true));
        getViewModel().setDisplayMode(displayMode);
    }

    public CloudStorageListMaskingLayout cloudStorageListMaskingLayout;
    public int portraitBottomOffset;
    public boolean isFirstPlay = true;
    public boolean isDownloadMode;
    public boolean isTouchForwarding;
    public List<View> auxMaskViews = new ArrayList<>();
    public List<View> bottomViews = new ArrayList<>();
    public long lastTouchTime;

    /**
     * Portrait passes false and fills auxMaskViews; landscape passes true and fills cellMaskViews.
     * Null items are skipped, so optional views can be passed in directly.
     */
    public void addViews(boolean isSecondaryView, View... items) {
        List<View> targetList = isSecondaryView ? cellMaskViews : auxMaskViews;
        for (View item : items)
            if (item != null)
                targetList.add(item);
    }

    public void hideFishEyeLayout() {
        if (isLandscape2())
            TPViewUtils.startAnimation(TPAnimationUtils.getViewOutAnimation(this, true), new View[] {fishEyeLayout});
        else
            TPViewUtils.startAnimation(TPAnimationUtils.getOutFromBottomAnimation(this), new View[] {fishEyeLayout});

        TPViewUtils.setVisibility(View.GONE, new View[] {fishEyeLayout});
        // Tab -1 clears the tab highlight and removes the fish fragments.
        setActiveTab(-1);
    }

    /**
     * True only in portrait with cloud sync on; this also decides whether the masking layout
     * exists as the view below the mask.
     */
    public final boolean isPlaybackEnabled2() {
        return !isLandscape2() && getViewModel().isCloudSyncEnabled();
    }

    /**
     * Closes an open recents panel before another view is shown. Mode 4 is closed and then
     * reopened as state 1.
     */
    public final void restoreViewState() {
        switch (playbackMode) {
            case 3:
                setPanelState(0);
                break;
            case 4:
                setPanelState(0);
                setPanelState(1);
                break;
        }
    }

    @Override
    public void buySdcard() {
    }

    /**
     * Top-mounted gets the main display modes and wall-mounted gets the sub modes, each starting
     * from the current display mode. Other modes return null.
     */
    public Fragment createFishFragment(int mode) {
        Fragment fragment = null;
        int currentMode = getPrimaryDisplayMode();
        switch (mode) {
            case 0:
                fragment = FishTopMountedFragment.newInstance(currentMode, getViewModel().getDisplayModesMain());
                break;
            case 1:
            case 2:
                fragment = FishWallMountedFragment.newInstance(currentMode, getViewModel().getDisplayModesSub());
                break;
        }
        return fragment;
    }

    /**
     * Sends the time to the landscape dialog or to the portrait fragment, whichever is showing.
     */
    public void seekPlayback(long timestamp) {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null)
                getLandscapeDialog().setSelectedTimestamp(timestamp);
        } else {
            if (getFileListFragment() != null)
                getFileListFragment().onDataChanged(timestamp);
        }
    }

    public void onDateChecked(CheckedTextView dateView) {
    }

    /**
     * Toggles the cell mask views by the state of the first one: if it is VISIBLE they all become
     * GONE, and the other way round. This happens only when the list is not empty and the screen
     * is in portrait or mode 0 or 3. The hide timer is restarted either way.
     */
    public void refreshViewVisibility() {
        View[] items = toViewArray(cellMaskViews);
        boolean shouldShow = items.length > 0 && (playbackMode == 0 || playbackMode == 3 || !isLandscape2());
        if (shouldShow)
            TPViewUtils.setVisibility(isFirstViewVisible() ? View.GONE : View.VISIBLE, items);
        resetHideControlsTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the section axis bar is showing, touches outside it close the bar and go no
        // further.
        if (sectionAxisBar != null) {
            if (sectionAxisBar.getVisibility() == View.VISIBLE) {
                int[] location = new int[]{0, 0};
                sectionAxisBar.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + sectionAxisBar.getWidth();
                int bottom = top + sectionAxisBar.getHeight();
                // A touch outside the open section bar closes it and is consumed
                if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
                    sectionAxisBar.checkCloseSectionBar();
                    return true;
                }
                // Set by updateAmplifyBar when the bar opens without a progress value. Touches
                // inside are then moved into the bar's coordinates and forwarded until ACTION_UP.
                if (isTouchForwarding) {
                    event.offsetLocation(-left, -top);
                    sectionAxisBar.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        isTouchForwarding = false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hidden when the timeline is not shown. Otherwise it is hidden for others' devices, after the
     * user has closed it (dialogShown), or when the device is missing from the list. Cloud expiry
     * has priority, then AI analysis expiry, then service state 3, which shows a default text and
     * observes the view model's tip message.
     */
    public void updateExpiredBanner() {
        if (!isTimelineShown()) {
            TPViewUtils.setVisibility(View.GONE, new View[]{bannerLayout});
            return;
        }

        AiAnalysisServiceInfo aiInfo = null;
        CloudStorageServiceInfo service = ((T) getViewModel()).getCloudService().getCloudStorageServiceInfo(deviceId, channelId);
        if (((T) getViewModel()).getDeviceInfo().isSupportAIAnalysisInAccount()) {
            aiInfo = ((T) getViewModel()).getCloudService().getAiAnalysisInfo(deviceId, channelId);
        }

        TextView expiredText = (TextView) findViewById(IdRes.serviceTipText);
        TextView actionView = (TextView) findViewById(IdRes.serviceTipButton);

        boolean shouldShow;
        if (((T) getViewModel()).getDeviceInfo().isOthers() || dialogShown || isCloudDeviceAbsent()) {
            shouldShow = false;
        } else {
            TPViewUtils.setBackground(actionView,
                    TPViewUtils.getRectangularSelector(
                            TPViewUtils.getRectangularShape(
                                    TPScreenUtils.dp2px(14, this),
                                    ContextCompat.getColor(this, ColorRes.tipButtonBackground)
                            ),
                            null, null, null));
            shouldShow = true;
            if (service != null) {
                // For example, state 1, origin not 2, 5 days left and no subscription shows the
                // cloud days-left text with 5.
                if ((service.getState() == 1 || service.getState() == 2) && service.getOrigin() != 2 && service.getRemainDay() <= 7 && !service.isSubscriptionProduct()) {
                    TPViewUtils.setText(expiredText, String.format(getString(StringRes.cloudStorageRemainDaysFormat), service.getRemainDay()));
                } else if (aiInfo != null && aiInfo.isNeedExpiredWarning() && !aiInfo.getOrigin().equals(PaymentPlan.FREE.getValue())) {
                    TPViewUtils.setText(expiredText, String.format(getString(StringRes.aiAnalysisRemainDaysFormat), aiInfo.getRemainDay()));
                    // Marks that the AI warning is showing, so the cloud service button opens the
                    // plan page instead of the detail page.
                    isDownloadMode = true;
                } else if (service.getState() == 3) {
                    ((T) getViewModel()).checkCloudStorageState();
                    ((T) getViewModel()).getToastMessage().observe(this, new Observer() {
                        public void onTipTextChanged(String msg) {
                            MethodTrace.enter(18408);
                            TPViewUtils.setText(expiredText, msg);
                            BasePlaybackListActivity.accessSetServiceTipShown(BasePlaybackListActivity.this, true);
                            MethodTrace.exit(18408);
                        }

                        @Override
                        public void onChanged(Object obj) {
                            MethodTrace.enter(18409);
                            onTipTextChanged((String) obj);
                            MethodTrace.exit(18409);
                        }
                    });
                    TPViewUtils.setText(expiredText, getString(StringRes.serviceTipDefault));
                } else {
                    shouldShow = false;
                }
            }
            TPViewUtils.setOnClickListenerTo(this, actionView, findViewById(IdRes.serviceTipClose));
        }

        TPViewUtils.setVisibility(shouldShow ? View.VISIBLE : View.GONE, new View[]{bannerLayout});
        // The banner and contentLayout take the same space, so showing the banner hides
        // contentLayout.
        if (shouldShow) TPViewUtils.setVisibility(View.GONE, new View[]{contentLayout});

        updateCloudStorageInfo(service);
    }

    /**
     * Clears both mask lists; initViews and the playRecord/onConfigurationChanged calls fill them
     * again.
     */
    public void refreshPlayback() {
        clearAuxMaskViews();
        clearCellMaskViews();
    }

    /**
     * Portrait only. It shows or hides the aux masks against isPanelVisible, the state of the
     * first mask, tells fish-eye cells about the relay state, and swaps the title bar background
     * to match.
     */
    public void updateOverlayVisibility() {
        if (isLandscape2()) {
            return;
        }
        View[] views = toViewArray(auxMaskViews);
        TorbeTixView cell = primaryCell;
        IPCAppBaseConstants.PlayerAllStatus status = (IPCAppBaseConstants.PlayerAllStatus) getViewModel().getPlayerStatusLiveSource().getValue();
        if (views.length > 0) {
            if (isPanelVisible()) {
                TPViewUtils.setVisibility(View.GONE, views);
                if (cell != null && status != null && getViewModel().getDeviceInfo().isSupportFishEye())
                    cell.setRelayStatus(false, status);
                titleBar.setBackgroundColor(ContextCompat.getColor(this, ColorRes.titleBarPanelBackground));
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, views);
                if (getViewModel().isSyncPlayerMode())
                    TPViewUtils.setVisibility(View.GONE, fourthSettingCheckBox, audioCheckBox);
                if (cell != null && status != null && getViewModel().getDeviceInfo().isSupportFishEye()) cell.setRelayStatus(true, status);
                for (View view : bottomViews) {
                    TPViewUtils.setVisibility(View.GONE, view);
                }
                titleBar.setBackground(ContextCompat.getDrawable(this, DrawableIds.titleBarBackground));
            }
        }
    }

    /**
     * Posted to the decor view so the pending event is applied after the current layout pass.
     */
    public final void postApplyPendingEvent() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18318);
                BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                activity.applyCloudEvent((CloudStorageEvent) ((FileListBaseViewModel) BasePlaybackListActivity.accessEventViewModel(activity)).getPendingEvent().getValue(), false);
                MethodTrace.exit(18318);
            }
        });
    }

    /**
     * Makes the video square (1:1) in portrait for fish-eye devices after the device storage has
     * been initialized.
     */
    public void setupFishEyeConstraints() {
        getViewModel().initDeviceStorage();
        if (!isLandscape2()) {
            DeviceForCloudStorage deviceForCloudStorage = getViewModel().getDeviceInfo();
            if (!isLandscape2()) {
                boolean isFishSupported = deviceForCloudStorage.isSupportFishEye();
                if (isFishSupported) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
                    constraintSet.setDimensionRatio(IdRes.videoLayout, "1:1");
                    constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
                }
            }
        }
    }

    public void onFilterChecked(CheckedTextView filterView) {
    }

    public void onFilterUnchecked(CheckedTextView filterView) {
    }

    /** Whether the screen shows the fish-eye menu in its filter bar; screens with one override it. */
    public boolean isFishEyeMenuShown() {
        return false;
    }

    /**
     * Flips the list toggle view between VISIBLE and GONE.
     */
    public void toggleActionView() {
        TPViewUtils.setVisibility(listToggleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, listToggleView);
    }

    /**
     * Tapping the active tab does nothing. Otherwise the mapped install style is saved for this
     * device, channel and user, and then display mode 7 (tab 0) or 8 (tabs 1 and 2) is applied.
     */
    public void changeStorageMode(int selectedIndex) {
        if (getViewModel().getPendingIndex() == selectedIndex) {
            return;
        }
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        TPDeviceInfoStorageContext.INSTANCE.saveInstallStyle(this, device.getDeviceID(),
                channelId, getViewModel().getAccountService().getCloudUserId(),
                getViewModel().mapPlaybackType(selectedIndex));
        switch (selectedIndex) {
            case 0:
                onDisplayModeSelected(7);
                setActiveTab(0);
                break;
            case 1:
                onDisplayModeSelected(8);
                setActiveTab(1);
                break;
            case 2:
                onDisplayModeSelected(8);
                setActiveTab(2);
                break;
        }
    }

    /**
     * Portrait sync or spyhole doorbell only. The ratio is the screen height minus 354 dp, divided
     * by the width. For example, 1080x2340 at density 3 gives (2340 - 1062) / 1080 = 1.18, so
     * "1:1.18". A short size array falls back to 0.5625.
     */
    public final void applyDoorbellAspectRatio() {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        boolean isDualMode = !isLandscape2() && (getViewModel().isSyncPlayerMode() || device.isSpyholeDoorbell());
        if (isDualMode) {
            int[] size = TPScreenUtils.getScreenSize(this);
            float aspectRatio = size.length > 1 ? (size[1] - TPScreenUtils.dp2px(354, this)) / (float) size[0] : 0.5625f;
            String ratioStr = "1:" + String.format(Locale.getDefault(), "%.2f", aspectRatio);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
            set.setDimensionRatio(IdRes.videoLayout, ratioStr);
            set.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
        }
    }

    public void onDoorbellEventSelected(DoorbellLogEventType eventType) {
    }

    public void setEmptyViewVisible(boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(IdRes.emptyLayout));
    }

    @Override
    public String getCustomProgressText(int progress) {
        return null;
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }

    /**
     * These navigation callbacks do nothing here; subclasses that offer those pages can override
     * them.
     */
    @Override
    public void goSdcardStatus() {
    }

    @Override
    public void gotoBuyFlow() {
    }

    @Override
    public void gotoDoorbellHostOfflineHelp() {
    }

    @Override
    public void gotoEnableCloudStorage() {
    }

    @Override
    public void gotoFlowCardRecharge(String iccid) {
    }

    @Override
    public void gotoLensMaskSchedule() {
    }

    @Override
    public void gotoOfflineHelp() {
    }

    @Override
    public void gotoSetPassword() {
    }

    /**
     * Resets the video to 16:9 inside the player layout.
     */
    public final void applyAspectRatio16x9() {
        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) findViewById(IdRes.playerLayout));
        set.setDimensionRatio(IdRes.videoLayout, "16:9");
        set.applyTo((ConstraintLayout) findViewById(IdRes.playerLayout));
    }

    public void onSortChecked(CheckedTextView sortView) {
    }

    /**
     * Controls are enabled only when the day has record groups. The date label shows "today" when
     * the selected day and the current day begin at the same millisecond, and a formatted date
     * otherwise.
     */
    public void refreshDateText() {
        updateControlsState(!getViewModel().getRecordGroupList().isEmpty());
        Calendar cal1 = TPTimeUtils.ignoreTimeInADay(getViewModel().getCalendar().getTimeInMillis());
        Calendar cal2 = TPTimeUtils.getCalendarInGMTByTimeZone();
        if (cal1.getTimeInMillis() ==
                TPTimeUtils.ignoreTimeInADay(cal2.getTimeInMillis()).getTimeInMillis()) {
            TPViewUtils.setText((TextView) findViewById(IdRes.currentDateText), getString(StringRes.today));
        } else {
            TPViewUtils.setText((TextView) findViewById(IdRes.currentDateText),
                    TPTimeUtils.getFormatDateString(getViewModel().getCalendar().getTimeInMillis()));
        }
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.dateLayout));
    }

    @Override
    public FileListBaseViewModel getViewModel2() {
        return getViewModel();
    }

    /**
     * The secondary cell is released only in sync mode.
     */
    public void releaseCellViews() {
        if (primaryCell != null) primaryCell.releaseVideoView();
        if (getViewModel().isSyncPlayerMode() && secondaryCell != null)
            secondaryCell.releaseVideoView();
    }

    /**
     * Stores the default offsets, 44 and 0 unless subclasses override them; refreshItemDecoration
     * chooses between them.
     */
    public final void saveViewState() {
        landscapeBottomOffset = getItemHeight();
        portraitBottomOffset = getDefaultMode();
    }

    public void onTimeChecked(CheckedTextView timeView) {
    }

    public void onPlaybackIdle() {
    }

    public boolean isAllowDateSet(int year, int monthOfYear, int dayOfMonth) {
        return true;
    }

    /**
     * true moves to the previous day and false to the next. Controls stay disabled until
     * updateRecordList sees the new day's groups.
     */
    public void switchRecordPlayback(boolean hasValidRecord) {
        if (hasValidRecord)
            getViewModel().previousDay();
        else
            getViewModel().nextDay();
        refreshDateText();
        updateControlsState(false);
        resetPlaybackState();
        refreshTimeline();
    }

    /**
     * Portrait starts in list mode: the title is in list style, the player is hidden, any
     * landscape dialog is closed, and the list fragment for the current play mode is built before
     * the banner and date label are refreshed. Landscape only sets the control state and the entry
     * click.
     */
    public final void initViews() {
        updateTitleBar(false);
        updateTipsLayout();
        if (!isLandscape2()) {
            findViewById(IdRes.touchLayout).setOnTouchListener(this);
            updatePortraitLayout(false);
            findViewById(IdRes.videoLayout).setVisibility(View.GONE);
            updateLayoutAnchor(false);
            dismissFileListDialog();
            Integer mode = (Integer) getViewModel().getPlayModeLiveData().getValue();
            if (mode != null)
                switchFragment(mode);
            getSupportFragmentManager().executePendingTransactions();
            updateExpiredBanner();
            refreshDateText();
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.prevDayButton), findViewById(IdRes.nextDayButton));
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.calendarButton), findViewById(IdRes.currentDateText));
        } else {
            updateControlsState(!getViewModel().getRecordGroupList().isEmpty());
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.landscapeEntry));
        }
    }

    /**
     * Remembers the event's start as the last seek time. In portrait, the first play opens the
     * player with an animation. Fish-eye and dual doorbell devices then get a taller ratio, and
     * the favorite guide is shown 300 ms later unless the device belongs to others.
     */
    public void playRecord(CloudStorageEvent selected) {
        if (selected == null) {
            return;
        }
        TPLog.d(logTag, "playRecord:" + selected.getStartTimeStamp() + ", firstPlay:" + isFirstPlay);
        lastSeekTime = selected.getStartTimeStamp();
        if (!isLandscape2()) {
            if (videoContainer.getVisibility() == View.GONE) {
                startPlayerAnimation();
            }
            if (getViewModel().isDefaultType() || getViewModel().isTypeFiveMode()) {
                if (!isLandscape2()) {
                    boolean isFisheye = getViewModel().getDeviceInfo().isSupportFishEye();
                    boolean isDoorbellDual = getViewModel().getDeviceInfo().isDoorbellDualDevice();
                    if (isFisheye || isDoorbellDual) {
                        String ratio = isFisheye ? "1:1.87" : "1:2.09";
                        ConstraintSet set = new ConstraintSet();
                        set.clone((ConstraintLayout) findViewById(IdRes.playbackLayout));
                        set.setDimensionRatio(IdRes.playbackVideoLayout, ratio);
                        set.applyTo((ConstraintLayout) findViewById(IdRes.playbackLayout));
                    }
                }
                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(18267);
                        if (!BasePlaybackListActivity.this.isDestroyed()
                                && !((FileListBaseViewModel) BasePlaybackListActivity.accessViewModel(BasePlaybackListActivity.this)).getDeviceInfo().isOthers()) {
                            BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                            GuideViews.showGuide(activity, "cloud_space_favorite_guide", activity.favoriteGuideView);
                        }
                        MethodTrace.exit(18267);
                    }
                }, 300L);
            }
        }

        // Player masks are registered after the layout update, with the fish-eye bar and the
        // dual-stitch bar included only when the device supports them.
        refreshCellLayout();
        addViews(isLandscape2(),
                getViewModel().getDeviceInfo().isSupportFishEye() ? bottomBarGroup : null,
                getViewModel().getDeviceInfo().isDualStitchingDevice() ? layoutDualStitch : null);
    }

    /**
     * Sets playbackMode to 0 for the duration of refreshViewVisibility so that its mode check
     * passes, then restores the old mode. The picker is shown with the selected date, or
     * dismissed.
     */
    public void toggleDatePicker(boolean popType) {
        int originMode = playbackMode;
        playbackMode = 0;
        refreshViewVisibility();
        if (popType) {
            datePickerDialog.setDateMillis(getViewModel().getCalendar().getTimeInMillis());
            DialogManagerKt.showByManager(
                    datePickerDialog, this, getSupportFragmentManager(), DATE_PICKER_TAG, false);
        } else {
            datePickerDialog.dismiss();
        }
        playbackMode = originMode;
        isDatePickerShowing = popType;
    }

    @Override
    public CloudStoragePlaybackBinding createBinding() {
        return CloudStoragePlaybackBinding.inflate(getLayoutInflater());
    }

    /**
     * The parameter names do not match the widgets they drive. collectFeatureSpec sets the audio
     * checkbox icon, audioFeatureSpec the fourth checkbox, displayModeFeatureSpec the fifth
     * checkbox's collect icon, eventFilterFeatureSpec the second checkbox, speedPanelFeatureSpec
     * the display-mode icon and bar, scaleModeFeatureSpec the speed icon, fisheyeFeatureSpec the
     * favorite checkbox and actionFeatureSpec play and pause.
     */
    public final void applyFeatureSpecs(
            FeatureSpec speedFeatureSpec,
            FeatureSpec datePickerFeatureSpec,
            FeatureSpec eventFilterFeatureSpec,
            FeatureSpec audioFeatureSpec,
            FeatureSpec collectFeatureSpec,
            FeatureSpec displayModeFeatureSpec,
            FeatureSpec speedPanelFeatureSpec,
            FeatureSpec scaleModeFeatureSpec,
            FeatureSpec fisheyeFeatureSpec,
            FeatureSpec actionFeatureSpec) {
        int currentMode = getPrimaryDisplayMode();

        if (isLandscape2()) {
            UiHelper.updateImageSources(collectFeatureSpec.enable, new int[]{DrawableIds.cs_event_filter_landscape}, new int[]{DrawableIds.cs_event_filter_landscape_disable}, audioCheckBox);
            UiHelper.updateImageSources(audioFeatureSpec.enable, new int[]{DrawableIds.cs_audio_landscape}, new int[]{DrawableIds.cs_audio_landscape_disable}, fourthSettingCheckBox);
            UiHelper.updateCheckBoxes(displayModeFeatureSpec.enable, displayModeFeatureSpec.checked, new int[]{displayModeFeatureSpec.checked ? DrawableIds.cs_collection_landscape_checked : DrawableIds.cs_collection_landscape}, new int[]{DrawableIds.cs_collection_landscape_disable}, new int[]{DrawableIds.cs_collection_landscape_checked_disable}, fifthSettingCheckBox);
            UiHelper.updateCheckBoxes(speedFeatureSpec.enable, speedFeatureSpec.checked, new int[]{speedFeatureSpec.checked ? DrawableIds.cs_speed_checked : DrawableIds.cs_speed}, new int[]{DrawableIds.cs_speed_disable}, new int[]{DrawableIds.cs_speed_checked_disable}, firstSettingCheckBox);
            UiHelper.updateImageSources(datePickerFeatureSpec.enable, new int[]{DrawableIds.cs_calendar_landscape}, new int[]{DrawableIds.cs_calendar_landscape_disable}, calendarImageView);
            UiHelper.updateCheckBoxes(eventFilterFeatureSpec.enable, eventFilterFeatureSpec.checked, new int[]{DrawableIds.cs_display_mode_landscape}, new int[]{DrawableIds.cs_display_mode_landscape_disable}, new int[]{DrawableIds.cs_display_mode_checked_disable}, secondSettingCheckBox);
            UiHelper.updateImageSources(speedPanelFeatureSpec.enable, new int[]{getDisplayIcon(currentMode, false)}, new int[]{getDisplayIcon(currentMode, true)}, backImage);
            UiHelper.updateCheckBoxes(fisheyeFeatureSpec.enable, fisheyeFeatureSpec.checked, new int[]{DrawableIds.cs_fisheye_landscape}, new int[]{DrawableIds.cs_fisheye_landscape_disable}, new int[]{DrawableIds.cs_fisheye_checked_disable}, favoriteCheckBox);
            UiHelper.updateImageSources(actionFeatureSpec.enable, new int[]{getViewModel().getPlaying() ? DrawableIds.cs_pause : DrawableIds.cs_play}, new int[]{getViewModel().getPlaying() ? DrawableIds.cs_pause_disable : DrawableIds.cs_play_disable}, playImage);

            // Only landscape also changes the scale mode button, using the speed spec.
            TPViewUtils.setEnabled(speedFeatureSpec.enable, scaleModeButton);
        } else {
            UiHelper.updateImageSources(collectFeatureSpec.enable, new int[]{DrawableIds.cs_event_filter_landscape}, new int[]{DrawableIds.cs_event_filter_landscape_disable}, audioCheckBox);
            UiHelper.updateImageSources(audioFeatureSpec.enable, new int[]{DrawableIds.cs_audio_landscape}, new int[]{DrawableIds.cs_audio_landscape_disable}, fourthSettingCheckBox);
            UiHelper.updateCheckBoxes(speedFeatureSpec.enable, speedFeatureSpec.checked, new int[]{speedFeatureSpec.checked ? DrawableIds.cs_speed_checked : DrawableIds.cs_speed}, new int[]{DrawableIds.cs_speed_disable}, new int[]{DrawableIds.cs_speed_checked_disable}, firstSettingCheckBox);
            UiHelper.updateCheckBoxes(displayModeFeatureSpec.enable, displayModeFeatureSpec.checked, new int[]{displayModeFeatureSpec.checked ? DrawableIds.cs_collection_portrait_checked : DrawableIds.cs_collection_portrait}, new int[]{DrawableIds.cs_collection_portrait_disable}, new int[]{DrawableIds.cs_collection_portrait_checked_disable}, fifthSettingCheckBox);
            UiHelper.updateImageSources(datePickerFeatureSpec.enable, new int[]{DrawableIds.cs_calendar_portrait}, new int[]{DrawableIds.cs_calendar_portrait_disable}, calendarImageView);
            UiHelper.updateCheckBoxes(eventFilterFeatureSpec.enable, eventFilterFeatureSpec.checked, new int[]{DrawableIds.cs_display_mode_portrait}, new int[]{DrawableIds.cs_display_mode_portrait_disable}, new int[]{DrawableIds.cs_display_mode_checked_disable}, secondSettingCheckBox);
            UiHelper.updateImageSources(speedPanelFeatureSpec.enable, new int[]{getDisplayIcon(currentMode, false)}, new int[]{getDisplayIcon(currentMode, true)}, backImage);
            UiHelper.updateCheckBoxes(fisheyeFeatureSpec.enable, fisheyeFeatureSpec.checked, new int[]{DrawableIds.cs_fisheye_portrait}, new int[]{DrawableIds.cs_fisheye_portrait_disable}, new int[]{DrawableIds.cs_fisheye_checked_disable}, favoriteCheckBox);
            UiHelper.updateImageSources(actionFeatureSpec.enable, new int[]{getViewModel().getPlaying() ? DrawableIds.cs_pause : DrawableIds.cs_play}, new int[]{getViewModel().getPlaying() ? DrawableIds.cs_pause_disable : DrawableIds.cs_play_disable}, playImage);
        }

        PlaybackSpeedAdapter speedAdapter = controller;
        if (speedAdapter != null) {
            UiHelper.updateImageSources(scaleModeFeatureSpec.enable, new int[]{speedAdapter.getSelectedIconId(false, TPScreenUtils.isLandscape(this))},
                    new int[]{controller.getSelectedIconId(true, TPScreenUtils.isLandscape(this))}, calendarImage);
        }
        displayModeText.setText(getDisplayModeText(currentMode));
        displayModeText.setTextColor(androidx.core.content.ContextCompat.getColor(this, speedPanelFeatureSpec.enable ? ColorRes.text_normal : ColorRes.text_disabled));
        bottomBarGroup.setEnabled(speedPanelFeatureSpec.enable);
        layoutDualStitch.setEnabled(actionFeatureSpec.enable);
        actionTextView.setText(getViewModel().getPlaying() ? StringRes.playback_pause : StringRes.playback_play);
        actionTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, actionFeatureSpec.enable ? ColorRes.text_normal : ColorRes.text_disabled));
        // The favorite button is hidden for others' devices and when favorites are neither
        // supported nor available.
        TPViewUtils.setVisibility((getViewModel().getDeviceInfo().isOthers() || !((getViewModel().isFavoriteSupported() || getViewModel().isFavoriteAvailable()))) ? View.GONE : View.VISIBLE, favoriteCheckBox);
    }

    /**
     * Both cells switch to loading; the secondary one only in sync mode.
     */
    public void stopVideoCells() {
        if (primaryCell != null) primaryCell.showLoadingOnly();
        if (getViewModel().isSyncPlayerMode() && secondaryCell != null) {
            secondaryCell.showLoadingOnly();
        }
    }
    public boolean isDatePickerShowing;
    public boolean isPanelExpanded;
    public boolean isCancelled;
    public boolean isDataLoaded = false;
    public boolean hasResumed = false;

    /**
     * Landscape puts the text in the dialog's title, and portrait uses the items button.
     */
    public void setStatusText(String status) {
        if (isLandscape2() && getLandscapeDialog() != null) {
            getLandscapeDialog().setTitleText(status);
            return;
        }
        final TextView statusTextView = findViewById(IdRes.items_btn);
        TPViewUtils.setText(statusTextView, status);
    }

    /**
     * Finds the section bar and attaches its listener: a touch seeks the list to that time of day,
     * and dismissing it shows the list's own section bar again.
     */
    public final void initSectionAxisBar() {
        sectionAxisBar = findViewById(IdRes.section_axis_landscape);

        sectionAxisBar.setOnSectionAxisBarListener(new SectionAxisAmplifyBar.OnSectionAxisBarListener() {
            @Override
            public void onTouch(long timeMills) {
                MethodTrace.enter(18492);
                BasePlaybackListActivity.this.seekToTime(timeMills);
                MethodTrace.exit(18492);
            }

            @Override
            public void onActionUp(long timeMills) {
            }

            @Override
            public void onDismiss() {
                MethodTrace.enter(18496);
                BasePlaybackListActivity.this.getFileListFragment().setSectionBarVisible(true);
                MethodTrace.exit(18496);
            }
        });
    }

    /**
     * A tap on a cell toggles the masks and overlays, and in landscape it also closes an open
     * fish-eye panel.
     */
    @Override
    public void onClick(TorbeTixView view, MotionEvent e) {
        refreshViewVisibility();
        updateOverlayVisibility();
        if (isLandscape2() && playbackMode == 2) {
            setPanelState(0);
        }
    }

    @Override
    public void onAuth(TorbeTixView torbeTixView, int errorCode) {
    }

    public boolean isFirstViewVisible() {
        return !cellMaskViews.isEmpty() && cellMaskViews.get(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Walks install modes 0 to 2 and removes every fish fragment found under their tags in one
     * transaction.
     */
    public void removeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < 3; i++) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(getFishFragmentTag(i));
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Warns and stops playback when the deposit record lacks permission bit 4. For example,
     * permission 3 gives 3 & 4 = 0 and the warning shows; 7 passes.
     */
    public final void showPermissionTips(DeviceForCloudStorage cloudDevice) {
        DepositDeviceBean bean = getViewModel().getDepositService().getDepositDevice(cloudDevice.getCloudDeviceId());
        if (bean != null && (bean.getPermission() & 4) == 0) {
            stopPlaybackTimer();
            TipsDialog.newInstance(getString(StringRes.no_playback_permission_tip), "", false, false).addButton(
                    TipsDialog.BUTTON_CONFIRM,
                    getString(StringRes.common_known)).setOnClickListener(BasePlaybackListActivity::dismissTipsDialog).show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Portrait vertical-stream devices get a ratio of the height left over, divided by the screen
     * width. For example, 2400 total, minus 80 status, 0 navigation, 900 content and 200 task
     * frame, is 1220 over 1080, giving "1:1.13". The heights are measured ones, so they count as 0
     * before the first layout.
     */
    public final void adjustVerticalStreamRatio() {
        DeviceForCloudStorage cloudDevice = getViewModel().getDeviceInfo();
        if (!isLandscape2() && cloudDevice.isStreamVertical()) {
            int[] screenSizes = TPScreenUtils.getRealScreenSize(this);
            float ratio;
            if (screenSizes.length > 1) {
                int playerWidth = screenSizes[0];
                int realHeight = screenSizes[1];
                LinearLayout contentLayout = findViewById(IdRes.content_layout);
                RelativeLayout cloudStorageTaskFrame = findViewById(IdRes.cloud_storage_task_frame);
                int playerHeight = realHeight
                        - TPScreenUtils.getStatusBarHeight(this) // 状态栏
                        - (hasNavigationBarFlag() ? TPScreenUtils.getNavigationBarHeight(this) : 0)
                        - contentLayout.getMeasuredHeight()
                        - cloudStorageTaskFrame.getMeasuredHeight();
                ratio = (float) playerHeight / (float) playerWidth;
            } else {
                ratio = 0.5625f;
            }
            String widthHeightRatio = "1:" + String.format(Locale.getDefault(), "%.2f", ratio);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(IdRes.layout_control_bar));
            constraintSet.setDimensionRatio(IdRes.global_container, widthHeightRatio);
            constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.layout_control_bar));
        }
    }

    /**
     * Closes the player back to the list, the opposite of startPlayerAnimation. It stops playback,
     * leaves record-only mode, turns off the orientation listener unless locked, and scales the
     * player to zero height over 300 ms, showing the list again at the end.
     */
    public void animateHide() {
        isAnimating = false;
        clearAuxMaskViews();
        stopPlaybackTimer();
        isFirstPlay = true;
        getViewModel().setRecordOnlyMode(false);
        refreshItemDecoration();
        if (orientationListener != null && !isOrientationLocked) {
            orientationListener.disable();
        }
        getViewModel().onDateChanged(false);
        Animation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.enter(18378);
                TPViewUtils.setVisibility(View.VISIBLE, getFileListLayout(BasePlaybackListActivity.this), getFileListHeader(BasePlaybackListActivity.this));
                findViewById(IdRes.global_container).setVisibility(View.GONE);
                TPViewUtils.setVisibility(isLandscapeOnly() ? View.VISIBLE : View.GONE, bottomLayout4);
                refreshCloudEvent();
                refreshCellLayout();
                onBeforeRefresh();
                MethodTrace.exit(18378);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.enter(18363);
                findViewById(IdRes.global_container).setVisibility(View.VISIBLE);
                isPanelExpanded = false;
                getFileListLayout(BasePlaybackListActivity.this).setVisibility(View.INVISIBLE);
                Transition transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                updateLayoutAnchor(false);
                updateTitleBar(false);
                MethodTrace.exit(18363);
            }
        });
        videoContainer.startAnimation(anim);
    }

    /**
     * Outside the default play mode the filters are always hidden. Otherwise portrait shows each
     * filter that is enabled and shows the group if any is, then resizes the list; landscape
     * passes the flags to its dialog.
     */
    public void updateFilterVisibility(boolean isEvent, boolean isIntelligent, boolean isLifecycle, boolean isRed) {
        if (!getViewModel().isDefaultPlayMode()) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null) {
                    getLandscapeDialog().setHeaderVisible(false);
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.filter_group));
            }
            return;
        }
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().updateFilterVisibility(isEvent, isIntelligent, isLifecycle, isRed);
            }
        } else {
            TPViewUtils.setVisibility(isEvent || isIntelligent || isLifecycle || isRed ? View.VISIBLE : View.GONE, findViewById(IdRes.filter_group));
            TPViewUtils.setVisibility(isEvent ? View.VISIBLE : View.GONE, findViewById(IdRes.event_filter));
            TPViewUtils.setVisibility(isIntelligent ? View.VISIBLE : View.GONE, findViewById(IdRes.intelligent_filter));
            TPViewUtils.setVisibility(isLifecycle ? View.VISIBLE : View.GONE, findViewById(IdRes.lifecycle_filter));
            TPViewUtils.setVisibility(isRed ? View.VISIBLE : View.GONE, findViewById(IdRes.red_filter));
            refreshItemDecoration();
        }
    }

    /**
     * Shows the masking layout only while cloud sync is on. The show event is recorded when the
     * call is the first (from onResume) or the mask was not visible before, so a mask that stays
     * up is not counted again.
     */
    public void updateSwitchState(boolean isFirstTime) {
        boolean showBlurMaskingFirst = false;
        boolean isCloudOpen = getViewModel().isCloudSyncEnabled();
        if (isLandscape2() && getLandscapeDialog() != null) {
            showBlurMaskingFirst = getLandscapeDialog().isMaskingVisible();
            getLandscapeDialog().setMaskingVisible(isCloudOpen);
        } else if (!isLandscape2() && maskingLayout != null) {
            showBlurMaskingFirst = maskingLayout.getVisibility() == View.VISIBLE;
            TPViewUtils.setVisibility(isCloudOpen ? View.VISIBLE : View.GONE, maskingLayout);
            if (isCloudOpen && getFileListFragment() != null) {
                getFileListFragment().refreshBottomBar();
            }
        }
        if (isFirstTime || !showBlurMaskingFirst) {
            if (isCloudOpen) {
                DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.cloud_storage_masking_show_event), this, new HashMap<>());
            }
        }
    }

    /**
     * Stores today's start and the close count for this device. For example, with earlier counts 0
     * and 1 only those two are saved; on the third close (count 2) the start of the day 7 days
     * ahead is saved as well.
     */
    public final void saveRuleCloseTime() {
        long currentTime = getViewModel().getTodayStartTime();
        SPUtils.putLong(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_last_close_time", deviceId), currentTime);
        // 记录已关闭的次数
        int currentTimes = SPUtils.getInt(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_close_number", deviceId), 0);
        SPUtils.putInt(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_close_number", deviceId), currentTimes + 1);
        if (currentTimes >= 2) {
            // 关闭次数达到3次时记录7天后的时间
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
            // 设置为当天开始时间
            TPTimeUtils.setStartTimeInDay(calendar);
            long closeTimeAfterSevenDays = calendar.getTimeInMillis();
            SPUtils.putLong(BaseApplication.instance, String.format(Locale.getDefault(), "deviceID%s_cloud_storage_rule_last_close_time_after_7days", deviceId), closeTimeAfterSevenDays);
        }
    }

    /**
     * Builds the three tab labels from the fish-eye layout. Both tabViews and the layout must
     * exist, and setActiveTab indexes this array.
     */
    public void initViewHolders() {
        if (tabViews == null || fishEyeLayout == null) return;
        tabViews[2] = new StatusLabel(fishEyeLayout.findViewById(IdRes.line_text), fishEyeLayout.findViewById(IdRes.line_icon));
        tabViews[0] = new StatusLabel(fishEyeLayout.findViewById(IdRes.normal_text), fishEyeLayout.findViewById(IdRes.normal_icon));
        tabViews[1] = new StatusLabel(fishEyeLayout.findViewById(IdRes.fluent_text), fishEyeLayout.findViewById(IdRes.fluent_icon));
        fishEyeLayout.setOnClickedListener(this);
    }

    /**
     * Refreshes the masking state and its margins, but only when the mask layout applies.
     */
    public final void updateMaskingLayout() {
        if (isPlaybackEnabled2()) {
            updateSwitchState(false);
            if (maskingLayout != null) {
                maskingLayout.updateMaskingMargin();
            }
        }
    }

    /**
     * Portrait only. The base offset depends on record-only mode, and each visible bar adds its
     * height. For example, record-only 88 plus the banner 56 gives dp2px(144).
     */
    public void refreshItemDecoration() {
        if (isLandscape2() || getFileListFragment() == null) return;
        int bottomOffsetDp = getViewModel().isRecordOnly() ? landscapeBottomOffset : portraitBottomOffset;
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 56;
        }
        if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 56;
        }
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomOffsetDp += 44;
        }
        getFileListFragment().updateItemDecoration(TPScreenUtils.dp2px(bottomOffsetDp));
        updateMaskingLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onPlaybackIdle runs before the base class handles the result. Landscape goes back to
        // full screen and closes the list dialog.
        onPlaybackIdle();
        super.onActivityResult(requestCode, resultCode, data);
        if (isLandscape2()) {
            setFullScreen(true);
            if (getLandscapeDialog() != null) {
                dismissFileListDialog();
            }
        }
        if (requestCode == 906) {
            if (resultCode == 1 && !isAutoHideEnabled) {
                // 更新角标
                int downloadingCount = 0;
                List<CSDownloadItem> csDownList = TPDownloadManager.instance.getCloudItemsList();
                for (CSDownloadItem item : csDownList) {
                    if (item.getDownloadState() != 0) {
                        downloadingCount++;
                    }
                }
                if (downloadingCount == 0) {
                    TPViewUtils.setVisibility(View.GONE, downloadBadgeView);
                }
            }
        }
        if (requestCode == 1603) {
            if (resultCode == 1) {
                updateExpiredBanner();
            }
        }
        if (requestCode == 1609) {
            if (resultCode == 1) {
                getViewModel().refreshCloudStatus();
                if (getViewModel().isCloudSyncEnabled()) {
                    resetPlaybackState();
                }
            }
        }
        // This result code shows the tips indicator in cloud mode with no counts.
        if (resultCode == 70301) {
            updateTipsText(true, 0, 0);
        } else if (resultCode == 70403) {
            // The returned start times are un-collected in the stores; the cache is changed only
            // in record-only mode and the cloud list only in cloud mode. If the playing event is
            // among them, its collect state is reset.
            ArrayList<String> timestampList = data.getStringArrayListExtra("extra_list_deleted_in_cloud_space");
            if (timestampList != null && !timestampList.isEmpty()) {
                if (getViewModel().isRecordOnly()) {
                    CloudStorageEvent event = (CloudStorageEvent) getViewModel().getCurrentEventLiveData().getValue();
                    if (event != null && timestampList.contains(String.valueOf(event.getStartTimeStamp()))) {
                        // 当前播放的事件被删除时重置收藏状态
                        getViewModel().resetCollectState();
                    }
                    getViewModel().uncollectEventsFromCache(timestampList);
                }
                getViewModel().uncollectEventsFromStore(timestampList);
                if (isCloudMode) {
                    getViewModel().uncollectEvents(timestampList);
                }
            }
        }
        // After any result, the list moves to the selected day, and controls are enabled only if
        // there are record groups.
        seekPlayback(getViewModel().getCalendar().getTimeInMillis());
        updateControlsState(!getViewModel().getRecordGroupList().isEmpty());
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView torbeTixView) {
        return null;
    }

    @Override
    public void onClickAddVideo(TorbeTixView torbeTixView) {
    }

    @Override
    public void onClickPlay(TorbeTixView torbeTixView) {
        getViewModel().togglePlayPause();
    }

    /**
     * Marks the download as cancelled so its later events are ignored, then releases the player.
     */
    @Override
    public void onCancelClick() {
        isCancelled = true;
        getViewModel().releasePlayer();
        showToast(getString(StringRes.operation_cancelled));
    }

    public float touchDownX;
    public int longClickCellIndex;
    /**
     * onGetMaskingOffsetRect reads this badge view's height when it is VISIBLE.
     */
    public View mDhsDownloadBadgeView;
    public boolean isConfigChanging = false;
    public boolean isLongPressing;
    public Runnable hideLocatorRunnable;
    /**
     * Registered in onCreate and unregistered in onDestroy under DownloadResultBean.
     */
    public final BusEvent<DownloadResultBean> downloadResultBus;
    public Runnable hideProgressRunnable;

    /**
     * Rebuilds the views for the new orientation. The mask lists are cleared, both render views
     * are detached from their cells, initViews(null) runs, the same render views are attached
     * again, and then full screen, masks and the section bar are restored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isConfigChanging = true;
        super.onConfigurationChanged(newConfig);
        refreshPlayback();

        if (primaryRenderView != null && primaryCell != null) {
            primaryCell.releaseVideoView();
        }
        if (secondaryRenderView != null && secondaryCell != null) {
            secondaryCell.releaseVideoView();
        }
        initViews(null);

        if (primaryRenderView != null && primaryCell != null) {
            primaryCell.setVideoView(primaryRenderView);
        }
        if (secondaryRenderView != null && secondaryCell != null) {
            secondaryCell.setVideoView(secondaryRenderView);
        }
        getViewModel().clearLiveData();
        updatePlayerStatusOverlay(getViewModel().getPlayerStatusLiveSource().getValue());

        setFullScreen(isLandscape2());
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        addViews(isLandscape2(),
                device.isSupportFishEye() ? bottomBarGroup : null,
                device.isDualStitchingDevice() ? layoutDualStitch : null);

        if (isLandscape2()) {
            if (sectionAxisBar != null) {
                sectionAxisBar.checkCloseSectionBar();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.Companion.getInstance().getBusManager().register(DownloadResultBean.class, downloadResultBus);
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int dayOfMonth) {
        getViewModel().setCalendarDate(year, month, dayOfMonth);

        toggleDatePicker(false);

        if (isLandscape2() && getLandscapeDialog() == null) {
            FileListLandscapeDialog.newInstance()
                    .show(getSupportFragmentManager(), FileListLandscapeDialog.TAG);
            getSupportFragmentManager().executePendingTransactions();
        }

        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().updateDateLabel(getViewModel().getCalendar().getTimeInMillis());
            }
        } else {
            refreshDateText();
        }

        // Controls are disabled until the new day's records arrive.
        updateControlsState(false);

        resetPlaybackState();

        refreshTimeline();

        refreshDateText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The hide task is removed while the handler still exists. Clearing handler then stops
        // every later delayed post made through this field.
        if (handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler = null;
        }
        hideControlsRunnable = null;
        BaseApplication.Companion.getInstance().getBusManager().unregister(DownloadResultBean.class, downloadResultBus);
        if (TPSystemUtils.isEMUI3_1()) {
            getContentResolver().unregisterContentObserver(navigationBarObserver);
        }

        /*重置分段轴条的View*/
        if (sectionAxisBar != null) {
            sectionAxisBar.checkRemoveCallbacks();
        }
        dismissProgressDialog();
    }

    @Override
    public void onDeviceOffline(TorbeTixView cell, int status) {

    }

    /**
     * Zoom works only on a cell that has a render view and only while playing.
     */
    @Override
    public void onDoubleClick(TorbeTixView cell, int screenWidth, int screenHeight) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        if (renderView != null && getViewModel().getPlaying()) {
            renderView.startZoom(screenWidth, screenHeight, 0);
        }
    }

    /**
     * The viewport moves only while playing, and never during a long press or a swipe seek.
     */
    @Override
    public void onDoubleTouch(TorbeTixView cell, int pos, int touchX1, int touchY1, int touchX2, int touchY2) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        boolean ack = renderView != null && getViewModel().getPlaying() && !isLongPressing && !isSwiping;
        if (ack) {
            renderView.moveViewport(pos, touchX1, touchY1, touchX2, touchY2);
        }
    }

    @Override
    public void onDown(TorbeTixView cell) {

    }

    @Override
    public boolean onDrag(TorbeTixView cell, DragEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(TorbeTixView cell, boolean focus) {

    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView cell) {
        return 0;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView cell) {
        return null;
    }

    /**
     * Fish-eye cells ask to receive every ACTION_DOWN.
     */
    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView cell) {
        return getViewModel().getDeviceInfo().isSupportFishEye();
    }

    @Override
    public boolean onGetIfShowAddWhenNotOccupy() {
        return false;
    }

    @Override
    public boolean onGetIsForeground(TorbeTixView cell) {
        return true;
    }

    /**
     * Returns null unless a view sits below the mask. The top comes from the list's offset, and in
     * portrait the visible badge and cloud storage layout add to the bottom.
     */
    @Override
    public Rect onGetMaskingOffsetRect() {
        Rect rect = null;
        if (onGetViewBelowMasking() != null) {
            rect = new Rect();
            FileListFragment fragment = isLandscape2() && getLandscapeDialog() != null ? getLandscapeDialog().getFileListFragment() : getFileListFragment();
            rect.top = fragment == null ? 0 : fragment.getListTopOffset(!isFeatureEnabled());
            //竖屏状态下 layoutMaskBelow下方有其他View
            if (!isLandscape2()) {
                if (mDhsDownloadBadgeView != null && mDhsDownloadBadgeView.getVisibility() == View.VISIBLE) {
                    rect.bottom += mDhsDownloadBadgeView.getHeight();
                }
                if (cloudStorageLayout != null && cloudStorageLayout.getVisibility() == View.VISIBLE) {
                    rect.bottom += cloudStorageLayout.getHeight();
                }
            }
        }
        return rect;
    }

    @Override
    public int onGetNoStreamResource(TorbeTixView cell) {
        return StringRes.noStreamTip;
    }

    /**
     * Dual-stitch devices use scale 0 while stitching and 1 otherwise. Fish-eye devices use 0,
     * special display-ratio devices 1, and all others 0.
     */
    @Override
    public int onGetScaleMode(TorbeTixView cell) {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        if (device.isDualStitchingDevice()) {
            return isDualStitchingActive() ? 0 : 1;
        }
        return device.isSupportFishEye()
                ? 0 : (device.isSpecialPlayerDisplayRatio() ? 1 : 0);
    }

    /**
     * 4:3-only devices return 0.75 (3/4). Other devices use the ratio the device reports.
     * Dual-stitch devices return 0 while stitching and 0.28125 otherwise.
     */
    @Override
    public float onGetVideoDisplayRatio(TorbeTixView cell) {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        if (device.isDualStitchingDevice()) {
            return isDualStitchingActive() ? 0.0f : 0.28125f;
        }
        if (device.isOnlySupport4To3Ratio()) {
            return 0.75f;
        }
        return device.getPlayerHeightWidthRatio();
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView cell) {
        return 0;
    }

    @Override
    public View onGetViewBelowMasking() {
        return isPlaybackEnabled2() ? layoutMaskBelow : null;
    }

    @Override
    public void onLocatorTouchDown(TorbeTixView cell, DragableLocator locator, float x, float y) {

    }

    @Override
    public void onLocatorTouchUp(TorbeTixView cell, DragableLocator locator, float x, float y) {

    }

    /**
     * Remembers the selected speed and, when long press is allowed and the adapter has a 4x entry,
     * switches to it temporarily with the end hint on. onLongClickUp restores the remembered
     * speed.
     */
    @Override
    public void onLongClick(TorbeTixView cell) {
        longClickCellIndex = controller.getSelectedIndex();
        if (isLongPressEnabled) {
            int longPressCellIndex = controller.indexOfFourX();
            if (longPressCellIndex != -1) {
                isLongPressing = true;
                this.getViewModel().setShowEndHint(true);
                changePlaybackSpeed(longPressCellIndex, true, false);
            }
        }
    }

    @Override
    public void onLongClickUp(TorbeTixView cell) {
        isLongPressing = false;
        getViewModel().setShowEndHint(false);
        changePlaybackSpeed(longClickCellIndex, false, false);
    }

    /**
     * The album listener is removed before the base pause, and record-only playback is stopped.
     */
    @Override
    public void onPause() {
        getViewModel().getAlbumService().unregisterListener(this);
        super.onPause();
        if (getViewModel().isRecordOnly()) {
            getViewModel().stopPlayback(false);
        }
        getViewModel().setInBackground(true);
    }

    @Override
    public void onPlayByCellular(TorbeTixView cell) {
        getViewModel().allowCellularPlay();
    }

    /**
     * Updates the time preview while the user drags or swipes. For example, progress 25 of 100 on
     * a 60000 ms event shows the start plus 15000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser || isSwiping) {
            float proportion = ((float) progress) / seekBar.getMax() * 1.0f;
            updateTimeText(getViewModel().getCurrentEventStartTime() + (long) (proportion * getPlaybackOffset()));
            resetHideControlsTimer();
        }
    }

    /**
     * Record-only playback restarts, and a pending auto-hide is restarted with a 5000 ms delay.
     * The switch state is counted as a first display.
     */
    @Override
    public void onResume() {
        onPlaybackIdle();
        super.onResume();

        if (getViewModel().isRecordOnly()) {
            getViewModel().restartCurrentPlay();
        }
        getViewModel().setInBackground(false);

        getViewModel().getAlbumService().registerListener(this);

        if (isAutoHideEnabled && handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 5000);
        }

        updateSwitchState(true);
    }

    /**
     * Restarts playback, and in landscape also closes the fish-eye panel.
     */
    @Override
    public void onRetryClicked(TorbeTixView cell) {
        getViewModel().restartCurrentPlay();
        refreshViewVisibility();
        if (isLandscape2() && playbackMode == 2) {
            setPanelState(0);
        }
    }

    public void onScrollStop(int year, int month) {
        Log.v(logTag, "onScrollStop # year = " + year + "; month = " + month);
        // The view models ask for a month's record dates in one of these two: the cloud storage
        // and people album ones in onPlayerSizeChanged(year, month), the others in inquireCalender.
        sendPlaybackRequest(year, month);
        getViewModel().inquireCalender(year, month);
    }

    @Override
    public void onMonthScrollIdle(int year, int month) {
        onScrollStop(year, month);
    }

    @Override
    public void onMonthScrolled(int year, int month) {
        onScrolling(year, month);
    }

    @Override
    public boolean canSelectDate(int year, int monthOfYear, int dayOfMonth) {
        return isAllowDateSet(year, monthOfYear, dayOfMonth);
    }

    public void onScrolling(int year, int month) {

    }

    @Override
    public void onShowBlueTooth(TorbeTixView cell) {

    }

    @Override
    public void onShowLocator(TorbeTixView cell, float x, float y, float originX, float originY) {

    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView cell) {

    }

    /**
     * Shows the play time as cell text for fish-eye devices once the player status has a positive
     * play time.
     */
    @Override
    public void onShowOsd(TorbeTixView cell) {
        if (!getViewModel().isFishEyeSupported()) {
            return;
        }
        IPCAppBaseConstants.PlayerAllStatus status = getViewModel().getPlayerStatusLiveSource().getValue();
        if (status != null && status.playTime > 0L) {
            cell.setTimeText(TPTimeUtils
                    .getTimeStringWithTimeZone(getString(StringRes.playTimeFormat), status.playTime).
                            replace(getResources().getString(StringRes.timeReplaceSource), getResources().getString(StringRes.timeReplaceTarget)));
        }
    }

    @Override
    public void onShowWakeUpHelp() {

    }

    /**
     * Fish-eye rendering handles its own touches. Otherwise a horizontal swipe moves the seek bar
     * by twice the percentage of the cell width. For example, 100 px on a 1000 px cell adds 20,
     * capped at 100. ACTION_MOVE ends the swipe through hideSpeedLayout.
     */
    @Override
    public void onSingleTouch(TorbeTixView cell, int action, int touchX, int touchY) {
        TPTextureGLRenderView renderView = getRenderView(cell);
        if (renderView == null || cell == null) {
            return;
        }
        if (isLongPressing) {
            return;
        }
        if (getViewModel().isSupportFishEyeAndPlay(renderView.getZoomStatus())) {
            renderView.handleSingleTouch(action, touchX, touchY);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = touchX;
                    isLoading = true;
                    getViewModel().setProgressLocked(isLoading);
                    break;
                case MotionEvent.ACTION_UP:
                    isSwiping = true;
                    int percentageChanged = 0;
                    if (cell.getWidth() != 0) {
                        percentageChanged = (int) ((float) (touchX - swipeStartX) / cell.getWidth() * 100 * 2);
                    }
                    if (percentageChanged != 0) {
                        swipeStartX = touchX;
                        progressSeekBar.setProgress(Math.min(progressSeekBar.getProgress() + percentageChanged, 100));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    hideSpeedLayout();
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The view model's progress is locked so that play time updates do not move the bar while
        // the user drags.
        isLoading = true;
        getViewModel().setProgressLocked(isLoading);
    }

    /**
     * Converts the bar position into an offset within the event and seeks there. For example,
     * progress 50 of a 60000 ms event seeks to start + 30000. A start time of 0 does not seek. A
     * jump backwards while the reminder is pending increases the record index.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        getViewModel().setProgressLocked(false);
        long offsetTime = (long) (seekBar.getProgress() / (float) seekBar.getMax() * getPlaybackOffset());
        long startTime = getViewModel().getCurrentEventStartTime();
        Long fisheyeSeekTime = getViewModel().getPlaybackTimeLiveData2().getValue();
        if (favoriteRemindPending && fisheyeSeekTime != null && offsetTime + startTime < fisheyeSeekTime) {
            getViewModel().increaseRecordIndex();
        }
        if (startTime != 0) {
            getViewModel().seekToTime(startTime + offsetTime);
        }
    }

    /**
     * Records the touch x positions and returns false, so the view still handles the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = event.getX();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchUp() {
        hideSpeedLayout();
    }

    @Override
    public void onWakeUpClick(TorbeTixView cell) {

    }

    @Override
    public void onWakeUpFail() {

    }

    @Override
    public boolean shouldShowMute() {
        return false;
    }

    /**
     * Outside sync mode every cell shows the record time; in sync mode only the secondary cell
     * does, and only in portrait.
     */
    @Override
    public boolean shouldShowRecordTime(TorbeTixView cell) {
        return !getViewModel().isSyncPlayerMode() || (!isLandscape2() && (cell == secondaryCell));
    }

    /**
     * Creates the speed adapter in layout mode 1 with this activity as its click listener.
     */
    public void showScaleDialog(ArrayList<PlaybackScaleBean> speedList) {
        controller = new PlaybackSpeedAdapter(this, speedList);
        controller.setLayoutMode(1);
        controller.setClickListener(this);
    }

    public void clearCellMaskViews() {
        cellMaskViews.clear();
    }

    public boolean isExtraFeatureEnabled() {
        return false;
    }

    public void clearAuxMaskViews() {
        auxMaskViews.clear();
    }

    public boolean isTimelineShown() {
        return true;
    }

    /**
     * Recomputes the new-record flag that the center panel texts observe.
     */
    public void refreshTimeline() {
        getViewModel().updateNewRecordFlag();
    }

    /**
     * Anchors the playback layout below the detail panel in player mode or below the default panel
     * in list mode.
     */
    public final void updateLayoutAnchor(boolean isOnDetailPanel) {
        ConstraintLayout parentView = findViewById(IdRes.playbackAnchorLayout);

        if (parentView != null && parentView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) parentView.getLayoutParams();

            if (isOnDetailPanel) {
                params.topToBottom = IdRes.detailPanelLayout;
            } else {
                params.topToBottom = IdRes.defaultPanelLayout;
            }

            parentView.setLayoutParams(params);
            parentView.requestLayout();
        }
    }

    /**
     * Only device state 0 requests the deposit page, and only for this screen's cloud device.
     */
    @Override
    public void onDeviceChanged(String devId) {
        super.onDeviceChanged(devId);
        if (TextUtils.equals(devId, getViewModel().getDeviceInfo().getCloudDeviceId())) {
            if (cloudDeviceState == 0) {
                requestDalraNiaInfo();
            }
        }
    }

    public void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public boolean isAutoPlayEnabled() {
        return true;
    }

    /**
     * Restarts the 3000 ms hide timer. Removing the old task first keeps only one pending.
     */
    public void resetHideControlsTimer() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideProgressRunnable);
        handler.postDelayed(hideProgressRunnable, 3000);
    }

    /**
     * Converts both values to whole seconds before dividing. For example, 30000 ms into a 60000 ms
     * event gives 30 / 60, which is 50 percent.
     */
    public void updateSeekProgress(long newTime) {
        long currentTime = newTime - getViewModel().getCurrentEventStartTime();
        float ratio = (float) (currentTime / 1000) / (getPlaybackOffset() / 1000);
        progressSeekBar.setProgress((int) (ratio * 100));
    }

    @Override
    public void onActionRequested() {
        onServiceClicked();
    }

    /**
     * With cloud storage on, the detail page opens; otherwise the settings page opens. A
     * statistics event naming which one is recorded.
     */
    public void onServiceClicked() {
        String eventName;
        if (getViewModel().getCloudService().isCloudStorageEnabled(deviceId, channelId)) {
            eventName = getString(StringRes.statServiceEnabled);
            getViewModel().getCloudService().openCloudServiceDetail(this, deviceId, channelId, false);
        } else {
            eventName = getString(StringRes.statServiceDisabled);
            getViewModel().getCloudService().openCloudServiceSettings(this, deviceId, channelId, 0, true);
        }
        DataRecordUtils.INSTANCE.trackEventOnActivity(eventName, this, new HashMap<>());
    }

    public final void dismissFileListDialog() {
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().dismissAllowingStateLoss();
        }
    }

    /**
     * Clears the view model's error, then reloads the visible list.
     */
    public void resetPlaybackState() {
        getViewModel().resetErrorLive();
        refreshPlaybackList();
    }

    /** Whether the device is shared with this account (the view model's flag). */
    public boolean isSharedDevice() {
        return getViewModel().isDeviceShared();
    }

    public boolean isDepositedFromOthers() {
        return getViewModel().getDeviceInfo().isDepositFromOthers();
    }

    /**
     * Full screen follows the orientation, and then the navigation bar is solved with the stored
     * horizontal flag.
     */
    public void updateNavigationBar() {
        setFullScreen(TPScreenUtils.isLandscape(this));
        TPScreenUtils.solveNavigationBar(this, hasNavigationBarFlag(), isHorizontalLayout);
    }

    /**
     * Selects the event, or clears the selection for null, in whichever list is showing.
     * checkCache is passed through to the fragment.
     */
    public void applyCloudEvent(CloudStorageEvent cache, boolean checkCache) {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().selectEvent(cache, checkCache);
            }
        } else {
            if (getFileListFragment() != null) {
                getFileListFragment().selectEvent(cache, checkCache);
            }
        }
    }

    public void resetFileListSelection() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().refreshFileList();
            }
        } else {
            if (getFileListFragment() != null) {
                getFileListFragment().updateEmptyView();
            }
        }
    }

    /**
     * Hides the locator after 2000 ms, replacing any earlier pending hide.
     */
    public void scheduleHideLocator() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(hideLocatorRunnable);
        handler.postDelayed(hideLocatorRunnable, 2000);
    }

    public void onBeforeRefresh() {
    }

    @Override
    public void onDeviceUpdated(String devId) {
        super.onDeviceUpdated(devId);
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        if (TextUtils.equals(devId, device.getCloudDeviceId())) {
            if (cloudDeviceState == 0) {
                refreshCellLayout();
                showPermissionTips(device);
            }
        }
    }

    @Override
    public int getNavigationBarColor() {
        return ColorRes.navigationBarColor;
    }

    /**
     * Dismisses the dialog and clears the field, so a second call does nothing.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stitching counts as active only when a main render view exists in display mode 10 on a
     * dual-stitch device.
     */
    public boolean isDualStitchingActive() {
        if (primaryRenderView == null) {
            return false;
        }
        return getViewModel().getDeviceInfo().isDualStitchingDevice() &&
                primaryRenderView.getDisplayMode() == 10;
    }

    /**
     * Scrolls the showing list to the current event; without one, nothing happens.
     */
    public void refreshCloudEvent() {
        CloudStorageEvent cache = getViewModel().getCurrentEventLiveData().getValue();
        if (cache != null) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                    getLandscapeDialog().getFileListFragment().scrollToAdapterPosition(getLandscapeDialog().getFileListFragment().getEventPosition(cache));
                }
            } else {
                if (getFileListFragment() != null) {
                    getFileListFragment().scrollToAdapterPosition(getFileListFragment().getEventPosition(cache));
                }
            }
        }
    }

    public final void updatePlayerStatusOverlay(IPCAppBaseConstants.PlayerAllStatus status) {
        if (getViewModel().isSyncPlayerMode() && secondaryCell != null) {
            secondaryCell.updateStatus(false, true, status);
        }
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView cell) {

    }

    public void onVideoDisplayChanged() {
    }

    public boolean isSeekBarVisible() {
        return !isLandscape2()
                && getViewModel().isDefaultPlayMode()
                && findViewById(IdRes.seekBarLayout).getVisibility() == View.VISIBLE;
    }

    /**
     * offset is milliseconds into the selected day. 0, or a time before the first event, scrolls
     * to the top; 86400000 (24 h), or a time after the last event, scrolls to the end. Otherwise
     * the hour comes from the bar's selected time, or from offset / 3600000; for example 37800000
     * gives "10".
     */
    public final void seekToTime(long offset) {
        if (getViewModel().getRecordGroupList().isEmpty()) {
            return;
        }
        long nowTimeStart = TPTimeUtils.ignoreTimeInADay(getViewModel().getCalendar().getTimeInMillis()).getTimeInMillis();
        long clickTime = nowTimeStart + offset;
        if (offset == 0 || getViewModel().isBeforeFirstEvent(clickTime)) {
            getFileListFragment().scrollToAdapterPosition(0);
            return;
        }
        if (offset == 86400000L || getViewModel().isAfterLastEvent(clickTime)) {
            getFileListFragment().scrollToEnd();
            return;
        }

        String hourStr = sectionAxisBar != null && !sectionAxisBar.getSelectedTime().isEmpty() ? sectionAxisBar.getSelectedTime().substring(0, 2) : String.format(Locale.getDefault(), "%02d", offset / 3600000L);
        CloudStorageEvent event = getViewModel().findEventByHour(hourStr, clickTime);
        if (event != null && getFileListFragment() != null) {
            getFileListFragment().scrollToAdapterPosition(getFileListFragment().getEventPosition(event));
        }
    }

    /**
     * Shows the fish-eye bar only for fish-eye devices and picks one aspect rule: doorbell or sync
     * first, then fish-eye, then 4:3. Modes 3 and 4 also apply the vertical-stream ratio.
     */
    public void refreshCellLayout() {
        DeviceForCloudStorage device = getViewModel().getDeviceInfo();
        boolean supportFishEye = device.isSupportFishEye();
        TPViewUtils.setVisibility(supportFishEye ? View.VISIBLE : View.GONE, bottomBarGroup);
        if (getViewModel().isSyncPlayerMode() || device.isSpyholeDoorbell()) {
            applyDoorbellAspectRatio();
        } else if (supportFishEye) {
            setupFishEyeConstraints();
        } else if (device.isOnlySupport4To3Ratio()) {
            applyFourToThreeRatio();
        }

        if (playbackMode == 3 || playbackMode == 4) {
            adjustVerticalStreamRatio();
        }
        //是否支持双镜头拼接界面
        TPViewUtils.setVisibility(device.isDualStitchingDevice() ? View.VISIBLE : View.GONE, layoutDualStitch);

        if (controller != null) {
            TPViewUtils.setImageSource(calendarImage, controller.getSelectedIconId(true, TPScreenUtils.isLandscape(this)));
        }
    }

    public void onExtraViewsUpdated() {
    }

    public boolean isOthersDevice() {
        return getViewModel().getDeviceInfo().isOthers();
    }

    public ConstraintLayout controlBarLayout;
    public TextView subtitleTextView;
    public TextView tipTextView;
    public boolean scrolling = false;
    public boolean dataRecordEnabled;

    public boolean isDownloadSupported() {
        return false;
    }

    public void onListStateReset() {}

    public void scrollFileListToTop() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().scrollToItem(0);
            }
        } else if (getFileListFragment() != null) {
            getFileListFragment().scrollToItem(0);
        }
    }

    /**
     * Index 1 turns the sync fragment's time text on. Nothing happens until the fragment exists.
     */
    public final void updateCloudSyncVideo(int index, long progress) {
        String tag = CloudSyncVideoFragment.Companion.getClassName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof CloudSyncVideoFragment) {
            ((CloudSyncVideoFragment) fragment).showTimeText(index == 1, progress);
        }
    }

    /**
     * In record-only mode it reselects the current event, or the first one when the current event
     * is no longer in the list (position -1).
     */
    public void updateCloudStorageState() {
        refreshItemDecoration();

        if (getViewModel().isRecordOnly()) {
            if (getFileListFragment() != null) {
                CloudStorageEvent cloudStorageEvent = (CloudStorageEvent) getViewModel().getCurrentEventLiveData().getValue();
                if (cloudStorageEvent != null) {
                    int pos = getFileListFragment().getEventPosition(cloudStorageEvent);
                    if (pos == -1) {
                        getFileListFragment().selectFirstEvent();
                    } else {
                        applyCloudEvent(cloudStorageEvent, true);
                    }
                }
            }
        }
    }

    public boolean isTimelineEnabled() {
        return false;
    }

    /**
     * A negative tab or one with no fragment tag un-highlights the current tab, removes all fish
     * fragments and stores the tab. A valid tab moves the highlight and adds or replaces its
     * fragment. The transaction is committed allowing state loss.
     */
    public void setActiveTab(int tab) {
        String targetTag = getFishFragmentTag(tab);
        int current = (int) getViewModel().getPendingIndex();

        if (tab < 0 || TextUtils.isEmpty(targetTag)) {
            TPLog.e(logTag, "Invalid set active tab " + tab + " , current mode is " + current);
            if (current >= 0) {
                tabViews[current].updateStateBold(false, true, this);
            }
            removeFragments();
            getViewModel().setPendingIndex(tab);
            return;
        }
        if (current != -1) {
            tabViews[current].updateStateBold(false, true, this);
        }

        tabViews[tab].updateStateBold(true, true, this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag(targetTag);
        String lastTag = getFishFragmentTag(current);
        Fragment toShow = createFishFragment(tab);

        if (toShow != null) {
            if (existingFragment == null && lastTag == null) {
                transaction.add(IdRes.fragment_container, toShow, targetTag);
            } else {
                transaction.replace(IdRes.fragment_container, toShow, targetTag);
            }
        }

        transaction.commitAllowingStateLoss();
        getViewModel().setPendingIndex(tab);
    }

    /**
     * The time shown is capped at the event end. For example, start 0, end 60000 and current 75000
     * show 60 s of 60 s. The floating text appears only during a swipe.
     */
    public void updateTimeText(long currentMillis) {
        long startTime = getViewModel().getCurrentEventStartTime();
        long endTime = getViewModel().getCurrentEventEndTime();
        TPLog.d(logTag, "playtime: " + currentMillis + ", endTime: " + endTime);
        String current = TPTimeUtils.getDurationString((int)(Math.min(currentMillis, endTime) - startTime) / 1000);
        String total = TPTimeUtils.getDurationString((int)(endTime - startTime) / 1000);
        TPViewUtils.setText(dateLabel, current);
        TPViewUtils.setText(endTimeText, total);

        if (isSwiping) {
            TPViewUtils.setText(cloudTimeText, String.format(getString(StringRes.playback_time_progress_format), current, total));
            TPViewUtils.setVisibility(View.VISIBLE, cloudTimeText);
        } else {
            TPViewUtils.setVisibility(View.GONE, cloudTimeText);
        }
    }

    /**
     * Reports the device's AV sync mode.
     */
    @Override
    public Integer getSelectedIndex() {
        return getViewModel().getDeviceInfo().getAVSyncMode();
    }

    /**
     * Disables all ten features; the display-mode spec is checked when mode is 0, and the
     * fisheye-position spec follows the collected state.
     */
    public void applyFeatureFlags(int mode) {
        applyFeatureSpecs(new FeatureSpec(false), new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false), new FeatureSpec(false),
                new FeatureSpec(false, mode == 0.0f), new FeatureSpec(false),
                new FeatureSpec(false), new FeatureSpec(false,
                getViewModel().isCurrentEventCollected()),
                new FeatureSpec(false));
    }

    /**
     * An empty day clears the footer and the selection. Otherwise the footer is 44 dp in landscape
     * and 88 dp in portrait, and a screen opened without autoplay selects its first event once.
     */
    public void updateRecordList() {
        ArrayList<CloudStorageRecordGroupInfo> groupList = getViewModel().getRecordGroupList();
        seekPlayback(getViewModel().getCalendar().getTimeInMillis());

        updateControlsState(!groupList.isEmpty());
        if (groupList.isEmpty()) {
            if (isLandscape2()) {
                if (getLandscapeDialog() != null) {
                    if (getLandscapeDialog().getFileListFragment() != null) {
                        getLandscapeDialog().getFileListFragment().updateFooter(0);
                    }
                }
            } else {
                if (getFileListFragment() != null) {
                    getFileListFragment().updateFooter(0);
                }
            }
            applyCloudEvent(null, false);
        } else {
            if (isLandscape2() && getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().updateFooter(TPScreenUtils.dp2px(44, this));
            }
            if (!isLandscape2() && getFileListFragment() != null) {
                getFileListFragment().updateFooter(TPScreenUtils.dp2px(88, this));
                if (isAutoPlayOff && !getViewModel().isCloudSyncEnabled()) {
                    getFileListFragment().selectFirstEvent();
                    isAutoPlayOff = false;
                }
            }
            applyCloudEvent((CloudStorageEvent) getViewModel().getCurrentEventLiveData().getValue(), true);
        }
    }

    /**
     * The aux masks count as visible when the first one is VISIBLE.
     */
    public boolean isPanelVisible() {
        return !auxMaskViews.isEmpty() && auxMaskViews.get(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Portrait only. A progress value is a fraction of the day; for example 0.5 seeks to 43200000.
     * A null progress starts touch forwarding instead.
     */
    public void updateAmplifyBar(boolean show, Float progress) {
        if (!isLandscape2() && sectionAxisBar != null) {
            sectionAxisBar.updateVisibility(show, progress);
            if (show) {
                if (progress != null) {
                    seekToTime((long)(progress * 86400000L));
                } else {
                    this.isTouchForwarding = true;
                }
            }
        }
    }

    /**
     * Undoes toggleListPanel: the rules layout comes back if it was showing, the controls fade in
     * and the header slides down.
     */
    public void hideControls() {
        scrolling = false;
        if (isLandscape2() && getLandscapeDialog() != null) {
            getLandscapeDialog().onListScrollEnd();
            return;
        }
        if (listVisible) {
            fadeViews(1.0f, 300, View.VISIBLE, cloudRulesLayout);
        }
        fadeViews(1.0f, 300, View.VISIBLE, findViewById(IdRes.playback_control_top), findViewById(IdRes.playback_control_bottom));
        animateTopPanel(false);
    }

    public void clearRightImage() {
        titleBar.updateRightImage(-1, null);
    }

    public abstract void setListMode(int i);

    /**
     * Clears the cancel flag before a new download, so its events are handled.
     */
    public void finishRefresh() {
        isCancelled = false;
        getViewModel().pausePlayback();
        getViewModel().downloadEvent();
    }

    /**
     * Dispatches taps by view id. Playback, display-mode and record buttons also restart the hide
     * timer at the end.
     */
    @Override
    public void onClick(View v) {
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();

        if (id == IdRes.playback_play_btn) {
            getViewModel().togglePlayPause();

        } else if (id == IdRes.playback_snapshot_btn || id == IdRes.landscape_snapshot_btn) {
            getViewModel().takeSnapShot();

        } else if (id == IdRes.playback_record_btn || id == IdRes.landscape_record_btn) {
            getViewModel().toggleRecord();

        } else if (id == IdRes.speed_btn) {
            setPanelState(2);

        } else if (id == IdRes.display_mode_btn) {
            // Switches between stitched mode 10 and mode 0.
            onDisplayModeSelected(!isDualStitchingActive() ? 10 : 0);

        } else if (id == IdRes.fullscreen_btn) {
            if (isLandscape2()) {
                // Orientation 1 requests portrait and 0 requests landscape.
                setRequestedOrientation(1);
            } else {
                setRequestedOrientation(0);
            }

        } else if (id == IdRes.playback_backward_btn) {
            if (!isLongPressing) {
                getViewModel().seekBackward();
            }

        } else if (id == IdRes.playback_forward_btn) {
            if (!isLongPressing) {
                getViewModel().seekForward();
            }

        } else if (id == IdRes.playback_volume_btn) {
            getViewModel().toggleVolume();
        }else if (id==IdRes.setting_btn||id== IdRes.landscape_setting_btn){
            getViewModel().getSettingService().openSettings(this,0);
        }else if (id== IdRes.playback_panel_btn){
            // The panel button swaps modes 3 and 4, closes mode 1, and otherwise closes the
            // current panel and opens state 1.
            switch (this.playbackMode){
                case 3:
                    setPanelState(4);
                    break;

                case 4:
                    setPanelState(3);
                    break;

                case 1:
                    setPanelState(0);
                    break;

                default:
                    setPanelState(0);
                    setPanelState(1);
            }
        }else if (id == IdRes.panel_close_btn) {
            if (this.playbackMode == 4) {
                setPanelState(3);
            } else {
                setPanelState(0);
            }
        }else if (id==IdRes.title_bar_left_btn){
            if (isLandscape2()){
                setRequestedOrientation(1);
            }else{
                onBackPressed();
            }
        }else
        if (id== IdRes.title_bar_close_btn){
                // In portrait, closing while playing finishes the screen. Otherwise the player is
                // hidden, the selection is cleared and the last seek time is reset.
                if(!isLandscape2()){
                    if (getViewModel().getPlaying()){
                        finish();
                        return;
                    }
                    if (this.playbackMode==2){
                        setPanelState(0);
                    }
                }
                animateHide();
                applyCloudEvent(null, false);
                this.lastSeekTime=0;
        }else
        if(id== IdRes.landscape_file_list_btn){
            FileListLandscapeDialog.newInstance().show(getSupportFragmentManager(), FileListLandscapeDialog.TAG);
        }else
        if(id== IdRes.cloud_list_tab||id== IdRes.landscape_cloud_list_tab){
                dismissFileListDialog();
                setListMode(1);
                TPViewUtils.setVisibility(View.GONE,cloudRulesLayout);
        }else
        if(id== IdRes.alarm_list_tab||id== IdRes.landscape_alarm_list_tab){
                dismissFileListDialog();
                setListMode(2);
        }else
        if(id== IdRes.record_playback_btn){
                restoreViewState();
                switchRecordPlayback(true);
                updateRecordList();
        }else
        if(id== IdRes.display_state_btn){
                restoreViewState();
                refreshDisplayState();
        }else
        if(id== IdRes.event_playback_btn){
                restoreViewState();
                switchRecordPlayback(false);
                updateRecordList();
        }else
        if(id== IdRes.cloud_service_btn){
                // When this check returns true, the tap stops here.
                if(((FileListBaseViewModel)getViewModel()).getCloudService().isCloudPermissionGranted(this, deviceId, getSupportFragmentManager())){
                    return;
                }
                if(isDownloadMode){
                    ((FileListBaseViewModel)getViewModel()).getCloudService().openCloudPlanPage(this, deviceId, channelId);
                }else{
                    ((FileListBaseViewModel)getViewModel()).getCloudService().openCloudServiceDetail(this, deviceId, channelId, false);
                }
                if(dataRecordEnabled){
                    DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.event_cloud_service_click), this, new HashMap<>());
                }
        }else
        if(id== IdRes.banner_close_btn){
            TPViewUtils.setVisibility(View.GONE,bannerLayout);
            // Remembers that the banner was closed, so updateExpiredBanner keeps it hidden.
            dialogShown=true;
            refreshItemDecoration();
        } else if(id==IdRes.service_entry_btn){
            // Auto-hide on opens the manager page; off opens the guide.
            if(!isAutoHideEnabled){
                getViewModel().getSettingService().openGuide(this);
            }else{getViewModel().getSettingService().openManager(this,0);}
        } else if(id==IdRes.landscape_service_entry_btn){
            if(isLandscape2()){
                if(!isAutoHideEnabled){
                    getViewModel().getSettingService().openGuide(this);
                }else{getViewModel().getSettingService().openManager(this,0);}
            }
        }
        else if(id==IdRes.filter_type_tv){
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onFilterUnchecked((CheckedTextView)v);
            }
        } else if(id==IdRes.filter_all_tv){
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onFilterChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.time_filter_tv){
            if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onTimeChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.sort_tv){
           if(!isLandscape2()&&(v instanceof CheckedTextView)){
                onSortChecked((CheckedTextView)v);
            }
        }else if(id==IdRes.playback_collect_btn){
            getViewModel().collectEventWithType(getSelectedTime());
        }else if(id==IdRes.tab_zero_btn){
            switchToFragmentZero();
        }else if(id==IdRes.tab_three_btn){
            switchToFragmentThree();
        }else if(id==IdRes.tab_five_btn){
            switchToFragmentFive();
        }else if(id==IdRes.favorite_guide_close_btn){
            favoriteGuideView.setVisibility(View.GONE);
        }else if(id==IdRes.favorite_remind_guide_layout){
            GuideViews.hideGuide(this,"cloud_space_favorite_remind_guide",favoriteGuideView2,datePickView);
        }else if(id== IdRes.recents_btn){
            if(this.playbackMode!=3){
                setPanelState(3);
            }else{
                setPanelState(0);
            }
        }   else if(id==IdRes.cloud_rules_close_btn){
            // Counts the close before hiding the rules layout.
            saveRuleCloseTime();
            TPViewUtils.setVisibility(View.GONE,cloudRulesLayout);
        } else if(id==IdRes.cloud_upgrade_btn){
            CloudStorageServiceInfo cloudStorageService=((FileListBaseViewModel)getViewModel()).getUpgradeService().getCloudStorageServiceInfo(deviceId,channelId);
            if(cloudStorageService!=null){
                ((FileListBaseViewModel)getViewModel()).getUpgradeService().openCloudUpgradePage(this,deviceId,channelId,false);
            }

        }else if(id==IdRes.download_btn){
            if(getViewModel().isPlayModeFive()){
                DataRecordUtils.INSTANCE.trackActivityAction(getString(StringRes.event_download_click),getString(StringRes.event_page_name),this,new HashMap<>());
            }
            finishRefresh();
        }
        else if(id==IdRes.detection_setting_btn){
            if(getViewModel().isAcquaintanceMode()){
                openDetectionSetting(23);
            }else if(getViewModel().isVisitorPlayMode()){
                openDetectionSetting(33);
            }
        }else if (id==IdRes.cloud_status_btn){
            ((FileListBaseViewModel)getViewModel()).checkCloudStatus(b1 -> openServiceByState(b1));
        }
        if(id==IdRes.playback_play_btn||id==IdRes.playback_record_btn||id==IdRes.landscape_record_btn||id==IdRes.playback_snapshot_btn||id==IdRes.landscape_snapshot_btn||id==IdRes.display_mode_btn){
            resetHideControlsTimer();
        }
    }

    /** The list fragment of the play mode the screen was opened in; screens without tabs override it with nothing. */
    public void onTabChanged() {
        Integer mode = getViewModel().getPlayModeLiveData().getValue();
        if (mode != null) {
            switchFragment(mode);
        }
    }

    /** A new main render view: the screens that configure it override this or onPlayerCreated. */
    public void onFileListChanged() {
        onPlayerCreated();
    }

    /**
     * Empty hook that onFileListChanged calls.
     */
    public void onPlayerCreated() {}

    // The fish-eye layout's options, as the device page's fish-eye panel takes them: the first clears the
    // selection, the others pick the install tab (changeStorageMode's 0 ceiling, 1 and 2 wall).
    @Override
    public void onFirstOptionClicked() {
        hideFishEyeLayout();
    }

    @Override
    public void onSecondOptionClicked() {
        changeStorageMode(2);
    }

    @Override
    public void onThirdOptionClicked() {
        changeStorageMode(0);
    }

    @Override
    public void onFourthOptionClicked() {
        changeStorageMode(1);
    }

    /** The masking layout's cloud storage state, read as the landscape dialog's masking layout reads it (the free upgrade). */
    @Override
    public boolean isCloudStorageOn() {
        return getViewModel().isFreeUpgradeSupported();
    }

    /** Whether the float tip is up; its hide runnable reads and clears it. */
    public boolean floatTipShown;

    /** Whether the expired-service banner shows the view model's tip text. */
    public boolean serviceTipShown;

    /**
     * Static accessors for the float tip and service tip flags, used from the anonymous classes
     * above.
     */
    public static boolean accessIsFloatTipShown(BasePlaybackListActivity activity) {
        return activity.floatTipShown;
    }

    public static boolean accessSetFloatTipShown(BasePlaybackListActivity activity, boolean shown) {
        activity.floatTipShown = shown;
        return shown;
    }

    public static boolean accessSetServiceTipShown(BasePlaybackListActivity activity, boolean shown) {
        activity.serviceTipShown = shown;
        return shown;
    }

    /** The player layout takes no touch while it unfolds, and takes touches again once it has. */
    public static void setPlayerViewEnabled(BasePlaybackListActivity activity, boolean enabled) {
        // Turns touches on the player layout on or off.
        TPViewUtils.setEnabled(enabled, activity.findViewById(IdRes.playerLayout));
    }

    /** The playback control bar under the player. */
    public static View getPlaybackBarLayout(BasePlaybackListActivity activity) {
        // The playback control bar layout.
        return activity.findViewById(IdRes.layout_control_bar);
    }

    /** The list fragment's container. */
    public static View getFileListView(BasePlaybackListActivity activity) {
        return activity.findViewById(IdRes.file_list_container);
    }

    /**
     * The same container as getFileListView.
     */
    public static View getFileListLayout(BasePlaybackListActivity activity) {
        return getFileListView(activity);
    }

    /** The header over the list. */
    public static View getFileListHeader(BasePlaybackListActivity activity) {
        return activity.findViewById(IdRes.header_layout);
    }

    /** The main and the sync player's cells take touches while their own render view is the last one set. */
    public static void setPrimaryCellEnabled(BasePlaybackListActivity activity, boolean enabled) {
        // Enables or disables the primary cell.
        TPViewUtils.setEnabled(enabled, activity.primaryCell);
    }

    public static void setSecondaryCellEnabled(BasePlaybackListActivity activity, boolean enabled) {
        TPViewUtils.setEnabled(enabled, activity.secondaryCell);
    }

    /** The play controls over the player, its top and bottom bars, are shown or hidden. */
    private void updatePlayControlVisibility(boolean visible) {
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, findViewById(IdRes.playback_control_top), findViewById(IdRes.playback_control_bottom));
    }
}
