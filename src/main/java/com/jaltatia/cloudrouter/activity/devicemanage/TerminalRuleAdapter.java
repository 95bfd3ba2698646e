package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-limit rules a host follows (TerminalTimeLimitActivity): the router's rules named by the
 * host's limit_time ("1,3": rule indexes), in that order. A row shows the rule's name and its
 * "start-end" time; a long press offers to delete it (ItemActionListener, with the row's index in
 * limit_time).
 */
public class TerminalRuleAdapter extends BaseAdapter {

    public interface ItemActionListener {
        void onItemLongClick(View targetView, int itemWidth, int itemHeight, int index);

        void onItemCountChanged(int index);
    }

    private final Context context;
    private final List<TimeLimitRuleItemEntity> items = new ArrayList<>();
    private ItemActionListener listener;

    public TerminalRuleAdapter(Context context) {
        this.context = context;
    }

    /** The rules of limitTime taken from the router's rule list; an index past the list is skipped. */
    public synchronized void setData(String limitTime, List<TimeLimitRuleItemEntity> rules) {
        items.clear();
        if (limitTime != null && rules != null) {
            for (String index : limitTime.split(",")) {
                try {
                    int i = Integer.parseInt(index.trim());
                    if (i >= 0 && i < rules.size()) items.add(rules.get(i));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) listener.onItemCountChanged(-1);
    }

    public List<TimeLimitRuleItemEntity> getItems() {
        return items;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TimeLimitRuleItemEntity item = items.get(position);
        row.setText(item.name + "\n" + item.start_time + "-" + item.end_time);
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, v.getWidth(), v.getHeight(), position);
                return true;
            }
        });
        return row;
    }
}
