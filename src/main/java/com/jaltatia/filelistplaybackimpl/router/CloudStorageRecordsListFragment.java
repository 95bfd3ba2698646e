/*
 * Shows the cloud storage devices from a view model as a list with their recent record counts, and
 * opens a playback screen when a row is tapped. initData gets the device info service from the
 * router, builds the adapter, registers with the host activity and starts the first load. initView
 * finds the views and attaches that adapter. startObserve watches two LiveData streams: a status
 * stream that switches between the loading, error and list screens, and a count stream that
 * redraws the list. A loaded status first draws the list and then asks for counts, so rows appear
 * before their counts do. refreshList and the adapter depend on the adapter and deviceInfoService
 * that initData sets.
 */
package com.jaltatia.filelistplaybackimpl.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.callback.FragmentCallback;
import ui.callback.StatusListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.ipc.R;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordBean;
import com.jaltatia.filelistplaybackimpl.filelist.cloudstorage.CloudStoragePlaybackActivity;
import com.jaltatia.filelistplaybackimpl.filelist.doorbell.DoorbellLogPlaybackActivity;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import kotlin.Pair;

import tracelog.MethodTrace;

import app.res.ids4.ServiceLocator;

import androidx.core.content.ContextCompat;

import app.devicehelper.AppUtils;

import calrerio.CloudStorageRecordListViewModel;

import app.ui.binding6.FrameListBinding;

import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;

import app.base.BaseUiViewModel;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fragment that lists the cloud storage devices with their recent record counts
 */
@Route(path = "/CloudStorage/CalreRioFragment")
public class CloudStorageRecordsListFragment extends BaseVMFragment implements FragmentCallback {
    /**
     * Set once in the static block to the class's simple name.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(94117);
        TAG = CloudStorageRecordsListFragment.class.getSimpleName();
        MethodTrace.exit(94117);
    }

    // Views
    public ConstraintLayout contentLayout;
    /**
     * loadingBar, errorIcon and errorText are found inside contentLayout, so hiding contentLayout
     * also hides them.
     */
    public RoundProgressBar loadingBar;
    public ImageView errorIcon;
    public TextView errorText;
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Created in initData; refreshList replaces its data on every status or count update.
     */
    public RecordAdapter adapter;

    /**
     * Holds the host only if it implements StatusListener, otherwise null; this fragment is added
     * as a listener in initData and removed in onDestroy.
     */
    public StatusListener hostActivity;

    /**
     * Looked up by router path in initData; the adapter and both playback routes query it for a
     * record's device.
     */
    public DeviceInfoServiceForCloudStorage deviceInfoService;

    /**
     * Binds each CloudStorageRecordBean to one row. As an inner class it reaches the fragment for
     * getString, the service and click routing.
     */
    public class RecordAdapter extends BaseRecyclerAdapter<CloudStorageRecordBean> {

