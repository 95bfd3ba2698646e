/*
 * Shows cloud-storage downloads as an expandable RecyclerView list, with one header per group and
 * one row per download item. Groups come from a list held by reference, and each row shows time,
 * size, progress or status, a check mark in edit mode, and a thumbnail. Row clicks, long presses
 * and header actions go to a DownloadItemListener. Partial refreshes use four payload tokens, so
 * only the named parts of a row are rebound. Thumbnails are resolved through the
 * CSDownloadingViewModel, and when no decoded GIF exists yet a decode request is pushed onto one
 * of two queues.
 */
package com.jaltatia.filelistplaybackimpl.downloading;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.decode.GifDecodeQueueKt;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.devicehelper.UiHelper;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem;
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.encrypt.TPEncryptUtils;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo;
import com.jaltatia.tplibcomm.bean.GifDecodeBean;
import com.jaltatia.tplibcomm.bean.GifDecodeEvent;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.queue.TPLIFOBlockingDeque;

import java.util.List;

public class CalreRioDownloadAdapter extends BaseExpandableRecyclerViewAdapter {
    /**
     * The adapter's backing data, kept as the same list the caller passed in. Group counts and
     * child items are read from it on each bind, so after changing it callers must notify the
     * adapter.
     */
    public final List<CloudStorageRecordGroupInfo> groupList;
    public final DownloadItemListener listener;
    /**
     * Read at bind time by the group and child binders and by the inner click listener.
     * setEditMode is the path that also refreshes the visible rows after changing it.
     */
    public boolean editMode;
    /**
     * Takes decode requests for devices without privacy-cover support; loadThumbnail chooses
     * between this queue and privacyDecodeQueue.
     */
    public final TPLIFOBlockingDeque<GifDecodeEvent> thumbnailDecodeQueue;
    public final TPLIFOBlockingDeque<GifDecodeEvent> privacyDecodeQueue;
    /**
     * Source of thumbnail requests, cached thumbnail info and the per-device display flags that
     * loadThumbnail reads.
     */
    public final CSDownloadingViewModel storageProvider;

    /**
     * The payload tokens are plain Objects, so payloads.contains matches them by identity. A
     * payload list holding only other objects makes bindChildPayloads update nothing for that row.
     */
    public static final Object PAYLOAD_STATUS;
    public static final Object PAYLOAD_THUMBNAIL;
    public static final Object PAYLOAD_CHECKED;
    public static final Object PAYLOAD_PROGRESS;

    static {
        MethodTrace.enter(75229);
        PAYLOAD_STATUS = new Object();
        PAYLOAD_THUMBNAIL = new Object();
        PAYLOAD_CHECKED = new Object();
        PAYLOAD_PROGRESS = new Object();
        MethodTrace.exit(75229);
    }

    /**
     * Callbacks for user actions. Each call site in this adapter checks the listener for null, so
     * a null listener just disables them.
     */
    public interface DownloadItemListener {
        void onItemLongPress(View snapItem, CloudStorageRecordGroupInfo groupItem, int childItemPosition, int touchX, int touchY);
        void onItemCheckToggle(CloudStorageRecordGroupInfo groupItem, int position);
        void onChildItemClick(CloudStorageRecordGroupInfo groupItem, int position);
        void onStartGroup(CloudStorageRecordGroupInfo groupItem);
        void onPauseGroup(CloudStorageRecordGroupInfo groupItem);
        void onCancelGroup(CloudStorageRecordGroupInfo groupItem);
    }

