/*
 * Shows a five-column grid of faces that are not yet followed and lets the user check up to the
 * remaining follow quota before submitting them. The faces come from the family face list when the
 * album type is 1, and from the visitor list otherwise. onCreate reads the extras, which fills
 * mFollowedPersonList and mAlreadyFollowed, and only then builds the views, so the adapter
 * receives a filled list. Each bound card starts a thumbnail download and stores its request ID on
 * the item view; callbacks return through the UI thread to refreshItemDownload, which drops stale
 * ones. The confirm button sends the checked IDs through FaceVisitorCloudManager and finishes with
 * result 1 on success.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import briviza.VisitorContext;
import briviza.FaceVisitorCloudManager;

import res.R;

import app.async.ResponseCallback;

import app.ui.binding6.TitleListBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

/**
 * Lists the faces that are not followed yet and lets the user select up to
 * the remaining follow quota, then adds the selection either as family faces
 * or as watched visitors.
 */
public class FaceListAddFromHistoryActivity extends CommonBaseActivity<ViewBinding> {

    /**
     * Intent extra keys shared by launch and readIntentExtras; both sides must use the same key
     * for each value.
     */
    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_FACE_ALBUM_TYPE = "extra_face_album_type";

    public final String TAG = FaceListAddFromHistoryActivity.class.getSimpleName();
    /**
     * Job tags for the two submit requests. initView adds them to the pending set that onDestroy
     * hands to cancelJobs, and each submit method passes its own tag with its request.
     */
    public final String faceVisitorDevRequestTag = TAG + "_devReqAddFamilyFacesFromStrangeFaces";
    public final String faceVisitorCloudRequestTag = TAG + "_cloudReqChangeVistorsWatchedStatus";

    public TitleBar mTitleBar;
    public RecyclerView mFollowedRecycler;
    public TextView mAddNumTv;
    public TextView mConfirmBtn;
    public FollowedPersonAdapter mFollowedPersonAdapter;

    /**
     * Identify the device, channel and list to query. readIntentExtras sets them, and channel and
     * list type default to -1 when the extra is missing.
     */
    public String mCloudDeviceID;
    public int mChannelID;
    public int mListType;
    /**
     * Album type: 1 selects the family face path for listing, thumbnails, quota and submit; any
     * other value selects the visitor path.
     */
    public int mCyveNixType;
    /**
     * Count of faces in the source list that are already followed. loadFollowedPersons sets it,
     * and getRemainingSelectable subtracts it from the maximum.
     */
    public int mAlreadyFollowed;

    /**
     * Payload marker passed to notifyItemChanged. Because it is a plain Object, equals in the
     * payload overload of convert matches only this instance.
     */
    public final Object DOWNLOAD_REFRESH_MESSAGE_OBJ = new Object();

    public final Object LOCK_OBJ_REQ_ID = new Object();
    public final Object LOCK_OBJ_DOWNLOAD_THUMBNAIL = new Object();
    public final Object LOCK_OBJ_PERSON_DATA = new Object();

    /**
     * IDs of thumbnail downloads still in flight, kept so onDestroy can cancel them; event 7
     * removes an ID.
     */
    public HashSet<Long> mDownloadReqIDSet = new HashSet<>();
    public ArrayList<FollowedPersonBean> mFollowedPersonList = new ArrayList<>();

    /**
     * onCreate sets this from recoverAndFinish and onDestroy passes it back to restoreActivity, so
     * both ends of the lifecycle take the same early exit.
     */
    public boolean isExitForLaunchFail = false;