        public RecordAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int pos) {
            MethodTrace.enter(94087);
            // items is filled by adapter.setData in refreshList, so positions follow the view
            // model's current list.
            CloudStorageRecordBean r = items.get(pos);
            int channelId = r.getChannelId();
            // Unbound records are looked up with flag 4 and bound ones with 0; the same rule is
            // repeated in startSytaTo and startPlayback, so all three must change together.
            DeviceForCloudStorage cloudDevice = getDeviceInfoService(CloudStorageRecordsListFragment.this).getCloudStorageDevice(r.getDeviceId(), channelId, r.isUnbindDevs() ? 4 : 0);
            // These ids belong to the item layout passed to the constructor in initData.
            TextView nameTv = (TextView) holder.getView(R.id.device_name_tv);
            TextView recordsNumTv = (TextView) holder.getView(R.id.records_count_tv);
            TextView statusTv = (TextView) holder.getView(R.id.device_status_tv);
            ImageView coverIv = (ImageView) holder.getView(R.id.device_cover_iv);

            // Unbound records take their name from the record and show the offline text in the
            // count slot; the looked-up device is still used below for status and cover.
            if (r.isUnbindDevs()) {
                nameTv.setText(r.getAlias());
                recordsNumTv.setText(R.string.cloudstorage_status_offline);
            } else {
                // NVR or multi-sensor devices show the channel name, others the device alias;
                // startSytaTo chooses the playback title by the same rule.
                nameTv.setText(cloudDevice.isNVR() || cloudDevice.isSupportMultiSensor() ? cloudDevice.getChannelName() : cloudDevice.getAlias());
                // A negative count marks a failed query and shows the error text; 0 still goes
                // through the recent-record format, e.g. a count of 0 is formatted like any other.
                if (r.getRecordNums() < 0) {
                    recordsNumTv.setText(R.string.cloudstorage_query_records_error);
                } else {
                    recordsNumTv.setText(String.format(getString(R.string.cloudstorage_recent_record_num), r.getRecordNums()));
                }
            }

            // The pair's first value is the status text and the second is a drawable resource id
            // placed to the left of that text.
            Pair<String, Integer> deviceStatusPair = cloudDevice.getDeviceStatusStrAndResId();
            String status = deviceStatusPair.getFirst();
            // The view is hidden when the status is empty or equals the shared-device-offline
            // string; the comparison is on localized text, so both values must come from the same
            // resources.
            if (TextUtils.isEmpty(status) ||
                    TextUtils.equals(status, getString(R.string.common_shared_device_offline))) {
                statusTv.setVisibility(View.GONE);
            } else {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(status);
                statusTv.setCompoundDrawablesWithIntrinsicBounds(deviceStatusPair.getSecond(), 0, 0, 0);
            }

            // The cover is loaded with the application's base context, not the row's context.
            loadCover(BaseApplication.instance.getBaseContext(), cloudDevice, channelId, coverIv);
            // The listener is set again on every bind and captures this bind's record, so a
            // recycled row always opens the record it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(94080);
                    TrackProxy.instance.onViewClicked(v);
                    onRecordItemClick(CloudStorageRecordsListFragment.this, r);
                    MethodTrace.exit(94080);
                }
            });
            MethodTrace.exit(94087);
        }
    }

    /**
     * Picks a cover URI, resets the view to a default background and FIT_XY, then changes the
     * scale for special ratios. For example, a fisheye device gets CENTER_CROP; a corridor device
     * without the three tall flags gets FIT_CENTER; a device with only a special player ratio gets
     * AppUtils.scaleTypeForRatio of its ratio.
     */
    public static void loadCover(Context context, DeviceForCloudStorage deviceBean, int channelId, ImageView iv) {
        MethodTrace.enter(94113);
        String cover = deviceBean.getCoverUri();
        // Dual doorbells replace the stored cover with the player manager's cover for channel 0.
        if (deviceBean.isDoorbellDualDevice()) {
            cover = IPCPlayerManager.INSTANCE.getDeviceCover(deviceBean.getDevID(), 0);
        }

        // Background and scale are set on every call because RecyclerView reuses image views, and
        // a previous row's settings would otherwise stay.
        iv.setBackgroundColor(ContextCompat.getColor(context, R.color.cloudstorage_record_cover_bg));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // With no cover, the default 4:3 drawable is shown with the default background and FIT_XY.
        if (TextUtils.isEmpty(cover)) {
            iv.setImageResource(R.drawable.cloud_storage_default_cover_4to3);

        } else {
            // Any one of these three flags sets height9vs16, which takes priority over corridor
            // support below.
            boolean height9vs16 = deviceBean.isOnlySupport4To3Ratio() || deviceBean.isSupportFishEye() || deviceBean.isStreamVertical();
            boolean supportCorridor = deviceBean.isSupportCorridor();

            if (height9vs16 || supportCorridor || deviceBean.isSpecialPlayerDisplayRatio()) {
                iv.setBackgroundColor(ContextCompat.getColor(context, R.color.app_cover_background));
                ImageView.ScaleType scaleType = AppUtils.scaleTypeForRatio(deviceBean.getPlayerHeightWidthRatio());
                if (height9vs16) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                } else {
                    if (supportCorridor) {
                        scaleType = ImageView.ScaleType.FIT_CENTER;
                    }
                }
                iv.setScaleType(scaleType);
            }

            // Disk caching is turned off in the loader options for these covers.
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, cover, iv, new TPImageLoaderOptions().setDiskCache(false));
        }
        MethodTrace.exit(94113);
    }

    /**
     * Called after a loaded status is handled: today's record counts of the listed devices are
     * asked for, and each answer redraws the list (the count observer in startObserve).
     */
    public void resetState() {
        MethodTrace.enter(94104);
        ((CloudStorageRecordListViewModel) getViewModel()).fetchEventCounts();
        MethodTrace.exit(94104);
    }

    /**
     * Inflated with attachToParent set to false, so the binding is returned without being added to
     * rootView.
     */
    public FrameListBinding createViewBinding(LayoutInflater inflater, ViewGroup rootView) {
        MethodTrace.enter(94096);

        FrameListBinding binding = FrameListBinding.inflate(inflater, rootView, false);
        MethodTrace.exit(94096);
        return binding;
    }

    public CloudStorageRecordListViewModel createViewModel() {
        MethodTrace.enter(94097);

        // ViewModelProvider(this) scopes the view model to this fragment, so repeated calls in
        // that scope return the same instance.
        CloudStorageRecordListViewModel viewModel = new ViewModelProvider(this).get(CloudStorageRecordListViewModel.class);
        MethodTrace.exit(94097);
        return viewModel;
    }

    public final void startSytaTo(CloudStorageRecordBean record) {
        MethodTrace.enter(94111);
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            DeviceForCloudStorage device = deviceInfoService.getCloudStorageDevice(record.getDeviceId(), record.getChannelId(), record.isUnbindDevs() ? 4 : 0);
            // Strict IPC or NVR devices open playback through the device detail service with a
            // title; all other devices open CloudStoragePlaybackActivity.
            if (device.isStrictIPCDevice() || device.isStrictNVRDevice()) {
                String alias = record.isUnbindDevs() ? record.getAlias() : (device.isNVR() || device.isSupportMultiSensor()) ? device.getChannelName() : device.getAlias();
                ServiceLocator.INSTANCE.getDeviceDetailService().startCloudStoragePlaybackActivity(getActivity(), record.getDeviceId(), record.getChannelId(), 0, -1L, alias, false, false, true, record.isUnbindDevs());
            } else {
                // Both time arguments come from separate calls, so the two values can differ by
                // the few milliseconds between them.
                CloudStoragePlaybackActivity.startFromFragment(getActivity(), this, record.getDeviceId(), record.getChannelId(),
                        TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(), TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(), 0, false);
            }
        }
        MethodTrace.exit(94111);
    }

    /**
     * Resetting the view model restarts loading; its status updates then drive the screen through
     * startObserve. Also called when the error icon is tapped.
     */
    public void loadRecords() {
        MethodTrace.enter(94103);
        ((CloudStorageRecordListViewModel) getViewModel()).reset();
        MethodTrace.exit(94103);
    }

    /**
     * Static accessor that lets the inner adapter read the fragment's service.
     */
    public static DeviceInfoServiceForCloudStorage getDeviceInfoService(CloudStorageRecordsListFragment fragment) {
        return fragment.deviceInfoService;
    }

    /**
     * Battery doorbells go to the doorbell log playback; if the activity is gone, the call falls
     * through to startSytaTo, which then does nothing.
     */
    public final void startPlayback(CloudStorageRecordBean record) {
        MethodTrace.enter(94110);
        // The device is looked up before the activity check, so deviceInfoService must be set even
        // when the fragment is detached.
        DeviceForCloudStorage device = deviceInfoService.getCloudStorageDevice(record.getDeviceId(), record.getChannelId(), record.isUnbindDevs() ? 4 : 0);
        if (device.isBatteryDoorbell() && getActivity() != null) {
            DoorbellLogPlaybackActivity.Companion.launch(getActivity(), this, record.getDeviceId(), record.getChannelId(),
                    0, TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(), TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis(), false);
        } else {
            startSytaTo(record);
        }
        MethodTrace.exit(94110);
    }

    /**
     * Entry point for row taps from the adapter's click listener.
     */
    public static void onRecordItemClick(CloudStorageRecordsListFragment fragment, CloudStorageRecordBean record) {
        MethodTrace.enter(94116);
        fragment.startPlayback(record);
        MethodTrace.exit(94116);
    }

    /**
     * An empty list shows only emptyView; a non-empty one shows only the RecyclerView. Both cases
     * hide contentLayout, and with it the loading and error views.
     */
    public void refreshList() {
        MethodTrace.enter(94109);
        ArrayList<CloudStorageRecordBean> records = ((CloudStorageRecordListViewModel) getViewModel()).getCloudRecords();
        adapter.setData(records);
        if (records.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, contentLayout, recyclerView);
            TPViewUtils.setVisibility(View.VISIBLE, emptyView);
        } else {
            TPViewUtils.setVisibility(View.GONE, contentLayout, emptyView);
            TPViewUtils.setVisibility(View.VISIBLE, recyclerView);
        }
        MethodTrace.exit(94109);
    }

    /**
     * Shows the error icon and text inside contentLayout and hides the list, empty view and
     * progress bar.
     */
    public void showError() {
        MethodTrace.enter(94106);
        TPViewUtils.setVisibility(View.VISIBLE, contentLayout, errorIcon, errorText);
        TPViewUtils.setVisibility(View.GONE, recyclerView, emptyView, loadingBar);
        MethodTrace.exit(94106);
    }

    /**
     * Shows only the progress bar inside contentLayout, hiding the list, empty view and error
     * views.
     */
    public void showLoading() {
        MethodTrace.enter(94105);
        TPViewUtils.setVisibility(View.VISIBLE, contentLayout, loadingBar);
        TPViewUtils.setVisibility(View.GONE, recyclerView, emptyView, errorIcon, errorText);
        MethodTrace.exit(94105);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(94099);
        // The cast assumes the route returns this service type.
        deviceInfoService = (DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation();

        adapter = new RecordAdapter(getActivity(), R.layout.fragment_cloudstorage_record_item);

        // Registration only happens for a StatusListener host; onDestroy undoes it.
        hostActivity = getActivity() instanceof StatusListener? (StatusListener) getActivity(): null;
        if (hostActivity != null) {
            hostActivity.addListener(this);
        }

        // Starts the first load; results arrive through the observers set up in startObserve.
        loadRecords();
        MethodTrace.exit(94099);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup rootView) {
        MethodTrace.enter(94115);
        FrameListBinding binding = createViewBinding(inflater, rootView);
        MethodTrace.exit(94115);
        return binding;
    }

    @Override
    public BaseUiViewModel initVM() {
        MethodTrace.enter(94114);
        CloudStorageRecordListViewModel viewModel = createViewModel();
        MethodTrace.exit(94114);
        return viewModel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MethodTrace.enter(94102);

        // If getView() is null, every view field stays unset and the retry listener below is
        // skipped.
        if (getView() != null) {
            emptyView = getView().findViewById(R.id.cloudstorage_record_empty_view);
            recyclerView = getView().findViewById(R.id.cloudstorage_record_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            contentLayout = getView().findViewById(R.id.cloudstorage_refresh_layout);
            // These three are searched only within contentLayout, not the whole fragment view.
            loadingBar = contentLayout.findViewById(R.id.loading_roundprogressbar);
            errorIcon = contentLayout.findViewById(R.id.error_icon_iv);
            errorText = contentLayout.findViewById(R.id.error_msg_tv);
        }
        // Tapping the error icon retries by calling loadRecords.
        if (errorIcon != null) {
            errorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(94078);
                    TrackProxy.instance.onViewClicked(v);
                    CloudStorageRecordsListFragment.this.loadRecords();
                    MethodTrace.exit(94078);
                }
            });
        }
        MethodTrace.exit(94102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(94095);
        // Only passes the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(94095);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data, Fragment resultFragment) {

    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(94094);
        super.onDestroy();
        if (hostActivity != null) {
            // Pairs with addListener in initData, so a host that outlives the fragment no longer
            // holds it.
            hostActivity.removeListener(this);
        }
        MethodTrace.exit(94094);
    }

    @Override
    public void onFragmentVisible(boolean isFirstVisible, Fragment fragment) {

    }

    @Override
    public void onFragmentHidden(boolean isFirstVisible, Fragment fragment) {

    }

    @Override
    public void onFragmentChanged(boolean resume, Fragment fragment) {

    }

    @Override
    public boolean isFragmentHandled(Fragment fragment) {
        // Always reports that this fragment handles no fragment.
        return false;
    }

    @Override
    public void startObserve() {
        MethodTrace.enter(94098);
        super.startObserve();
        ((CloudStorageRecordListViewModel) getViewModel()).getStatusLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                MethodTrace.enter(94071);
                // 0: loading, 1: error, 2: loaded
                switch (s) {
                    // The list is drawn before resetState asks for counts, so rows appear first
                    // and the count observer redraws them. Status values other than 0, 1 and 2 are
                    // ignored.
                    case 2:
                        refreshList();
                        resetState();
                        break;
                    case 1:
                        showError();
                        break;
                    case 0:
                        showLoading();
                        break;
                }
                MethodTrace.exit(94071);
            }
        });

        ((CloudStorageRecordListViewModel) getViewModel()).getCountDoneLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                MethodTrace.enter(94075);
                refreshList();
                MethodTrace.exit(94075);
            }
        });
        MethodTrace.exit(94098);
    }

}
