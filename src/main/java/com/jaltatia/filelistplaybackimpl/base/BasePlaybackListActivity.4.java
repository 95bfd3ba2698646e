package com.jaltatia.filelistplaybackimpl.base;

import android.database.ContentObserver;
import android.graphics.Point;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.filelistplaybackimpl.common.CloudStorageFavoriteTipsDialog;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.share.util.TPShareUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tplibcomm.ui.fish.FishFragment;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.uifoundation.dialog.ProgressDialog;
import com.jaltatia.uifoundation.layout.BlurBackgroundMaskingLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.DownloadStatusEvent;
import app.devicehelper.UiHelper;
import app.adapter.PlaybackSpeedAdapter;
import app.ui.binding6.CloudStoragePlaybackBinding;
import ui.callback.DataProvider;
import filelist.cloudstorage.CloudStorageViewModel;
import java.util.HashMap;
import java.util.List;
import app.playback.filelist.FileListBaseViewModel;
import playback.TimeLapseMissionViewModel;
import app.res.ids4.DrawableIds;
import app.res.StringRes;
import app.status.StatusLabel;
import tracelog.MethodTrace;

public abstract class BasePlaybackListActivity<T extends FileListBaseViewModel>
        extends BaseVMActivity<T, CloudStoragePlaybackBinding>
        implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, VideoFishEyeLayout.VideoFishEyeListener,
        FishFragment.FishModeListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthRecycleViewScrollListener,
        SeekBar.OnSeekBarChangeListener, TorbeTixView.CellViewCallback, TimeLapseMissionViewModel, DataProvider,
        ProgressDialog.OnCancelClickListener, CloudStorageListMaskingLayout.ServiceListener, BlurBackgroundMaskingLayout.MaskingViewListener {
    public static final String logTag;
    public long currentTime;
    public float swipeStartX;
    public ConstraintLayout landscapeLayout;
    public TitleBar titleBar;
    public VideoFishEyeLayout fishEyeLayout;
    public TPTextureGLRenderView primaryRenderView;
    public TPTextureGLRenderView secondaryRenderView;
    public TorbeTixView primaryCell;
    public TorbeTixView secondaryCell;
    public StatusLabel[] tabViews;
    public CheckedTextView tabThreeView;
    public CheckedTextView tabFourView;
    public TPSettingCheckBox favoriteCheckBox;
    public TPSettingCheckBox fifthSettingCheckBox;
    public TPSettingCheckBox seventhSettingCheckBox;
    public TPDatePickerDialog datePickerDialog;
    public ConstraintLayout bottomLayout;
    public ConstraintLayout bottomLayout2;
    public RecyclerView recyclerView;
    public TextView dateLabel;
    public ImageView backImage;
    public ImageView settingImage;
    public TextView speedTextView;
    public View loadingView;
    public List<View> cellMaskViews;
    public String deviceId;
    public Runnable hideControlsRunnable;
    public long lastSeekTime;
    public boolean isShareEnabled;
    public boolean isAutoPlayOff;
    public boolean favoriteRemindPending = false;
    public boolean isInitialized = false;
    public boolean isCloudMode = false;
    public boolean isRightPanelShown = false;
    public boolean isLongPressEnabled;
    public int landscapeBottomOffset;
    public TextView leftTextA;
    public TextView dateText;
    public TextView rightTextA;
    public TextView rightTextB;
    public TextView centerTextA;
    public TextView centerTextB;
    public ContentObserver contentObserver;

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
