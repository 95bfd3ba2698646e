/*
 * Shows the locally tracked cloud-storage download items in a RecyclerView, grouped by each item's
 * status string, with a sticky header overlay that mirrors the group at the top of the screen. One
 * groupList is shared by reference with CalreRioDownloadAdapter, so each change to it here is
 * followed by adapter notifications and usually by updateStickyHeader. Status updates arrive
 * through the CSDownloadingViewModel LiveData observers into handleDownloadTask and
 * handleSnapshotState. The adapter's item callbacks start, pause, cancel, check or delete items
 * through the same ViewModel. Edit mode is switched only through onFragmentHidden, and initData
 * must run before initView because initView uses the adapter that initData builds.
 */
package com.jaltatia.filelistplaybackimpl.downloading;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.intelligent.DownloadBean2;
import app.decode.GifDecodeListener;
import app.decode.GifDecoder;
import app.download.CSDownloadStatus;
import com.jaltatia.ipc.R;
import app.ui.binding6.IndexBarListBinding;
import app.track2.TrackProxy;
import app.base.BaseUiViewModel;
import androidx.core.view.ViewCompat;
import tracelog.MethodTrace;
import ui.callback.FragmentCallback;
import ui.callback.StatusListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.GifDecodeBean;
import com.jaltatia.tplibcomm.bean.GifDecodeEvent;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.queue.TPLIFOBlockingDeque;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered under this ARouter path so it can be created by route lookup; the fragment is its own
 * click listener, adapter item listener, GIF decode listener and host FragmentCallback.
 */
@Route(path = "/CloudStorage/DownloadList")
public class CloudStorageDownloadingListFragment extends BaseVMFragment implements View.OnClickListener, CalreRioDownloadAdapter.DownloadItemListener, GifDecodeListener, FragmentCallback {
    /**
     * Stays null when initView finds no root view; initView null-checks it before wiring the
     * layout manager, adapter and scroll listener.
     */
    public RecyclerView recyclerView;

    public ViewProducer emptyViewProducer;
    public LinearLayoutManager layoutManager;
    /**
     * Built in initData over groupList; initView and most callbacks dereference it without a null
     * check, so it must exist before the view is set up.
     */
    public CalreRioDownloadAdapter adapter;
    /**
     * Latest long-press delete popup; refreshViews dismisses it when it is still showing.
     */
    public FingertipPopupWindow fingertipPopup;

    /**
     * Final and filled in place by loadData, so the adapter keeps seeing the same list object.
     * Groups only ever receive CloudStorageDownloadItem instances here, which the unchecked casts
     * throughout this class rely on.
     */
    public final ArrayList<CloudStorageRecordGroupInfo> groupList;
    /**
     * Sticky header overlay; null when initView had no view, and updateStickyHeader returns early
     * in that case.
     */
    public GroupHeaderHolder groupHeader;
    /**
     * While true, onChildItemClick toggles checks, and onItemCheckToggle and onItemLongPress do
     * nothing.
     */
    public boolean editMode;

    public GifDecoder gifDecoder;
    /**
     * LIFO queues handed to the adapter; each is drained by its own GifDecoder, which reports back
     * through onGifDecodeComplete. Both queues are dropped in onDestroy.
     */
    public TPLIFOBlockingDeque<GifDecodeEvent> gifQueue;

    /**
     * Second decoder, built with its flag set to true and fed from snapshotQueue.
     */
    public GifDecoder snapshotDecoder;
    public TPLIFOBlockingDeque<GifDecodeEvent> snapshotQueue;

    /**
     * Used as the log tag and as the fragment-manager tag of every dialog shown here.
     */
    public static final String TAG;

    static {
        // Every method in this class brackets its body with MethodTrace.enter and exit using one
        // matching number, calling exit before each early return too; any new return path needs
        // the same pairing.
        MethodTrace.enter(75801);
        TAG = CloudStorageDownloadingListFragment.class.getSimpleName();
        MethodTrace.exit(75801);
    }

    /**
     * Host activity as a StatusListener, or null when the activity does not implement it; every
     * use is null-checked.
     */
    public StatusListener activityCallback;

    public CloudStorageDownloadingListFragment() {
        MethodTrace.enter(75394);
        groupList = new ArrayList<>();
        MethodTrace.exit(75394);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(75427);
        // Resolved before loadData, which reports the loading state through this callback.
        activityCallback = (getActivity() instanceof StatusListener ? (StatusListener) getActivity() : null);
        editMode = false;
        // loadData calls getViewModel, so the ViewModel must already be available when initData
        // runs.
        loadData();
        gifQueue = new TPLIFOBlockingDeque<>();
        gifDecoder = new GifDecoder(gifQueue, this, false);
        // Both decoders are started on the fragment's main scope and run until onDestroy cancels
        // them.
        gifDecoder.start(getMainScope());
        snapshotQueue = new TPLIFOBlockingDeque<>();
        snapshotDecoder = new GifDecoder(snapshotQueue, this, true);
        snapshotDecoder.start(getMainScope());
        // The adapter receives groupList itself plus both queues, so whatever it enqueues is
        // decoded by the decoders started above.
        adapter = new CalreRioDownloadAdapter(false, groupList, this, gifQueue, snapshotQueue, (CSDownloadingViewModel) getViewModel());
        if (activityCallback != null) {
            // Detaches this fragment from the activity's listeners here; onDestroy adds it back.
            activityCallback.removeListener(this);
        }
        MethodTrace.exit(75427);
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(75778);
        IndexBarListBinding binding = createBinding(inflater, container);
        MethodTrace.exit(75778);
        return binding;
    }

