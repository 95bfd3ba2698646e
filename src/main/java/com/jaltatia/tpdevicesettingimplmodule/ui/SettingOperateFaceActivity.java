/*
 * Lets the user pick faces to add to, or remove from, one of two face-comparison groups of a
 * device (white mode or the other group), then sends the choice to the device settings layer. A
 * fragment starts it through startAddFaces or startRemoveFaces. onCreate reads the extras and
 * fills the lists in initData and loadData, builds the five-column grids in initViews and, in add
 * mode, refreshes the lists from the visitor service through loadFaceList and onQueryResult. Each
 * grid cell fetches its thumbnail with TPDownloadManager, and a finished download finds its cell
 * by the request id kept as a view tag. Confirm picks one of four upload calls by mode and album
 * type; success sets result 1 and finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.DownloadBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonConfigInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.bean.FaceInfoForExport;
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import ui.binding2.ListScreenBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Activity for selecting/unselecting face and uploading
 */

public class SettingOperateFaceActivity extends CommonBaseActivity {

    /**
     * Both launchers start this screen with this request code, so the fragment's result callback
     * can match on it.
     */
    static final int REQ_CODE_OPERATE_FACE = 408;
    // extra keys
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    // extra key for list type
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    /**
     * Album type chooses the face source, the download path and the base limit; the code handles
     * the values 0, 1 and 2.
     */
    private static final String EXTRA_ALBUM_TYPE = "setting_face_album_type";

    /**
     * Holds OP_ADD or OP_REMOVE; initData falls back to OP_ADD when the extra is absent.
     */
    static final String EXTRA_OPERATE_MODE = "operation_type";
    /**
     * Holds GROUP_MODE_FOLLOW for white mode or 11 for the other group; initData treats every
     * value except 10 as not white mode.
     */
    static final String EXTRA_GROUP_MODE = "group_mode";

    private static final int GROUP_MODE_FOLLOW = 10;
    public static final int OP_ADD = 1;
    public static final int OP_REMOVE = 2;

    // view tag key holding the download request id of an item
    private static final int TAG_REQ_ID = 67108863;

    public TitleBar titleBar;
    public TextView watchedTitleTv;
    public TextView unwatchedTitleTv;
    public TextView countTv;
    public TextView confirmTv;
    public ImageView selectAllIv;
    public RecyclerView watchedRv;
    public RecyclerView unwatchedRv;
    // adapter of watched faces, or of group faces when removing
    public FaceAdapter watchedAdapter;
    // adapter of unwatched faces
    public FaceAdapter unwatchedAdapter;
    public VisitorManageService visitorManageService;

    // device info
    public DeviceForSetting deviceForSetting;

    // operation type: ADD or REMOVE
    public int operationType;
    // whether the white mode group is operated
    public boolean isWhiteMode;
    // album type
    public int albumType;
    /**
     * Selection limit in add mode: a base of 10 or 100 minus the faces already in the group. This
     * value is not clamped, so it can be zero or negative.
     */
    public int maxSelectCount;
    public final String TAG = SettingOperateFaceActivity.class.getSimpleName();

    /**
     * These hold -1 when the extra is missing; channelId is passed as Math.max(channelId, 0) to
     * the visitor calls but unchanged to the upload calls.
     */
    public long deviceId;
    public int channelId;
    public int listType;

    /**
     * A payload object compared with equals, so the adapters redraw only the limit mask of a cell
     * instead of rebinding it (which would start a new download).
     */
    public final Object selectionPayload = new Object();

    /**
     * A payload object that makes the adapter redraw only the checkbox image of one cell.
     */
    public final Object checkPayload = new Object();

    /**
     * Set when onCreate hands off to AppRecoveryUtils and returns before any setup; onDestroy
     * passes it back and then skips cleanup.
     */
    public boolean isRecovered;

    /**
     * Ids of thumbnail downloads that may still be pending. onDestroy cancels them, and a status 7
     * callback removes its id from the set.
     */
    public final HashSet<Long> cloudDownloadReqIds = new HashSet<>();
    public final HashSet<Long> httpDownloadReqIds = new HashSet<>();
    /**
     * Used in add mode only: candidates not yet in the group, split by their watched flag.
     */
    public final ArrayList<FollowedPersonBean> watchedFaces = new ArrayList<>();
    public final ArrayList<FollowedPersonBean> unwatchedFaces = new ArrayList<>();

    /**
     * Used in remove mode: a copy of the cached group list. The list is new, but its beans are the
     * same objects held by SettingManagerContext.
     */
    public ArrayList<FollowedPersonBean> groupFaces = new ArrayList<>();

    /**
     * Sends the add-mode extras and starts the screen through the fragment, so the result goes to
     * the fragment; act only supplies the Intent's context.
     */
    public static void startAddFaces(Activity act, Fragment fragment, long devId, int chId, int listType, boolean isFollow, int albumType) {
        Intent intent = new Intent(act, SettingOperateFaceActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, devId);
        intent.putExtra(EXTRA_CHANNEL_ID, chId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_ALBUM_TYPE, albumType);
        intent.putExtra(EXTRA_OPERATE_MODE, OP_ADD);
        intent.putExtra(EXTRA_GROUP_MODE, isFollow ? GROUP_MODE_FOLLOW : 11);
        fragment.startActivityForResult(intent, REQ_CODE_OPERATE_FACE);
    }

