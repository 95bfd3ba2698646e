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
import viewmodel.BaseViewModel;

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

/**
 * Base screen for playback from a file list: it hosts the player views, the date picker, the tag
 * filter dialog, download feedback and header handling, and leaves the concrete view model type to
 * subclasses.
 */
public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel> extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener, FishFragment.FishModeListener,
        PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener, SeekBar.OnSeekBarChangeListener,
        TorbeTixView.CellViewCallback, FileListViewCallback, DataProvider, ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener,
        BlurBackgroundMaskingLayout.MaskingViewListener {
    public static final String TAG;
    public static final String DATE_PICKER_TAG;
    public TitleBar titleBar;
    public TPSettingCheckBox firstSettingCheckBox;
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
    public int headerShownTopMargin;
    public boolean sixteenthStateFlag;
    public boolean seventeenthStateFlag;
    public long fourthLongValue;
    public boolean isFloatTipPending;
    public boolean isFullScreenMode;
    public boolean eighteenthStateFlag;
    public boolean nineteenthStateFlag;
    public boolean isHeaderEnabled;
    public float thirdFloatValue;
    public boolean twentiethStateFlag;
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
    public Handler mainHandler;
    public Runnable hideFloatTipRunnable;
    public Runnable hideTipRunnable;
    public AbstractDayMessageHandler dayMessageHandler;
    public ContentObserver navigationBarObserver;
    public final BusEvent<DownloadResultBean> downloadResultEvent;
    public Runnable hideAutoHideViewsRunnable;

    static {
        TAG = "BasePlaybackListActivity";
        DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();
    }

    /**
     * Builds the handler, runnables and observers once per activity. They capture this instance,
     * so anything that posts them must cancel them before the activity goes away.
     */
    public BasePlaybackListActivity() {
        twelfthStateFlag = false;
        thirteenthStateFlag = false;
        fourteenthStateFlag = false;
        fifteenthStateFlag = false;
        // Top margin in dp for the file list while the header is shown. It is passed through dp2px
        // in setHeaderViewsVisible.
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
        // Starts at -1, unlike the other long fields, which start at 0.
        fifthLongValue = -1L;
        sixthLongValue = 0L;
        seventhLongValue = 0L;
        twentyFirstStateFlag = false;
        twentySecondStateFlag = false;
        twentyThirdStateFlag = false;
        fifthIntValue = 0;
        twentyFourthStateFlag = false;
        // Bound to the main looper so the hide runnables posted through it touch views only on the
        // UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        hideFloatTipRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(17822);
                // Acts only when the float tip is marked shown and is actually visible. That makes
                // a late or repeated post harmless.
                if (BasePlaybackListActivity.accessIsFloatTipShown(BasePlaybackListActivity.this)
                        && BasePlaybackListActivity.this.floatTipView.getVisibility() == 0) {
                    BasePlaybackListActivity.this.floatTipView.setVisibility(8);
                    BasePlaybackListActivity.accessSetFloatTipShown(BasePlaybackListActivity.this, false);
                    // In portrait, the list's bottom margin goes back to 88dp once the tip no
                    // longer takes space. Landscape has no list margin to restore.
                    if (!BasePlaybackListActivity.this.isLandscape() && BasePlaybackListActivity.this.getFileListFragment() != null) {
                        BasePlaybackListActivity.this.getFileListFragment().updateListBottomMargin(TPScreenUtils.dp2px(88, BasePlaybackListActivity.this));
                    }
                    BasePlaybackListActivity.this.isFloatTipPending = false;
                }
                MethodTrace.exit(17822);
            }
        };
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18086);
                // The image, the extra view and the layout are hidden together if either of the
                // checked ones is visible, so no part of the tip is left behind.
                if (BasePlaybackListActivity.this.tipImageView.getVisibility() == 0
                        || BasePlaybackListActivity.this.tipLayout.getVisibility() == 0) {
                    View[] views = new View[3];
                    BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                    views[0] = activity.tipImageView;
                    views[1] = activity.findViewById(IdRes.tip_extra_view);
                    views[2] = BasePlaybackListActivity.this.tipLayout;
                    TPViewUtils.setVisibility(8, views);
                }
                MethodTrace.exit(18086);
            }
        };
        dayMessageHandler = new AbstractDayMessageHandler() {
            @Override
            public int msgDefineColorWithReadMessage() {
                return 0;
            }

            @Override
            public int msgDefineColorWithUnreadMessage() {
                MethodTrace.enter(18284);
                int color = ContextCompat.getColor(BasePlaybackListActivity.this, ColorRes.unread_message_color);
                MethodTrace.exit(18284);
                return color;
            }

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
        // Re-applies the navigation bar layout when the system setting changes. The full-screen
        // flag is passed so full-screen mode stays in place.
        navigationBarObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                MethodTrace.enter(18453);
                boolean shown = BasePlaybackListActivity.this.isNavigationBarShown();
                TPLog.d(BasePlaybackListActivity.TAG, "navigation is show: " + shown);
                BasePlaybackListActivity<T> activity = BasePlaybackListActivity.this;
                TPScreenUtils.solveNavigationBar(activity, shown, BasePlaybackListActivity.accessIsFullScreenMode(activity));
                MethodTrace.exit(18453);
            }
        };
        // Download results can arrive from the bus on any thread, so each one is moved to the UI
        // thread before it is shown.
        downloadResultEvent = new BusEvent() {
            private void handleDownloadResult(DownloadResultBean bean) {
                MethodTrace.enter(18480);
                // Results that arrive after the activity is destroyed are dropped, so no dialog is
                // shown on a dead window.
                if (!BasePlaybackListActivity.this.isDestroyed()) {
                    // A result with 0 successes and 0 failures is reported as empty, not as a
                    // failure. For example, 0/0 gives isEmpty true, while 0/2 gives false with a
                    // fail count of 2.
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
        hideAutoHideViewsRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(18251);
                // Only views that are visible now are hidden. Views that are already gone are left
                // alone.
                for (View view : BasePlaybackListActivity.this.autoHideViews) {
                    if (view.getVisibility() == 0) {
                        TPViewUtils.setVisibility(8, view);
                    }
                }
                MethodTrace.exit(18251);
            }
        };
    }

    /**
     * Static accessors like this one let the anonymous classes and lambdas reach private members
     * of the activity.
     */
    public static void accessShowAddTagToast(BasePlaybackListActivity activity) {
        activity.showAddTagToast();
    }

    public static void accessSelectTab(BasePlaybackListActivity activity, int tab) {
        activity.selectTab(tab);
    }

    /**
     * Rewinds playback to time 0 and index 0. Playback is resumed only when the container exists,
     * is not visible and the view model reports that it needs a resume.
     */
    private void resetPlayProgress() {
        ((FileListBaseViewModel) getViewModel()).setCurrentTime(0L);
        ((FileListBaseViewModel) getViewModel()).setCurrentIndex(0);
        View view = fourthContainer;
        if (view != null && view.getVisibility() != 0 && ((FileListBaseViewModel) getViewModel()).needResume()) {
            ((FileListBaseViewModel) getViewModel()).resume();
        }
    }

    public static boolean accessIsFullScreenMode(BasePlaybackListActivity activity) {
        return activity.isFullScreenMode;
    }

    private void setHeaderViewsVisible(boolean visible) {
        // The header and its four items are shown or hidden together. The list top margin is
        // switched between the shown and hidden values to match.
        TPViewUtils.setVisibility(visible ? 0 : 8, findViewById(IdRes.header_layout), findViewById(IdRes.header_first_item),
                findViewById(IdRes.header_second_item), findViewById(IdRes.header_third_item), findViewById(IdRes.header_fourth_item));
        if (getFileListFragment() != null) {
            getFileListFragment().updateListTopMargin(TPScreenUtils.dp2px(visible ? headerShownTopMargin : headerHiddenTopMargin));
        }
    }

    public static boolean accessTwentyFourthStateFlag(BasePlaybackListActivity activity) {
        return activity.twentyFourthStateFlag;
    }

    private void onFeatureUpdateDialogClick(int button, TipsDialog dialog) {
        dialog.dismiss();
        // Only button 2 leaves the screen. It returns result code 1 with the update-feature extra
        // set so the caller can act on it. Any other button just closes the dialog.
        if (button == 2) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_update_feature", true);
            setResult(1, intent);
            finish();
        }
    }

    private void showHeader(boolean animate) {
        View view = (LinearLayout) findViewById(IdRes.header_layout);
        RelativeLayout layout = (RelativeLayout) findViewById(IdRes.header_container);
        // The header is used only in portrait, when both views exist and the header is enabled.
        if (!isLandscape() && view != null && layout != null && isHeaderEnabled) {
            TPViewUtils.setVisibility(0, view);
            BasePlaybackListActivity activity = this;
            // Posted so the header layout is updated after the view has been laid out and
            // measured.
            view.post(() -> activity.updateHeaderLayout(animate));
            setHeaderShown(true);
        }
    }

    public static ProgressDialog accessProgressDialog(BasePlaybackListActivity activity) {
        return activity.progressDialog;
    }

    private WindowInsets handleWindowInsets(View view, WindowInsets insets) {
        // In landscape, system bars that reappear are hidden again. The insets are still passed on
        // to the view so its default handling runs.
        boolean visible = insets.isVisible(WindowInsets.Type.systemBars());
        TPLog.v(TAG, "onApplyWindowInsetsListener::visible = " + visible);
        if (visible && isLandscape()) {
            hideSystemUi();
        }
        return view.onApplyWindowInsets(insets);
    }

    public static ProgressDialog accessSetProgressDialog(BasePlaybackListActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    private void handleSystemUiVisibilityChange(int visibility) {
        TPLog.v(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
        // Does the same for the older visibility callback: a visibility of 0 in landscape hides
        // the system UI again.
        if (visibility == 0 && isLandscape()) {
            hideSystemUi();
        }
    }

    public static BaseViewModel accessFirstViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private Unit openServiceByState(Boolean useCloudService) {
        // True opens the cloud service page with argument 3. False opens the local storage page.
        if (useCloudService) {
            ((FileListBaseViewModel) getViewModel()).getCloudService().openServicePage(this, 3);
        } else {
            ((FileListBaseViewModel) getViewModel()).getStorageService().openStoragePage(this);
        }
        return Unit.INSTANCE;
    }

    public static void accessUpdateDownloadState(BasePlaybackListActivity activity) {
        activity.updateDownloadState();
    }

    private void onAddTagConfirm(PicEditTextDialog dialog) {
        dialog.dismiss();
        ((FileListBaseViewModel) getViewModel()).addCloudTag(dialog.getEditText().getText());
    }

    public static BaseViewModel accessSecondViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private void onAddTagToastClick(int button, ToastButtonDialog dialog) {
        dialog.dismiss();
        if (button == 0) {
            ((FileListBaseViewModel) getViewModel()).confirmTagAction(true, true);
        }
    }

    private void showAddTagDialog() {
        // Only non-null tag names are collected and passed to the dialog. A missing tag list
        // yields an empty name list.
        ArrayList<DalraNiaTagInfo> tagList = (ArrayList) ((FileListBaseViewModel) getViewModel()).getCloudTagList().getValue();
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
        CommonWithPicEditTextDialog.newInstance(getString(StringRes.add_tag), false, false, 18, null, "", tagNames)
                .setOnConfirmClickListener(dialog -> activity.onAddTagConfirm(dialog))
                .show(getSupportFragmentManager(), "add_tag_dialog_tag");
    }

    public static void accessHandleTipMessage(BasePlaybackListActivity activity, String message) {
        activity.handleTipMessage(message);
    }

    private void onHideBottomTipClick(View view) {
        showBottomTip(false, null, null);
    }

    private void showAddTagToast() {
        ToastButtonDialog dialog = new ToastSuccessDialog(this, false);
        BasePlaybackListActivity activity = this;
        dialog.updateRightTextWithIcon(getString(StringRes.add_tag), ContextCompat.getDrawable(this, DrawableIds.add_tag_icon))
                .setOnButtonClickListener((button, clickedDialog) -> activity.onAddTagToastClick(button, clickedDialog));
        // The toast stays for 5000 ms and is offset 124dp from the bottom of the decor view.
        dialog.showToast(getString(StringRes.add_tag_toast_text), 5000, getWindow().getDecorView(), 0, TPScreenUtils.dp2px(124));
    }

    public static BaseViewModel accessThirdViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private int countNonIdleDownloadItems() {
        ArrayList<CloudStorageDownloadItem> items = ((FileListBaseViewModel) getViewModel()).getDownloadItems();
        int count = 0;
        // Counts every item whose status is not 0. An empty download list gives 0.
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

    public static BaseViewModel accessFourthViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private void onTagDialogConfirmClick(String spKey, View view) {
        tagDialog.dismiss();
        // The adapter exists only after bindTagDialog has run. Without it, confirming applies no
        // filter and saves nothing.
        SpaceTagAdapter tagAdapter = this.tagAdapter;
        if (tagAdapter != null) {
            ArrayList<Long> selectedIds = tagAdapter.getSelectedIds();
            ((FileListBaseViewModel) getViewModel()).filterByTags(selectedIds);
            // Selected tag ids are stored as JSON under spKey. bindTagDialog reads them back under
            // the same key.
            SPUtils.putString(this, spKey, TPGson.toJson(selectedIds));
        }
    }

    public static BaseViewModel accessFifthViewModel(BasePlaybackListActivity activity) {
        return activity.getViewModel();
    }

    private void onAddTagClick(View view) {
        showAddTagDialog();
    }

    public static void accessSetHeaderViewsVisible(BasePlaybackListActivity activity, boolean visible) {
        activity.setHeaderViewsVisible(visible);
    }

    private void bindTagDialog(String spKey, CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        BasePlaybackListActivity activity = this;
        holder.setOnClickListener(IdRes.tag_dialog_cancel, view1 -> activity.onTagDialogCancelClick(view1));
        holder.setOnClickListener(IdRes.tag_dialog_confirm, view1 -> activity.onTagDialogConfirmClick(spKey, view1));
        holder.setOnClickListener(IdRes.tag_dialog_add, view1 -> activity.onAddTagClick(view1));
        (tagAdapter = new SpaceTagAdapter(this, LayoutRes.tag_list_item)).setOnTagChangedListener(new SpaceTagAdapter.OnTagChangedListener() {
            @Override
            public void onDataChanged() {
                MethodTrace.enter(18195);
                View view1 = (ConstraintLayout) holder.getView(IdRes.tag_dialog_list_layout);
                if (view1.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
                    // The list area is 80dp tall when there are no tags and 36dp otherwise. This
                    // applies only under LinearLayout params.
                    layoutParams.height = TPScreenUtils.dp2px(BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this)
                            .getItemCount() == 0 ? 80 : 36);
                    view1.setLayoutParams(layoutParams);
                }
                // hide the add button once the tag limit is reached
                TPViewUtils.setVisibility(BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this).getItemCount() + 2
                        >= CloudTagConfig.INSTANCE.getMaxTagCount() ? 8 : 0, holder.getView(IdRes.tag_dialog_add));
                MethodTrace.exit(18195);
            }

            @Override
            public void onSelectionChanged() {
                MethodTrace.enter(18179);
                // Confirm is enabled only while at least one tag is selected.
                TPViewUtils.setEnabled(!BasePlaybackListActivity.accessTagAdapter(BasePlaybackListActivity.this).getSelectedIds().isEmpty(),
                        holder.getView(IdRes.tag_dialog_confirm));
                MethodTrace.exit(18179);
            }
        });
        ArrayList<DalraNiaTagInfo> tagList = (ArrayList) ((FileListBaseViewModel) getViewModel()).getCloudTagList().getValue();
        tagAdapter.setData(tagList);
        // Saved ids are restored only when both the tag list and the parsed ids are present.
        // Otherwise the selection starts empty.
        ArrayList savedIds = (ArrayList) TPGson.fromJson(SPUtils.getString(this, spKey, ""),
                new TypeToken<ArrayList<Long>>() {}.getType());
        if (tagList != null && savedIds != null) {
            // keep only saved ids of tags that still exist
            ArrayList existingIds = new ArrayList<>();
            for (DalraNiaTagInfo info : tagList) {
                existingIds.add(info.getTagId());
            }
            // For example, saved ids [1, 2, 5] and existing tags [1, 5, 7] leave [1, 5] selected.
            savedIds.retainAll(existingIds);
            tagAdapter.setSelectedIds(savedIds);
        } else {
            tagAdapter.setSelectedIds(new ArrayList<>());
        }
        RecyclerView view = (RecyclerView) holder.getView(IdRes.tag_dialog_recycler_view);
        // The layout manager is set before the adapter so the list can lay out as soon as it is
        // attached.
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(tagAdapter);
    }

    public static void accessShowDownloadResult(BasePlaybackListActivity activity, boolean isEmpty, int successCount, int failCount) {
        activity.showDownloadResult(isEmpty, successCount, failCount);
    }

    public static void dismissTipsDialog(int button, TipsDialog dialog) {
        dialog.dismiss();
    }

    public static LinearLayout accessFirstLinearLayout(BasePlaybackListActivity activity) {
        return activity.firstLinearLayout;
    }

    private void onUpgradeInfoResult(Pair pair) {
        // Nothing happens unless the first value is true. If the package info is then null, a
        // toast is shown instead of the dialog.
        if ((Boolean) pair.getFirst()) {
            UpgradePackageInfo second = (UpgradePackageInfo) pair.getSecond();
            if (second != null) {
                TipsDialog.newInstance(getString(StringRes.upgrade_package_info, second.getProductName(), second.getFormatDurationStr(),
                        Integer.valueOf(second.getFileDuration())), "", false, false).addButton(2, getString(StringRes.upgrade_dialog_button))
                        .setOnClickListener((button, dialog) -> onUpgradeTipsClick(button, dialog)).show(getSupportFragmentManager(), TAG);
            } else {
                showToast(getString(StringRes.upgrade_info_unavailable));
            }
        }
    }

    public static void accessUpdateEditMode(BasePlaybackListActivity activity, boolean enabled) {
        activity.updateEditMode(enabled);
    }

    private void onTagListChanged(ArrayList tagList) {
        SpaceTagAdapter tagAdapter = this.tagAdapter;
        if (tagAdapter != null) {
            tagAdapter.setData(tagList);
            // The pending tag is selected after the new data is loaded, so it can match the
            // refreshed list.
            if (((FileListBaseViewModel) getViewModel()).getPendingSelectTag() != null) {
                this.tagAdapter.selectTag(((FileListBaseViewModel) getViewModel()).getPendingSelectTag());
            }
        }
        ((FileListBaseViewModel) getViewModel()).setPendingSelectTag(null);
    }

    public static void accessUpdatePlayControlVisibility(BasePlaybackListActivity activity, boolean visible) {
        activity.updatePlayControlVisibility(visible);
    }

    private void onServiceRefreshEvent(Boolean value) {
        refreshCloudServiceView();
    }

    public static View accessEighthView(BasePlaybackListActivity activity) {
        return activity.eighthView;
    }

    private void onStateChanged(Integer state) {
        // Only state 2 counts as finished. All other states are ignored here.
        if (state.intValue() == 2) {
            onDownloadFinished();
        }
    }

    public static void accessReloadData(BasePlaybackListActivity activity) {
        activity.reloadData();
    }

    private void onMessageReqStateChanged(Integer state) {
        // State 0 tells the date picker that its message request has completed.
        if (state.intValue() == 0) {
            datePickerDialog.onDataMessageReqComplete();
        }
    }

    public static boolean accessSetSixteenthStateFlag(BasePlaybackListActivity activity, boolean value) {
        activity.sixteenthStateFlag = value;
        return value;
    }

    private void onServiceTipsClick(int button, TipsDialog dialog) {
        dialog.dismiss();
        // Button 2 stops all playback before it records the event and opens the storage page. Any
        // other button only closes the dialog.
        if (button == 2) {
            ((FileListBaseViewModel) getViewModel()).stopAll();
            DataRecordUtils.INSTANCE.recordEvent(getString(StringRes.service_event_name), this, new HashMap<>());
            ((FileListBaseViewModel) getViewModel()).getStorageService().openStoragePage(this);
        }
    }


    public static final String logTag;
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
    public boolean isPlaybackPaused = false;
    public boolean isCloudMode = false;
    public boolean isRightPanelShown = false;
    public boolean isCloudTipsShown = false;
    public boolean isTipsLayoutShown = false;
    public boolean isAutoHideEnabled;
    public boolean isOrientationLocked;
    public boolean isAnimating;
    public boolean isSwiping;
    public long currentTime;
    public boolean showAdditionalRightImage;
    public int playbackMode;
    public Handler handler;
    public Runnable hideControlsRunnable;
    public ContentObserver contentObserver;

    private void onSpaceNotOpenClick(int which, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        // Button id 2 is the action button added in showDalraNiaDialog. Id 1 (cancel) only
        // dismisses the dialog.
        if (which == 2) {
            ((FileListBaseViewModel) getViewModel()).getCloudService().showCloudServicePage(this, this.deviceId, this.channelId);
        }
    }

    private void showDalraNiaDialog(Integer num) {
        // The code -86052 opens the space-full dialog and -86051 opens the not-open dialog. Any
        // other value shows nothing. The argument is unboxed, so a null Integer throws.
        if (num.intValue() == -86052) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaFullTitle), "", true, false).addButton(1, getString(StringRes.commonCancel)).addButton(2, getString(StringRes.dalraNiaFullAction), ColorRes.buttonHighlight).setOnClickListener((which, tipsDialog) -> onSpaceFullClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_fulled");
            return;
        }
        if (num.intValue() == -86051) {
            TipsDialog.newInstance(getString(StringRes.dalraNiaNotOpenTitle), getString(StringRes.dalraNiaNotOpenContent), false, false).addButton(2, getString(StringRes.dalraNiaNotOpenAction), ColorRes.buttonHighlight).addButton(1, getString(StringRes.commonCancel)).setOnClickListener((which, tipsDialog) -> onSpaceNotOpenClick(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_space_not_open");
        }
    }

    private void showTipsDialog(String str) {
        TipsDialog.newInstance(str, null, false, false).addButton(2, getString(StringRes.commonOk)).setOnClickListener((which, tipsDialog) -> onTipsDialogClick(which, tipsDialog)).show(getSupportFragmentManager());
    }

    private void refreshRenderView() {
        TPTextureGLRenderView tPTextureGLRenderView = this.primaryRenderView;
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.refresh();
        }
    }

    /**
     * Landscape takes precedence. In portrait, spyhole doorbells get their own ratio and all other
     * devices get 16:9.
     */
    private void applyPlayerLayout(boolean isLandscape) {
        if (isLandscape) {
            adjustVerticalStreamRatio();
        } else if (((FileListBaseViewModel) getViewModel()).getDevice().isSpyholeDoorbell()) {
            applyDoorbellAspectRatio();
        } else {
            applyAspectRatio16x9();
        }
        // The render view is refreshed in a post so it runs after the new ratio has been laid out.
        // Refreshing at once would use the old size.
        findViewById(IdRes.playerLayout).post(() -> refreshRenderView());
    }

    private void requestDalraNiaInfo() {
        // Playback is stopped before the space info is requested, so the player does not keep
        // running behind the result dialogs.
        stopPlaybackTimer();
        ((FileListBaseViewModel) getViewModel()).getDepositService().loadDalraNiaInfo(this, logTag);
    }

    private void applyFourToThreeRatio() {
        DeviceForCloudStorage device = ((FileListBaseViewModel) getViewModel()).getDevice();
        // The 4:3 ratio applies only in portrait and only to devices that support nothing but 4:3.
        // It is cloned from and applied to the same parent layout, so other constraints are kept.
        if (!isLandscape2() && device.isOnlySupport4To3Ratio()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(IdRes.playerParentLayout));
            constraintSet.setDimensionRatio(IdRes.playerLayout, "4:3");
            constraintSet.applyTo((ConstraintLayout) findViewById(IdRes.playerParentLayout));
        }
    }

    public boolean isLandscapeOnly() {
        return false;
    }

    private void refreshPlaybackList() {
        if (isLandscape2()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getFileListFragment() != null) {
                getLandscapeDialog().getFileListFragment().refreshList();
                return;
            }
            return;
        }
        if (getFileListFragment() != null) {
            getFileListFragment().refreshList();
        }
    }

    /**
     * Cloud mode shows the tip count, and the other mode shows spaceTagCount as progress. If the
     * chosen count is 0, the indicator is hidden even when isTipsLayoutShown is true.
     */
    private void updateTipsLayout() {
        this.rightIndicator.setVisibility(isTipsLayoutShown ? 0 : 8);
        if (isTipsLayoutShown) {
            ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
            TextView textView = (TextView) findViewById(IdRes.tipsText);
            if (isCloudTipsShown) {
                if (getTipsCount() > 0) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconCount));
                    textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(getTipsCount())));
                } else {
                    this.rightIndicator.setVisibility(8);
                }
            } else if (this.spaceTagCount > 0) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.tipsIconProgress));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(this.spaceTagCount)));
            } else {
                this.rightIndicator.setVisibility(8);
            }
        }
        // In landscape only the click listener is set. The portrait tips layout also gets a
        // rounded background with a 14 dp radius and a 1 dp value in the page background colour.
        if (isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayoutLandscape));
            return;
        }
        int dp2px = TPScreenUtils.dp2px(14, this);
        int dp2px2 = TPScreenUtils.dp2px(1, this);
        findViewById(IdRes.tipsLayout).setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(dp2px, dp2px2, ContextCompat.getColor(this, ColorRes.pageBackground)), null, null, null));
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.tipsLayout));
    }

    private void showSpaceTagDialog() {
        // The dialog is built once and reused, and its tag preference key is fixed to the account
        // at that time. Later shows only clear the selection.
        if (this.spaceTagDialog == null) {
            // The last-selected-tag key is per account, e.g. account "7" gives
            // "account7_cloud_space_tag_last_selected".
            final String str = String.format("account%s_cloud_space_tag_last_selected", ((FileListBaseViewModel) getViewModel()).getAccountService().getAccountId());
            this.spaceTagDialog = CustomLayoutDialog.init().setLayoutId(LayoutRes.dialogSelectSpaceTag).setConvertViewHolder((holder, dialog) -> initSpaceTagDialogView(str, holder, dialog));
        } else {
            SpaceTagAdapter spaceTagAdapter = this.spaceTagAdapter;
            if (spaceTagAdapter != null) {
                spaceTagAdapter.setSelectedTagIds(new ArrayList<>());
            }
        }
        this.spaceTagDialog.setShowBottom(true).setDimAmount(0.3f);
        DialogManagerKt.showByManager(this.spaceTagDialog, this, getSupportFragmentManager(), "select_cloud_space_tag_dialog_tag", false);
    }

    private void hideSpeedLayout() {
        // This runs only while a swipe is in progress. It ends the swipe as if the seek bar touch
        // had stopped, so the seek is still applied.
        if (this.isSwiping) {
            this.isSwiping = false;
            TPViewUtils.setVisibility(8, this.cloudTimeText);
            onStopTrackingTouch(this.progressSeekBar);
        }
    }

    /**
     * With updateSelection false, the speed is applied without changing the selected item, the
     * icon or the panel state. Mode 4 uses panel state 3 and all other modes use state 0.
     */
    private void changePlaybackSpeed(int index, boolean showBottom, boolean updateSelection) {
        if (updateSelection) {
            this.controller.setSelectedIndex(index);
            TPViewUtils.setImageSource(this.calendarImage, this.controller.getSpeedIconId(index, true, TPScreenUtils.isLandscape(this)));
            if (this.playbackMode == 4) {
                setPanelState(3);
            } else {
                setPanelState(0);
            }
        }
        TPViewUtils.setVisibility(showBottom ? 0 : 8, this.cloudStorageBottomContainer);
        PlaybackScaleBean speed = this.controller.getSpeed(index);
        // The log shows the speed as a fraction, e.g. "1/2" for half speed.
        TPLog.i(logTag, "change playback speed to:" + speed.getNumerator() + "/" + speed.getDenominator());
        ((FileListBaseViewModel) getViewModel()).setPlaybackScale(speed);
    }

    private View[] toViewArray(List<View> list) {
        View[] viewArr = new View[list.size()];
        for (View view : list) {
            viewArr[list.indexOf(view)] = view;
        }
        return viewArr;
    }

    /**
     * Record-only mode is set before the 300 ms scale-in. The orientation listener is enabled only
     * when orientation is not locked.
     */
    private void startPlayerAnimation() {
        this.isAnimating = true;
        ((FileListBaseViewModel) getViewModel()).setRecordOnlyMode(true);
        refreshItemDecoration();
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null && !this.isOrientationLocked) {
            orientationEventListener.enable();
        }
        // The animation scales Y from 0 to 1 and leaves X at full width, so the player unfolds
        // vertically.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.begin(18332);
                BasePlaybackListActivity.this.findViewById(IdRes.playerLayout).setVisibility(0);
                // The player view stays disabled for the whole animation and is enabled again in
                // onAnimationEnd, so touches during the transition are ignored.
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, false);
                BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this).setVisibility(8);
                Transition transition = new ChangeBounds();
                transition.setDuration(300L);
                // A ChangeBounds transition on the decor view animates the header and footer
                // changes over the same 300 ms as the scale.
                TransitionManager.beginDelayedTransition((ViewGroup) BasePlaybackListActivity.this.getWindow().getDecorView(), transition);
                BasePlaybackListActivity.updatePlayerHeaderState(BasePlaybackListActivity.this, true);
                BasePlaybackListActivity.updatePlayerFooterState(BasePlaybackListActivity.this, true);
                MethodTrace.end(18332);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.begin(18343);
                BasePlaybackListActivity.setPlayerViewEnabled(BasePlaybackListActivity.this, true);
                TPViewUtils.setVisibility(0, BasePlaybackListActivity.getPlaybackBarLayout(BasePlaybackListActivity.this));
                // When the animation ends, the file list and top toolbar are hidden and the
                // playback bar is shown. Only then are events and player views refreshed.
                TPViewUtils.setVisibility(8, BasePlaybackListActivity.getFileListView(BasePlaybackListActivity.this));
                TPViewUtils.setVisibility(8, BasePlaybackListActivity.this.topToolbar);
                BasePlaybackListActivity.this.refreshCloudEvent();
                BasePlaybackListActivity.refreshPlayerViews(BasePlaybackListActivity.this);
                BasePlaybackListActivity.this.onBeforeRefresh();
                MethodTrace.end(18343);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.container.startAnimation(scaleAnimation);
    }

    private void updateTipsText(boolean cloudTipsShown, int progressCount, int alertCount) {
        this.isCloudTipsShown = cloudTipsShown;
        // Auto-hide is enabled only when there are progress items and no alerts; an alert keeps
        // the indicator up until something else changes it.
        this.isAutoHideEnabled = progressCount > 0 && alertCount == 0;
        this.spaceTagCount = getTipsCount();
        int tipsCount = getTipsCount();
        Handler handler = this.handler;
        // Without a handler, nothing is shown and the indicator is left as it was. The flag and
        // count fields above are still updated.
        if (handler == null) {
            return;
        }
        Runnable runnable = this.hideControlsRunnable;
        if (runnable != null) {
            // Any pending hide is cancelled first, so an earlier 5-second timer cannot hide the
            // indicator that is about to be shown.
            handler.removeCallbacks(runnable);
        }
        this.isTipsLayoutShown = true;
        ImageView imageView = (ImageView) findViewById(IdRes.tipsImage);
        TextView textView = (TextView) findViewById(IdRes.tipsText);
        // Alerts take priority over progress, and progress over the plain tip count. With
        // progressCount 2 and alertCount 1, the alert icon and the text for 1 are shown, and no
        // auto-hide is scheduled.
        if (progressCount != 0 || alertCount != 0) {
            if (alertCount != 0) {
                this.rightIndicator.setVisibility(0);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconAlert, null));
                textView.setText(String.format(getString(StringRes.tipsAlertFormat), Integer.valueOf(alertCount)));
            } else {
                this.rightIndicator.setVisibility(0);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconProgress, null));
                textView.setText(String.format(getString(StringRes.tipsProgressFormat), Integer.valueOf(progressCount)));
                Runnable runnable2 = this.hideControlsRunnable;
                if (runnable2 != null) {
                    // Only the progress state hides itself, after 5000 ms. It runs only if a hide
                    // runnable has been set.
                    this.handler.postDelayed(runnable2, 5000L);
                }
            }
        } else if (tipsCount > 0) {
            this.rightIndicator.setVisibility(0);
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.tipsIconCount, null));
            textView.setText(String.format(getString(StringRes.tipsCountFormat), Integer.valueOf(tipsCount)));
        } else {
            this.rightIndicator.setVisibility(8);
        }
        if (!isLandscape2() && getFileListFragment() != null) {
            // The portrait list gets a 132 dp bottom margin so its last rows are not covered by
            // the tips area.
            getFileListFragment().setListBottomMargin(TPScreenUtils.dp2px(132, this));
        }
    }

    private void sendPlaybackRequest(int width, int height) {
        ((FileListBaseViewModel) getViewModel()).onPlayerSizeChanged(width, height);
    }

    // True when no device in the device list has this cloud device ID.
    private boolean isCloudDeviceAbsent() {
        // This is true when no device returned by getDevicesByTypeAll(0) has a cloud ID equal to
        // deviceId. An empty list also gives true. A device with a null cloud ID would throw.
        boolean absent = true;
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

    private void updateTitleBar(boolean isPlayerMode) {
        // Landscape always shows the title bar with the light back icon and no extra right image.
        // isPlayerMode only affects portrait.
        if (isLandscape2()) {
            this.titleBar.setVisibility(0);
            this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgLandscape).updateAdditionalRightImage(0, null);
        } else {
            TitleBar titleBar = this.titleBar;
            String str = "";
            titleBar.updateLeftText(str);
            this.titleBar.updateRightText("");
            // In player mode the right image is tagged and made clickable, and it gets pressed and
            // normal states.
            if (isPlayerMode) {
                this.titleBar.updateLeftImage(DrawableIds.titleBackLight, this).updateCenterText(null).updateDividerVisibility(8).updateBackgroundResource(DrawableIds.titleBarBgPlayer);
                View rightImage = this.titleBar.getRightImage();
                if (rightImage != null) {
                    rightImage.setTag(getString(StringRes.tagRightImage));
                    TPViewUtils.setOnClickListenerTo(this, rightImage);
                    TPViewUtils.setVisibility(0, rightImage);
                    ((ImageView) rightImage).setImageDrawable(TPViewUtils.getRectangularSelector(ContextCompat.getDrawable(this, DrawableIds.rightImageNormal), ContextCompat.getDrawable(this, DrawableIds.rightImagePressed), null, null));
                }
                if (this.showAdditionalRightImage) {
                    this.titleBar.updateAdditionalRightImage(DrawableIds.additionalRightImage, this);
                } else {
                    this.titleBar.updateAdditionalRightImage(0, null);
                }
                // Cloud mode or a shown right panel hides the left panel in player mode and shows
                // it in list mode.
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(false);
                }
            } else {
                String string;
                if (isCloudMode || this.isRightPanelShown) {
                    string = str;
                } else {
                    // The empty-state title is shown only outside cloud mode when no right panel
                    // is shown.
                    string = getString(getEmptyTextResId());
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.contentLayout.getLayoutParams();
                // The list content top margin is reset to 0 in list mode. This assumes its parent
                // is a ConstraintLayout.
                marginLayoutParams.topMargin = 0;
                this.contentLayout.setLayoutParams(marginLayoutParams);
                this.titleBar.updateLeftImage(DrawableIds.titleBackDark, this).updateCenterText(string, ContextCompat.getColor(this, ColorRes.titleText)).updateDividerVisibility(8).updateAdditionalRightImage(0, null).setBackgroundColor(ContextCompat.getColor(this, ColorRes.pageBackground));
                clearRightImage();
                if (isCloudMode || this.isRightPanelShown) {
                    updatePortraitLayout(true);
                }
            }
            setToolbarVisible(!isPlayerMode);
        }
        // The left view is tagged in every orientation and mode.
        this.titleBar.findViewById(IdRes.titleBarLeftView).setTag(getString(StringRes.tagLeftImage));
    }

    public void onPlayerStatusChanged(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
    }

    public boolean hasNavigationBarFlag() {
        int navigationBarState = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", -1);
        // The system setting "navigationbar_is_min" wins when present, and 0 means a bar is shown.
        // When the setting is absent (-1), the device check decides. Any other value means no bar.
        return navigationBarState == 0 || (navigationBarState == -1 && TPScreenUtils.checkDeviceHasNavigationBar(this));
    }

    public boolean isFishEyeSupported() {
        return false;
    }

    @Override
    public void onModeTwoClick() {
        changeStorageMode(2);
    }

    @Override
    public void onModeOneClick() {
        changeStorageMode(1);
    }

    public void stopPlaybackTimer() {
        ((FileListBaseViewModel) getViewModel()).stopPlayback(true);
    }

    /**
     * This does nothing for devices without fish-eye support. The primary view uses channelId and
     * the secondary view uses the sub player type.
     */
    public final void applyFishEyeDisplay(boolean isPrimary) {
        TPTextureGLRenderView tPTextureGLRenderView;
        DeviceForCloudStorage device = ((FileListBaseViewModel) getViewModel()).getDevice();
        DeviceForCloudStorage deviceForCloudStorage = device;
        if (!deviceForCloudStorage.isSupportFishEye()) {
            return;
        }
        int channel = isPrimary ? this.channelId : ((FileListBaseViewModel) getViewModel()).getSubPlayerType();
        int storedDisplayMode = TPDeviceInfoStorageContext.INSTANCE.getFishEyeDisplayMode(this, device.getDeviceID(), channel, ((FileListBaseViewModel) getViewModel()).getAccountService().getAccountId());
        int displayMode = ((FileListBaseViewModel) getViewModel()).getDisplayMode();
        // The stored mode is corrected for the install mode and saved back to the view model
        // before it is applied to the view.
        int iFixDisplayModeByInstallMode = IPCPlayerManager.INSTANCE.fixDisplayModeByInstallMode(storedDisplayMode, displayMode);
        ((FileListBaseViewModel) getViewModel()).saveDisplayMode(iFixDisplayModeByInstallMode);
        if (isPrimary) {
            tPTextureGLRenderView = this.primaryRenderView;
        } else {
            tPTextureGLRenderView = this.secondaryRenderView;
        }
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.setDisplayMode(iFixDisplayModeByInstallMode);
        }
        if (tPTextureGLRenderView != null) {
            tPTextureGLRenderView.setDisplayInfo(new TPDisplayInfoFishEye(deviceForCloudStorage.isFishEyeCircle(), device.isFishEyeCenterCalibration(), device.getFishEyeInvalidPixelRatio(), device.getFishEyeCirlceCenterX(), device.getFishEyeCircleCenterY(), device.getFishEyeRadius()));
        }
    }

    public void updateFishEyeVisibility(boolean checked) {
        // The vertical-stream check box replaces the horizontal icon only in portrait for
        // vertical-stream devices. Mode 3 uses the active icon.
        boolean isModeThree = this.playbackMode == 3;
        if (((FileListBaseViewModel) getViewModel()).getDevice().isStreamVertical() && !isLandscape2()) {
            TPViewUtils.setVisibility(0, this.seventhSettingCheckBox);
            TPViewUtils.setVisibility(8, this.horizontalIcon);
            UiHelper.updateCheckBoxes(checked, isModeThree, new int[]{isModeThree ? DrawableIds.verticalStreamIconActive : DrawableIds.verticalStreamIcon}, new int[]{DrawableIds.verticalStreamIconLight}, new int[]{DrawableIds.verticalStreamIconDark}, this.seventhSettingCheckBox);
            return;
        }
        TPViewUtils.setVisibility(8, this.seventhSettingCheckBox);
        TPViewUtils.setVisibility(0, this.horizontalIcon);
    }

    public final void applyRotateType(boolean isPrimary) {
        // Device info is looked up per channel and stream type. The rotation is applied only when
        // the sensor needs it and the target view exists.
        DeviceForCloudStorage cloudStorageDevice = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation()).getCloudStorageDevice(this.deviceId, isPrimary ? this.channelId : ((FileListBaseViewModel) getViewModel()).getSubPlayerType(), ((FileListBaseViewModel) getViewModel()).getStreamType());
        if (cloudStorageDevice.isNeedSensorRotate()) {
            TPTextureGLRenderView tPTextureGLRenderView = isPrimary ? this.primaryRenderView : this.secondaryRenderView;
            if (tPTextureGLRenderView != null) {
                tPTextureGLRenderView.setRotateType(cloudStorageDevice.getSensorRotateType());
            }
        }
    }

    public void updatePortraitLayout(boolean showLeftPanel) {
        // This has no effect in landscape or when either panel layout is missing. The title's
        // center view is hidden in portrait regardless.
        if (!isLandscape2()) {
            this.titleBar.findViewById(IdRes.titleBarCenterView).setVisibility(8);
            ConstraintLayout constraintLayout = this.leftPanelLayout;
            if (constraintLayout != null && this.landscapeLayout != null) {
                if (showLeftPanel) {
                    TPViewUtils.setVisibility(0, constraintLayout);
                    TPViewUtils.setVisibility(8, this.landscapeLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.leftPanelLayout.getLayoutParams();
                    // A -44 dp top margin pulls the left panel up under the title bar area.
                    layoutParams.topMargin = TPScreenUtils.dp2px(-44, this);
                    this.leftPanelLayout.setLayoutParams(layoutParams);
                    return;
                }
                TPViewUtils.setVisibility(8, constraintLayout);
                TPViewUtils.setVisibility(0, this.landscapeLayout);
            }
        }
    }

    public void onPlayerReset() {
    }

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

    public List<View> cellMaskViews;

    public SectionAxisAmplifyBar sectionAxisBar;
    public boolean dialogShown = false;
    public StatusLabel[] tabViews;

    @Override
    public void initData2(Bundle savedInstanceState) {
        // The tab label array holds three entries, so code that indexes it must stay within 0 to
        // 2.
        this.tabViews = new StatusLabel[3];
        ((FileListBaseViewModel) getViewModel()).setPendingIndex(-1);
        this.deviceId = getIntent().getStringExtra("extra_cloud_device_id");
        this.channelId = getIntent().getIntExtra("extra_channel_id", 0);
        this.cloudDeviceState = getIntent().getIntExtra("extra_list_type", 0);
        ((FileListBaseViewModel) getViewModel()).setPlaying(getIntent().getBooleanExtra("extra_is_from_smart_search", false));
        ((FileListBaseViewModel) getViewModel()).setPlayModeAndStatus(getIntent().getIntExtra("extra_highlight_type", 0));
        ((FileListBaseViewModel) getViewModel()).initParams(this.deviceId, this.channelId, this.cloudDeviceState);
        ((FileListBaseViewModel) getViewModel()).initPlayer(this);
        // This runs after the player exists and before the privacy-cover flag is copied to the
        // presenter, so any state it saves reflects the new player.
        saveViewState();
        if (getPresenter() instanceof SytaToViewModel) {
            ((SytaToViewModel) getPresenter()).setPrivacyCoverSupported(((FileListBaseViewModel) getViewModel()).isPrivacyCoverSupported());
        }
        boolean autoPlay = getIntent().getBooleanExtra("extra_is_auto_play", false);
        ((FileListBaseViewModel) getViewModel()).setAutoPlay(autoPlay);
        // Auto-play is treated as off only when the intent did not ask for auto-play and the
        // playback type is 0 or 5. Any other type leaves the flag false even without auto-play.
        this.isAutoPlayOff = !autoPlay && (((FileListBaseViewModel) getViewModel()).getPlaybackType() == 0 || ((FileListBaseViewModel) getViewModel()).getPlaybackType() == 5);
        // When the intent carries no time, the current instant in the GMT-by-time-zone calendar is
        // used. The date-change check then compares against now.
        long currentTimeExtra = getIntent().getLongExtra("extra_current_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        ((FileListBaseViewModel) getViewModel()).checkDateChanged(currentTimeExtra);
        // latestTime defaults to now in the same way, so a missing extra never leaves it at 0.
        this.latestTime = getIntent().getLongExtra("extra_latest_time", TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        onTabChanged();
        // These are the speed choices shown to the user, from slowest to fastest. Each pair reads
        // as numerator and denominator: 1/4 is quarter speed and 32/1 is 32x. The current speed
        // starts at 1/1 regardless of the list.
        ArrayList<PlaybackScaleBean> arrayList = new ArrayList<>();
        arrayList.add(new PlaybackScaleBean(1, 4));
        arrayList.add(new PlaybackScaleBean(1, 2));
        arrayList.add(new PlaybackScaleBean(1, 1));
        arrayList.add(new PlaybackScaleBean(2, 1));
        arrayList.add(new PlaybackScaleBean(4, 1));
        arrayList.add(new PlaybackScaleBean(8, 1));
        arrayList.add(new PlaybackScaleBean(16, 1));
        arrayList.add(new PlaybackScaleBean(32, 1));
        ((FileListBaseViewModel) getViewModel()).setPlaybackScaleBean(new PlaybackScaleBean(1, 1));

        showScaleDialog(arrayList);
        // On a restore from saved state, the steps below are skipped, so the orientation listener
        // stays null and the playback state and timeline are not reset. resumeOrientationListener
        // tolerates that null listener.
        if (savedInstanceState != null) {
            return;
        }
        this.orientationListener = new TPScreenUtils.OrientationListener(this);
        resetPlaybackState();
        refreshTimeline();
    }

    /**
     * This animates the top margin of bottomLayout4 between 0 and minus 44dp over 300 ms. It
     * returns early in landscape, where bottomLayout4 is only looked up in portrait and could be
     * null.
     */
    public final void animateTopPanel(boolean showHeader) {
        if (isLandscape2()) {
            return;
        }
        int height32 = TPScreenUtils.dp2px(44, this);
        // With showHeader the layout slides up from 0 to -44dp, otherwise it slides back from
        // -44dp to 0. For example, on a 3x density screen the range is 0 to -132 px.
        ValueAnimator animator = ValueAnimator.ofInt(showHeader ? 0 : -height32, showHeader ? -height32 : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(18393);
                // The cast assumes bottomLayout4 sits inside a LinearLayout. A different parent
                // would throw ClassCastException on the first frame.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout4.getLayoutParams();
                params.topMargin = (Integer) animation.getAnimatedValue();
                bottomLayout4.setLayoutParams(params);
                MethodTrace.exit(18393);
            }
        });
        animator.start();
        // The title fades the opposite way to the header argument, so the two never show at the
        // same time.
        fadeTitle(!showHeader);

    }

    public void updateAxisIndexList(ArrayList<Triple<Float, Float, Integer>> playbackAxisIndexList) {
        // The section bar is created lazily, and it may still be null afterwards, so the update is
        // guarded.
        initSectionAxisBar();
        if (sectionAxisBar != null) {
            sectionAxisBar.updateIndexList(playbackAxisIndexList);
        }
    }

    /**
     * Controls are enabled only when the caller allows it and cloud sync is off. The
     * non-short-circuit & evaluates both operands.
     */
    public void updateControlsState(boolean enabled){
        boolean controlsEnabled = enabled&!((FileListBaseViewModel)getViewModel()).isCloudSyncEnabled();
        // The left selector is always disabled for deposited devices. Otherwise a single-people
        // album activity in pet mode enables it even when the other controls are disabled.
        TPViewUtils.setEnabled(!isDepositedFromOthers() && (this instanceof SinglePeopleAlbumPlaybackActivity && ((FileListBaseViewModel)getViewModel()).isPetMode() || controlsEnabled), findViewById(IdRes.leftSelectorContainer), leftSelectorImage);
        TPViewUtils.setEnabled(!isSharedDevice()&&controlsEnabled, findViewById(IdRes.backContainer), backImage2);
        // Visibility 0 is VISIBLE and 4 is INVISIBLE. The container keeps its space when hidden,
        // so the layout does not shift.
        TPViewUtils.setVisibility(isAutoPlayEnabled() ? 0:4, findViewById(IdRes.backContainer));
    }

    public void showCloudSyncFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction =  supportFragmentManager.beginTransaction();
        String tag = CloudSyncVideoFragment.Companion.getTag();
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(tag);
        // A top margin of 24dp is passed only when the view model asks for one. Otherwise the
        // margin is 0.
        int i = ((FileListBaseViewModel)getViewModel()).isTopMarginNeeded() ?TPScreenUtils.dp2px(24, this) : 0;
        CloudSyncVideoFragment fragment = new CloudSyncVideoFragment(primaryCell, secondaryCell, i, false, false);
        // The fragment is added the first time and replaced afterwards. This keeps at most one
        // sync fragment under the tag in the video container.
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
        // The shadow colour and offsets come from resources, which keeps the speed text readable
        // over video.
        this.speedTextView.setShadowLayer(2.0f, getResources().getDimension(DimenRes.shadowDx), getResources().getDimension(DimenRes.shadowDy), ContextCompat.getColor(this, ColorRes.shadowColor));
        UiHelper.setSizeText(this.speedTextView, this, ((FileListBaseViewModel) getViewModel()).getDataReceivedSpeed(), ((FileListBaseViewModel) getViewModel()).getDataTrafficUsage());
        this.endTimeText = (TextView) findViewById(IdRes.endTimeText);
        this.dateLabel = (TextView) findViewById(IdRes.dateLabel);
        this.progressSeekBar = (SeekBar) findViewById(IdRes.progressSeekBar);
        this.progressSeekBar.setOnSeekBarChangeListener(this);
        // The seek bar works in percent, from 0 to 100. Progress updates must scale into this
        // range.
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
        // currentTime is multiplied by 1000 here, so it is treated as seconds. For example, 90
        // becomes 90000.
        updateSeekProgress(this.currentTime * 1000);
        updateTimeText(this.currentTime * 1000);
        // In landscape the picker docks to the right (gravity 5) at 375dp wide and full height (-1
        // is MATCH_PARENT). In portrait it docks to the bottom (gravity 80) at full width and
        // 384dp tall.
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
        TPDatePickerDialog tPDatePickerDialog = this.datePickerDialog;
        // A visible picker from before a rebuild is dismissed first, so two pickers never show
        // together.
        if (tPDatePickerDialog != null && tPDatePickerDialog.isVisible()) {
            this.datePickerDialog.dismiss();
        }
        this.datePickerDialog = new TPDatePickerDialog.DatePickerAttrsBuilder().setOnDateSetListener(this).setMonthRecycleViewScrollListener(this).setWindowParams(windowParams).setDayMessageHandler(this.dayMessageHandler).build();
        // Dates before the first day of 2000 cannot be picked. Month 0 is January.
        this.datePickerDialog.setMinDate(createCalendar(2000, 0, 1));
        this.datePickerDialog.setTimeInMillis(((FileListBaseViewModel) getViewModel()).getCurrentTimeMillis());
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
        // Landscape and portrait use different view ids. Fields found only in one branch, such as
        // horizontalIcon or overlayView22, stay null in the other orientation, and later calls
        // must accept null views.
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
        updateControlBar(true);
        this.listToggleView = findViewById(IdRes.listToggleView);
        TPViewUtils.setOnClickListenerTo(this, this.listToggleView);
        this.recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The list scrolls horizontally in portrait and keeps the vertical default in landscape.
        if (!isLandscape2()) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // controller is not assigned in this class. If a subclass has not set it by this point,
        // the adapter is null.
        this.recyclerView.setAdapter(this.controller);
        this.videoContainer = (FrameLayout) findViewById(IdRes.videoContainer);
        this.primaryCell = new TorbeTixView(this, true, 0, this);
        // In sync player mode both cells go to the sync fragment. Otherwise only the primary cell
        // fills the container directly.
        if (((FileListBaseViewModel) getViewModel()).isSyncPlayerMode()) {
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
            TPViewUtils.setVisibility(isAutoPlayEnabled() ? 0:8, this.backImage2);
        } else {
            this.bottomContainer = (LinearLayout) findViewById(IdRes.bottomContainer);
            this.leftPanelLayout = (ConstraintLayout) findViewById(IdRes.leftPanelLayout);
            this.bottomPanelLayout = (ConstraintLayout) findViewById(IdRes.bottomPanelLayout);
            this.landscapeLayout = (ConstraintLayout) findViewById(IdRes.landscapeLayout);
            this.bottomLayout4 = (ConstraintLayout) findViewById(IdRes.bottomLayout4);
            this.bottomPanelView = findViewById(IdRes.bottomPanelView);
            // bottomLayout4 is hidden (8, GONE) for record-only devices. The next line then sets
            // its visibility again from isLandscapeOnly, and that later call decides the final
            // state.
            TPViewUtils.setVisibility(((FileListBaseViewModel) getViewModel()).isRecordOnly() ? 8 : 0, this.bottomLayout4, this.bottomPanelView);
            TPViewUtils.setVisibility(isLandscapeOnly() ? 0 : 8, this.bottomLayout4);
            this.tabOneView = (CheckedTextView) findViewById(IdRes.tabOneView);
            this.tabTwoView = (CheckedTextView) findViewById(IdRes.tabTwoView);
            this.tabThreeView = (CheckedTextView) findViewById(IdRes.tabThreeView);
            this.tabFourView = (CheckedTextView) findViewById(IdRes.tabFourView);
            TPViewUtils.setOnClickListenerTo(this, this.tabOneView, this.tabTwoView, this.tabThreeView, this.tabFourView);

            // The cloud rules views are looked up only when the device supports them. Otherwise
            // they stay null.
            if (((FileListBaseViewModel) getViewModel()).getDevice().isSupportCloudStorageRules()) {
                this.cloudRulesLayout = (ConstraintLayout) findViewById(IdRes.cloudRulesLayout);
                this.cloudRulesImage = (ImageView) findViewById(IdRes.cloudRulesImage);
                this.cloudRulesButton = (Button) findViewById(IdRes.cloudRulesButton);
                TPViewUtils.setOnClickListenerTo(this, this.cloudRulesImage, this.cloudRulesButton);
            }
            this.layoutMaskBelow = (ConstraintLayout) findViewById(IdRes.layoutMaskBelow);
            this.cloudStorageLayout = (RelativeLayout) findViewById(IdRes.cloudStorageLayout);
            this.maskingLayout = (CloudStorageListMaskingLayout) findViewById(IdRes.maskingLayout);
            this.maskingLayout.bindListeners(this, this);
        }
        // Audio and the fourth setting are hidden in sync player mode, and in pet mode within the
        // single-people album activity.
        TPViewUtils.setVisibility((this instanceof SinglePeopleAlbumPlaybackActivity && ((FileListBaseViewModel) getViewModel()).isPetMode()) || ((FileListBaseViewModel) getViewModel()).isSyncPlayerMode() ? 8 : 0, this.audioCheckBox, this.fourthSettingCheckBox);
        // These controls start disabled until later state updates enable them.
        TPViewUtils.setEnabled(false, this.firstSettingCheckBox, this.fifthSettingCheckBox, this.secondSettingCheckBox, this.calendarImageView, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch);
        TPViewUtils.setOnClickListenerTo(this, this.secondSettingCheckBox, this.calendarImage, this.calendarImageView, this.audioCheckBox, this.fourthSettingCheckBox, this.fifthSettingCheckBox, this.horizontalIcon, this.firstSettingCheckBox, this.bottomBarGroup, this.favoriteCheckBox, this.layoutDualStitch, this.seventhSettingCheckBox, this.leftSelectorImage, this.backImage2, this.bottomPanelLayout);
        // The panel texts exist only when both panels are present, which holds only in portrait.
        if (!(this.leftPanelLayout == null || this.landscapeLayout == null)) {
            this.leftTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelLeftText);
            // Both panels reuse the same child ids. Each search is scoped to its own parent so
            // that the two copies stay separate.
            this.dateText = (TextView) this.landscapeLayout.findViewById(IdRes.panelLeftText);
            this.rightTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelRightText);
            this.rightTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelRightText);
            this.centerTextA = (TextView) this.leftPanelLayout.findViewById(IdRes.panelCenterText);
            this.centerTextB = (TextView) this.landscapeLayout.findViewById(IdRes.panelCenterText);
            TPViewUtils.setOnClickListenerTo(this, this.leftPanelLayout.findViewById(IdRes.panelButton), this.leftTextA, this.dateText, this.landscapeLayout.findViewById(IdRes.panelButton), this.rightTextA, this.rightTextB);
        }
        initViews();
        enableOrientationListener();
        this.isHorizontalLayout = hasNavigationBarFlag();
        // From API 30 window insets drive the layout, and older versions use the deprecated system
        // UI visibility callback.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> onWindowInsetsApplied(view, windowInsets));
        } else {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));
        }

        if (TPSystemUtils.isEMUI3_1()) {
            // This observer is registered only on EMUI 3.1, to follow the navigation bar minimise
            // setting. The observer object must already be assigned at this point.
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, this.contentObserver);
        }
        addViews(isLandscape2(), findViewById(IdRes.insetAdjustView), this.overlayView22, this.overlayView2, this.fourthSettingCheckBox, this.audioCheckBox, findViewById(IdRes.insetAdjustView2));
        if (isLandscape2()) {
            addViews(true, this.titleBar.findViewById(IdRes.titleBarInsetView));
        }
        setPanelState(this.playbackMode);
        resetHideControlsTimer();
        this.fishEyeLayout = (VideoFishEyeLayout) findViewById(IdRes.fishEyeLayout);
        if (!isLandscape2()) {
            TPViewUtils.setOnClickListenerTo(this, this.fishEyeLayout);
            if (this.isCloudMode || isRightPanelShown) {
                // The portrait layout update takes the inverse of the auto-play extra.
                updatePortraitLayout(!getIntent().getBooleanExtra("extra_is_auto_play", false));
            }
            // The left texts follow cloud mode and the right texts follow the right panel flag.
            // Both are hidden (8, GONE) otherwise.
            TPViewUtils.setVisibility(this.isCloudMode ? 0 : 8, this.leftTextA, this.dateText);
            TPViewUtils.setVisibility(isRightPanelShown ? 0 : 8, this.rightTextA, this.rightTextB);
        }
        initViewHolders();
    }

    public void resumeOrientationListener() {
        // orientationListener is null after a restore from saved state, so the guard is needed.
        OrientationEventListener listener = this.orientationListener;
        if (listener != null) {
            listener.enable();
        }
    }

    // Fades each view to the given alpha; a target visibility of 0 shows it at the start, 8 hides it at the end.
    public void fadeViews(float alpha, int duration, int targetVisibility, View... views) {
        for (View view : views) {
            if (view != null) {
                // Clearing first stops an older view animation from competing with this fade.
                view.clearAnimation();
                view.animate().alpha(alpha).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        MethodTrace.enter(18299);
                        // Only 8 (GONE) is applied at the end and only 0 (VISIBLE) at the start.
                        // Other visibility values leave the visibility unchanged and only fade the
                        // alpha.
                        if (targetVisibility == 8) {
                            TPViewUtils.setVisibility(8, view);
                        }
                        MethodTrace.exit(18299);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}

                    @Override
                    public void onAnimationStart(Animator animator) {
                        MethodTrace.enter(18294);
                        if (targetVisibility == 0) {
                            TPViewUtils.setVisibility(0, view);
                        }
                        MethodTrace.exit(18294);
                    }
                }).start();
            }
        }
    }

    @Override
    public void resetPanel() {
        // Panel state 0 is the reset state that resetPanel restores.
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

    @Override
    public void observeViewModel() {
        // The base observers are registered before the ones here.
        super.observeViewModel();
        getViewModel().getPlayingLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCloudMode) {
                MethodTrace.enter(18529);
                // Latches at true: while the flag is false every non-null value is applied, but
                // once it turns true later values, including false, are ignored, so the cloud
                // layout is set up only once.
                if (isCloudMode != null && !BasePlaybackListActivity.this.isCloudMode) {
                    BasePlaybackListActivity.this.isCloudMode = isCloudMode;
                    if (BasePlaybackListActivity.this.isCloudMode) {
                        updatePortraitLayout(!getViewModel().isRecordOnly());
                        // The landscape bottom offset is the item height plus 44; an item height
                        // of 100 gives 144.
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
            public void onChanged(Boolean isCloudMode) {
                MethodTrace.enter(18555);
                // Same latch as the playing observer: once isRightPanelShown is true, further
                // values are ignored. Unlike that observer, the month miniature reload runs on
                // every accepted value, true or false.
                if (isCloudMode != null && !BasePlaybackListActivity.this.isRightPanelShown) {
                    BasePlaybackListActivity.this.isRightPanelShown = isCloudMode;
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
            public void onChanged(Boolean isCloudMode) {
                MethodTrace.enter(18580);
                // Unlike the other flag observers, this one has no null check.
                TPViewUtils.setVisibility(isCloudMode ? View.VISIBLE : View.GONE, centerTextA, centerTextB);
                MethodTrace.exit(18580);
            }
        });
        getViewModel().getLoadingProgressLive().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                MethodTrace.enter(17833);
                // Only progress values 0 to 3 have their own handling. Any other value goes
                // straight to updateSwitchState(false), which runs after every value.
                switch (progress) {
                    case 0:
                        seekPlayback(getViewModel().getCurrentTimeMillis());
                        callFileListSecondary();
                        break;
                    case 1:
                        callFileListPrimary();
                        updateRecordList();
                        break;
                    case 2:
                        resetFileListSelection();
                        updateRecordList();
                        // The cloud event is refreshed after step 2 only in record-only mode.
                        if (getViewModel().isRecordOnly()) {
                            refreshCloudEvent();
                        }
                        break;
                    case 3:
                        callFileListTertiary();
                        updateRecordList();
                        break;
                }
                updateSwitchState(false);
                MethodTrace.exit(17833);
            }
        });
        // Device status, search index, render views, player status, events and errors each feed
        // their own handler. Events from the view model arrive only while this activity's
        // lifecycle is active.
        getViewModel().getDeviceStatusLive().observe(this, this::onDeviceStatusChanged);
        getViewModel().getFirstSearchIndexLiveData().observe(this, this::onFirstSearchIndexChanged);
        getViewModel().getMainRenderViewData().observe(this, new Observer<TPTextureGLRenderView>() {
            @Override
            public void onChanged(TPTextureGLRenderView renderView) {
                MethodTrace.enter(17852);
                TPLog.d(logTag, "setVideoView:" + renderView);
                primaryRenderView = renderView;
                // The privacy cover is switched on for every new render view when the device
                // supports it, because each view is a fresh object.
                if (getViewModel().getDevice().isSupportPrivacyCover()) {
                    primaryRenderView.setPrivacy(true);
                }
                primaryCell.setVideoView(renderView);
                // The main view enables both cells with true, while a new sub view disables them
                // with false, so the last view to arrive decides the cell state.
                setPrimaryCellEnabled(BasePlaybackListActivity.this, true);
                setSecondaryCellEnabled(BasePlaybackListActivity.this, true);
                onFileListChanged();
                MethodTrace.exit(17852);
            }
        });
        getViewModel().getSubRenderViewLiveData().observe(this, new Observer<TPTextureGLRenderView>() {
            @Override
            public void onChanged(TPTextureGLRenderView subRenderView) {
                MethodTrace.enter(17878);
                TPLog.d(logTag, "setVideoView:" + subRenderView);
                // A null sub view, or any sub view outside sync player mode, is dropped, and
                // secondaryRenderView keeps its earlier value.
                if (subRenderView == null || !getViewModel().isSyncPlayerMode()) {
                    MethodTrace.exit(17878);
                    return;
                }
                secondaryRenderView = subRenderView;
                if (getViewModel().getDevice().isSupportPrivacyCover()) {
                    secondaryRenderView.setPrivacy(true);
                }
                if (secondaryCell != null) {
                    secondaryCell.setVideoView(subRenderView);
                }
                setPrimaryCellEnabled(BasePlaybackListActivity.this, false);
                setSecondaryCellEnabled(BasePlaybackListActivity.this, false);
                onVideoDisplayChanged();
                MethodTrace.exit(17878);
            }
        });
        getViewModel().getPlayerStatusLiveData2().observe(this, new Observer<IPCAppBaseConstants.PlayerAllStatus>() {
            @Override
            public void onChanged(IPCAppBaseConstants.PlayerAllStatus player) {
                MethodTrace.enter(17928);
                primaryCell.updateStatus(false, true, player);
                // The shared status is applied only while the sub player has a stream. The main
                // cell is updated either way.
                if (!getViewModel().isSubPlayerNoStream()) {
                    applyPlayerStatus(BasePlaybackListActivity.this, player);
                }
                int recordStatus = player.recordStatus;
                int modeIndex = player.playVolume;
                TPLog.d(logTag, "channelStatus:" + player.channelStatus);

                // The share button in the title bar is enabled only for channel status 2 or 3.
                if (isShareEnabled) {
                    TPViewUtils.setEnabled(player.channelStatus == 3 || player.channelStatus == 2,
                            titleBar.getSecondRightImage());
                }
                onPlayerStatusChanged(player);
                // Statuses 2 and 3 allow long press, and 0, 1, 4 and 5 block it. Any other status
                // leaves isLongPressEnabled as it was.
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
                        // The finish reason matters only for statuses 0, 4 and 5. Reasons other
                        // than 42, 11 and 5 take no extra step.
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
                // The record status is pushed only in landscape with sync player mode.
                if (isLandscape2() && getViewModel().isSyncPlayerMode()) {
                    updateRecordStatus(BasePlaybackListActivity.this, recordStatus, player.recordDuration);
                }
                MethodTrace.exit(17928);
            }
        });
        getViewModel().getPlayerStatusLiveData().observe(this, new Observer<IPCAppBaseConstants.PlayerAllStatus>() {
            @Override
            public void onChanged(IPCAppBaseConstants.PlayerAllStatus player) {
                MethodTrace.enter(17946);
                applyPlayerStatus(BasePlaybackListActivity.this, player);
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
            public void onChanged(CloudStorageEvent e) {
                MethodTrace.enter(17992);
                applyCloudEvent(e, false);
                // applyCloudEvent also gets a null event, but playback starts only for a real
                // event.
                if (e != null) {
                    playRecord(e);
                }
                // Pet mode is checked before mode five, so pet wins when both are set.
                int tagResId = getViewModel().isPetPlayMode() ? StringRes.labelPetPlayMode :
                        getViewModel().isPlayModeFive() ? StringRes.labelPlayModeFive : StringRes.labelDefault;
                favoriteCheckBox.setTag(getString(tagResId));
                MethodTrace.exit(17992);
            }
        });
        getViewModel().getPlaybackTimeLiveData2().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                MethodTrace.enter(18007);
                updateSeekProgress(aLong);
                updateTimeText(aLong);
                MethodTrace.exit(18007);
            }
        });
        getViewModel().getManualSwitchLive().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                MethodTrace.enter(18037);
                if (aBoolean) {
                    // The dialog is dismissed allowing state loss, so this also works after the
                    // activity state has been saved.
                    if (getLandscapeDialog() != null) {
                        getLandscapeDialog().dismissAllowingStateLoss();
                    }
                    // The map holds a single entry, so its capacity is 1.
                    HashMap<String, String> lh = new HashMap<>(1);
                    lh.put("devId", deviceId);
                    String tag;
                    // Acquaintance mode is checked before visitor mode, so acquaintance wins when
                    // both are set.
                    if (getViewModel().isAcquaintanceMode())
                        tag = getString(StringRes.labelAcquaintance);
                    else if (getViewModel().isVisitorPlayMode())
                        tag = getString(StringRes.labelVisitor);
                    else
                        tag = getString(StringRes.labelNormal);

                    DataRecordUtils.instance.trackEventOnActivity(tag, BasePlaybackListActivity.this, lh);
                }
                MethodTrace.exit(18037);
            }
        });
        getViewModel().getErrorLiveData().observe(this, this::showDalraNiaDialog);
        getViewModel().getCollectStateFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean collectedStateFlag) {
                MethodTrace.enter(18060);
                // A null flag leaves the icon and the selection as they are.
                if (collectedStateFlag == null) {
                    MethodTrace.exit(18060);
                    return;
                }
                if (collectedStateFlag) {
                    TPViewUtils.setImageSource(favoriteCheckBox, DrawableIds.favoriteSelected);
                } else {
                    // The unselected icon depends on orientation, while the selected icon is the
                    // same in both.
                    TPViewUtils.setImageSource(favoriteCheckBox,
                            isLandscape2() ? DrawableIds.favoriteLandscapeNormal : DrawableIds.favoriteNormal);
                }
                if (getFileListFragment() != null) {
                    // After the icon changes, the list selection is restored to the point at the
                    // last seek time. No matching point leaves the selection unchanged.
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
            public void onChanged(Boolean aBoolean) {
                MethodTrace.enter(18104);
                if (aBoolean) {
                    // The preference defaults to true, so the tips dialog shows on the first
                    // successful favorite. The flag is then cleared, so every later success shows
                    // the remind dialog instead.
                    if (SPUtils.getBoolean(BasePlaybackListActivity.this, "cloud_space_add_favorite_succeed", true)) {
                        CloudStorageFavoriteTipsDialog.newInstance().show(getSupportFragmentManager(), "add_favorite_succeed");
                        SPUtils.putBoolean(BasePlaybackListActivity.this, "cloud_space_add_favorite_succeed", false);
                    } else {
                        showFavoriteRemindDialog(BasePlaybackListActivity.this);
                    }
                } else {
                    showToast(getString(StringRes.favoriteFailedMessage));
                }
                MethodTrace.exit(18104);
            }
        });
        // The favorite reminder is only tracked while its guide is still pending on the user's own device
        favoriteRemindPending = SPUtils.getBoolean(this, "cloud_space_favorite_remind_guide", true)
                && !getViewModel().getDevice().isOthers()
                && getViewModel().isAutoCollectEnabled();
        // The decision is made once, when observing starts. If the guide flag or the auto-collect
        // state changes later, these observers are neither added nor removed.
        if (favoriteRemindPending) {
            getViewModel().getRecordIndexLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    MethodTrace.enter(18116);
                    updateFavoriteRemind(BasePlaybackListActivity.this, value);
                    MethodTrace.exit(18116);
                }
            });
            getViewModel().getEventCountLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer count) {
                    MethodTrace.enter(18127);
                    updateFavoriteRemind(BasePlaybackListActivity.this, count);
                    MethodTrace.exit(18127);
                }
            });
        }

        // isShareEnabled must already be set when observeViewModel runs, or download events are
        // never observed.
        if (isShareEnabled) {
            getViewModel().getDownloadStateData().observe(this, new Observer<DownloadStatusEvent>() {
                @Override
                public void onChanged(DownloadStatusEvent event) {
                    MethodTrace.enter(18162);
                    // Once the download is cancelled, every later event is dropped, including
                    // success, so no share sheet opens.
                    if (isDownloadCancelled(BasePlaybackListActivity.this)) {
                        MethodTrace.exit(18162);
                        return;
                    }
                    switch (event) {
                        case DOWNLOAD_FAILED:
                        case STORAGE_NOT_ENOUGH:
                        case FILE_NOT_FOUND:
                            dismissDownloadProgress(BasePlaybackListActivity.this);

                            int msgId;
                            switch (event) {
                                case DOWNLOAD_FAILED:
                                    msgId = StringRes.downloadFailedMessage;
                                    break;
                                case NETWORK_ERROR:
                                    msgId = StringRes.networkErrorMessage;
                                    break;
                                case STORAGE_NOT_ENOUGH:
                                    msgId = StringRes.storageNotEnoughMessage;
                                    break;
                                default:
                                    msgId = StringRes.fileNotFoundMessage;
                                    break;
                            }

                            showShareMessage(BasePlaybackListActivity.this, getString(msgId));
                            break;
                        case DOWNLOAD_STARTED:
                            // Each start creates a new dialog, and its bar begins at 0.
                            setDownloadProgressDialog(BasePlaybackListActivity.this, new ProgressDialog(getString(StringRes.downloadingMessage), BasePlaybackListActivity.this));
                            getDownloadProgressDialog(BasePlaybackListActivity.this).updateProgressBar(0);
                            getDownloadProgressDialog(BasePlaybackListActivity.this).show(getSupportFragmentManager());
                            break;
                        case DOWNLOADING:
                        case CONVERTING:
                            if (getDownloadProgressDialog(BasePlaybackListActivity.this) != null) {
                                // The bar is fed from getDownloadRetryCount. It is updated only if
                                // a dialog exists, because the progress events can come without a
                                // start event.
                                getDownloadProgressDialog(BasePlaybackListActivity.this).updateProgressBar(getViewModel().getDownloadRetryCount());
                            }
                            break;
                        case DOWNLOAD_SUCCEED:
                            dismissDownloadProgress(BasePlaybackListActivity.this);

                            // The file is shared through this FileProvider authority, so the
                            // authority must match the provider the app declares.
                            TPShareUtils.startMP4FileShareActivity(BasePlaybackListActivity.this, "com.jaltatia.ipc.fileprovider",
                                    getViewModel().getPlaybackUrl());
                            break;

                        // Every other event closes the dialog without a message.
                        default:
                            dismissDownloadProgress(BasePlaybackListActivity.this);
                    }
                    MethodTrace.exit(18162);
                }
            });
        }
        getViewModel().getUpgradeInfoLiveData().observe(this, this::onUpgradeInfoChanged);
        getViewModel().getDalraNiaTags().observe(this, this::onDalraNiaTagsChanged);
        getViewModel().getDalraNiaEmptyFlag().observe(this, this::onDalraNiaEmptyChanged);
    }
}
