/*
 * Binds one day's log messages to rows, each showing the message's hhmm time and content. It
 * serves as the inner list inside each SystemLogGroupAdapter row.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.router.base.R;

import com.jaltatia.cloudrouter.entity.LogItemMsg;

import java.util.ArrayList;

/**
 * FileName: SystemLogMsgAdapter
 * Description: 日志列表item
 *
 */
public class SystemLogMsgAdapter extends TPRecyclerViewAdapter<SystemLogMsgAdapter.LogMsgViewHolder> {
    /**
     * Kept by reference, so items added to the group's list later show up once this adapter is
     * refreshed. A null argument becomes an empty list.
     */
    ArrayList<LogItemMsg> messages;

    public SystemLogMsgAdapter(ArrayList<LogItemMsg> messages) {
        this.messages = (messages != null) ? messages : new ArrayList<>();
    }

    @Override
    public int getDataCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public LogMsgViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.router_system_log_item_msg, parent, false));
    }

    @Override
    public void bindData(@NonNull LogMsgViewHolder holder, int position) {
        LogItemMsg m = messages.get(position);
        holder.timeView.setText(m.hhmm);
        holder.msgView.setText(m.content);
    }

    @Override
    public int getDataViewType(int position) {
        // Every row uses one layout, and 0 stays clear of the reserved header, footer and empty
        // types.
        return 0;
    }

    class LogMsgViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView msgView;

        public LogMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.log_item_time);
            msgView = itemView.findViewById(R.id.log_item_msg);
        }
    }
}
