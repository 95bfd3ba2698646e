/*
 * Shows one device channel's people pictures for a single day. It uses a five-column gallery grid,
 * or, when the cloud-storage device record supports TalraVio, grouped captures with gallery and
 * capture tabs, a section axis bar and pull-to-load paging. Intent extras decide which view model
 * is created and set its parameters. The view model's three status LiveData values then drive the
 * loading, failure, empty and content views. Date changes from the previous and next buttons, the
 * embedded date picker and the axis bars cancel tagged requests through cancelRequests before
 * calling loadData. A storage or cloud tip can hide the list, and loadData stays silent while that
 * tip is visible. Thumbnails download per holder and are matched back through a request id stored
 * in the holder's tag.
 */
package com.jaltatia.filelistplaybackimpl.filelist.people;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devicehelper.AppRecoveryUtils;
import app.callback.RequestCallback;
import app.callback.RequestListener;
import app.ui.binding6.PlaybackPageBinding;
import app.card.intelligent.DownloadBean2;
import app.adapter.PeopleGalleryAdapter;
import kotlin.Triple;
import talravio.PeopleAttrAdapter;
import talravio.TalraVioViewModel;
import app.res.ids4.GifDecodeViewModel;
import app.res.ids4.SytaToViewModel;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean;
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo;
import com.jaltatia.filelistplaybackimpl.filelist.FileListFragment;
import com.jaltatia.filelistplaybackimpl.filelist.FileListLandscapeDialog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean;
import com.jaltatia.tplibcomm.bean.VideoConfigureBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the embedded date picker's date-set and month-scroll listener and as the load-more
 * listener of the list. The public fields are view references and flags shared by the click,
 * observer and network callbacks below.
 */
public class PeopleListActivity extends BaseVMActivity<PeopleAlbumViewModel, PlaybackPageBinding> implements TPDatePickerDialog.OnDateSetListener, TPDatePickerDialog.OnMonthScrollListener, TPRecycleViewLoadMore.RecyclerViewLoadMoreListener {
    public static final String TAG = PeopleListActivity.class.getSimpleName();
    public static final String DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();

    /**
     * These five keys are written by launchForResult and read back in createViewModel and
     * initData, so a renamed key must change on both sides.
     */
    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_LATEST_TIME = "extra_latest_time";
    private static final String EXTRA_PEOPLE_CAPTURE_TYPE = "extra_people_capture_type";
    /**
     * Remembers the width last applied by resizeActionButton, so a repeated request for the same
     * width skips the layout update.
     */
    public boolean resizeState = false;

    public TPRecycleViewLoadMore loadMoreRecyclerView;
    public RecyclerView recyclerView;
    public PeopleAttrAdapter galleryAdapter;
    public PeopleGalleryAdapter galleryListAdapter;
    public TalraVioListAdapter captureAdapter;
    /**
     * The selected day. onClick moves it by 86,400,000 ms, onDateSet sets its year, month and day,
     * and every label or query truncates it to the start of its day first.
     */
    public Calendar currentDate = TPTimeUtils.getCalendarInGMTByTimeZone();
    /**
     * Filled by getStorageInfoList or by the query result in reqStorageInfo. Only the entry at
     * index 0 is ever inspected.
     */
    public ArrayList<DevStorageInfoForFileList> storageInfoList = new ArrayList<>();

    public DrawerLayout drawerLayout;
    public ImageView previousDayView;
    public TextView dateText;
    public ImageView nextDayView;
    public TextView hintText;
    public TextView attrSettingText;
    public View noDataView;
    public View emptyView;
    public TextView retryText;
    public View noStorageView;
    public TextView noStorageTitle;
    public TextView noStorageAction;
    public FormatSDCardProgressDialog formatDialog;
    public RelativeLayout loadingLayout;
    public RoundProgressBar loadingProgress;
    public TextView loadingText;
    public LinearLayout contentLayout;
    public View calendarMask;
    public View calendarPanel;
    public TitleBar titleBar;
    public SectionAxisBar sectionAxisBar;
    public LinearLayout sectionAxisContainer;
    public SectionAxisAmplifyBar amplifyBar;
    public TextView galleryTab;
    public TextView captureTab;

    public boolean calendarShown = false;
    /**
     * Becomes true once the date status reaches 2. After that it decides whether the title bar's
     * second right image is enabled in checkLocalStorage.
     */
    public boolean dataLoaded = false;
    /**
     * True when the launch time falls on a day other than today. The first successful cloud or
     * local storage check shows the latest-record toast once and clears it.
     */
    public boolean viewingPastDate = false;
    /**
     * Picks the loading style. When true, the base class overlay from showLoading and
     * dismissLoading is used and the list stays in place. When false, the inline loading layout
     * and the load-fail view are used.
     */
    public boolean needReload = false;
    public boolean isTalraVio = false;
    /**
     * Both flags are set by the tip close button in onClick. The first suppresses the cloud tip in
     * updateCloudTip, and the second suppresses the capture-setting tip in
     * updateCaptureSettingTip.
     */
    public boolean settingTipDismissed = false;
    public boolean noStorageTipDismissed = false;
    /**
     * Set by a long press on the section axis bar. dispatchTouchEvent then forwards touch events
     * to the amplify bar until ACTION_UP clears it.
     */
    public boolean touchingAmplifyBar = false;
    /**
     * Lets only the first finishing report of a format show a result dialog. The flag is cleared
     * again when the format request starts in onRequest.
     */
    public boolean formatTipsShown;
    /**
     * Holds the result of recoverAndFinish in onCreate and is passed back to restoreActivity in
     * onDestroy.
     */
    public boolean privacyBlocked;

    public String cloudDeviceId;
    public int channelId;
    public int listType;
    public long latestTime;
    /**
     * Read from the intent in initData with a default of 0. initViews opens the gallery tab only
     * for the value 1, and any other value opens the capture tab.
     */
    public int talraVioType;
    /**
     * Obtained as a SytaToViewModel scoped to this activity and handed to the capture adapter,
     * which shares it with the list.
     */
    public GifDecodeViewModel sharedViewModel;
    public TPDatePickerDialog datePickerDialog;
    public GridLayoutManager gridLayoutManager;
    public PeopleAttrCapabilityBean attrCapabilityBean;
    public PeopleGalleryBean selectedGalleryBean;
    public TalraVioBean selectedCaptureBean;