    // The screen's state under the names the feature-list and face-target subclasses use.
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
    }

    public RecyclerView getRecyclerView() {
        return mFollowedRecycler;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mFollowedRecycler = recyclerView;
    }

    public ArrayList<FollowedPersonBean> getFollowedPersons() {
        return mFollowedPersonList;
    }

    public void setFollowedPersons(ArrayList<FollowedPersonBean> followedPersons) {
        mFollowedPersonList = followedPersons;
    }

    public String getCloudDeviceId() {
        return mCloudDeviceID;
    }

    public void setCloudDeviceId(String cloudDeviceId) {
        mCloudDeviceID = cloudDeviceId;
    }

    public int getChannelId() {
        return mChannelID;
    }

    public void setChannelId(int channelId) {
        mChannelID = channelId;
    }

    public int getListType() {
        return mListType;
    }

    public void setListType(int listType) {
        mListType = listType;
    }

    /** The payload that refreshes the covers, and the locks, as the subclasses name them. */
    public Object getSelectionPayload() {
        return DOWNLOAD_REFRESH_MESSAGE_OBJ;
    }

    public Object getReqLock() {
        return LOCK_OBJ_REQ_ID;
    }

    public Object getDownloadLock() {
        return LOCK_OBJ_DOWNLOAD_THUMBNAIL;
    }

    public int getCyveNixType() {
        return mCyveNixType;
    }

    public void setCyveNixType(int cyveNixType) {
        mCyveNixType = cyveNixType;
    }

    /**
     * Starts the screen for a result with request code 905. The submit callbacks set result code 1
     * when a request succeeds, so the caller can check for that pair.
     */
    public static void launch(Activity activity, String cloudDeviceID, int channelID, int listType, int cyveNixType) {
        activity.startActivityForResult(
                new Intent(activity, FaceListAddFromHistoryActivity.class)
                        .putExtra(EXTRA_CLOUD_DEVICE_ID, cloudDeviceID)
                        .putExtra(EXTRA_CHANNEL_ID, channelID)
                        .putExtra(EXTRA_LIST_TYPE, listType)
                        .putExtra(EXTRA_FACE_ALBUM_TYPE, cyveNixType),
                905
        );
    }

    @Override
    public ViewBinding createBinding() {
        return inflateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When recovery reports true, the method returns before super.onCreate, the binding and
        // the views, so nothing else in this screen is set up.
        isExitForLaunchFail = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isExitForLaunchFail) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((TitleListBinding)getBinding()).getRoot());

        // Must run before initViews, because it loads mFollowedPersonList and mAlreadyFollowed,
        // which the adapter and the first updateSelectedCount read.
        readIntentExtras();
        initViews();
    }

    public TitleListBinding inflateLayout() {
        return TitleListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        // Returns early under the same flag as onCreate, which skips the cleanup below for a
        // screen that was never built.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isExitForLaunchFail))
            return;
        // Clears the checked flags set on this screen so a selection does not stay on these beans
        // after it closes.
        for (FollowedPersonBean followedPersonBean : mFollowedPersonList) {
            followedPersonBean.setChecked(false);
        }
        // Both request tags were registered in initView, so any pending family or visitor submit
        // is cancelled along with this screen.
        VisitorContext.INSTANCE.cancelJobs(getPendingPermissions());
        // Cancels the thumbnail downloads still recorded in the set; any callback that still
        // arrives is dropped by the isDestroyed check in handleDownloadStatus.
        TPDownloadManager.INSTANCE.cancelHttpRequests(mDownloadReqIDSet);
        super.onDestroy();
    }

    @Override
    public void initView() {
        getPendingPermissions().add(faceVisitorDevRequestTag);
        getPendingPermissions().add(faceVisitorCloudRequestTag);
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        // The back arrow finishes without setting a result. The confirm button picks the submit
        // path by album type, the same test that chose the list in loadFollowedPersons.
        if (v.getId() == R.id.top_iv_back) {
            finish();
        } else if (v.getId() == R.id.bottom_btn) {
            if (mCyveNixType == 1) {
                submitAddFamilyFaces();
            } else {
                submitVisitorsWatched();
            }
        }
    }

    /**
     * Binds each face card: a default portrait and cover until the thumbnail arrives, the name
     * when one is present, the check icon, and a follow cover on unchecked cards once the quota is
     * used up.
     */
    public class FollowedPersonAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {

        public FollowedPersonAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position) {
            FollowedPersonBean followedPersonBean = items.get(position);

            TextView nameTv = (TextView) holder.getView(R.id.layout_cloud_followed_person_item_name_tv);
            RoundImageView portraitIv = (RoundImageView) holder.getView(R.id.layout_cloud_followed_person_item_portrait_iv);
            ImageView checkIv = (ImageView) holder.getView(R.id.layout_cloud_followed_person_select_visitor_check_iv);
            View coverView = holder.getView(R.id.layout_cloud_followed_person_item_cover_view);

            // Resets the cover and the default portrait before the download, so a recycled holder
            // does not show the previous face while the new thumbnail loads.
            coverView.setVisibility(View.VISIBLE);
            portraitIv.setImageResource(R.drawable.tpfile_list_face_default_follwed_person);
            // Starts the thumbnail request again on every full bind; a cache hit loads the image
            // at once.
            startDownload(holder, position);

            if (TextUtils.isEmpty(followedPersonBean.getName())) {
                nameTv.setVisibility(View.GONE);
            } else {
                nameTv.setText(followedPersonBean.getName());
                nameTv.setVisibility(View.VISIBLE);
            }

            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(followedPersonBean.isChecked() ? R.drawable.tpfile_visitor_select_on : R.drawable.tpfile_visitor_select_off);

            // Covers an unchecked card when the checked count has reached the remaining quota. For
            // example, with quota 3 and 3 checked, every unchecked card is covered, while checked
            // ones stay open so they can be unchecked.
            TPViewUtils.setVisibility((getRemainingSelectable() <= getCheckedCount() && !followedPersonBean.isChecked()) ? View.VISIBLE : View.GONE
                    ,holder.getView(R.id.layout_cloud_followed_person_follow_cover));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackProxy.instance.onViewClicked(v);
                    // A tap toggles only while there is room or when unchecking. With quota 3 and
                    // 3 checked, tapping an unchecked card changes nothing, but the loop below
                    // still runs.
                    if (getRemainingSelectable() > getCheckedCount() || followedPersonBean.isChecked()) {
                        followedPersonBean.setChecked(!followedPersonBean.isChecked());
                        outerActivity().updateSelectedCount(getCheckedCount());
                        checkIv.setImageResource(followedPersonBean.isChecked() ? R.drawable.tpfile_visitor_select_on : R.drawable.tpfile_visitor_select_off);
                    }
                    // Sends the payload to every item because one toggle can change whether any
                    // other unchecked card must be covered: the third check covers all the rest,
                    // and one uncheck uncovers them.
                    for (int i = 0; i < getItemCount(); i++) {
                        notifyItemChanged(i, outerActivity().DOWNLOAD_REFRESH_MESSAGE_OBJ);
                    }
                }
            });
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, List<Object> payloads) {
            super.convert(holder, position, payloads);
            if (!payloads.isEmpty()) {
                for (Object payload : payloads) {
                    if (payload.equals(DOWNLOAD_REFRESH_MESSAGE_OBJ)) {
                        // Applies the same cover rule as the full bind, recomputed with the
                        // current checked count.
                        boolean followEnable = outerActivity().getRemainingSelectable() > getCheckedCount();
                        FollowedPersonBean itemData = items.get(position);
                        TPViewUtils.setVisibility((!followEnable && !itemData.isChecked()) ? View.VISIBLE : View.GONE, holder.getView(R.id.layout_cloud_followed_person_follow_cover));
                    }
                }
            }
        }

        /**
         * Hides the placeholder cover, then loads the file with disk and memory caching turned off
         * in the image loader.
         */
        public void loadThumbnail(BaseRecyclerViewHolder holder, String filePath) {
            holder.getView(R.id.layout_cloud_followed_person_item_cover_view).setVisibility(View.GONE);
            TPImageLoaderUtil.getInstance().loadImg(FaceListAddFromHistoryActivity.this, filePath, (ImageView) holder.getView(R.id.layout_cloud_followed_person_item_portrait_iv), new TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false));
        }

        /**
         * Scans all adapter items on each call, so the count always matches the beans' flags;
         * click handling and every payload bind call it.
         */
        public int getCheckedCount() {
            int checkedCount = 0;
            for (FollowedPersonBean followedPersonBean : items) {
                if (followedPersonBean.isChecked()) {
                    checkedCount++;
                }
            }
            return checkedCount;
        }

        final FaceListAddFromHistoryActivity outerActivity() {
            return FaceListAddFromHistoryActivity.this;
        }
    }

    private void initViews() {
        mTitleBar = findViewById(R.id.top_title_bar);
        mFollowedRecycler = findViewById(R.id.base_list_rlv);
        mAddNumTv = findViewById(R.id.bottom_add_num_tv);
        mConfirmBtn = findViewById(R.id.bottom_btn);

        // Shows "0/remaining" and leaves the confirm button disabled until something is checked.
        updateSelectedCount(0);
        TPViewUtils.setOnClickListenerTo(this, mConfirmBtn);
        mTitleBar.updateCenterText(getString(R.string.tpfile_facemanager_history_add),
                true,
                0,
                null);
        mTitleBar.updateLeftImage(this);

        // Five faces per row.
        mFollowedRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        mFollowedPersonAdapter = new FollowedPersonAdapter(this, R.layout.layout_cloud_followed_person_item);
        mFollowedPersonAdapter.setData(mFollowedPersonList);
        mFollowedRecycler.setAdapter(mFollowedPersonAdapter);
    }

    /**
     * Handles thumbnail events for a holder. The request ID check matters because the holder may
     * have been rebound and started a new request since this one began.
     */
    public final void refreshItemDownload(BaseRecyclerViewHolder holder, int eventType, long reqID, String thumbnailPath) {
        RecyclerView.LayoutManager layoutManager = mFollowedRecycler.getLayoutManager();
        if (layoutManager == null)
            return;
        // view tag 67108863 holds the pending download request ID, 100663295 the retry count
        long itemReqID = (holder.itemView.getTag(67108863) != null) ? (Long) holder.itemView.getTag(67108863) : 0;
        // A callback belongs to an older binding and is ignored if its ID differs from the one on
        // the view, or if the view has no pending ID (after a cache hit or a cleared tag).
        if (reqID != itemReqID || itemReqID == 0) {
            return;
        }
        switch (eventType) {
            case 5:
                mFollowedPersonAdapter.loadThumbnail(holder, thumbnailPath);
                break;
            // Event 6 restarts the download, up to three times per item view. With a stored count
            // of 2, it restarts and stores 3, and the next event 6 stops here.
            case 6:
                int downloadCnt = (holder.itemView.getTag(100663295) != null) ? (Integer) holder.itemView.getTag(100663295) : 0;
                if (downloadCnt >= 3)
                    break;
                // getAdapterPosition is negative when the holder is not bound to a position, so
                // the retry is skipped rather than indexing the list.
                int itemPosition = holder.getAdapterPosition();
                if (itemPosition < 0 || itemPosition >= mFollowedPersonList.size())
                    break;
                startDownload(holder, itemPosition);
                holder.itemView.setTag(100663295, ++downloadCnt);
                break;
        }
    }

    /**
     * Shows the checked count over the remaining quota; for example, 2 checked with a maximum of
     * 10 and 4 followed gives "2/6". It enables the confirm button only for a non-zero count.
     */
    public void updateSelectedCount(int checkedCount) {
        TPViewUtils.setText(
                mAddNumTv,
                String.valueOf(checkedCount)
                        .concat("/")
                        .concat(String.valueOf(getRemainingSelectable())));
        updateConfirmButton(checkedCount > 0);
    }

    /**
     * Builds rounded 18dp enabled and disabled shapes and sets them as a state selector, so the
     * background follows the enabled state set just before.
     */
    public final void updateConfirmButton(boolean isEnable) {
        int cornerRadius = TPScreenUtils.dp2px(18, this);
        GradientDrawable mConfirmEnable = TPViewUtils.getRectangularShape(cornerRadius, ContextCompat.getColor(this, R.color.confirm_button_enabled));
        GradientDrawable mConfirmDisable = TPViewUtils.getRectangularShape(cornerRadius, ContextCompat.getColor(this, R.color.confirm_button_disabled));
        TPViewUtils.setEnabled(isEnable, mConfirmBtn);
        mConfirmBtn.setBackground(TPViewUtils.getRectangularSelector(mConfirmEnable, null, null, mConfirmDisable));
    }

    public void startDownload(BaseRecyclerViewHolder holder, int position) {
        // Clears any previous request ID first, so callbacks from a request started for this
        // holder's earlier item fail the ID check in refreshItemDownload.
        holder.itemView.setTag(67108863, null);
        FollowedPersonBean followedPersonBean = mFollowedPersonList.get(position);
        // The callback captures the holder, not the position; refreshItemDownload relies on the
        // view tag to tell whether the holder still waits for this request.
        DownloadCallbackWithID downloadCallbackWithID = (eventType, lenEachTime, totalLen, filePath, reqID) -> onDownloadCallback(holder, eventType, lenEachTime, totalLen, filePath, reqID);
        // Album type 1 fetches a device photo thumbnail keyed by device, channel, list type, cache
        // key and path; other types fetch by path alone.
        DownloadResponseBean responseBean = (mCyveNixType == 1) ?
                TPDownloadManager.INSTANCE.requestDevicePhotoThumb(mCloudDeviceID, mChannelID, mListType, followedPersonBean.getCacheKey(), followedPersonBean.getPath(), downloadCallbackWithID) :
                TPDownloadManager.INSTANCE.requestAesPhotoNoKey(followedPersonBean.getPath(), downloadCallbackWithID);
        // On a cache hit the tag stays null, so later events for this holder are dropped until the
        // next startDownload.
        if (responseBean.isExistInCache()) {
            mFollowedPersonAdapter.loadThumbnail(holder, responseBean.getCachePath());
        } else {
            long reqID = responseBean.getReqId();
            // The ID is recorded in the set for cancellation in onDestroy, and on the view for the
            // ID check.
            mDownloadReqIDSet.add(reqID);
            holder.itemView.setTag(67108863, reqID);
        }
    }

    private void onDownloadCallback(BaseRecyclerViewHolder holder, int eventType, int lenEachTime, long totalLen, String filePath, long reqID) {
        // Moves download callbacks onto the UI thread because handling them touches views; the
        // length arguments are not used.
        runOnUiThread(() -> handleDownloadStatus(eventType, holder, reqID, filePath));
    }

    private void handleDownloadStatus(int status, BaseRecyclerViewHolder holder, long reqID, String filePath) {
        // The posted task can run after the activity is destroyed, so it does nothing in that
        // case.
        if (isDestroyed())
            return;
        switch (status) {
            case 6:
            case 5: //任务成功
                refreshItemDownload(holder, status, reqID, filePath);
                break;
            // Event 7 only drops the ID from the in-flight set; events other than 5, 6 and 7 are
            // ignored.
            case 7:
                mDownloadReqIDSet.remove(reqID);
                break;
            default:
                break;
        }
    }

    public void readIntentExtras() {
        mCloudDeviceID = getIntent().getStringExtra(EXTRA_CLOUD_DEVICE_ID);
        mChannelID = getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1);
        mListType = getIntent().getIntExtra(EXTRA_LIST_TYPE, -1);
        // Album type defaults to 1, so a launch without that extra takes the family path.
        mCyveNixType = getIntent().getIntExtra(EXTRA_FACE_ALBUM_TYPE, 1);
        loadFollowedPersons();
    }

    /**
     * Number of faces that can still be followed: the album's maximum
     * minus the faces that are already followed.
     */
    public int getRemainingSelectable() {
        // Family mode asks the device info service, reached through ARouter on every call, for the
        // family face maximum. Visitor mode uses a fixed 20, so 20 with 5 followed leaves 15.
        int maxFollowNum;
        if (mCyveNixType == 1) {
            maxFollowNum = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation())
                    .getPelriNixDevice(mCloudDeviceID, mChannelID, mListType).getFamilyFaceMaxNum();
        } else {
            maxFollowNum = 20;
        }
        return maxFollowNum - mAlreadyFollowed;
    }

    /** Populates the picker with non-followed faces from whichever pool is active. */
    public final void loadFollowedPersons() {
        // Splits the source list: followed faces are only counted and the rest become the grid's
        // items. For example, 8 faces with 3 followed give 5 cards and mAlreadyFollowed of 3.
        int followedCnt = 0;
        // Cleared first so that calling this again replaces the items instead of appending to
        // them.
        mFollowedPersonList.clear();
        if (mCyveNixType == 1) {
            List<FollowedPersonBean> faceList = FaceVisitorCloudManager.INSTANCE.getSortedFaceList();
            for (FollowedPersonBean followedPersonBean : faceList) {
                if (followedPersonBean.isFollow()) {
                    followedCnt++;
                } else {
                    mFollowedPersonList.add(followedPersonBean);
                }
            }
        } else {
            List<FollowedPersonBean> visitorsList = FaceVisitorCloudManager.INSTANCE.getVisitorListCopy();
            for (FollowedPersonBean followedPersonBean : visitorsList) {
                if (followedPersonBean.isFollow()) {
                    followedCnt++;
                } else {
                    mFollowedPersonList.add(followedPersonBean);
                }
            }
        }
        mAlreadyFollowed = followedCnt;
    }

    public final void submitAddFamilyFaces() {
        // Collects the numeric IDs of checked faces in list order. An empty selection cannot reach
        // here through the button, which stays disabled at zero checked.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mFollowedPersonList.size(); i++) {
            if (mFollowedPersonList.get(i).isChecked()) {
                ids.add(mFollowedPersonList.get(i).getID());
            }
        }

        // The device's support flag for the family face maximum is passed along with the IDs to
        // syncFaceIds.
        boolean supportFamilyFaceMaxNum = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance()
                .build("/DevInfoManager/DevInfoForCloudStorage")
                .navigation())
                .getPelriNixDevice(mCloudDeviceID, mChannelID, mListType)
                .isSupportFamilyFaceMaxNum();

        FaceVisitorCloudManager.INSTANCE.syncFaceIds(
                mCloudDeviceID,
                mChannelID,
                mListType,
                ids,
                supportFamilyFaceMaxNum,
                faceVisitorDevRequestTag,
                new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int errorCode, String error, String serialNo) {
                        dismissLoading();
                        if (errorCode == 0) {
                            setResult(1);
                            finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                    }
                }
        );
    }

    public final void submitVisitorsWatched() {
        // Visitor mode sends the string visitor IDs instead of the numeric face IDs.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < mFollowedPersonList.size(); i++) {
            if (mFollowedPersonList.get(i).isChecked()) {
                ids.add(mFollowedPersonList.get(i).getVisitorId());
            }
        }

        // Math.max turns the -1 default channel into 0 before the request.
        FaceVisitorCloudManager.INSTANCE.setWatchedVisitors(
                mCloudDeviceID,
                Math.max(mChannelID, 0),
                ids,
                false,
                true,
                faceVisitorCloudRequestTag,
                new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        showLoading("");
                    }

                    @Override
                    public void callback(int errorCode, String error, String serialNo) {
                        dismissLoading();
                        if (errorCode == 0) {
                            setResult(1);
                            finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                    }
                });
    }
}
