/*
 * Plays back cloud-stored recordings for one device channel, with an optional filter on event type
 * 21, the type hasHumanEvent looks for, and draws event ranges on the progress bar. initialize
 * sets up PlaybackListManager in cloud mode before the base setup runs, then applies the filter to
 * the player context. When the player reports a change, event bitmaps are cached by timestamp, and
 * the bitmap for the current play time is parsed into fractional ranges shown on layer 0 of the
 * progress bar. needRefreshBitmap forces a redraw after rotation or a play-state change. Lifecycle
 * callbacks report page create, pause, resume and destroy to CloudStorageUsageRecorder, and
 * onResume may show a firmware upgrade prompt.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.widget.CheckedTextView;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageEventBitmap;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.business.playbacklist.CloudStorageUsageRecorder;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.common.EventRangeDrawable;
import com.jaltatia.ipc.common.FirmwareUpgradeTipsDialog;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import base.library.service.manager.firmware.FirmwareUpgradeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudStoragePlaybackActivity extends PlaybackListBaseActivity {

    /**
     * Event bitmaps keyed by timestamp; the first bitmap seen for a timestamp is kept, and
     * reloadData clears the cache only in portrait.
     */
    private LongSparseArray<CloudStorageEventBitmap> bitmapCache = new LongSparseArray<>();
    /**
     * True when the bar must be redrawn at the next status update; getLastDayOfMonth clears it
     * each time it draws.
     */
    private boolean needRefreshBitmap = true;

    @Override
    public void initialize(Bundle savedInstanceState) {
        // Mode 0 with the cloud flag set; the stored filter state is pushed to the manager before
        // the base setup runs.
        PlaybackListManager.getInstance().init(0, deviceIds[0], channelIds[0], listType, true);
        PlaybackListManager.getInstance().setHumanFilter(humanFilterChecked);
        // A missing extra gives an offset of 0.
        timeOffset = getIntent().getLongExtra("extra_playback_time", 0);
        super.initialize(savedInstanceState);
        getLandscapeDialog();
        // Asks the player context for bitmaps of event type 21 only.
        playbackContext.setNeedGetBimatpEventType(new int[]{21});
    }

    @Override
    protected void loadDeviceData() {
        // This screen always uses player source 1.
        playbackContext.setPlaybackType(1);
    }

    @Override
    public void initView() {
        super.initView();
        //人体过滤界面控件指定
        setHumanFilterVisible(hasHumanEvent());
        updateHumanFilterTime(getFirstRecordDate());
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        setHumanFilterVisible(hasHumanEvent());
        updateHumanFilterTime(getFirstRecordDate());
        if (!isLandscape()) {
            // Cached bitmaps are dropped only in portrait; a landscape reload keeps the cache.
            bitmapCache.clear();
        }
    }

    @Override
    public boolean isHumanFilterEnabled() {
        return hasHumanEvent();
    }

    @Override
    public void onHumanFilterClicked(CheckedTextView filterText) {
        super.onHumanFilterClicked(filterText);
        // The view's checked state is flipped here and the new value becomes the filter. Record
        // groups and playback time for the selected day are then recomputed under it, and the
        // filter is sent to the player again.
        filterText.setChecked(!filterText.isChecked());
        humanFilterChecked = filterText.isChecked();
        PlaybackListManager.getInstance().setHumanFilter(humanFilterChecked);
        recordGroups = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        updatePlaybackTime(selectedCalendar.getTimeInMillis());
        getLandscapeDialog();
    }

    @Override
    public void syncPlaybackState() {
        PlaybackListManager.getInstance().updateMode(0, true);
    }

    public static void launch(Activity activity, long[] deviceIds, int[] channelIds,
                              long listTime, long currentPlayTime, long boundDeviceTime, int list, boolean autoPlay, boolean isPlayback, VideoConfigureBean videoConfigureBean) {
        Intent intent = new Intent(activity, CloudStoragePlaybackActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_latest_time", listTime);
        intent.putExtra("extra_current_time", currentPlayTime);
        intent.putExtra("extra_list_type", list);
        intent.putExtra("extra_playback_time", boundDeviceTime);
        intent.putExtra("extra_is_auto_play", autoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_video_config", videoConfigureBean);
        activity.startActivityForResult(intent, 1601);
    }

    /**
     * 清空时间条上的事件区间
     */
    private void updateEventForCurrentTime() {
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        if (layerDrawable.getDrawable(0) instanceof EventRangeDrawable) {
            EventRangeDrawable drawable = (EventRangeDrawable) layerDrawable.getDrawable(0);
            drawable.setRanges(new ArrayList<float[]>());
            layerDrawable.setDrawableByLayerId(layerDrawable.getId(0), drawable);
        } else {
            layerDrawable.setDrawableByLayerId(layerDrawable.getId(0), new EventRangeDrawable(IPCApplication.instance, new ArrayList<float[]>()));
        }
        layerDrawable.invalidateSelf();
    }

    /**
     * 获取当天第一个录像分组的日期
     */
    private String getFirstRecordDate() {
        ArrayList<CloudStorageRecordGroupInfo> cloudStorageRecordGroupInf = PlaybackListManager.getInstance().getRecordGroups(selectedCalendar.getTimeInMillis());
        if (cloudStorageRecordGroupInf == null || cloudStorageRecordGroupInf.isEmpty()) {
            // No groups gives an empty string, not null.
            return "";
        }
        return cloudStorageRecordGroupInf.get(0).getDate();
    }

    /**
     * 判断当前拥有人形事件
     */
    private boolean hasHumanEvent() {
        ArrayList<CloudStorageEvent> events = PlaybackListManager.getInstance().getEvents(selectedCalendar.getTimeInMillis());
        // Returns true at the first event whose type includes 21, as judged by
        // TimeUtils.hasEventType; an empty list gives false.
        for (CloudStorageEvent event : events) {
            if (TimeUtils.hasEventType(event.getEventType(), 21)) {
                return true;
            }
        }
        return false;
    }

    private void getLandscapeDialog() {
        // With the video pager showing, the filter goes to the player as an operation. Otherwise
        // it is set as the cloud event type list: {21} when filtering and empty when not.
        if (isVideoPagerVisible) {
            setupListMode();
        } else {
            if (PlaybackListManager.getInstance().isHumanFilterChecked()) {
                int[] eventsToLoad = new int[]{
                        21
                };
                playbackContext.setCloudStorageEventType(eventsToLoad);
            } else {
                playbackContext.setCloudStorageEventType(new int[]{});
            }
        }
    }

    /**
     * 弹出固件升级提示框
     */
    private void updateDownloadStatusBar() {
        FirmwareUpgradeTipsDialog dialog = FirmwareUpgradeTipsDialog.newInstance(getString(R.string.cloud_storage_firmware_upgrade_title),
                getString(R.string.cloud_storage_firmware_upgrade_tips),
                getString(R.string.setting_firmware_upgrade_immediately),
                getString(R.string.common_temporarily_not));
        // Confirm starts a firmware upgrade for this device and channel and then closes the
        // dialog; cancel only closes it.
        dialog.setOnButtonClickListener(new FirmwareUpgradeTipsDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(FirmwareUpgradeTipsDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(FirmwareUpgradeTipsDialog dialog) {
                FirmwareUpgradeManager.getInstance().upgradeFirmware(deviceId, 0, channelId);
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), PlaybackListBaseActivity.TAG);
    }

    private void setupListMode() {

        //依次写入: long、列表类型、0、是否过滤人形，过滤时再写入人形事件类型
        int byteArrayLength = 4 * 2 + 4 + 4 + 4;
        if (humanFilterChecked) {
            byteArrayLength = byteArrayLength + 1 * 4;
        }

        // The writes below must stay in step with byteArrayLength, so adding a field means growing
        // the size above as well.
        TPByteArrayJNI advanceParam = new TPByteArrayJNI(byteArrayLength);
        advanceParam.putLong(0);
        advanceParam.putInt(1);
        advanceParam.putInt(0);
        advanceParam.putInt(humanFilterChecked ? 1 : 0);
        if (humanFilterChecked) {
            advanceParam.putInt(21);
        }

        // The operation targets only this screen's channel index.
        int[] channelIdx = new int[1];
        channelIdx[0] = getChannelIndex();

        playbackContext.doOperation(channelIdx, 55, byteArrayLength, -1, -1, advanceParam);
    }

    private void getLastDayOfMonth(long listTime) {
        ArrayList<float[]> bitmapRanges = new ArrayList<>();

        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // If no bitmap is cached for this time, bitmapRanges stays empty, which clears the bar's
        // ranges.
        CloudStorageEventBitmap bitmap = bitmapCache.get(listTime);
        if (bitmap != null) {
            bitmapRanges.addAll(parseBitmapRanges(bitmap.getValidBitNum(), bitmap.getBitmapString()));
        }

        // An existing range drawable on layer 0 is reused; any other drawable there is replaced
        // with a new one.
        if (layerDrawable.getDrawable(0) instanceof EventRangeDrawable) {
            EventRangeDrawable drawable = (EventRangeDrawable) layerDrawable.getDrawable(0);
            drawable.setRanges(bitmapRanges);
            layerDrawable.setDrawableByLayerId(layerDrawable.getId(0), drawable);
        } else {
            layerDrawable.setDrawableByLayerId(layerDrawable.getId(0),
                    new EventRangeDrawable(IPCApplication.instance, bitmapRanges));
        }
        layerDrawable.invalidateSelf();

        // Later status updates skip redrawing until something sets the flag again.
        needRefreshBitmap = false;
    }

    private void cacheBitmapsAndRender(long listTime, int channelIdx) {
        ArrayList<CloudStorageEventBitmap> newBitmaps = playbackContext.getCloudStorageEventBitmap(channelIdx);
        if (newBitmaps != null && !newBitmaps.isEmpty()) {
            for (CloudStorageEventBitmap bitmap : newBitmaps) {
                // Only the first bitmap for a timestamp is kept; later ones with the same key are
                // ignored.
                if (bitmapCache.get(bitmap.getTimestamp()) == null) {
                    bitmapCache.append(bitmap.getTimestamp(), bitmap);
                }
            }
        }

        // Redraws even when no new bitmaps arrived, using whatever the cache holds for listTime.
        getLastDayOfMonth(listTime);
    }

    @Override
    public void onPlayerStatusChanged(int channelIdx, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.onPlayerStatusChanged(channelIdx, allStatus);
        // Caching and redrawing happen only for status changes with bit 0x20000000 set, keyed by
        // the current play time.
        if ((allStatus.statusChangeModule & 0x20000000) > 0) {
            cacheBitmapsAndRender(currentPlayTime, channelIdx);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks whether the selected day has a type 21 event whenever another page returns a
        // result.
        setHumanFilterVisible(hasHumanEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create and destroy both report the A/B test group id to the usage recorder; destroy also
        // passes 0.
        CloudStorageUsageRecorder.INSTANCE.onPageCreate(CloudStorageABTestManager.Companion.getGroupId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudStorageUsageRecorder.INSTANCE.onPageDestroy(0, CloudStorageABTestManager.Companion.getGroupId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudStorageUsageRecorder.INSTANCE.onPagePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page event under the account username with no extra fields, before the upgrade
        // check.
        DataRecordUtils.record(DataRecordUtils.getPageEventName(this), this, account.getUsername(), new HashMap<String, String>());

        if (FirmwareUpgradeManager.getInstance().shouldShowUpgradeTips(deviceId, channelId)) {
            updateDownloadStatusBar();
        }
        CloudStorageUsageRecorder.INSTANCE.onPageResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces a redraw at the next status update after a configuration change.
        needRefreshBitmap = true;
    }

    @Override
    public void onPlayerStatusUpdated(int channelIdx, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.onPlayerStatusUpdated(channelIdx, allStatus);
        if (needRefreshBitmap) {
            getLastDayOfMonth(currentPlayTime);
        }
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        super.onPlayStateChanged(playing);
        // Ranges are cleared and marked for redraw; they come back when the next status update
        // calls getLastDayOfMonth.
        needRefreshBitmap = true;
        updateEventForCurrentTime();
        // The filter is re-applied when playback stops, except on the first stop after an
        // auto-play launch; autoPlayFromIntent is reset on the first state change either way.
        if (!playing && !autoPlayFromIntent) {
            getLandscapeDialog();
        }
        if (autoPlayFromIntent) {
            autoPlayFromIntent = false;
        }
    }

    /**
     * Converts the runs of '1' in the bit string into ranges on the time bar.
     * Each entry holds a start and an end value, both as fractions of the valid bit count.
     *
     * @param validBitNum  number of bits to read
     * @param bitmapString bit string of '0' and '1'
     */
    private ArrayList<float[]> parseBitmapRanges(int validBitNum, String bitmapString) {
        // Null or empty input, or a non-positive bit count, yields an empty list.
        if (bitmapString == null || bitmapString.isEmpty() || validBitNum <= 0) {
            return new ArrayList<>();
        }

        ArrayList<float[]> bitmapRange = new ArrayList<>();
        // Clamping keeps charAt inside the string: for validBitNum 8 and a string of length 4,
        // only 4 bits are read and each bit spans 0.25.
        if (validBitNum > bitmapString.length()) {
            validBitNum = bitmapString.length();
        }
        int startBitIdx = -1, continuousOnesLength = 0;
        float timeRangePerBit = 1f / validBitNum;
        for (int i = 0; i < validBitNum; i++) {
            if (bitmapString.charAt(i) == '1') {
                if (startBitIdx < 0) {
                    startBitIdx = i;
                    continuousOnesLength = 1;
                } else {
                    continuousOnesLength++;
                }
            } else if (startBitIdx >= 0) {
                // A run ends at the first '0' after it. For "0110" with 4 bits, the run starts at
                // 1 with length 2, which gives [0.25, 0.75].
                float first = (1.f * startBitIdx / validBitNum);
                bitmapRange.add(new float[]{first, first + continuousOnesLength * timeRangePerBit});
                startBitIdx = -1;
                continuousOnesLength = 0;
            }
        }

        // A run that reaches the last bit has no closing '0', so it is added here; for example,
        // "0011" gives [0.5, 1.0].
        if (startBitIdx >= 0 && continuousOnesLength > 0) {
            //cross the end
            float first = (1.f * startBitIdx / validBitNum);
            bitmapRange.add(new float[]{first, first + continuousOnesLength * timeRangePerBit});
        }

        return bitmapRange;
    }

}
