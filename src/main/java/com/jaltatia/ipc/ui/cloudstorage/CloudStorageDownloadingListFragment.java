/*
 * Shows the cloud-storage video download queue as groups keyed by each item's status text, and
 * lets the user cancel, retry or delete single items or whole groups, or multi-select and delete
 * in edit mode. loadGroups fills the shared groupInfos list from the downloader, and the adapter
 * and StickyHeader read that same list. The downloader answers asynchronously through
 * appEventHandler, which updates item status and progress, moves failed items into the failure
 * group and removes finished ones. initData must run before initViews, and the listener registered
 * in initData is unregistered in onDestroy.
 */
package com.jaltatia.ipc.ui.cloudStorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.EmptyViewAdapter;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.common.ItemPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Receives row and group-header callbacks from CloudStorageRecordAdapter (check toggles, item
 * actions, per-group delete, cancel and retry) and the delete button click.
 */
public class CloudStorageDownloadingListFragment extends BaseFragment implements View.OnClickListener,
        CloudStorageRecordAdapter.CloudStorageRecordListener {
    /**
     * Used as the log tag and as the fragment tag when tip dialogs are shown.
     */
    public static final String TAG = CloudStorageDownloadingListFragment.class.getSimpleName();

    /**
     * When true, row taps toggle check marks and the delete bar is shown; when false, row taps
     * cancel or retry the download and long-press delete popups are allowed.
     */
    private boolean editMode;
    private View rootView;
    private ItemPopupWindow popupWindow;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StickyHeader stickyHeader;

    private CloudStorageRecordAdapter adapter;
    private EmptyViewAdapter emptyAdapter;

    /**
     * Every cancel or download request overwrites this, so only the most recent request's reply
     * dismisses the loading prompt. It is set to -1 when a request is rejected.
     */
    private int requestResult;//当前请求的ID，收到该ID的事件时结束加载提示

    /**
     * The same list object is handed to the adapter in initData and is only cleared and refilled
     * afterwards, never reassigned.
     */
    private ArrayList<CloudStorageRecordGroupInfo> groupInfos = new ArrayList<>();
    private IPCAppContext appContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_cloud_storage_downloading_list, container,
                false);

        // initData creates the adapter that initViews installs on the RecyclerView and that
        // StickyHeader's constructor calls expandGroup on, so this order cannot be swapped.
        initData();
        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        editMode = false;
        appContext = IPCApplication.INSTANCE.getAppContext();
        // The listener is registered before the list is loaded, so events for items already in the
        // queue are not missed once the view exists.
        appContext.registerEventListener(appEventHandler);
        // The groups are built before the adapter is constructed, so the adapter starts with the
        // populated list.
        loadGroups();

        adapter = new CloudStorageRecordAdapter(false, groupInfos, this);
    }

    /**
     * Clears groupInfos and rebuilds it from the downloader's list, with one group per distinct
     * status string. For example, statuses [Downloading, Failed, Downloading] give groups
     * Downloading (2 items) and Failed (1 item). It also shows the host's edit option only when at
     * least one download exists.
     */
    private void loadGroups() {
        groupInfos.clear();
        ArrayList<CloudStorageDownloadItem> downList = appContext.downloaderGetCloudDownloadList();
        if (!downList.isEmpty()) {
            // LinkedHashMap keeps the statuses in the order they first appear, so the group order
            // follows the downloader's list.
            Map<String, ArrayList<CloudStorageDownloadItem>> map = new LinkedHashMap<>();//保存状态以及分组的信息
            for (CloudStorageDownloadItem item : downList) {
                String downStatus = item.getStatusStr();
                if (map.containsKey(downStatus)) {
                    map.get(downStatus).add(item);
                } else {
                    ArrayList<CloudStorageDownloadItem> items = new ArrayList<>();
                    items.add(item);
                    map.put(downStatus, items);
                }
            }
            if (!map.isEmpty()) {
                Set<String> groupStatus = map.keySet();
                for (String status : groupStatus) {
                    // The raw cast lets the download-item list be passed where the group expects a
                    // list of CloudStorageEvent.
                    CloudStorageRecordGroupInfo groupInfo = new CloudStorageRecordGroupInfo(status, (ArrayList) map.get(status));
                    groupInfos.add(groupInfo);
                }
            }
            //分组时，如果出现下载失败的 group排在第一个位置处 需要调换一下2个 group 位置
            if (groupInfos.size() == 2 && groupInfos.get(0).getDate().equals(getString(R.string.cloud_storage_download_FAIL))) {
                Collections.swap(groupInfos, 0, 1);
            }

            if (getActivity() instanceof AlbumActivity) {//用于判断编辑选项是否可见
                ((AlbumActivity) getActivity()).setEditVisible(true);
            }
        } else {
            // An empty queue hides the host's edit option, so edit mode cannot be entered with
            // nothing to select.
            if (getActivity() instanceof AlbumActivity) {
                ((AlbumActivity) getActivity()).setEditVisible(false);
            }
        }
    }

    /**
     * Appends a clone of item to the given item list. The parameter named groupInfos is one
     * group's item list, not the field. If cloning throws, a new empty item is appended instead.
     */
    private void addItemCopy(ArrayList<CloudStorageEvent> groupInfos, CloudStorageDownloadItem item) {
        CloudStorageDownloadItem tempItem = new CloudStorageDownloadItem();
        try {
            tempItem = (CloudStorageDownloadItem) item.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        groupInfos.add(tempItem);
    }

    private void initViews() {
        rootView.findViewById(R.id.delete_iv).setOnClickListener(this);
        // Built after the adapter exists, because the header's setup expands every group through
        // the adapter and binds the first group.
        stickyHeader = new StickyHeader((ViewGroup) rootView.findViewById(R.id.sticky_header));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.downloading_list_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The sticky header is recomputed on every scroll step so that its title and push-up
        // offset follow the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStickyHeader();
            }
        });
        // Supplies the placeholder row that fills the RecyclerView (MATCH_PARENT in both
        // directions) and shows the no-downloading-task text.
        emptyAdapter = new EmptyViewAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_cloud_storage_download_list_empty_view,
                        parent, false);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(params);
                return new EmptyViewAdapter.EmptyViewHolder(emptyView);
            }

            @Override
            public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
                TextView tv = (TextView) holder.itemView.findViewById(R.id.download_list_empty_view_tv);
                tv.setText(getString(R.string.no_downloading_task));
            }
        };
        adapter.setEmptyViewAdapter(emptyAdapter);
    }

    /* 更新HeaderView显示的内容 */
    private void updateStickyHeader() {
        //列表最上面第一个显示的view。
        int pos = layoutManager.findFirstVisibleItemPosition();
        //当前页面第一个可见的view对应的group的位置。
        int currGroupIndex = adapter.getGroupIndex(pos);

        // A negative group index from the adapter, or an empty list, hides the header.
        if (groupInfos.size() == 0 || currGroupIndex < 0) {
            stickyHeader.updateHeader(null);
        } else {
            stickyHeader.updateHeader(groupInfos.get(currGroupIndex));
            //pos下一个可见的view，如果和当前pos对应的是同一个group的话，stickyheader的位置直接对齐。
            //否则就判断下一个pos在recyclerview的位置，如果小于一个header的高度，那么就让header跟着它一起移动。
            //也就是实现Header下压上推的效果。
            //判断是否是同一个group用adapter的getGroupIndex(position)来获取。
            if (layoutManager.findLastVisibleItemPosition() != pos) {
                // The header is only shifted when the next row starts a different group. Inside
                // one group it stays flush at the top.
                if (adapter.getGroupIndex(pos + 1) != currGroupIndex) {
                    View v = layoutManager.findViewByPosition(pos + 1);
                    if (v != null) {
                        // Worked example: with a header height of 100 px and a decoration height
                        // of 10 px, a next-group row whose top is at 60 px gives an offset of -50,
                        // so the header slides up by 50 px. A top of 200 px gives +90, and min(0,
                        // 90) keeps the header at 0.
                        int offset = v.getTop() - stickyHeader.container.getHeight() - getResources()
                                .getDimensionPixelSize(R.dimen.devicelist_listmode_item_decoration_height);
                        stickyHeader.container.setTranslationY(Math.min(0, offset));
                    }

                } else {
                    stickyHeader.container.setTranslationY(0);
                }
            } else {
                stickyHeader.container.setTranslationY(0);
            }
        }
    }

    /**
     * Switches edit mode on the adapter and the host, shows or hides the delete bar, and rebinds
     * the header so its look matches the mode.
     */
    public void setEditMode(boolean flag) {
        editMode = flag;
        adapter.setEditMode(editMode);
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).updateEditMode(flag);
        }
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.delete_layout);
        layout.setVisibility(flag ? View.VISIBLE : View.GONE);
        int checkCount = 0;
        // Leaving edit mode unchecks every item and shows the edit option only if there is
        // something to edit. Entering edit mode counts the items that are already checked.
        if (!editMode) {
            //退出编辑模式
            if (!groupInfos.isEmpty()) {
                if (getActivity() instanceof AlbumActivity) {
                    ((AlbumActivity) getActivity()).setEditVisible(true);
                }
                for (CloudStorageRecordGroupInfo group : groupInfos) {
                    for (CloudStorageEvent finfo : group.getItemInfos()) {
                        ((CloudStorageDownloadItem) finfo).setChecked(false);
                    }
                }
                checkCount = 0;
            } else {
                if (getActivity() instanceof AlbumActivity) {
                    ((AlbumActivity) getActivity()).setEditVisible(false);
                }
                checkCount = 0;
            }
        } else {
            //进入编辑模式
            if (!groupInfos.isEmpty()) {
                for (CloudStorageRecordGroupInfo group : groupInfos) {
                    for (CloudStorageEvent finfo : group.getItemInfos()) {
                        checkCount = ((CloudStorageDownloadItem) finfo).isChecked() ? checkCount + 1 : checkCount;
                    }
                }
            }
        }
        // This method only ever disables the delete button. It is enabled again by selectAll or
        // onItemCheckChanged once the checked count is above zero.
        if (checkCount == 0) {
            rootView.findViewById(R.id.delete_iv).setEnabled(false);
        }
        // Rebinding the header here makes it pick up the new editMode value.
        updateStickyHeader();
    }

    /**
     * 编辑模式中全选or 不全选
     *
     * @param allChecked 值为true 全选 否则不全选
     */
    public void selectAll(boolean allChecked) {
        // An empty list leaves nothing checked, so the delete button ends up disabled.
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            for (CloudStorageEvent finfo : group.getItemInfos()) {
                ((CloudStorageDownloadItem) finfo).setChecked(allChecked);
            }
        }
        rootView.findViewById(R.id.delete_iv).setEnabled(getCheckedCount() > 0 ? true : false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops empty groups first, so the header and the adapter never show a group with no items. A
     * true removeFlag forces edit mode off; false reapplies the current mode, which recounts the
     * checks and rebinds the header.
     */
    private void refreshList(boolean removeFlag) {
        removeEmptyGroups();
        if (groupInfos == null || groupInfos.isEmpty()) {
            stickyHeader.updateHeader(null);
            setEditMode(false);//退出编辑模式
        } else {
            // After a removal, the header is rebound to whatever group is now first.
            stickyHeader.updateHeader(groupInfos.get(0));
            if (removeFlag) {
                setEditMode(false);
            } else {
                setEditMode(editMode);
            }
        }
    }

    /**
     * 在groupInfos 里面移除选中的item itemInfos
     *
     * @param removeFlag   为true时同时删除对应的下载任务
     * @param shouldRefresh 为true时刷新后退出编辑模式
     */
    private void removeCheckedGroups(boolean removeFlag, boolean shouldRefresh) {
        //循环遍历每个group
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            // Each group loses its checked items, and those items are handed to the downloader for
            // deletion when removeFlag is true. Groups left empty are dropped by refreshList.
            removeCheckedInGroup(group, removeFlag);
        }
        //刷新UI
        refreshList(shouldRefresh);
    }

    /**
     * 移除 item 并且刷新UI界面
     */
    private void removeItemAndRefresh(CloudStorageDownloadItem item, boolean needDelete, boolean shouldRefresh) {
        //移除 group 里面的 item item
        removeItemFromGroups(item, needDelete);
        // Runs after the removal so that an emptied group is dropped and the header reflects the
        // change.
        refreshList(shouldRefresh);
    }

    /**
     * 在 groups 中移除item
     */
    private void removeItemFromGroups(CloudStorageDownloadItem item, boolean deleteFlag) {
        // A null item is ignored. Otherwise the first item with the same request ID is removed
        // from its group, and a clone of it is sent for deletion when deleteFlag is true.
        if (null != item) {
            ArrayList<CloudStorageDownloadItem> itemInfos = new ArrayList<>();

            for (CloudStorageRecordGroupInfo group : groupInfos) {
                Iterator<CloudStorageEvent> itr = group.getItemInfos().iterator();
                CloudStorageDownloadItem tempItem = null;
                while (itr.hasNext()) {
                    CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) itr.next();
                    try {
                        tempItem = (CloudStorageDownloadItem) finfo.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // Items are matched by request ID, not by reference, so a copy made by
                    // addItemToGroup is still found.
                    if ((finfo).getReqID() == item.getReqID()) {
                        itemInfos.add(tempItem);
                        itr.remove();
                        if (deleteFlag) {
                            appContext.downloaderDeleteCloudVideoDownload(itemInfos);
                        }
                        // Returning after the first match leaves any later items with the same
                        // request ID in place.
                        return;
                    }
                }
            }
        }
    }

    /**
     * 将选中的 item 都移除
     */
    private void removeCheckedInGroup(CloudStorageRecordGroupInfo group, boolean deleteFlag) {
        // Builds a clone of each checked item while removing the original through the iterator,
        // which is the only way to remove during this loop. Unchecked items stay.
        ArrayList<CloudStorageDownloadItem> itemInfos = new ArrayList<>();
        CloudStorageDownloadItem tempItem = null;
        for (Iterator itr = group.getItemInfos().iterator(); itr.hasNext(); ) {
            CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) itr.next();
            try {
                tempItem = (CloudStorageDownloadItem) finfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (finfo.isChecked()) {
                itemInfos.add(tempItem);
                itr.remove();
            }
        }
        // The downloader is called once with the whole batch, even when no item in the group was
        // checked.
        if (deleteFlag)
            appContext.downloaderDeleteCloudVideoDownload(itemInfos);
    }

    /**
     * Empty groups are collected first and removed afterwards, because removing from groupInfos
     * inside its own for-each loop would throw ConcurrentModificationException.
     */
    private void removeEmptyGroups() {
        //移除 groupInfos 中的 空的group
        ArrayList<CloudStorageRecordGroupInfo> removeData = new ArrayList<>();
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            if (group.getItemInfos() == null || group.getItemInfos().isEmpty()) {
                removeData.add(group);
            }
        }
        for (CloudStorageRecordGroupInfo e : removeData) {
            if (groupInfos != null && groupInfos.contains(e)) {
                groupInfos.remove(e);
            }
        }
    }

    /**
     * 将item的副本加入到对应状态的group中，并移除原来的item
     */
    private void addItemToGroup(CloudStorageDownloadItem findListItem, String date) {
        // The target group is the first one whose date field equals the given status label.
        boolean isFindGroupFlag = false;
        int i = 0;
        for (; i < groupInfos.size(); i++) {
            if (groupInfos.get(i).getDate().equals(date)) {
                addItemCopy(groupInfos.get(i).getItemInfos(), findListItem);
                isFindGroupFlag = true;
                break;
            }
        }

        // When no group matches, a new group is created and titled with the copy's own status
        // string rather than the date argument.
        if (i == groupInfos.size() && !isFindGroupFlag) {//没有找到对应的group
            ArrayList<CloudStorageEvent> itemInfos = new ArrayList<>();
            addItemCopy(itemInfos, findListItem);
            CloudStorageRecordGroupInfo groupInfo = new CloudStorageRecordGroupInfo(((CloudStorageDownloadItem) itemInfos.get(0)).getStatusStr(), itemInfos);
            groupInfos.add(groupInfo);

        }
        // The original item is taken out of its old group by reference. The copy added above keeps
        // its own checked state, and the downloader is not asked to delete anything.
        for (CloudStorageRecordGroupInfo group : groupInfos) {
            Iterator<CloudStorageEvent> itr = group.getItemInfos().iterator();
            while (itr.hasNext()) {
                // Identity comparison removes only the original object, so the clone just
                // appended, which is a different object, survives this sweep even if it sits in
                // the same group.
                if (itr.next() == findListItem) {
                    itr.remove();
                }
            }
        }

        // Same two-group reordering as in loadGroups: a failure group that ends up first is moved
        // to second place.
        if (groupInfos.size() == 2 && groupInfos.get(0).getDate().equals(getString(R.string.cloud_storage_download_FAIL))) {
            Collections.swap(groupInfos, 0, 1);
        }
        // Items that were already checked by the user in edit mode stay in the list.
        refreshList(false);
    }

    /**
     * Returns false at the first unchecked item. An empty list returns true.
     */
    private boolean isAllChecked() {
        boolean result = true;
        for (int i = 0; i < groupInfos.size(); i++) {
            for (CloudStorageEvent finfo : groupInfos.get(i).getItemInfos()) {
                if (!((CloudStorageDownloadItem) finfo).isChecked()) {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Counts checked items across all groups. The delete button is enabled from this count.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        for (int i = 0; i < groupInfos.size(); i++) {
            for (CloudStorageEvent item : groupInfos.get(i).getItemInfos()) {
                CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) item;
                if (finfo.isChecked()) {
                    ++checkedCount;
                }
            }
        }
        return checkedCount;
    }

    @Override
    public void showDeletePopup(View anchor, final CloudStorageRecordGroupInfo info, final int index, int xOffset,
                                int yOffset) {
        // The delete popup is only offered outside edit mode, where the check marks are not in
        // use.
        if (!editMode) {
            View ll = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_delete_download_item, (ViewGroup) anchor, false);
            View deleteView = ll.findViewById(R.id.popup_window_download_item_delete);
            // The popup's delete entry gets a white background built with the sticky-header
            // elevation dimension.
            deleteView.setBackground(CommonUtils.createBackgroundDrawable(getResources().getDimensionPixelOffset(R.dimen.devicelist_nvr_sticky_view_z),
                        getResources().getColor(R.color.white)));
            // Marks the tapped item as checked and reuses the checked-removal path with deletion,
            // which also refreshes the list and turns edit mode off.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CloudStorageDownloadItem) info.getItemInfos().get(index)).setChecked(true);
                    removeCheckedGroups(true, true);
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            });
            // Kept in a field so the click handler above can dismiss it.
            popupWindow = new ItemPopupWindow(getActivity(), ll, anchor, xOffset, yOffset);
        }
    }

    @Override
    public void onItemCheckChanged(CloudStorageRecordGroupInfo group, int pos) {
        // Taps are ignored outside edit mode. The host activity is cast to AlbumActivity here
        // without an instanceof check, so this callback requires that host.
        if (editMode) {
            CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) group.getItemInfos().get(pos);
            finfo.setChecked(!finfo.isChecked());
            ((AlbumActivity) getActivity()).setAllChecked(isAllChecked());
            ((AlbumActivity) getActivity()).updateEditMode(editMode);
            // The delete button is enabled exactly when at least one item is checked after the
            // toggle.
            rootView.findViewById(R.id.delete_iv).setEnabled(getCheckedCount() > 0 ? true : false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemAction(CloudStorageRecordGroupInfo group, int pos) {
        // In edit mode a row tap only toggles its check mark, so actions run only in normal mode.
        if (!editMode) {
            CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) group.getItemInfos().get(pos);
            ArrayList<CloudStorageDownloadItem> items = new ArrayList<>();
            items.add(finfo);

            if (finfo.getStatus() == 2 ||
                    finfo.getStatus() == 3) {//已取消或下载失败，重新下载
                // When mobile data is not yet allowed, this returns false and shows a dialog. If
                // the user continues, the dialog itself calls requestDownload.
                if (checkDownloadAllowed(items, null, finfo)) {
                    requestDownload(items, finfo);
                }
            } else if (finfo.getStatus() == 1 || finfo
                    .getStatus() == 0) {
                // Status 2 is set locally only when the cancel request is accepted (a positive
                // ID). The loading prompt stays until the event with that ID arrives.
                requestResult = appContext.downloaderCancelCloudVideoDownload(items);
                if (requestResult > 0) {
                    showLoading("");
                    finfo.setStatus(2);
                }
                updateStickyHeader();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * result[0] is the request ID, and a value of 0 or below means the request was rejected;
     * result[1] is the new request ID for the single item. An item in status 3 is reset to 0 and
     * moved into the downloading group, while other items keep their group.
     */
    private void requestDownload(ArrayList<CloudStorageDownloadItem> downloadItems, CloudStorageDownloadItem item) {
        int[] result = appContext.downloaderReqCloudVideos(downloadItems);
        if (result[0] > 0) {
            requestResult = result[0];
            showLoading("");
            // The new request ID is set before addItemToGroup clones the item, so the copy that
            // stays in the list carries the ID that later download events will look up.
            item.setReqID(result[1]);
            if (item.getStatus() == 3) {
                item.setStatus(0);
                addItemToGroup(item, IPCApplication.INSTANCE.getString(R.string.cloud_storage_downloading));
            } else {
                item.setStatus(0);
            }
            updateStickyHeader();
            adapter.notifyDataSetChanged();
        } else {
            requestResult = -1;
            // A result of -23 leads to the storage-full dialog. Any other rejection is silent
            // apart from resetting requestResult.
            if (result[0] == -23) {
                showStorageFullTips();
            }
        }
    }

    /**
     * A single-button dialog that only dismisses itself.
     */
    private void showStorageFullTips() {
        TipsDialog.newInstance(
                getString(R.string.cloud_storage_download_full_title),
                getString(R.string.cloud_storage_download_full_detail2),
                false, false)
                .setButton(2, getString(R.string.common_known))
                .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                    }
                }).show(getFragmentManager(), TAG);
    }

    @Override
    public void deleteGroup(CloudStorageRecordGroupInfo info) {
        for (CloudStorageEvent item : info.getItemInfos()) {
            CloudStorageDownloadItem downloadItem = (CloudStorageDownloadItem) item;
            // The clones sent for deletion are made after this reset, so each one carries a
            // request ID of 0.
            downloadItem.setReqID(0);//清除请求ID
            downloadItem.setChecked(true);//将该group的所有item设置为选中的状态
        }
        // Every item was just checked, so this removes the whole group's items and asks the
        // downloader to delete them.
        removeCheckedInGroup(info, true);

        // Unlike refreshList, this path leaves edit mode as it is. It only updates the edit
        // option's visibility from whether any group remains.
        removeEmptyGroups();
        if (groupInfos == null || groupInfos.isEmpty()) {
            if (getActivity() instanceof AlbumActivity) {
                ((AlbumActivity) getActivity()).setEditVisible(false);
            }
        } else {
            if (getActivity() instanceof AlbumActivity) {
                ((AlbumActivity) getActivity()).setEditVisible(true);
            }
        }
        updateStickyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cancelGroup(CloudStorageRecordGroupInfo info) {
        // Only items in status 0 or 1 are sent for cancellation. The call is made even when none
        // match.
        ArrayList<CloudStorageDownloadItem> fileToDownload = new ArrayList<>();
        for (CloudStorageEvent item : info.getItemInfos()) {
            CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) item;
            if (finfo.getStatus() == 1 || finfo
                    .getStatus() == 0) {
                fileToDownload.add(finfo);
            }
        }
        requestResult = appContext.downloaderCancelCloudVideoDownload(fileToDownload);
        if (requestResult > 0) {
            showLoading("");
            for (CloudStorageDownloadItem downloadItem : fileToDownload) {
                //将每个item的status设置成取消状态
                downloadItem.setStatus(2);
            }
            updateStickyHeader();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void retryGroup(CloudStorageRecordGroupInfo info) {
        // Every item in the group is retried, whatever its status.
        ArrayList<CloudStorageDownloadItem> retryList = new ArrayList<>();
        for (CloudStorageEvent item : info.getItemInfos()) {
            CloudStorageDownloadItem finfo = (CloudStorageDownloadItem) item;
            retryList.add(finfo);
        }
        //check and show tip
        if (checkDownloadAllowed(retryList, info, null)) {
            requestGroup(retryList, info);
        }
    }

    private void requestGroup(ArrayList<CloudStorageDownloadItem> retryList, CloudStorageRecordGroupInfo info) {
        int[] result = appContext.downloaderReqCloudVideos(retryList);
        if (result[0] > 0) {
            requestResult = result[0];
            showLoading("");
            // Each ID in result[i + 1] is assigned to the item at position i in the group, which
            // relies on retryList having been built in the group's order. For example, with 3
            // items and result [r, a, b, c], the items get a, b and c in turn.
            for (int i = 0; i < retryList.size(); i++) {
                int index = groupInfos.indexOf(info);
                ((CloudStorageDownloadItem) groupInfos.get(index).getItemInfos().get(i)).setReqID
                        (result[i + 1]);
            }

            // The groups are rebuilt from the downloader's list, so items regroup under their new
            // status text.
            loadGroups();
            updateStickyHeader();
            adapter.notifyDataSetChanged();
        } else {
            requestResult = -1;
            if (result[0] == -23) {
                showStorageFullTips();
            }
        }
    }

    /**
     * Returns true on Wi-Fi or when mobile-network downloads are already allowed. Otherwise it
     * shows a tip dialog and returns false. Button 2 stores the permission and sends the request
     * directly: as a group when info is non-null, otherwise for the single downloadItem. Any other
     * button only dismisses the dialog.
     */
    private boolean checkDownloadAllowed(final ArrayList<CloudStorageDownloadItem> retryList, final CloudStorageRecordGroupInfo info, final CloudStorageDownloadItem downloadItem) {
        boolean result = true;
        if (!CommonUtils.isWifiConnected(getActivity())) {
            if (!appContext.cloudStorageGetIfCanDownloadInMobileNetwork()) {
                TipsDialog.newInstance(
                        getActivity().getString(R.string.cloud_storage_flow_tips_title),
                        getActivity().getString(R.string.cloud_storage_flow_tips_content),
                        false, false)
                        .setButton(1, getActivity().getString(R.string.common_cancel))
                        .setButton(2, getActivity().getString(R.string.common_continue))
                        .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, TipsDialog tipsDialog) {
                                switch (which) {
                                    case 2:
                                        appContext.cloudStorageSetIfCanDownloadInMobileNetwork(true);
                                        if (null != info) {
                                            requestGroup(retryList, info);
                                        } else {
                                            requestDownload(retryList, downloadItem);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                tipsDialog.dismiss();
                            }
                        }).show(getFragmentManager(), TAG);
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_iv: {
                // Deletes every checked item, asks the downloader to remove them, and leaves edit
                // mode.
                removeCheckedGroups(true, true);
                adapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the first item whose request ID equals id, or null when there is none.
     */
    private CloudStorageDownloadItem findItemByReqID(int id) {
        CloudStorageDownloadItem findListItem = null;
        for (int i = 0; i < groupInfos.size(); i++) {
            for (CloudStorageEvent item : groupInfos.get(i).getItemInfos()) {
                if (((CloudStorageDownloadItem) item).getReqID() == id) {
                    findListItem = (CloudStorageDownloadItem) item;
                    // Setting i to the group count ends the outer loop as well once the inner
                    // break runs.
                    i = groupInfos.size();
                    break;
                }
            }
        }
        return findListItem;//通过reqID 找到 findListItem
    }

    /**
     * An event is consumed (returns true) whenever its ID matches an item's snapshot request ID.
     * The list is redrawn only when param0 is 5.
     */
    private boolean handleSnapshotEvent(IPCAppEvent.AppEvent event) {
        boolean snapshotFlag = false;
        for (int currGroup = 0; currGroup < groupInfos.size(); currGroup++) {
            for (int i = 0; i < groupInfos.get(currGroup).getItemInfos().size(); i++) {
                if (((CloudStorageDownloadItem) groupInfos.get(currGroup).getItemInfos().get(i)).getSnapshotUrlReqID() == event.id) {
                    if (event.param0 == 5) {
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
            }
        }
        return snapshotFlag;
    }

    /**
     * Looks the event up by download request ID and returns false when no item matches. The
     * branches are chosen by param0: completion removes the item, failure moves it to the failure
     * group, and progress updates its status and percent.
     */
    private boolean handleDownloadEvent(IPCAppEvent.AppEvent event) {
        CloudStorageDownloadItem findListItem = findItemByReqID(event.id);

        if (null != findListItem) {

            if (event.param0 == 5) {//表示下载完成
                LogUtils.e(TAG,"download cloud video completed");
                //删除状态为完成的video数据
                removeItemAndRefresh(findListItem, true, false);
            } else if (event.param0 == 6) {
                LogUtils.e(TAG, "download cloud video failed = " + event.param1 + " " + event.lparam);

                // lparam is narrowed to int to look up the error text shown on the failed row.
                findListItem.setErrorMsg(appContext.getErrorMessage((int) event.lparam));
                findListItem.setStatus(3);
                // The status is set to 3 before copying, so the copy placed in the failure group
                // carries the failed status and error text.
                addItemToGroup(findListItem, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_FAIL));
            } else if (event.param0 == 2) {
                LogUtils.e(TAG, "downloading the cloud video");
                findListItem.setStatus(1);
                // The progress value comes from param1.
                findListItem.setPercent(event.param1);
            }
            // Every group is expanded after any matched event, so a group just created by a move
            // is shown open.
            for (CloudStorageRecordGroupInfo group : groupInfos) {
                adapter.expandGroup(groupInfos.indexOf(group));
            }
            updateStickyHeader();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // A reply to the current request only dismisses the loading prompt and never reaches
            // the snapshot or download handlers. Other events try the snapshot handler first, then
            // the download handler.
            if (event.id == requestResult) {
                dismissLoading();
            } else if (!handleSnapshotEvent(event)) {
                handleDownloadEvent(event);//handle EVT_DOWNLOAD
            }
        }
    };

    /**
     * Pins a copy of a group's title row above the list and mirrors the group that owns the first
     * visible row.
     */
    class StickyHeader {
        /**
         * The group currently bound to the header. Passing the same group to updateHeader only
         * refreshes visibility and binding.
         */
        volatile CloudStorageRecordGroupInfo currentGroup;
        final ViewGroup container;
        CloudStorageRecordAdapter.CloudStorageRecordHeaderHolder titleHolder;

        StickyHeader(ViewGroup v) {
            container = v;
            initHeader();
        }

        /**
         * Inflates the title layout directly into the container and wraps the container in a
         * header holder, then expands every group and binds the first one, if there is one.
         */
        private void initHeader() {
            container.removeAllViews();
            titleHolder = null;

            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Forces the container to the fixed sticky-header height before the title layout is
            // inflated into it.
            params.height = getResources().getDimensionPixelOffset(R.dimen.cloud_storage_sticky_header_height);
            LayoutInflater.from(CloudStorageDownloadingListFragment.this.getActivity()).inflate(R.layout.listitem_cloud_storage_downloading_title_item, container);
            container.setLayoutParams(params);
            titleHolder = new CloudStorageRecordAdapter.CloudStorageRecordHeaderHolder(container);
            for(int i = 0; i< groupInfos.size(); i++) {
                adapter.expandGroup(i);
            }
            if (groupInfos.size() > 0) {
                updateHeader(groupInfos.get(0));
            }
        }

        /**
         * A null group, or one with no items, hides the header and forgets the current group.
         */
        public void updateHeader(CloudStorageRecordGroupInfo group) {
            if (group != null && group.getItemInfos() != null && !group.getItemInfos().isEmpty()) {
                // Same group as before: the header is hidden when the group is collapsed, and
                // shown and rebound when it is expanded. A non-expandable group is left as it is.
                if (group == currentGroup) {
                    if (currentGroup.isExpandable() && titleHolder != null) {
                        if (container.getVisibility() == View.VISIBLE) {
                            if(!adapter.isGroupExpanded(groupInfos.indexOf(currentGroup))) {
                                container.setVisibility(View.GONE);
                            } else {
                                CloudStorageRecordAdapter.bindGroupHeader(titleHolder, editMode, currentGroup, CloudStorageDownloadingListFragment.this);
                            }
                        } else {
                            if(adapter.isGroupExpanded(groupInfos.indexOf(currentGroup))) {
                                CloudStorageRecordAdapter.bindGroupHeader(titleHolder, editMode, currentGroup, CloudStorageDownloadingListFragment.this);
                                container.setVisibility(View.VISIBLE);
                                ViewCompat.setTranslationZ(container, (float) getResources().getDimensionPixelSize
                                        (R.dimen.devicelist_nvr_sticky_view_z));
                            }
                        }
                    }
                } else {
                    // A different group is rebound and shown only if the adapter reports it as
                    // expanded. Non-expandable groups hide the header.
                    currentGroup = group;
                    if (titleHolder != null) {
                        if (currentGroup.isExpandable()) {
                            CloudStorageRecordAdapter.bindGroupHeader(titleHolder, editMode, currentGroup, CloudStorageDownloadingListFragment.this);
                            container.setVisibility(adapter.isGroupExpanded(groupInfos.indexOf(group)) ? View.VISIBLE : View.GONE);
                            ViewCompat.setTranslationZ(container, (float) getResources().getDimensionPixelSize
                                    (R.dimen.devicelist_nvr_sticky_view_z));
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Clearing currentGroup makes the next non-empty group take the rebinding branch,
                // even if it is the same object as before.
                container.setVisibility(View.GONE);
                currentGroup = null;
            }
        }
    }
}
