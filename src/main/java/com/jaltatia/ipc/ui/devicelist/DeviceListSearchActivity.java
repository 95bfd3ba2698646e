/*
 * Search screen over one list type of devices, with the type read from the intent in initData.
 * initData loads the devices and, for list type 0 only, the groups, then builds the first result
 * list. createAdapter and initRecyclerView read mSearchContacts, mListType and mTitleIndexList, so
 * they depend on initData having run. Each text change rebuilds the flat result through
 * searchDevices, which refills mTitleIndexList in place, so the item decoration holding that same
 * list sees the new positions. Taps go either to openSearchResult, which opens a screen chosen by
 * item type, or to onItemClick, which opens the NVR overview.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseContactsActivity;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.oblavik.statistics.OblaVikStatisticsDetailsActivity;
import com.jaltatia.ipc.util.AlbumDataSourceProvider;
import com.jaltatia.ipc.util.SearchMatcher;

import java.util.ArrayList;
import java.util.List;

public class DeviceListSearchActivity extends BaseContactsActivity implements DeviceSearchAdapter.OnItemClickListener {

    /**
     * With 0, groups are searched and the devicelist_search_hint_remote hint is used. With 1,
     * sharing is turned off in every preview path. Any other value skips groups and uses the local
     * hint but leaves sharing on.
     */
    private int mListType;
    private List<DeviceBean> mDeviceList;
    private List<GroupBean> mGroupList;
    private List<DeviceSearchBean> mSearchContacts;
    /**
     * Holds the result positions of the items collected as titles. The list is created once and
     * only cleared and refilled, never replaced, because the decoration keeps a reference to it.
     */
    private List<Integer> mTitleIndexList;

    private DeviceSearchAdapter mAdapter;


    /**
     * Opens the screen for a result with request code 826, so the caller's onActivityResult must
     * match that code. initData reads the type back from extra_list_type and falls back to 0.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, DeviceListSearchActivity.class);
        intent.putExtra("extra_list_type", type);
        activity.startActivityForResult(intent, 826);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mAdapter = new DeviceSearchAdapter(this, mSearchContacts);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setListType(mListType);
        mAdapter.setEmptyViewFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_empty_common_view, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new ViewHolderFactory.EmptyViewHolder(view);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {

            }
        });
        mAdapter.setFooterViewFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return new ViewHolderFactory.FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_devicelist_search_foot_view, parent, false));
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {
            }
        });

        return mAdapter;
    }

    @Override
    protected void initData() {
        mListType = getIntent().getIntExtra("extra_list_type", 0);
        DeviceCloudApi deviceCloudApi = AlbumDataSourceProvider.getDeviceCloudApi();
        mTitleIndexList = new ArrayList<>();
        mDeviceList = deviceCloudApi.devGetDeviceList(mListType);
        // Other list types get an empty group list, so the group loop in searchDevices adds
        // nothing.
        mGroupList = mListType == 0 ? deviceCloudApi.devGetGroupList() : new ArrayList<GroupBean>();
        // mTitleIndexList has to exist before this call because searchDevices clears and refills
        // it.
        mSearchContacts = searchDevices("");
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRecyclerView.addItemDecoration(new DeviceSearchItemDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.devicelist_search_item_decoration), mTitleIndexList));
    }

    @Override
    protected void initSearchHint() {
        super.initSearchHint();
        mSearchView.setHintText(mListType == 0 ? R.string.devicelist_search_hint_remote : R.string.devicelist_search_hint_local);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        // searchDevices returns a new list and refills mTitleIndexList before the adapter is
        // handed the data.
        mSearchContacts = searchDevices(text);
        mAdapter.updateData(mSearchContacts, text);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {

    }

    @Override
    public void openSearchResult(DeviceSearchBean bean) {
        // GROUP opens the main screen on that group. A multi-sensor IPC with isOthers() true gets
        // a single preview of its first channel, and one with isOthers() false gets the
        // double-sensor preview. CONTROLLER opens the statistics details, and every other type
        // goes to openPreview.
        if (bean.getType() == DeviceSearchBean.Type.GROUP) {
            MainActivity.startWithGroupId(this, bean.getGroupBean().getId());
            return;
        }

        if (bean.getType() == DeviceSearchBean.Type.IPC
                && bean.getDeviceBean().isSupportMultiSensor()) {
            if (bean.getDeviceBean().isOthers()) {
                VideoConfigureBean configureBean = new VideoConfigureBean();
                if (mListType == 1) {
                    configureBean.setSupportShare(false);
                }
                // Index 0 is read directly, so the device's channel list must hold at least one
                // channel here.
                ChannelBean channelBean = bean.getDeviceBean().getChannelList().get(0);
                PreviewActivity.startPreview(DeviceListSearchActivity.this, new long[]{bean.getDeviceBean().getDeviceID()}, new int[]{channelBean.getChannelID()}, mListType, 0, configureBean);
            } else {
                openDoubleSensorPreview(bean);
            }
        } else if (bean.getType() == DeviceSearchBean.Type.CONTROLLER) {
            openControllerDetail(bean.getDeviceBean());
        } else {
            openPreview(bean);
        }
    }

    @Override
    public void onItemClick(DeviceSearchBean bean) {
        long id;
        // A channel item maps to its parent device's ID, while every other type uses the item's
        // own device ID.
        if (bean.getType() == DeviceSearchBean.Type.CHANNEL) {
            id = bean.getChannelBean().getDeviceId();
        } else {
            id = bean.getDeviceBean().getDeviceID();
        }
        NVROverviewActivity.startForResult(DeviceListSearchActivity.this, id, mListType);
    }

    //region private methods
    //---------------------------------------------------------------------------------------------


    private void openPreview(DeviceSearchBean bean) {
        // bean是IPC或者通道
        boolean isIpc = bean.getType() == DeviceSearchBean.Type.IPC;
        // Any bean that is not IPC is handled as a channel and previewed through its related
        // device. An IPC bean is previewed on its own channel ID.
        DeviceBean deviceBean = isIpc ? bean.getDeviceBean() : bean.getChannelBean().getRelatedDevice();
        // 通道为null表示是IPC
        ChannelBean channelBean = isIpc ? null : bean.getChannelBean();
        int channelID = channelBean == null ? deviceBean.getChannelID() : channelBean.getChannelID();
        VideoConfigureBean configureBean = new VideoConfigureBean();
        // An inactive channel opens locked to a single page, without window-count switching and
        // without a database update.
        if (channelBean != null && !channelBean.isActive()) {
            configureBean.setLockInSinglePage(true);
            configureBean.setSupportSwitchWindowNum(false);
            configureBean.setUpdateDatabase(false);
        }
        if (mListType == 1) {
            configureBean.setSupportShare(false);
        }
        PreviewActivity.startPreview(this, new long[]{deviceBean.getDeviceID()}, new int[]{channelID}, mListType, 0, configureBean);
    }

    private void openDoubleSensorPreview(DeviceSearchBean bean) {
        DeviceBean deviceBean = bean.getDeviceBean();

        // The double-sensor preview always opens in one default window with multi-sensor on.
        // Settings are offered only when isOthers() is false.
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setLockInSinglePage(true);
        configureBean.setDefaultSingleWindow(true);
        configureBean.setSupportMultiSensor(true);
        configureBean.setSupportSetting(!deviceBean.isOthers());
        if (mListType == 1) {
            configureBean.setSupportShare(false);
        }

        PreviewDoubleSensorSyncActivity.launch(this,
                deviceBean.getDeviceID(), mListType, 0, configureBean);
    }

    private void openControllerDetail(DeviceBean deviceBean) {
        OblaVikStatisticsDetailsActivity.Companion.start(this, 0, deviceBean.getDeviceID(),
                deviceBean.getChannelID(), mListType);
    }

    /**
     * Builds the flat result in three sections: IPC and controller items, then NVR items, then
     * groups, each in the order of mDeviceList or mGroupList. A non-NVR device matches on its
     * alias, and a childless NVR becomes one NVRONLY item. An NVR with channels adds one item for
     * each channel whose own alias or the NVR's alias matches, so a matching NVR name brings in
     * all of its channels.
     */
    private List<DeviceSearchBean> searchDevices(String searchText) {
        List<DeviceSearchBean> result = new ArrayList<>(); // 最终返回给adapter的数据
        List<DeviceSearchBean> ipcList = new ArrayList<>(); // IPC设备
        List<DeviceSearchBean> nvrList = new ArrayList<>(); // NVR设备和NVR通道
        List<DeviceSearchBean> groupList = new ArrayList<>(); // 设备组
        List<DeviceSearchBean> titleList = new ArrayList<>(); //可以展示title的项
        List<Long> deviceIDList = new ArrayList<>(); // NVR设备或者单通道的设备ID列表

        for (DeviceBean bean : mDeviceList) {
            if (!bean.isNVR()) {
                if (SearchMatcher.matches(bean.getAlias(), searchText)) {
                    DeviceSearchBean.Type type = bean.isOblaVik() ? DeviceSearchBean.Type.CONTROLLER  : DeviceSearchBean.Type.IPC;
                    DeviceSearchBean ipcBean = new DeviceSearchBean(bean, type);
                    // Only the first matching IPC or controller is flagged to show a title.
                    if (ipcList.isEmpty()) {
                        ipcBean.setIsShowTitle(true);
                    }
                    ipcList.add(ipcBean);
                }
                continue;
            }

            // NVR设备没有通道需要直接显示设备名
            if (bean.getChildCount() == 0) {
                if (SearchMatcher.matches(bean.getAlias(), searchText)) {
                    DeviceSearchBean nvrBean = new DeviceSearchBean(bean, DeviceSearchBean.Type.NVRONLY);

                    // 对于NVR设备，只显示第一个即可
                    if (deviceIDList.isEmpty() || !deviceIDList.contains(bean.getDeviceID())) {
                        deviceIDList.add(bean.getDeviceID());
                        nvrBean.setIsShowTitle(true);
                        titleList.add(nvrBean);
                    }
                    nvrList.add(nvrBean);
                }
                continue;
            }

            for (ChannelBean channelBean : bean.getChannelList()) {
                if (SearchMatcher.matches(bean.getAlias(), searchText) || SearchMatcher.matches(channelBean.getAlias(), searchText)) {
                    DeviceSearchBean channelSearch = new DeviceSearchBean(channelBean);

                    // Channels check the same deviceIDList as NVRONLY items. A channel is titled,
                    // and its device ID recorded, only when that ID is not already listed.
                    if (deviceIDList.isEmpty() || !deviceIDList.contains(channelBean.getDeviceId())) {
                        deviceIDList.add((long) channelBean.getDeviceId());
                        channelSearch.setIsShowTitle(true);
                        titleList.add(channelSearch);
                    }
                    nvrList.add(channelSearch);
                }
            }
        }

        for (GroupBean groupBean : mGroupList) {
            if (SearchMatcher.matches(groupBean.getName(), searchText)) {
                DeviceSearchBean group = new DeviceSearchBean(groupBean);

                // Only the first matching group is titled and added to titleList.
                if (groupList.isEmpty()) {
                    group.setIsShowTitle(true);
                    titleList.add(group);
                }
                groupList.add(group);
            }
        }

        // The section order fixes the positions. With 2 IPC items, 3 NVR items and 1 group, the
        // first NVR item lands at 2 and the group at 5.
        result.addAll(ipcList);
        result.addAll(nvrList);
        result.addAll(groupList);

        // The list is cleared so positions from the previous search don't remain. It is refilled
        // only after result is complete, because indexOf needs the final positions.
        mTitleIndexList.clear();
        for (DeviceSearchBean bean : titleList) {
            mTitleIndexList.add(result.indexOf(bean));
        }

        return result;
    }

    //---------------------------------------------------------------------------------------------
    //endregion
}
