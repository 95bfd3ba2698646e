/*
 * Shows the device's hard disks with a status label for each, plus a switch for loop recording.
 * onRestoreState loads the cached disk list from DeviceSdk, builds the views, then asks the device
 * for fresh disk info. Each DeviceSdk request returns an id that is positive when sent and
 * otherwise an error code. onAppEvent matches the id of each reply against diskInfoRequestId or
 * loopRequestId. The loop switch flips before the device answers: a successful reply triggers a
 * disk info refresh, and a failed one flips it back. Tapping a disk opens a detail screen with the
 * disk's index, and a RESULT_FIRST_USER result from it reloads the list.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.util.TimeUtils;
import lib.base.util.Logger;
import lib.base.util.ViewUtils;

import java.util.ArrayList;

/**
 * 设置-硬盘
 */
public class SettingHardDiskListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    private static final String TAG = SettingHardDiskListFragment.class.getSimpleName();
    /**
     * Cached list from DeviceSdk; may be null, which both getItemCount and the visibility checks
     * treat as empty.
     */
    private ArrayList<DeviceStorageInfo> storageInfos;
    private RecyclerView listView;
    private AnimationSwitch loopSwitch;
    private HardDiskAdapter adapter;
    /**
     * Mirrors the loop flag of the first disk only, and is flipped ahead of the device's reply
     * when the switch is tapped.
     */
    private boolean loopEnabled;
    /**
     * Ids of the last requests sent; onAppEvent ignores replies whose id matches neither.
     */
    private int diskInfoRequestId;
    private int loopRequestId;

    /**
     * Loop state comes from the entry at index 0 only, and only when TimeUtils.isValidIndex
     * accepts that index; otherwise it is false.
     */
    private void loadStorageInfos() {
        storageInfos = DeviceSdk.devGetStorageInfos(activity.getDeviceBean().getDeviceID(), channelId, deviceListIndex);
        loopEnabled = TimeUtils.isValidIndex(storageInfos, 0) && storageInfos.get(0).isLoop();
    }

    private void setupLoopSwitch() {
        loopSwitch = (AnimationSwitch) rootView.findViewById(R.id.setting_hd_loop_record_switch);
        loopSwitch.setSwitchState(loopEnabled);
        loopSwitch.setOnClickListener(this);
    }

    private void setupTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_hard_disk));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void toggleLoopRecord() {
        // Asks for the opposite of the current state, since loopEnabled is only flipped once the
        // request has been sent.
        loopRequestId = DeviceSdk.devReqSetStorageLoopStatus(device.getDeviceID(), !loopEnabled, channelId);
        if (loopRequestId > 0) {
            showLoading("");
            // Optimistic flip shown with an animation; onAppEvent flips it back if the device
            // reports failure.
            loopEnabled = !loopEnabled;
            loopSwitch.animateSwitchState(loopEnabled);
        } else {
            // A non-positive id is an error code, and the switch is left unchanged.
            showToast(DeviceSdk.getErrorMessage(loopRequestId));
        }
    }

    /**
     * When sending fails, any loading indicator still open (such as the one from a loop toggle) is
     * dismissed before the error toast is shown.
     */
    private void requestHardDiskInfo(boolean showProgress) {
        int ret = DeviceSdk.devReqGetHardDiskInfo(activity.getDeviceBean().getDeviceID(), channelId);
        diskInfoRequestId = ret;
        if (ret <= 0) {
            dismissLoading();
            showToast(DeviceSdk.getErrorMessage(ret));
        } else if (showProgress) {
            showLoading("");
        }
    }

    private void initData() {
        activity = (DeviceSettingModifyActivity) getActivity();
        titleBar = activity.getTitleBar();
        loadStorageInfos();
        adapter = new HardDiskAdapter();
    }

    private void initView() {
        setupTitleBar();
        setupLoopSwitch();

        listView = (RecyclerView) rootView.findViewById(R.id.hard_disk_list_recyclerView);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        ViewUtils.setVisibility(null == storageInfos || storageInfos.isEmpty() ? View.GONE : View.VISIBLE, listView);
    }

    @Override
    public void hideToolbar() {
        // The base class's hideToolbar hook refreshes the disk info here, with no loading
        // indicator.
        requestHardDiskInfo(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same reload as loadStorageInfos, but reads the device through activity.loadDeviceBean
        // and then redraws the switch and the rows.
        if (resultCode == Activity.RESULT_FIRST_USER) {
            storageInfos = DeviceSdk.devGetStorageInfos(activity.loadDeviceBean().getDeviceID(), channelId, deviceListIndex);
            loopEnabled = TimeUtils.isValidIndex(storageInfos, 0) && storageInfos.get(0).isLoop();
            loopSwitch.setSwitchState(loopEnabled);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_hd_loop_record_switch:
                toggleLoopRecord();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Order matters: initData creates the adapter and loopEnabled that initView binds, and the
        // request comes last so the views exist when its reply arrives.
        initData();
        initView();
        requestHardDiskInfo(true);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // The two checks are independent, so one event can only match whichever request id it
        // carries.
        if (diskInfoRequestId == event.id) {
            Logger.log(TAG, event.toString());
            dismissLoading();
            setToolbarEnabled(false);
            // param0 of 0 means success; on failure param1 holds the error code used for the
            // message.
            if (event.param0 == 0) {
                loadStorageInfos();
                loopSwitch.setSwitchState(loopEnabled);
                adapter.notifyDataSetChanged();
                ViewUtils.setVisibility(null == storageInfos || storageInfos.isEmpty() ? View.GONE : View.VISIBLE, listView);
            } else {
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        }
        if (loopRequestId == event.id) {
            Logger.log(TAG, event.toString());
            // On success the loading indicator stays up until the disk info reply (or a failed
            // send) dismisses it.
            if (event.param0 == 0) requestHardDiskInfo(false);
            else {
                dismissLoading();
                // Undoes the optimistic flip from toggleLoopRecord.
                loopEnabled = !loopEnabled;
                loopSwitch.animateSwitchState(loopEnabled);
                showToast(DeviceSdk.getErrorMessage(event.param1));
            }
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_hard_disk_list;
    }

    class HardDiskViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        TextView statusText;
        RelativeLayout itemLayout;
        ImageView nextIcon;

        public HardDiskViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.hard_disk_number_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.hard_disk_description_tv);
            statusText = (TextView) itemView.findViewById(R.id.hard_disk_status_tv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.hard_disk_list_item_relativeLayout);
            nextIcon = (ImageView) itemView.findViewById(R.id.hard_disk_list_next_iv);
        }
    }

    public class HardDiskAdapter extends RecyclerView.Adapter<HardDiskViewHolder> {

        /**
         * Set on tap and read straight back into the detail bundle.
         */
        private int selectedPosition;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getItemCount() {
            return null == storageInfos ? 0 : storageInfos.size();
        }

        @Override
        public HardDiskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HardDiskViewHolder(LayoutInflater.from(activity).inflate(R.layout.listitem_device_setting_hard_disk, parent, false));
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public void onBindViewHolder(HardDiskViewHolder holder, int position) {
            int state;
            // A null entry gets state 0, which falls into the "none" case below.
            state = storageInfos.get(position) == null ? 0 : storageInfos.get(position).getStatus();

            if (storageInfos.get(position) != null) {
                ViewUtils.setVisibility(View.VISIBLE, holder.nameText, holder.descriptionText);
                holder.nameText.setText(getString(R.string.setting_hard_disk).concat(storageInfos.get(position).getDiskName()));
                String capacity = TimeUtils.formatStorageSize(storageInfos.get(position).getTotalSpace());
                DeviceStorageInfo deviceStorageInfo = storageInfos.get(position);
                // A usable disk with no free space and no loop recording is shown as full
                if ((deviceStorageInfo.getStatus() == 2
                        || deviceStorageInfo.getStatus() == 4
                        || deviceStorageInfo.getStatus() == 3)
                        && !deviceStorageInfo.isLoop()
                        && deviceStorageInfo.getFreeSpace() <= 0) {
                    // Example: status 3 with loop off and 0 free space becomes 7, so the row shows
                    // "full" instead of "not enough space". With loop on, the status is kept.
                    state = 7;
                }
                holder.descriptionText.setText(capacity);
            } else {
                ViewUtils.setVisibility(View.GONE, holder.nameText, holder.descriptionText);
            }
            holder.nextIcon.setVisibility(View.VISIBLE);
            // Case order does not matter. Every state except 0, 5 and 8 leaves the row clickable
            // with its arrow shown, and any state not listed gets the abnormal label.
            switch (state) {
                case 7:
                    bindStatus(getString(R.string.setting_storage_card_status_full), R.color.red, View.VISIBLE, holder.statusText);
                    holder.itemLayout.setClickable(true);
                    break;
                case 2:
                case 4:
                case 10:
                    holder.itemLayout.setClickable(true);
                    bindStatus(getString(R.string.setting_micro_sdcard_status_normal), R.color.text_black_54, View.VISIBLE, holder.statusText);
                    break;
                case 9:
                    bindStatus(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, View.VISIBLE, holder.statusText);
                    holder.itemLayout.setClickable(true);
                    break;
                default:
                    bindStatus(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, View.VISIBLE, holder.statusText);
                    holder.itemLayout.setClickable(true);
                    break;
                case 1:
                    bindStatus(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, View.VISIBLE, holder.statusText);
                    holder.itemLayout.setClickable(true);
                    break;
                case 5:
                case 0:
                case 8:
                    // States 0, 5 and 8 mean no disk: the arrow is hidden and the row is made not
                    // clickable.
                    bindStatus(getString(R.string.setting_hard_disk_status_none), R.color.red, View.VISIBLE, holder.statusText);
                    holder.nextIcon.setVisibility(View.GONE);
                    holder.itemLayout.setClickable(false);
                    break;
                case 3:
                    bindStatus(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, View.VISIBLE, holder.statusText);
                    holder.itemLayout.setClickable(true);
                    break;
            }
            // A click listener is attached only for the states handled as clickable above.
            if (state != 5 && state != 8 && state != 0) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position read when the click happens, because the holder may have been
                        // rebound; -1 means it no longer has one.
                        int pos = holder.getAdapterPosition();
                        if (-1 == pos) {
                            return;
                        }
                        setSelectedPosition(pos);
                        Bundle bundle = new Bundle();
                        // Equals pos, which was just stored; it is passed along with request code
                        // 901 to the detail screen.
                        bundle.putInt("setting_device_setting_hard_disk_item_detail", adapter.getSelectedPosition());
                        DeviceSettingModifyActivity.startFromFragment(activity, activity.getModifyFragment(),
                                device.getDeviceID(), deviceListIndex, activity.getListType(), 901, bundle);
                    }
                });
            }
        }

        /**
         * Sets the label, its color from a resource id, and its visibility on the given status
         * view.
         */
        public void bindStatus(String str, int color, int visibility, TextView statusText) {
            statusText.setText(str);
            statusText.setTextColor(getResources().getColor(color));
            statusText.setVisibility(visibility);
        }
    }
}