    /**
     * Stores the arguments and installs an inner listener on the base adapter. Of its callbacks,
     * only child clicks do anything, and only while editMode is true at click time.
     */
    public CalreRioDownloadAdapter(boolean editMode, List<CloudStorageRecordGroupInfo> groupList, DownloadItemListener itemListener, TPLIFOBlockingDeque<GifDecodeEvent> thumbnailDecodeQueue, TPLIFOBlockingDeque<GifDecodeEvent> privacyDecodeQueue, CSDownloadingViewModel storageProvider) {
        MethodTrace.enter(75110);
        this.editMode = editMode;
        this.groupList = groupList;
        listener = itemListener;
        this.thumbnailDecodeQueue = thumbnailDecodeQueue;
        this.privacyDecodeQueue = privacyDecodeQueue;
        this.storageProvider = storageProvider;

        BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<CloudStorageRecordGroupInfo> innerListener = new BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<CloudStorageRecordGroupInfo>() {

            @Override
            public boolean onGroupLongClicked(CloudStorageRecordGroupInfo groupItem) {
                // Reports the group long click as handled without doing anything else.
                return true;
            }

            @Override
            public void onChildClicked(CloudStorageRecordGroupInfo childItem, int position) {
                MethodTrace.enter(74989);
                // Reads the outer editMode field at click time, so a switch made with setEditMode
                // takes effect without rebuilding this listener.
                if (CalreRioDownloadAdapter.this.editMode && listener != null) {
                    listener.onChildItemClick(childItem, position);
                }
                MethodTrace.exit(74989);
            }

            @Override
            public void onGroupClicked(CloudStorageRecordGroupInfo groupItem) {
            }

            @Override
            public void onGroupExpandStatusChange(CloudStorageRecordGroupInfo groupItem, boolean isFolded) {
            }

            @Override
            public boolean onInterceptGroupExpandEvent(CloudStorageRecordGroupInfo groupItem, boolean isFold) {
                // Never intercepts a group expand or fold event.
                return false;
            }
        };
        setListener(innerListener);
        MethodTrace.exit(75110);
    }

    @Override
    public int getGroupCount() {
        MethodTrace.enter(75120);
        // The count is the list size, so a group with no items still counts and gets a header,
        // which bindGroupInfo then hides.
        int count = groupList.size();
        MethodTrace.exit(75120);
        return count;
    }

    @Override
    public ListNodeInterface.GroupNode getGroupItem(int groupPosition) {
        MethodTrace.enter(75227);
        CloudStorageRecordGroupInfo item = getGroupInfo(groupPosition);
        MethodTrace.exit(75227);
        return item;
    }

