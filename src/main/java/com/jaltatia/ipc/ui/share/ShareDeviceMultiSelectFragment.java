/*
 * Shows a list of devices and channels that can be shared, either as a selection list with
 * pull-to-refresh or, in modify mode, as an editable list with delete and add buttons. newInstance
 * puts the device list and the select and entry types into the fragment arguments; onCreate reads
 * them back, and onCreateView registers the app event handler before building the views and one
 * ShareDeviceAdapter over the device list. Pull-to-refresh issues a device-list request whose
 * matching event calls loadDevices, which merges the share-select devices from appContext into the
 * list without repeating a device and channel pair. The host activity must be a
 * ShareDeviceSelectActivity for the casts used in toasts and the next-step button. The pending
 * request is cancelled in onDestroyView and the handler is unregistered in onDestroy.
 */
package com.jaltatia.ipc.ui.share;

import android.os.Bundle;
import android.support.annotation.ae;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;

/**
 * @ClassName: ShareDeviceMultiSelectFragment
 * @Description:  // 多选分享设备页面
 */
public class ShareDeviceMultiSelectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = ShareDeviceMultiSelectFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String DEVICE_SELECT_TYPE_KEY = "device_select_type";
    private static final String DEVICE_SELECT_LIST_KEY = "device_select_list";
    private static final String SHARE_ENTRY_TYPE_KEY = "share_entry_type";
    private static final String START_SHARE_TYPE_KEY = "start_share_type";
    /**
     * Set in initAppContext during onCreateView; it is null before the view is first created.
     */
    protected IPCAppContext appContext;

    /**
     * Caller-supplied devices, or an empty list filled by loadDevices; also handed to the adapter
     * when it is built.
     */
    private ArrayList<ShareDeviceBean> devices;

    private TextView moreButton, deleteButton, addButton;
    private RecyclerView selectListView, modifyListView;
    private RelativeLayout deleteAddLayout;
    private SwipeRefreshLayout refreshLayout;
    private ShareDeviceAdapter adapter;

    private ShareEntryType shareEntryType;
    private ShareEntryType startShareType;
    private DeviceSelectType selectType;

    /**
     * Whether the adapter is in delete mode; every flip is paired with adapter.switchDeleteMode so
     * the flag and the adapter stay in step.
     */
    private boolean deleteMode;

    private IPCAppEvent.AppEventHandler appEventHandler;

    /**
     * Id of the latest device-list request: onAppEvent matches events against it and onDestroyView
     * cancels it. It stays 0 until a refresh is issued.
     */
    private int requestId;

    /**
     * Builds the fragment with its arguments; the device list goes in as a parcelable list and the
     * three enum values as serializables.
     */
    public static ShareDeviceMultiSelectFragment newInstance(
            ArrayList<ShareDeviceBean> devices, DeviceSelectType selectType, ShareEntryType shareEntryType, ShareEntryType startShareType) {
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_SELECT_TYPE_KEY, selectType);
        args.putSerializable(SHARE_ENTRY_TYPE_KEY, shareEntryType);
        args.putSerializable(START_SHARE_TYPE_KEY, startShareType);
        args.putParcelableArrayList(DEVICE_SELECT_LIST_KEY, devices);

        ShareDeviceMultiSelectFragment fragment = new ShareDeviceMultiSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        selectType = (DeviceSelectType) getArguments().getSerializable(DEVICE_SELECT_TYPE_KEY);
        // A missing list is replaced by an empty one so the size checks in initViews work and
        // loadDevices is triggered.
        devices = getArguments().getParcelableArrayList(DEVICE_SELECT_LIST_KEY);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        shareEntryType = (ShareEntryType) getArguments().getSerializable(SHARE_ENTRY_TYPE_KEY);
        startShareType = (ShareEntryType) getArguments().getSerializable(START_SHARE_TYPE_KEY);
    }

    @ae
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View mainView = layoutInflater.inflate(R.layout.fragment_share_device_multi_select, viewGroup, false);
        // appContext must be set before initViews, because initViews can call loadDevices, which
        // reads from it.
        initAppContext();
        initViews(layoutInflater,mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any device-list request still pending when the view goes away.
        appContext.appCancelTask(requestId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initAppContext() {
        appContext = IPCApplication.INSTANCE.getAppContext();
        // If the view is created again, the earlier handler is unregistered first, so only one
        // handler for this fragment stays registered.
        if (appEventHandler != null) {
            appContext.unregisterEventListener(appEventHandler);
        }
        appEventHandler =
                new IPCAppEvent.AppEventHandler() {
                    @Override
                    public void onEventMainThread(IPCAppEvent.AppEvent event) {
                        onAppEvent(event);
                    }
                };
        appContext.registerEventListener(appEventHandler);
    }

    private void initViews(LayoutInflater layoutInflater,View mainView) {
        deleteAddLayout = (RelativeLayout) mainView.findViewById(R.id.share_common_delete_add_btn);

        addButton = (TextView) mainView.findViewById(R.id.share_common_add_btn);
        addButton.setOnClickListener(this);
        deleteButton = (TextView) mainView.findViewById(R.id.share_common_delete_btn_tv);
        deleteButton.setOnClickListener(this);

        moreButton = (TextView) mainView.findViewById(R.id.share_device_select_list_more_btn);
        moreButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.share_device_multi_swiperefreshlayout);
        selectListView = (RecyclerView) mainView.findViewById(R.id.share_device_select_list_recyclerview);
        modifyListView = (RecyclerView) mainView.findViewById(R.id.share_device_modify_list_recyclerview);

        // A select-type listener is attached only when createSelectListener returns one, which is
        // only for social sharing.
        adapter = new ShareDeviceAdapter(layoutInflater, devices, true, getActivity(), selectType);
        ShareDeviceSelectListener listener = createSelectListener(selectType);
        if (listener != null) {
            adapter.setSelectListener(listener);
        }
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.text_blue_dark);
        refreshLayout.setOnRefreshListener(this);
        // Modify mode shows modifyListView and hides the refresh layout; every other mode shows
        // the refreshable select list and hides the delete/add bar.
        if (isModifyMode(selectType)) {
            refreshLayout.setVisibility(View.GONE);
            modifyListView.setVisibility(View.VISIBLE);
            modifyListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            modifyListView.setAdapter(adapter);
            // With exactly one device the delete button starts in its disabled state: grey
            // "delete" text and not clickable.
            if (devices.size() == 1) {
                refreshDeleteButton();
            }
        } else {
            deleteAddLayout.setVisibility(View.GONE);
            selectListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            selectListView.setAdapter(adapter);
        }

        // For a single non-social device opened from preview or list select, the only device is
        // expanded and selected at once. Pull-to-refresh is disabled and the "more" button
        // appears; the list [A] becomes [A, expanded item of A], A is added to the selected items
        // and the host's next-step button is enabled. The new listener opens the time and
        // permission choosers for the tapped device.
        if (devices.size() == 1 && selectType != DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE && (shareEntryType == ShareEntryType.SHARE_DEVICE_PREVIEW || shareEntryType == ShareEntryType.SHARE_DEVICE_LIST_SELECT)) {  //社交分享，不用默认展开第一个
            adapter.setSelectListener(new ShareDeviceSelectListener() {
                @Override
                public void onItemExpandClick(View childView, int groupPosition) {

                }

                @Override
                public void onItemClick(View childView, int groupPosition) {

                }

                @Override
                public void onTimeClick(ShareDeviceBean deviceBean) {
                    ShareSettingTimeChooseActivity.start((BaseActivity) getActivity(), deviceBean);
                }

                @Override
                public void onPermissionClick(ShareDeviceBean deviceBean) {
                    ShareSettingPermissionChooseActivity.start((BaseActivity)getActivity(), deviceBean);
                }
            });
            refreshLayout.setEnabled(false);
            moreButton.setVisibility(View.VISIBLE);
            ShareDeviceBean sharedChannel = adapter.createExpandItem(devices.get(0));
            devices.get(0).setIsExpand(true);
            adapter.getSelectedItems().add(devices.get(0));
            ((ShareDeviceSelectActivity) getActivity()).setNextStepEnabled(true);  //默认展开第一个设备，直接开启下一步按钮
            devices.add(1, sharedChannel);
            adapter.notifyDataSetChanged();
        }

        // A single device in social sharing only loses pull-to-refresh; it is neither expanded nor
        // selected.
        if (devices.size() == 1 && selectType == DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE && (shareEntryType == ShareEntryType.SHARE_DEVICE_PREVIEW || shareEntryType == ShareEntryType.SHARE_DEVICE_LIST_SELECT)) {
            refreshLayout.setEnabled(false);
        }

        // When no devices were passed in, they are loaded from appContext at once, without a
        // refresh request.
        if (devices.size() == 0) {
            loadDevices();
        }
    }

    /**
     * Puts the delete button into its disabled grey state and, if delete mode was on, turns it off
     * in both the flag and the adapter.
     */
    public void refreshDeleteButton() {
        if (deleteMode) {
            deleteMode = false;
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_28));
            deleteButton.setClickable(false);
            adapter.switchDeleteMode();
        } else {
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_28));
            deleteButton.setClickable(false);
        }
    }

    /**
     * Makes the delete button clickable and darker without changing its text.
     */
    public void enableDeleteButton() {
        deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
        deleteButton.setClickable(true);
    }

    @Override
    public void onRefresh() {
        // A negative id is an immediate failure: an error toast is shown and the spinner is
        // stopped. Otherwise the spinner runs until onAppEvent sees the matching event.
        requestId = appContext.devReqLoadList(0, true, null);
        if (requestId < 0) {
            ((ShareDeviceSelectActivity) getActivity()).showToast(appContext.getErrorMessage(requestId));
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * True only for SHOW_DEVICE_SELECT_INFO_MODIFY_DEVICE.
     */
    private boolean isModifyMode(DeviceSelectType selectType) {
        boolean modifyMode = false;
        switch (selectType) {
            case SHOW_DEVICE_SELECT_INFO_MODIFY_DEVICE:
                modifyMode = true;
                break;
            default:
                break;
        }
        return modifyMode;
    }

    /**
     * Only social sharing gets a listener: tapping a row opens the social share screen for that
     * row's device and channel ids and name, passing both entry types through. Its other callbacks
     * do nothing. Every other select type returns null, and the adapter is left without a listener
     * from this method.
     */
    private ShareDeviceSelectListener createSelectListener(DeviceSelectType selectType) {
        ShareDeviceSelectListener listener = null;
        switch (selectType) {
            case SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE:      //社交分享
                listener = new ShareDeviceSelectListener() {
                    @Override
                    public void onItemExpandClick(View childView, int groupPosition) {

                    }

                    @Override
                    public void onItemClick(View childView, int groupPosition) {
                        ShareDeviceBean shareDeviceBean = adapter.getItems().get(groupPosition);
                        ShareSettingSocialShareActivity.start((BaseActivity)getActivity(), shareDeviceBean.getDeviceID(), shareDeviceBean.getChannelID(), shareDeviceBean.getDeviceNameString(), shareEntryType, startShareType);
                    }

                    @Override
                    public void onTimeClick(ShareDeviceBean deviceBean) {

                    }

                    @Override
                    public void onPermissionClick(ShareDeviceBean deviceBean) {

                    }
                };
                break;
            default:
                break;
        }
        return listener;
    }

    /**
     * Returns the adapter's selected-items list itself, not a copy made here.
     */
    public ArrayList<ShareDeviceBean> getSelectedDevices() {
        return adapter.getSelectedItems();

    }

    /**
     * On the matching event, success merges freshly loaded devices into the list and failure shows
     * the error for param1. Either way the refresh spinner is stopped.
     */
    private void onAppEvent(IPCAppEvent.AppEvent event) {
        if (requestId == event.id) {
            if (event.param0 != 0) {
                ((ShareDeviceSelectActivity) getActivity()).showToast(appContext.getErrorMessage(event.param1));
            } else {
                loadDevices();
            }
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadDevices() {
        // A type 1 device contributes one entry per channel and never an entry of its own; a type
        // value other than 0 or 1 contributes nothing.
        for (DeviceBean deviceBean : appContext.shareGetDeviceListForShareSelect()) {
            // type 1: device with channels, type 0: single device
            if (deviceBean.getType() == 1) {
                for (ChannelBean channelBean : deviceBean.getChildren()) {
                    ShareDeviceBean shareDeviceBean = ShareDeviceBean.buildFrom(channelBean);
                    if (!isDeviceAdded(shareDeviceBean)) {   //避免重复添加设备
                        devices.add(shareDeviceBean);
                    }
                }
            }
            if (deviceBean.getType() == 0) {
                ShareDeviceBean shareDeviceBean = ShareDeviceBean.buildFrom(deviceBean);
                if (!isDeviceAdded(shareDeviceBean)) {
                    devices.add(shareDeviceBean);
                }
            }
        }
        // Refreshes the list once after all additions, including when nothing new was added.
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of the adapter's current items. A match needs both the device id and the channel
     * id to be equal, so device 7 channel 2 matches an existing 7/2 but device 7 channel 3 does
     * not.
     */
    private boolean isDeviceAdded(ShareDeviceBean shareDeviceBean) {
        boolean added = false;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (shareDeviceBean.getDeviceID() == adapter.getItems().get(i).getDeviceID() && shareDeviceBean.getChannelID() == adapter.getItems().get(i).getChannelID()) {
                added = true;
                break;
            }
        }

        return added;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_device_select_list_more_btn:
                showMoreDevices();
                break;
            case R.id.share_common_delete_btn_tv:
                toggleDeleteMode();
                break;
            case R.id.share_common_add_btn:
                goToAddDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Flips delete mode in the flag and the adapter. The button text switches between "delete" and
     * "finish delete", and its color is text_black_87 in both directions.
     */
    private void toggleDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
            deleteButton.setText(getString(R.string.common_delete));
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
            adapter.switchDeleteMode();
        } else {
            deleteMode = true;
            deleteButton.setText(R.string.common_finish_delete);
            deleteButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_87));
            adapter.switchDeleteMode();
        }
    }

    /**
     * Delete mode is left before opening the add screen, which receives the adapter's current
     * items.
     */
    private void goToAddDevice() {
        if (deleteMode) {
            toggleDeleteMode();
        }
        ShareTPLinkIDModifyAddDeviceActivity.launch((BaseActivity) getActivity(), getAdapter().getItems());

    }

    /**
     * Posted to the refresh layout's message queue, so it runs after the current click has been
     * handled. It re-enables pull-to-refresh, hides the "more" button, issues a reload through
     * onRefresh and then calls adapter.resetItems.
     */
    private void showMoreDevices() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(true);
                moreButton.setVisibility(View.GONE);
                onRefresh();
                adapter.resetItems();
            }
        });
    }

    public ShareDeviceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces only the field; the new adapter is not attached to either list view here.
     */
    public void setAdapter(ShareDeviceAdapter adapter) {
        this.adapter = adapter;
    }

}