    /**
     * The caller fragment gets the result back under request code 1901. The latest time becomes
     * both the initially shown day and the date picker's upper bound.
     */
    public static void launchForResult(Fragment fragment, String cloudDeviceId, int channelID, int listType,
                                       long latestTime, int talraVioType) {
        Intent intent = new Intent(fragment.getContext(), PeopleListActivity.class);
        intent.putExtra(EXTRA_CLOUD_DEVICE_ID, cloudDeviceId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelID);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_LATEST_TIME, latestTime);
        intent.putExtra(EXTRA_PEOPLE_CAPTURE_TYPE, talraVioType);
        // Started from the fragment, so the Android framework delivers the result to that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1901);
    }

    @Override
    public PlaybackPageBinding createBinding() {
        return PlaybackPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The assignment inside the condition keeps the recovery result for onDestroy. When
        // recovery handles the launch, neither super.onCreate nor the date request runs.
        if (privacyBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Starts the dated request after the base class setup in super.onCreate. Its answer comes
        // back through getDateStatusLiveData, which onCaptureStateChanged handles.
        refreshPeopleAlbum();
    }

    @Override
    public void onDestroy() {
        // When restoreActivity handles the blocked case, the method returns at once. Otherwise
        // tagged requests are reset before the base class tears down.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, privacyBlocked)) {
            return;
        }
        cancelRequests();
        super.onDestroy();
        // amplifyBar is assigned only in initAmplifyBar, which runs only for TalraVio-capable
        // devices, so it can still be null here.
        if (amplifyBar != null) {
            amplifyBar.checkRemoveCallbacks();
        }
    }

    @Override
    public PeopleAlbumViewModel createViewModel() {
        // These extras are read here as well as in initData because the cloud-storage lookup below
        // needs them before any view model exists.
        cloudDeviceId = getIntent().getStringExtra(EXTRA_CLOUD_DEVICE_ID);
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, -1);
        // Resolves the cloud-storage device service through its router path and fetches this
        // device's record for the channel and list type.
        DeviceForCloudStorage cloudStorageInfo = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation()).getCloudStorageDevice(cloudDeviceId, channelId, listType);
        // isTalraVio comes from the cloud-storage device record and is fixed once the view
        // model is chosen. isSupportTalraVio() instead asks the view model's device each
        // time, and the two can differ.
        isTalraVio = cloudStorageInfo.isSupportTalraVio() && !cloudStorageInfo.isOthers();
        // Thumbnail loading on the shared model starts with false before either list adapter is
        // built in initListRecyclerView.
        sharedViewModel = new ViewModelProvider(this).get(SytaToViewModel.class);
        ((SytaToViewModel) sharedViewModel).startThumbLoad(false);
        // The returned instance is stored under the PeopleAlbumViewModel type. Code that needs the
        // capture API must check instanceof TalraVioViewModel first.
        return isTalraVio ?
                new ViewModelProvider(this).get(TalraVioViewModel.class) : new ViewModelProvider(this).get(PeopleAlbumViewModel.class);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title text and the visibility of the right setting image depend on
        // isSupportTalraVio(). In that mode the setting image is hidden, so the album setting
        // branch in onClick cannot be reached from the title bar.
        titleBar = findViewById(IdRes.title_bar);
        titleBar.updateCenterText(getString(isSupportTalraVio() ? StringRes.people_capture_title : StringRes.people_album_title))
                .updateLeftImage(DrawableIds.title_back, this)
                .updateRightImage(DrawableIds.title_setting, this)
                .updateDividerVisibility(View.GONE)
                .updateRightImageVisibility(isSupportTalraVio() ? View.GONE : View.VISIBLE);
        drawerLayout = findViewById(IdRes.drawer_layout);
        previousDayView = findViewById(IdRes.previous_day_iv);
        nextDayView = findViewById(IdRes.next_day_iv);
        dateText = findViewById(IdRes.date_tv);
        hintText = findViewById(IdRes.attr_reset_tv);
        attrSettingText = findViewById(IdRes.attr_confirm_tv);
        loadMoreRecyclerView = findViewById(IdRes.load_more_recycler_view);
        recyclerView = findViewById(IdRes.attr_recycler_view);
        noDataView = findViewById(IdRes.no_data_layout);
        emptyView = findViewById(IdRes.empty_filter_layout);
        retryText = findViewById(IdRes.attr_clear_tv);
        loadingLayout = findViewById(IdRes.loading_layout);
        loadingProgress = findViewById(IdRes.loading_progress_bar);
        loadingText = findViewById(IdRes.loading_tv);
        contentLayout = findViewById(IdRes.load_fail_layout);
        noStorageView = findViewById(IdRes.storage_tip_layout);
        noStorageTitle = findViewById(IdRes.storage_tip_title_tv);
        noStorageAction = findViewById(IdRes.storage_tip_action_tv);
        // onClick dispatches by view id, so every view registered here needs a matching branch
        // there. contentLayout is the load-fail layout and acts as the retry target.
        TPViewUtils.setOnClickListenerTo(this, previousDayView, nextDayView, dateText, retryText, hintText, attrSettingText, contentLayout);
        // initDatePicker reads latestTime and currentDate, and the final switchAlbumTab reads
        // talraVioType. All three are set in initData, so initData must already have run.
        initDatePicker();
        initListRecyclerView();
        initAttrRecyclerView();
        updateDateLabel();
        initLoadingView();
        if (isSupportTalraVio()) {
            // The cast requires the list's parent to be a ConstraintLayout. The 31 dp end margin
            // is applied only in TalraVio mode, where the section axis bar is set up.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) loadMoreRecyclerView.getLayoutParams();
            layoutParams.setMarginEnd(TPScreenUtils.dp2px(31));
            loadMoreRecyclerView.setLayoutParams(layoutParams);
            // The tab row and its divider become visible only for list type 0 with an online
            // device. Otherwise they keep their layout visibility, although click listeners are
            // still attached.
            if (getViewModel().getListType() == 0 && getViewModel().getDevice().isOnline()) {
                findViewById(IdRes.people_tab_layout).setVisibility(View.VISIBLE);
                findViewById(IdRes.people_tab_divider).setVisibility(View.VISIBLE);
            }
            galleryTab = findViewById(IdRes.gallery_tab_tv);
            captureTab = findViewById(IdRes.capture_tab_tv);
            TPViewUtils.setOnClickListenerTo(this, galleryTab, captureTab);
            initSectionAxisBar();
            // force is true, so the first storage check and loadData run even when the view
            // model's mode already matches the requested tab. For example, talraVioType 1 gives
            // isGallery true.
            switchAlbumTab(talraVioType == 1, true);
        } else {
            // Without TalraVio there are no tabs, so storage status is checked directly in
            // whatever mode the view model reports.
            checkStorageStatus();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        cloudDeviceId = getIntent().getStringExtra(EXTRA_CLOUD_DEVICE_ID);
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, -1);
        // The default of 0 makes initViews open the capture tab when the caller passed no type.
        talraVioType = getIntent().getIntExtra(EXTRA_PEOPLE_CAPTURE_TYPE, 0);
        getViewModel().initParams(cloudDeviceId, channelId, listType);
        // Defaults to the current time. This value is the first selected day and also the last
        // selectable day in the picker and for the next-day button.
        latestTime = getIntent().getLongExtra(EXTRA_LATEST_TIME, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        currentDate.setTimeInMillis(latestTime);
        getViewModel().refreshCloudStatus();
        attrCapabilityBean = new PeopleAttrCapabilityBean();
        // Compares start-of-day values. A latestTime three days ago gives a different day start
        // from today, so the flag is set and a toast follows later.
        viewingPastDate = TPTimeUtils.ignoreTimeInADay(latestTime).getTimeInMillis() != TPTimeUtils
                .ignoreTimeInADay(TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()).getTimeInMillis();
        // The key combines a prefix, the cloud device id and the device's channel. Only devices
        // without TalraVio support store the value 2 under it.
        String spKey = StringUtils.generateSpecificDevConfigKeyWithPrefix("preview_saved_face_album_type", cloudDeviceId, getViewModel().getDevice().getChannelId());
        if (!isSupportTalraVio()) {
            SPUtils.putInt(this, spKey, 2);
        }
        getViewModel().clearGalleryList();
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // Observers are tied to this activity's lifecycle.
        getViewModel().getDateStatusLiveData().observe(this, v -> onCaptureStateChanged(v));
        getViewModel().getAttrStatusLiveData().observe(this, v -> onLoadStateChanged(v));
        getViewModel().getFirstSearchIndexLiveData().observe(this, v -> onDataLoadFinished(v));
    }

    /**
     * Unlike the isTalraVio field fixed in createViewModel, this asks the current device on every
     * call.
     */
    public final boolean isSupportTalraVio() {
        return getViewModel().getDevice().isSupportTalraVio();
    }

    public void hideLoadingView() {
        TPViewUtils.setVisibility(View.GONE, loadingLayout);
        TPViewUtils.setVisibility(View.VISIBLE, loadMoreRecyclerView);
    }

    public final void refreshPeopleAlbum() {
        getViewModel().requestPeopleDates();
    }

    /**
     * Returns the time of day as a fraction in the range 0 to 1. For 18:00, elapsed is 64,800,000
     * ms, and 64,800,000 / 86,400,000 = 0.75.
     */
    public final float computeDayFraction(long timestamp) {
        long dayStart = TPTimeUtils.ignoreTimeInADay(timestamp).getTimeInMillis();
        long elapsed = timestamp - dayStart;
        return elapsed / 86_400_000f;
    }

    // Builds the non-overlapping day sections (as fractions of a day) that contain captures
    public final void updateSectionAxis() {
        // With no capture groups the whole axis container is hidden and neither bar is updated.
        if (getViewModel().getCaptureGroups().isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, sectionAxisContainer);
            return;
        }
        TPViewUtils.setVisibility(View.VISIBLE, sectionAxisContainer);

        ArrayList<Triple<Float, Float, Integer>> segments = new ArrayList<>();
        // lastEnd tracks the right edge already covered. Segments therefore never overlap,
        // provided items come in increasing time order.
        float lastEnd = 0f;
        for (TalraVioGroupInfo group : getViewModel().getCaptureGroups()) {
            for (TalraVioBean item : group.getItemInfos()) {
                float start = computeDayFraction(item.getVideoStartTimestamp());
                // A capture ending at or after the query end time is drawn to the right edge with
                // 1.0, so a video running past the day boundary still fills to the end.
                float end = (item.getVideoEndTimestamp() < getViewModel().getQueryEndTime())
                        ? computeDayFraction(item.getVideoEndTimestamp())
                        : 1.0f;
                // Worked example: items spanning 0.10–0.20, 0.15–0.30 and 0.25–0.28 give
                // (0.10,0.20) and (0.20,0.30). The start of the second is clipped to 0.20, and the
                // third is skipped because 0.28 ≤ 0.30.
                if (end <= lastEnd) {
                    continue;
                }
                if (start <= lastEnd) start = lastEnd;
                segments.add(new Triple<>(start, end, 1));
                lastEnd = end;
            }
        }

        // Both bars get the same segment list, and the third value of every triple is 1.
        sectionAxisBar.updateIndexList(segments);
        if (amplifyBar != null) {
            amplifyBar.updateIndexList(segments);
        }
    }

    /**
     * Shows the today label when the selected day start equals today's day start, and a formatted
     * date otherwise. The next-day button state and its listener are refreshed each time.
     */
    public final void updateDateLabel() {
        Calendar today = TPTimeUtils.getCalendarInGMTByTimeZone();
        long todayMs = TPTimeUtils.ignoreTimeInADay(today.getTimeInMillis()).getTimeInMillis();
        long selectedMs = TPTimeUtils.ignoreTimeInADay(currentDate.getTimeInMillis()).getTimeInMillis();
        if (selectedMs == todayMs) {
            TPViewUtils.setText(dateText, getString(StringRes.today));
        } else {
            TPViewUtils.setText(dateText, TPTimeUtils.getFormatDateString(currentDate.getTimeInMillis()));
        }
        updateNextDayEnable();
        TPViewUtils.setOnClickListenerTo(this, nextDayView);
    }

    public final void initListRecyclerView() {
        // Five columns. In capture mode the span lookup below decides which rows fill the full
        // width.
        gridLayoutManager = new GridLayoutManager(this, 5);
        if (isTalraVio) {
            captureAdapter = new TalraVioListAdapter(false, (TalraVioViewModel) getViewModel(),
                    sharedViewModel, false, (holder, position) -> loadCaptureImage(holder, position));
            captureAdapter.setHeaderEnabled(false, false);
            captureAdapter.setItemClickListener(position -> openCapturePlayback(position));
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions of view type 4 that are not the footer take a single column, so
                    // five items share a row. Every other type, including the footer, spans all
                    // five columns.
                    return captureAdapter.getViewType(position) == 4 && !captureAdapter.isFooterPosition(position) ? 1 : gridLayoutManager.getSpanCount();
                }
            });
            loadMoreRecyclerView.setLayoutManager(gridLayoutManager);
            loadMoreRecyclerView.setAdapter(captureAdapter);
            // Registers this activity, so pulling at the end of the list reaches onLoadMore and
            // then loadData.
            loadMoreRecyclerView.setRecyclerListener(this);
            captureAdapter.notifyDataSetChanged();
        } else {
            // Pull-to-load is switched off for the gallery list. updateLoadMore enables it only
            // for a TalraVioViewModel that still has a next page.
            loadMoreRecyclerView.setPullLoadEnable(false);
            galleryListAdapter = new PeopleGalleryAdapter(this, (holder, position) -> loadGalleryImage(holder, position));
            galleryListAdapter.setItemClickListener(position -> openGalleryPlayback(position));
            loadMoreRecyclerView.setLayoutManager(gridLayoutManager);
            loadMoreRecyclerView.setAdapter(galleryListAdapter);
        }
    }

    public final void initDatePicker() {
        FragmentManager fm = getSupportFragmentManager();
        // Any picker already restored under the tag is removed first, so
        // a second copy is not added after recreation.
        FragmentTransaction ft = fm.beginTransaction();
        // Any restored copy is removed in the same transaction that adds the new picker.
        Fragment oldFragment = fm.findFragmentByTag(DATE_PICKER_TAG);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        datePickerDialog = new TPDatePickerDialog.Builder()
                .setDateSetListener(this)
                .setScrollListener(this)
                .setDayDecorator(dayMessageHandler)
                .build();
        // The allowed range runs from 1 January 2000 (Calendar month 0 is January) to the day of
        // latestTime.
        datePickerDialog.defaultLimiter.setMinDate(createCalendar(2000, 0, 1));
        Calendar cla = TPTimeUtils.getCalendarInGMTByTimeZone();
        cla.setTimeInMillis(latestTime);
        datePickerDialog.defaultLimiter.setMaxDate(cla);
        // The picker starts on the currently selected day, and toggleDatePicker sets it again
        // before each showing.
        datePickerDialog.setDate(currentDate);
        // The picker is added to its container under DATE_PICKER_TAG and committed. Later lookups
        // by tag depend on this tag.
        ft.add(IdRes.date_picker_container, datePickerDialog, DATE_PICKER_TAG);
        ft.commit();
        calendarMask = findViewById(IdRes.date_picker_mask);
        calendarPanel = findViewById(IdRes.date_picker_container);
        TPViewUtils.setOnClickListenerTo(this, calendarMask);
    }

    /**
     * Colors and the failure icon are set once. The method ends with hideLoadingView, so the list
     * starts visible until a status observer changes it.
     */
    public final void initLoadingView() {
        ImageView loadingIcon = findViewById(IdRes.loading_fail_iv);
        TextView loadingLabel = findViewById(IdRes.loading_fail_tv);
        loadingLayout.setBackgroundColor(ContextCompat.getColor(this, ColorRes.loading_bg));
        loadingProgress.setProgressColor(ContextCompat.getColor(this, ColorRes.loading_progress));
        loadingIcon.setImageResource(DrawableIds.load_fail);
        loadingLabel.setTextColor(ContextCompat.getColor(this, ColorRes.text_primary));
        hideLoadingView();
        TPViewUtils.setOnClickListenerTo(this, contentLayout);
    }

    /**
     * Fills the attribute filter list in the drawer from the view model's filters.
     * onCaptureStateChanged refreshes the same data once status 2 arrives.
     */
    public final void initAttrRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        galleryAdapter = new PeopleAttrAdapter(this, LayoutRes.item_people_attr, isSupportTalraVio());
        galleryAdapter.setData(getViewModel().getPeopleFilters());
        recyclerView.setAdapter(galleryAdapter);
    }

    public final void initSectionAxisBar() {
        sectionAxisBar = findViewById(IdRes.section_axis_bar);
        sectionAxisContainer = findViewById(IdRes.section_axis_layout);
        initAmplifyBar();
        TPViewUtils.setVisibility(View.VISIBLE, sectionAxisContainer);
        // A tap hides the small bar, opens the amplify bar at the tapped fraction and scrolls
        // there. A fraction of 0.5 becomes 43,200,000 ms, the noon offset passed to scrollToTime.
        sectionAxisBar.setOnTouchBarListener(new SectionAxisBar.OnBarTouchListener() {
            @Override
            public void onTouch(float percent) {
                setSectionAxisVisible(false);
                if (amplifyBar != null) {
                    amplifyBar.updateVisibility(true, percent);
                    scrollToTime((long) (percent * 86_400_000f));
                }
            }

            @Override
            public void onLongPress() {
                setSectionAxisVisible(false);
                if (amplifyBar != null) {
                    amplifyBar.updateVisibility(true, null);
                    touchingAmplifyBar = true;
                }
            }
        });
    }

    public final void initAmplifyBar() {
        amplifyBar = findViewById(IdRes.section_axis_amplify_bar);
        amplifyBar.setOnSectionAxisBarListener(new SectionAxisAmplifyBar.OnSectionAxisBarListener() {
            @Override
            public void onTouch(long timestamp) {
                // The value goes to scrollToTime unchanged, and scrollToTime adds it to the
                // selected day's start.
                scrollToTime(timestamp);
            }

            @Override
            public void onActionUp(long timestamp) {
            }

            // Closing the amplify bar restores the small bar and makes its container clickable
            // again through setSectionAxisVisible.
            @Override
            public void onDismiss() {
                setSectionAxisVisible(true);
            }
        });
    }

    // While the amplify bar is shown, a touch outside it closes it and a long-press drag is forwarded to it
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The bar's bounds come from its location in the window plus its width and height. They
        // are compared with the event coordinates before any child sees the event.
        if (amplifyBar != null && amplifyBar.getVisibility() == View.VISIBLE) {
            int[] location = {0, 0};
            amplifyBar.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = amplifyBar.getWidth() + left;
            int bottom = amplifyBar.getHeight() + top;
            if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
                amplifyBar.checkCloseSectionBar();
                // Returning true consumes the outside touch, so views beneath the amplify bar get
                // nothing while it closes.
                return true;
            }
            if (touchingAmplifyBar) {
                // The event is shifted into the bar's local coordinates before being forwarded. It
                // is shifted back afterwards, so super.dispatchTouchEvent gets the original
                // coordinates.
                event.offsetLocation(-left, -top);
                amplifyBar.dispatchTouchEvent(event);
                event.offsetLocation(left, top);
                // ACTION_UP ends the forwarding. A later gesture inside the bar then goes through
                // normal dispatch only.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchingAmplifyBar = false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
        // Requests tagged for the old day are reset before the date changes, so their responses do
        // not feed the new day.
        cancelRequests();
        // Only year, month and day change, and Calendar.set keeps the time-of-day fields already
        // in currentDate.
        if (currentDate.get(Calendar.YEAR) != year
                || currentDate.get(Calendar.MONTH) != month
                || currentDate.get(Calendar.DAY_OF_MONTH) != day) {
            currentDate.set(year, month, day);
        }
        toggleDatePicker(false);
        updateDateLabel();
        // Attribute filters are cleared on a day change only on devices without TalraVio support.
        if (!isSupportTalraVio()) {
            resetAttrFilter();
        }
        // needReload true makes the load show the overlay from showLoading instead of swapping in
        // the inline loading layout.
        needReload = true;
        loadData();
    }

    @Override
    public boolean canSelectDate(int year, int month, int day) {
        // Every day is reported as selectable, and the picker's default limiter still bounds the
        // range set in initDatePicker.
        return true;
    }

    @Override
    public void onMonthScrolled(int year, int month) {

    }

    @Override
    public void onMonthScrollIdle(int year, int month) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + month);
        // When month scrolling settles, the view model receives the year and month now shown.
        // toggleCalendar makes the same call for the selected month before opening the picker.
        getViewModel().onPlayerSizeChanged(year, month);
    }

    @Override
    public void onLoadMore() {
        // Load-more issues the same whole-day request as a fresh load and leaves needReload as it
        // was.
        loadData();
    }

    public void toggleDatePicker(boolean visible) {
        // Opening slides the panel in and first resets the picker to currentDate. calendarShown
        // mirrors the result, so toggleCalendar can flip it.
        if (visible) {
            calendarPanel.startAnimation(TPAnimationUtils.getInFromBottomAnimation(this));
            datePickerDialog.setDate(currentDate);
            TPViewUtils.setVisibility(View.VISIBLE, calendarMask, calendarPanel);
        } else {
            calendarPanel.startAnimation(TPAnimationUtils.getOutFromBottomAnimation(this));
            TPViewUtils.setVisibility(View.GONE, calendarMask, calendarPanel);
        }
        calendarShown = visible;
    }

    /**
     * Only year, month and day are set, so the hour and minute of the current time stay in the
     * returned calendar.
     */
    public Calendar createCalendar(int year, int month, int day) {
        Calendar cal = TPTimeUtils.getCalendarInGMTByTimeZone();
        cal.set(year, month, day);
        return cal;
    }

    /**
     * Colors the picker's day marks. A day is reported as 2 when the view model has a record on it
     * and as 1 otherwise. The read-message color is 0.
     */
    public AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {

        @Override
        public int msgDefineColorWithUnreadMessage() {
            return ContextCompat.getColor(PeopleListActivity.this, ColorRes.date_unread_dot);
        }

        @Override
        public int msgDefineColorWithReadMessage() {
            return 0;
        }

        @Override
        public int msgGetMessageDateState(int year, int month, int day) {
            return getViewModel().hasRecordOnDate(year, month, day) ? 2 : 1;
        }
    };

    public void updateNextDayEnable() {
        // The next-day button stays enabled up to latestTime's own day, the date picker's upper
        // bound.
        boolean enable = TPTimeUtils.ignoreTimeInADay(currentDate.getTimeInMillis()).getTimeInMillis()
                < TPTimeUtils.ignoreTimeInADay(latestTime).getTimeInMillis();
        // In landscape the landscape dialog's secondary button is updated instead, and nothing
        // happens when that dialog is not present.
        if (isLandscape2()) {
            if (getLandscapeDialog() != null)
                getLandscapeDialog().setSecondaryButtonEnabled(enable);
        } else {
            TPViewUtils.setEnabled(enable, nextDayView);
        }
    }

    public final FileListLandscapeDialog getLandscapeDialog() {
        return ((FileListLandscapeDialog) getSupportFragmentManager().findFragmentByTag(FileListLandscapeDialog.TAG));
    }

    /**
     * Opens device settings with code 26 and two true flags in the bundle. onActivityResult
     * refreshes when this screen returns result 1.
     */
    public final void startStorageSetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_sdcard_enable_status", true);
        bundle.putBoolean("setting_sdcard_record_enable_status", true);
        getViewModel().getDeviceSettingService().startModifyActivityWithBundle(this, getViewModel().getDevice().getDeviceID(), listType, 26, channelId, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 7 and 26 come from showStorageAbnormalTip and startStorageSetting. Any of the four
        // listed codes with result code 1 refreshes the tip, storage status and list.
        boolean needRefresh = (requestCode == 7 || requestCode == 26
                || requestCode == 1902 || requestCode == 1603) && resultCode == 1;
        if (needRefresh) {
            updateCloudTip();
            checkStorageStatus();
            // needReload false uses the inline loading layout for this reload.
            needReload = false;
            loadData();
        }
    }

    public final void formatSDCard() {
        storageInfoList = getStorageInfoList();
        // Only the first disk is queried, and an empty list or null first entry shows the error
        // message for -1 instead.
        if (!storageInfoList.isEmpty() && storageInfoList.get(0) != null) {
            getViewModel().queryDiskStorage(getCoroutineScope(), storageInfoList.get(0).getDiskName(),
                    new RequestListener() {
                        @Override
                        public void onProgress(int progress) {
                            // formatDialog is created in onRequest, so progress reports must come
                            // after the request start.
                            formatDialog.updateProgressWithTitle(getString(StringRes.formatting), progress + "%", progress);
                        }

                        @Override
                        public void onFinish(int errorCode) {
                            // Code 162 counts as success, while 163 or any negative code counts as
                            // failure. Other codes change nothing and leave the progress dialog
                            // open.
                            if (errorCode == 162) {
                                onFormatFinished(true);
                            } else if (errorCode == 163) {
                                onFormatFinished(false);
                            } else if (errorCode < 0) {
                                onFormatFinished(false);
                            }
                        }

                        @Override
                        public void onRequest() {
                            formatDialog = FormatSDCardProgressDialog.newInstance();
                            formatDialog.show(getSupportFragmentManager(), TAG);
                            formatTipsShown = false;
                        }
                    });
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(-1));
        }
    }

    public final void onFormatFinished(boolean show) {
        // Several finishing codes can arrive for one format, and only the first gets past this
        // guard.
        if (formatTipsShown) {
            return;
        }
        formatTipsShown = true;
        formatDialog.dismiss();
        String tipStr;
        String tipContent;
        if (show) {
            tipStr = getString(StringRes.format_success);
            tipContent = "";
        } else {
            tipStr = getString(StringRes.format_fail);
            tipContent = getString(StringRes.format_fail_content);
        }
        final TipsDialog tipsDialog = TipsDialog.newInstance(tipStr, tipContent, false, false)
                .addButton(2, getString(StringRes.common_confirm));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int type, TipsDialog dialog) {
                dialog.dismiss();
            }
        });
        tipsDialog.show(getSupportFragmentManager(), TAG);
        // Refreshes the disk list. Its callback runs checkStorageStatus, which can show a storage
        // tip again.
        reqStorageInfo();
        if (show) {
            // The tip is hidden before loadData because loadData returns immediately while
            // noStorageView is visible.
            TPViewUtils.setVisibility(View.GONE, noStorageView);
            loadData();
        }
    }

    public void setSectionAxisVisible(boolean visible) {
        // Hiding the small bar also makes its container unclickable, and onDismiss of the amplify
        // bar reverses both.
        sectionAxisBar.updateVisibility(visible);
        TPViewUtils.setClickable(visible, sectionAxisContainer);
    }

    public final void switchAlbumTab(boolean isGallery, boolean force) {
        // Without force, tapping the tab already selected does nothing. For example,
        // switchAlbumTab(true, false) in gallery mode returns here.
        if (getViewModel().isCalreRioModeFlag() == isGallery && !force) return;
        cancelRequests();
        // A storage tip left from the other tab is hidden when capture is disabled for every
        // record.
        if (isCaptureDisabled()) {
            TPViewUtils.setVisibility(View.GONE, noStorageView);
        }
        galleryTab.setSelected(isGallery);
        captureTab.setSelected(!isGallery);
        getViewModel().setCalreRioMode(isGallery);
        updateCloudTip();
        // The saved value is 1 for the gallery (cloud) tab and 0 for capture, the same mapping
        // that onCreate reads back through talraVioType.
        saveCaptureType(isGallery);
        // The capture tab asks the device for storage again asynchronously. The gallery tab checks
        // cloud status synchronously, so the loadData below already sees any tip it shows.
        if (!isGallery) {
            reqStorageInfo();
        } else {
            checkStorageStatus();
        }
        needReload = false;
        loadData();
    }

    public final boolean isCaptureDisabled() {
        return getViewModel() instanceof TalraVioViewModel && ((TalraVioViewModel) getViewModel()).isAllRecordsEmpty();
    }

    private void showCloudServiceDialog(View anchor) {
        // Reached from the no-storage action in checkCloudStorage when the cloud state is 0.
        getViewModel().getCloudService()
                .openCloudServiceDetail(this, getViewModel().getCloudDeviceId(), getViewModel().getChannelId(), false);
    }

    private void showCloudRenewDialog(View anchor) {
        // Reached from the no-storage action in checkCloudStorage when the cloud state is 5.
        getViewModel().getCloudService().openCloudServiceDetail(this, getViewModel().getCloudDeviceId(), getViewModel().getChannelId(), false);
    }

    public final void updateCloudTip() {
        RelativeLayout rlCloudTip = findViewById(IdRes.cloud_tip_layout);
        // The cloud tip applies only to the gallery (cloud) mode and is hidden in every other
        // mode.
        if (!getViewModel().isCalreRioModeFlag()) {
            TPViewUtils.setVisibility(View.GONE, rlCloudTip);
            return;
        }

        CloudStorageServiceInfo info = getViewModel().getCloudService()
                .getCloudStorageServiceInfo(cloudDeviceId, channelId);
        TextView tvCloudTip = findViewById(IdRes.tip_content_tv);
        TextView tvCloudAction = findViewById(IdRes.tip_action_tv);
        tvCloudAction.setText(getString(StringRes.cloud_tip_action));
        // The tip stays hidden for an isOthers device or after the user closed it. Otherwise the
        // action button gets a 14 dp rounded background in the theme color.
        if (getViewModel().getDevice().isOthers() || settingTipDismissed) {
            rlCloudTip.setVisibility(View.GONE);
        } else {
            tvCloudAction.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(14, this),
                    ContextCompat.getColor(this, ColorRes.theme_color)), null, null, null));
            // With no service info, the tip layout keeps whatever visibility it had, and only the
            // listeners are attached.
            if (info != null) {
                if (info.getState() == 2) {
                    tvCloudTip.setText(getString(StringRes.cloud_service_closed_tip));
                    tvCloudAction.setVisibility(View.GONE);
                    rlCloudTip.setVisibility(View.VISIBLE);
                } else if (info.getState() == 1 && info.getOrigin() != 2 && info.getRemainDay() <= 7L && !info.isSubscriptionProduct()) {
                    tvCloudTip.setText(String.format(getString(StringRes.cloud_service_remain_days), info.getRemainDay()));
                    tvCloudAction.setVisibility(View.VISIBLE);
                    rlCloudTip.setVisibility(View.VISIBLE);
                } else if (info.getState() == 3) {
                    getViewModel().checkCloudStorageState();
                    // For state 3 a state check is started, and the tip text is replaced whenever
                    // the view model's toast message changes.
                    getViewModel().getToastMessage().observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String text) {
                            tvCloudTip.setText(text);
                        }
                    });
                    tvCloudTip.setText(getString(StringRes.cloud_service_expired));
                    tvCloudAction.setVisibility(View.VISIBLE);
                    rlCloudTip.setVisibility(View.VISIBLE);
                } else {
                    rlCloudTip.setVisibility(View.GONE);
                }
            }
            TPViewUtils.setOnClickListenerTo(this, tvCloudAction, findViewById(IdRes.tip_close_iv));
        }
    }

    public final void updateCaptureSettingTip(boolean enabled) {
        RelativeLayout tipLayout = findViewById(IdRes.cloud_tip_layout);
        // Reuses the cloud tip layout. The setting tip shows only when the feature is off and the
        // user has not closed it, and it always ends with its own action and close listeners.
        if (!enabled && !noStorageTipDismissed) {
            TPViewUtils.setVisibility(View.VISIBLE, tipLayout);
            ((TextView) findViewById(IdRes.tip_content_tv)).setText(getString(StringRes.people_capture_setting_tip));
            TextView tipAction = findViewById(IdRes.tip_action_tv);
            TPViewUtils.setVisibility(View.VISIBLE, tipAction);
            tipAction.setText(getString(StringRes.people_capture_setting_action));
            tipAction.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(14, this),
                    ContextCompat.getColor(this, ColorRes.theme_color)), null, null, null));
            TPViewUtils.setOnClickListenerTo(this, tipAction, findViewById(IdRes.tip_close_iv));
            return;
        }
        TPViewUtils.setVisibility(View.GONE, tipLayout);
    }

    public final void resizeActionButton(boolean resize) {
        if (resize == resizeState) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = noStorageAction.getLayoutParams();
        layoutParams.height = TPScreenUtils.dp2px(36, this);
        // Only checkCloudStorage state 0 asks for the wide 238 dp button. Every other caller uses
        // 138 dp, and the height is 36 dp in both cases.
        layoutParams.width = TPScreenUtils.dp2px(resize ? 238 : 138, this);
        noStorageAction.setLayoutParams(layoutParams);
        resizeState = resize;
    }

    public final void saveCaptureType(boolean isGallery) {
        // Stores 1 for the gallery tab and 0 for the capture tab, per device and channel.
        int value = isGallery ? 1 : 0;
        String spKey = StringUtils.generateSpecificDevConfigKeyWithPrefix("preview_saved_people_capture_type", cloudDeviceId, getViewModel().getDevice().getChannelId());
        SPUtils.putInt(this, spKey, value);
    }

    public final void showCaptureDisabledTip() {
        // When a storage tip is already visible, its text is kept instead of being overwritten
        // with the unsupported message.
        if (noStorageView != null && noStorageView.getVisibility() == View.VISIBLE) {
            return;
        }
        updateFilterIcon(false, false);
        TPViewUtils.setVisibility(View.VISIBLE, noStorageView, noStorageTitle);
        TPViewUtils.setVisibility(View.GONE, noStorageAction);
        TPViewUtils.setText(noStorageTitle, getString(StringRes.people_capture_unsupported_tip));
        TPViewUtils.setTextColor(noStorageTitle, ContextCompat.getColor(this, ColorRes.text_primary));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == IdRes.title_bar_left_iv) {
            finish();
        } else if (viewId == IdRes.title_bar_right_iv) {
            PeopleAlbumSettingActivity.startPeopleAlbumSetting(this, cloudDeviceId, channelId, listType);
        } else if (viewId == IdRes.title_bar_additional_right_iv) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (viewId == IdRes.previous_day_iv) {
            cancelRequests();
            // Moves exactly 86,400,000 ms back, then refreshes the label. Non-TalraVio devices
            // also drop their filters, and the inline loading layout is used.
            currentDate.setTimeInMillis(currentDate.getTimeInMillis() - 86_400_000L);
            updateDateLabel();
            updateNextDayEnable();
            if (!isSupportTalraVio()) {
                resetAttrFilter();
            }
            needReload = false;
            loadData();
        } else if (viewId == IdRes.date_tv) {
            toggleCalendar();
        } else if (viewId == IdRes.next_day_iv) {
            cancelRequests();
            currentDate.setTimeInMillis(currentDate.getTimeInMillis() + 86_400_000L);
            updateDateLabel();
            updateNextDayEnable();
            if (!isSupportTalraVio()) {
                resetAttrFilter();
            }
            needReload = false;
            loadData();
        } else if (viewId == IdRes.attr_reset_tv || viewId == IdRes.attr_clear_tv) {
            // Reset and clear both replace the filter with an empty one and reload with the
            // overlay loading style.
            resetAttrFilter();
            needReload = true;
            cancelRequests();
            loadData();
        } else if (viewId == IdRes.attr_confirm_tv) {
            // Confirm takes the adapter's current selection as the new filter before reloading.
            attrCapabilityBean = galleryAdapter.getSelectedAttr();
            needReload = true;
            cancelRequests();
            loadData();
        } else if (viewId == IdRes.date_picker_mask) {
            toggleCalendar();
        } else if (viewId == IdRes.load_fail_layout) {
            // Retry requests the dated list again. When status 2 arrives, onCaptureStateChanged
            // calls loadData on devices without TalraVio support.
            showLoadingView();
            refreshPeopleAlbum();
        } else if (viewId == IdRes.gallery_tab_tv) {
            switchAlbumTab(true, false);
        } else if (viewId == IdRes.capture_tab_tv) {
            switchAlbumTab(false, false);
        } else if (viewId == IdRes.tip_close_iv) {
            TPViewUtils.setVisibility(View.GONE, findViewById(IdRes.cloud_tip_layout));
            // Closing the tip marks it dismissed by mode. Cloud mode and non-TalraVio devices set
            // settingTipDismissed, and local capture sets noStorageTipDismissed.
            if (getViewModel().isCalreRioModeFlag() || !isSupportTalraVio()) {
                settingTipDismissed = true;
            } else {
                noStorageTipDismissed = true;
            }
            // When a file list fragment is present under its tag, its item decoration gets a 44 dp
            // or 0 dp offset, as the view model's needsHeaderOffset decides.
            FileListFragment fragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(FileListFragment.tag);
            if (fragment != null) {
                if (getViewModel().needsHeaderOffset()) {
                    fragment.updateItemDecoration(TPScreenUtils.dp2px(44, this));
                } else {
                    fragment.updateItemDecoration(TPScreenUtils.dp2px(0, this));
                }
            }
        } else if (viewId == IdRes.tip_action_tv) {
            // In cloud mode the service detail opens only when isCloudPermissionGranted returns
            // false. Local capture opens the storage settings instead.
            if (getViewModel().isCalreRioModeFlag() || !isSupportTalraVio()) {
                if (getViewModel().getCloudService()
                        .isCloudPermissionGranted(this, cloudDeviceId, getSupportFragmentManager())) {
                    return;
                }
                getViewModel().getCloudService().openCloudServiceDetail(this, cloudDeviceId, channelId, false);
            } else {
                startStorageSetting();
            }
        }
    }

    public final void reqStorageInfo() {
        // onRequest shows the inline loading layout. Error code 0 stores the disks and re-runs
        // checkStorageStatus, and any other code shows the fail view and that code's message.
        getViewModel().queryStorageInfo(getCoroutineScope(), new RequestCallback<ArrayList<DevStorageInfoForFileList>>() {
            @Override
            public void onRequest() {
                showLoadingView();
            }

            @Override
            public void callback(int errorCode, ArrayList<DevStorageInfoForFileList> diskInfos, String requestID) {
                if (errorCode == 0) {
                    hideLoadingView();
                    storageInfoList = diskInfos;
                    checkStorageStatus();
                } else {
                    showLoadFailView();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            }
        });
    }

    public void showLoadingView() {
        // The list becomes INVISIBLE rather than GONE, so it keeps its layout space while loading.
        // The loading text appears only in TalraVio mode.
        TPViewUtils.setVisibility(View.VISIBLE, loadingLayout, loadingProgress);
        if (isTalraVio) {
            loadingText.setText(getString(StringRes.people_loading_tip));
            TPViewUtils.setVisibility(View.VISIBLE, loadingText);
        }
        TPViewUtils.setVisibility(View.GONE, contentLayout);
        TPViewUtils.setVisibility(View.INVISIBLE, loadMoreRecyclerView);
    }

    public void showLoadFailView() {
        // contentLayout is the failure layout registered for clicks in initViews, so this state
        // offers the retry branch of onClick.
        TPViewUtils.setVisibility(View.VISIBLE, loadingLayout, contentLayout);
        TPViewUtils.setVisibility(View.GONE, loadingProgress);
        if (isTalraVio) {
            TPViewUtils.setVisibility(View.GONE, loadingText);
        }
        TPViewUtils.setVisibility(View.INVISIBLE, loadMoreRecyclerView);
    }

    public void toggleCalendar() {
        // The month is sent to the view model only when opening, not when closing.
        if (!calendarShown) {
            getViewModel().onPlayerSizeChanged(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH));
        }
        toggleDatePicker(!calendarShown);
    }

    public final void resetAttrFilter() {
        // Both the stored filter and the adapter's selection are cleared, so the drawer and the
        // next loadData agree.
        attrCapabilityBean = new PeopleAttrCapabilityBean();
        galleryAdapter.resetSelection();
    }

    // Requests the list of the selected day, in seconds
    public final void loadData() {
        // While a storage or cloud tip covers the list, no request is made.
        if (noStorageView != null && noStorageView.getVisibility() == View.VISIBLE) {
            return;
        }
        // For a day start of D ms, with D a multiple of 1000, start is D/1000 and end is (D +
        // 86,399,999)/1000 = D/1000 + 86,399. That covers all 86,400 seconds of the day
        // inclusively.
        long startSeconds = TPTimeUtils.ignoreTimeInADay(currentDate.getTimeInMillis()).getTimeInMillis() / 1000L;
        long endSeconds = (TPTimeUtils.ignoreTimeInADay(currentDate.getTimeInMillis()).getTimeInMillis() + 86_400_000L - 1L) / 1000L;
        getViewModel().requestPeopleByAttr(attrCapabilityBean, startSeconds, endSeconds);
    }

    public void checkStorageStatus() {
        // Resets the tip to hidden with the default text color before either check decides what to
        // show.
        TPViewUtils.setVisibility(View.GONE, noStorageView);
        TPViewUtils.setVisibility(View.GONE, noStorageTitle, noStorageAction);
        TPViewUtils.setTextColor(noStorageTitle, ContextCompat.getColor(this, ColorRes.storage_tip_text));
        if (!isTalraVio) {
            updateFilterIcon(false, false);
        }
        titleBar.updateDividerVisibility(View.GONE);
        if (isSupportTalraVio()) {
            // In TalraVio mode the tip icon is always hidden.
            TPViewUtils.setVisibility(View.GONE, noStorageView.findViewById(IdRes.storage_tip_icon));
        }
        if (getViewModel().isCalreRioModeFlag()) {
            checkCloudStorage();
        } else {
            checkLocalStorage();
        }
    }

    public final void checkCloudStorage() {
        // The tip is shown first and hidden again at the end unless the state is 0 or 5. A null
        // info also falls into the hiding branch.
        TPViewUtils.setVisibility(View.VISIBLE, noStorageView);
        CloudStorageServiceInfo info = getViewModel().getCloudService()
                .getCloudStorageServiceInfo(getViewModel().getCloudDeviceId(), getViewModel().getVideoChannelId());
        if (info != null && info.getState() == 0) {
            TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
            TPViewUtils.setText(noStorageTitle, getString(StringRes.cloud_service_unavailable_tip));
            TPViewUtils.setText(noStorageAction, getString(StringRes.cloud_action_enable));
            resizeActionButton(true);
            TPViewUtils.setOnClickListenerTo(v -> showCloudServiceDialog(v), noStorageAction);
            disableFilterForCapture();
        } else if (info != null && info.getState() == 5) {
            TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
            TPViewUtils.setText(noStorageTitle, getString(StringRes.cloud_service_unavailable_tip));
            TPViewUtils.setText(noStorageAction, getString(StringRes.cloud_action_renew));
            resizeActionButton(false);
            TPViewUtils.setOnClickListenerTo(v -> showCloudRenewDialog(v), noStorageAction);
            disableFilterForCapture();
        } else {
            TPViewUtils.setVisibility(View.GONE, noStorageView);
            // The past-date toast appears once, after the first check that finds the cloud usable.
            if (viewingPastDate) {
                viewingPastDate = false;
                showToast(getString(StringRes.latest_record_date_tip));
            }
        }
    }

    public final void checkLocalStorage() {
        storageInfoList = getStorageInfoList();
        if (!storageInfoList.isEmpty()) {
            // Statuses 0, 5 and 8 show a title only, and 1 offers formatting. Statuses 2, 3, 4, 7
            // and 10 go on to ask the device whether the feature is enabled. Any other status
            // shows the abnormal tip.
            int status = storageInfoList.get(0).getStatus();
            boolean needReceive;
            switch (status) {
                case 0:
                case 5:
                case 8:
                    TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle);
                    TPViewUtils.setText(noStorageTitle, getString(StringRes.storage_none_tip));
                    disableFilterForCapture();
                    needReceive = false;
                    break;
                case 1:
                    TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
                    TPViewUtils.setText(noStorageTitle, getString(StringRes.storage_unformatted_tip));
                    TPViewUtils.setText(noStorageAction, getString(StringRes.storage_format_action));
                    resizeActionButton(false);
                    TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            formatSDCard();
                        }
                    }, noStorageAction);
                    disableFilterForCapture();
                    needReceive = false;
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                case 10:
                    needReceive = true;
                    break;
                default:
                    showStorageAbnormalTip();
                    needReceive = false;
                    break;
            }
            // An abnormal card overrides every status except 1. For example, status 3 with the
            // abnormal flag shows the manage tip and skips the device request.
            if (status != 1 && storageInfoList.get(0).isSDCardAbnormal()) {
                showStorageAbnormalTip();
                needReceive = false;
            }
            if (needReceive) {
                // The boolean answer picks the tip. TalraVio devices show the capture-setting
                // strip. Non-TalraVio devices with the feature off get a setting action. Without
                // cloud storage the album-off tip appears, and otherwise the tip hides and the
                // divider shows.
                getViewModel().getDeviceSettingService().devGetBooleanRequest(getViewModel().getCloudDeviceId(), getViewModel().getChannelId(), getViewModel().getListType(), new RequestCallback<Boolean>() {
                    @Override
                    public void callback(int errorCode, Boolean enabled, String msg) {
                        if (isSupportTalraVio()) {
                            updateCaptureSettingTip(enabled);
                        }
                        if (!enabled && !isSupportTalraVio()) {
                            if (!isSupportTalraVio()) {
                                TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
                                TPViewUtils.setText(noStorageTitle, getString(StringRes.people_capture_off_tip));
                                TPViewUtils.setText(noStorageAction, getString(StringRes.go_to_setting));
                                resizeActionButton(false);
                                TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startStorageSetting();
                                    }
                                }, noStorageAction);
                            }
                        } else if (!getViewModel().getHasCloudStorage()) {
                            TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
                            TPViewUtils.setText(noStorageTitle, getString(StringRes.people_album_off_tip));
                            TPViewUtils.setText(noStorageAction, getString(StringRes.go_to_setting));
                            resizeActionButton(false);
                            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PeopleAlbumSettingActivity.startPeopleAlbumSetting(PeopleListActivity.this, cloudDeviceId, channelId, listType);
                                }
                            }, noStorageAction);
                            updateFilterIcon(false, false);
                        } else {
                            TPViewUtils.setVisibility(View.GONE, noStorageView);
                            titleBar.updateDividerVisibility(View.VISIBLE);
                            if (!isSupportTalraVio()) {
                                updateFilterIcon(true, true);
                            }
                            // The title bar's second right image stays disabled until the dated
                            // request has reached status 2.
                            TPViewUtils.setEnabled(dataLoaded, titleBar.getSecondRightImage());
                            if (isSupportTalraVio()) {
                                titleBar.updateDividerVisibility(View.GONE);
                            }
                            if (viewingPastDate) {
                                viewingPastDate = false;
                                showToast(getString(StringRes.latest_record_date_tip));
                            }
                        }
                        // The container appears whenever the title or the action was made visible
                        // above.
                        if (noStorageTitle.getVisibility() == View.VISIBLE || noStorageAction.getVisibility() == View.VISIBLE) {
                            TPViewUtils.setVisibility(View.VISIBLE, noStorageView);
                        }
                        // The loading view is hidden unless the attribute status is currently 0,
                        // the value for which onLoadStateChanged shows loading.
                        if (getViewModel().getAttrStatusLiveData().getValue() == null
                                || ((Integer) getViewModel().getAttrStatusLiveData().getValue()).intValue() != 0) {
                            hideLoadingView();
                        }
                    }

                    @Override
                    public void onRequest() {
                        showLoadingView();
                    }
                });
            }
            // Cases without a device request show the container now. The requesting case waits for
            // its callback unless a title or action is already visible.
            if (!needReceive || noStorageTitle.getVisibility() == View.VISIBLE || noStorageAction.getVisibility() == View.VISIBLE) {
                TPViewUtils.setVisibility(View.VISIBLE, noStorageView);
            }
        } else {
            // With no cached disks, the device is queried, and the success callback re-runs
            // checkStorageStatus.
            reqStorageInfo();
        }
    }

    public final ArrayList<DevStorageInfoForFileList> getStorageInfoList() {
        ArrayList<DevStorageInfoForFileList> devStorageInfoForFileLists = new ArrayList<>();
        for (DeviceStorageInfo deviceStorageInfo : getViewModel().getDeviceSettingService().getStorageInfos(cloudDeviceId, listType, channelId)) {
            // A disk counts as abnormal only when not invalid and it has status 6, write
            // protection, read-only mode or a detect status of 2, 3, 4, 7 or 8. A valid disk with
            // detect status 3 is abnormal.
            boolean isSDCardAbnormal = !deviceStorageInfo.isStorageInvalid() && (deviceStorageInfo.getStatus() == 6 || deviceStorageInfo.isWriteProtect() || deviceStorageInfo.isReadOnly() || deviceStorageInfo.getDetectStatus() == 4 || deviceStorageInfo.getDetectStatus() == 3 || deviceStorageInfo.getDetectStatus() == 2 || deviceStorageInfo.getDetectStatus() == 7 || deviceStorageInfo.getDetectStatus() == 8);
            DevStorageInfoForFileList devStorageInfoForFileList = new DevStorageInfoForFileList(deviceStorageInfo.getStatus(), isSDCardAbnormal, deviceStorageInfo.getDiskName());
            devStorageInfoForFileLists.add(devStorageInfoForFileList);
        }
        return devStorageInfoForFileLists;
    }

    public final void showStorageAbnormalTip() {
        TPViewUtils.setVisibility(View.VISIBLE, noStorageTitle, noStorageAction);
        // TalraVio devices get the capture wording in the theme color. The manage action opens
        // settings with code 7, which onActivityResult treats as a refresh trigger.
        TPViewUtils.setText(noStorageTitle, getString(isSupportTalraVio() ? StringRes.storage_abnormal_capture_tip : StringRes.storage_abnormal_tip));
        if (isSupportTalraVio()) {
            TPViewUtils.setTextColor(noStorageTitle, ContextCompat.getColor(this, ColorRes.theme_color));
        }
        TPViewUtils.setText(noStorageAction, getString(StringRes.storage_manage_action));
        resizeActionButton(false);
        TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSettingService service = getViewModel().getDeviceSettingService();
                service.startModifyActivityWithBundle(PeopleListActivity.this, getViewModel().getDevice().getDeviceID(), listType, 7, channelId, null);
            }
        }, noStorageAction);
        disableFilterForCapture();
    }

    public final void disableFilterForCapture() {
        // Clears the filter icon in TalraVio mode only. Gallery-only callers clear it through
        // checkStorageStatus.
        if (isTalraVio) {
            updateFilterIcon(false, false);
        }
    }

    public final void updateFilterIcon(boolean active, boolean formatted) {
        // Not active clears the image. When active, a formatted result, gallery mode or a chosen
        // filter shows the clickable normal or selected icon, and otherwise a disabled icon with
        // no listener. An empty capture list without filters passes (true, false) and gets the
        // disabled icon.
        if (active) {
            if (formatted || !isTalraVio || galleryAdapter.isFilterSelected()) {
                titleBar.updateAdditionalRightImage(galleryAdapter.isFilterSelected() ? DrawableIds.filter_selected : DrawableIds.filter_normal, this);
            } else {
                titleBar.updateAdditionalRightImage(DrawableIds.filter_disabled, null).setEnabled(false);
            }
        } else {
            titleBar.updateAdditionalRightImage(0, this);
        }
    }

    // Uses the cached image when present, otherwise tags the holder with the download request id
    public final void loadItemImage(BaseRecyclerViewHolder holder, int position) {
        // The tag is cleared first, so a recycled holder cannot match a download started for its
        // previous position.
        holder.itemView.setTag(67108863, null);
        DownloadCallbackWithID callback = (errorCode, progress, fileSize, downloadPath, reqId) -> sendDownloadCallback(holder, errorCode, progress, fileSize, downloadPath, reqId);
        long reqId;
        DownloadResponseBean downloadResponse;
        if (isTalraVio) {
            ArrayList<TalraVioGroupInfo> groupItemInfoList = getViewModel().getCaptureGroups();
            // Maps the flat adapter position to a group index and a child index within that group.
            int groupPositionResult[] = captureAdapter.getGroupChildPosition(position);
            TalraVioBean pictureInfo = (TalraVioBean) groupItemInfoList.get(groupPositionResult[0])
                    .getItemInfos().get(groupPositionResult[1]);
            // Cloud mode downloads the capture URL, and local mode downloads the file path. Both
            // use the item's cache key.
            downloadResponse = getViewModel().startDownload(pictureInfo.getCacheKey(), getViewModel().isCalreRioModeFlag() ? pictureInfo.getCaptureUrl() : pictureInfo.getPath(), callback);
        } else {
            ArrayList<PeopleGalleryBean> picInfoList = getViewModel().getGalleryList();
            downloadResponse = getViewModel().startDownload(picInfoList.get(position).getCacheKey(), picInfoList.get(position).getPath(), callback);
        }
        reqId = downloadResponse.getReqId();
        // A cache hit loads the image at once and leaves the tag null, so a later callback for it
        // reads a tag of 0 and is ignored.
        if (downloadResponse.isExistInCache() && downloadResponse.getCachePath() != null) {
            if (isTalraVio) {
                if (captureAdapter != null) {
                    captureAdapter.loadCoverImage(holder, downloadResponse.getCachePath());
                }
            } else {
                if (galleryListAdapter != null) {
                    galleryListAdapter.loadCachedImage(holder, downloadResponse.getCachePath());
                }
            }
        } else {
            holder.itemView.setTag(67108863, reqId);
        }
    }

    private void sendDownloadCallback(BaseRecyclerViewHolder holder, int errorCode, int progress, long fileSize, String filePath, long reqId) {
        onDownloadResult(holder, new DownloadBean2(reqId, errorCode, filePath));
    }

    public final void onDownloadResult(BaseRecyclerViewHolder holder, DownloadBean2 downloadBean) {
        long holderTag;
        // The tag holds the boxed long request id stored by loadItemImage, and a missing tag
        // counts as 0.
        if (holder.itemView.getTag(67108863) != null) {
            holderTag = (long) holder.itemView.getTag(67108863);
        } else {
            holderTag = 0;
        }
        long reqId = downloadBean.getReqId();
        // Only a callback whose id matches the holder's current tag is used, and only status 5
        // loads the image. Other statuses leave the holder unchanged.
        if (reqId == holderTag && holderTag != 0) {
            if (downloadBean.getStatus() == 5) {
                if (isTalraVio) {
                    if (captureAdapter != null) {
                        captureAdapter.loadCoverImage(holder, downloadBean.getPath());
                    }
                } else {
                    if (galleryListAdapter != null) {
                        galleryListAdapter.loadCachedImage(holder, downloadBean.getPath());
                    }
                }
            }
        }
    }

    public final void updateLoadMore() {
        loadMoreRecyclerView.stopLoadMore();
        // Pull-to-load stays enabled only for the TalraVio view model while another page token
        // exists. stopLoadMore ends any running load first.
        loadMoreRecyclerView.setPullLoadEnable(getViewModel() instanceof TalraVioViewModel && !((TalraVioViewModel) getViewModel()).lacksNextPageToken());
    }

    private void loadCaptureImage(RecyclerView.ViewHolder holder, int position) {
        // Binding callbacks can arrive while the list is empty, and the guard keeps loadItemImage
        // from indexing into it.
        if (!getViewModel().getCaptureGroups().isEmpty())
            loadItemImage((BaseRecyclerViewHolder) holder, position);
    }

    private void loadGalleryImage(RecyclerView.ViewHolder holder, int position) {
        if (!getViewModel().getGalleryList().isEmpty())
            loadItemImage((BaseRecyclerViewHolder) holder, position);
    }

    private void openCapturePlayback(int position) {
        // The playback starts at the capture's video start time. The last argument is 1 in cloud
        // mode and 2 otherwise.
        int[] groupPositionResult = captureAdapter.getGroupChildPosition(position);
        selectedCaptureBean = (TalraVioBean) ((TalraVioGroupInfo) captureAdapter.getGroupInfos()
                .get(groupPositionResult[0])).getItemInfos().get(groupPositionResult[1]);
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setSupportSetting(false);
        configureBean.setSupportShare(false);
        configureBean.setLockInSinglePage(true);
        SinglePeopleAlbumPlaybackActivity.startCapturePlayback(this, cloudDeviceId, channelId,
                selectedCaptureBean.getVideoStartTimestamp(), 0L, listType, true, true, selectedCaptureBean, configureBean,
                getViewModel().isCalreRioModeFlag() ? 1 : 2);
    }

    private void openGalleryPlayback(int position) {
        selectedGalleryBean = galleryListAdapter.getItem(position);
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setSupportSetting(false);
        configureBean.setSupportShare(false);
        configureBean.setLockInSinglePage(true);
        // Gallery playback starts from the selected day's current time value rather than a capture
        // time, with a last argument of 0.
        SinglePeopleAlbumPlaybackActivity.startGalleryPlayback(this, cloudDeviceId, channelId, currentDate.getTimeInMillis(),
                0L, listType, false, true, selectedGalleryBean, configureBean, 0);
    }

    // Scrolls the capture list to the capture nearest to the given offset within the selected day
    public final void scrollToTime(long timeValue) {
        if (getViewModel().getCaptureGroups().isEmpty()) {
            return;
        }
        long dayStart = TPTimeUtils.ignoreTimeInADay(currentDate.getTimeInMillis()).getTimeInMillis();
        long targetMillis = dayStart + timeValue;
        // A zero offset or a time before the first event scrolls to the top. An offset of
        // 86,400,000 or a time after the last event scrolls to the last adapter position.
        if (timeValue == 0 || getViewModel().isBeforeFirstEvent(targetMillis)) {
            scrollToPosition(0);
            return;
        }
        if (timeValue != 86_400_000L && !getViewModel().isAfterLastEvent(targetMillis)) {
            ArrayList<TalraVioGroupInfo> groupItemInfoList = getViewModel().getCaptureGroups();
            long smallestGap = 0;
            int bestPosition = 0;
            search: for (TalraVioGroupInfo groupInfo : groupItemInfoList) {
                for (TalraVioBean bean : groupInfo.getItemInfos()) {
                    // Example: captures at 10:00 and 10:06 with a 10:04 target. 10:00 sets a
                    // 4-minute gap, then 10:06 is 2 minutes after the target, which is within 4,
                    // so the list scrolls to 10:06.
                    long beanTs = bean.getCaptureTimestamp();
                    // Captures at or before the target move the best candidate forward. The first
                    // later capture is then compared with the current gap, and the nearer one is
                    // scrolled to. The search stops after that first later capture.
                    if (beanTs <= targetMillis) {
                        smallestGap = targetMillis - beanTs;
                        bestPosition = captureAdapter.toAdapterPosition(groupItemInfoList.indexOf(groupInfo),
                                groupInfo.getItemInfos().indexOf(bean));
                    } else {
                        int finalPos = (beanTs - targetMillis <= smallestGap)
                                ? captureAdapter.toAdapterPosition(groupItemInfoList.indexOf(groupInfo),
                                groupInfo.getItemInfos().indexOf(bean))
                                : bestPosition;
                        scrollToPosition(finalPos);
                        break search;
                    }
                }
            }
        } else {
            scrollToPosition(captureAdapter.getItemCount() - 1);
        }
    }

    public final void scrollToPosition(int position) {
        // The list scroll and the layout manager call with offset 0 together place the item at the
        // top edge.
        loadMoreRecyclerView.scrollToPosition(position);
        gridLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public final void cancelRequests() {
        // Two tags are fixed strings and two come from the view model's companion. All four are
        // reset in one call.
        ArrayList<String> tagsToReset = new ArrayList<>();
        tagsToReset.add("VisitorManager_devReqGetPeopleGalleryPeopleListByAttr");
        tagsToReset.add(PeopleAlbumViewModel.Companion.getDetectedDateTag());
        tagsToReset.add(PeopleAlbumViewModel.Companion.getAttrCapabilityTag());
        tagsToReset.add("VisitorManager_devReqGetPictureListByAttr");
        getViewModel().resetDownloadTags(tagsToReset);
    }

    private void onDataLoadFinished(Integer status) {
        // Status 0 from the first-search-index data redraws the picker's day marks with
        // dayMessageHandler.
        if (status == 0) {
            datePickerDialog.refreshDayPicker();
        }
    }

    private void onCaptureStateChanged(Integer status) {
        // Status 0 shows loading and 1 the fail view. Status 2 loads filters, enables the title
        // bar's second right image and, for non-TalraVio devices, starts the list request.
        switch (status) {
            case 0:
                showLoadingView();
                break;
            case 1:
                showLoadFailView();
                break;
            case 2:
                galleryAdapter.setData(getViewModel().getPeopleFilters());
                dataLoaded = true;
                TPViewUtils.setEnabled(true, titleBar.getSecondRightImage());
                needReload = false;
                if (!isSupportTalraVio()) {
                    loadData();
                }
                break;
        }
    }

    private void onLoadStateChanged(Integer status) {
        // True only while a capture next-page token exists. In that case statuses 0 and 1 belong
        // to a page load, which must not replace the list with loading or fail views.
        boolean isCaptureMode = getViewModel() instanceof TalraVioViewModel && ((TalraVioViewModel) getViewModel()).hasNextPageToken();
        switch (status) {
            case 0:
                if (!isCaptureMode) {
                    if (needReload) {
                        showLoading("");
                    } else {
                        showLoadingView();
                    }
                }
                break;
            case 1:
                if (isCaptureMode) {
                    updateLoadMore();
                } else {
                    // A full failure closes the filter drawer. With needReload the overlay just
                    // closes and the old list stays, and otherwise the fail view appears.
                    drawerLayout.closeDrawer(GravityCompat.END);
                    if (needReload)
                        dismissLoading();
                    else
                        showLoadFailView();
                }
                break;
            case 2:
                drawerLayout.closeDrawer(GravityCompat.END);
                if (needReload)
                    dismissLoading();
                else
                    hideLoadingView();
                // Without cloud storage the filter icon is cleared. Otherwise gallery mode gets
                // the active icon here, and capture mode sets it below according to emptiness.
                if (!getViewModel().getHasCloudStorage()) {
                    updateFilterIcon(false, false);
                } else if (!isTalraVio) {
                    updateFilterIcon(true, true);
                }
                if (isTalraVio) {
                    if (getViewModel().getCaptureGroups().isEmpty()) {
                        // An empty capture result shows the filtered-empty view when a filter is
                        // chosen. Otherwise it shows the disabled tip or the plain no-data view,
                        // and the list is hidden in every case.
                        TPViewUtils.setVisibility(galleryAdapter.isFilterSelected() ? View.VISIBLE : View.GONE, emptyView);
                        if (galleryAdapter.isFilterSelected()) {
                            TPViewUtils.setVisibility(View.GONE, noDataView);
                        } else if (isCaptureDisabled()) {
                            showCaptureDisabledTip();
                        } else {
                            TPViewUtils.setVisibility(View.VISIBLE, noDataView);
                            updateFilterIcon(true, false);
                        }
                        TPViewUtils.setVisibility(View.GONE, loadMoreRecyclerView);
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, loadMoreRecyclerView);
                        TPViewUtils.setVisibility(View.GONE, emptyView, noDataView);
                        updateFilterIcon(true, true);
                        captureAdapter.notifyDataSetChanged();
                    }
                    // The axis segments and the pull-to-load state are rebuilt after every
                    // successful capture load, empty or not.
                    updateSectionAxis();
                    updateLoadMore();
                } else {
                    if (getViewModel().getGalleryList().isEmpty()) {
                        TPViewUtils.setVisibility(galleryAdapter.isFilterSelected() ? View.VISIBLE : View.GONE, emptyView);
                        TPViewUtils.setVisibility(galleryAdapter.isFilterSelected() ? View.GONE : View.VISIBLE, noDataView);
                        TPViewUtils.setVisibility(View.GONE, loadMoreRecyclerView);
                    } else {
                        TPViewUtils.setVisibility(View.GONE, emptyView, noDataView);
                        TPViewUtils.setVisibility(View.VISIBLE, loadMoreRecyclerView);
                        // A non-empty gallery result hides both empty views and hands the view
                        // model's list to the adapter.
                        galleryListAdapter.setData(getViewModel().getGalleryList());
                    }
                }
                break;
        }
    }

}
