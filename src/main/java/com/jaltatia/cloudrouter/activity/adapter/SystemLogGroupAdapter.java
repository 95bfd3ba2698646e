/*
 * Shows log messages grouped by day. Each row holds a group's date and a nested list of that day's
 * messages, drawn by SystemLogMsgAdapter. Groups are kept in descending order by their compareTo.
 * A new message joins an existing same-day group, or else a new group is inserted at its ordered
 * place. Adding does not notify the view, so the caller must refresh it.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.router.base.R;

import com.jaltatia.cloudrouter.entity.LogItemGroup;
import com.jaltatia.cloudrouter.entity.LogItemMsg;

import java.util.ArrayList;
import java.util.Collections;

/**
 * FileName: SystemLogGroupAdapter
 * Description: 日志列表日期adapter
 *
 */
public class SystemLogGroupAdapter extends TPRecyclerViewAdapter<SystemLogGroupAdapter.LogGroupViewHolder> {
    ArrayList<LogItemGroup> groups;

    public SystemLogGroupAdapter(ArrayList<LogItemGroup> groups) {
        this.groups = (groups != null) ? groups : new ArrayList<>();
        // The given list is kept by reference and reversed in place, so the caller's list changes
        // too. addGroup's insertion relies on the result being in descending order.
        Collections.reverse(this.groups);
    }

    @Override
    public int getDataCount() {
        return groups.size();
    }

    public ArrayList<LogItemGroup> getGroups() {
        return groups;
    }

    /**
     * 找到第一个不大于group的位置：相同则merge，否则在该位置add group
     *
     * @param group 要加入的分组
     */
    public synchronized void addGroup(LogItemGroup group) {
        if (groups.size() == 0) {
            groups.add(group);
            return;
        }
        // Skips every group that compares greater. For example, with groups ranked 5, 3, 1, adding
        // 3 stops at position 1 and merges, while adding 2 stops at position 2 and is inserted
        // before the 1.
        int pos = 0;
        while (pos < groups.size() && groups.get(pos).compareTo(group) > 0) {
            ++pos;
        }

        if (pos < groups.size() && groups.get(pos).compareTo(group) == 0) {
            groups.get(pos).merge(group);
            return;
        }
        groups.add(pos, group);
    }

    public void addLogItem(LogItemMsg item) {
        if (groups.size() == 0) {
            LogItemGroup group = new LogItemGroup(item.date);
            group.addItem(item);
            groups.add(group);
            return;
        }
        // A linear scan looks for the first group on the same day. When the loop breaks, pos stays
        // below the size, so reaching the size means no group matched.
        int pos = 0;
        for (pos = 0; pos < groups.size(); ++pos) {
            LogItemGroup group = groups.get(pos);
            if (group.isSameDay(item.date)) {
                group.addItem(item);
                break;
            }
        }
        // The new group goes through addGroup so that it lands in its ordered place rather than at
        // the end.
        if (pos == groups.size()) {
            LogItemGroup group = new LogItemGroup(item.date);
            group.addItem(item);
            addGroup(group);
        }
    }

    @NonNull
    @Override
    public LogGroupViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.router_system_log_item, parent, false));
    }

    @Override
    public void bindData(@NonNull LogGroupViewHolder holder, int dataPos) {
        LogItemGroup group = groups.get(dataPos);
        holder.dateView.setText(group.getYYMMDD());
        // A fresh inner adapter is built on every bind, since a recycled holder may have shown
        // another day. It uses the group's own item list.
        SystemLogMsgAdapter adapter = new SystemLogMsgAdapter(group.getLogItems());
        holder.logList.setAdapter(adapter);
    }

    @Override
    public int getDataViewType(int dataPos) {
        return 0;
    }

    class LogGroupViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        RecyclerView logList;

        public LogGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.router_system_log_date);
            logList = itemView.findViewById(R.id.router_system_log_msg_recycler_view);
            logList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Nested scrolling is turned off so the inner list does not scroll on its own and the
            // outer list handles scrolling.
            logList.setNestedScrollingEnabled(false);
        }
    }
}
