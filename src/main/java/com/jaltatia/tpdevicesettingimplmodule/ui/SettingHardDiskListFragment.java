/*
 * Shows the storage entries of the device being configured as a list, with a loop switch above it.
 * On view creation it reads the cached storage entries and the loop flag from
 * SettingManagerContext, builds the adapter and views, then asks settingStateProvider to reload
 * from the device. Each successful reload, detail screen result of code 1 or switch change ends by
 * rereading that cache into storageInfoList and enabled, then redrawing. HardDiskAdapter reads
 * storageInfoList straight from the fragment, so replacing the field and calling
 * notifyDataSetChanged refreshes the rows. Tapping a clickable row opens a detail screen with the
 * row index in a bundle.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import ui.binding2.RecyclerSwitchBinding;
import app.callback3.SimpleCallback;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.AnimationSwitch;
import com.jaltatia.util.TPViewUtils;
import devicesetting.DevResponseCallback;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.ArrayList;

/**
 * 硬盘列表 Fragment
 * 显示硬盘列表，支持点击查看详情和硬盘循环开关
 */
public class SettingHardDiskListFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    /**
     * Set once in the static block below to the simple class name.
     */
    public final static String TAG;

    static {
        MethodTrace.begin(101393);
        TAG = SettingHardDiskListFragment.class.getSimpleName();
        MethodTrace.end(101393);
    }

    public RecyclerView recyclerView;
    public HardDiskAdapter adapter;
    /**
     * Backing list for HardDiskAdapter. loadLocalStorageData replaces it rather than changing it
     * in place. It may be null or empty, and then the list view is hidden.
     */
    public ArrayList<DeviceStorageInfo> storageInfoList;
    public AnimationSwitch animationSwitch;
    /**
     * Local copy of the loop flag. toggleStorageSwitch flips it before the device answers and
     * flips it back on error, so it can briefly differ from the cached value.
     */
    public boolean enabled;

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.begin(101377);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initView();
        requestStorageList(true);
        MethodTrace.end(101377);
    }

    @Override
    public void hideActivityProgress() {
        MethodTrace.begin(101381);
        requestStorageList(false);
        MethodTrace.end(101381);
    }

    /**
     * Asks the device for its storage entries for this cloud device ID and channel. The callback
     * gets only an error code, not the list, so on success the data is reread from
     * SettingManagerContext. bShowEasyLoading only decides whether onLoading shows the dialog;
     * onFinish dismisses it either way.
     */
    public final void requestStorageList(boolean bShowEasyLoading) {
        MethodTrace.begin(101383);
        settingStateProvider.reqLoadStorageInfos(getMainScope(), settingActivity.getDeviceForSetting().getCloudDeviceID(), deviceChannelId, new SimpleCallback() {

            @Override
            public void onLoading() {
                MethodTrace.begin(101363);
                if (bShowEasyLoading) {
                    showLoading("");
                }
                MethodTrace.end(101363);
            }

            @Override
            public void onFinish(int error) {
                MethodTrace.begin(101364);
                dismissLoading();
                setActivityProgress(false);
                // A negative error code only shows a toast and leaves the current list, switch and
                // visibility as they were.
                if (error < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
                } else {
                    // Success path: refresh the fields from the cache, set the switch without
                    // animation, redraw the rows, and show the list only when it has at least one
                    // entry.
                    loadLocalStorageData();
                    animationSwitch.initAnimationSwitch(enabled);
                    adapter.notifyDataSetChanged();
                    TPViewUtils.setVisibility(null != storageInfoList && !storageInfoList.isEmpty() ? View.VISIBLE : View.GONE, recyclerView);
                }
                MethodTrace.end(101364);
            }
        });
        MethodTrace.end(101383);
    }

    /**
     * 从 SettingManagerContext 读取硬盘信息列表和开关状态
     */
    public final void loadLocalStorageData() {
        // Replaces both storageInfoList and enabled. Callers must follow with initAnimationSwitch
        // and notifyDataSetChanged for the screen to match.
        MethodTrace.begin(101384);
        SettingManagerContext settingManager = SettingManagerContext.INSTANCE;
        storageInfoList = settingManager.fetchStorageInfos(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
        enabled = settingManager.isStorageLoopEnabled();
        MethodTrace.end(101384);
    }

    @Override
    public ViewBinding initVB(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        MethodTrace.begin(101390);
        RecyclerSwitchBinding binding = createBinding(inflater, parent);
        MethodTrace.end(101390);
        return binding;
    }

    public RecyclerSwitchBinding createBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        MethodTrace.begin(101378);
        RecyclerSwitchBinding binding = RecyclerSwitchBinding.inflate(inflater, parent, false);
        MethodTrace.end(101378);
        return binding;
    }

    public final void initData() {
        MethodTrace.begin(101382);
        // settingActivity is reassigned from the hosting activity, so this fragment must be hosted
        // by DeviceSettingModifyActivity, or the cast throws ClassCastException.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        loadLocalStorageData();
        // The adapter keeps no list of its own, so it can be created before any data arrives.
        adapter = new HardDiskAdapter();
        MethodTrace.end(101382);
    }

    public final void initView() {
        MethodTrace.begin(101385);
        initTitleBar();
        initAnimationSwitch2();
        // Views are looked up in rootView, so this must run after the base class has created it.
        recyclerView = rootView.findViewById(ViewIds.hardDiskListRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(settingActivity));
        // Hidden when the cached list is null or empty; for example, a device with no storage
        // entries shows only the switch.
        TPViewUtils.setVisibility(null != storageInfoList && !storageInfoList.isEmpty() ? View.VISIBLE : View.GONE, recyclerView);
        MethodTrace.end(101385);
    }

    public final void initTitleBar() {
        MethodTrace.begin(101387);
        titleBar.updateCenterText(getString(StringRes.hardDisk));
        // The back arrow finishes the whole host activity, not just this fragment.
        titleBar.updateLeftImage(ResourceIds.titleBarBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(101365);
                TrackProxy.instance.onViewClicked(v);
                settingActivity.finish();
                MethodTrace.end(101365);
            }
        });
        MethodTrace.end(101387);
    }

    public final void initAnimationSwitch2() {
        MethodTrace.begin(101386);
        animationSwitch = rootView.findViewById(ViewIds.hardDiskLoopSwitch);
        // The start state comes from the cached flag, without animation. Clicks go to this
        // fragment's onClick.
        animationSwitch.initAnimationSwitch(enabled);
        animationSwitch.setOnClickListener(this);
        MethodTrace.end(101386);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(101380);
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 triggers the same refresh as a successful reload, but only from the cache,
        // with no network request.
        if (resultCode == 1) {
            loadLocalStorageData();
            animationSwitch.initAnimationSwitch(enabled);
            adapter.notifyDataSetChanged();
            TPViewUtils.setVisibility(null != storageInfoList && !storageInfoList.isEmpty() ? View.VISIBLE : View.GONE, recyclerView);
        }
        MethodTrace.end(101380);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(101389);
        TrackProxy.instance.onViewClicked(view);
        // Only the loop switch is routed here; row clicks use their own listener, set in
        // bindStatusStyle.
        if (view.getId() == ViewIds.hardDiskLoopSwitch) {
            toggleStorageSwitch();
        }
        MethodTrace.end(101389);
    }

    public final void toggleStorageSwitch() {
        MethodTrace.begin(101388);
        // Sends the opposite of the current flag. Both the device's own channel ID and
        // deviceChannelId are passed to the request.
        settingStateProvider.reqSetStorageLoopStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceForSetting.getChannelID(), !enabled, deviceChannelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.begin(101366);
                showLoading("");
                // Flipped as soon as the request starts, so the switch animates at once; for
                // example, enabled false becomes true here.
                enabled = !enabled;
                animationSwitch.startSwitchAnimation(enabled);
                MethodTrace.end(101366);
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(101367);
                dismissLoading();
                // On a negative error the flag is flipped back, for example from true to false.
                // The switch animates back before the toast appears.
                if (response.getError() < 0) {
                    enabled = !enabled;
                    animationSwitch.startSwitchAnimation(enabled);
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // On success the new flag is stored through SettingManagerContext and the list
                    // is reloaded without the loading dialog. onFinish then resets enabled from
                    // the cache.
                    SettingManagerContext.INSTANCE.setStorageLoopStatus(enabled, deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory);
                    requestStorageList(false);
                }
                MethodTrace.end(101367);
            }
        });
        MethodTrace.end(101388);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(101379);
        super.onDestroy();
        MethodTrace.end(101379);
    }

    /**
     * 硬盘列表适配器
     */
    public class HardDiskAdapter extends RecyclerView.Adapter<HardDiskViewHolder> {
        /**
         * Adapter position of the last tapped row. It is written just before the detail screen
         * opens and read back into its bundle. It starts at 0 and is not reset when the list
         * changes.
         */
        public int selectedPosition;

        @NonNull
        @Override
        public HardDiskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.begin(101375);
            HardDiskViewHolder viewHolder = createItemView(parent, viewType);
            MethodTrace.end(101375);
            return viewHolder;
        }

        public HardDiskViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.begin(101369);
            // Rows are inflated with the activity as context and not attached to parent;
            // RecyclerView attaches them itself.
            View layout = LayoutInflater.from(settingActivity).inflate(ResourceIds2.hardDiskListItem, parent, false);
            HardDiskViewHolder viewHolder = new HardDiskViewHolder(layout);

            MethodTrace.end(101369);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull HardDiskViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MethodTrace.begin(101374);
            bindItem(holder, position);
            MethodTrace.end(101374);
        }

        /**
         * Works out the status code shown for one row: the entry's own status, 0 for a null entry,
         * or 7 when an entry with status 2, 3 or 4 has looping off and no free space. Example:
         * status 3, isLoop false and free space 0 gives 7 and the hardDiskStatusNoSpace text; the
         * same entry with free space 1024 keeps 3 and the hardDiskStatusNotMatch text.
         */
        public void bindItem(@NonNull HardDiskViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MethodTrace.begin(101370);
            int sportV3ValueStatus = 0;
            if (null != storageInfoList.get(position)) {
                sportV3ValueStatus = storageInfoList.get(position).getStatus();
            }

            if (null != storageInfoList.get(position)) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameText, holder.sizeText);
                // The name is the hardDisk string followed directly by the disk name, with no
                // separator added here.
                holder.nameText.setText(getString(StringRes.hardDisk).concat(storageInfoList.get(position).getDiskName()));
                // The size text comes from the total available space, not the free space.
                String sizeStr = SettingUtil.INSTANCE
                        .getStorageSizeText(storageInfoList.get(position).getAvaliableTotalSpace())
                ;
                DeviceStorageInfo deviceStorageInfo = storageInfoList.get(position);
                // The override applies only when looping is off and free space is zero or below;
                // with looping on, a full entry keeps its own status.
                if ((deviceStorageInfo.getStatus() == 2 ||
                        deviceStorageInfo.getStatus() == 4 ||
                        deviceStorageInfo.getStatus() == 3) &&
                    !deviceStorageInfo.isLoop() && deviceStorageInfo.getAvaliableFreeSpace() <= 0L) {
                    sportV3ValueStatus = 7;
                }
                holder.sizeText.setText(sizeStr);

            } else {
                // Views are recycled, so a real entry shows these texts again above.
                TPViewUtils.setVisibility(View.GONE, holder.nameText, holder.sizeText);
            }
            bindStatusStyle(sportV3ValueStatus, holder);
            MethodTrace.end(101370);
        }

        /**
         * Every code makes statusText visible. Codes 0, 5 and 8 show the none text, hide the arrow
         * and make the row not clickable. Any code not listed falls to the abnormal text. All
         * other codes show the arrow and get a click listener that opens the detail screen.
         */
        public final void bindStatusStyle(int sportV3ValueStatus, final HardDiskViewHolder holder) {
            MethodTrace.begin(101372);
            boolean showStatus = true;
            switch (sportV3ValueStatus) {
                case 0:
                case 5:
                case 8:
                    setTextStyle(getString(StringRes.hardDiskStatusNone), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = false;
                    break;
                case 1:
                    setTextStyle(getString(StringRes.hardDiskStatusEjected), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 2:
                case 4:
                case 10:
                    setTextStyle(getString(StringRes.hardDiskStatusNormal), ColorRes.hardDiskStatusNormalColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 3:
                    setTextStyle(getString(StringRes.hardDiskStatusNotMatch), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 7:
                    setTextStyle(getString(StringRes.hardDiskStatusNoSpace), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 9:
                    setTextStyle(getString(StringRes.hardDiskStatusUnavailable), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 11:
                    setTextStyle(getString(StringRes.hardDiskStatusFullError), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 12:
                    setTextStyle(getString(StringRes.hardDiskStatusDamaged), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 13:
                    setTextStyle(getString(StringRes.hardDiskStatusInsufficient), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                case 14:
                    setTextStyle(getString(StringRes.hardDiskStatusUnsupported), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
                default:
                    setTextStyle(getString(StringRes.hardDiskStatusAbnormal), ColorRes.hardDiskStatusTextColor, View.VISIBLE, holder.statusText);
                    showStatus = true;
                    break;
            }
            // Set on every bind, because holders are reused for other rows with a different
            // status.
            holder.arrowImage.setVisibility(showStatus ? View.VISIBLE : View.GONE);
            holder.itemLayout.setClickable(showStatus);
            // Returns before a listener is attached, for the three codes that set showStatus to
            // false.
            if (sportV3ValueStatus == 0 ||
                sportV3ValueStatus == 5 ||
                sportV3ValueStatus == 8) {
                MethodTrace.end(101372);
                return;
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(101368);
                    TrackProxy.instance.onViewClicked(v);
                    // The position is read at click time, since the row may have moved since
                    // binding. NO_POSITION means the holder is being removed or rebound, so the
                    // click is ignored.
                    int position = holder.getAdapterPosition();
                    if (RecyclerView.NO_POSITION == position) {
                        MethodTrace.end(101368);
                        return;
                    }
                    setSelectedPosition(position);

                    // 传递选中的硬盘位置
                    android.os.Bundle bundle = new android.os.Bundle();
                    // The adapter position stored under this key is also the row's index into
                    // storageInfoList.
                    bundle.putInt("setting_device_setting_hard_disk_item_detail", adapter.getSelectedPosition());

                    // Opens the detail screen with request code 901 and the bundle above.
                    DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, settingActivity.getCurrentFragment4(), deviceForSetting.getDeviceID(), deviceSettingCategory, settingActivity.getListType(), 901, bundle);
                    MethodTrace.end(101368);
                }
            });
            MethodTrace.end(101372);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * color is a color resource ID resolved against requireContext, which throws
         * IllegalStateException if the fragment is no longer attached.
         */
        public void setTextStyle(String string, int color, int visibility, TextView textView) {
            MethodTrace.begin(101373);
            textView.setText(string);
            textView.setTextColor(ContextCompat.getColor(requireContext(), color));
            textView.setVisibility(visibility);
            MethodTrace.end(101373);
        }

        @Override
        public int getItemCount() {
            MethodTrace.begin(101371);
            int size = storageInfoList.size();
            MethodTrace.end(101371);
            return size;
        }
    }

    /**
     * 硬盘列表项视图持有者
     */
    public static class HardDiskViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public TextView statusText;
        public RelativeLayout itemLayout;
        public ImageView arrowImage;

        /**
         * Looks up each child view once per inflated row; bindItem and bindStatusStyle only reuse
         * these references.
         */
        public HardDiskViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.begin(101376);
            nameText = itemView.findViewById(ViewIds.hardDiskItemNameTv);
            sizeText = itemView.findViewById(ViewIds.hardDiskItemSizeTv);
            statusText = itemView.findViewById(ViewIds.hardDiskItemStatusTv);
            itemLayout = itemView.findViewById(ViewIds.hardDiskItemLayout);
            arrowImage = itemView.findViewById(ViewIds.hardDiskItemArrowIv);
            MethodTrace.end(101376);
        }
    }
}
