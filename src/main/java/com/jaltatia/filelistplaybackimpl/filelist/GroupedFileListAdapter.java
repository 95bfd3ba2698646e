/*
 * Lays a list of groups out as RecyclerView rows, one header row per group followed by one row per
 * item, and converts between row positions and {group, child} pairs in both directions. Subclasses
 * supply the groups through getGroupInfos, locate an event's row through getEventPosition, bind
 * child rows and build the click listener. The conversion methods reread getGroupInfos on each
 * call, so a result reflects the groups as they are at that moment. Selection and redraw requests
 * arrive as points (x is the group, y the child) or as events, and become partial
 * notifyItemChanged calls tagged with payload tokens. Item clicks are forwarded to a listener that
 * is created on first use.
 */
package com.jaltatia.filelistplaybackimpl.filelist;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.BaseGroupInfo;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.listener.RecyclerViewDragSelectTouchListener;

import java.util.ArrayList;

import app.res.ColorRes;
import app.res.ids4.GifDecodeViewModel;
import app.deviceadd.IdRes;

import app.playback.filelist.FileListBaseViewModel;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

/**
 * 带分组表示的播放列表adapter
 */

public abstract class GroupedFileListAdapter<GroupInfo extends BaseGroupInfo<?>> extends BaseRecyclerViewAdapter {
    public boolean showGroupHeaders;
    public boolean groupHeadersShown;
    public FileListBaseViewModel presenter;
    public GifDecodeViewModel callback;
    public final static String TAG = "a";
    /**
     * Stays null until getActionListener creates it, and resetActionListener replaces it, so read
     * it through getActionListener rather than directly.
     */
    public ItemActionListener actionListener;

    /**
     * Payload tokens are matched by identity and passed to notifyItemChanged, so a bind can tell
     * which partial update was requested instead of rebinding the whole row; each adapter instance
     * gets its own tokens.
     */
    public final Object PAYLOAD_LOCATION = new Object();
    public final Object PAYLOAD_SELECTION = new Object();
    public final Object PAYLOAD_INDEX = new Object();
    public final Object PAYLOAD_LOCATION_ALT = new Object();
    public boolean selectionEnabled = false;
    public RecyclerViewDragSelectTouchListener dragSelectTouchListener;
    public boolean selectAllEnabled = false;
    /**
     * Starts null and is compared by reference in setSelectedEvent.
     */
    public CloudStorageEvent selectedEvent = null;

    public GroupedFileListAdapter(boolean showGroupHeaders, FileListBaseViewModel presenter, GifDecodeViewModel callback) {
        this.showGroupHeaders = showGroupHeaders;
        this.groupHeadersShown = showGroupHeaders;
        this.presenter = presenter;
        this.callback = callback;
    }