    public CloudStorageRecordGroupInfo getGroupInfo(int groupPosition) {
        MethodTrace.enter(75122);
        // An out-of-range position throws, as List.get does.
        CloudStorageRecordGroupInfo groupInfo = groupList.get(groupPosition);
        MethodTrace.exit(75122);
        return groupInfo;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches holder views itself.
     */
    public DownloadGroupViewHolder inflateGroupHolder(ViewGroup parent) {
        MethodTrace.enter(75124);
        DownloadGroupViewHolder holder = new DownloadGroupViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.download_group, parent, false)
        );
        MethodTrace.exit(75124);
        return holder;
    }

    public DownloadItemViewHolder inflateChildHolder(ViewGroup parent) {
        MethodTrace.enter(75125);
        DownloadItemViewHolder holder = new DownloadItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(LayoutRes.download_item, parent, false)
        );
        MethodTrace.exit(75125);
        return holder;
    }

    /**
     * Delegates to the static binder with this adapter's current edit mode and listener; isExpand
     * is not used.
     */
    public void bindGroupViewHolder(DownloadGroupViewHolder holder, final CloudStorageRecordGroupInfo groupInfo, boolean isExpand) {
        MethodTrace.enter(75127);
        bindGroupInfo(holder, editMode, groupInfo, listener);
        MethodTrace.exit(75127);
    }

    /**
     * Takes the mode and listener as arguments, so it reads no adapter state. The action label,
     * color and click handler are replaced on every bind, which stops a recycled holder from
     * keeping another group's handler.
     */
    public static void bindGroupInfo(DownloadGroupViewHolder holder, boolean editMode, final CloudStorageRecordGroupInfo groupInfo, final DownloadItemListener listener) {
        MethodTrace.enter(75214);
        // A group with a null or empty item list hides its whole header view. The else branch
        // sets the view back to VISIBLE, so a recycled holder that was once hidden is shown
        // again.
        if (groupInfo.getItemInfos() == null || groupInfo.getItemInfos().isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // set date text
            String date = groupInfo.getDate() + "（" + groupInfo.getItemInfos().size() + "）";
            // The header text is the date followed by the item count in full-width parentheses; a
            // date label D with 3 items shows D（3）.
            holder.dateText.setText(date);

            // The action text is hidden in edit mode, so start, pause and cancel for a group are
            // only reachable outside it.
            if (editMode) {
                holder.actionText.setVisibility(View.GONE);
            } else {
                holder.actionText.setVisibility(View.VISIBLE);
            }

            // A group whose date label equals the cancel_group_date string gets the cancel action
            // in the error color. Every other group gets start all or pause all.
            if (groupInfo.getDate().equals(BaseApplication.instance.getString(StringRes.cancel_group_date))) {
                holder.actionText.setText(BaseApplication.instance.getString(StringRes.cancel_group_action));
                holder.actionText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.error_text));
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(75053);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        if (listener != null) {
                            listener.onCancelGroup(groupInfo);
                        }
                        MethodTrace.exit(75053);
                    }
                });
            } else {
                // The label reflects whether any item in the group is downloading at bind time.
                if (groupInfo.hasItemDownloading()) {
                    holder.actionText.setText(BaseApplication.instance.getString(StringRes.pause_all_action));
                } else {
                    holder.actionText.setText(BaseApplication.instance.getString(StringRes.start_all_action));
                }
                holder.actionText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.action_text));
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(75062);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        if (listener != null) {
                            // hasItemDownloading is checked again at click time, so the action
                            // follows the group's current state even if the label was bound
                            // earlier.
                            if (groupInfo.hasItemDownloading()) {
                                listener.onPauseGroup(groupInfo);
                            } else {
                                listener.onStartGroup(groupInfo);
                            }
                        }
                        MethodTrace.exit(75062);
                    }
                });
            }
        }
        MethodTrace.exit(75214);
    }

    /**
     * Full child bind. The casts rely on onCreateChildViewHolder returning a
     * DownloadItemViewHolder and on every group node being a CloudStorageRecordGroupInfo.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode groupNode, int childPosition) {
        MethodTrace.enter(75217);
        bindChildItem((DownloadItemViewHolder) holder, (CloudStorageRecordGroupInfo) groupNode, childPosition);
        MethodTrace.exit(75217);
    }

    @Override
    public void onBindGroupViewHolder(BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode groupNode, boolean isExpand) {
        MethodTrace.enter(75219);
        bindGroupViewHolder((DownloadGroupViewHolder) holder, (CloudStorageRecordGroupInfo) groupNode, isExpand);
        MethodTrace.exit(75219);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        MethodTrace.enter(75222);
        DownloadItemViewHolder holder = inflateChildHolder(parent);
        MethodTrace.exit(75222);
        return holder;
    }

    @Override
    public BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate onCreateGroupViewHolder(ViewGroup parent) {
        MethodTrace.enter(75225);
        DownloadGroupViewHolder holder = inflateGroupHolder(parent);
        MethodTrace.exit(75225);
        return holder;
    }

    /**
     * Payload-aware overload; a null or empty payload list falls back to a full bind inside
     * bindChildPayloads.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, ListNodeInterface.GroupNode groupNode, int childPosition, List payloads) {
        MethodTrace.enter(75215);
        bindChildPayloads((DownloadItemViewHolder) holder, (CloudStorageRecordGroupInfo) groupNode, childPosition, payloads);
        MethodTrace.exit(75215);
    }

    /**
     * Reads the item at childPosition in the group's list, fills the text, check mark and action
     * area, and sets the touch and click handlers. It then picks the progress or download-button
     * state from the status and loads the thumbnail last.
     */
    public void bindChildItem(DownloadItemViewHolder holder, final CloudStorageRecordGroupInfo groupInfo, final int childPosition) {
        MethodTrace.enter(75169);
        final CloudStorageDownloadItem item = (CloudStorageDownloadItem) groupInfo.getItemInfos().get(childPosition);
        holder.startTimeText.setText(TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(StringRes.item_time_format)), item.getStartTime()));
        // Only items with file type 0 show a duration. The duration is divided by 1000 before
        // formatting, so 95000 is passed on as 95.
        if (item.getFileType() == 0) {
            TPViewUtils.setVisibility(View.VISIBLE, holder.durationText);
            TPViewUtils.setText(holder.durationText, TPTimeUtils.getDurationStringWithChineseUnit(item.getDuration() / 1000));
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.durationText);
        }
        // Status 0 shows the item's error message in the error color in place of the size; any
        // other status shows the file size formatted from bytes.
        if (item.getStatus() == 0) {
            holder.sizeText.setText(item.getErrorMsg());
            holder.sizeText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.error_text));
        } else {
            holder.sizeText.setText(TPTransformUtils.getSizeStringFromBytes(item.getFileSize()));
            holder.sizeText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.size_text));
        }

        // The check mark shows only in edit mode and follows the item's checked flag.
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkView.setImageResource(item.isChecked() ? DrawableIds.check_on : DrawableIds.check_off);

        // Records the raw screen position of each press. Returning false leaves the event
        // unconsumed, so long-click detection still runs and can read these coordinates.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(75004);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.touchRawX = event.getRawX();
                    holder.touchRawY = event.getRawY();
                }
                MethodTrace.exit(75004);
                return false;
            }
        });
        // Passes the row view and the coordinates recorded by the touch listener, cast to int:
        // 312.7 becomes 312. Returning false reports the long click as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MethodTrace.enter(75016);
                TrackProxy.INSTANCE.onViewLongClicked(v);
                if (listener != null) {
                    listener.onItemLongPress(v, groupInfo, childPosition, (int) holder.touchRawX, (int) holder.touchRawY);
                }
                MethodTrace.exit(75016);
                return false;
            }
        });
        // The progress bar and the download button both report onItemCheckToggle, with the group
        // and position captured at bind time.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75032);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onItemCheckToggle(groupInfo, childPosition);
                }
                MethodTrace.exit(75032);
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75045);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) {
                    listener.onItemCheckToggle(groupInfo, childPosition);
                }
                MethodTrace.exit(75045);
            }
        });

        // The action area is found by id on each bind and shown only outside edit mode, the
        // reverse of the check mark.
        if (editMode) {
            holder.itemView.findViewById(IdRes.item_action_area).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(IdRes.item_action_area).setVisibility(View.VISIBLE);
        }

        // Statuses 5 and 1 both show the progress bar with the downloading image, but the status
        // text is visible only for 5. Status 4 uses the paused image and always shows its text.
        // Status 0 shows only the download button.
        if (item.getStatus() == 5 || item.getStatus() == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(item.getPercent());
            setProgressBitmap(holder.progressBar, DrawableIds.progress_downloading);
            holder.downloadButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(item.getStatus() == 5 ? View.VISIBLE : View.GONE);
            TPViewUtils.setText(holder.statusText,BaseApplication.instance.getString(StringRes.downloading_status));
        } else if (item.getStatus() == 4) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(item.getPercent());
            setProgressBitmap(holder.progressBar, DrawableIds.progress_paused);
            holder.downloadButton.setVisibility(View.GONE);
            TPViewUtils.setVisibility(View.VISIBLE, holder.statusText);
            TPViewUtils.setText(holder.statusText,BaseApplication.instance.getString(StringRes.paused_status));
        } else if (item.getStatus() == 0) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        }

        // 设置事件类型显示触发事件
        TPViewUtils.setVisibility(item.getEventTypeList().contains(21) ? View.VISIBLE : View.GONE, holder.eventIcon);
        // Runs after all other views are set. It may leave the placeholder and return early while
        // the thumbnail still has to be requested or decoded.
        loadThumbnail(holder, item);
        MethodTrace.exit(75169);
    }

    public void bindChildPayloads(DownloadItemViewHolder holder, final CloudStorageRecordGroupInfo groupInfo, final int childPosition, List<Object> payloads) {
        MethodTrace.enter(75148);
        // RecyclerView passes an empty payload list when no payload was given, and that case gets
        // a full bind.
        if (payloads == null || payloads.isEmpty()) {
            bindChildItem(holder, groupInfo, childPosition);
        } else {
            CloudStorageDownloadItem item = (CloudStorageDownloadItem) groupInfo.getItemInfos().get(childPosition);
            // Payload kinds are checked in a fixed order and every matching part is applied, so a
            // row that gets several payloads in the same bind pass refreshes each named part.
            if (payloads.contains(PAYLOAD_PROGRESS)) {
                // The progress payload always uses the downloading image, whatever the status.
                // When PAYLOAD_STATUS arrives in the same pass, its branch runs afterwards and
                // wins, so a status-4 item ends with the paused image.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(item.getPercent());
                setProgressBitmap(holder.progressBar, DrawableIds.progress_downloading);
                holder.downloadButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(item.getStatus() == 5 ? View.VISIBLE : View.GONE);
                TPViewUtils.setText(holder.statusText,BaseApplication.instance.getString(StringRes.downloading_status));
            }
            if (payloads.contains(PAYLOAD_STATUS)) {
                if (item.getStatus() == 5 || item.getStatus() == 1) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(item.getPercent());
                    setProgressBitmap(holder.progressBar, DrawableIds.progress_downloading);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.statusText.setVisibility(item.getStatus() == 5 ? View.VISIBLE : View.GONE);
                    TPViewUtils.setText(holder.statusText,BaseApplication.instance.getString(StringRes.downloading_status));
                } else if (item.getStatus() == 4) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(item.getPercent());
                    setProgressBitmap(holder.progressBar, DrawableIds.progress_paused);
                    holder.downloadButton.setVisibility(View.GONE);
                    TPViewUtils.setVisibility(View.VISIBLE, holder.statusText);
                    TPViewUtils.setText(holder.statusText,BaseApplication.instance.getString(StringRes.paused_status));
                } else if (item.getStatus() == 0) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }
            }
            // Reruns the whole loadThumbnail flow, including a fresh thumbnail request while the
            // item's request id is still 0.
            if (payloads.contains(PAYLOAD_THUMBNAIL)) {
                loadThumbnail(holder, item);
            }
            // Rebinds only the edit-mode views; setEditMode sends this payload to every child row.
            if (payloads.contains(PAYLOAD_CHECKED)) {
                holder.itemView.findViewById(IdRes.item_action_area).setVisibility(editMode ? View.GONE : View.VISIBLE);
                holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.checkView.setImageResource(item.isChecked() ? DrawableIds.check_on : DrawableIds.check_off);
            }
        }
        MethodTrace.exit(75148);
    }

    /**
     * Changes the mode, then gives each group header a full rebind and each child row
     * PAYLOAD_CHECKED. Children are taken to follow their header directly: a header at adapter
     * position 4 with three items gives child updates at 5, 6 and 7.
     */
    public void setEditMode(boolean editMode) {
        MethodTrace.enter(75117);
        this.editMode = editMode;
        for (int groupPosition = 0; groupPosition < groupList.size(); ++groupPosition) {
            int headerPosition = getPosition(getGroupIndex(groupList.get(groupPosition)));
            notifyItemChanged(headerPosition);
            for (int childPosition = 0; childPosition < groupList.get(groupPosition).getItemInfos().size(); ++childPosition) {
                // Each child gets the checked payload, so only its action area and check mark are
                // refreshed.
                notifyItemChanged(headerPosition + childPosition + 1, PAYLOAD_CHECKED);
            }
        }
        MethodTrace.exit(75117);
    }

    /**
     * Works in three stages: get a thumbnail path, choose the scale type and background from the
     * device's flags, then either show a decoded GIF for that path or show the placeholder and
     * queue a decode.
     */
    public final void loadThumbnail(DownloadItemViewHolder holder, CloudStorageDownloadItem item) {
        MethodTrace.enter(75201);
        String thumbnailUrl = item.getAesThumbPath();
        // While the item's request id is 0, each call asks the view model for the thumbnail. If
        // the result is not cached, the returned id is stored and the placeholder shown, and later
        // calls skip this step and use the AES thumb path. If it is cached, its path is used for
        // this call only, and the id stays 0.
        if (item.getSnapshotUrlReqID() == 0) {
            DownloadResponseBean responseObject = storageProvider.reqLoadCloudThumb(item);
            if (!responseObject.isExistInCache()) {
                item.setSnapshotUrlReqID(responseObject.getReqId());
                holder.thumbnailView.setImageResource(DrawableIds.thumbnail_placeholder);
                MethodTrace.exit(75201);
                return;
            } else {
                thumbnailUrl = responseObject.getCachePath();
            }
        }

        CloudThumbnailInfo cloudThumbnailInfo = null;
        // AES covers use the path resolved above and need it to be non-empty. Other covers ask the
        // view model by device, channel and start timestamp.
        if (item.isAesCover()) {
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                cloudThumbnailInfo = new CloudThumbnailInfo(thumbnailUrl, true, false, false);
            }
        } else {
            cloudThumbnailInfo = storageProvider.getCloudThumbnail(item.getDeviceID(), item.getChannelID(), item.getStartTimeStamp());
        }

        // For AES covers, an empty path gives no thumbnail info. For other covers, this happens
        // when the view model returns none. In both cases the thumbnail view shows the
        // placeholder.
        if (cloudThumbnailInfo == null) {
            holder.thumbnailView.setImageResource(DrawableIds.thumbnail_placeholder);
            MethodTrace.exit(75201);
            return;
        }
        // Any of the five device flags gives a ratio-keeping layout: cropped for fisheye, fitted
        // otherwise. It draws on a shape built from 2 dp and the thumbnail background color. Other
        // devices stretch the image with FIT_XY over the placeholder background.
        DeviceForCloudStorage deviceForCloudStorage = storageProvider.getDeviceForStorage(item.getDeviceID(), item.getChannelID());
        boolean isFishEyeDevice = deviceForCloudStorage.isSupportFishEye();
        boolean isDualStitching = deviceForCloudStorage.isDualStitchingDevice();
        boolean supportOnlyFourToThreeDevice = deviceForCloudStorage.isOnlySupport4To3Ratio();
        boolean isStreamVertical = deviceForCloudStorage.isStreamVertical();
        boolean isSupportCorridor = deviceForCloudStorage.isSupportCorridor();
        if (isFishEyeDevice || isDualStitching || supportOnlyFourToThreeDevice || isStreamVertical || isSupportCorridor) {
            holder.thumbnailView.setScaleType(isFishEyeDevice ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            holder.thumbnailView.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, BaseApplication.instance), ContextCompat.getColor(BaseApplication.instance, ColorRes.thumbnail_background)));
        } else {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.thumbnailView.setBackground(ContextCompat.getDrawable(BaseApplication.instance.getBaseContext(), DrawableIds.thumbnail_placeholder));
        }
        // The MD5 of the thumbnail path is the key used to look up an already decoded GIF file.
        String md5Key = TPEncryptUtils.getMD5Str(cloudThumbnailInfo.getPath());
        String gifThumbPath = UiHelper.getGifPathIfExists(md5Key);
        // With no decoded GIF yet, the placeholder is shown and a decode request is queued with
        // the path and this holder's adapter position. It goes to the privacy queue for devices
        // that support a privacy cover and to the thumbnail queue otherwise.
        if (gifThumbPath == null || gifThumbPath.isEmpty()) {
            holder.thumbnailView.setImageResource(DrawableIds.thumbnail_placeholder);
            if (deviceForCloudStorage.isSupportPrivacyCover()) {
                GifDecodeQueueKt.enqueueDecode(privacyDecodeQueue, new GifDecodeBean(cloudThumbnailInfo.getPath(), "", holder.getAdapterPosition(), 1));
            } else {
                GifDecodeQueueKt.enqueueDecode(thumbnailDecodeQueue, new GifDecodeBean(cloudThumbnailInfo.getPath(), "", holder.getAdapterPosition(), 1));
            }
        } else {
            // The decoded GIF is loaded with memory and disk caching turned off and GIF mode on.
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, gifThumbPath, holder.thumbnailView, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true));
            holder.thumbnailView.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(75201);
    }

    /**
     * Converts the drawable resource to a bitmap on every call. If the conversion yields null, the
     * bar keeps whatever bitmap it already had.
     */
    public final void setProgressBitmap(DownloadProgressBar progressBar, int progressBarImageResource) {
        MethodTrace.enter(75172);
        Bitmap bitmap = TPBitmapUtils.drawableToBitmap(BaseApplication.instance, progressBarImageResource);
        if (bitmap != null) {
            progressBar.setBitmap(bitmap);
        }
        MethodTrace.exit(75172);
    }

    /**
     * Header holder holding the date and action text views.
     */
    public static class DownloadGroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate {
        public TextView dateText;
        public TextView actionText;

        public DownloadGroupViewHolder(View groupView) {
            super(groupView);
            MethodTrace.enter(75083);
            this.dateText = groupView.findViewById(IdRes.group_date_tv);
            this.actionText = groupView.findViewById(IdRes.group_action_tv);
            // The header view is disabled; the action text gets its click handler in
            // bindGroupInfo.
            groupView.setEnabled(false);
            MethodTrace.exit(75083);
        }

        /**
         * Folding and unfolding change nothing in this header.
         */
        @Override
        public void onFoldUnfold(boolean isExpand, RecyclerView.ViewHolder adapter, ListNodeInterface.GroupNode groupInfo) {
        }
    }

    /**
     * Child row holder. The raw touch coordinates are per-holder state, written by the touch
     * listener and read by the long-click listener that bindChildItem sets.
     */
    public static class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText;
        public TextView startTimeText;
        public TextView sizeText;
        public ImageView thumbnailView;
        public TextView statusText;
        public ImageView eventIcon;
        public ImageView checkView;
        public DownloadProgressBar progressBar;
        public ImageView downloadButton;
        /**
         * Stays 0 until a press on the row is recorded.
         */
        public float touchRawX;
        public float touchRawY;

        /**
         * Looks up each child view by id once, so every bind reuses these references.
         */
        public DownloadItemViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(75074);
            startTimeText = itemView.findViewById(IdRes.item_start_time_tv);
            sizeText = itemView.findViewById(IdRes.item_size_tv);
            thumbnailView = itemView.findViewById(IdRes.item_thumbnail_iv);
            checkView = itemView.findViewById(IdRes.item_check_iv);
            progressBar = itemView.findViewById(IdRes.item_progress_bar);
            downloadButton = itemView.findViewById(IdRes.item_download_iv);
            statusText = itemView.findViewById(IdRes.item_status_tv);
            eventIcon = itemView.findViewById(IdRes.item_event_iv);
            durationText = itemView.findViewById(IdRes.item_duration_tv);
            MethodTrace.exit(75074);
        }
    }
}
