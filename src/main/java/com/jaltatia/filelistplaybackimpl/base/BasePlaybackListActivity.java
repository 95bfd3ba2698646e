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
}