    /**
     * Redraws the header row of group `position`, not a child: toAdapterPosition(g, 0) is the
     * group's first child, so one less is its header. With groups of 3 and 2 items, position 1
     * gives 1 + 3 + 1 = 5, minus 1 is row 4, the second header.
     */
    public void refreshItem(int position) {
        int targetPosition = toAdapterPosition(position, 0);
        notifyItemChanged(getAdapterPosition(targetPosition - 1));
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    /**
     * Going through getActionListener means the listener is built on the first dispatched event.
     */
    public void dispatchItemClick(View view, RecyclerView.ViewHolder holder, CloudStorageEvent event) {
        getActionListener().onItemClick(view, holder, event);
    }

    public void dispatchItemLongClick(View view, RecyclerView.ViewHolder holder, CloudStorageEvent event) {
        getActionListener().onItemLongClick(view, holder, event);
    }

    /**
     * 将分组位置与组内位置换算为列表中的位置
     *
     * @param groupIndex 分组的位置
     * @param childIndex 分组下的内容的位置
     * @return 列表中的位置
     */

    public int toAdapterPosition(int groupIndex, int childIndex) {
        // Each earlier group adds one header row, counted by groupIndex, plus its items, and the
        // final 1 skips this group's own header. With groups of 3 and 2 items, (1, 1) gives 1 + 3
        // + 1 + 1 = 6: row 4 is the second header, row 5 its first child, row 6 its second.
        return groupIndex + countItemsBefore(groupIndex, childIndex) + 1;
    }

    public int countItemsBefore(int groupIndex, int childIndex) {
        int result = childIndex;
        ArrayList<GroupInfo> infos = getGroupInfos();
        // Stops at the end of the list, so a groupIndex past the last group counts every item;
        // childIndex is added without any check.
        for (int i = 0; i < groupIndex && i < infos.size(); i++) {
            result += infos.get(i).getItemInfos().size();
        }
        return result;
    }

    /**
     * Counts children only, so it is smaller than the row count by one header per group.
     */
    public int getTotalItemCount() {
        int count = 0;
        for (GroupInfo info : getGroupInfos()) {
            count += info.getItemInfos().size();
        }
        return count;
    }

    /**
     * The result is used before getAdapterPosition is applied, and setSelectedEvent treats a
     * negative value as no row.
     */
    public abstract int getEventPosition(CloudStorageEvent event);

    public abstract ItemActionListener createActionListener();

    public abstract ArrayList<GroupInfo> getGroupInfos();

    public abstract void bindChildItem(RecyclerView.ViewHolder holder, int position);

    public ItemActionListener getActionListener() {
        if (actionListener == null) {
            actionListener = createActionListener();
        }
        return actionListener;
    }

    /**
     * 根据布局中的顺序返回点位置
     * @param position  布局中的位置
     * @return 点位置
     */

    public Point getPointOfPosition(int position) {
        // A header row maps to child -1 in getGroupChildIndex, so asking for a header's point
        // throws here.
        int[] groupChildPosition = getGroupChildIndex(position);
        if (groupChildPosition != null && groupChildPosition.length >= 2 && groupChildPosition[0] >= 0 && groupChildPosition[1] >= 0) {
            return new Point(groupChildPosition[0], groupChildPosition[1]);
        } else {
            throw new IllegalStateException("Could not find related position " + position + " total num " + getTotalItemCount());
        }
    }

    // 返回{分组位置, 组内位置}，未找到时返回{0, 0}
    public int[] getGroupChildPosition(int position) {
        // 有头部视图时需-1
        position -= mHeaderViewProducer != null ? 1 : 0;
        // The extra one lets the loop subtract each group's header plus items and hit zero exactly
        // at a group's last child. With groups of 3 and 2, row 3 gives 4 - 4 = 0, so {0, 2}; row 5
        // gives 6 - 4 = 2, then 2 - 3 < 0, so {1, 0}; header row 4 gives child -1.
        position++;

        int groupIndex = 0;
        int posRecord;
        int size;
        ArrayList<GroupInfo> groupInfos = getGroupInfos();
        for (int i = 0; i < groupInfos.size(); i++, groupIndex = i) {
            size = position - (groupInfos.get(i).getItemInfos().size() + 1);
            if (size >= 0) {
                position = size;
                if (position == 0) {
                    return new int[]{groupIndex, groupInfos.get(groupIndex).getItemInfos().size() - 1};
                }
            } else {
                posRecord = position - 1;
                return new int[]{groupIndex, posRecord - 1};
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Same mapping as getGroupChildPosition but without the header-view offset: curSize is the
     * exclusive end of each group's header-plus-items block, and the child is counted back from
     * it. With groups of 3 and 2, row 0 gives {0, 3 - 4 = -1}, the header, and row 5 gives {1, 2 -
     * (7 - 5) = 0}.
     */
    public int[] getGroupChildIndex(int position) {
        int curSize = 0;
        int groupIndex = 0;
        int lastGroupIndex = 0;
        ArrayList<GroupInfo> groupInfos = getGroupInfos();
        for (int i = 0; i < groupInfos.size(); i++, groupIndex = i) {
            curSize += groupInfos.get(i).getItemInfos().size() + 1;
            if (curSize > position) {
                return new int[]{groupIndex, groupInfos.get(groupIndex).getItemInfos().size() - (curSize - position)};
            }
            lastGroupIndex = i;
        }
        // A row at or past the end reads as child 0 of the last group; with no groups the result
        // is {0, 0}.
        return new int[]{lastGroupIndex, 0};
    }

    public boolean isGroupHeaderPosition(int position) {
        position -= mHeaderViewProducer != null ? 1 : 0;
        int childTotal = getTotalItemCount();
        int index;
        // Rows outnumber children by the header count, so for these rows the search simply starts
        // at the last group and the downward scan below finds the right block.
        if (position >= childTotal) {
            index = getGroupInfos().size() - 1;
        } else {
            int[] positions = getGroupChildIndex(position);
            index = positions[0];
        }
        // headers count = section count
        int headerPosition = -1;
        // Walks down to the first group whose header row, its items before plus one header per
        // earlier group, is not past the row; the row is a header only if it equals that. With no
        // groups index is -1, the loop never runs and the result is false.
        for (int pos = index; pos >= 0; pos--) {
            int countBeforeSection = countItemsBefore(pos, 0) + pos;
            if (countBeforeSection <= position) {
                headerPosition = countBeforeSection;
                break;
            }
        }
        return headerPosition >= 0 && headerPosition == position;
    }


    public void refreshPointLocation(Point point) {
        // x is the group and y the child, the same layout getPointOfPosition produces.
        int positions = toAdapterPosition(point.x, point.y);
        notifyItemChanged(getAdapterPosition(positions), PAYLOAD_LOCATION);
    }

    public void refreshPointItemState(Point point) {
        int positions = toAdapterPosition(point.x, point.y);
        notifyItemChanged(getAdapterPosition(positions), PAYLOAD_LOCATION_ALT);
    }

    public void refreshItemState(int position) {
        // Unlike the point methods, the position is passed on as given, without
        // getAdapterPosition.
        notifyItemChanged(position, PAYLOAD_INDEX);
    }

    public void dispatchItemSelected(RecyclerView.ViewHolder holder, CloudStorageEvent event, int pos) {
        getActionListener().onItemSelected(holder, event, pos);
    }

    public void setDragSelectTouchListener(RecyclerViewDragSelectTouchListener dragSelectTouchListener) {
        this.dragSelectTouchListener = dragSelectTouchListener;
    }

    public void setSelectAllEnabled(boolean enabled) {
        this.selectAllEnabled = enabled;
    }

    /**
     * Always builds a fresh listener, unlike getActionListener, which keeps an existing one.
     */
    public void resetActionListener() {
        this.actionListener = createActionListener();
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    public void setSelectedEvent(CloudStorageEvent selectedEvent) {
        // Compared by reference, so an equal but distinct event still goes on to redraw both rows.
        if (selectedEvent == this.selectedEvent) {
            return;
        }
        // The old event's row must be read before the field is overwritten; both rows receive only
        // the selection payload.
        int prevSelectedPosition = getAdapterPosition(getEventPosition(this.selectedEvent));
        this.selectedEvent = selectedEvent;
        if (prevSelectedPosition >= 0) {
            notifyItemChanged(prevSelectedPosition, PAYLOAD_SELECTION);
        }
        // The new row is refreshed only when getEventPosition finds one, so an event with no row
        // just clears the old mark.
        if (getEventPosition(selectedEvent) >= 0) {
            notifyItemChanged(getAdapterPosition(getEventPosition(selectedEvent)), PAYLOAD_SELECTION);
        }
    }

    /**
     * A cover that failed to load (the cover loader's state 6) shows its error on the row; the base shows
     * nothing, the adapters with an error icon override it.
     */
    public void showErrorIcon(RecyclerView.ViewHolder holder, int errorCode) {
    }

    public boolean isDragging;
    public boolean isScrolling;

    /** Set by the list while the user drags it. */
    public void setDragging(boolean dragging) {
        this.isDragging = dragging;
    }

    /** Set by the list while it moves, cleared when it comes to rest. */
    public void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }

    /**
     * A point the view model selected: its row's mark is redrawn from the view model's selection. A null
     * point (the view model's select-all) redraws every row.
     */
    public void addSelectedPoint(Point point) {
        if (point == null) {
            refreshAll();
        } else {
            refreshPointLocation(point);
        }
    }

    /** A point the view model unselected: its row's mark is redrawn the same way. */
    public void removeSelectedPoint(Point point) {
        addSelectedPoint(point);
    }

    public static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            // The enter and exit calls bracket the lookup with the same trace id.
            MethodTrace.enter(80792);
            titleText = itemView.findViewById(IdRes.header_title_tv);
            MethodTrace.exit(80792);
        }

        public void updateThemeColors() {
            MethodTrace.enter(80796);
            // Only the title color depends on orientation; the background color is the same either
            // way.
            if (TPScreenUtils.isLandscape(BaseApplication.instance))
                titleText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.header_title_landscape));
            else
                titleText.setTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.header_title));
            itemView.setBackgroundColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.header_background));
            MethodTrace.exit(80796);
        }
    }

    /**
     * Every callback does nothing by default, so createActionListener can override just the events
     * it needs.
     */
    public static class ItemActionListener {
        public void onItemClick(View view, RecyclerView.ViewHolder holder, CloudStorageEvent event) {

        }

        public void onItemLongClick(View view, RecyclerView.ViewHolder holder, CloudStorageEvent event) {

        }

        public void onItemSelected(RecyclerView.ViewHolder holder, CloudStorageEvent event, int position) {

        }
    }

}
