/*
 * Binds a flat RecyclerView list of call records split into date groups, where each group gives
 * one header row followed by the records in its getShowItemInfos list. The position helpers
 * (countItemsBefore, getFlatPosition, findGroupIndex, findPoint, isHeaderPosition) translate
 * between a flat adapter position and a (group, local index) pair, and they recompute from the
 * shared groups list on each call instead of caching a layout. getViewType uses isHeaderPosition
 * to pick type 1 for headers or 2 for records, onCreateCustomizeViewHolder inflates the matching
 * holder, and onBindCustomizeViewHolder fills it. Clicks on a record row or its expand button go
 * to the RecordDownloadListener. showLoadSuccess and showLoadFail let callers fill a record row's
 * thumbnail.
 */
package com.jaltatia.filelistplaybackimpl.filelist.callrecord;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.filelistplaybackimpl.bean.CallRecordGroupBean;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.text.DateFormat;
import java.util.List;

import app.track2.TrackProxy;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import androidx.core.content.ContextCompat;
import app.res.StringRes;
import tracelog.MethodTrace;

public class CallRecordAdapter extends BaseRecyclerViewAdapter {
    /**
     * Log tag for the verbose messages written by showLoadFail and showLoadSuccess.
     */
    public static final String TAG;

    public boolean updatable;
    /**
     * The constructor keeps the caller's list reference, so later changes made through that list
     * are what the next count, lookup and bind calls see.
     */
    public final List<CallRecordGroupBean> groups;
    /**
     * Switches record rows between the full view (call icon, info text, duration) and the compact
     * one, and changes how ANSWERED is labelled and which statuses are coloured.
     */
    public boolean detailed;
    /**
     * Receives row clicks and expand toggles; may be null, because each use is behind a null
     * check.
     */
    public final RecordDownloadListener downloadListener;
    /**
     * Optional hook run at the end of each record-row bind; null skips it.
     */
    public final ItemBindListener bindListener;
    /**
     * Built once from the timeFormat string resource and reused for every row's timestamp.
     */
    public final DateFormat dateFormat;

    static {
        MethodTrace.begin(83851);
        TAG = CallRecordAdapter.class.getSimpleName();
        MethodTrace.end(83851);
    }

    /**
     * Called after the adapter has filled a record row, so an implementation can adjust or
     * overwrite any view the adapter has just set.
     */
    public interface ItemBindListener {
        void onBindItem(RecordViewHolder holder, CallRecordBean item);
    }

    /**
     * onGroupToggled fires after a group's expand flag flips and the list is refreshed;
     * onItemClick fires with the bound record when its row root is clicked.
     */
    public interface RecordDownloadListener {
        void onGroupToggled();

        void onItemClick(CallRecordBean item);
    }

