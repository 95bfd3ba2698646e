/*
 * A selection dialog for picking devices and NVR channels to preview, full-screen in portrait and
 * docked to the right in landscape. newInstance stores the list type and the preselected ids.
 * initData turns those ids into pending pairs over a filtered device list, and initView then hands
 * both lists to a DeviceSelectAdapter. Pull-to-refresh starts an asynchronous load whose id is
 * kept in mRequestId. The handler registered in onCreate matches that id and, on success, rebuilds
 * the list and re-resolves the kept selections against the new device objects. Each selection
 * change runs updateSelectionState, and confirm passes parallel id arrays to the
 * SelectionListener.
 */
package com.jaltatia.ipc.ui.preview;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.foundation.dialog.ToastDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.ChildrenHolder;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.BaseSelectAdapter;
import com.jaltatia.ipc.ui.common.DeviceSelectAdapter;
import com.jaltatia.ipc.ui.common.StickHeaderHelper;
import com.jaltatia.ipc.ui.devicelist.DeviceListItemDecoration;
import com.jaltatia.ipc.util.TimeUtils;

import lib.common.util.DisplayUtils;
import lib.common.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class PreviewSelectDeviceDialogFragment extends DialogFragment {
    public static final String TAG = PreviewSelectDeviceDialogFragment.class.getSimpleName();
    /**
     * The cap is checked only on confirm. The adapter itself is built with an Integer.MAX_VALUE
     * limit, so more items can be ticked, but confirm then shows a toast and keeps the dialog
     * open.
     */
    private static final int MAX_SELECTED_CNT = 64;

    private IPCAppContext mAppContext;
    private View mRootView;
    private com.gyf.barlibrary.e mImmersionBar;

    private IPCAppEvent.AppEventHandler mEventHandler;
    /**
     * Holds the id returned by devReqLoadList. The event handler ignores events with any other id,
     * so only the result of the latest refresh is acted on.
     */
    private int mRequestId;

    // recycler, layout manager and adapter for preview select device list
    private LinearLayoutManager mLayoutManager;
    private DeviceSelectAdapter mAdapter;
    private RecyclerView mRvDeviceList;

    private SwipeRefreshLayout mRefreshLayout;
    private StickHeaderHelper mStickHeader;
    private TitleBar mTitleBar;
    private TextView mTvConfirm;
    private View.OnClickListener mOnSelectAllListener;
    private ToastDialog mToastDialog;

    private int mListType;
    private SelectionListener mOnSelectedListener;

    private List<ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean>> mInitialSelection = new ArrayList<>();
    /**
     * Seeded from the argument ids by refreshDeviceLists(false) and given to the adapter in
     * initView. It is cleared and refilled in place, so it must already exist when initData runs.
     */
    private List<ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean>> mPendingSelection = new ArrayList<>();
    /**
     * The same instance is shared with the adapter and the StickHeaderHelper. refreshDeviceLists
     * clears and refills it rather than replacing it, so both see the reloaded devices after
     * notifyDataSetChanged.
     */
    private List<DeviceBean> mDeviceList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mDeviceList and
        // mPendingSelection to build the title label and the adapter.
        mRootView = inflater.inflate(R.layout.dialog_preview_select_device, container, false);
        initData();
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later load events from touching this dialog's views. It also
        // resets the activity flag that was raised in onCreate.
        mImmersionBar.a();
        mAppContext.unregisterEventListener(mEventHandler);
        if (getActivity() instanceof PreviewActivity) {
            ((PreviewActivity) getActivity()).setSelectDeviceDialogShowing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PreviewActivity) {
            ((PreviewActivity) getActivity()).setSelectDeviceDialogShowing(true);
        }
        mAppContext = IPCApplication.sInstance.getAppContext();
        // Delivered on the main thread. A param0 of zero means the load succeeded; otherwise
        // param1 is turned into an error message for the toast and the refresh spinner is stopped.
        mEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                if (event.id == mRequestId) {
                    if (event.param0 == 0) {
                        onDevicesLoaded();
                    } else {
                        showToast(mAppContext.getErrorMessage(event.param1));
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        mAppContext.registerEventListener(mEventHandler);
    }

    private void initData() {
        Logger.debug(TAG, "###initData");
        Bundle bundle = getArguments();
        // Relies on the arguments that newInstance always sets.
        mListType = bundle.getInt("bundle_list_type");
        mDeviceList = new ArrayList<>();

        // Toggles between selecting and clearing everything. With 5 selectable entries and 3
        // selected it selects all; with all 5 selected it deselects all; with 0 selectable entries
        // it does nothing.
        mOnSelectAllListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int total = TimeUtils.getSelectableCount(mDeviceList);
                if (total == 0) {
                    return;
                }
                boolean isSelectAll = mAdapter.getSelectedItems().size() < total;
                if (isSelectAll) {
                    mAdapter.selectAll();
                } else {
                    mAdapter.deselectAll();
                }

                // The adapter is redrawn first, so the label, count and sticky header are then
                // computed from the updated selection.
                mAdapter.notifyDataSetChanged();
                updateSelectionState();
                mStickHeader.updateStickHeader(getActivity(), mAdapter, mLayoutManager);
            }
        };
        // Runs before initView creates mAdapter, which is why the non-reload path is used: that
        // path never touches the adapter.
        refreshDeviceLists(false);
    }

    private void initView(View view) {
        mTitleBar = view.findViewById(R.id.preview_select_device_title);
        int total = TimeUtils.getSelectableCount(mDeviceList);
        // Because && binds tighter than ||, this reads as "no selectable entries, or a non-empty
        // partial initial selection". The updateSelectionState call at the end of initView
        // rewrites the label from the adapter's actual count anyway.
        boolean isSelectAll = total == 0 || mInitialSelection.size() != 0 && mInitialSelection.size() < total;
        // init title
        mTitleBar.setLeftImage(0, null)
                .setRightText(getString(isSelectAll ? R.string.common_select_all : R.string.common_deselect_all),
                        DisplayUtils.isLandscape(getActivity()) ? 0 : getActivity().getResources().getColor(R.color.black_80),
                        mOnSelectAllListener)
                .setTitle(getString(R.string.preview_select_device_title))
                .setLeftText(getString(R.string.common_cancel),
                        DisplayUtils.isLandscape(getActivity()) ? 0 : getActivity().getResources().getColor(R.color.black_80),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
        // init adapter and recycler view
        mRvDeviceList = view.findViewById(R.id.preview_select_device_recycler_view);
        // The selection limit is effectively removed here, because MAX_SELECTED_CNT is enforced on
        // confirm instead. mPendingSelection is passed so the ids given in the arguments start out
        // as pending pairs.
        mAdapter = new DeviceSelectAdapter(mDeviceList, Integer.MAX_VALUE, new ArrayList<>(), mPendingSelection);
        // Per-item taps keep the select-all label, the confirm count and the sticky header in step
        // with the adapter.
        mAdapter.setOnSelectionChangeListener(new BaseSelectAdapter.SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectionState();
                mStickHeader.updateStickHeader(getActivity(), mAdapter, mLayoutManager);
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvDeviceList.setLayoutManager(mLayoutManager);
        mRvDeviceList.addItemDecoration(new DeviceListItemDecoration(getResources().getDrawable(R.drawable.divider_devicelist_list)));
        mRvDeviceList.setAdapter(mAdapter);
        mRvDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sticky header is recomputed on every scroll step so it matches the first
                // visible section.
                mStickHeader.updateStickHeader(getActivity(), mAdapter, mLayoutManager);
            }
        });

        mRefreshLayout = view.findViewById(R.id.preview_select_device_swipe_refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A negative return is an error code and is reported at once. A non-negative id is
                // awaited by the event handler, which also stops the spinner.
                mRequestId = mAppContext.devReqLoadList(mListType, true, "-1");
                if (mRequestId < 0) {
                    showToast(mAppContext.getErrorMessage(mRequestId));
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Shares mDeviceList with the adapter, so reloads are visible to the header without
        // passing it a new list.
        mStickHeader = new StickHeaderHelper(getActivity(),
                view.findViewById(R.id.preview_select_device_recycler_view_stick_header), mAdapter, mDeviceList);
        mTvConfirm = view.findViewById(R.id.preview_select_device_confirm_tv);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm simply dismisses the dialog.
                if (mOnSelectedListener != null) {
                    List<DeviceSelectAdapter.SelectedItem> selectedItems = mAdapter.getSelectedItems();
                    // For example, 65 selected items show the toast and the dialog stays open,
                    // while 64 items pass.
                    if (selectedItems.size() > MAX_SELECTED_CNT) {
                        showToast(getString(R.string.preview_select_device_exceed_toast, MAX_SELECTED_CNT));
                        return;
                    }
                    // The two arrays are filled in parallel: index i of both describes the same
                    // selected item.
                    long[] devIds = new long[selectedItems.size()];
                    int[] channelIds = new int[selectedItems.size()];
                    for (int i = 0; i < selectedItems.size(); ++i) {
                        devIds[i] = selectedItems.get(i).deviceId;
                        channelIds[i] = selectedItems.get(i).channelId;
                    }
                    mOnSelectedListener.onSelected(devIds, channelIds);
                }
                dismiss();
            }
        });
        updateSelectionState();
    }

    private void showToast(String text) {
        // A single ToastDialog is created on first use and reused afterwards. Each message shows
        // for 2000 ms, anchored to the title bar.
        if (mToastDialog == null) {
            mToastDialog = new ToastDialog(getActivity(), false);
        }
        mToastDialog.show(text, 2000, mTitleBar);
    }

    private void onDevicesLoaded() {
        // The reload keeps the existing selections where their devices and channels still exist.
        // The spinner is stopped only after the view state has been refreshed.
        refreshDeviceLists(true);
        mAdapter.notifyDataSetChanged();
        mStickHeader.updateStickHeader(getContext(), mAdapter, mLayoutManager);
        updateSelectionState();
        mRefreshLayout.setRefreshing(false);
    }

    private List<DeviceBean> getFilteredDevices() {
        List<DeviceBean> devices = mAppContext.devGetDeviceList(mListType);
        List<DeviceBean> result = new ArrayList<>();
        for (DeviceBean deviceBean : devices) {
            // Drops null entries and devices for which isOblaVik or isBatteryDoorbell is true,
            // keeping the source order.
            if (deviceBean != null && !deviceBean.isOblaVik() && !deviceBean.isBatteryDoorbell()) {
                result.add(deviceBean);
            }
        }
        return result;
    }

    private void updateSelectionState() {
        // Guards calls made before initView has built the adapter.
        if (mAdapter == null) {
            Logger.error(TAG, "Null adapter." + "Cannot fetch deviceList info.");
            return;
        }
        int total = TimeUtils.getSelectableCount(mDeviceList);
        int selectedCnt = mAdapter.getSelectedItems().size();
        // Uses the same rule as the select-all toggle, so the label always names the action a tap
        // would perform.
        boolean isSelectAll = total == 0 || selectedCnt < total;
        mTitleBar.setRightText(getString(isSelectAll ? R.string.common_select_all : R.string.common_deselect_all),
                DisplayUtils.isLandscape(getActivity()) ? 0 : getActivity().getResources().getColor(R.color.black_80), mOnSelectAllListener);
        // The confirm text is formatted with the current count and the cap.
        mTvConfirm.setText(getString(R.string.devicelist_select_confirm, selectedCnt, MAX_SELECTED_CNT));
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The window animation style is picked by the orientation at the time the dialog is
        // created.
        if (DisplayUtils.isLandscape(getActivity())) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.preview_select_device_animation_land;
        } else {
            dialog.getWindow().getAttributes().windowAnimations = R.style.preview_select_device_animation_port;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.info(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
                // In landscape, if the system bars become visible again (visibility 0), they are
                // hidden once more.
                if (visibility == 0 && DisplayUtils.isLandscape(getContext())) {
                    hideStatusBar();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // No dimming is applied behind the dialog. Portrait fills the screen; landscape is full
        // height and right-aligned, keeping the window's default width.
        windowParams.dimAmount = 0.0f;
        if (!DisplayUtils.isLandscape(getActivity())) {
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            windowParams.gravity = Gravity.RIGHT;
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(windowParams);
        // A transparent background lets the inflated layout define everything that is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only once the dialog exists. Until this line runs, hideStatusBar returns
        // immediately because mImmersionBar is still null.
        mImmersionBar = com.gyf.barlibrary.e.a(this, getDialog());
        if (DisplayUtils.isLandscape(getActivity())) {
            hideStatusBar();
        }
    }

    /**
     * Called from onViewCreated and from the system UI visibility listener. It does nothing before
     * mImmersionBar has been set.
     */
    public void hideStatusBar() {
        if (mImmersionBar == null) {
            return;
        }
        mImmersionBar.d();
        mImmersionBar.b(true);
        mImmersionBar.a(com.gyf.barlibrary.b.FLAG_HIDE_BAR);
        mImmersionBar.a(false);
        mImmersionBar.c();
    }

    /**
     * With reload false, it fills mDeviceList and builds pending pairs from the argument ids,
     * without using the adapter. With reload true, it snapshots the adapter's selected and pending
     * pairs, reloads the devices, and rebuilds both pair lists against the new DeviceBean objects.
     * The LinkedHashSet snapshots keep the original order and drop duplicates according to the
     * pair's equals.
     */
    private void refreshDeviceLists(boolean reload) {
        LinkedHashSet<ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean>> selectedItems = new LinkedHashSet<>();
        LinkedHashSet<ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean>> pendingItems = new LinkedHashSet<>();
        if (reload) {
            selectedItems.addAll(mAdapter.getSelectedPairs());
            // The snapshots are taken before clearing, and the rebuilt lists are set on the
            // adapter further down.
            mAdapter.setSelectedPairs((List) null);
            pendingItems.addAll(mAdapter.getPendingPairs());
            mAdapter.setPendingPairs(null);
        }
        mDeviceList.clear();
        mDeviceList.addAll(getFilteredDevices());

        if (!reload) {
            mPendingSelection.clear();
            long[] initialDevIds = getArguments().getLongArray("bundle_dev_ids");
            int[] initialChannelIds = getArguments().getIntArray("bundle_channel_ids");
            // If either id array is missing, no initial selection is made and mPendingSelection
            // stays empty.
            if (initialDevIds == null || initialChannelIds == null) {
                return;
            }
            // The arrays are read by index, and a channel id of -1 means a device-level pair with
            // a null channel. For example, devIds {7, 9} with channelIds {-1, 2} yield (device 7,
            // null) and (device 9, channel 2).
            for (int i = 0; i < initialDevIds.length; i++) {
                DeviceBean deviceBean = TimeUtils.getDeviceById(mDeviceList, initialDevIds[i]);
                ChannelBean channel = null;
                if (initialChannelIds[i] != -1) {
                    channel = TimeUtils.getChannelById(deviceBean.getChannelList(), initialChannelIds[i]);
                }
                mPendingSelection.add(new ChildrenHolder.DeviceChannelPair<>(deviceBean, channel));
            }
        } else {
            ArrayList<ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean>> list;
            list = new ArrayList<>();
            // Each kept pair is looked up by device id in the fresh list, and pairs whose device
            // is gone are dropped. An NVR pair survives only if its channel id is still found. For
            // instance, an NVR whose channel 3 was removed loses that pair. A non-NVR device
            // becomes a pair with a null channel.
            for (ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean> deviceChannelPair : pendingItems) {
                DeviceBean deviceBean = TimeUtils.getDeviceById(mDeviceList, deviceChannelPair.getFirst().getDeviceID());
                if (deviceBean != null) {
                    if (deviceBean.isNVR()) {
                        ChannelBean channel = null;
                        if (deviceChannelPair.getSecond() != null) {
                            channel = TimeUtils.getChannelById(deviceBean.getChannelList(), deviceChannelPair.getSecond().getChannelID());
                        }
                        if (channel != null) {
                            list.add(new ChildrenHolder.DeviceChannelPair<>(deviceBean, channel));
                        }
                    } else {
                        list.add(new ChildrenHolder.DeviceChannelPair<>(deviceBean, null));
                    }
                }
            }

            mAdapter.setPendingPairs(list);

            // The selected pairs are re-resolved with the same rules as the pending ones.
            list = new ArrayList<>();
            for (ChildrenHolder.DeviceChannelPair<DeviceBean, ChannelBean> deviceChannelPair : selectedItems) {
                DeviceBean deviceBean = TimeUtils.getDeviceById(mDeviceList, deviceChannelPair.getFirst().getDeviceID());
                if (deviceBean != null) {
                    if (deviceBean.isNVR()) {
                        ChannelBean channel = null;
                        if (deviceChannelPair.getSecond() != null) {
                            channel = TimeUtils.getChannelById(deviceBean.getChannelList(), deviceChannelPair.getSecond().getChannelID());
                        }
                        if (channel != null) {
                            list.add(new ChildrenHolder.DeviceChannelPair<>(deviceBean, channel));
                        }
                    } else {
                        list.add(new ChildrenHolder.DeviceChannelPair<>(deviceBean, null));
                    }
                }
            }

            mAdapter.setSelectedPairs(list);
        }
    }

    /**
     * devIds and channelIds are paired by index, so they are expected to be the same length. A
     * channel id of -1 marks a device without a specific channel.
     */
    public static PreviewSelectDeviceDialogFragment newInstance(long[] devIds, int[] channelIds, int listType) {
        Logger.debug(TAG, "###newInstance");
        PreviewSelectDeviceDialogFragment dialogFragment = new PreviewSelectDeviceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLongArray("bundle_dev_ids", devIds);
        bundle.putIntArray("bundle_channel_ids", channelIds);
        bundle.putInt("bundle_list_type", listType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setSelectListener(SelectionListener selectListener) {
        mOnSelectedListener = selectListener;
    }

    /**
     * Receives the selected items as parallel arrays of device ids and channel ids taken from the
     * adapter's selected items.
     */
    public interface SelectionListener {
        void onSelected(long[] devIds, int[] channelIds);
    }
}
