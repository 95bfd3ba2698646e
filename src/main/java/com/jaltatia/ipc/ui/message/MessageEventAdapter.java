/*
 * Fills a RecyclerView with the messages of one device channel. It reads each message by index
 * from the shared app context and keeps no list of its own. Up to three header rows can come
 * before the messages: a tips banner, a cloud AI service bar, and a no-messages tip shown while
 * locked. headerCount and the locked and header flags together decide each position's view type
 * and the index of every insert or remove notification, so they must change together with those
 * notifications. Binding a message row writes its time, type text and icon, then shows a lock or
 * placeholder cover or starts a download whose id is tagged on the row; showLoadedImage or
 * showLoadFailure later replaces the loading picture.
 */
package com.jaltatia.ipc.ui.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.util.FileUtils;
import lib.common.util.Logger;
import lib.common.image.loader.DisplayOptions;
import lib.common.image.loader.ImageLoader;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.common.TPRecyclerViewAdapter;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.DeviceIconHelper;
import com.jaltatia.ipc.util.TimeUtils;

import java.util.List;

public class MessageEventAdapter extends TPRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = MessageEventAdapter.class.getSimpleName();

    /**
     * The device and channel whose messages are counted and downloaded. Channel -1 also drives the
     * device class in initDeviceType and the SD error image in showLoadFailure.
     */
    private DeviceBeanForMessageSelect selectDevice;
    private int messageCount;//列表消息数量
    /**
     * Nonzero view types for the header rows; getCustomItemViewType returns 0 for an ordinary
     * message row. All three header types share TipsViewHolder.
     */
    private static final int VIEW_TYPE_EMPTY_TIP = 1;
    private static final int VIEW_TYPE_TIPS = 2;
    private static final int VIEW_TYPE_CLOUD_AI = 3;
    /**
     * Keys for View.setTag(int, Object) giving separate tag slots: the error key holds the failure
     * code on the error image, and the download key holds the download id on the row view.
     */
    private static final int ERROR_TAG_KEY = 0x05FFFFFF;
    public static final int DOWNLOAD_TAG_KEY = 0x03FFFFFF;
    /**
     * Device class code set by initDeviceType (4, 3 or 2). It is passed to DeviceIconHelper for
     * cover and type icons and picks the offline image in showLoadFailure.
     */
    private int deviceType;
    public boolean cloudAiEnabled;//是否有顶部的云存储灰条

    private MessageEventListener listener;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any message row, handed to onItemLongClick
     * as the press point.
     */
    private float lastTouchX;
    private float lastTouchY;
    private boolean selectMode;
    /**
     * When true, startResourceDownload leaves the loading picture up and requests nothing.
     */
    private boolean skipDownload;

    /**
     * Number of header rows present, from 0 to 3. Each header setter changes it by exactly one,
     * together with the matching notify call.
     */
    private int headerCount;
    private boolean hasTipsHeader;
    private int tipsImageRes;
    private String tipsText;
    private IPCAppContext appContext;

    /**
     * While true, an extra VIEW_TYPE_EMPTY_TIP row is counted in headerCount.
     */
    private boolean locked;
    /**
     * The last service info given to setCloudAiHeader; it is read only when the cloud AI bar is
     * bound.
     */
    private CloudStorageServiceInfo cloudStorageInfo;
    /**
     * Gif decode jobs shared with the constructor's caller; this adapter only adds to it.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;

    /**
     * Adapter positions of selected rows. The list is the caller's own, and bindSelectCheckbox
     * changes it in place, so the caller sees every update.
     */
    private List<Integer> selectedPositions;


    /**
     * Starts with no headers and no lock. deviceType is resolved once here, and selectDevice has
     * no setter, so showing another device needs a new adapter.
     */
    public MessageEventAdapter(DeviceBeanForMessageSelect deviceBean, MessageEventListener listener,
                               GifDecodeQueue<GifDecodeBean> queue, List<Integer> selectPosition) {
        this.selectDevice = deviceBean;
        this.listener = listener;
        this.gifDecodeQueue = queue;
        this.locked = false;
        this.headerCount = 0;
        this.hasTipsHeader = false;
        this.cloudAiEnabled = false;
        this.selectedPositions = selectPosition;
        this.messageCount = 0;
        // Fetched once; it serves both counting and message lookup.
        this.appContext = IPCApplication.INSTANCE.getAppContext();
        // Must run after appContext is set, because the device lookup goes through it.
        initDeviceType();
    }

    private void initDeviceType() {
        // The returned device is only dereferenced when the channel is -1, and it must be non-null
        // in that case.
        DeviceBean device = appContext.devGetDeviceBeanById(selectDevice.getDeviceIDLong(), 0, selectDevice.getChannelID());
        // Example: channel -1 on an NVR gives 3, while any real channel gives 2 whatever the
        // device kind.
        if (selectDevice.getChannelID() == -1) {
            if (device.isCameraDisplay()) {
                deviceType = 4;
            } else if (device.isNVR()) {
                deviceType = 3;
            } else {
                deviceType = 2;
            }
        } else {
            deviceType = 2;
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Takes a message index, not an adapter position, so header rows must be subtracted first.
     */
    public MessageBean getItem(int position) {
        return appContext.msgGetMessageAtIndex(position);
    }

    public void setSkipDownload(boolean skip) {
        skipDownload = skip;
    }

    /**
     * Returns the value cached by the last getCustomItemCount call, not a fresh query.
     */
    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Fixed cover for messages with nothing to download, chosen from message type, subtype and
     * deviceType.
     */
    private void showPlaceholderCover(MessageViewHolder holder, MessageBean msg) {
        resetImageState(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setImageResource(DeviceIconHelper.getMessageCoverRes(msg.getMessageType(), msg.getMessageSubType(), 0, deviceType));
    }

    /**
     * Only stored; the checkboxes change on the next bind, for example a payload rebind.
     */
    public void setSelectMode(boolean isSelectMode) {
        this.selectMode = isSelectMode;
    }

    public void setListener(MessageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCustomItemCount() {
        // Queried on every count so the adapter follows the message store; caching messageCount
        // here is a side effect.
        messageCount = appContext.msgGetNumOfMessageInfo(selectDevice.getDeviceID(), selectDevice.getChannelID());
        return messageCount + headerCount;
    }

    public void setLocked(boolean locked) {
        // Guarded so that repeating the same value never shifts headerCount twice.
        if (this.locked != locked) {
            this.locked = locked;
            if (this.locked) {
                headerCount++;
                // The empty tip sits at position headerCount, so the insert uses the new count.
                // Example: going from 1 header to 2 inserts at 2.
                notifyItemInserted(headerCount);
            } else {
                headerCount--;
                // The removal uses the old position. Example: going from 2 headers to 1 removes
                // position 2, which is headerCount + 1 after the decrement.
                notifyItemRemoved(headerCount + 1);
            }
        }
    }

    /**
     * True when message i ends its date group: the following message starts a new date, or there
     * is no following message (null).
     */
    private boolean isLastInDateGroup(int i) {
        MessageBean msg = null;
        msg = appContext.msgGetMessageAtIndex(i + 1);
        return msg != null ? msg.isShowDate() : true;
    }

    @Override
    public int getCustomItemViewType(int position) {
        // The checks run in this order. With tips, cloud AI and lock all on (headerCount 3),
        // position 1 is tips, 2 is cloud AI and 3 is the empty tip. Without the lock (headerCount
        // 2), the cloud AI bar is at 2.
        if (locked && position == headerCount) {
            return VIEW_TYPE_EMPTY_TIP;
        } else if (hasTipsHeader && position == 1) {
            return VIEW_TYPE_TIPS;
        } else if ((cloudAiEnabled) && ((locked && position == headerCount - 1) || (!locked && position == headerCount))) {
            return VIEW_TYPE_CLOUD_AI;
        } else {
            // Every other position, including all positions after the headers, is a message row.
            return 0;
        }
    }

    private void showLockedCover(MessageViewHolder holder) {//显示需安全验证的锁头图片
        // Used for every message while the device needs authentication, replacing any cover or
        // error image.
        resetImageState(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setImageResource(R.drawable.message_lock);
    }

    /**
     * Shows the date block only on the first message of a date group and sets the dividers so rows
     * in a group look joined while the group's last row has no divider below.
     */
    private void bindDateHeader(MessageViewHolder holder, MessageBean message, int i) {
        long time = message.getTime();
        if (message.isShowDate()) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            String date = TimeUtils.formatDate(time);
            // The formatted date is split on commas. One piece fills the day label alone and hides
            // the month; otherwise piece 0 is the month and piece 1 the day, and any further
            // pieces are dropped.
            String[] time_tokens = date.split(",");
            if (time_tokens.length == 1) {
                holder.monthText.setVisibility(View.GONE);
                holder.dayText.setText(date);
            } else {
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(time_tokens[0]);
                holder.dayText.setText(time_tokens[1]);
            }
            // A date row never shows its top divider; its bottom divider appears only if more
            // messages share the date.
            if (isLastInDateGroup(i)) {
                holder.topDividerLine.setVisibility(View.GONE);
                holder.bottomDividerLine.setVisibility(View.GONE);
            } else {
                holder.topDividerLine.setVisibility(View.GONE);
                holder.bottomDividerLine.setVisibility(View.VISIBLE);
            }

        } else {
            holder.dateLayout.setVisibility(View.GONE);
            // A non-date row always shows its top divider; the bottom one is hidden on the group's
            // last row.
            if (isLastInDateGroup(i)) {
                holder.topDividerLine.setVisibility(View.VISIBLE);
                holder.bottomDividerLine.setVisibility(View.GONE);
            } else {
                holder.topDividerLine.setVisibility(View.VISIBLE);
                holder.bottomDividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggling on or off inserts or removes the row at position 1. Calling again while shown only
     * swaps the text and icon and refreshes that row. Hiding keeps the old text until the next
     * show replaces it.
     */
    public void setTipsHeader(boolean isShow, String txt, int imgRes) {
        if (hasTipsHeader != isShow) {
            hasTipsHeader = isShow;
            if (hasTipsHeader) {
                tipsText = txt;
                tipsImageRes = imgRes;
                headerCount++;
                notifyItemInserted(1);
            } else {
                headerCount--;
                notifyItemRemoved(1);
            }
        } else if (hasTipsHeader) {
            tipsText = txt;
            tipsImageRes = imgRes;
            notifyItemChanged(1);
        }
    }

    /**
     * The bar sits just above the empty tip when locked and at headerCount otherwise, matching
     * getCustomItemViewType.
     */
    public void setCloudAiHeader(boolean isShow, CloudStorageServiceInfo bean) {
        if (cloudAiEnabled != isShow) {
            cloudAiEnabled = isShow;
            if (cloudAiEnabled) {
                cloudStorageInfo = bean;
                headerCount++;
                // Example: locked with 1 header, showing the bar makes headerCount 2 and inserts
                // at 1. Unlocked with 0 headers, it becomes 1 and also inserts at 1.
                notifyItemInserted(locked ? headerCount - 1 : headerCount);
            } else {
                headerCount--;
                // Removes the pre-decrement position. Example: locked going from 2 headers to 1
                // removes 1; unlocked going from 1 to 0 removes 0 + 1 = 1.
                notifyItemRemoved(locked ? headerCount : headerCount + 1);
            }
        } else if (cloudAiEnabled) {
            cloudStorageInfo = bean;
            // Same position as the insert, refreshed with the new bean and no change in count.
            notifyItemChanged(locked ? headerCount - 1 : headerCount);
        }
    }

    public void bindUnreadState(MessageViewHolder holder, MessageBean message) {
        // Also rebound on the payload path, so a payload update is enough to clear the dot once a
        // message is read.
        if (message.isRead()) {
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        // All three header types share one layout; onBindCustomViewHolder picks which inner
        // section is visible.
        if (viewType == VIEW_TYPE_EMPTY_TIP || viewType == VIEW_TYPE_TIPS || viewType == VIEW_TYPE_CLOUD_AI) {
            return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_device_tips_header, parent, false));
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_device, parent, false));
    }

    /**
     * A message counts as having video when it supports cloud storage or has at least one resource
     * ending in .ts.
     */
    protected boolean isVideoAvailable(MessageBean oneMessage) {
        return (oneMessage.supportCloudStorage || !findTsResource(oneMessage.resources).equals(""));
    }

    /**
     * Returns the first non-empty name ending in ".ts", compared case-insensitively, or "" when
     * there is none or the list is empty.
     */
    protected String findTsResource(List<String> resources) {
        for (String str : resources) {
            if (!str.equals("")) {
                if ((str.toLowerCase()).endsWith(".ts")) {
                    return str;
                }
            }
        }
        return "";
    }

    @Override
    public void onBindCustomViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is looked up at position + 1. The click handlers likewise subtract one
        // more than headerCount from getAdapterPosition, while the message index below is position
        // - headerCount.
        int viewtype = getCustomItemViewType(position + 1);
        if (viewtype == VIEW_TYPE_EMPTY_TIP) {
            TipsViewHolder tipsHolder = (TipsViewHolder) holder;
            // Each header branch sets all three sections, because the holder may be recycled from
            // another header type.
            tipsHolder.noMsgLayout.setVisibility(View.VISIBLE);
            tipsHolder.tipsLayout.setVisibility(View.GONE);
            tipsHolder.cloudAiLayout.setVisibility(View.GONE);

        } else if (viewtype == VIEW_TYPE_TIPS) {
            final TipsViewHolder tipsHolder = (TipsViewHolder) holder;
            tipsHolder.cloudAiLayout.setVisibility(View.GONE);
            tipsHolder.noMsgLayout.setVisibility(View.GONE);
            tipsHolder.tipsLayout.setVisibility(View.VISIBLE);
            tipsHolder.tipsIcon.setImageResource(tipsImageRes);
            tipsHolder.tipsText.setText(tipsText);
            // Reports the position captured at bind time, not a live adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick(position);
                    }
                }
            });
        } else if (viewtype == VIEW_TYPE_CLOUD_AI) {
            TipsViewHolder tipsHolder = (TipsViewHolder) holder;
            tipsHolder.noMsgLayout.setVisibility(View.GONE);
            tipsHolder.tipsLayout.setVisibility(View.GONE);
            tipsHolder.cloudAiLayout.setVisibility(View.VISIBLE);
            tipsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipsClick((TipsViewHolder) holder);
                    }
                }
            });
            // bindCloudAiTips reads cloudStorageInfo, which setCloudAiHeader stores whenever the
            // bar is shown.
            bindCloudAiTips(tipsHolder);
        } else {
            // Example: with 2 headers, bound position 5 reads message 3.
            int realpos = position - headerCount;
            MessageBean message = appContext.msgGetMessageAtIndex(realpos);
            // A null message leaves the row's previous content in place, but the listeners below
            // are still wired.
            if (message != null) {
                MessageViewHolder messageHolder = (MessageViewHolder) holder;
                bindMessageText(messageHolder, message, realpos);
                bindMessage(messageHolder, message);
            }
            // The position is read at click time, so the index stays right after rows are inserted
            // or removed above.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition() - headerCount - 1);
                    }
                }
            });
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only the down event is recorded, so the long-click handler gets the point
                    // where the press began.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();
                    }
                    return false; // 返回false，用以传递事件
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(holder.getAdapterPosition() - headerCount - 1, view, (int) lastTouchX, (int) lastTouchY);
                    }
                    // Returning true consumes the long press, so onItemClick does not also fire.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onBindCustomViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload the full bind runs first. In both cases the date block, checkbox and
        // unread dot are then rebound, so a payload update refreshes just these three.
        if (payloads == null || payloads.isEmpty()) {
            onBindCustomViewHolder(holder, position);
        }
        // Same message index as the full bind; header holders fail the instanceof check and are
        // skipped.
        MessageBean message = appContext.msgGetMessageAtIndex(position - headerCount);
        if (message != null) {
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                bindDateHeader(viewHolder, message, position - headerCount);
                bindSelectCheckbox(viewHolder, message, selectMode);
                bindUnreadState(viewHolder, message);
            }
        }
    }

    /**
     * Maps the service state onto the bar's widgets. States 0 and 5 show the learn-more text with
     * different strings and hide the arrow; states 1, 2 and 3 hide that text, show the arrow and
     * write a status line. Any other state changes nothing, so a recycled bar keeps what it last
     * showed.
     */
    private void bindCloudAiTips(TipsViewHolder tipsHolder) {
        int origin = cloudStorageInfo.getOrigin();
        switch (cloudStorageInfo.getState()) {
            case 0:
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                tipsHolder.cloudAiNextIcon.setVisibility(View.INVISIBLE);
                // The second visibility call wins, so the learn-more text ends up visible.
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiLearnMoreText.setText(IPCApplication.INSTANCE.getString(R.string.cloud_ai_service_state_try));
                break;
            case 1:
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                // Seven or fewer remaining days shows the red countdown at full opacity. Otherwise
                // a dimmed line at 0.6 alpha shows the trial or normal-use text.
                if (cloudStorageInfo.getRemainDay() <= 7) {
                    tipsHolder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                    tipsHolder.cloudAiStatusText.setAlpha(1.0f);
                    tipsHolder.cloudAiStatusText.setText(String.format(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_remind_n_days), cloudStorageInfo.getRemainDay()));
                } else {
                    tipsHolder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_input_color));
                    tipsHolder.cloudAiStatusText.setAlpha(0.6f);
                    // Origin 0 picks the trial text; any other origin picks the normal-use text.
                    if (origin == 0) {
                        tipsHolder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_in_the_trial));
                    } else {
                        tipsHolder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_in_normal_use));
                    }
                }
                break;
            case 2:
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                tipsHolder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_service_disable));
                tipsHolder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                tipsHolder.cloudAiStatusText.setAlpha(1f);
                break;
            case 3:
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                tipsHolder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_service_expire));
                tipsHolder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_input_color));
                tipsHolder.cloudAiStatusText.setAlpha(1f);
                break;
            case 5:
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                tipsHolder.cloudAiNextIcon.setVisibility(View.INVISIBLE);
                tipsHolder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                tipsHolder.cloudAiLearnMoreText.setText(IPCApplication.INSTANCE.getString(R.string.cloud_ai_service_learn_more));
                break;

        }
    }


    public void bindMessage(MessageViewHolder holder, MessageBean oneMessage) {
        if (holder == null || oneMessage == null) {
            return;
        }
        // A recycled row may still carry the id of a download started for its previous message;
        // that download is cancelled before the row is reused.
        if (holder.itemView.getTag(DOWNLOAD_TAG_KEY) != null) {
            //已下载或正下载的资源类型 补充强限制
            appContext.msgCancelDownloadResource(new int[]{(Integer) holder.itemView.getTag(DOWNLOAD_TAG_KEY)}, 1, selectDevice.getDeviceIDLong(), 0);
        }
        // Cleared so a later bind does not cancel the same id again; startResourceDownload sets it
        // anew.
        holder.itemView.setTag(DOWNLOAD_TAG_KEY, null);
        // Authentication comes first: while it is required, every message shows the lock cover and
        // no download starts.
        if (appContext.devIsAuthenticationRequired(selectDevice.getDeviceIDLong(), 0)) {
            showLockedCover(holder);
        } else if (oneMessage.getMessageType() == 1 && oneMessage.getMessageSubType()[0] != 19) {
            startResourceDownload(holder.itemView, holder, oneMessage);
        } else if (oneMessage.getMessageType() == 2 || (oneMessage.getMessageType() == 1 && oneMessage.getMessageSubType()[0] == 19)) {
            showPlaceholderCover(holder, oneMessage);
        }

        holder.errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by showLoadFailure, which also makes this image visible. Taps on
                // any other failure code do nothing.
                if ((int) holder.errorImage.getTag(ERROR_TAG_KEY) == -15) {//若是网络错误, 点击重新刷新该条message
                    startResourceDownload(holder.itemView, holder, oneMessage);
                }
            }
        });
    }

    /**
     * Hides both images; each caller then shows the one it needs.
     */
    private void resetImageState(MessageViewHolder holder) {
        holder.errorImage.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.GONE);
    }

    /**
     * Leaves the loading picture up until showLoadedImage or showLoadFailure replaces it.
     */
    private void startResourceDownload(View itemView, MessageViewHolder holder, MessageBean oneMessage) {
        resetImageState(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
        Logger.d(TAG, "resources = " + oneMessage.toResourcesString()
                + "; ImageRes = " + findNonTsResource(oneMessage.getResources()));
        int resourceType = getResourceType(oneMessage);
        Logger.d(TAG, "resourceType : " + resourceType);
        if (!skipDownload) {
            // The request is keyed by device, channel and the message's device time, with the kind
            // from getResourceType.
            int ret = appContext.msgDownloadResource(selectDevice.getDeviceIDLong(), 0, selectDevice.getChannelID(), oneMessage.getDevTime(), resourceType);
            // A negative return means the request did not start. It is shown as code -25, which
            // falls through to the not-exist image.
            if (ret < 0) {
                showLoadFailure(holder, -25, 0);
            }
            // Stored on the row so the next bindMessage of this row can cancel it.
            itemView.setTag(DOWNLOAD_TAG_KEY, ret);
        }
    }


    private void bindMessageText(MessageViewHolder holder, MessageBean msg, int pos) {
        //时间
        holder.absTimeText.setText(TimeUtils.formatTime(msg.getTime()));
        //消息类型
        StringBuilder msgType = new StringBuilder();
        msgType.append(DeviceIconHelper.getMessageTypeText(msg.getMessageType(), msg.getMessageSubType(), IPCApplication.INSTANCE, msg.getFaceComment()));
        // When 17 is the only subtype, the face comment is appended, or the generic stranger text
        // when the comment is empty or equals the visitor_stranger string.
        if (msg.getMessageType() == 1 && msg.getMessageSubType().length == 1 && DeviceIconHelper.containsSubType(msg.getMessageSubType(), 17)) {
            msgType.append(" ").append(IPCApplication.INSTANCE.getString(R.string.message_type_face_detect_comment, !TextUtils.isEmpty(msg.getFaceComment()) && !TextUtils.equals(msg.getFaceComment(), IPCApplication.INSTANCE.getString(R.string.visitor_stranger)) ? msg.getFaceComment() : IPCApplication.INSTANCE.getString(R.string.message_type_stranger)));
        } else if (msg.getMessageType() == 1 && DeviceIconHelper.containsSubType(msg.getMessageSubType(), 24)) {
            msgType.append(DeviceIconHelper.getVisitorCommentText(msg.mVisitorComment));
        }
        holder.typeText.setText(msgType);
        //消息图片
        holder.typeIcon.setImageResource(DeviceIconHelper.getMessageTypeIconRes(msg.getMessageType(), msg.getMessageSubType(), deviceType));
    }

    /**
     * The selectMode argument, not the field, decides visibility. Selection is recorded by adapter
     * position, not by message index.
     */
    public void bindSelectCheckbox(MessageViewHolder holder, MessageBean message, boolean selectMode) { //显示确定选择的checkbox
        if (selectMode) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            if (message.isSelect()) {
                // A position is added to selectedPositions only when it is not already there,
                // avoiding duplicates on rebind.
                holder.selectCheckBox.setImageResource(R.drawable.checkbox_pressed);
                if (!selectedPositions.contains(holder.getAdapterPosition())) {
                    selectedPositions.add(holder.getAdapterPosition());
                }
            } else {
                holder.selectCheckBox.setImageResource(R.drawable.checkbox_uncheck_normal);
                // Integer.valueOf makes this a remove by value; an int argument would call
                // remove(int index) and drop a different element.
                selectedPositions.remove(Integer.valueOf(holder.getAdapterPosition()));
            }
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Tags the failure code on the error image so its click handler can retry only network errors.
     */
    public void showLoadFailure(MessageViewHolder holder, int failReason, int state) {//显示加载message失败状态
        Logger.d(TAG, "onLoadFail # failReason: " + failReason);
        resetImageState(holder);
        holder.errorImage.setVisibility(View.VISIBLE);

        holder.errorImage.setTag(ERROR_TAG_KEY, failReason);
        switch (failReason) {
            // With channel -1 the SD error image is used; for any other channel, the HD one.
            case -24:
                if (selectDevice.getChannelID() == -1) {
                    holder.errorImage.setImageResource(R.drawable.message_sd_error);
                } else {
                    holder.errorImage.setImageResource(R.drawable.message_hd_error);
                }
                break;
            case -15:
                holder.errorImage.setImageResource(R.drawable.message_download_network_error);
                break;
            case -19:
                // Offline image by device class: 4 and 3 have their own images, and every other
                // value uses the camera image.
                int deviceType = this.deviceType;
                if (deviceType == 4) {
                    holder.errorImage.setImageResource(R.drawable.message_videoscreen_offline);
                } else if (deviceType == 3) {
                    holder.errorImage.setImageResource(R.drawable.message_nvr_offline);
                } else {
                    holder.errorImage.setImageResource(R.drawable.device_cover_ipc_offline);
                }
                break;
            // -25 is the code startResourceDownload uses when a request does not start; it shares
            // the not-exist image with every unknown code.
            case -25:
            default:
                holder.errorImage.setImageResource(R.drawable.message_download_pic_not_exist_error);
                break;
        }
    }

    /**
     * isNeedGif values 1 and 3 ask for animation; any other value loads filePath as a still image.
     */
    public void showLoadedImage(MessageViewHolder holder, final String filePath, int isNeedGif) {//显示下载完成的图片
        Logger.d(TAG, "onLoadSuccess; filePath = " + filePath + ", isNeedGif: " + isNeedGif);
        resetImageState(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setImageResource(R.drawable.msg_pic_loading);


        // Fisheye pictures keep their aspect ratio on black; all others are stretched to fill the
        // view.
        if (selectDevice.isSupportFishEye()) {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.coverImage.setBackgroundColor(holder.coverImage.getContext().getResources().getColor(R.color.black));
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.coverImage.setBackgroundColor(holder.coverImage.getContext().getResources().getColor(R.color.transparent));
        }

        if (isNeedGif == 1 || isNeedGif == 3) {
            // The cache is looked up by the file name taken from filePath; null or empty means no
            // cached gif.
            String gifCachFilePath = DeviceIconHelper.getGifCachePath(FileUtils.getFileName(filePath));
            if (gifCachFilePath != null && !gifCachFilePath.isEmpty())//若有缓存gif
            {
                // Loaded as a gif with memory and disk caching both switched off in the options.
                ImageLoader.getInstance().loadImage(IPCApplication.INSTANCE, gifCachFilePath, holder.coverImage, (new DisplayOptions()).setCacheInMemory(false).setCacheOnDisk(false)
                        .setIsGif(true));
            } else {
                if (isNeedGif == 1) {
                    holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
                    // Queued with the row's current adapter position. isNeedGif 1 queues mode 1,
                    // and 3 queues mode 2.
                    gifDecodeQueue.add(new GifDecodeBean(filePath, "", holder.getAdapterPosition(), 1));
                } else if (isNeedGif == 3) {
                    gifDecodeQueue.add(new GifDecodeBean(filePath, "", holder.getAdapterPosition(), 2));
                }
            }
        } else {
            ImageLoader.getInstance().loadImage(IPCApplication.INSTANCE, filePath, holder.coverImage,
                    (new DisplayOptions()).setCacheInMemory(false).setCacheOnDisk(false));
        }
    }

    /**
     * Example: an AI assistant message gives 3 even when it has a .ts resource. Otherwise a .ts
     * resource or cloud storage support gives 1, and anything else gives 2.
     */
    protected int getResourceType(MessageBean oneMessage) {
        return (oneMessage.isAIAssistantMsg()) ? 3 : ((isVideoAvailable(oneMessage)) ? 1 : 2);
    }


    /**
     * Mirror of findTsResource: the first non-empty name not ending in .ts, or "". Here it only
     * feeds the debug log.
     */
    protected String findNonTsResource(List<String> resources) {
        for (String str : resources) {
            if (!str.equals("")) {
                if (!(str.toLowerCase()).endsWith(".ts")) {
                    return str;
                }
            }
        }
        return "";
    }


    /**
     * Row callbacks. Item indices are getAdapterPosition minus headerCount minus one, and
     * onHeaderClick gets the tips row's bound position.
     */
    public interface MessageEventListener {
        void onItemClick(int realpos);

        void onHeaderClick(int pos);

        /**
         * anchorView is the pressed row; the press point is the raw screen position of the last
         * touch down, cast to int.
         */
        void onItemLongClick(int realpos, View anchorView, int pressX, int pressY);

        void onTipsClick(TipsViewHolder holder);
    }


    /**
     * Finds the message row's views once per holder so that binding does not repeat findViewById.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        TextView dayText;
        View dateLayout;
        ImageView topDividerLine;
        ImageView bottomDividerLine;
        ImageView selectCheckBox;
        TextView absTimeText;
        TextView typeText;
        MessageScaleImageView coverImage;
        View imageLayout;
        ImageView typeIcon;
        ImageView unreadDot;
        MessageScaleImageView errorImage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.message_device_item_month_tv);
            dayText = itemView.findViewById(R.id.message_device_item_day_tv);
            dateLayout = itemView.findViewById(R.id.message_device_item_date_layout);
            selectCheckBox = itemView.findViewById(R.id.message_device_item_select);
            absTimeText = itemView.findViewById(R.id.message_device_item_abstime_tv);
            typeText = itemView.findViewById(R.id.message_device_item_type_tv);
            coverImage = itemView.findViewById(R.id.message_device_item_cover_iv);
            imageLayout = itemView.findViewById(R.id.message_device_item_img_layout);
            typeIcon = itemView.findViewById(R.id.message_device_item_type_iv);
            unreadDot = itemView.findViewById(R.id.message_device_item_unread_dot_iv);
            errorImage = itemView.findViewById(R.id.message_device_item_img_err_iv);
            topDividerLine = itemView.findViewById(R.id.message_device_item_top_diotline_iv);
            bottomDividerLine = itemView.findViewById(R.id.message_device_item_bottom_diotline_iv);
        }
    }


    /**
     * One holder for all three header types; each bind shows exactly one of the no-message, tips
     * and cloud AI sections.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {
        View noMsgLayout;
        TextView noMsgContentText;
        TextView noMsgTitleText;
        View tipsLayout;
        ImageView tipsIcon;
        TextView tipsText;
        View cloudAiLayout;
        TextView cloudAiStatusText;
        ImageView cloudAiNextIcon;
        TextView cloudAiLearnMoreText;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            noMsgLayout = itemView.findViewById(R.id.message_device_item_nomsg_layout);
            noMsgContentText = itemView.findViewById(R.id.message_device_item_nomsg_content_tv);
            noMsgTitleText = itemView.findViewById(R.id.message_device_item_nomsg_title_tv);
            tipsLayout = itemView.findViewById(R.id.message_device_tips_layout);
            tipsIcon = itemView.findViewById(R.id.message_device_tips_iv);
            tipsText = itemView.findViewById(R.id.message_device_tips_tv);
            cloudAiLayout = itemView.findViewById(R.id.message_device_tips_cloud_ai_layout);
            cloudAiStatusText = itemView.findViewById(R.id.message_device_tips_cloud_ai_status_tv);
            cloudAiNextIcon = itemView.findViewById(R.id.message_device_tips_cloud_ai_next_iv);
            cloudAiLearnMoreText = itemView.findViewById(R.id.message_device_tips_cloud_ai_learn_more_tv);
        }


    }

}