    public CallRecordAdapter(List<CallRecordGroupBean> groups,
                             boolean detailed,
                             RecordDownloadListener downloadListener,
                             ItemBindListener bindListener) {
        MethodTrace.begin(83783);
        this.groups = groups;
        this.detailed = detailed;
        this.downloadListener = downloadListener;
        this.bindListener = bindListener;

        // BaseApplication.instance must already be set here, since the format pattern is read from
        // its resources.
        dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.instance.getString(StringRes.timeFormat));
        MethodTrace.end(83783);
    }

    /**
     * Static accessor used by the anonymous click listeners created in onBindCustomizeViewHolder.
     */
    public static RecordDownloadListener getDownloadListener(CallRecordAdapter adapter) {
        return adapter.downloadListener;
    }

    @Override // com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
    public int getCount() {
        MethodTrace.begin(83787);
        //Number of items in groups + number of groups
        int count = getTotalItemCount() + groups.size();
        MethodTrace.end(83787);
        return count;
    }

    @Override // com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
    public int getViewType(int position) {
        MethodTrace.begin(83788);
        // The type numbers must match the cases in onCreateCustomizeViewHolder, which throws for
        // any other value.
        if (isHeaderPosition(position)) {
            //Header type
            MethodTrace.end(83788);
            return 1;
        } else {
            //Children type
            MethodTrace.end(83788);
            return 2;
        }
    }

    public int countItemsBefore(int groupIndex, int header) {
        // Sums the shown record counts of every group before groupIndex, starting from the header
        // argument, which getFlatPosition passes as a local offset and isHeaderPosition as 0.
        // Headers are not counted, and a groupIndex of 0 or less returns the argument unchanged.
        MethodTrace.begin(83799);
        int itemsBefore = header;

        for (int i = 0; i < groupIndex; i++) {
            CallRecordGroupBean group = groups.get(i);
            itemsBefore += group.getShowItemInfos().size();
        }

        MethodTrace.end(83799);
        return itemsBefore;
    }

    public int getTotalItemCount() {
        // Counts only shown records, so group headers and anything outside getShowItemInfos are
        // left out.
        MethodTrace.begin(83792);
        int count = 0;
        for (CallRecordGroupBean group : groups) {
            count += group.getShowItemInfos().size();
        }

        MethodTrace.end(83792);
        return count;
    }

    /**
     * @return Point(groupIndex, local position)
     */
    public Point findPoint(int position) {
        MethodTrace.begin(83803);
        // findGroupIndex reads the flat position as a pure record index; a flat position is never
        // smaller than its record index, so that group is an upper bound, and the loop walks down
        // to the last group whose first record is at or before position.
        int[] index = findGroupIndex(position);
        int max = index[0];

        for (int groupIndex = max; groupIndex >= 0; groupIndex--) {
            int firstPosition = getFlatPosition(groupIndex, 0);
            if (firstPosition <= position) {
                // With groups of 3 and 2 records, position 6 gives group 1 starting at 5, so (1,
                // 1); header position 4 falls back to group 0 and returns (0, 3), one past that
                // group's last record.
                Point point = new Point(groupIndex, position - firstPosition);
                MethodTrace.end(83803);
                return point;
            }
        }

        // Reached for position 0, the first header, or anything before group 0's first record,
        // because no group starts at or before it.
        IllegalStateException illegalStateException = new IllegalStateException("Could not find related position " + position + " total num " + getTotalItemCount());
        MethodTrace.end(83803);
        throw illegalStateException;
    }

    public int[] findGroupIndex(int position) {
        MethodTrace.begin(83798);
        // Reads position as an index over shown records only, ignoring headers, and returns
        // {group, offset inside that group}. With no groups the result is {0, 0}.
        int leftBound = 0;
        int rightBound = 0;
        int localHeaderOffset = 0;

        // Falls back to the last group when the position lies past all items.
        for (int i = 0; i < groups.size(); i++) {
            rightBound += groups.get(i).getShowItemInfos().size();
            leftBound = i;

            if (rightBound > position) {
                // Example with sizes 3 and 2 and position 4: rightBound is 3, then 5 > 4, so the
                // result is {1, 2 - (5 - 4)} = {1, 1}.
                localHeaderOffset = groups.get(i).getShowItemInfos().size() - (rightBound - position);
                break;
            }
        }

        int[] result = new int[]{leftBound, localHeaderOffset};

        MethodTrace.end(83798);
        return result;
    }

    public final boolean isHeaderPosition(int position) {
        MethodTrace.begin(83789);
        if (mHeaderViewProducer != null) {
            position--;
        }

        // Positions past all records start from the last group; otherwise findGroupIndex gives an
        // upper bound, as in findPoint.
        int group = position >= getTotalItemCount() ?
                groups.size() - 1 :
                findGroupIndex(position)[0];

        // Walks down to the last group whose header position (records before it plus one header
        // per earlier group) is at or before position.
        while (group >= 0) {
            if (countItemsBefore(group, 0) + group <= position)
                break;

            group--;
        }

        // Example with sizes 3 and 2: position 4 stops at group 1, whose header is at 3 + 1 = 4,
        // so true; position 2 stops at group 0, whose header is at 0, so false.
        boolean header = countItemsBefore(group, 0) + group == position;
        MethodTrace.end(83789);
        return header;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public final int getFlatPosition(int groupPos, int localPos) {
        MethodTrace.begin(83804);
        // Adds one header per earlier group, the earlier groups' records, localPos, and one for
        // this group's own header. Example with sizes 3 and 2: (1, 0) gives 1 + 3 + 0 + 1 = 5.
        int position = groupPos + countItemsBefore(groupPos, localPos) + 1;
        MethodTrace.end(83804);
        return position;
    }

    public CallRecordBean getRecord(int position) {
        MethodTrace.begin(83805);
        // Expects a record position; a header position resolves to one past the previous group's
        // end (see findPoint), so the get below would fail, and position 0 throws.
        Point point = findPoint(position);
        CallRecordBean item = (CallRecordBean) groups.get(point.x).getShowItemInfos().get(point.y);
        MethodTrace.end(83805);
        return item;
    }

    public String getCallStatusText(String callInfoStr) {
        MethodTrace.begin(83837);
        // A null status throws NullPointerException from this string switch; NONE and any unlisted
        // value give an empty label.
        switch (callInfoStr) {
            case "NOT_ANSWERED":
                String notAnsweredText = BaseApplication.instance.getString(StringRes.notAnsweredStatus);
                MethodTrace.end(83837);
                return notAnsweredText;
            case "ANSWERED":
                // ANSWERED is the only status whose label depends on detailed: the answered label
                // in detailed mode, the succeeded label otherwise.
                String answeredText = BaseApplication.instance.getString(detailed ? StringRes.answeredStatus : StringRes.succeedStatus);
                MethodTrace.end(83837);
                return answeredText;
            case "SUCCEED":
                String succeedText = BaseApplication.instance.getString(StringRes.succeedStatus);
                MethodTrace.end(83837);
                return succeedText;
            case "REFUSED":
                String refusedText = BaseApplication.instance.getString(StringRes.refusedStatus);
                MethodTrace.end(83837);
                return refusedText;
            case "FAILED":
                String failedText = BaseApplication.instance.getString(StringRes.failedStatus);
                MethodTrace.end(83837);
                return failedText;
            case "CANCELLED":
                String cancelledText = BaseApplication.instance.getString(StringRes.cancelledStatus);
                MethodTrace.end(83837);
                return cancelledText;
            case "SUSPENDED":
                String suspendedText = BaseApplication.instance.getString(StringRes.suspendedStatus);
                MethodTrace.end(83837);
                return suspendedText;
            case "ON_CALL":
                // ON_CALL shares the answered label in both modes.
                String onCallText = BaseApplication.instance.getString(StringRes.answeredStatus);
                MethodTrace.end(83837);
                return onCallText;
            case "NONE":
            default:
                MethodTrace.end(83837);
                return "";
        }
    }

    public int getCallStatusColor(String callInfoStr) {
        MethodTrace.begin(83843);
        int colorRes;
        if (detailed) {
            // In detailed mode, refused and failed calls use the warning colour,
            // answered and ongoing calls the highlight colour, the rest the normal colour.
            switch (callInfoStr) {
                case "REFUSED":
                case "FAILED":
                    colorRes = ColorRes.colorTextWarning;
                    break;
                case "ON_CALL":
                case "ANSWERED":
                    colorRes = ColorRes.colorTextHighlight;
                    break;
                default:
                    colorRes = ColorRes.colorTextNormal;
                    break;
            }
        } else {
            // Otherwise only unanswered calls use the warning colour.
            switch (callInfoStr) {
                case "NOT_ANSWERED":
                    colorRes = ColorRes.colorTextWarning;
                    break;
                default:
                    colorRes = ColorRes.colorTextNormal;
                    break;
            }
        }
        // Resolves the colour resource against the application context, so callers get a colour
        // int rather than a resource ID.
        int color = ContextCompat.getColor(BaseApplication.instance, colorRes);
        MethodTrace.end(83843);
        return color;
    }

    @Override // com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.begin(83822);
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            //Set date time.
            Point point = findPoint(position);
            CallRecordGroupBean group = groups.get(point.x);
            final CallRecordBean record = (CallRecordBean) group.getShowItemInfos().get(point.y);

            recordViewHolder.timeText.setText(dateFormat.format(record.getTimeStamp()));

            //Set call info.
            if (detailed) {
                // A call info resource ID of 0 or less means no icon. Each branch here sets
                // visibility both ways so a recycled holder does not keep an earlier row's views.
                if (record.getCallInfoResID() > 0) {
                    TPViewUtils.setVisibility(View.VISIBLE, recordViewHolder.iconImage);
                    recordViewHolder.iconImage.setImageResource(record.getCallInfoResID());
                } else {
                    TPViewUtils.setVisibility(View.GONE, recordViewHolder.iconImage);
                }
                if (!TextUtils.isEmpty(record.getCallInfoStr())) {
                    recordViewHolder.infoText.setText(record.getCallInfoStr());
                    TPViewUtils.setVisibility(View.VISIBLE, recordViewHolder.infoText);
                } else {
                    TPViewUtils.setVisibility(View.GONE, recordViewHolder.infoText);
                }
                if (record.getCallDuration() > 0) {
                    TPViewUtils.setVisibility(View.VISIBLE, recordViewHolder.durationText);
                    recordViewHolder.durationText.setText(TPTimeUtils.getDurationStringWithChineseUnit(record.getCallDuration()));
                } else {
                    TPViewUtils.setVisibility(View.GONE, recordViewHolder.durationText);
                }
            } else {
                // Compact mode hides all three call-info views.
                TPViewUtils.setVisibility(View.GONE, recordViewHolder.iconImage, recordViewHolder.infoText, recordViewHolder.durationText);
            }

            //Set status info.
            recordViewHolder.statusText.setText(getCallStatusText(record.getCallStatus()));
            recordViewHolder.statusText.setTextColor(getCallStatusColor(record.getCallStatus()));

            // Runs after the default bindings, so changes made by the listener are the ones that
            // stay.
            if (bindListener != null) {
                bindListener.onBindItem(recordViewHolder, record);
            }

            // The button goes only on the last shown row (point.y + 1 equals the shown count) of a
            // collapsed group whose total child count is above 5; the else branch clears it on
            // recycled holders.
            if (group.getTotalChildCount() > 5 && !group.isExpand() && group.getShowItemInfos().size() == point.y + 1) {
                //Show expand button if children num exceeds 5.
                recordViewHolder.expandButton.setVisibility(View.VISIBLE);
            } else {
                recordViewHolder.expandButton.setVisibility(View.GONE);
            }

            // The listener captures this bind's record, so a click reports the record the row
            // showed when it was bound.
            recordViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(83749);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (getDownloadListener(CallRecordAdapter.this) != null) {
                        getDownloadListener(CallRecordAdapter.this).onItemClick(record);
                    }
                    MethodTrace.end(83749);
                }
            });

            recordViewHolder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(83757);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // Flips the group's flag and rebinds the whole list, since row counts and
                    // positions come from each group's shown items and every row after this group
                    // may move.
                    group.setExpand(!group.isExpand());
                    notifyDataSetChanged();
                    if (getDownloadListener(CallRecordAdapter.this) != null) {
                        getDownloadListener(CallRecordAdapter.this).onGroupToggled();
                    }
                    MethodTrace.end(83757);
                }
            });
        } else if (holder instanceof GroupHeaderViewHolder) {
            GroupHeaderViewHolder headerVH = (GroupHeaderViewHolder) holder;
            // findPoint on a header position returns the previous group, or throws for position 0,
            // so the next position, this group's first record, is used to find the group.
            Point point = findPoint(position + 1);
            CallRecordGroupBean group = groups.get(point.x);
            // The title is groupHeaderFormat filled with the group date and its total child count,
            // the same text CallRecordPresenter puts in its sticky header.
            headerVH.title.setText(String.format(BaseApplication.instance.getString(StringRes.groupHeaderFormat), group.getDate(), group.getTotalChildCount()));
        }
        MethodTrace.end(83822);
    }

    @Override // com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.begin(83808);
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // Uses the same group header layout that CallRecordPresenter inflates for its
                // pinned header.
                View headerView = layoutInflater.inflate(LayoutRes.layoutGroupHeader, parent, false);
                GroupHeaderViewHolder groupHeaderViewHolder = new GroupHeaderViewHolder(headerView);

                MethodTrace.end(83808);
                return groupHeaderViewHolder;
            case 2:
                View contentView = layoutInflater.inflate(LayoutRes.layoutCallRecordItem, parent, false);
                RecordViewHolder holder = new RecordViewHolder(contentView);

                MethodTrace.end(83808);
                return holder;
        }

        IllegalStateException illegalStateException = new IllegalStateException("Unknown type");
        MethodTrace.end(83808);
        throw illegalStateException;
    }

    /**
     * Looks up each row view once at creation. Within this adapter, image and errorImage are set
     * only by showLoadSuccess, showLoadFail and resetImage, never by the bind.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView expandButton;
        public ImageView image;
        public ImageView errorImage;
        public TextView durationText;
        public TextView timeText;
        public ImageView iconImage;
        public TextView infoText;
        public TextView statusText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            MethodTrace.begin(83764);

            root = itemView.findViewById(IdRes.idRecordRoot);
            expandButton = itemView.findViewById(IdRes.idRecordExpand);
            image = itemView.findViewById(IdRes.idRecordImage);
            errorImage = itemView.findViewById(IdRes.idRecordErrorImage);
            durationText = itemView.findViewById(IdRes.idRecordDuration);
            timeText = itemView.findViewById(IdRes.idRecordTime);
            iconImage = itemView.findViewById(IdRes.idRecordIcon);
            infoText = itemView.findViewById(IdRes.idRecordInfo);
            statusText = itemView.findViewById(IdRes.idRecordStatus);

            MethodTrace.end(83764);
        }
    }

    /**
     * Also built by CallRecordPresenter around its own copy of the group header layout, so both
     * IDs must exist in that layout.
     */
    public static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            MethodTrace.begin(83771);

            root = itemView.findViewById(IdRes.idGroupHeaderRoot);
            title = itemView.findViewById(IdRes.idGroupHeaderTitle);

            MethodTrace.end(83771);
        }
    }

    public void showLoadFail(RecordViewHolder holder, int failReason) {
        // Resets the thumbnail to the placeholder first, then makes the error icon visible, stores
        // failReason as a view tag, and picks a dedicated icon for two reason codes or a generic
        // one for any other.
        MethodTrace.begin(83849);
        TPLog.v(TAG, "onLoadFail # failReason: " + failReason);

        resetImage(holder);
        holder.errorImage.setVisibility(View.VISIBLE);
        holder.errorImage.setTag(50331647, failReason);
        switch (failReason) {
            case -600609:
                holder.errorImage.setImageResource(DrawableIds.thumbnailErrorIcon600609);
                break;
            case -600608:
                holder.errorImage.setImageResource(DrawableIds.thumbnailErrorIcon600608);
                break;
            default:
                holder.errorImage.setImageResource(DrawableIds.thumbnailErrorIcon);
        }
        MethodTrace.end(83849);
    }

    public void showLoadSuccess(RecordViewHolder holder, String filePath) {
        // Resets first so a recycled row drops any error icon, then shows the image cropped to
        // fill on a rectangular background built from 2 dp and the icon background colour, and
        // hands filePath to the image loader with disk caching turned off.
        MethodTrace.begin(83846);
        TPLog.v(TAG, "onLoadSuccess; filePath = " + filePath);

        resetImage(holder);
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, BaseApplication.instance), ContextCompat.getColor(BaseApplication.instance, ColorRes.colorIconBackground)));
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, filePath, holder.image,
                new TPImageLoaderOptions().setDiskCache(false));
        MethodTrace.end(83846);
    }

    public void resetImage(RecordViewHolder holder) {
        // Shared first step of both load callbacks: record image visible with the placeholder and
        // no background, error icon hidden.
        MethodTrace.begin(83850);
        holder.image.setVisibility(View.VISIBLE);
        holder.errorImage.setVisibility(View.GONE);
        holder.image.setImageResource(DrawableIds.thumbnailPlaceholder);
        holder.image.setBackground(null);
        MethodTrace.end(83850);
    }
}
