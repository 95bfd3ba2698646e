/*
 * Lists one device's recorded videos for a time window, split into tabs by stream type, and lets
 * the user download all of them or a checked selection. initData reads the intent extras and the
 * free disk space, and initViews wires the clicks and asks the view model for the media list.
 * observeViewModel then shows the content, empty or error state and rebuilds the tabs each time a
 * non-empty list arrives. Each tab fragment reports check changes back through
 * onItemCheckedChanged. The activity keeps the shared selectedSet, copies each change into the
 * other tabs that show the same item, and recomputes the selected size against the free space.
 * Both download paths hand their list to LANVideoDownloadActivity.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseUiViewModel;
import app.constants.StoragePaths;
import app.ui.binding3.TabPagerBinding;
import app.devicehelper.AppRecoveryUtils;
import res.AnimRes;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;

import playback2.LANVideoListViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LANVideoListActivity extends BaseVMActivity<LANVideoListViewModel, TabPagerBinding> implements TabLayout.OnTabSelectedListener, LANVideoListFragment.OnItemCheckedListener {

    public static final String TAG;

    /**
     * switchState takes these states. Error and empty both show the error layout and differ only
     * in the hint text.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_CONTENT = 2;
    private static final int STATUS_EMPTY = 3;

    public TabLayout xTabLayout;
    public ViewPager vpList;
    public TextView tvDownload;
    public TextView tvClose;
    public TextView tvSelectedInfo; // 显示选择数量、大小消息
    public TextView tvError; // 磁盘空间不足警告消息
    public TextView tvDownloadSelected;

    public String deviceId;
    public int listType;
    public long startTime;
    public long endTime;
    public boolean needPrivacyCover;
    /**
     * Defaults to a single -1 and is replaced only when the intent carries a channel_ids array.
     */
    public int[] channelIds;
    /**
     * The fisheye modes and the privacy flag are only passed on to LANVideoDownloadActivity; this
     * screen doesn't use them otherwise.
     */
    public int fishEyeMode;
    public int fishInstallMode;
    /**
     * Bytes free under StoragePaths.CAMERA_DIR, read once in initData and not refreshed while the
     * screen is open.
     */
    public long freeSpace;
    /**
     * Sum of the sizes in selectedSet, recomputed from zero by refreshSelection after every
     * change.
     */
    public long selectedSize;
    /**
     * A set, so an item checked both in the All tab and in its stream tab is held once, as long as
     * both tabs report the same or an equal item object.
     */
    public final Set<PlaybackSearchVideoItemInfo> selectedSet;
    /**
     * Kept in the same order as the pager pages. Index 0 is the All tab whenever that tab exists.
     */
    public final List<LANVideoListFragment> fragments;


    public boolean skipCreate;

    public View contentView; // 正常状态的布局
    public View loadingView; // 正在加载状态的布局
    public View errorView;   // 加载错误的状态布局
    public TextView tvStatusHint;
    public View editBar; // 编辑条

    static {
        MethodTrace.enter(57604);
        TAG = LANVideoListActivity.class.getSimpleName();
        MethodTrace.exit(57604);
    }

    public LANVideoListActivity() {
        MethodTrace.enter(57387);
        channelIds = new int[]{-1};
        freeSpace = 0;
        selectedSize = 0;
        selectedSet = new HashSet<PlaybackSearchVideoItemInfo>();
        fragments = new ArrayList<>();
        MethodTrace.exit(57387);
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void launch(
            Activity activity,
            String deviceId,
            int[] channelIds,
            long startTime,
            long endTime,
            int listType,
            int fishEyeInstallMode,
            int fishEyeMode,
            boolean needPrivacyCover) {
        MethodTrace.enter(57401);
        Intent intent = new Intent(activity, LANVideoListActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_ids", channelIds);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_fish_install_mode", fishEyeInstallMode);
        intent.putExtra("extra_fish_eye_mode", fishEyeMode);
        intent.putExtra("extra_need_privacy_cover", needPrivacyCover);
        activity.startActivity(intent);
        activity.overridePendingTransition(AnimRes.activity_enter, 0);
        MethodTrace.exit(57401);
    }

    public TabPagerBinding inflateBinding()  {
        MethodTrace.enter(57455);
        TabPagerBinding binding = TabPagerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(57455);
        return binding;
    }

    @Override
    public void initView() {
        // Do nothing
    }

    /**
     * Missing extras fall back to 0 for the times, -1 for listType, 4 for fishEyeMode, 0 for the
     * install mode and false for the privacy flag.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(57452);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        if (intent.getIntArrayExtra("channel_ids") != null) {
            channelIds = intent.getIntArrayExtra("channel_ids");
        }
        startTime = intent.getLongExtra("start_time", 0L);
        endTime = intent.getLongExtra("end_time", 0L);
        listType = intent.getIntExtra("extra_list_type", -1);
        fishEyeMode = intent.getIntExtra("extra_fish_eye_mode", 4);
        fishInstallMode = getIntent().getIntExtra("extra_fish_install_mode", 0);
        needPrivacyCover = getIntent().getBooleanExtra("extra_need_privacy_cover", false);
        File dir = new File(StoragePaths.CAMERA_DIR);
        freeSpace = dir.getFreeSpace();
        MethodTrace.exit(57452);
    }

    public LANVideoListViewModel newViewModel() {
        MethodTrace.enter(57407);
        LANVideoListViewModel bmReturn = new ViewModelProvider(this).get(LANVideoListViewModel.class);
        MethodTrace.exit(57407);
        return bmReturn;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        MethodTrace.enter(57425);
        xTabLayout = findViewById(ViewIds.tl_tabs);
        vpList = findViewById(ViewIds.vp_pager);
        tvDownload = findViewById(ViewIds.tv_top_download);
        tvClose = findViewById(ViewIds.tv_top_close);
        tvSelectedInfo = findViewById(ViewIds.tv_selected);
        tvError = findViewById(ViewIds.tv_err_1);
        tvDownloadSelected = findViewById(ViewIds.bt_download_selected);
        loadingView = findViewById(ViewIds.layout_loading_hint);
        errorView = findViewById(ViewIds.layout_loading_error);
            contentView = findViewById(ViewIds.layout_content_parent);
            tvStatusHint = findViewById(ViewIds.tv_loading_message);
            editBar = findViewById(ViewIds.rl_edit_bar);


        tvDownload.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvDownloadSelected.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // Stays disabled until refreshSelection finds a non-empty selection that fits in
        // freeSpace.
        tvDownloadSelected.setEnabled(false);
        setSelectedInfo(TPTransformUtils.getSizeStringFromBytes(selectedSize));
        // Results come back through the live data watched in observeViewModel. A failed request
        // triggers the error observer.
        getViewModel().reqInquireMediaList(deviceId, startTime, endTime, channelIds, listType, 0);
        MethodTrace.exit(57425);
    }

    @Override
    public void observeViewModel() {
        MethodTrace.enter(57470);
        super.observeViewModel();
        // An empty list shows the empty state. A non-empty one shows the content and rebuilds
        // every tab, throwing away the earlier fragments.
        getViewModel().getVideoItemsLiveData().observe(this, new Observer<ArrayList<PlaybackSearchVideoItemInfo>>() {
            public void handleVideoItems(ArrayList<PlaybackSearchVideoItemInfo> items) {
                MethodTrace.enter(57332);
                if (items.isEmpty()) {
                    switchState(STATUS_EMPTY);
                } else {
                    switchState(STATUS_CONTENT);
                    setupTabs();
                }
                MethodTrace.exit(57332);
            }

            @Override
            public void onChanged(ArrayList<PlaybackSearchVideoItemInfo> items) {
                MethodTrace.enter(57335);
                handleVideoItems(items);
                MethodTrace.exit(57335);
            }
        });

        // Any error code shows the error layout; the code value itself isn't used. Tapping that
        // layout retries the query in onClick.
        getViewModel().getErrorCodeLiveData().observe(this, new Observer<Integer>() {
            public void handleErrorCode(Integer errCode) {
                MethodTrace.enter(57344);
                switchState(STATUS_ERROR);
                MethodTrace.exit(57344);
            }

            @Override
            public void onChanged(Integer errCode) {
                MethodTrace.enter(57346);
                handleErrorCode(errCode);
                MethodTrace.exit(57346);
            }
        });
        MethodTrace.exit(57470);
    }

    /**
     * Example: freeSpace 1000 with checked items of 400 and 600 gives 1000, so there is no warning
     * and download is enabled. One more byte selected shows the warning and disables the button.
     */
    public final void refreshSelection() {
        MethodTrace.enter(57577);
        selectedSize = 0;
        for (PlaybackSearchVideoItemInfo itemInfo : selectedSet) {
            selectedSize += itemInfo.getSize();
        }
        setSelectedInfo(TPTransformUtils.getSizeStringFromBytes(selectedSize));
        // Warns as soon as the selection exceeds free space. The button is enabled whenever the
        // selection fits, an exact fit included.
        tvError.setVisibility(selectedSize > freeSpace ? View.VISIBLE : View.GONE);
        tvDownloadSelected.setEnabled((selectedSize > 0) && (selectedSize <= freeSpace));
        // The edit bar shows only while at least one item is checked.
        editBar.setVisibility(selectedSet.isEmpty() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(57577);
    }

    /**
     * Returns null when there are no channel ids. Otherwise it asks the view model for names using
     * only the first channel id.
     */
    public Map<Integer, String> getChannelNames() {
        MethodTrace.enter(57553);
        if (channelIds.length == 0) {
            MethodTrace.exit(57553);
            return null;
        }
        Map<Integer, String> bmReturn = getViewModel().getMultiSensorChannelNames(deviceId, channelIds[0], listType);
        MethodTrace.exit(57553);
        return bmReturn;
    }

    /**
     * Example: 5 main-stream and 3 sub-stream items give two tabs. An All tab with the full list
     * is then inserted first, giving All, main, sub. With only one stream type present there is
     * one tab, the tab bar is hidden and no All tab is added.
     */
    public void setupTabs() {
        MethodTrace.enter(57496);
        xTabLayout.removeAllTabs();

        fragments.clear();
        if (!getViewModel().getTypeOneItems().isEmpty()) {
            xTabLayout.addTab(xTabLayout.newTab());
            // The data type passed here (1 main, 2 sub, 0 All) is what onItemCheckedChanged
            // compares against the item type.
            fragments.add(LANVideoListFragment.newInstance(getViewModel().getTypeOneItems(), 1)
                    .setTitle(this.getString(StringRes.tplay_video_main_stream_huge))
                    .setListener(this)
                    .setChannelNames(getChannelNames()));
        }
        if (!getViewModel().getTypeTwoItems().isEmpty()) {
            xTabLayout.addTab(xTabLayout.newTab());
            fragments.add(LANVideoListFragment.newInstance(getViewModel().getTypeTwoItems(), 2)
                    .setTitle(this.getString(StringRes.tplay_video_sub_stream))
                    .setListener(this)
                    .setChannelNames(getChannelNames()));
        }
        if (xTabLayout.getTabCount() < 2) {
            xTabLayout.setVisibility(View.GONE);
        } else {
            // The All tab goes in at index 0 in both the tab layout and fragments, so tab and page
            // positions stay aligned.
            xTabLayout.addTab(xTabLayout.newTab(), 0);
            fragments.add(0, LANVideoListFragment.newInstance(getViewModel().getVideoItemsLiveData().getValue(), 0)
                    .setTitle(this.getString(StringRes.tplay_video_all))
                    .setListener(this)
                    .setChannelNames(getChannelNames()));
        }
        // With at most three pages, every page is within two of the current one, so the pager
        // keeps all of them alive.
        vpList.setOffscreenPageLimit(2);
        // Mode 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page is resumed.
        vpList.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                MethodTrace.enter(57351);
                Fragment bmReturn = fragments.get(position);
                MethodTrace.exit(57351);
                return bmReturn;
            }

            @Override
            public int getCount() {
                MethodTrace.enter(57352);
                int bmReturn = fragments.size();
                MethodTrace.exit(57352);
                return bmReturn;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                MethodTrace.enter(57355);
                String bmReturn = fragments.get(position).getTitle();
                MethodTrace.exit(57355);
                return bmReturn;
            }
        });

        // setupWithViewPager replaces the tabs added above with ones built from the adapter's page
        // titles. Those earlier tabs only served the count check.
        xTabLayout.setupWithViewPager(vpList, false);
        xTabLayout.addOnTabSelectedListener(this);
        MethodTrace.exit(57496);
    }

    /**
     * Only the content state enables the download-all button. Loading, error and empty all disable
     * it.
     */
    public final void switchState(int state) {
        MethodTrace.enter(57464);
            contentView.setVisibility(state == STATUS_CONTENT ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == STATUS_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATUS_ERROR || state == STATUS_EMPTY ? View.VISIBLE : View.GONE);
        tvDownload.setEnabled(state == STATUS_CONTENT);
        // The hint reads "no data" only in the empty state and the loading text in every other
        // state.
        tvStatusHint.setText(state == STATUS_EMPTY ? StringRes.common_no_data : StringRes.common_loading);
        MethodTrace.exit(57464);
    }

    public void setSelectedInfo(String szSize) {
        MethodTrace.enter(57589);
        int count = selectedSet.size();

        // The highlight starts at character 3 and covers as many characters as the count has
        // digits, e.g. a count of 12 colours characters 3 to 4. This relies on the format string
        // putting the count at index 3.
        SpannableString span = new SpannableString(String.format(getString(StringRes.tplay_selected_info), count, szSize));
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ColorRes.highlight)), 3, 3 + String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSelectedInfo.setText(span);
        MethodTrace.exit(57589);
    }

    @Override
    public LANVideoListViewModel createViewModel() {
        MethodTrace.enter(57597);
        LANVideoListViewModel bmReturn = newViewModel();
        MethodTrace.exit(57597);
        return bmReturn;
    }

    @Override
    public TabPagerBinding createBinding() {
        MethodTrace.enter(57599);
        TabPagerBinding bmReturn = inflateBinding();
        MethodTrace.exit(57599);
        return bmReturn;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void finish() {
        MethodTrace.enter(57533);
        super.finish();
        overridePendingTransition(0, AnimRes.activity_exit);
        MethodTrace.exit(57533);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(57405);
        super.onActivityResult(requestCode, resultCode, data);
        // When the call returns request 2802 with result 280201, this screen closes as well.
        if (requestCode == 2802 && resultCode == 280201) {
            finish();
        }
        MethodTrace.exit(57405);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(57530);
        TrackProxy.instance.onViewClicked(view);
        int i = view.getId();
        if (i == ViewIds.layout_loading_error) {
            // Retry path: the loading state shows again and the same query is sent again.
            switchState(STATUS_LOADING);
            getViewModel().reqInquireMediaList(deviceId, startTime, endTime, channelIds, listType, 0);

        } else if (view.getId() == ViewIds.tv_top_close) {
            finish();

        } else if (view.getId() == ViewIds.tv_top_download) {
            // Sums the sizes of every listed item. Only a total strictly greater than freeSpace
            // shows the tip dialog, so an exact fit starts the download, as in refreshSelection.
            long needDownloadSize = 0;
            if (getViewModel().getVideoItemsLiveData().getValue() != null) {
                for (PlaybackSearchVideoItemInfo itemData : getViewModel().getVideoItemsLiveData().getValue()) {
                    needDownloadSize += itemData.getSize();
                }
            }
            if (needDownloadSize > freeSpace) {
                TipsDialog.newInstance(this.getString(StringRes.tplay_batch_download_tip),
                        null, true, true).addButton(2, this.getString(StringRes.common_i_know_middle_case))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int index, TipsDialog tipsDialog) {
                                MethodTrace.enter(57363);
                                tipsDialog.dismiss();
                                MethodTrace.exit(57363);
                            }
                        }).show(this.getSupportFragmentManager(), TAG);
            } else {
                // Nothing is launched when there are no channel ids, for both download paths.
                if (channelIds.length > 0) {
                    LANVideoDownloadActivity.launch(this, deviceId, channelIds, getViewModel().getVideoItemsLiveData().getValue(), 0, listType, fishInstallMode, fishEyeMode, needPrivacyCover);
                }
            }
        } else if (view.getId() == ViewIds.bt_download_selected) {

            if (channelIds.length > 0) {
                // The set has no order, so the copy is sorted by the item type's natural ordering
                // before it is handed on.
                ArrayList<PlaybackSearchVideoItemInfo> toDownloadList = new ArrayList<>(selectedSet);
                Collections.sort(toDownloadList);

                LANVideoDownloadActivity.launch(this, deviceId, channelIds, toDownloadList, 0, listType, fishInstallMode, fishEyeMode, needPrivacyCover);
                // After launching, the selection is cleared here and in every fragment.
                // refreshSelection then resets the size to 0, disables the button and hides the
                // edit bar.
                selectedSet.clear();
                refreshSelection();
                for (LANVideoListFragment fragment : fragments) {
                    fragment.clearSelection();
                }
            }

        } else {
            Log.e(TAG, "default process");
        }
        MethodTrace.exit(57530);
    }

    /**
     * listType is the data type of the reporting fragment. Example: a sub-stream item (type 2)
     * checked in the All tab (0) is copied only to the sub tab. The same item checked in the sub
     * tab is copied only to the All tab. The reporter is skipped because it already shows the
     * change.
     */
    @Override
    public void onItemCheckedChanged(PlaybackSearchVideoItemInfo itemInfo, boolean isChecked, int listType) {
        MethodTrace.enter(57544);
        if (isChecked) {
            selectedSet.add(itemInfo);
            } else {
                selectedSet.remove(itemInfo);
        }

        for (LANVideoListFragment fragment : fragments) {
            // Mirror the change in the other fragments that also list this item
            if ((itemInfo.getType() == fragment.getDataType() || fragment.getDataType() == 0)) {
                if (listType != fragment.getDataType()) {
                    fragment.setItemSelected(itemInfo, isChecked);
                }
            }
        }

        // Recomputed after the set and the mirrored fragments are updated, so the count and size
        // match the set.
        refreshSelection();
        MethodTrace.exit(57544);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        MethodTrace.enter(57607);
        // When the recovery helper returns true, super.onCreate is skipped and the flag is kept
        // for onDestroy.
        skipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (skipCreate)
        {
            MethodTrace.exit(57607);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(57607);
    }
    @Override
    public void onDestroy()
    {
        MethodTrace.enter(57613);
        // The skip flag from onCreate is passed back. When the helper returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, skipCreate))
        {
            MethodTrace.exit(57613);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(57613);
    }
}