    @Override
    public BaseUiViewModel initVM() {
        MethodTrace.enter(75776);
        CSDownloadingViewModel csDownloadingViewModel = createViewModel();
        MethodTrace.exit(75776);
        return csDownloadingViewModel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MethodTrace.enter(75412);
        // Without a root view the button listener, header and list stay unset; the later null
        // checks on recyclerView and groupHeader cover that case.
        if (getView() != null) {
            getView().findViewById(R.id.cloud_zendezo_list_select_all_btn).setOnClickListener(this);
            groupHeader = new GroupHeaderHolder(getView().findViewById(R.id.cloud_zendezo_list_group_header_container));
            recyclerView = getView().findViewById(R.id.cloud_zendezo_list_rv);
        }
        // Predictive item animations are turned off, and an exception thrown while laying out
        // children is logged and swallowed instead of propagating.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                MethodTrace.enter(75238);
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    TPLog.e(TAG, e.toString());
                }
                MethodTrace.exit(75238);
            }
        };
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator changes apply instantly, and a cache size of 0 keeps no
            // off-screen rows in the view cache.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemViewCacheSize(0);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    MethodTrace.enter(75253);
                    super.onScrolled(recyclerView, dx, dy);
                    // The sticky header is recomputed on every scroll event.
                    updateStickyHeader();
                    MethodTrace.exit(75253);
                }
            });
        }
        emptyViewProducer = new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(75262);
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_zendezo_empty_view, parent, false);
                // -1 is MATCH_PARENT in both directions, so the empty message fills the list area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                DefaultEmptyViewHolder defaultEmptyViewHolder = new DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(75262);
                return defaultEmptyViewHolder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {
                MethodTrace.enter(75265);
                TextView emptyTV = viewHolder.itemView.findViewById(R.id.alert_text_tv);
                emptyTV.setText(getString(R.string.cloud_downloading_list_empty));
                MethodTrace.exit(75265);
            }
        };
        // Uses the adapter from initData; running initView first would throw here.
        adapter.setEmptyViewProducer(emptyViewProducer);
        MethodTrace.exit(75412);
    }

    @Override
    public void startObserve() {
        MethodTrace.enter(75430);
        // Both observers are tied to the view lifecycle: getThumbResult drives handleDownloadTask
        // and getDownloadResult drives handleSnapshotState.
        super.startObserve();
        ((CSDownloadingViewModel) getViewModel()).getThumbResult().observe(getViewLifecycleOwner(), new Observer<CSDownloadStatus>() {
            @Override
            public void onChanged(CSDownloadStatus stateMessage) {
                MethodTrace.enter(75272);
                handleDownloadTask(stateMessage);
                MethodTrace.exit(75272);
            }
        });
        ((CSDownloadingViewModel) getViewModel()).getDownloadResult().observe(getViewLifecycleOwner(), new Observer<DownloadBean2>() {
            @Override
            public void onChanged(DownloadBean2 downloadBean) {
                MethodTrace.enter(75281);
                handleSnapshotState(downloadBean);
                MethodTrace.exit(75281);
            }
        });
        MethodTrace.exit(75430);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MethodTrace.enter(75444);
        super.onViewCreated(view, savedInstanceState);
        // When the first group is the downloading group, matched by its localized label, every
        // download item in it is requested again.
        if (!groupList.isEmpty() && groupList.get(0).getDate().equals(BaseApplication.instance.getString(R.string.cloud_zendezo_list_downloading_group))) {
            ArrayList<CloudStorageDownloadItem> reqList = new ArrayList<>();
            int size = groupList.get(0).getItemInfos().size();
            for (int j = 0; j < size; j++) {
                CloudStorageEvent item = groupList.get(0).getItemInfos().get(j);
                if (item instanceof CloudStorageDownloadItem) {
                    reqList.add((CloudStorageDownloadItem) item);
                }
            }
            // Runs before setEnabled(false) below, so downloadGroupList still sees the ViewModel's
            // previous enabled flag when choosing each item's status.
            downloadGroupList(reqList, groupList.get(0));
        }
        ((CSDownloadingViewModel) getViewModel()).setEnabled(false);
        MethodTrace.exit(75444);
    }

    public IndexBarListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(75397);
        IndexBarListBinding inflate = IndexBarListBinding.inflate(inflater, container, false);
        MethodTrace.exit(75397);
        return inflate;
    }

    public CSDownloadingViewModel createViewModel() {
        MethodTrace.enter(75401);
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it outlives
        // configuration changes of the fragment.
        CSDownloadingViewModel dVModel = new ViewModelProvider(this).get(CSDownloadingViewModel.class);
        MethodTrace.exit(75401);
        return dVModel;
    }

    @Override
    public void onFragmentChanged(boolean isCheckAll, Fragment chosenFragment) {
        MethodTrace.enter(75533);
        // Ignored unless this fragment is the one addressed.
        if (chosenFragment != this) {
            MethodTrace.exit(75533);
            return;
        }
        // Select-all: sets every item's checked flag to isCheckAll and rebinds each row with
        // PAYLOAD_CHECKED. The row is the group's header position plus the item index plus one;
        // e.g. header at row 4 and the third item (index 2) gives row 7.
        for (CloudStorageRecordGroupInfo group : groupList) {
            for (CloudStorageEvent event : group.getItemInfos()) {
                ((CloudStorageDownloadItem) event).setChecked(isCheckAll);
                int groupPos = adapter.getPosition(adapter.getGroupIndex(group));
                int positionStart = groupPos + group.getItemInfos().indexOf(event) + 1;
                adapter.notifyItemChanged(positionStart, CalreRioDownloadAdapter.PAYLOAD_CHECKED);
            }
        }
        if (getView() != null) {
            // The button is enabled only while at least one item is checked.
            getView().findViewById(R.id.cloud_zendezo_list_select_all_btn).setEnabled(getCheckedCount() > 0);
        }
        MethodTrace.exit(75533);
    }

    /**
     * Counts checked items across all groups; 0 when there are no groups.
     */
    public final int getCheckedCount() {
        MethodTrace.enter(75616);
        int result = 0;
        for (int i = 0; i < groupList.size(); i++) {
            for (CloudStorageEvent event : groupList.get(i).getItemInfos()) {
                if (((CloudStorageDownloadItem) event).isChecked()) {
                    result++;
                }
            }
        }
        MethodTrace.exit(75616);
        return result;
    }

    @Override
    public boolean isFragmentHandled(Fragment chosenFragment) {
        return false;
    }

    /**
     * Switches edit mode for this fragment; refreshViews also calls it to reapply the current mode
     * or force it off after removals.
     */
    @Override
    public void onFragmentHidden(boolean isEdit, Fragment chosenFragment) {
        MethodTrace.enter(75526);
        if (chosenFragment != this) {
            MethodTrace.exit(75526);
            return;
        }
        editMode = isEdit;
        adapter.setEditMode(editMode);
        if (activityCallback != null) {
            activityCallback.setVisible(editMode);
        }
        if (getView() != null) {
            // The diagnose container is visible only in edit mode.
            getView().findViewById(R.id.cloud_zendezo_list_diagnose_container).setVisibility(editMode ? View.VISIBLE : View.GONE);
        }

        int checkedItemCount = 0;
        // Leaving edit mode clears every check and reports loading true when groups remain, false
        // when the list is empty.
        if (!editMode) {
            if (groupList.isEmpty()) {
                if (activityCallback != null) {
                    activityCallback.setLoading(false);
                }
            } else {
                if (activityCallback != null) {
                    activityCallback.setLoading(true);
                }
                for (CloudStorageRecordGroupInfo group : groupList) {
                    for (CloudStorageEvent event : group.getItemInfos()) {
                        ((CloudStorageDownloadItem) event).setChecked(false);
                    }
                }
            }

        } else {
            // Entering edit mode only counts checked items; checkedItemCount stays 0 when leaving,
            // so the button is disabled below in that case too.
            if (!groupList.isEmpty()) {
                for (CloudStorageRecordGroupInfo group : groupList) {
                    for (CloudStorageEvent event : group.getItemInfos()) {
                        if (((CloudStorageDownloadItem) event).isChecked()) {
                            checkedItemCount += 1;
                        }
                    }
                }
            }
        }

        if (checkedItemCount == 0 && getView() != null) {
            getView().findViewById(R.id.cloud_zendezo_list_select_all_btn).setEnabled(false);
        }
        updateStickyHeader();
        // Full rebind with no payload so every row picks up the new edit mode.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        MethodTrace.exit(75526);
    }

    /**
     * True when every item is checked, including the case of no groups at all.
     */
    public final boolean isAllChecked() {
        MethodTrace.enter(75611);
        for (int i = 0; i < groupList.size(); i++) {
            for (CloudStorageEvent event : groupList.get(i).getItemInfos()) {
                if (!((CloudStorageDownloadItem) event).isChecked()) {
                    MethodTrace.exit(75611);
                    return false;
                }
            }
        }
        MethodTrace.exit(75611);
        return true;
    }

    /**
     * Adds a copy of item to the group whose label equals groupName, or else to a new group
     * appended at the end and labelled by the copy's getStatusStr, not by groupName. The original
     * is checked only after the copy is made, so the closing refreshAllGroups(false, false)
     * removes the original from its old group without cancelling its download or forcing edit mode
     * off; together this moves the item, as long as it was not already checked when copied.
     */
    public final void insertItemToGroup(CloudStorageDownloadItem item, String groupName) {
        MethodTrace.enter(75608);
        int i = 0;
        boolean find = false;
        for (; i < groupList.size(); i++) {
            if (groupList.get(i).getDate().equals(groupName)) {
                addItemClone(groupList.get(i).getItemInfos(), item);
                // The row is looked up by request id, which finds the first item with that id in
                // group order.
                adapter.notifyItemInserted(getItemPosition(item.getReqID()));
                find = true;
                break;
            }
        }
        if (i == groupList.size() && !find) {
            ArrayList<CloudStorageEvent> items = new ArrayList<>();
            addItemClone(items, item);
            groupList.add(new CloudStorageRecordGroupInfo(((CloudStorageDownloadItem) items.get(0)).getStatusStr(), items));
            adapter.notifyItemInserted(getItemPosition(item.getReqID()));
        }
        item.setChecked(true);
        // With exactly two groups, a failed group in front is swapped behind the other; e.g.
        // [failed, downloading] becomes [downloading, failed]. One group or three or more keep
        // their order.
        if (groupList.size() == 2) {
            // make sure one, downloading
            if (groupList.get(0).getDate().equals(getString(R.string.cloud_zendezo_list_failed_group))) {
                Collections.swap(groupList, 0, 1);
            }
        }
        refreshAllGroups(false, false);
        MethodTrace.exit(75608);
    }

    /**
     * Removes the one item sharing deleteItem's request id, cancelling its download when
     * cancelDeps is true, then refreshes; clear true forces edit mode off.
     */
    public final void removeDownloadItem(CloudStorageDownloadItem deleteItem, boolean cancelDeps, boolean clear) {
        MethodTrace.enter(75555);
        removeItemFromGroups(deleteItem, cancelDeps);
        refreshViews(clear);
        MethodTrace.exit(75555);
    }

    /**
     * Removes checked items from every group. The first argument becomes
     * removeCheckedItemsOfGroup's cancel flag and the second becomes refreshViews' flag that
     * forces edit mode off; e.g. (true, true) from the popup and the button cancels and leaves
     * edit mode, while (false, false) from insertItemToGroup does neither.
     */
    public final void refreshAllGroups(boolean clear, boolean cancelDeps) {
        MethodTrace.enter(75553);
        for (CloudStorageRecordGroupInfo group : groupList) {
            removeCheckedItemsOfGroup(group, clear);
        }
        refreshViews(cancelDeps);
        MethodTrace.exit(75553);
    }

    /**
     * Dismisses an open long-press popup, drops emptied groups, rebinds the sticky header to the
     * first group or hides it, then runs onFragmentHidden for this fragment. An empty list or
     * cancelDeps true ends in non-edit mode; otherwise editMode is kept.
     */
    public final void refreshViews(boolean cancelDeps) {
        MethodTrace.enter(75542);
        if (fingertipPopup != null && fingertipPopup.isShowing()) {
            fingertipPopup.dismiss();
        }
        removeEmptyGroups();
        if (groupList.isEmpty()) {
            if (groupHeader != null) {
                groupHeader.bindGroup(null);
            }
            onFragmentHidden(false, this);
        } else {
            if (groupHeader != null) {
                groupHeader.bindGroup(groupList.get(0));
            }

            if (cancelDeps) {
                onFragmentHidden(false, this);
            } else {
                onFragmentHidden(editMode, this);
            }
        }

        MethodTrace.exit(75542);
    }

    /**
     * Groups are collected first and removed afterwards, since removing from groupList while
     * iterating it would throw ConcurrentModificationException. A null or empty item list counts
     * as empty.
     */
    public final void removeEmptyGroups() {
        MethodTrace.enter(75594);
        ArrayList<CloudStorageRecordGroupInfo> deleteList = new ArrayList<>();
        for (CloudStorageRecordGroupInfo existGroup : groupList) {
            if (existGroup.getItemInfos() == null || existGroup.getItemInfos().isEmpty()) {
                deleteList.add(existGroup);
            }
        }
        for (CloudStorageRecordGroupInfo group : deleteList) {
            groupList.remove(group);
        }
        MethodTrace.exit(75594);
    }

    /**
     * Removes each checked item through the iterator and notifies the adapter row by row. The
     * clones taken before removal are what cancelAndStopDownloads receives when cancelDeps is
     * true.
     */
    public final void removeCheckedItemsOfGroup(CloudStorageRecordGroupInfo group, boolean cancelDeps) {
        MethodTrace.enter(75582);
        ArrayList<CloudStorageDownloadItem> deleteList = new ArrayList<>();
        Iterator<CloudStorageEvent> it = group.getItemInfos().iterator();
        CloudStorageDownloadItem temp = null;
        while (it.hasNext()) {
            CloudStorageDownloadItem item = (CloudStorageDownloadItem) it.next();
            try {
                temp = (CloudStorageDownloadItem) item.clone();
            } catch (CloneNotSupportedException e) {
                TPLog.e(TAG, e.toString());
            }
            if (item.isChecked()) {
                deleteList.add(temp);
                // The row is computed before it.remove(), while indexOf still finds the item;
                // earlier removals are already applied and notified, so the index matches the
                // current rows.
                int groupPos = adapter.getPosition(adapter.getGroupIndex(group));
                int positionStart = groupPos + group.getItemInfos().indexOf(item) + 1;
                it.remove();
                adapter.notifyItemRemoved(positionStart);

            }
        }

        if (cancelDeps) {
            ((CSDownloadingViewModel) getViewModel()).cancelAndStopDownloads(deleteList);
        }
        MethodTrace.exit(75582);
    }

    /**
     * Null input does nothing. Only the first item, in group order, whose request id equals
     * deleteItem's is removed and the scan stops there; no adapter notification is sent here, so
     * callers refresh afterwards.
     */
    public final void removeItemFromGroups(CloudStorageDownloadItem deleteItem, boolean cancelDeps) {
        MethodTrace.enter(75568);
        if (deleteItem == null) {
            MethodTrace.exit(75568);
            return;
        }

        ArrayList<CloudStorageDownloadItem> deleteList = new ArrayList<>();
        for (CloudStorageRecordGroupInfo group : groupList) {
            Iterator<CloudStorageEvent> it = group.getItemInfos().iterator();
            CloudStorageDownloadItem temp = null;
            while (it.hasNext()) {
                CloudStorageDownloadItem item = (CloudStorageDownloadItem) it.next();
                try {
                    temp = (CloudStorageDownloadItem) item.clone();
                } catch (CloneNotSupportedException e) {
                    TPLog.e(TAG, e.toString());
                }
                // Matching is by request id rather than identity, so an item stored as a copy is
                // still found.
                if (item.getReqID() == deleteItem.getReqID()) {
                    deleteList.add(temp);
                    it.remove();
                    if (cancelDeps) {
                        ((CSDownloadingViewModel) getViewModel()).cancelAndStopDownloads(deleteList);
                    }
                    MethodTrace.exit(75568);
                    return;
                }
            }
        }
        MethodTrace.exit(75568);
    }

    /**
     * Appends a clone of item; if cloning throws, a fresh default CloudStorageDownloadItem is
     * appended instead, so the list always grows by one.
     */
    public final void addItemClone(ArrayList<CloudStorageEvent> itemsGroup, CloudStorageDownloadItem item) {
        MethodTrace.enter(75489);
        CloudStorageDownloadItem temp = new CloudStorageDownloadItem();
        try {
            temp = (CloudStorageDownloadItem) item.clone();
        } catch (CloneNotSupportedException e) {
            TPLog.e(TAG, e.toString());
        }
        itemsGroup.add(temp);
        MethodTrace.exit(75489);
    }

    /**
     * Returns the first item in group order with the given request id, or null.
     */
    public final CloudStorageDownloadItem findItemByReqId(long reqId) {
        MethodTrace.enter(75711);
        for (int i = 0; i < groupList.size(); i++) {
            for (CloudStorageEvent event : groupList.get(i).getItemInfos()) {
                CloudStorageDownloadItem itemInfo = (CloudStorageDownloadItem) event;
                if (itemInfo.getReqID() == reqId) {
                    MethodTrace.exit(75711);
                    return itemInfo;
                }
            }
        }
        MethodTrace.exit(75711);
        return null;
    }

    /**
     * Adapter row of the first item with reqId: the group's header row from adapter.getPosition(i)
     * plus the item index plus one. Returns 0 when no item matches.
     */
    public final int getItemPosition(long reqId) {
        MethodTrace.enter(75722);
        int position = 0;
        for (int i = 0; i < groupList.size(); i++) {
            CloudStorageRecordGroupInfo group = groupList.get(i);
            for (int j = 0; j < group.getItemInfos().size(); j++) {
                CloudStorageDownloadItem itemInfo = (CloudStorageDownloadItem) group.getItemInfos().get(j);
                if (itemInfo.getReqID() == reqId) {
                    int groupPos = adapter.getPosition(i);
                    position = groupPos + j + 1;
                    MethodTrace.exit(75722);
                    return position;
                }
            }
        }
        MethodTrace.exit(75722);
        return position;
    }

    /**
     * Counts one row per group header and one per item without consulting the adapter. Example:
     * groups of 3 and 2 items; headers and items run 0,1,2,3 then 4,5,6, so the second item of the
     * second group gives 6. Returns -1 when nothing matches.
     */
    public final int getItemFlatIndex(long reqId) {
        MethodTrace.enter(75735);
        int flatIndex = -1;
        for (int i = 0; i < groupList.size(); i++) {
            flatIndex++;
            for (CloudStorageEvent item : groupList.get(i).getItemInfos()) {
                flatIndex++;
                CloudStorageDownloadItem itemInfo = (CloudStorageDownloadItem) item;
                if (itemInfo.getReqID() == reqId) {
                    MethodTrace.exit(75735);
                    return flatIndex;
                }
            }
        }
        MethodTrace.exit(75735);
        return -1;
    }

    /**
     * Binds the header overlay to the group of the first visible row and slides it up as the next
     * group's row reaches it.
     */
    public final void updateStickyHeader() {
        MethodTrace.enter(75500);
        if (groupHeader == null) {
            MethodTrace.exit(75500);
            return;
        }

        int topItemPosition = layoutManager.findFirstVisibleItemPosition();
        int groupPosition = adapter.getGroupPosition(topItemPosition);
        // Hidden when there are no groups or the adapter maps the top row to no group (a negative
        // index).
        if (groupList.isEmpty() || groupPosition < 0) {
            groupHeader.bindGroup(null);
            MethodTrace.exit(75500);
            return;
        }
        CloudStorageRecordGroupInfo groupInfo = groupList.get(groupPosition);
        groupHeader.bindGroup(groupInfo);
        // If the top row is fully visible, or the row after it is in the same group, the header
        // sits at 0. Otherwise it moves up by the overlap: next row's top minus header height
        // minus margin09, clamped to at most 0; e.g. top 40, height 48, margin 8 gives -16, so the
        // header is pushed 16 px up.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == topItemPosition) {
            groupHeader.container.setTranslationY(0);
        } else {
            if (adapter.getGroupPosition(topItemPosition + 1) != groupPosition) {
                View v = layoutManager.findViewByPosition(topItemPosition + 1);
                if (v != null) {
                    int delta = v.getTop() - groupHeader.container.getHeight() - getResources().getDimensionPixelSize(R.dimen.margin09);
                    groupHeader.container.setTranslationY(Math.min(0, delta));
                }
            } else {
                groupHeader.container.setTranslationY(0);
            }
        }
        MethodTrace.exit(75500);
    }

    /**
     * Owns the header overlay: it inflates a group row into container and binds whichever group
     * updateStickyHeader or refreshViews passes in, remembering it in boundGroup so a repeat bind
     * of the same group only updates visibility or content.
     */
    public class GroupHeaderHolder {
        public final ViewGroup container;
        public CalreRioDownloadAdapter.DownloadGroupViewHolder holder;
        /**
         * Null while the overlay is hidden for a null or empty group.
         */
        public volatile CloudStorageRecordGroupInfo boundGroup;

        public GroupHeaderHolder(ViewGroup container) {
            MethodTrace.enter(75341);
            this.container = container;
            setupHeader();
            MethodTrace.exit(75341);
        }

        /**
         * Clears the container, fixes its height to the list item height, inflates the group
         * layout into it and wraps it in a DownloadGroupViewHolder. It also expands every group in
         * the adapter, so it needs the adapter from initData, and shows the first group if any.
         */
        public final void setupHeader() {
            MethodTrace.enter(75351);
            container.removeAllViews();
            holder = null;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.download_list_item_list_height);
            LayoutInflater.from(getActivity())
                    .inflate(R.layout.cloud_zendezo_group_item, container);
            container.setLayoutParams(params);
            holder = new CalreRioDownloadAdapter.DownloadGroupViewHolder(container);
            for (int i = 0; i < groupList.size(); i++) {
                adapter.expandGroup(i);
            }
            if (!groupList.isEmpty()) {
                bindGroup(groupList.get(0));
            }
            MethodTrace.exit(75351);
        }

        /**
         * A null group, or one without items, hides the overlay and forgets the bound group.
         */
        public void bindGroup(CloudStorageRecordGroupInfo group) {
            MethodTrace.enter(75367);
            if (group == null || group.getItemInfos() == null || group.getItemInfos().isEmpty()) {
                container.setVisibility(View.GONE);
                boundGroup = null;
                MethodTrace.exit(75367);
                return;
            }
            // Same group again: a non-expandable group is left as it is; a visible overlay is
            // hidden if its group is collapsed or rebound if expanded; a hidden overlay is bound
            // and shown once the group is expanded.
            if (group == boundGroup) {
                if (!boundGroup.isExpandable()) {
                    MethodTrace.exit(75367);
                    return;
                }
                if (holder != null) {
                    if (container.getVisibility() == View.VISIBLE) {
                        if (!adapter.isGroupExpand(groupList.indexOf(boundGroup))) {
                            container.setVisibility(View.GONE);
                        } else {
                            CalreRioDownloadAdapter.bindGroupInfo(holder, editMode, boundGroup, CloudStorageDownloadingListFragment.this);
                        }
                    } else {
                        if (adapter.isGroupExpand(groupList.indexOf(boundGroup))) {
                            CalreRioDownloadAdapter.bindGroupInfo(holder, editMode, boundGroup, CloudStorageDownloadingListFragment.this);
                            container.setVisibility(View.VISIBLE);
                            ViewCompat.setElevation(container, getResources().getDimensionPixelSize(R.dimen.round_corner11));
                        }
                    }

                }
                MethodTrace.exit(75367);
                return;
            }
            // New group: a non-expandable one hides the overlay; otherwise it is bound and shown
            // only while the adapter reports the group expanded, raised with the round_corner11
            // elevation.
            boundGroup = group;
            if (boundGroup == null) {
                MethodTrace.exit(75367);
                return;
            }
            if (holder != null) {
                if (!boundGroup.isExpandable()) {
                    container.setVisibility(View.GONE);
                } else {
                    CalreRioDownloadAdapter.bindGroupInfo(holder, editMode, boundGroup, CloudStorageDownloadingListFragment.this);
                    container.setVisibility(adapter.isGroupExpand(groupList.indexOf(group)) ? View.VISIBLE : View.GONE);
                    ViewCompat.setElevation(container, getResources().getDimensionPixelSize(R.dimen.round_corner11));
                }
            }
            MethodTrace.exit(75367);
        }
    }

    /**
     * Starts every item in the group after the network check; when the check shows the cellular
     * dialog and returns false, that dialog's continue button starts the same list itself.
     */
    @Override
    public void onStartGroup(CloudStorageRecordGroupInfo group) {
        MethodTrace.enter(75685);
        ArrayList<CloudStorageDownloadItem> itemList = new ArrayList<>();
        for (CloudStorageEvent event : group.getItemInfos()) {
            itemList.add((CloudStorageDownloadItem) event);
        }
        if (checkNetworkAllowed(itemList, group, null)) {
            downloadGroupList(itemList, group);
        }
        MethodTrace.exit(75685);
    }

    /**
     * Pauses items with status 1 or 5: their requests are cancelled, the request id becomes -1 and
     * the status 4, which onItemCheckToggle treats as startable again.
     */
    @Override
    public void onPauseGroup(CloudStorageRecordGroupInfo group) {
        MethodTrace.enter(75679);
        ArrayList<CloudStorageDownloadItem> pauseList = new ArrayList<>();
        for (CloudStorageEvent event : group.getItemInfos()) {
            CloudStorageDownloadItem item = ((CloudStorageDownloadItem) event);
            if (item.getStatus() == 1
                    || item.getStatus() == 5) {
                pauseList.add(item);
            }
        }
        ((CSDownloadingViewModel) getViewModel()).cancelCloudRequests(pauseList);
        for (CloudStorageDownloadItem item : pauseList) {
            item.setReqID(-1);
            item.setStatus(4);
        }

        updateStickyHeader();
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), CalreRioDownloadAdapter.PAYLOAD_STATUS);

        MethodTrace.exit(75679);
    }

    /**
     * Removes a whole group and cancels its downloads. The header row and the row count (items
     * plus the header) are captured before anything is removed; e.g. header at row 5 with 3 items
     * removes rows 5 to 8.
     */
    @Override
    public void onCancelGroup(CloudStorageRecordGroupInfo group) {
        MethodTrace.enter(75670);
        int groupPos = adapter.getPosition(adapter.getGroupIndex(group));
        int changeSize = group.getItemInfos().size() + 1;

        for (CloudStorageEvent event : group.getItemInfos()) {
            CloudStorageDownloadItem item = (CloudStorageDownloadItem) event;
            // Checking every item makes removeCheckedItemsOfGroup take all of them; each request
            // id is set to 0 first.
            item.setReqID(0);
            item.setChecked(true);
        }

        removeCheckedItemsOfGroup(group, true);
        removeEmptyGroups();
        if (groupList.isEmpty()) {
            if (activityCallback != null) {
                activityCallback.setLoading(false);
            }
        } else {
            if (activityCallback != null) {
                activityCallback.setLoading(true);
            }
        }

        updateStickyHeader();
        // Sent after the model has changed; rows from groupPos to the end are then rebound because
        // their positions shifted.
        adapter.notifyItemRangeRemoved(groupPos, changeSize);
        adapter.notifyItemRangeChanged(groupPos, adapter.getItemCount() - groupPos);

        groupList.remove(group);

        MethodTrace.exit(75670);
    }

    /**
     * Outside edit mode, starts or pauses one item: status 4 or 0 starts it after the network
     * check; status 1 or 5 cancels its request and sets the id to -1 and the status to 4. Other
     * statuses and out-of-range positions are ignored.
     */
    @Override
    public void onItemCheckToggle(CloudStorageRecordGroupInfo group, int position) {
        MethodTrace.enter(75648);
        if (editMode) {
            MethodTrace.exit(75648);
            return;
        }
        if (position >= group.getItemInfos().size()) {
            MethodTrace.exit(75648);
            return;
        }
        CloudStorageDownloadItem downloadItem = (CloudStorageDownloadItem) group.getItemInfos().get(position);
        ArrayList<CloudStorageDownloadItem> newItemList = new ArrayList<>();
        newItemList.add(downloadItem);
        if (downloadItem.getStatus() == 4 || downloadItem.getStatus() == 0) {
            if (checkNetworkAllowed(newItemList, null, downloadItem)) {
                downloadItemNow(newItemList, downloadItem);
            }
        } else if (downloadItem.getStatus() == 1 ||
                downloadItem.getStatus() == 5) {
            ((CSDownloadingViewModel) getViewModel()).cancelCloudRequests(newItemList);
            downloadItem.setReqID(-1);
            downloadItem.setStatus(4);

            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), CalreRioDownloadAdapter.PAYLOAD_STATUS);

            updateStickyHeader();
        }
        MethodTrace.exit(75648);
    }

    /**
     * In edit mode, toggles the clicked item's check, enables the activity control only when all
     * items are checked and the button when any is, then rebinds just that row with
     * PAYLOAD_CHECKED. Outside edit mode a click does nothing here.
     */
    @Override
    public void onChildItemClick(CloudStorageRecordGroupInfo group, int position) {
        MethodTrace.enter(75642);
        if (editMode) {
            CloudStorageDownloadItem downloadItem = (CloudStorageDownloadItem) group.getItemInfos().get(position);
            downloadItem.setChecked(!downloadItem.isChecked());
            if (activityCallback != null) {
                activityCallback.setEnabled(isAllChecked());
                activityCallback.setVisible(editMode);
            }
            if (getView() != null) {
                getView().findViewById(R.id.cloud_zendezo_list_select_all_btn).setEnabled(getCheckedCount() > 0);
            }
            int groupPos = adapter.getPosition(adapter.getGroupIndex(group));
            int positionStart = groupPos + position + 1;
            adapter.notifyItemChanged(positionStart, CalreRioDownloadAdapter.PAYLOAD_CHECKED);
        }
        MethodTrace.exit(75642);
    }

    /**
     * Outside edit mode, opens a delete popup at the touch point; the target must be a ViewGroup
     * because it serves as the inflation parent.
     */
    @Override
    public void onItemLongPress(View target, CloudStorageRecordGroupInfo group, int position, int touchX, int touchY) {
        MethodTrace.enter(75629);
        if (editMode || !(target instanceof ViewGroup)) {
            MethodTrace.exit(75629);
            return;
        }

        ViewGroup parent = (ViewGroup) target;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_tips_popupwindow, parent, false);
        View popupView = view.findViewById(R.id.popup_delete_view);
        if (getActivity() != null) {
            popupView.setBackground(TPViewUtils.getRectangularShape(
                    getResources().getDimensionPixelOffset(R.dimen.round_corner11),
                    androidx.core.content.ContextCompat.getColor(getActivity(), R.color.popup_delete_background)));
        }
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75312);
                TrackProxy.INSTANCE.onViewClicked(v);
                // The position is checked again because the group may have shrunk while the popup
                // was open; the item is checked and refreshAllGroups(true, true) removes all
                // checked items, cancels their downloads and leaves edit mode.
                if (position < group.getItemInfos().size()) {
                    CloudStorageDownloadItem item = (CloudStorageDownloadItem) group.getItemInfos().get(position);
                    item.setChecked(true);
                    refreshAllGroups(true, true);
                }
                fingertipPopup.dismiss();
                MethodTrace.exit(75312);
            }
        });
        // Kept in the field so refreshViews and the popup's own click can dismiss it.
        fingertipPopup = new FingertipPopupWindow(getActivity(), view, target, touchX, touchY);
        MethodTrace.exit(75629);
    }

    @Override
    public void onFragmentVisible(boolean isVisible, Fragment chosenFragment) {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data, Fragment chosenFragment) {

    }

    /**
     * The button removes every checked item, cancelling their downloads and forcing edit mode off.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(75705);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == R.id.cloud_zendezo_list_select_all_btn) {
            refreshAllGroups(true, true);
        }
        MethodTrace.exit(75705);
    }

    /**
     * Adds this fragment back to the activity's listeners removed in initData, then cancels both
     * decoders and drops them and their queues; the null checks make a second call harmless.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(75457);
        super.onDestroy();
        if (activityCallback != null) {
            activityCallback.addListener(this);
        }

        if (gifDecoder != null) {
            gifDecoder.cancel();
            gifDecoder = null;
        }

        if (gifQueue != null) {
            gifQueue = null;
        }

        if (snapshotDecoder != null) {
            snapshotDecoder.cancel();
            snapshotDecoder = null;
        }
        if (snapshotQueue != null) {
            snapshotQueue = null;
        }
        MethodTrace.exit(75457);
    }

    /**
     * Posts the thumbnail rebind through runOnUiThread so the adapter is touched on the main
     * thread whatever thread calls back; nothing happens once the fragment has no activity. The
     * row comes from the bean's current position.
     */
    @Override
    public void onGifDecodeComplete(GifDecodeBean gifDecodeBean) {
        MethodTrace.enter(75463);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(75295);
                    if (adapter != null) {
                        adapter.notifyItemChanged(gifDecodeBean.getCurrentPosition(), CalreRioDownloadAdapter.PAYLOAD_THUMBNAIL);
                    }
                    MethodTrace.exit(75295);
                }
            });
        }
        MethodTrace.exit(75463);
    }

    /**
     * Rebuilds groupList in place from the ViewModel's local items, grouping by getStatusStr in a
     * LinkedHashMap so groups keep the order of their first item; e.g. statuses A, B, A give [A
     * with 2 items, B with 1]. Reports loading true when any items exist, false otherwise.
     */
    public final void loadData() {
        MethodTrace.enter(75482);
        groupList.clear();
        final ArrayList<CloudStorageDownloadItem> itemList = ((CSDownloadingViewModel) getViewModel()).getLocalDownloadItems();
        if (!itemList.isEmpty()) {
            Map<String, ArrayList<CloudStorageEvent>> groupMap = new LinkedHashMap<>();
            for (CloudStorageDownloadItem item : itemList) {
                String groupKey = item.getStatusStr();
                if (groupMap.containsKey(groupKey)) {
                    ArrayList<CloudStorageEvent> groupItemList = groupMap.get(groupKey);
                    if (groupItemList != null) {
                        groupItemList.add(item);
                    }
                } else {
                    ArrayList<CloudStorageEvent> groupItemList = new ArrayList<>();
                    groupItemList.add(item);
                    groupMap.put(groupKey, groupItemList);
                }
            }
            if (!groupMap.isEmpty()) {
                for (Map.Entry<String, ArrayList<CloudStorageEvent>> entry : groupMap.entrySet()) {
                    groupList.add(new CloudStorageRecordGroupInfo(entry.getKey(), entry.getValue()));
                }
            }
            // Same two-group ordering rule as in insertItemToGroup.
            if (groupList.size() == 2) {
                // make sure one, downloading
                if (groupList.get(0).getDate().equals(getString(R.string.cloud_zendezo_list_failed_group))) {
                    Collections.swap(groupList, 0, 1);
                }
            }
            if (activityCallback != null) {
                activityCallback.setLoading(true);
            }
        } else {
            if (activityCallback != null) {
                activityCallback.setLoading(false);
            }
        }
        MethodTrace.exit(75482);
    }

    /**
     * Applies one status update to the item found by its request id; updates for unknown ids are
     * only logged. Status 2 removes the item, 0 moves it to the failed group, 1 updates its
     * progress; any other status changes nothing.
     */
    public final void handleDownloadTask(CSDownloadStatus downloadStatus) {
        MethodTrace.enter(75774);
        CloudStorageDownloadItem larItem = findItemByReqId(downloadStatus.getReqID());
        if (larItem == null) {
            TPLog.e(TAG, "can not find item for task id" + downloadStatus.getReqID());
            MethodTrace.exit(75774);
            return;
        }
        if (downloadStatus.getStatus() == 2) {
            // For status 2 the whole update is skipped when the activity callback is missing,
            // leaving the item listed.
            if (activityCallback == null) {
                MethodTrace.exit(75774);
                return;
            }
            activityCallback.onDismiss();
            TPLog.e(TAG, "download cloud video completed");
            // cancelDeps true sends the finished item to cancelAndStopDownloads; clear false keeps
            // the current edit mode.
            removeDownloadItem(larItem, true, false);
            int changePos = getItemPosition(downloadStatus.getReqID());
            adapter.notifyItemRemoved(changePos);
            adapter.notifyItemRangeChanged(changePos, adapter.getItemCount() - changePos);
            updateStickyHeader();
        } else if (downloadStatus.getStatus() == 0) {
            TPLog.e(TAG, "download cloud video failed = ");
            larItem.setStatus(0);
            // The status is set before the move, so the copy made by insertItemToGroup carries
            // status 0, and a group created there is labelled by that copy's status string.
            insertItemToGroup(larItem, BaseApplication.instance.getString(R.string.cloud_zendezo_list_failed_group));
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), CalreRioDownloadAdapter.PAYLOAD_STATUS);
            for (CloudStorageRecordGroupInfo e : groupList) {
                adapter.expandGroup(groupList.indexOf(e));
            }
            updateStickyHeader();
        } else if (downloadStatus.getStatus() == 1) {
            TPLog.e(TAG, "downloading the cloud video");
            boolean needNotify = false;
            // Progress is throttled: the row is redrawn only when the stored status differs or
            // progress moved by at least 3; e.g. stored 40 and reported 42 skips, 43 redraws. A
            // non-positive reported progress keeps the old percent.
            if (downloadStatus.getStatus() != larItem.getStatus() ||
                    Math.abs(downloadStatus.getProcess() - larItem.getPercent()) >= 3) {
                needNotify = true;
            }
            if (needNotify) {
                larItem.setStatus(1);
                if (downloadStatus.getProcess() > 0) {
                    larItem.setPercent(downloadStatus.getProcess());
                }
                // This row is addressed with getItemFlatIndex rather than getItemPosition.
                adapter.notifyItemChanged(getItemFlatIndex(downloadStatus.getReqID()),
                        CalreRioDownloadAdapter.PAYLOAD_PROGRESS);
            }
            // Every group is expanded again after each progress update.
            for (CloudStorageRecordGroupInfo e : groupList) {
                adapter.expandGroup(groupList.indexOf(e));
            }
            updateStickyHeader();
        }
        MethodTrace.exit(75774);
    }

    /**
     * Finds the first item whose snapshot request id matches and rebinds its thumbnail only when
     * the snapshot status is 5. Returns true on any match, false for request id 0 or no match; the
     * observer ignores the result.
     */
    public final boolean handleSnapshotState(DownloadBean2 snapshotState) {
        MethodTrace.enter(75747);
        if (snapshotState.getReqId() == 0) {
            MethodTrace.exit(75747);
            return false;
        }
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).getItemInfos().size(); j++) {
                if (((CloudStorageDownloadItem) groupList.get(i).getItemInfos().get(j)).getSnapshotUrlReqID() == snapshotState.getReqId()) {
                    if (snapshotState.getStatus() == 5) {
                        int groupPos = adapter.getPosition(adapter.getGroupIndex(groupList.get(i)));
                        int positionStart = groupPos + j + 1;
                        adapter.notifyItemChanged(positionStart,
                                CalreRioDownloadAdapter.PAYLOAD_THUMBNAIL);
                    }
                    MethodTrace.exit(75747);
                    return true;
                }
            }
        }
        MethodTrace.exit(75747);
        return false;
    }

    /**
     * Returns true when a download may start now. No connection shows a one-button dialog and
     * returns false. On a non-Wi-Fi connection it returns true if cellular downloads were already
     * allowed; otherwise it shows a dialog and returns false, and only its continue button (type
     * 2) records the permission in the ViewModel companion, shared by all instances, and starts
     * the download itself: the group when group is non-null, else the single item.
     */
    public final boolean checkNetworkAllowed(ArrayList<CloudStorageDownloadItem> uiList, CloudStorageRecordGroupInfo group, CloudStorageDownloadItem item) {
        MethodTrace.enter(75702);
        if (!TPNetworkUtils.hasNetworkConnection(getActivity())) {
            TipsDialog.newInstance(getResources().getString(R.string.cloud_zendezo_list_failed_group), getResources().getString(R.string.live_check_network_connect), false, false)
                    .addButton(2, getResources().getString(R.string.common_ok))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                            MethodTrace.enter(75331);
                            tipsDialog.dismiss();
                            MethodTrace.exit(75331);
                        }
                    }).show(getParentFragmentManager(), TAG);
            MethodTrace.exit(75702);
            return false;
        } else if (getActivity() != null &&
                !TPNetworkUtils.hasWiFiConnection(getActivity())) {
            if (CSDownloadingViewModel.Companion.getAllowCellularDownload()) {
                MethodTrace.exit(75702);
                return true;
            }
            TipsDialog.newInstance(getActivity().getString(R.string.wifi_not_available_download), getActivity().getString(R.string.cellular_play), false, false)
                    .addButton(1, getActivity().getString(R.string.common_cancel))
                    .addButton(2, getActivity().getString(R.string.common_continue))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                            MethodTrace.enter(75245);
                            if (btnType == 2) {
                                CSDownloadingViewModel.Companion.setAllowCellularDownload(true);
                                if (group != null) {
                                    downloadGroupList(uiList, group);
                                } else {
                                    downloadItemNow(uiList, item);
                                }
                            }
                            tipsDialog.dismiss();
                            MethodTrace.exit(75245);
                        }
                    }).show(getParentFragmentManager(), TAG);
            MethodTrace.exit(75702);
            return false;
        }
        MethodTrace.exit(75702);
        return true;
    }

    /**
     * Requests downloads for uiList and writes the returned ids back into groupList's copy of
     * group by index, so uiList must hold exactly that group's items in the same order.
     */
    public final void downloadGroupList(ArrayList<CloudStorageDownloadItem> uiList, CloudStorageRecordGroupInfo group) {
        MethodTrace.enter(75691);
        long[] taskIdInfo = ((CSDownloadingViewModel) getViewModel()).reqDownloadItem(uiList);
        // reqDownloadItem returns a status in slot 0 and one request id per input item in slots
        // 1..n, so task i's id is taskIdInfo[i + 1]; a negative slot 0 means nothing was started
        // and only the error dialog is shown.
        if (taskIdInfo[0] >= 0) {
            for (int i = 0; i < uiList.size(); i++) {
                CloudStorageDownloadItem item = (CloudStorageDownloadItem) groupList.get(groupList.indexOf(group)).getItemInfos().get(i);
                item.setReqID(taskIdInfo[i + 1]);
                // Every item becomes status 5 except one already at status 4 while the ViewModel
                // is enabled; e.g. with enabled false, a status 4 item also becomes 5.
                if (item.getStatus() != 4
                        || !((CSDownloadingViewModel) getViewModel()).getEnabled()) {
                    item.setStatus(5);
                }
            }
            updateStickyHeader();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), CalreRioDownloadAdapter.PAYLOAD_STATUS);
        } else {
            showErrorDialog();
        }
        MethodTrace.exit(75691);
    }

    /**
     * Requests one download and stores the id from slot 1. A failed item (status 0) becomes status
     * 5 and moves to the downloading group, then all rows are rebound and every group expanded;
     * any other item just becomes 5 and rows from its position to the end are rebound. A negative
     * result shows the error dialog only for -23; other negative results change nothing.
     */
    public final void downloadItemNow(ArrayList<CloudStorageDownloadItem> uiList, CloudStorageDownloadItem item) {
        MethodTrace.enter(75656);
        long[] taskIdInfo = ((CSDownloadingViewModel) getViewModel()).reqDownloadItem(uiList);
        if (taskIdInfo[0] >= 0) {
            item.setReqID(taskIdInfo[1]);
            if (item.getStatus() == 0) {
                item.setStatus(5);
                insertItemToGroup(item, BaseApplication.instance.getString(R.string.cloud_zendezo_list_downloading_group));

                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), CalreRioDownloadAdapter.PAYLOAD_STATUS);

                for (CloudStorageRecordGroupInfo e : groupList) {
                    adapter.expandGroup(groupList.indexOf(e));
                }
            } else {
                item.setStatus(5);
                adapter.notifyItemRangeChanged(getItemPosition(taskIdInfo[1]), adapter.getItemCount() - getItemPosition(taskIdInfo[1]), CalreRioDownloadAdapter.PAYLOAD_STATUS);
            }
            updateStickyHeader();
        } else if (taskIdInfo[0] == -23L) {
            showErrorDialog();
        }
        MethodTrace.exit(75656);
    }

    /**
     * One-button tips dialog shown on the parent fragment manager under TAG; its button only
     * dismisses it.
     */
    public final void showErrorDialog() {
        MethodTrace.enter(75662);
        TipsDialog.newInstance(getString(R.string.record_download_sd_card_full_tip), getString(R.string.record_download_free_memory_tips), false, false)
                .addButton(2, getString(R.string.common_ok))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int btnType, TipsDialog tipsDialog) {
                        MethodTrace.enter(75322);
                        tipsDialog.dismiss();
                        MethodTrace.exit(75322);
                    }
                }).show(getParentFragmentManager(), TAG);
        MethodTrace.exit(75662);
    }
}
