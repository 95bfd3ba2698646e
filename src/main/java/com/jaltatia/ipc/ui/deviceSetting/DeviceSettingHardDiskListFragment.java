/*
 * Lists a device channel's hard disks with their status and total size, and holds a loop-recording
 * switch for them. The disk list and the loop flag come from the IPC manager's cached disk infos.
 * The adapter reads the shared diskInfos field directly, so every reload must be followed by
 * notifyDataSetChanged. Toggling the switch sends an async set request; its success reply triggers
 * a fresh disk-info request, and that reply reloads the list. Both replies are matched to request
 * IDs kept in fields. Tapping a usable disk opens a detail screen, and a result code of 1 on
 * return reloads the list.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.LogUtil;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;

import java.util.ArrayList;

/**
 * 设备硬盘设置列表Fragment，点击列表进入设备硬盘详情界面
 */
public class DeviceSettingHardDiskListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private static final String TAG = DeviceSettingHardDiskListFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * ID returned by the last disk-info request; the event handler matches replies against it.
     */
    private int hardDiskRequestId;
    /**
     * Shared with the adapter, which indexes it by row position and uses its size as the item
     * count.
     */
    private ArrayList<DeviceStorageInfo> diskInfos;
    private IPCAppEvent.AppEventHandler appEventHandler;
    private HardDiskAdapter adapter;
    /**
     * 是否循环录像
     */
    private boolean loopEnabled;
    private AnimationSwitch loopSwitch;
    /**
     * ID of the last loop-status request, matched against incoming events the same way as
     * hardDiskRequestId.
     */
    private int loopRequestId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_setting_hard_disk_list, container, false);
        // The only other unregister is in onDestroy, so a view recreated while the fragment lives
        // would otherwise leave the earlier handler registered alongside the new one built in
        // initData.
        if (appEventHandler != null) {
            ipcManager.unregisterEventListener(appEventHandler);
        }
        // Must run before initViews: it loads loopEnabled, which seeds the switch, and it creates
        // the adapter that the list view is given.
        initData();

        initViews();
        // Registered after initViews because the handler touches loopSwitch and the adapter.
        ipcManager.registerEventListener(appEventHandler);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ipcManager.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the result code the detail screen sets after a change; any other code leaves the
        // list as it is. The list is re-read and the adapter is refreshed, since it reads the
        // field directly.
        if (resultCode == 1) {
            diskInfos = ipcManager.devGetHarddiskInfos(activity.getLatestDevice().getDeviceID(), channelId);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // activity and titleBar are set here before loadDiskInfos and initTitleBar use them.
        activity = (DeviceSettingModifyActivity) getActivity();
        titleBar = activity.getTitleBar();
        loadDiskInfos();
        adapter = new HardDiskAdapter();
        createEventHandler();
    }

    private void createEventHandler() {
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Both checks run for every event, and an event matching neither ID is ignored. A
                // param0 of 0 means success.
                if (hardDiskRequestId == event.id) {
                    LogUtil.log(TAG, event.toString());
                    dismissLoading();
                    if (event.param0 == 0) {
                        // On success the cached infos and the loop flag are reloaded before the
                        // rows are redrawn.
                        loadDiskInfos();
                        adapter.notifyDataSetChanged();
                    }
                }
                if (loopRequestId == event.id) {
                    LogUtil.log(TAG, event.toString());
                    // After a successful loop change the loading indicator stays up and a
                    // disk-info request follows; that reply dismisses it and reloads the list.
                    if (event.param0 == 0) {
                        requestHardDiskInfo();
                    } else {
                        dismissLoading();
                        // On failure the optimistic flip made in toggleLoopRecord is undone and
                        // the switch animated back; the error text comes from param1, not param0.
                        loopEnabled = !loopEnabled;
                        loopSwitch.animateTo(loopEnabled);
                        showError(ipcManager.getErrorMessage(event.param1));
                    }
                }
            }
        };
    }

    private void requestHardDiskInfo() {
        hardDiskRequestId = ipcManager.devReqGetHardDiskInfo(activity.getDevice().getDeviceID(), channelId);

        // A non-positive ID means the request was not sent, so no reply will come; the loading
        // shown earlier is dismissed here and the ID itself is turned into the error message.
        if (hardDiskRequestId <= 0) {
            dismissLoading();
            showError(ipcManager.getErrorMessage(hardDiskRequestId));
        }
    }

    private void loadDiskInfos() {
        diskInfos = ipcManager.devGetHarddiskInfos(activity.getDevice().getDeviceID(), channelId);
        // The loop flag is taken from the first disk only, so the returned list must hold at least
        // one entry at this point.
        loopEnabled = diskInfos.get(0).isLoop();
    }

    private void initViews() {
        initTitleBar();
        initLoopSwitch();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hard_disk_list_recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initLoopSwitch() {
        loopSwitch = (AnimationSwitch) rootView.findViewById(R.id.setting_hd_loop_record_switch);
        loopSwitch.initState(loopEnabled);
        loopSwitch.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_hard_disk));
        titleBar.setLeftButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void toggleLoopRecord() {
        // Requests the opposite of the current state, and loopEnabled flips only once the request
        // is accepted (ID above 0). Example: loopEnabled is false, the request is sent with true
        // and returns ID 7, and the switch animates on; a failed reply for ID 7 flips it back off.
        loopRequestId = ipcManager.devReqSetStorageLoopStatus(device.getDeviceID(), !loopEnabled, channelId);
        if (loopRequestId > 0) {
            showLoading("");
            loopEnabled = !loopEnabled;
            loopSwitch.animateTo(loopEnabled);
        } else {
            showError(ipcManager.getErrorMessage(loopRequestId));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_hd_loop_record_switch:
                toggleLoopRecord();
                break;
            default:
                break;
        }
    }

    public class HardDiskAdapter extends RecyclerView.Adapter {

        /**
         * Row position last tapped, written just before the detail screen starts and read back to
         * fill its extra.
         */
        private int clickedPosition;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HardDiskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HardDiskViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.listitem_device_setting_hard_disk, parent, false);
            return new HardDiskViewHolder(view);
        }

        /**
         * Fills one row from diskInfos at position. The title joins the hard-disk label and the
         * disk name, and the description is the total space formatted by the SD card fragment's
         * helper. The status code picks the status text, its colour and whether the row can be
         * tapped.
         */
        public void bindHolder(final HardDiskViewHolder holder, final int position) {
            //用来表示磁盘的状态标识（添加、格式化等）
            int status = diskInfos.get(position).getStatus();
            holder.diskNumberTv.setText(getString(R.string.setting_hard_disk).concat(diskInfos.get(position).getDiskName()));
            //获取磁盘总容量的显示内容
            String description;
            description = DeviceSDCardSettingFragment.formatStorageSize(diskInfos.get(position).getTotalSpace());
            holder.descriptionTv.setText(description);
            //非第一条的都显示分割线
            holder.dividerView.setVisibility((position > 0) ? View.VISIBLE : View.GONE);

            if (diskInfos.get(position) == null) {
                setStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, View.VISIBLE, holder.statusTv);
                holder.itemLayout.setClickable(true);
                LogUtil.log(TAG, "do not get valid SDInfos");
            }

            // Codes 0, 5 and 8 show the "none" status with the arrow hidden and the row not
            // clickable. Codes 2 and 4 show the normal status in the dark text colour. Every other
            // code, including unlisted ones via default, uses red text and leaves the row
            // clickable.
            switch (status) {
                case 0:
                case 5:
                case 8:
                    setStatusText(getString(R.string.setting_hard_disk_status_none), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.nextIcon.setVisibility(View.GONE);
                    holder.itemLayout.setClickable(false);
                    break;
                case 1:
                    setStatusText(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.itemLayout.setClickable(true);
                    break;
                case 2:
                case 4:
                    holder.itemLayout.setClickable(true);
                    setStatusText(getString(R.string.setting_micro_sdcard_status_normal), R.color.text_black_54, View.VISIBLE, holder.statusTv);
                    break;
                case 3:
                    setStatusText(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.itemLayout.setClickable(true);
                    break;
                //空间已满样式
                case 7:
                    setStatusText(getString(R.string.setting_micro_sdcard_status_full), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.itemLayout.setClickable(true);
                    break;
                case 9:
                    setStatusText(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.itemLayout.setClickable(true);
                    break;
                default:
                    setStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, View.VISIBLE, holder.statusTv);
                    holder.itemLayout.setClickable(true);
                    break;
            }

            //点击跳转到详细界面（状态为可用才可以点击跳转）
            if (status != 0 && status != 5 && status != 8) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickedPosition(position);
                        Bundle extra = new Bundle();
                        extra.putInt("setting_device_setting_hard_disk_item_detail", DeviceSettingHardDiskListFragment.this.adapter.getClickedPosition());
                        DeviceSettingModifyActivity.startForResult(activity, activity.getCurrentFragment(), device.getDeviceID(), activity.getChannelId(), 901, extra);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return diskInfos.size();
        }

        public void setClickedPosition(int clickedPosition) {
            this.clickedPosition = clickedPosition;
        }

        public int getClickedPosition() {
            return this.clickedPosition;
        }

        /**
         * textcolId is a colour resource ID, resolved through the fragment's resources.
         */
        public void setStatusText(String text, int textcolId, int visibility, TextView tv) {
            tv.setText(text);
            tv.setTextColor(getResources().getColor(textcolId));
            tv.setVisibility(visibility);
        }

        /**
         * Holds the row's child views, looked up once per inflated item so binding reuses them.
         */
        class HardDiskViewHolder extends RecyclerView.ViewHolder {
            TextView diskNumberTv;
            TextView descriptionTv;
            TextView statusTv;
            View dividerView;
            RelativeLayout itemLayout;
            ImageView nextIcon;

            public HardDiskViewHolder(View itemView) {
                super(itemView);
                diskNumberTv = (TextView) itemView.findViewById(R.id.Hard_disk_number_tv);
                descriptionTv = (TextView) itemView.findViewById(R.id.hard_disk_description_tv);
                statusTv = (TextView) itemView.findViewById(R.id.hard_disk_status_tv);
                dividerView = itemView.findViewById(R.id.divider_view);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.hard_disk_list_item_relativeLayout);
                nextIcon = (ImageView) itemView.findViewById(R.id.hard_disk_list_next_iv);
            }
        }
    }
}