    /**
     * Same extras as startAddFaces except OP_REMOVE, which makes this screen show only the group's
     * current faces.
     */
    public static void startRemoveFaces(Activity act, Fragment fragment, long devId, int chId, int listType, boolean isFollow, int albumType) {
        Intent intent = new Intent(act, SettingOperateFaceActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, devId);
        intent.putExtra(EXTRA_CHANNEL_ID, chId);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_ALBUM_TYPE, albumType);
        intent.putExtra(EXTRA_OPERATE_MODE, OP_REMOVE);
        intent.putExtra(EXTRA_GROUP_MODE, isFollow ? GROUP_MODE_FOLLOW : 11);
        fragment.startActivityForResult(intent, REQ_CODE_OPERATE_FACE);
    }

    @Override
    public ListScreenBinding createBinding() {
        return ListScreenBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // When recovery takes over, onCreate returns even before super.onCreate, and no field
        // below is set.
        isRecovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isRecovered) {
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(((ListScreenBinding) getBinding()).getRootLayout());

        // initData must come first because initViews reads the mode, the limit and the lists.
        // loadFaceList then replaces the cached data with fresh query results.
        initData();
        initViews();
        loadFaceList();
    }

    @Override
    public void onDestroy() {

        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRecovered)) {
            return;
        }

        super.onDestroy();
        // Checked flags are set on beans shared with the cached group config, so they are cleared
        // here; otherwise the next screen that uses that config would open with them still
        // checked.
        for (FollowedPersonBean face : groupFaces) {
            face.setChecked(false);
        }
        // Cancels thumbnail downloads still pending so their callbacks do not reach views of a
        // destroyed activity.
        TPDownloadManager downloadMgr = TPDownloadManager.INSTANCE;
        downloadMgr.cancelDevicePhotoRequests(cloudDownloadReqIds);
        downloadMgr.cancelHttpAndPlaybackRequests(httpDownloadReqIds);
    }

    // fetch params from intent
    // load data
    public final void initData() {

        // The visitor service is looked up by route path; loadData and loadFaceList call it
        // without a null check.
        visitorManageService = (VisitorManageService) ARouter.getInstance().build("/VisitorManage/ServicePath").navigation();

        operationType = getIntent().getIntExtra(EXTRA_OPERATE_MODE, OP_ADD);
        albumType = getIntent().getIntExtra(EXTRA_ALBUM_TYPE, 1);
        // A missing group-mode extra defaults to white mode.
        isWhiteMode = getIntent().getIntExtra(EXTRA_GROUP_MODE, GROUP_MODE_FOLLOW) == 10;

        // Example: albumType 1 gives 100; with 30 faces already in the white group (config index
        // 0), 70 more may be selected.
        maxSelectCount = albumType == 0 ? 10 : 100;

        SettingManagerContext context = SettingManagerContext.instance;
        if (context.getFaceComparisonConfigs() != null) {
            // The config list is read by position here, entry 0 for white mode and entry 1
            // otherwise, while loadWhiteListFaces searches it by isWhiteMode.
            int index = isWhiteMode ? 0 : 1;

            // faces already in the group reduce what may still be selected
            maxSelectCount -= context.getFaceComparisonConfigs().get(index).getFaceList().size();
        }

        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        channelId = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, -1);

        // deviceForSetting is dereferenced later, in every download, upload and query call,
        // without a null check.
        deviceForSetting = DeviceSettingManagerImpl.INSTANCE.findDeviceForSetting(deviceId, listType, channelId);

        // Fills the lists from cached data before any view exists; initViews binds these same list
        // objects.
        loadData();
    }

    /**
     * Sets the title text and the left and right texts. In remove mode the title starts with a
     * count of 0, which updateTitleCount replaces once selections change.
     */
    public final void setupTitleBar() {

        String title;
        if (operationType == OP_ADD) {
            title = isWhiteMode ? getString(StringRes.operate_face_add_white_title) : getString(StringRes.operate_face_add_black_title);
        } else {
            title= getString(StringRes.operate_face_remove_title, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
            // Remove mode adds a 14 dp gap under the title bar, because the section headers are
            // hidden in that mode.
            params.bottomMargin = TPScreenUtils.dp2px(14, this);
            titleBar.requestLayout();
        }

        titleBar.updateCenterText(title, true, 0, null);
        titleBar.updateLeftText(getString(StringRes.select_all), this);
        titleBar.updateRightText(getString(StringRes.cancel), this);
        titleBar.updateLeftImage(0, null);
        // In add mode this hides the left text again, so "select all" is shown only in remove
        // mode.
        updateLeftButton(true);
    }

    /**
     * Empty on purpose: views are found in initViews, which onCreate calls after initData.
     */
    @Override
    public void initView() {
    }

    /**
     * Runs once from onCreate and again from onQueryResult after each successful query. Each run
     * looks up the views again and attaches new adapters to the current lists.
     */
    public final void initViews() {
        titleBar = findViewById(ViewIds.operate_face_title_bar);
        setupTitleBar();

        watchedTitleTv = findViewById(ViewIds.operate_face_watched_title_tv);
        watchedRv = findViewById(ViewIds.operate_face_watched_rv);

        unwatchedTitleTv = findViewById(ViewIds.operate_face_unwatched_title_tv);
        unwatchedRv = findViewById(ViewIds.operate_face_unwatched_rv);

        countTv = findViewById(ViewIds.operate_face_count_tv);
        confirmTv = findViewById(ViewIds.operate_face_confirm_btn);
        TPViewUtils.setOnClickListenerTo(this, confirmTv);

        if (operationType == OP_ADD) {
            selectAllIv = findViewById(ViewIds.operate_face_select_all_iv);
            TPViewUtils.setOnClickListenerTo(this, selectAllIv);
        }

        // show default recycler views
        watchedRv.setHasFixedSize(true);
        watchedRv.setNestedScrollingEnabled(false);
        // Five-column grid that never scrolls by itself and has nested scrolling turned off.
        watchedRv.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        watchedAdapter = new FaceAdapter(this, LayoutRes.listitem_operate_face);
        // In remove mode the first grid shows the group's faces, so watchedAdapter also serves as
        // the adapter in that mode.
        if (operationType == OP_ADD) {
            watchedAdapter.setData(watchedFaces);
        } else {
            watchedAdapter.setData(groupFaces);
        }
        watchedRv.setAdapter(watchedAdapter);

        // unwatchedAdapter is created only in add mode. Methods that touch it (refreshAllItems,
        // onDownloadStatus, getSelectedCount) first check the operation type.
        if (operationType == OP_ADD) {
            unwatchedRv.setHasFixedSize(true);
            unwatchedRv.setNestedScrollingEnabled(false);
            unwatchedRv.setLayoutManager(new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            unwatchedAdapter = new FaceAdapter(this, LayoutRes.listitem_operate_face);
            unwatchedAdapter.setData(unwatchedFaces);
            unwatchedRv.setAdapter(unwatchedAdapter);

            // Each section header is hidden when its list is empty; after a query, initViews runs
            // again to update this.
            TPViewUtils.setVisibility(unwatchedFaces.isEmpty() ? View.GONE : View.VISIBLE, unwatchedTitleTv);
            TPViewUtils.setVisibility(watchedFaces.isEmpty() ? View.GONE : View.VISIBLE, watchedTitleTv);
        } else {
            TPViewUtils.setVisibility(View.GONE, watchedTitleTv, unwatchedTitleTv, unwatchedRv);
        }

        // prepare confirm button
        refreshCountText();

        // sync count for title
        updateTitleCount(getSelectedCount());
    }

    // status 5: downloaded, 6: failed, 7: request removed
    private void onDownloadCallback(int status, long reqID, String filePath) {

        // Status 5 and 6 update the waiting cell. Status 7 only drops the id from the set, so
        // onDestroy does not cancel it again; other values are ignored.
        switch (status) {

            case 5:
            case 6:
                onDownloadStatus(new DownloadBean(reqID, status, filePath));
                break;

            case 7:
                httpDownloadReqIds.remove(reqID);
                break;

            default:
                break;
        }
    }

    /**
     * The downloader callback may not run on the main thread, so handling is posted there before
     * any view is touched.
     */
    private void dispatchDownloadCallback(int status, int progress, long fileSize, String filePath, long reqID) {

        runOnUiThread(() -> onDownloadCallback(status, reqID, filePath));
    }

    public final DownloadResponseBean downloadWithPreview(FollowedPersonBean bean) {

        TPDownloadManager downloadMgr = TPDownloadManager.INSTANCE;
        // Used for albumType 0 and 2: fetches the photo by its path alone, and the id is tracked
        // in httpDownloadReqIds.
        return downloadMgr.requestAesPhotoNoKey(bean.getPath(), this::dispatchDownloadCallback);
    }

    public final DownloadResponseBean downloadWithCacheKey(FollowedPersonBean bean) {

        TPDownloadManager downloadMgr = TPDownloadManager.INSTANCE;
        final DownloadResponseBean downloadResponse;
        // Used for albumType 1: fetches from the device. The cache key combines the bean's cache
        // key with the hash code of its path, so two paths under one key do not share a cached
        // file.
        downloadResponse = downloadMgr.requestDevicePhoto(deviceForSetting.getCloudDeviceID(), channelId, listType, bean.getCacheKey() + bean.getPath().hashCode(),
                bean.getPath(), new DownloadCallbackWithID() {

            @Override
            public void onCallback(int status, int progress, long fileSize, String filePath, long reqID) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same handling as onDownloadCallback, except that status 7 drops the id
                        // from cloudDownloadReqIds.
                        switch (status) {

                            case 5:
                            case 6:
                                onDownloadStatus(new DownloadBean(reqID, status, filePath));
                                break;

                            case 7:
                                cloudDownloadReqIds.remove(reqID);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        return downloadResponse;
    }

    public final void refreshAllItems() {

        // Remove mode returns here because unwatchedAdapter does not exist in that mode and no
        // limit mask applies.
        if (operationType == OP_REMOVE) return;
        for (int i = 0; i < watchedAdapter.getItemCount(); i++) {
            // Every cell is notified, because reaching or leaving the limit changes the mask on
            // all unchecked cells, not only on the tapped one.
            watchedAdapter.notifyItemChanged(i, selectionPayload);
        }

        for (int j = 0; j < unwatchedAdapter.getItemCount(); j++) {
            unwatchedAdapter.notifyItemChanged(j, selectionPayload);
        }
    }

    // update the cover of the item waiting for this download
    public final void updateDownloadItem(FaceAdapter adapter, RecyclerView rv, DownloadBean bean) {

        // A missing RecyclerView or layout manager means there are no cells to update.
        GridLayoutManager manager = (GridLayoutManager) (rv == null ? null : rv.getLayoutManager());
        if (manager == null) {
            return;
        }

        // Children of a RecyclerView are only the cells on screen, so child indices 0..last-first
        // cover the visible range. Example: positions 3 to 12 are visible, which gives 10 children
        // at indices 0 to 9.
        int visibleRange = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition();

        // The loop stops at the first cell whose tag matches. It returns at once if any child
        // holder is not a BaseRecyclerViewHolder.
        for (int i = 0; i <= visibleRange; i++) {
            View view = rv.getChildAt(i);
            if (view == null) {
                continue;
            }

            RecyclerView.ViewHolder v = rv.getChildViewHolder(view);
            if (!(v instanceof BaseRecyclerViewHolder)) {
                return;
            }

            long reqID = 0L;

            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) v;
            // Cells that hit the cache, or whose request failed at once, have a null tag and keep
            // reqID 0, which never matches.
            if (holder.itemView.getTag(TAG_REQ_ID) != null) {
                reqID = (long) holder.itemView.getTag(TAG_REQ_ID);
            }

            // we only care about exact object
            if (bean.getReqID() == reqID && reqID != 0) {

                // Status 5 loads the downloaded file and hides the placeholder layout; status 6
                // keeps the placeholder layout visible.
                switch (bean.getStatus()) {

                    case 5:
                        adapter.loadThumbnail(holder, bean.getPath());
                        break;

                    case 6:
                        holder.getView(ViewIds.face_item_default_layout).setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }

                break;
            }
        }
    }

    /**
     * Starts the thumbnail request for one cell. On a cache hit the image is shown at once;
     * otherwise the request id is stored on the cell for updateDownloadItem.
     */
    public final void bindItemThumb(FaceAdapter adapter, BaseRecyclerViewHolder holder, FollowedPersonBean bean) {

        // A recycled holder may still carry an id from its earlier item; clearing the tag stops
        // that item's late download from drawing over this one.
        holder.itemView.setTag(TAG_REQ_ID, null);

        DownloadResponseBean downloadResponseBean = null;

        long reqID = 0L;

        // albumType 1 downloads from the device, while 0 and 2 use the path-only request. Any
        // other value starts no download, and the cell keeps its placeholder.
        if (albumType == 1) {
            downloadResponseBean = downloadWithCacheKey(bean);
            reqID = downloadResponseBean.getReqId();
            cloudDownloadReqIds.add(reqID);
        } else if (albumType == 0 || albumType == 2) {
            downloadResponseBean = downloadWithPreview(bean);
            reqID = downloadResponseBean.getReqId();
            httpDownloadReqIds.add(reqID);
        }

        if (downloadResponseBean != null) {

            // A negative id is still added to the id set above. The failure reported here uses id
            // -1, which no cell tag carries, so the cell stays on the placeholder that convert
            // made visible.
            if (reqID < 0) {
                // invalid content, exit immediately
                onDownloadStatus(new DownloadBean(-1L, 6, ""));
                return;
            }

            // On a cache hit no tag is set, so later callbacks for this request match nothing.
            if (downloadResponseBean.isExistInCache()) {
                adapter.loadThumbnail(holder, downloadResponseBean.getCachePath());
            } else {
                // we need to wait
                holder.itemView.setTag(TAG_REQ_ID, reqID);
            }
        }
    }

    /**
     * A completed download is matched against the visible cells of the first grid and, in add
     * mode, of the second grid too.
     */
    public final void onDownloadStatus(DownloadBean bean) {

        updateDownloadItem(watchedAdapter, watchedRv, bean);
        if (operationType == OP_ADD) {
            updateDownloadItem(unwatchedAdapter, unwatchedRv, bean);
        }
    }

    /**
     * Add mode sums both adapters; remove mode counts only the group grid.
     */
    public final int getSelectedCount() {

        if (operationType == OP_ADD) {
            return (watchedAdapter.countChecked() + unwatchedAdapter.countChecked());
        } else {
            return watchedAdapter.countChecked();
        }
    }

    /**
     * Counts checked faces in the unwatched list. submitWatched uses this count to decide whether
     * the unwatched batch is sent next.
     */
    public final int countCheckedUnwatched() {

        int count = 0;
        for (int i = 0; i < unwatchedFaces.size(); i++) {
            FollowedPersonBean info = unwatchedFaces.get(i);
            if (info.isChecked()) {
                count = count + 1;
            }
        }

        return count;
    }

    /**
     * Counts checked faces in the watched list. The confirm button and submitUnwatched's loading
     * check both use this count.
     */
    public final int countCheckedWatched() {

        int count = 0;
        for (int i = 0; i < watchedFaces.size(); i++) {
            FollowedPersonBean info = watchedFaces.get(i);
            if (info.isChecked()) {
                count = count + 1;
            }
        }

        return count;
    }

    /**
     * Also counts checked watched faces; toggleSelectAll and updateSelectAllIcon use it.
     */
    public final int countCheckedWatchedItems() {

        int count = 0;
        for (FollowedPersonBean info : watchedFaces) {
            if (info.isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * First step of the albumType 1 add flow: uploads the checked watched faces, and the argument
     * after isWhiteMode and true is true for this batch.
     */
    public final void submitWatched() {

        ArrayList<FollowedPersonBean> faceInfos = new ArrayList<>();
        for (int i = 0; i < watchedFaces.size(); i++) {
            FollowedPersonBean info = watchedFaces.get(i);
            if (info.isChecked()) {
                faceInfos.add(watchedFaces.get(i));
            }
        }

        DeviceSettingManagerImpl.INSTANCE.uploadFaceInfo(deviceForSetting.getCloudDeviceID(), channelId, listType, isWhiteMode,
                true, true, faceInfos, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                // continue when error == 0
                if (response.getError() == 0) {
                    // On success, the loading dialog stays open and the unwatched batch is sent
                    // next; the screen finishes only when nothing else is checked.
                    if (getUnwatchedCheckedCount(SettingOperateFaceActivity.this) > 0) {
                        submitUnwatchedStatic(SettingOperateFaceActivity.this);
                    } else {
                        dismissLoading();
                        setResult(1);
                        finish();
                    }
                } else {
                    // On failure the unwatched batch is not sent and the screen stays open.
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }

            // before RPC
            @Override
            public void onLoading() {
                showLoading("");
            }
        });
    }

    /**
     * Uploads the checked unwatched faces with that argument set to false. It runs either after a
     * successful watched upload or alone when no watched face is checked.
     */
    public final void submitUnwatched() {

        ArrayList<FollowedPersonBean> faceInfos = new ArrayList<>();
        for (int i = 0; i < unwatchedFaces.size(); i++) {
            FollowedPersonBean info = unwatchedFaces.get(i);
            if (info.isChecked()) {
                faceInfos.add(unwatchedFaces.get(i));
            }
        }

        DeviceSettingManagerImpl.INSTANCE.uploadFaceInfo(deviceForSetting.getCloudDeviceID(), channelId, listType, isWhiteMode,
                true, false, faceInfos,  new DevResponseCallback() {

            @Override
            public void onResponse(DevResponse response) {
                // This is the last step of the chain, so loading is dismissed on success and on
                // failure alike.
                dismissLoading();
                if (response.getError() == 0) {
                    setResult(1);
                    finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }

            @Override
            public void onLoading() {
                // loading is already shown when watched faces were submitted first
                if (getCheckedWatchedCountStatic(SettingOperateFaceActivity.this) <= 0) {
                    showLoading("");
                }
            }
        });
    }

    /**
     * Add flow for albumType 0 and 2: sends the visitor ids of checked faces from both sections in
     * one call. The flag passed is true only for albumType 0.
     */
    public final void deleteSelectedVisitors() {

        ArrayList<String> visitors = new ArrayList<>();
        for (int i = 0; i < watchedFaces.size(); i++) {
            if (watchedFaces.get(i).isChecked()) {
                visitors.add(watchedFaces.get(i).getVisitorId());
            }
        }

        for (int i = 0; i < unwatchedFaces.size(); i++) {
            if (unwatchedFaces.get(i).isChecked()) {
                visitors.add(unwatchedFaces.get(i).getVisitorId());
            }
        }

        // With nothing checked, no request is made and no dialog changes.
        if (visitors.isEmpty()) {
            return;
        }

        // No loading dialog is shown before this call; the callback dismisses it anyway.
        DeviceSettingManagerImpl.INSTANCE.sendVisitorComparison(deviceForSetting.getCloudDeviceID(), Math.max(channelId, 0), isWhiteMode, visitors,
                albumType == 0,
                TAG,
                (errorCode, errorMessage) -> {
                    dismissLoading();
                    if (errorCode == 0) {
                        setResult(1);
                        finish();
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    // The callback type must return a value, so the lambda returns null after
                    // handling the result.
                    return null;
                });
    }

    /**
     * Remove flow for albumType 1: sends the operation ids of checked group faces. Unlike the
     * visitor paths, an empty list is still sent.
     */
    public final void removeSelectedOperations() {

        ArrayList<Integer> opIds = new ArrayList<>();
        for (int i = 0; i < groupFaces.size(); i++) {
            if (groupFaces.get(i).isChecked()) {
                opIds.add(groupFaces.get(i).getOperationId());
            }
        }

        DeviceSettingManagerImpl.INSTANCE.setFaceRecognition(deviceForSetting.getCloudDeviceID(),
                channelId, listType, isWhiteMode, opIds, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                dismissLoading();
                if (response.getError() == 0) {
                    setResult(1);
                    finish();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
            }

            @Override
            public void onLoading() {
                showLoading("");
            }
        });
    }

    /**
     * Remove flow for albumType 0 and 2: sends the visitor ids of checked group faces through the
     * call that reports a string result.
     */
    public final void deleteWhiteListVisitors() {

        ArrayList<String> visitors = new ArrayList<>();
        for (int i = 0; i < groupFaces.size(); i++) {
            if (groupFaces.get(i).isChecked()) {
                visitors.add(groupFaces.get(i).getVisitorId());
            }
        }

        if (visitors.isEmpty()) {
            return;
        }

        DeviceSettingManagerImpl.INSTANCE.sendVisitorComparisonWithStringResult(deviceForSetting.getCloudDeviceID(), Math.max(channelId, 0), isWhiteMode, visitors,
                albumType == 0,
                TAG,
                (errorCode, errorMessage) -> {
                    dismissLoading();
                    if (errorCode == 0) {
                        setResult(1);
                        finish();
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    return null;
                });
    }

    /**
     * Handles the visitor query result for both query paths. Success reloads the lists from the
     * service cache and rebuilds the grids; failure keeps the cached lists on screen.
     */
    public final void onQueryResult(int code, String msg) {

        dismissLoading();
        if (code == 0) {
            // reset and update recycler view
            loadData();
            // initViews attaches new adapters, so the grids show the reloaded lists and the header
            // visibility is set again.
            initViews();
        } else {
            showToast(msg);
        }
    }

    /**
     * Only add mode queries the service; remove mode uses only the group config cached in
     * SettingManagerContext.
     */
    public final void loadFaceList() {

        if (operationType != OP_ADD) {
            return;
        }

        showLoading("");

        // albumType 1 syncs the device's visitor data, passing the family face limit when the
        // device supports one and -1 otherwise; other album types query the visitor list.
        if (albumType == 1) {
            visitorManageService.cloudSyncVisitorData(deviceForSetting.getCloudDeviceID(), channelId, listType, deviceForSetting.isSupportFamilyFaceMaxNum() ? deviceForSetting.getFamilyFaceMaxNum() : -1, TAG, (QueryErrorCode, msg) -> {
                onQueryResult(QueryErrorCode, msg);
                return null;
            });
        } else {
            visitorManageService.cloudQueryLandeBex(deviceForSetting.getCloudDeviceID(), Math.max(channelId, 0), albumType == 0, TAG, (QueryErrorCode, msg) -> {
                onQueryResult(QueryErrorCode, msg);
                return null;
            });
        }
    }

    /**
     * Rebuilds the lists on every call; clearing first keeps reloads after a query from adding
     * duplicates.
     */
    public final void loadData() {

        watchedFaces.clear();
        unwatchedFaces.clear();
        groupFaces.clear();

        boolean useVisitorFaces = albumType == 0 || albumType == 2;

        if (operationType == OP_ADD) {

            // The service list is copied first, so the loop reads a fixed snapshot.
            List<FaceInfoForExport> list = useVisitorFaces ? new ArrayList<>(visitorManageService.getBriviZaList()) : new ArrayList<>(visitorManageService.getCachedVisitorFaces());
            for (FaceInfoForExport faceInfo : list) {

                FollowedPersonBean bean = convertToBean(faceInfo);
                // skip faces already in the group
                if (bean.isInGroup(isWhiteMode)) {
                    continue;
                }

                // Faces not already in the group go to the watched or unwatched section by their
                // watched flag.
                if (faceInfo.getWatched()) {
                    watchedFaces.add(bean);
                } else {
                    unwatchedFaces.add(bean);
                }
            }

            // The select-all icon is hidden when there are no watched faces, because it acts on
            // watched faces only.
            TPViewUtils.setVisibility(watchedFaces.isEmpty() ? View.GONE : View.VISIBLE, selectAllIv);
        } else {
            // Remove mode replaces the list object, so callers must read groupFaces after this
            // call, not keep the old reference.
            groupFaces = loadWhiteListFaces();
        }
    }

    /**
     * Builds a bean from an export record. For albumType 1 the comment and URL are decoded and the
     * id is parsed; other album types pass the fields through unchanged.
     */
    public final FollowedPersonBean convertToBean(FaceInfoForExport faceInfo) {

        boolean useBriviZa = albumType == 0 || albumType == 2;

        if (useBriviZa) {
            return new FollowedPersonBean(faceInfo.getWatched(), faceInfo.getFaceUrl(),
                    faceInfo.getComment(), faceInfo.getFaceId(), faceInfo.getComparisonList());
        } else {
            // A null comment or URL becomes an empty string rather than being decoded.
            FollowedPersonBean bean = new FollowedPersonBean(faceInfo.getComment() != null ? StringExtensionUtilsKt.decodeToUTF8(faceInfo.getComment()) : "", faceInfo.getWatched(),
                    faceInfo.getFaceUrl() != null ? StringExtensionUtilsKt.decodeToUTF8(faceInfo.getFaceUrl()) : "", faceInfo.getTimestamp(),
                    faceInfo.getComparisonList());

            // A face id that is not an integer is logged, and the bean keeps its default ID.
            if (faceInfo.getFaceId() != null) {
                try {
                    int idNum = Integer.parseInt(faceInfo.getFaceId());
                    bean.setID(idNum);
                } catch (NumberFormatException e) {
                    TPLog.e(TAG, e.toString());
                }
            }

            return bean;
        }
    }

    // faces of the cached group config matching the current mode
    public final ArrayList<FollowedPersonBean> loadWhiteListFaces() {

        // Returns a copy of the first config whose isWhiteMode equals the screen's mode, or an
        // empty list when there is no match or no configs.
        List<FaceComparisonConfigInfo> list = SettingManagerContext.instance.getFaceComparisonConfigs();
        if (list != null) {
            for (FaceComparisonConfigInfo config : list) {
                if (config.isWhiteMode() == isWhiteMode) {
                    return new ArrayList<>(config.getFaceList());
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * Only remove mode has a count in its title. The left text offers select all while fewer than
     * every group face is checked, for example 3 of 5 checked.
     */
    public final void updateTitleCount(int count) {

        if (operationType == OP_REMOVE) {
            titleBar.updateCenterText(getString(StringRes.operate_face_remove_title, count));
            updateLeftButton(count < groupFaces.size());
        }
    }

    /**
     * Enables or disables confirm and sets a rounded 18 dp selector: white or black colors in add
     * mode, delete colors in remove mode.
     */
    public final void updateConfirmButton(boolean enable) {

        int radius = TPScreenUtils.dp2px(18, this);

        TPViewUtils.setEnabled(enable, confirmTv);

        int colorId;
        int colorPrimary;

        if (operationType == OP_ADD) {
            if (isWhiteMode) {
                colorId = ContextCompat.getColor(this, ColorRes.confirm_white_normal);
                colorPrimary = ContextCompat.getColor(this, ColorRes.confirm_white_pressed);
            } else {
                colorId = ContextCompat.getColor(this, ColorRes.confirm_black_normal);
                colorPrimary = ContextCompat.getColor(this, ColorRes.confirm_black_pressed);
            }
        } else {
            colorId = ContextCompat.getColor(this, ColorRes.confirm_delete_normal);
            colorPrimary = ContextCompat.getColor(this, ColorRes.confirm_delete_pressed);
        }

        confirmTv.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(radius, colorId),
                TPViewUtils.getRectangularShape(radius, colorPrimary), null, TPViewUtils.getRectangularShape(radius, colorPrimary)));
    }

    /**
     * Redraws the counter line and the confirm label. The selected count is highlighted inside the
     * text, and confirm is enabled only when at least one face is checked.
     */
    public final void refreshCountText() {

        String count = String.valueOf(getSelectedCount());
        String fullText;

        if (operationType == OP_REMOVE) {
            fullText = getString(StringRes.operate_face_remove_count, getSelectedCount());
            TPViewUtils.setText(confirmTv, getString(StringRes.delete));
        } else {
            // Add mode shows the count with maxSelectCount; for example 3 selected with a limit of
            // 70.
            fullText = getString(StringRes.operate_face_add_count, getSelectedCount(), maxSelectCount);
            TPViewUtils.setText(confirmTv, isWhiteMode ? getString(StringRes.operate_face_add_white_confirm) : getString(StringRes.operate_face_add_black_confirm));
        }

        countTv.setText(StringUtils.setColorString(this, fullText, count, ColorRes.count_highlight, null));
        updateConfirmButton(getSelectedCount() > 0);
    }

    /**
     * In add mode the left text is hidden. In remove mode it switches between select all and
     * deselect all, and it is disabled and greyed when the group is empty.
     */
    public final void updateLeftButton(boolean showSelectAll) {

        TextView textView = titleBar.getLeftTv();

        if (operationType == OP_ADD) {
            TPViewUtils.setVisibility(View.GONE, textView);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, textView);
            TPViewUtils.setText(textView, getString(showSelectAll ? StringRes.select_all : StringRes.deselect_all));
            TPViewUtils.setEnabled(!groupFaces.isEmpty(), textView);

            TPViewUtils.setTextColor(textView, groupFaces.isEmpty() ? ContextCompat.getColor(this, ColorRes.left_text_disabled) : ContextCompat.getColor(this, ColorRes.left_text_enabled));
        }
    }

    /**
     * Selection in remove mode has no limit. Only cells whose state changes are notified, with the
     * check payload, at the index found by indexOf.
     */
    public final void selectAll(boolean checkAll) {

        if (checkAll) {
            for (FollowedPersonBean info : groupFaces) {
                if (!info.isChecked()) {
                    info.setChecked(true);
                    watchedAdapter.notifyItemChanged(groupFaces.indexOf(info), checkPayload);
                }
            }

            updateLeftButton(false);
        } else {
            // reset all to false completely, regardless of selection limit or not
            for (FollowedPersonBean face : groupFaces) {
                if (face.isChecked()) {
                    face.setChecked(false);
                    watchedAdapter.notifyItemChanged(groupFaces.indexOf(face), checkPayload);
                }
            }

            updateLeftButton(true);
        }

        refreshCountText();
        updateTitleCount(getSelectedCount());
    }

    @Override
    public void onClick(View v) {

        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // The left text acts only in remove mode: it checks all when some are unchecked and
        // unchecks all when every face is already checked.
        if (id == ViewIds.title_bar_left_tv) {

            if (operationType == OP_REMOVE) {
                selectAll(watchedAdapter.countChecked() < groupFaces.size());
            }

        } else if (id == ViewIds.title_bar_right_tv) {
            // Cancel finishes without a result code.
            finish();
        } else if (id == ViewIds.operate_face_confirm_btn) {

            if (operationType == OP_ADD) {

                // The add and remove paths both branch on album type: 0 and 2 go through visitor
                // ids, and 1 goes through face uploads or operation ids.
                if (albumType == 0 || albumType == 2) {
                    deleteSelectedVisitors();
                } else {
                    // watched faces are submitted first, unwatched ones follow
                    if (countCheckedWatched() > 0) {
                        submitWatched();
                    } else if (countCheckedUnwatched() > 0) {
                        submitUnwatched();
                    }
                }

            } else {
                // Remove mode: visitor id deletion for albumType 0 and 2, operation id removal
                // otherwise.
                if (albumType == 0 || albumType == 2) {
                    deleteWhiteListVisitors();
                } else {
                    removeSelectedOperations();
                }
            }

        } else if (id == ViewIds.operate_face_select_all_iv) {
            toggleSelectAll();
        }
    }

    /**
     * Add mode only. When the limit is reached or every watched face is checked, it unchecks all
     * watched faces; otherwise it checks watched faces in order until the limit. Unwatched
     * selections are left as they are.
     */
    public final void toggleSelectAll() {

        int selectedCount = getSelectedCount();

        // Example: a limit of 10 with 3 unwatched faces checked and 20 watched faces unchecked
        // takes the else branch and checks the first 7 watched faces.
        if (selectedCount >= maxSelectCount || countCheckedWatchedItems() == watchedFaces.size()) {

            for (FollowedPersonBean info : watchedFaces) {
                info.setChecked(false);
            }

        } else {

            int index = 0;
            while (index < watchedFaces.size() && selectedCount < maxSelectCount) {
                if (!watchedFaces.get(index).isChecked()) {
                    watchedFaces.get(index).setChecked(true);
                    selectedCount++;
                }

                index++;
            }
        }

        // update selects
        watchedAdapter.notifyDataSetChanged();
        // Full redraws are needed because the masks of both grids may change along with the
        // checkboxes.
        unwatchedAdapter.notifyDataSetChanged();
        updateTitleCount(getSelectedCount());
        refreshCountText();
        updateSelectAllIcon();
    }

    public final void updateSelectAllIcon() {

        int selectedCount = countCheckedWatchedItems();
        // Shown checked when the total reached the limit with at least one watched face checked,
        // or when every watched face is checked; this includes an empty watched list.
        boolean isAllSelected = (getSelectedCount() == maxSelectCount && selectedCount > 0) || selectedCount == watchedFaces.size();
        selectAllIv.setImageResource(isAllSelected ? ResourceIds.checkbox_checked : ResourceIds.checkbox_unchecked);
    }

    /**
     * @see #convert(BaseRecyclerViewHolder, int)
     */
    public class FaceAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {

        public FaceAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Full bind: shows the placeholder, starts the thumbnail download, then sets the name,
         * checkbox and limit mask from the item.
         */
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position) {

            FollowedPersonBean item = items.get(position);

            final TextView name = (TextView) holder.getView(ViewIds.face_item_name_tv);
            final RoundImageView cover = (RoundImageView) holder.getView(ViewIds.face_item_cover_iv);
            final ImageView check = (ImageView) holder.getView(ViewIds.face_item_check_iv);

            // The placeholder layout is shown first; loadThumbnail hides it only once an image
            // path is available.
            holder.getView(ViewIds.face_item_default_layout).setVisibility(View.VISIBLE);

            cover.setImageResource(ResourceIds.face_placeholder);
            bindItemThumb(this, holder, item);

            if (item.getName() == null || item.getName().isEmpty()) {
                name.setVisibility(View.GONE);
            } else {
                name.setText(item.getName());
                name.setVisibility(View.VISIBLE);
            }

            check.setVisibility(View.VISIBLE);
            check.setImageResource(item.isChecked() ? ResourceIds.checkbox_checked : ResourceIds.checkbox_unchecked);

            // The mask covers unchecked cells once the add-mode limit is reached, so checked cells
            // can still be unchecked.
            boolean atMax = operationType != OP_REMOVE && getSelectedCount() >= maxSelectCount && !item.isChecked();
            TPViewUtils.setVisibility(atMax ? View.VISIBLE : View.GONE, holder.getView(ViewIds.face_item_disable_mask));

            // click callback
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackProxy.INSTANCE.onViewClicked(v);

                    // no more faces may be checked once the limit is reached
                    if (operationType != OP_REMOVE && getSelectedCount() >= maxSelectCount && !item.isChecked()) {
                        return;
                    }

                    // Toggles the shared bean, so the activity's lists and counters see the change
                    // at once.
                    item.setChecked(!item.isChecked());
                    // update selected count
                    updateTitleCount(countChecked());
                    // update confirm button
                    refreshCountText();
                    // update select all icon
                    if (operationType == OP_ADD) {
                        updateSelectAllIcon();
                    }

                    // update status for current item
                    notifyItemChanged(position, getCheckPayload(outerActivity()));
                    // After the tapped cell's checkbox is redrawn, every cell's mask is refreshed
                    // with the selection payload.
                    refreshAllItems();
                }
            });
        }

        /**
         * Counts checked items in this adapter's list; in remove mode this equals the group
         * selection.
         */
        int countChecked() {

            int count = 0;
            for (FollowedPersonBean face : items) {
                if (face.isChecked()) {
                    count = count + 1;
                }
            }
            return count;
        }

        /**
         * Hides the placeholder layout and loads the file with disk and memory caching off.
         */
        void loadThumbnail(BaseRecyclerViewHolder holder, String path) {
            holder.getView(ViewIds.face_item_default_layout).setVisibility(View.GONE);
            final ImageView cover = (ImageView) holder.getView(ViewIds.face_item_cover_iv);
            TPImageLoaderUtil.getInstance().loadImg(SettingOperateFaceActivity.this,
                    path, cover, new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
        }

        /**
         * Partial bind: the selection payload redraws the limit mask and the check payload redraws
         * the checkbox. Neither starts a new download.
         */
        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, List<Object> payloads) {

            super.convert(holder, position, payloads);

            // With no payloads, nothing beyond the base call happens here.
            if (payloads.isEmpty()) {
                return;
            }

            FollowedPersonBean item = items.get(position);

            for (Object payload : payloads) {
                // Payloads are compared with equals against the activity's payload objects, so
                // only those two objects trigger a redraw.
                if (payload.equals(getSelectionPayload(outerActivity()))) {

                    boolean visible = operationType != OP_REMOVE && getSelectedCount() >= maxSelectCount;
                    TPViewUtils.setVisibility(visible && !item.isChecked() ? View.VISIBLE : View.GONE, holder.getView(ViewIds.face_item_disable_mask));
                } else if (payload.equals(getCheckPayload(outerActivity()))) {

                    final ImageView check = (ImageView) holder.getView(ViewIds.face_item_check_iv);
                    check.setImageResource(item.isChecked() ? ResourceIds.checkbox_checked : ResourceIds.checkbox_unchecked);
                }
            }
        }

        private SettingOperateFaceActivity outerActivity() {
            return SettingOperateFaceActivity.this;
        }
    }

    /**
     * Static forwarders to instance members; the adapter and the upload callbacks call several of
     * them.
     */
    public static int getOperationType(SettingOperateFaceActivity act) {
        return act.operationType;
    }

    public static int getSelectedCountStatic(SettingOperateFaceActivity act) {
        return act.getSelectedCount();
    }

    public static int getMaxSelectable(SettingOperateFaceActivity act) {
        return act.maxSelectCount;
    }

    public static Object getCheckPayload(SettingOperateFaceActivity act) {
        return act.checkPayload;
    }

    public static void refreshAllItemsStatic(SettingOperateFaceActivity act) {
        act.refreshAllItems();
    }

    public static Object getSelectionPayload(SettingOperateFaceActivity act) {
        return act.selectionPayload;
    }

    public static HashSet getCloudDownloadReqIds(SettingOperateFaceActivity act) {
        return act.cloudDownloadReqIds;
    }

    public static int getUnwatchedCheckedCount(SettingOperateFaceActivity act) {
        return act.countCheckedUnwatched();
    }

    public static int getCheckedWatchedCountStatic(SettingOperateFaceActivity act) {
        return act.countCheckedWatched();
    }

    public static void bindItemThumbStatic(SettingOperateFaceActivity act, FaceAdapter adapter, BaseRecyclerViewHolder holder, FollowedPersonBean bean) {
        act.bindItemThumb(adapter, holder, bean);
    }

    public static void updateTitleCountStatic(SettingOperateFaceActivity act, int count) {
        act.updateTitleCount(count);
    }

    public static void refreshCountTextStatic(SettingOperateFaceActivity act) {
        act.refreshCountText();
    }

    public static void refreshSelectAllIconStatic(SettingOperateFaceActivity act) {
        act.updateSelectAllIcon();
    }

    public static void onQueryResultStatic(SettingOperateFaceActivity act, int code, String msg) {
        act.onQueryResult(code, msg);
    }

    /**
     * Second step of the albumType 1 add chain; submitWatched's success callback calls it.
     */
    public static void submitUnwatchedStatic(SettingOperateFaceActivity act) {
        act.submitUnwatched();
    }

    public static void onDownloadStatusStatic(SettingOperateFaceActivity act, DownloadBean bean) {
        act.onDownloadStatus(bean);
    }
}
